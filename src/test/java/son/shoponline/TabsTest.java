/*
 * Tests the notifications and settings tabs of MainActivity, and leaving the app from its first
 * screen. tab() opens home and clicks a bottom navigation item, and setting() then taps a settings
 * row and returns the intent that tap started. Most checks look at the intents handed to
 * startActivity and at the dialogs caught by ShadowAlertDialog.
 */
package son.shoponline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The notifications and settings tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends Screens {

    private void tab(int item) throws Exception {
        home();
        main.findViewById(item).performClick();
        idle();
    }

    private Intent setting(int row) throws Exception {
        tab(R.id.setting);
        tap(main, row);
        // Returns null when the row started no activity, as the info row does.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the main looper for a while, so that the responses still due arrive. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds, each advancing looper time by 100 ms and sleeping 100 ms of real time,
        // about 1.5 s in all, so that responses finished on network threads get posted and
        // handled.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void backOnTheFirstScreenLeavesTheAppAndResponsesDueAfterItClosesAreDropped() throws Exception {
        home();
        // Back on the first screen finishes the activity while its fragment stays in place.
        main.onBackPressed();
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        assertTrue(main.isFinishing());
        // For the home and notifications tabs in turn, a fresh activity is built, its tab is
        // clicked so that a load is requested, and the activity is destroyed at once; settle()
        // then delivers the late responses, and the test passes if handling them throws nothing.
        for (int tab : new int[] {R.id.navigation_shop, R.id.navigation_gifts}) {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            waitHeader(app.get(), "Hiện có");
            app.get().findViewById(tab).performClick();
            // Runs the fragment switch at once, so the clicked tab's fragment is in place before
            // the activity is torn down.
            app.get().getSupportFragmentManager().executePendingTransactions();
            app.pause().stop().destroy();
            settle();
        }
    }

    @Test
    public void notificationsListAndOpenTheirLinks() throws Exception {
        tab(R.id.navigation_gifts);
        waitHeader(main, "Hiện có");
        assertEquals("Hiện có 2 thông báo", header(main));
        assertEquals(asList("Khuyến mãi cuối năm | Ngày gửi: 15/12/2026", "Ra mắt điện thoại Alpha | Ngày gửi: 01/12/2026"), rows(main));
        tap(main, 0);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://shop.example/khuyen-mai", link.getDataString());
    }

    @Test
    public void infoDialogRatesOrCloses() throws Exception {
        // The info row shows a dialog instead of starting an activity, hence null; the settings
        // list still shows its 5 rows.
        assertEquals(null, setting(0));
        assertEquals(5, rows(main).size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.inf), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.Infomation), shadowOf(dialog).getMessage().toString());
        // The positive button opens the app link; the neutral one, tried after the second tap,
        // only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.applink), shadowOf(main).getNextStartedActivity().getDataString());
        tap(main, 0);
        // The second tap shows a new dialog, so the latest one is fetched again.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chosenColourIsStoredAndTakenByEveryScreenOpenedAfter() throws Exception {
        setting(1);
        assertEquals(asList("Xám cá tính", "Xanh ấn tượng", "Xanh ngọc ngà", "Hồng dễ thương", "Cam dữ dội", "Đỏ nổi bật"), rows(main));
        ListView list = main.findViewById(R.id.list);
        int red = ContextCompat.getColor(main, R.color.text_red);
        // Row 5's swatch has the red colour as its background, matching the name "Đỏ nổi bật".
        assertEquals(red, ((ColorDrawable) list.getAdapter().getView(5, null, list).findViewById(R.id.list_image).getBackground()).getColor());
        tap(main, 5);
        assertEquals(red, main.getWindow().getStatusBarColor());
        Database_color store = new Database_color(main).open();
        // The chosen colour id is stored as the last row, at position getidmax() − 1.
        assertEquals(R.color.text_red, (int) store.getcd(store.getidmax() - 1));
        store.close();
        // home() launches a new MainActivity, which reads the stored colour; the favourites screen
        // opened from it takes the same colour.
        home();
        assertEquals(red, main.getWindow().getStatusBarColor());
        shadowOf(main).clickMenuItem(R.id.hobby);
        assertEquals(red, follow(main, Activity_Hobby.class).getWindow().getStatusBarColor());
    }

    @Test
    public void shareOffersTheAppLink() throws Exception {
        Intent chooser = setting(2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, so it is read back from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.applink), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackMailGoesToTheDeveloper() throws Exception {
        // Also wrapped in a chooser: a mailto: intent that carries the address in EXTRA_EMAIL
        // rather than in the data.
        Intent mail = setting(3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {main.getString(R.string.devgmail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void otherAppsOpensTheirLink() throws Exception {
        Intent link = setting(4);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(main.getString(R.string.omachi_link), link.getDataString());
    }
}
