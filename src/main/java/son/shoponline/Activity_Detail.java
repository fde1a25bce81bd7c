/*
 * Shows one product's details from the launching intent's extras, and lets the user save it as a
 * favourite, open or share its link, or move to other screens. onCreate sets up the action bar and
 * a Volley request queue, wires the favourite button to the local Database_hobby table, then calls
 * showimageview. showimageview styles the toolbar through gettoolbar, fills the text views and
 * price lines, and attaches the link and share buttons. Opening the link also posts an incremented
 * click count to the server through Update_clickofproduct, using the shared queue that onDestroy
 * stops. The click field carries that count across taps.
 */
package son.shoponline;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class Activity_Detail extends AppCompatActivity {
    /**
     * Keys for the extras read from the launching intent; the up menu action reuses KEY_CATEGORY
     * and KEY_ITEM when it relaunches MainActivity.
     */
    static final String KEY_ID = "id";
    static final String KEY_tieude = "tieude";
    static final String KEY_CONDN = "condition";
    static final String KEY_TEMP_C = "tempc";
    static final String KEY_ICON = "icon";
    static final String KEY_CLICK = "click";
    static final String KEY_CURRENCY = "currency";
    static final String KEY_CATEGORY = "category";
    static final String KEY_PRODULINK = "productlink";
    static final String KEY_USEFOR = "usefor";
    static final String KEY_CONTENT = "content";
    static final String KEY_ITEM = "item";
    /**
     * Built with this activity as context when the object is constructed; it is opened and closed
     * around each favourite save rather than held open.
     */
    Database_hobby database_hobby = new Database_hobby(this);
    String urlUpdate_clickofproduct = "http://shop.example/shoponline/update_clickofproduct.php";
    private ActionBar abar;
    Database_color dbcolor;
    /**
     * Holds a color resource id, set by gettoolbar and used for both the status bar and the action
     * bar.
     */
    int colortoolbar;
    RequestQueue requestQueue;
    /**
     * Holds the current click count as a string, first taken from the extras and then replaced on
     * each link tap.
     */
    String click;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        // abar and requestQueue must be set before showimageview runs, because gettoolbar uses
        // abar and the link button posts through requestQueue.
        abar = getSupportActionBar();
        requestQueue = Volley.newRequestQueue(this);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the title and item from the extras at tap time and stores them as a
                // favourite; the database is closed again after the snackbar is shown.
                database_hobby.open();
                Bundle got = getIntent().getExtras();
                String tieude = got.getString(KEY_tieude);
                String item = got.getString(KEY_ITEM);
                database_hobby.createData(tieude,item);
                // The snackbar text is found by the resource name toastfavor; getIdentifier
                // returns 0 when no such string exists, and getString then throws.
                Snackbar.make(view, getString(getResources().getIdentifier("toastfavor","string", getPackageName())), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                database_hobby.close();
            }
        });
        showimageview();
    }
    /**
     * Runs once from onCreate; the toolbar title comes from the string resource named product.
     */
    public void showimageview(){
       gettoolbar("product");
        Bundle got = getIntent().getExtras();
        final String id = got.getString(KEY_ID);
        String tieude = got.getString(KEY_tieude);
        String condition = got.getString(KEY_CONDN);
        String tempc = got.getString(KEY_TEMP_C);
        String icon = got.getString(KEY_ICON);
        click=got.getString(KEY_CLICK);
        String currency = got.getString(KEY_CURRENCY);
        String category = got.getString(KEY_CATEGORY);
        final String productlink = got.getString(KEY_PRODULINK);
        String usefor = got.getString(KEY_USEFOR);
        String content = got.getString(KEY_CONTENT);
        TextView tv1 = findViewById(R.id.tv1);
        TextView tv2 = findViewById(R.id.tv2);
        TextView tv3 = findViewById(R.id.tv3);
        TextView tv4 = findViewById(R.id.tv4);
        TextView tv5 = findViewById(R.id.tv5);
        TextView tv6 = findViewById(R.id.tv6);
        //gán giá trị lấy về cho textview
            tv1.setText(tieude);
            tv2.setText("- Dùng cho: "+usefor);
        // Example: tempc "300" and condition "200" give (300-200)/300*100 = 33.3, which the int
        // cast truncates to 33. Parsing happens before the currency switch, so a missing or
        // non-numeric price throws even when the default branch would show no price. A tempc of
        // "0" makes the division infinite or NaN, and the cast turns that into Integer.MAX_VALUE
        // or 0.
        String percentdis=String.valueOf(
                (int)((Double.parseDouble(tempc)-Double.parseDouble(condition))/Double.parseDouble(tempc)*100));
        String currentPrice;
        String originalPrice;
        // For đ, the original price is struck through in black with the discount in red, and any
        // comma in the formatted amount becomes a dot; USD keeps the formatter's output unchanged.
        // Any other currency string replaces both price texts, and tv3 then shows it with no
        // label.
        switch (currency) {
            case "đ":
                originalPrice="- Giá gốc: " + "<font color=\"black\"><strike>" + BinderData_product.doubleToStringNoDecimal(Double.parseDouble(tempc)).replace(",", ".") + currency + "</strike></font><b><font color=\"red\"> (-" + percentdis + "%)</font></b>";
                currentPrice=BinderData_product.doubleToStringNoDecimal(Double.parseDouble(condition)).replace(",", ".")+currency;
                break;
            case "USD":
                originalPrice="- Giá gốc: " + "<font color=\"black\"><strike>" + BinderData_product.doubleToStringNoDecimal(Double.parseDouble(tempc)) + currency + "</strike></font><b><font color=\"red\"> (-" + percentdis + "%)</font></b>";
                currentPrice=BinderData_product.doubleToStringNoDecimal(Double.parseDouble(condition))+currency;
                break;
            default:
                originalPrice=currency;
                currentPrice=currency;
                break;
        }
        // Html.fromHtml turns the font, strike and bold tags into styled text.
        tv3.setText(Html.fromHtml(originalPrice));
            tv4.setText("- Giá bán: "+currentPrice);
        ImageView imageView=findViewById(R.id.imageView);
        // The icon extra is a path appended to the server's base folder; Picasso loads the image
        // asynchronously into the view.
        Picasso.get().load("http://shop.example/shoponline/"+icon).into(imageView);
            tv6.setText(content);
        final Button btmoreinfo=findViewById(R.id.btmoreinfo);
        btmoreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the count plus one as the new click total, so "7" is posted as "8", and a
                // second tap "9". click must be an integer string. The request runs asynchronously,
                // and the browser opens without waiting for it.
                click=String.valueOf(Integer.valueOf(click)+1);
                Update_clickofproduct(urlUpdate_clickofproduct,id,click);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(productlink));
                startActivity(intent);
            }
        });
        final Button btshare=findViewById(R.id.btshare);
        btshare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both log lines have empty messages; "Finished share" is logged as soon as
                // startActivity returns, not when the share itself completes.
                Log.i("Share App", "");
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, productlink);
                sharingIntent.setType("text/plain");
                try {
                    startActivity(sharingIntent);
                    Log.i("Finished share", "");
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(Activity_Detail.this, "Chia sẻ thất bại", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout  imageLayout = findViewById(R.id.ln1);
        // Resets the ln1 layout's scroll offset to the top-left after the views are filled.
        imageLayout.scrollTo(0,0);
    }
/**
 * Posts Id and Click as form parameters. Only a body equal to "success" after trimming counts as
 * success. Any other body, or a network error, shows an error toast. The calls share the
 * activity's request queue.
 */
private void Update_clickofproduct(String getlinkfromurl,final String id, final String click){
final String CHECK_DB="success";
    StringRequest stringRequest =new StringRequest(Request.Method.POST, getlinkfromurl, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            if(response.trim().equals(CHECK_DB)){
                Toast.makeText(Activity_Detail.this,"Cập nhật click thành công!",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(Activity_Detail.this,"Lỗi cập nhật click!",Toast.LENGTH_SHORT).show();
            }
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(Activity_Detail.this,"Xảy ra lỗi, vui lòng thử lại!",Toast.LENGTH_SHORT).show();
            Log.d("AAA","Lỗi!\n"+error.toString());
        }
    }){
        @Override
        protected Map<String,String> getParams() throws AuthFailureError {
            Map<String,String> params = new HashMap<String,String>();
            params.put("Id",id);
            params.put("Click",click);
            return params;
        }
    };
    requestQueue.add(stringRequest);
    // The queue's cache is emptied each time an update is queued.
    requestQueue.getCache().clear();
}
    private void gettoolbar(String getstring){
        // A new Database_color helper is created on every call and closed as soon as the color id
        // has been read.
        dbcolor = new Database_color(this);
        dbcolor.open();
        if(dbcolor.getData()!=""){
            // Picks the stored color through getcd with getidmax minus one; the else branch falls
            // back to text_blue.
            colortoolbar=dbcolor.getcd(dbcolor.getidmax()-1);
        }else{
            colortoolbar=R.color.text_blue;
        }
        dbcolor.close();
        Window window = getWindow();
        // Clearing the translucent-status flag and enabling system bar backgrounds allows
        // setStatusBarColor to take effect; that call is made only on Lollipop and later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.setStatusBarColor(ContextCompat.getColor(this,colortoolbar));
        }
        // The same color resource id is also used as the action bar's background drawable.
        abar.setBackgroundDrawable(getResources().getDrawable(colortoolbar));
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.action_bar_home, null);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView actionBarTextView = mCustomView.findViewById(R.id.actionbar_textview);
        // The title is the string resource named by getstring, upper-cased and wrapped in a serif
        // font tag; an unknown name gives identifier 0, and getString then throws.
        String str = "<font face=\"serif\">"+getString(getResources().getIdentifier(getstring,"string", getPackageName())).toUpperCase()+"</font>";
        actionBarTextView.setText(Html.fromHtml(str));
        // The custom view replaces the default title and is centred by the layout params, so the
        // title and the built-in title display are turned off.
        abar.setCustomView(mCustomView,lp);
        abar.setDisplayShowCustomEnabled(true);
        abar.setDisplayShowTitleEnabled(false);
        abar.setIcon(R.color.colorPrimary);
        abar.setHomeButtonEnabled(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the activity is destroyed, so requests still waiting
        // in the queue are not processed.
        requestQueue.stop();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both cases start their activity and then fall through to the superclass handler.
        switch (item.getItemId()) {
            case R.id.hobby:
                Intent mIntent1 = new Intent();
                mIntent1.setClass(this, Activity_Hobby.class);
                startActivity(mIntent1);
                break;
            case R.id.up:
                Bundle got = getIntent().getExtras();
                String category = got.getString(KEY_CATEGORY);
                String item1 = got.getString(KEY_ITEM);
                // MainActivity is relaunched with ch set to "2", together with the category and
                // item this screen was opened with.
                Bundle b = new Bundle();
                b.putString("ch", "2");
                b.putString(KEY_CATEGORY, category);
                b.putString(KEY_ITEM, item1);
                Intent mIntent = new Intent();
                mIntent.setClass(this, MainActivity.class);
                mIntent.putExtras(b);
                startActivity(mIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a chooser for the message/rfc822 type with one fixed recipient and the given subject
     * and body; a toast is shown when no email app can handle it.
     */
    protected void sendemail(String subject, String body) {
        Log.i("Send email", "");
        String[] TO = {"support@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            Log.i("Finished sending email", "");
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(Activity_Detail.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
