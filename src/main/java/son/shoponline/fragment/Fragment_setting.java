/*
 * Shows a settings menu of five fixed entries and sends each tap, matched by its label text, to an
 * info dialog, a color picker, a share chooser, an email chooser or an external link. The color
 * picker reuses the same ListView: it swaps in an adapter of six color rows and a new click
 * listener. Picking a color stores its resource id in Database_color, recolors the action bar and
 * status bar, then detaches and reattaches the fragment so onCreateView runs again. That run
 * rebuilds the five-entry menu and reads the color back from the database. The fields lv, dbcolor
 * and colortoolbar are shared between these steps.
 */
package son.shoponline.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import son.shoponline.BinderData_color;
import son.shoponline.BinderData_setting;
import son.shoponline.Database_color;
import son.shoponline.R;

public class Fragment_setting extends Fragment {
    private static final String TAG = "Fragment_setting";
    private ListView lv;
    List<HashMap<String, String>> data_setting;
    List<HashMap<String, String>> data_color;
    BinderData_setting adapter_setting;
    BinderData_color adapter_color;
    String[] arr;
    Database_color dbcolor;
    int colortoolbar;
    EditText ed2;
    /**
     * Keys for the row maps of both the menu and the color list.
     */
    static final String KEY_tieude = "tieude";
    static final String KEY_LAN = "solan";
    static final String KEY_Color = "color";
    static final String KEY_ID = "id";
    public static Fragment_setting newInstance(String param1, String param2) {
        Fragment_setting fragment = new Fragment_setting();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting,container,false);
        dbcolor = new Database_color(getContext());
        dbcolor.open();
        // Same color choice as on first load: getcd with getidmax() minus one, or
        // R.color.text_blue as the fallback.
        if(dbcolor.getData() != ""){
            colortoolbar = dbcolor.getcd(dbcolor.getidmax()-1);
        } else {
            colortoolbar = R.color.text_blue;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(colortoolbar));
        dbcolor.close();
        lv = v.findViewById(R.id.list);
        data_setting = new ArrayList<HashMap<String, String>>();
        // The click switch below matches these exact strings, so a label renamed here without the
        // same change there leaves that entry doing nothing.
        final String[] arr = new String[]{"Thông tin ứng dụng", "Màu ứng dụng","Chia sẻ ứng dụng", "Gửi email góp ý","Ứng dụng khác"};
        if(arr.length != 0){
            for(int i = 0; i < arr.length; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Menu ids are 1-based, so the first entry gets "1".
                map.put(KEY_ID, String.valueOf(i+1));
                map.put(KEY_tieude, arr[i]);
                data_setting.add(map);
            }
        } else {
            data_setting.clear();
        }
        adapter_setting = new BinderData_setting(getActivity(),data_setting);
        lv.setAdapter(adapter_setting);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch goes by label rather than position, and with no default case an
                // unmatched label is ignored.
                switch (data_setting.get(position).get(KEY_tieude)) {
                    case "Thông tin ứng dụng":
                        Showinfo();
                        break;
                    case "Màu ứng dụng":
                        // The fragment's root view is passed so Showcolor finds the same list and
                        // replaces its contents in place.
                        Showcolor(v);
                        break;
                    case "Chia sẻ ứng dụng":
                        Share();
                        break;
                    case "Gửi email góp ý":
                        // Opens the email chooser with an empty subject and body.
                        Sendemail("","");
                        break;
                    case "Ứng dụng khác":
                        Intent iLink1 = new Intent(Intent.ACTION_VIEW);
                        iLink1.setData(Uri.parse(getString(R.string.omachi_link)));
                        startActivity(iLink1);
                        break;
                }
            }
        });
        return v;
    }
    /**
     * Addresses the email to R.string.devgmail and opens a chooser; if no activity can take the
     * intent, a toast is shown instead of a crash.
     */
    protected void Sendemail(String subj, String text) {
        Log.i("Send email", "");
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(Uri.parse("mailto:"));
        String[] TO = {getString(R.string.devgmail)};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(Intent.createChooser(emailIntent, "Gửi email..."));
            Log.i("Finished sending email", "");
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends the R.string.applink text as plain text through a chooser, and shows a toast on
     * ActivityNotFoundException.
     */
    protected void Share(){
        Log.i("Share App", "");
        Intent iShare = new Intent();
        iShare.setAction(Intent.ACTION_SEND);
        iShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.applink));
        iShare.setType("text/plain");
        try {
            startActivity(Intent.createChooser(iShare, "Chia sẻ ứng dụng này với"));
            Log.i("Finished share", "");
        }
        catch (android.content.ActivityNotFoundException ex)
        {
            Toast.makeText(getContext(), "Chia sẻ thất bại", Toast.LENGTH_SHORT).show();
        }
    }
    private void Showcolor(View view){
        lv = view.findViewById(R.id.list);
        data_color = new ArrayList<HashMap<String, String>>();
        // arr and color are parallel arrays of six entries, so row i pairs label i with color
        // resource i.
        final String[] arr = new String[]{"Xám cá tính", "Xanh ấn tượng","Xanh ngọc ngà","Hồng dễ thương","Cam dữ dội","Đỏ nổi bật"};
        final int[] color = new int[] {R.color.text_grey,R.color.text_blue,R.color.text_green,R.color.text_pink,R.color.text_oranges,R.color.text_red};
        if(arr.length != 0){
            for(int i = 0; i < arr.length; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(KEY_ID, String.valueOf(i+1));
                map.put(KEY_tieude, arr[i]);
                // The color resource id is stored as a decimal string, for example
                // String.valueOf(R.color.text_green) for the third row, and is parsed back on
                // click.
                map.put(KEY_Color,String.valueOf(color[i]));
                data_color.add(map);
            }
        } else {
            data_color.clear();
        }
        adapter_color = new BinderData_color(getActivity(),data_color);
        lv.setAdapter(adapter_color);
        // Replaces the menu's click listener, so from here on taps pick colors until the fragment
        // is rebuilt.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dbcolor =new Database_color(getContext());
                dbcolor.open();
                // Saves the tapped color id, then reads the color back through
                // getcd(getidmax()-1), so the color applied below is the one the database returns.
                dbcolor.createData(Integer.valueOf(data_color.get(position).get(KEY_Color)));
                if(dbcolor.getData() != ""){
                    colortoolbar = dbcolor.getcd(dbcolor.getidmax()-1);
                }
                dbcolor.close();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(colortoolbar));
                Window window = getActivity().getWindow();
                // The window must stop using a translucent status bar and must draw system bar
                // backgrounds before setStatusBarColor has any effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // setStatusBarColor exists only from API 21 onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(ContextCompat.getColor(getContext(), colortoolbar));
                }
                // Re-attach the fragment so the new color is applied to its views
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // With reordering allowed, a detach and an attach of the same fragment in one
                    // transaction could cancel each other out; turning it off makes both run.
                    ft.setReorderingAllowed(false);
                }
                // The reattach runs onCreateView again, so the list returns to the five-entry menu
                // with the new toolbar color.
                ft.detach(Fragment_setting.this).attach(Fragment_setting.this).commit();
            }
        });
    }
    /**
     * Builds a dialog that back and outside taps cannot close: the rate button opens
     * R.string.applink, and the exit button's empty handler simply lets the dialog close.
     */
    private AlertDialog Showinfo(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.inf);
        builder.setMessage(R.string.Infomation);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent iLink1 = new Intent(Intent.ACTION_VIEW);
                iLink1.setData(Uri.parse(getString(R.string.applink)));
                startActivity(iLink1);
            }
        }).setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(R.drawable.contact6);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

}
