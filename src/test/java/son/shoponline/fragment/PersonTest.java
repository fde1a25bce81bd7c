package son.shoponline.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static son.shoponline.AppStart.texts;
import static son.shoponline.AppStart.waitFor;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import son.shoponline.MyDatabase2;
import son.shoponline.R;
import son.shoponline.Screens;

/** The account tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest extends Screens {
    private Fragment_person account;

    private void openAccount() throws Exception {
        home();
        main.findViewById(R.id.navigation_profile).performClick();
        idle();
        account = (Fragment_person) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String text(int id) {
        return texts(account.getView().findViewById(id));
    }

    private boolean shown(int id) {
        return account.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a button of the tab and waits for the accounts that its dialog checks against. */
    private AlertDialog dialog(int button) throws Exception {
        account.getView().findViewById(button).performClick();
        waitFor(() -> !account.arrayUserAccount.isEmpty());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String submit(AlertDialog dialog, int button, String... fields) {
        int[] ids = {R.id.ed0, R.id.ed1, R.id.ed2, R.id.ed3, R.id.ed4};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        }
        dialog.findViewById(button).performClick();
        idle();
        return dialog.findViewById(R.id.tv3) == null ? null : texts(dialog.findViewById(R.id.tv3));
    }

    private void login(String user, String pass) throws Exception {
        submit(dialog(R.id.button_login), R.id.button_login, null, user, pass);
    }

    private String changePassword(String old, String pass, String repeat) throws Exception {
        return submit(dialog(R.id.button_changepass), R.id.button_setpass, old, pass, repeat);
    }

    private String localPassword() {
        MyDatabase2 store = new MyDatabase2(main).open();
        String pass = store.getcd(store.getidmax() - 1);
        store.close();
        return pass;
    }

    @Test
    public void loggedOutOffersOnlyLoginAndSignUp() throws Exception {
        openAccount();
        assertEquals(main.getString(R.string.notlogin), text(R.id.tv1));
        assertEquals(main.getString(R.string.loginorsignup), text(R.id.tv2));
        assertTrue(shown(R.id.button_login) && shown(R.id.button_registry));
        assertFalse(shown(R.id.button_changepass) || shown(R.id.button_logout) || shown(R.id.button_update_accountinfo));
    }

    @Test
    public void loginStoresTheUserAndShowsTheAccount() throws Exception {
        openAccount();
        login("son", "123456");
        assertEquals(main.getString(R.string.loginsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("Xin chào son!", text(R.id.tv1));
        assertTrue(text(R.id.tv2).startsWith("Lần đăng nhập cuối: "));
        assertTrue(shown(R.id.button_changepass) && shown(R.id.button_logout) && shown(R.id.button_update_accountinfo));
        MyDatabase2 store = new MyDatabase2(main).open();
        assertEquals("son", store.gettd(0));
        store.close();
    }

    @Test
    public void loginAndSignUpRefuseBadInput() throws Exception {
        openAccount();
        AlertDialog login = dialog(R.id.button_login);
        assertEquals(main.getString(R.string.warning4), submit(login, R.id.button_login, null, "s", "123456"));
        assertEquals(main.getString(R.string.warning5), submit(login, R.id.button_login, null, "son", "12345"));
        assertEquals(main.getString(R.string.warning1), submit(login, R.id.button_login, null, "nobody", "123456"));
        assertEquals(main.getString(R.string.warning2), submit(login, R.id.button_login, null, "son@mail.example", "654321"));
        login.dismiss();
        AlertDialog signUp = dialog(R.id.button_registry);
        assertEquals(main.getString(R.string.warning6), submit(signUp, R.id.button_login, "mai.mail.example", null, "matkhau"));
        assertEquals(main.getString(R.string.warning4), submit(signUp, R.id.button_login, "m@mail.example", null, "matkhau"));
        assertEquals(main.getString(R.string.warning5), submit(signUp, R.id.button_login, "mai@mail.example", null, "mk"));
        assertEquals(main.getString(R.string.warning3), submit(signUp, R.id.button_login, "lan@mail.example", "lan2", "matkhau"));
        assertEquals(main.getString(R.string.warning7), submit(signUp, R.id.button_login, "lan2@mail.example", "lan", "matkhau"));
        assertEquals(main.getString(R.string.notlogin), text(R.id.tv1));
    }

    @Test
    public void signUpAddsTheAccountAndLogsIn() throws Exception {
        openAccount();
        AlertDialog signUp = dialog(R.id.button_registry);
        ((EditText) signUp.findViewById(R.id.ed0)).setText("mai@mail.example");
        assertEquals("mai", ((EditText) signUp.findViewById(R.id.ed1)).getText().toString());
        submit(signUp, R.id.button_login, null, null, "matkhau");
        assertTrue(ShadowToast.showedToast("Tên đăng nhập: mai\nEmail: mai@mail.example\nMật khẩu: matkhau"));
        waitFor(() -> "Đăng ký tài khoản thành công".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Xin chào mai!", text(R.id.tv1));
        JSONObject row = serverRow("useraccount", "User", "mai");
        assertEquals("matkhau", row.getString("Pass"));
        assertEquals("mai@mail.example", row.getString("Email"));
    }

    @Test
    public void signUpThatDoesNotReachTheServerLogsNobodyIn() throws Exception {
        openAccount();
        AlertDialog signUp = dialog(R.id.button_registry);
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            submit(signUp, R.id.button_login, "mai@mail.example", null, "matkhau");
            waitFor(() -> ShadowToast.showedToast("Xảy ra lỗi"));
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        assertEquals(main.getString(R.string.notlogin), text(R.id.tv1));
        assertEquals("", new MyDatabase2(main).open().getData());
    }

    @Test
    public void changePasswordUpdatesTheLocalStoreAndTheServer() throws Exception {
        openAccount();
        login("son", "123456");
        changePassword("123456", "moi1234", "moi1234");
        assertEquals("moi1234", localPassword());
        waitFor(() -> "Cập nhật mật khẩu thành công!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("moi1234", serverRow("useraccount", "User", "son").getString("Pass"));
    }

    @Test
    public void changePasswordRefusesAMismatchAWrongOldOrAShortNew() throws Exception {
        openAccount();
        login("son", "123456");
        assertEquals(main.getString(R.string.note1), changePassword("123456", "moi1234", "moi12345"));
        assertEquals(main.getString(R.string.note2), changePassword("1234567", "moi1234", "moi1234"));
        assertEquals(main.getString(R.string.note3), changePassword("123456", "moi", "moi"));
        assertEquals("123456", localPassword());
    }

    @Test
    public void changePasswordWorksAfterALogoutAndASecondLogin() throws Exception {
        openAccount();
        login("son", "123456");
        account.getView().findViewById(R.id.button_logout).performClick();
        idle();
        login("son", "123456");
        changePassword("123456", "moi1234", "moi1234");
        assertEquals("moi1234", localPassword());
        assertEquals("", changePassword("moi1234", "lan1234", "lan1234"));
        assertEquals("lan1234", localPassword());
    }

    @Test
    public void updateInfoShowsTheAccountAndPostsItKeepingTheGender() throws Exception {
        openAccount();
        login("lan", "abcdef");
        waitFor(() -> !account.arrayUserAccount.isEmpty());
        account.getView().findViewById(R.id.button_update_accountinfo).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Trần Thị Lan", ((EditText) info.findViewById(R.id.ed1)).getText().toString());
        assertEquals("Đà Nẵng", ((EditText) info.findViewById(R.id.ed3)).getText().toString());
        assertTrue(((RadioButton) info.findViewById(R.id.rb2)).isChecked());
        submit(info, R.id.button_save, null, null, null, null, "0999999999");
        waitFor(() -> "Bổ sung thông tin thành công!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = serverRow("useraccount", "User", "lan");
        assertEquals("0999999999", row.getString("Dienthoai"));
        assertEquals("lan@mail.example", row.getString("Email"));
        assertEquals("Nữ", row.getString("Gioitinh"));
    }

    @Test
    public void logoutClearsTheLogin() throws Exception {
        openAccount();
        login("son", "123456");
        account.getView().findViewById(R.id.button_logout).performClick();
        idle();
        assertEquals(main.getString(R.string.notlogin), text(R.id.tv1));
        assertFalse(shown(R.id.button_logout));
        assertEquals("", new MyDatabase2(main).open().getData());
    }
}
