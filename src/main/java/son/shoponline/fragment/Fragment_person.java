/*
 * Shows the account screen and handles login, registration, logout, password change and profile
 * editing for a shop app. onCreateView tints the action bar from a saved colour row, then picks a
 * layout state from whether MyDatabase2 holds a saved login row. Each dialog first refetches the
 * full account list from the server into arrayUserAccount with GetData_useraccount, and its button
 * handlers check input against that list when clicked. Writes go to the server as form POSTs
 * through the shared Volley queue, and login or registration also writes a local row. After
 * logout, login or registration the fragment is detached and reattached so onCreateView rebuilds
 * the screen for the new state.
 */
package son.shoponline.fragment;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import son.shoponline.Database_color;
import son.shoponline.MyDatabase2;
import son.shoponline.R;
import son.shoponline.UserAccount;

/**
 * Keeps its state in fields shared by the lifecycle methods, the dialogs and the Volley callbacks:
 * the button and text views, the two local databases, one request queue, the downloaded account
 * list and the gender picked in the profile dialog.
 */
public class Fragment_person extends Fragment {
    Button bt_changepass, bt_logout, bt_update_accountinfo, bt_login, bt_registry;
    TextView tv1, tv2;
    /**
     * Holds a resource id that is later passed to getDrawable for the action bar. It is either
     * read from the colour table or falls back to R.color.text_blue.
     */
    int colortoolbar;
    Database_color dbcolor;
    MyDatabase2 database2;
    RequestQueue requestQueue;
    /**
     * Each dialog and the logged-in view build a new list here, then GetData_useraccount fills it
     * when the GET response arrives. Handlers read whatever the list holds at click time, and it
     * stays empty until that response is parsed.
     */
    ArrayList<UserAccount> arrayUserAccount;
    String urlGetData_useraccount = "http://shop.example/shoponline/getdata_useraccount.php";
    String urlUpdate_accountpass = "http://shop.example/shoponline/update_accountpass.php";
    String urlUpdate_accountinfo = "http://shop.example/shoponline/update_accountinfo.php";
    String urlInsert = "http://shop.example/shoponline/insert_account.php";
    /**
     * Starts as "Nam" and is overwritten by Add_accountinfo with the account's stored value. The
     * radio listener changes it again, and the Save handler sends whatever it holds.
     */
    String gender = "Nam";

    public Fragment_person() {
    }

    public static Fragment_person newInstance(String param1, String param2) {
        Fragment_person fragment = new Fragment_person();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        dbcolor = new Database_color(getContext());
        dbcolor.open();
        // A non-empty result means a colour row exists, so the id is read with getcd at index
        // getidmax() - 1. The same pattern is used below to read the saved login from database2.
        if (!"".equals(dbcolor.getData()))
            colortoolbar = dbcolor.getcd(dbcolor.getidmax() - 1);
        else colortoolbar = R.color.text_blue;
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(colortoolbar));
        // The colour database is opened only for these reads and is closed before the rest of the
        // view is built.
        dbcolor.close();

        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        bt_changepass = view.findViewById(R.id.button_changepass);
        bt_logout = view.findViewById(R.id.button_logout);
        bt_update_accountinfo = view.findViewById(R.id.button_update_accountinfo);
        bt_login = view.findViewById(R.id.button_login);
        bt_registry = view.findViewById(R.id.button_registry);

        database2=new MyDatabase2(getContext());
        // A new queue is created on each view build and stopped in onDestroyView, so every request
        // in this class goes through the queue of the current view.
        requestQueue = Volley.newRequestQueue(getContext());

