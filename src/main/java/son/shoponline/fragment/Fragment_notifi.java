/*
 * Shows a list of notices loaded from a server as a JSON array, after tinting the action bar with
 * the color kept in Database_color. onCreateView inflates the layout, applies the color and queues
 * a Volley GET. The response callback turns each JSON object into a Notifi, then into a HashMap
 * row that BinderData_notifi renders, and a tap on a row opens that row's link in a browser. The
 * request queue is a field shared with onDestroyView, which cancels whatever is still pending and
 * stops the queue.
 */
package son.shoponline.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import son.shoponline.BinderData_notifi;
import son.shoponline.Database_color;
import son.shoponline.Notifi;
import son.shoponline.R;

public class Fragment_notifi extends Fragment {
    private static final String TAG = "Fragment_notifi";
    private SwipeMenuListView lv;
    TextView tv;
    /**
     * Holds the notices parsed from the latest response; it is cleared at the start of each
     * response.
     */
    ArrayList<Notifi> arrayNotifi ;
    /**
     * Rows for the adapter, rebuilt on every response, one map per notice under the KEY_ constants
     * below.
     */
    List<HashMap<String, String>> data_notifi;
    String urlGetData_notifi = "http://shop-notices.example/shoponline/getdata_notifi.php";
    BinderData_notifi adapter_notifi;
    RequestQueue requestQueue;
    Database_color dbcolor;
    int colortoolbar;
    static final String KEY_tieude = "title";
    static final String KEY_Dates = "dates";
    static final String KEY_Link = "linknotifi";
    static final String KEY_ID = "id";
    public static Fragment_notifi newInstance(String param1, String param2) {
        Fragment_notifi fragment = new Fragment_notifi();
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
        View v = inflater.inflate(R.layout.fragment_notifi,container,false);
        dbcolor = new Database_color(getContext());
        dbcolor.open();
        // Picks the toolbar color from getcd with getidmax() minus one, and otherwise falls back
        // to R.color.text_blue.
        if(dbcolor.getData() != ""){
            colortoolbar = dbcolor.getcd(dbcolor.getidmax()-1);
        } else {
            colortoolbar = R.color.text_blue;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(colortoolbar));
        dbcolor.close();
        lv = v.findViewById(R.id.list);
        tv = v.findViewById(R.id.tv1);

        arrayNotifi = new ArrayList<Notifi>();
        requestQueue = Volley.newRequestQueue(getContext());
        // Volley delivers both callbacks on the main thread, so they can touch the views directly;
        // each element must carry the fields Id, Title, Dates and Linknotifi.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, urlGetData_notifi, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                arrayNotifi.clear();
                Toast.makeText(getContext(),String.valueOf(response.length()),Toast.LENGTH_LONG);
                for(int i=0;i<response.length();i++){
                    // A bad element is skipped and the loop goes on, so an array of three where
                    // the second lacks "Title" yields two notices.
                    try {
                        //Fill data
                        JSONObject jsonObject = response.getJSONObject(i);
                        arrayNotifi.add(new Notifi(
                                jsonObject.getInt("Id"),
                                jsonObject.getString("Title"),
                                jsonObject.getString("Dates"),
                                jsonObject.getString("Linknotifi")));
                    }catch (JSONException e){
                        e.printStackTrace();
                        Toast.makeText(getContext(),"Lỗi 1",Toast.LENGTH_SHORT).show();
                    }
                }
                // With four notices the header reads "Hiện có 4 " followed by the lowercased
                // notice label.
                if (arrayNotifi.size() != 0)
                {
                    tv.setText("Hiện có "+arrayNotifi.size()+" "+getString(R.string.notifi).toLowerCase());
                }else {
                    tv.setText("Chưa có "+getString(R.string.notifi).toLowerCase());
                }
                data_notifi = new ArrayList<HashMap<String, String>>();
                if(arrayNotifi.size() != 0){
                    for(int i = 0; i < arrayNotifi.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // KEY_ID stores the list index 0 to n-1, not the server's Id.
                        map.put(KEY_ID, String.valueOf(i));
                        map.put(KEY_tieude, arrayNotifi.get(i).getTitle());
                        map.put(KEY_Dates, arrayNotifi.get(i).getDates());
                        map.put(KEY_Link, arrayNotifi.get(i).getLinknotifi());
                        data_notifi.add(map);
                    }
                } else {
                    data_notifi.clear();
                }
                // Each response builds a fresh adapter over the new rows, replacing any earlier
                // one.
                adapter_notifi = new BinderData_notifi(getActivity(),data_notifi);
                lv.setAdapter(adapter_notifi);
                // The adapter is built from data_notifi itself, so the tapped position indexes
                // straight into it.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stored links have no scheme, so prefix one before opening
                        Intent iLink = new Intent(Intent.ACTION_VIEW);
                        iLink.setData(Uri.parse("http://"+data_notifi.get(position).get(KEY_Link)));
                        startActivity(iLink);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(),"Không tải được dữ liệu, kiểm tra kết nối internet",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
        requestQueue.getCache().clear();
        return v;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The response still due would update a view and a context that are gone.
        requestQueue.cancelAll(request -> true);
        // A new queue is built on every onCreateView, so stopping this one does not affect a later
        // view.
        requestQueue.stop();
    }
}
