/*
 * Hosts four bottom-navigation screens in one container and swaps in a new fragment each time a
 * tab is selected. onCreate reads the ch, category and item extras from the launching intent, and
 * loadFragment hands them to every fragment through an argument bundle. Each switch also restyles
 * the action bar through gettoolbar. gettoolbar takes a colour from Database_color and a title
 * from the string resource named by its argument, so the bar's colour and title follow the tab.
 */
package son.shoponline;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import son.shoponline.fragment.Fragment_home;
import son.shoponline.fragment.Fragment_notifi;
import son.shoponline.fragment.Fragment_person;
import son.shoponline.fragment.Fragment_setting;

public class MainActivity extends AppCompatActivity {
    Database_pass dbpass;
    public String ch,category,item;
    BottomNavigationView mBottomNavigationView;
    /**
     * Tab in view: 1 shop, 2 gifts, 3 profile, 4 setting. It starts at 1 because onCreate shows
     * the home fragment.
     */
    int stt=1;
    int colortoolbar;
    Database_color dbcolor;
    private ActionBar abar;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case restyles the bar and loads the fragment, then calls invalidateOptionsMenu
            // so the options menu is rebuilt for the new tab. Returning true marks the item as
            // selected. An unknown id returns false and leaves the selection as it was.
            switch (item.getItemId()) {

                case R.id.navigation_gifts:
                    stt=2;
                    gettoolbar("notifi");

                    Fragment_notifi fm = new Fragment_notifi();
                    loadFragment(fm);
                    invalidateOptionsMenu();
                    return true;
                case R.id.navigation_shop:
                    stt=1;
                    gettoolbar("home");
                    Fragment_home fh=new Fragment_home();
                    loadFragment(fh);
                    invalidateOptionsMenu();
                    return true;
                case  R.id.navigation_profile:
                    stt=3;gettoolbar("account");
                    Fragment_person fp=new Fragment_person();
                    loadFragment(fp);
                    invalidateOptionsMenu();
                    return true;
                case R.id.setting:
                    stt=4;gettoolbar("setting");
                    Fragment_setting ft=new Fragment_setting();
                    loadFragment(ft);
                    invalidateOptionsMenu();

                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        abar = getSupportActionBar();

        mBottomNavigationView = findViewById(R.id.navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        try {
            // When the activity starts without extras, getExtras() returns null and the next line
            // throws. The catch then sets ch to "0", and category and item stay null.
            Bundle extras = getIntent().getExtras();
            ch=extras.getString("ch");
            category=extras.getString("category");
            item=extras.getString("item");
            // ch defaults to "0" when the extras lack that key.
            if(ch==null) ch="0";



        }catch(Exception ex) {

            Log.e("Lỗi1","Đang tải ngoại lệ");
            Toast.makeText(this, "Lỗi 1M:"+ch, Toast.LENGTH_LONG);
            ch="0";
        }

        gettoolbar("home");
        loadFragment(new Fragment_home());

    }

    private void gettoolbar(String txt) {
        dbcolor = new Database_color(this);
        dbcolor.open();
        // When getData() is judged non-empty, the value at position getidmax() - 1 of
        // Database_color is used, otherwise the blue text colour resource. Either way it is passed
        // as a colour resource id to both the status bar and the action bar background.
        if (dbcolor.getData() != "") {
            colortoolbar = dbcolor.getcd(dbcolor.getidmax() - 1);
        } else colortoolbar = R.color.text_blue;
        dbcolor.close();

        Window w = getWindow();
        // setStatusBarColor only takes effect once translucency is cleared and the window draws
        // system bar backgrounds. It exists only from Lollipop, hence the version check.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(ContextCompat.getColor(this,colortoolbar));
        }
        abar.setBackgroundDrawable(getResources().getDrawable(colortoolbar));
        View view = getLayoutInflater().inflate(R.layout.action_bar_home, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView textviewTitle = view.findViewById(R.id.actionbar_textview);
        // txt names a string resource such as home, notifi, account or setting. getIdentifier
        // returns 0 for an unknown name, and getString then throws. The text is upper-cased and
        // wrapped in a serif font tag that Html.fromHtml renders.
        textviewTitle.setText(Html.fromHtml("<font face=\"serif\">" + getString(getResources().getIdentifier(txt, "string", getPackageName())).toUpperCase() + "</font>"));

        abar.setCustomView(view, params);
        abar.setDisplayShowCustomEnabled(true);
        abar.setDisplayShowTitleEnabled(false);
        abar.setIcon(R.color.colorPrimary);
        abar.setHomeButtonEnabled(true);
    }

    private void loadFragment(Fragment fragment) {
        try {
            // Every fragment receives the same three values, so a fragment shown later in the
            // session still sees the extras from the intent.
            Bundle bundle = new Bundle();
            bundle.putString( "ch", ch );
            bundle.putString( "category", category );
            bundle.putString( "item", item );
            fragment.setArguments(bundle);

        }catch(Exception ex) {

            Log.e("Lỗi3","Đang tải ngoại lệ");
            Toast.makeText(this, "Lỗi 3M:"+ch, Toast.LENGTH_LONG);

        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        // The first screen is not put on the back stack, so that back leaves the app from it
        if (fragmentManager.findFragmentById(R.id.frame_container) != null) transaction.addToBackStack( null );
        transaction.commit();
    }

}