        database2.open();
        // An empty result means no login row is stored. The screen then shows the not-logged-in
        // texts and hides the three account buttons, leaving only login and registration.
        if (database2.getData().equals(""))
        {
            tv1.setText(R.string.notlogin);
            tv2.setText(R.string.loginorsignup);
            bt_changepass.setVisibility(View.GONE);
            bt_logout.setVisibility(View.GONE);
            bt_update_accountinfo.setVisibility(View.GONE);
            bt_login.setText(R.string.login);
        }
        else{
            arrayUserAccount = new ArrayList<>();
            // Fetches the account list now so the profile button can find the logged-in user's
            // server record. The fetch is asynchronous, so the list fills in later.
            GetData_useraccount(urlGetData_useraccount);

            // The name shown is the user name stored in the latest local row. tv2 shows the date
            // string written when that row was created, either the login timestamp or the
            // registration date.
            tv1.setText(getString(R.string.wellcome) + database2.gettd(database2.getidmax() - 1) + "!");
            tv2.setText(getString(R.string.last_login) +database2.getdate(database2.getidmax() - 1));

            // Deletes every local login row. The reattach then reruns onCreateView, where
            // getData() is empty and the logged-out state is shown.
            bt_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    database2.open();
                    database2.DeleteAll();
                    database2.close();
                    // Detach and reattach to rebuild the view for the logged-out state
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // On API 26 and above, reordering is turned off so the detach and attach in
                    // the same transaction run in the order given.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        fragmentTransaction.setReorderingAllowed(false);
                    }
                    fragmentTransaction.detach(Fragment_person.this).attach(Fragment_person.this).commit();
                }
            });

            bt_changepass.setText(R.string.changepass);
            bt_changepass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Taomatkhaumoi();
                }
            });

            // Opens the profile dialog for each downloaded account whose user name equals the
            // locally stored name. With no match, or before the list has loaded, nothing opens.
            // Duplicate names open one dialog per match.
            bt_update_accountinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    database2.open();
                    for (int i = 0; i < arrayUserAccount.size(); i++) {
                        String user_name = arrayUserAccount.get(i).getUser();

                        if (database2.gettd(database2.getidmax() - 1).equals(user_name)) {
                            int id = arrayUserAccount.get(i).getId();
                            String hoten = arrayUserAccount.get(i).getHoten();
                            String gioitinh = arrayUserAccount.get(i).getGioitinh();
                            String email = arrayUserAccount.get(i).getEmail();
                            String diachi = arrayUserAccount.get(i).getDiachi();
                            String dienthoai = arrayUserAccount.get(i).getDienthoai();
                            Add_accountinfo(id, hoten, gioitinh, email, diachi, dienthoai);
                        }
                    }
                    database2.close();
                }
            });
        }
        // These two listeners are set in both states. When logged in, bt_login keeps whatever text
        // the layout gives it.
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginAccount();
            }
        });
        bt_registry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dangkytaikhoan();
            }
        });
        // Closes the database opened above. Each click handler reopens it for its own reads and
        // writes.
        database2.close();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The responses still due would update a view and a context that are gone.
        requestQueue.cancelAll(request -> true);
        // Stopping halts the queue's dispatch threads. The next onCreateView builds a fresh queue,
        // so the stopped one is not reused.
        requestQueue.stop();
    }

    /**
     * Builds a full-screen dialog prefilled with the account's current name, email, address and
     * phone, and shows it at once. Save posts the edited values with the account id through
     * Update_accoutinfo and closes the dialog without waiting for the reply. Exit closes it
     * without sending anything.
     */
    private AlertDialog Add_accountinfo(int id, String hotencu, String gioitinhcu, String emailcu, String diachicu, String dienthoaicu) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        builder.setTitle(R.string.add_accountinfo);
        builder.setIcon(R.drawable.add);
        builder.setCancelable(true);
        View layout_view = LayoutInflater.from(getContext()).inflate(R.layout.add_info, null, false);
        builder.setView(layout_view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView tv6 = layout_view.findViewById(R.id.tv6);
        EditText ed1 = layout_view.findViewById(R.id.ed1);
        EditText ed2 = layout_view.findViewById(R.id.ed2);
        EditText ed3 = layout_view.findViewById(R.id.ed3);
        EditText ed4 = layout_view.findViewById(R.id.ed4);

        ed1.setText(hotencu);
        ed2.setText(emailcu);
        ed3.setText(diachicu);
        ed4.setText(dienthoaicu);

        RadioButton rb1 = layout_view.findViewById(R.id.rb1);
        RadioButton rb2 = layout_view.findViewById(R.id.rb2);
        // Seeds the shared gender with the old value, so saving without touching the radio group
        // sends it back unchanged. Only the two literal values check a button. Any other stored
        // value leaves both buttons unchecked.
        gender = gioitinhcu;
        switch (gioitinhcu) {
            case "Nam":
                rb1.setChecked(true);
                break;
            case "Nữ":
                rb2.setChecked(true);
                break;
        }

        RadioGroup rg = layout_view.findViewById(R.id.rg1);
        // Sets gender from the male and female string resources, not from the literals above,
        // whenever the checked button changes.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb1:
                        gender = getString(R.string.male);
                        break;
                    case R.id.rb2:
                        gender = getString(R.string.female);
                        break;
                }
            }
        });

        Button bt_save = layout_view.findViewById(R.id.button_save);
        bt_save.setAllCaps(true);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hoten = ed1.getText().toString();
                String email = ed2.getText().toString();
                String diachi = ed3.getText().toString();
                String dienthoai = ed4.getText().toString();
                // Reads the four fields when the button is pressed and sends them together with
                // the current gender. The dialog closes right away, and the outcome shows later as
                // a Toast from the response callback.
                Update_accoutinfo(urlUpdate_accountinfo, id, hoten, gender, email, diachi, dienthoai);
                dialog.cancel();
            }
        });
        Button bt_exit = layout_view.findViewById(R.id.button_exit);
        bt_exit.setText(R.string.exit);
        bt_exit.setAllCaps(true);
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    /**
     * Sends one form POST with the account id and six profile fields. A body of "success",
     * ignoring surrounding whitespace, counts as success. Any other body, or a network error,
     * shows an error Toast and logs the Volley error under tag AAA.
     */
    private void Update_accoutinfo(String url, int id, String hoten, String gioitinh, String email, String diachi, String dienthoai) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("success")) {
                    Toast.makeText(getContext(), "Bổ sung thông tin thành công!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Lỗi bổ sung thông tin!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Xảy ra lỗi, vui lòng thử lại!", Toast.LENGTH_SHORT).show();
                Log.d("AAA", "Lỗi!\n" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Id", String.valueOf(id));
                hashMap.put("Hoten", hoten);
                hashMap.put("Gioitinh", gioitinh);
                hashMap.put("Email", email);
                hashMap.put("Diachi", diachi);
                hashMap.put("Dienthoai", dienthoai);

                return hashMap;
            }
        };
        requestQueue.add(stringRequest);
        // Clears the queue's HTTP cache right after each request is queued. The same step follows
        // every add in this class.
        requestQueue.getCache().clear();
    }

    /**
     * Refetches the account list, then shows a full-screen login dialog. The login button checks
     * the typed name or email and password against the list as it stands at click time. The
     * registry button swaps this dialog for the registration dialog.
     */
    private void LoginAccount() {
        arrayUserAccount = new ArrayList<>();
        GetData_useraccount(urlGetData_useraccount);

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        builder.setTitle(R.string.login);
        builder.setIcon(R.drawable.password);
        builder.setCancelable(true);
        View layout_view = LayoutInflater.from(getContext()).inflate(R.layout.input_login, null, false);
        builder.setView(layout_view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView tv3 = layout_view.findViewById(R.id.tv3);
        EditText ed1 = layout_view.findViewById(R.id.ed1);
        EditText ed2 = layout_view.findViewById(R.id.ed2);

        Button bt_update = layout_view.findViewById(R.id.button_login);
        bt_update.setAllCaps(true);
        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = ed1.getText().toString();
                String pass = ed2.getText().toString();
                // Checks run in order and stop at the first failure: user at least 2 characters,
                // then password at least 6, then the lookup. For example, user "ab" with password
                // "12345" passes the first check and shows warning5.
                if (user.length() < 2) {
                    tv3.setText(R.string.warning4);
                } else {
                    if (pass.length() < 6) tv3.setText(R.string.warning5);
                    else {
                        tv3.setText("");
                        int i = 0;
                        for (; i < arrayUserAccount.size(); i++) {
                            String email_name = arrayUserAccount.get(i).getEmail();
                            String user_name = arrayUserAccount.get(i).getUser();
                            String pass_name = arrayUserAccount.get(i).getPass();
                            // A row matches when the input equals either its user name or its
                            // email. The first matching row decides: a wrong password shows
                            // warning2 and breaks, and a correct one logs in and breaks.
                            if (user.equals(user_name) || user.equals(email_name)) {
                                if (!pass_name.equals(pass)) {
                                    tv3.setText(R.string.warning2);
                                    break;
                                } else {
                                    dialog.cancel();
                                    database2.open();
                                    Calendar calendar=Calendar.getInstance();
                                    int Hour = calendar.get(Calendar.HOUR_OF_DAY);
                                    int min = calendar.get(Calendar.MINUTE);
                                    int Day = calendar.get(Calendar.DATE);
                                    int month_ = calendar.get(Calendar.MONTH);
                                    int year_ = calendar.get(Calendar.YEAR);
                                    // Builds "hour h minute', ngày day/month/year" with no zero
                                    // padding, so hour 9 and minute 5 give "9h5'". Calendar.MONTH
                                    // is zero-based, which is why one is added.
                                    String date = Hour+"h"+min+"', ngày "+ Day + "/" + (month_ + 1) + "/" + year_;
                                    // Stores the row's user name rather than the typed input, so
                                    // logging in by email still saves the user name. The new row
                                    // becomes the latest one, which onCreateView reads through
                                    // getidmax() - 1.
                                    database2.createData(user_name, pass, date);
                                    database2.close();
                                    Toast.makeText(getContext(), getString(R.string.loginsuccess), Toast.LENGTH_LONG).show();
                                    FragmentManager fm = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        fragmentTransaction.setReorderingAllowed(false);
                                    }
                                    // Rebuilds the fragment, and because a login row now exists,
                                    // onCreateView takes the logged-in branch.
                                    fragmentTransaction.detach(Fragment_person.this).attach(Fragment_person.this).commit();
                                    break;
                                }
                            }
                        }
                        // Both success and wrong-password paths break early, so i reaches the list
                        // size only when no row matched. With an empty list the loop does not run
                        // and this shows warning1 at once.
                        if (i==arrayUserAccount.size())  tv3.setText(R.string.warning1);
                    }
                }
            }
        });
        Button bt_exit = layout_view.findViewById(R.id.button_exit);
        bt_exit.setText(R.string.exit);
        bt_exit.setAllCaps(true);
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Closes the login dialog before opening registration, so the two dialogs are never shown
        // together.
        Button bt_registry = layout_view.findViewById(R.id.button_registry);
        bt_registry.setAllCaps(true);
        bt_registry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                Dangkytaikhoan();
            }
        });
    }

    /**
     * Shows a full-screen registration dialog that reuses the login button as the submit button.
     * It refetches the account list for the duplicate check. On valid, unused input it posts the
     * new account through InsertAccount and closes at once, without waiting for the server.
     */
    private void Dangkytaikhoan() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        builder.setTitle(R.string.registry);
        builder.setIcon(R.drawable.password);
        builder.setCancelable(true);
        View layout_view = LayoutInflater.from(getContext()).inflate(R.layout.input_registry, null, false);
        builder.setView(layout_view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView tv1 = layout_view.findViewById(R.id.tv1);
        TextView tv4 = layout_view.findViewById(R.id.tv4);
        TextView tv3 = layout_view.findViewById(R.id.tv3);
        EditText ed0 = layout_view.findViewById(R.id.ed0);
        EditText ed1 = layout_view.findViewById(R.id.ed1);
        EditText ed2 = layout_view.findViewById(R.id.ed2);
        Button bt_registry = layout_view.findViewById(R.id.button_registry);

        // The layout's own registry button and tv4 are hidden in this dialog. Submission goes
        // through button_login, which is relabelled below.
        bt_registry.setVisibility(View.GONE);
        tv4.setVisibility(View.GONE);

        // Suggest the part of the e-mail before '@' as the user name
        ed0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains("@")) {
                    int indexOf = s.toString().indexOf("@");
                    ed1.setText(s.toString().substring(0, indexOf));
                } else ed1.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        arrayUserAccount = new ArrayList<>();
        GetData_useraccount(urlGetData_useraccount);

        Button bt_update = layout_view.findViewById(R.id.button_login);
        bt_update.setAllCaps(true);
        bt_update.setText(R.string.regis);
        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = ed0.getText().toString();
                String user = ed1.getText().toString();
                String pass = ed2.getText().toString();
                if (!email.contains("@")) tv3.setText(R.string.warning6);
                else {
                    if (email.length() < 7) tv3.setText(R.string.warning6);
                    else {
                        if (user.length() < 2) tv3.setText(R.string.warning4);
                        else {
                            if (pass.length() < 6) tv3.setText(R.string.warning5);
                            else {
                                int i = 0;
                                // For each downloaded row the email is compared before the user
                                // name. The first clash shows warning3 for email or warning7 for
                                // user name and stops the scan.
                                for (; i < arrayUserAccount.size(); i++) {
                                    String email_name = arrayUserAccount.get(i).getEmail();
                                    String user_name = arrayUserAccount.get(i).getUser();
                                    if (email.equals(email_name)) {
                                        tv3.setText(R.string.warning3);
                                        break;
                                    } else {
                                        if (user.equals(user_name)) {
                                            tv3.setText(R.string.warning7);
                                            break;
                                        }
                                    }
                                }
                                // Reached only when the scan finished without a clash. Name,
                                // gender, address and phone are sent as empty strings, the entered
                                // details are shown in a long Toast, and the dialog closes before
                                // the server replies.
                                if (i == arrayUserAccount.size()) {
                                    InsertAccount(urlInsert, user, pass, "", "", email, "", "");

                                    String msg = "Tên đăng nhập: " + user + "\nEmail: " + email + "\nMật khẩu: " + pass;
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();

                                    dialog.cancel();
                                }
                            }
                        }
                    }
                }
            }
        });
        Button bt_exit = layout_view.findViewById(R.id.button_exit);
        bt_exit.setText(R.string.exit);
        bt_exit.setAllCaps(true);
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Posts a new account with seven form fields. Only a "success" body triggers the local login
     * and the rebuild. Any other body, or a network error, shows an error Toast and leaves the
     * screen as it is.
     */
    private void InsertAccount(String url, String user, String pass, String hoten, String gioitinh, String email, String diachi, String dienthoai) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("success")) {
                    Toast.makeText(getContext(), "Đăng ký tài khoản thành công", Toast.LENGTH_SHORT).show();

                    database2.open();
                    Calendar calendar = Calendar.getInstance();
                    int Day = calendar.get(Calendar.DATE);
                    int month_ = calendar.get(Calendar.MONTH);
                    int year_ = calendar.get(Calendar.YEAR);
                    // Stores only day/month/year here, unlike the login timestamp that also
                    // carries the time. tv2 shows whichever format the latest row holds.
                    String date = Day + "/" + (month_ + 1) + "/" + year_;
                    database2.createData(user, pass, date);
                    database2.close();

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        fragmentTransaction.setReorderingAllowed(false);
                    }
                    // Reattaching reruns onCreateView. The row just written makes the screen open
                    // in the logged-in state.
                    fragmentTransaction.detach(Fragment_person.this).attach(Fragment_person.this).commit();
                } else {
                    Toast.makeText(getContext(), "Lỗi đăng ký tài khoản!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Xảy ra lỗi", Toast.LENGTH_SHORT).show();
                Log.d("AAA", "Lỗi!\n" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("User", user);
                hashMap.put("Pass", pass);
                hashMap.put("Hoten", hoten);
                hashMap.put("Gioitinh", gioitinh);
                hashMap.put("Email", email);
                hashMap.put("Diachi", diachi);
                hashMap.put("Dienthoai", dienthoai);

                return hashMap;
            }
        };
        requestQueue.add(stringRequest);
        requestQueue.getCache().clear();
    }

    /**
     * Refetches the account list and shows a password-change dialog in the default, not
     * full-screen, dialog style. The current password is checked against the local login row. A
     * valid change is written locally first, then sent to the server for each downloaded account
     * with the logged-in user name.
     */
    private void Taomatkhaumoi() {
        arrayUserAccount = new ArrayList<>();
        GetData_useraccount(urlGetData_useraccount);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.changepass);
        builder.setIcon(R.drawable.password);
        builder.setCancelable(true);
        View layout_view = LayoutInflater.from(getContext()).inflate(R.layout.change_pass, null, false);
        builder.setView(layout_view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView tv0 = layout_view.findViewById(R.id.tv0);
        TextView tv1 = layout_view.findViewById(R.id.tv1);
        TextView tv2 = layout_view.findViewById(R.id.tv2);
        TextView tv3 = layout_view.findViewById(R.id.tv3);
        EditText ed0 = layout_view.findViewById(R.id.ed0);
        EditText ed1 = layout_view.findViewById(R.id.ed1);
        EditText ed2 = layout_view.findViewById(R.id.ed2);
        Button bt = layout_view.findViewById(R.id.button_setpass);
        bt.setAllCaps(true);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                database2.open();
                String mkmoi = ed1.getText().toString();
                String handlai = ed2.getText().toString();
                // Reads the current password from the latest local row, the one written at login
                // or registration, not from the downloaded list.
                String mkht = database2.getcd(database2.getidmax() - 1);
                // Checks run in order: new and repeated password equal, then old password correct,
                // then new password at least 6 characters. For example, new "abc" typed twice with
                // the right old password fails only the last check and shows note3.
                if (!mkmoi.equals(handlai)) tv3.setText(R.string.note1);
                else if (!ed0.getText().toString().equals(mkht)) tv3.setText(R.string.note2);
                else if (mkmoi.length() < 6) tv3.setText(R.string.note3);
                else {
                    // Updates the local row first, using the id of the latest row, so the next
                    // change checks against the new password even if the server call fails.
                    String id_max = database2.getid(database2.getidmax() - 1);
                    database2.updatecd(id_max, mkmoi);
                    for (int i = 0; i < arrayUserAccount.size(); i++) {
                        String user_name = arrayUserAccount.get(i).getUser();
                        if (database2.gettd(database2.getidmax() - 1).equals(user_name)) {
                            int id = arrayUserAccount.get(i).getId();
                            // Sends the new password for every downloaded account whose user name
                            // equals the stored one. If the list has not loaded, no request is
                            // sent, although the local row has already changed.
                            Update_accoutpass(urlUpdate_accountpass, id, mkmoi);
                        }
                    }
                    dialog.cancel();
                }
                // Runs after every branch, so the database opened at the start of the click is
                // closed whether or not the change succeeded.
                database2.close();
            }
        });
        Button bt_exit = layout_view.findViewById(R.id.button_exit);
        bt_exit.setText(R.string.exit);
        bt_exit.setAllCaps(true);
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Posts the account id and new password as form fields. A "success" body shows a confirmation
     * Toast. Any other body, or a network error, shows an error Toast and logs under tag AAA.
     */
    private void Update_accoutpass(String url, int id, String newpass) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("success")) {
                    Toast.makeText(getContext(), "Cập nhật mật khẩu thành công!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Lỗi cập nhật mật khẩu!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Xảy ra lỗi, vui lòng thử lại!", Toast.LENGTH_SHORT).show();
                Log.d("AAA", "Lỗi!\n" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Id", String.valueOf(id));
                hashMap.put("Pass", newpass);
                return hashMap;
            }
        };
        requestQueue.add(stringRequest);
        requestQueue.getCache().clear();
    }

    /**
     * Downloads every account as a JSON array and rebuilds arrayUserAccount from it. The callback
     * fills whichever list the field holds when the response arrives.
     */
    private void GetData_useraccount(String url) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Empties the list before adding, so the list holds only this response's rows,
                // even if the same list is filled more than once.
                arrayUserAccount.clear();
                for (int i = 0; i < response.length(); i++) {
                    // Each element is parsed on its own. If a key is missing or Id is not numeric,
                    // that element is skipped with a Toast, and the remaining elements are still
                    // added.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        arrayUserAccount.add(new UserAccount(
                                jsonObject.getInt("Id"),
                                jsonObject.getString("User"),
                                jsonObject.getString("Pass"),
                                jsonObject.getString("Hoten"),
                                jsonObject.getString("Gioitinh"),
                                jsonObject.getString("Email"),
                                jsonObject.getString("Diachi"),
                                jsonObject.getString("Dienthoai")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Lỗi 1", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the list is left as it was. A freshly created list
                // stays empty, so later lookups find no accounts.
                Toast.makeText(getContext(), "Không tải được dữ liệu, kiểm tra kết nối internet", Toast.LENGTH_SHORT).show();
            }
        }
        );
        requestQueue.add(jsonArrayRequest);
        requestQueue.getCache().clear();
    }
}
