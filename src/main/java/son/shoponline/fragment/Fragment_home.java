/*
 * Browses a shop catalogue in one list across three levels: main menu items (ch "0"), the
 * categories of one item (ch "1") and the products of one category (ch "2"). Each level sends a
 * Volley GET for a whole JSON array, parses it into model objects and keeps the rows that match
 * the chosen item or category. It copies those rows into string maps keyed by the KEY_ constants
 * and gives them to a list adapter, with a count line and a click listener that opens the next
 * level or Activity_Detail. The field ch records the level, and Item and Category record the
 * selections, so the floating button and the search close listener can rebuild the current level
 * or step back from it. Typing in the search box loads the menu rows, then the products, and lists
 * products whose title contains the text, joined to menu rows by category.
 */
package son.shoponline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import son.shoponline.Activity_Detail;
import son.shoponline.Activity_Hobby;
import son.shoponline.BinderData_mainmenu;
import son.shoponline.BinderData_menu;
import son.shoponline.BinderData_product;
import son.shoponline.Database_color;
import son.shoponline.MainMenu;
import son.shoponline.MenuSP;
import son.shoponline.Product;
import son.shoponline.R;

public class Fragment_home extends Fragment {
    /**
     * Each adapter is built anew on every response and set on the shared ListView, so only the
     * adapter of the last finished load is shown.
     */
    BinderData_product adapter_product;
    BinderData_menu adapter_menu;
    BinderData_mainmenu adapter_mainmenu;

    /**
     * Parsed server rows. arrayMenu is written by both Showdetaillist1 and searchlistview, and the
     * search join reads whatever that field holds when the product response arrives.
     */
    ArrayList<MenuSP> arrayMenu;
    ArrayList<MainMenu> arrayMainMenu;
    ArrayList<Product> arrayProduct;

    /**
     * Rows handed to the adapters. The click listeners index these lists by ListView position, so
     * their order must match what the adapter shows.
     */
    List<HashMap<String, String>> data_product;
    List<HashMap<String, String>> data_menu;
    List<HashMap<String, String>> data_mainmenu;

    /**
     * Keys of the row maps. The detail bundle repeats the same literal strings, so a renamed key
     * here must also be renamed there.
     */
    static final String KEY_CATEGORY = "category";
    static final String KEY_USEFOR = "usefor";
    static final String KEY_CONTENT = "content";
    static final String KEY_PRODULINK = "productlink";

    static final String KEY_ID = "id";

    /**
     * Holds the display title: the item name on level 0, the category name on level 1 and the
     * product title on level 2 and in search.
     */
    static final String KEY_tieude = "tieude";
    static final String KEY_CURRENCY = "currency";

    /**
     * On the menu levels KEY_CONDN holds the row's amount, and on product rows it holds the price.
     * KEY_TEMP_C holds the original cost.
     */
    static final String KEY_CONDN = "condition";
    static final String KEY_TEMP_C = "tempc";
    static final String KEY_ICON = "icon";
    static final String KEY_CLICK = "click";
    static final String KEY_ITEM = "item";

    /**
     * ch is the current level as a string ("0", "1" or "2") and is set at the top of each
     * Showdetaillist method. category and Item may come from the arguments, and Category is set
     * only when a category row is clicked.
     */
    String ch, category;
    String Category, Item;
    private ListView lv;
    /**
     * Created in onCreateView before any load and stopped in onDestroyView, so each load method
     * assumes it is non-null.
     */
    RequestQueue queue;

    /**
     * Holds a resource id that is passed to getDrawable, not a colour value.
     */
    int colortoolbar;
    private static final String TAG = "Fragment_home";
    Database_color dbcolor;

    /**
     * Each endpoint returns its whole table, and all filtering by item, category or search text
     * happens on the client.
     */
    String urlGetData_product = "http://shoponline.example/shoponline/getdata_product.php";
    String urlGetData_menu = "http://shoponline.example/shoponline/getdata_menu.php";
    String urlGetData_mainmenu = "http://shoponline.example/shoponline/getdata_mainmenu.php";
    TextView tv;

    /**
     * The attached Bundle has no entries, so onCreateView reads a null ch and opens level 0.
     */
    public static Fragment_home newInstance(String category, String item) {
        Fragment_home fragment = new Fragment_home();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the search and hobby actions
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the list, tv1 and fab views, which every load method looks up
        // again by id.
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        try {
            // The arguments may carry ch with the level to open, plus the category and item for
            // that level. If ch is absent, level 0 is used.
            Bundle bundle = this.getArguments();
            ch = bundle.getString("ch");
            if(ch == null) {
                ch = "0";
            }
            category = bundle.getString("category");
            Item = bundle.getString("item");
        } catch (Exception e) {
            Log.e("Lỗi1", "Đang tải ngoại lệ");
            Toast.makeText(getContext(), "Lỗi 1:", Toast.LENGTH_LONG).show();
            ch = "0";
        }
        // This must run before the switch below, because each Showdetaillist method adds its
        // request to this queue.
        queue = Volley.newRequestQueue(getContext());
        try {
            // A ch other than the three cases loads nothing, which leaves the list empty and the
            // count text unchanged.
            switch (ch) {
                case "0":
                    Showdetaillist0(view);
                    break;
                case "1":
                    Showdetaillist1(view, Item);
                    break;
                case "2":
                    Showdetaillist2(view, category, Item);
                    break;
            }
        } catch (Exception e) {
            Log.e("Lỗi2", "Đang tải ngoại lệ");
            Toast.makeText(getContext(), "Lỗi 2:", Toast.LENGTH_LONG).show();
        }
        //*********************************-TOOLBAR CUSTOM-*****************************************
        dbcolor = new Database_color(getContext());
        dbcolor.open();
        // When the colour table has data, the value getcd returns for getidmax() - 1 is used as
        // the drawable resource id; otherwise the blue text colour resource is used.
        if (dbcolor.getData() != "") {
            colortoolbar = dbcolor.getcd(dbcolor.getidmax() - 1);
        } else {
            colortoolbar = R.color.text_blue;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(colortoolbar));
        // The database is opened only to read the toolbar colour and is closed right after.
        dbcolor.close();
        //*************************************-FAB BUTTON-*****************************************
        FloatingActionButton fab = view.findViewById(R.id.fab);
        // On level 0 the switch matches no case, so a click does nothing; Showdetaillist0 also
        // clears the button's icon at that level.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Go one level up: categories -> main menu, products -> categories
                switch (ch) {
                    case "1":
                        Showdetaillist0(view);
                        break;
                    case "2":
                        Showdetaillist1(view, Item);
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The responses still due would update a view and a context that are gone.
        queue.cancelAll(request -> true);
        // After stop the queue dispatches nothing more and cannot be reused, so the next
        // onCreateView creates a new one.
        queue.stop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // menu_main must contain R.id.search with a SearchView as its action view, or the lookup
        // or cast below fails.
        menuInflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuItem menuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) menuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling, since results
                // already follow every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // searchlistview lowercases titles too, so the match ignores case: "TV" becomes
                // "tv" and matches a title "Smart TV". Search does not change ch, so the button
                // and close still act on the level shown before the search.
                String userInput = s.toLowerCase();
                searchlistview(userInput);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Rebuilds the list of the current level once search is closed. Level "2" uses the
                // field Category, set when a category row is clicked, or else the category of the
                // arguments, when the level was opened from the detail screen's "up".
                switch (ch) {
                    case "0":
                        // getView() is used because this listener runs long after onCreateView,
                        // and it is the fragment's current root view.
                        Showdetaillist0(getView());
                        break;
                    case "1":
                        Showdetaillist1(getView(), Item);
                        break;
                    case "2":
                        Showdetaillist2(getView(), Category != null ? Category : category, Item);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the hobby action is handled here; every item is still passed on to super.
        if (item.getItemId() == R.id.hobby) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Hobby.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets ch before the request is sent, so the button and search close see level 0 at once, even
     * while the response is pending.
     */
    public void Showdetaillist0(View view) {
        ch = "0";
        FloatingActionButton fab = view.findViewById(R.id.fab);
        // Resource 0 clears the icon, because level 0 has no level above it.
        fab.setImageResource(0);
        lv = view.findViewById(R.id.list);
        tv = view.findViewById(R.id.tv1);
        arrayMainMenu = new ArrayList<>();
        JsonArrayRequest mainmenuRequest = new JsonArrayRequest(Request.Method.GET, urlGetData_mainmenu, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Clearing first makes the list reflect only this response, even when an earlier
                // response wrote into the same field.
                arrayMainMenu.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // Each object needs the keys Id, Item, Amount and Imagelink. If one is
                        // missing, a JSONException skips that row with a toast, and the remaining
                        // rows are still parsed.
                        arrayMainMenu.add(new MainMenu(object.getInt("Id"), object.getString("Item"), object.getInt("Amount"), object.getString("Imagelink")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Lỗi 1", Toast.LENGTH_SHORT).show();
                    }
                }
                if (arrayMainMenu.size() != 0) {
                    // Counts every parsed row, since this level has no filter.
                    tv.setText("Hiện có " + arrayMainMenu.size() + " " + getString(R.string.item).toLowerCase());
                } else {
                    tv.setText("Chưa có " + getString(R.string.item).toLowerCase());
                }
                data_mainmenu = new ArrayList<HashMap<String, String>>();
                if (arrayMainMenu.size() != 0) {
                    for (int i = 0; i < arrayMainMenu.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Stores the list index, not the server Id, unlike product rows, which
                        // store the product's own id.
                        map.put(KEY_ID, String.valueOf(i));
                        map.put(KEY_tieude, arrayMainMenu.get(i).getItem());
                        map.put(KEY_CONDN, String.valueOf(arrayMainMenu.get(i).getAmount()));
                        map.put(KEY_ICON, arrayMainMenu.get(i).getImagelink());
                        data_mainmenu.add(map);
                    }
                } else data_mainmenu.clear();
                adapter_mainmenu = new BinderData_mainmenu(getActivity(), data_mainmenu);
                lv.setAdapter(adapter_mainmenu);
                // The position indexes arrayMainMenu directly; this works because data_mainmenu
                // was built from it row for row in the same order.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // Kept in the field so the button on level 2 and the search close on level
                        // 1 can reload this item's categories.
                        Item = arrayMainMenu.get(position).getItem();
                        Showdetaillist1(view, Item);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Không tải được dữ liệu, kiểm tra kết nối internet", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(mainmenuRequest);
        // Empties the queue's cache, so a stored response from an earlier load is not reused for
        // the same URL.
        queue.getCache().clear();
    }

    /**
     * Fetches every menu row and keeps those whose item equals the given item. A null item matches
     * no row and shows the empty-category text.
     */
    public void Showdetaillist1(@NonNull View view, String item) {
        ch = "1";
        FloatingActionButton fab = view.findViewById(R.id.fab);
        // show() brings the button back if it was hidden. The home icon matches its action here,
        // which returns to the main menu.
        fab.show();
        fab.setImageResource(R.drawable.home);
        lv = view.findViewById(R.id.list);
        tv = view.findViewById(R.id.tv1);
        arrayMenu = new ArrayList<>();
        JsonArrayRequest menuRequest = new JsonArrayRequest(Request.Method.GET, urlGetData_menu, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                arrayMenu.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        arrayMenu.add(new MenuSP(object.getInt("Id"), object.getString("Category"), object.getInt("Amount"), object.getString("Imagelink"), object.getString("Item")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Lỗi 1", Toast.LENGTH_SHORT).show();
                    }
                }
                data_menu = new ArrayList<HashMap<String, String>>();
                if (arrayMenu.size() != 0) {
                    for (int i = 0; i < arrayMenu.size(); i++) {
                        if (arrayMenu.get(i).getItem().equals(item)) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Stores the index in arrayMenu, not the position in data_menu: if
                            // only rows 1 and 3 match, positions 0 and 1 get ids "1" and "3".
                            map.put(KEY_ID, String.valueOf(i));
                            map.put(KEY_tieude, arrayMenu.get(i).getCategory());
                            map.put(KEY_CONDN, String.valueOf(arrayMenu.get(i).getAmount()));
                            map.put(KEY_ICON, arrayMenu.get(i).getImagelink());
                            map.put(KEY_ITEM, arrayMenu.get(i).getItem());
                            data_menu.add(map);
                        }
                    }
                } else data_menu.clear();
                // Uses the filtered count, not the size of the whole server table.
                if(data_menu.size()!=0) {
                    tv.setText("Danh mục này có " + data_menu.size() + " " + getString(R.string.categories).toLowerCase());
                } else {
                    tv.setText("Chưa có " + getString(R.string.categories).toLowerCase());
                }
                adapter_menu = new BinderData_menu(getActivity(), data_menu);
                lv.setAdapter(adapter_menu);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // Reads from data_menu by position, because the filter leaves gaps that
                        // make arrayMenu indices differ from list positions.
                        Category = data_menu.get(position).get(KEY_tieude);
                        Item = data_menu.get(position).get(KEY_ITEM);
                        Showdetaillist2(view, Category, Item);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Không tải được dữ liệu, kiểm tra kết nối internet", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(menuRequest);
        queue.getCache().clear();
    }

    /**
     * Keeps only products whose Category equals the given category; a null category matches none
     * and shows the empty-product text.
     */
    public void Showdetaillist2(@NonNull View view, String category, String item) {
        ch = "2";
        FloatingActionButton fab = view.findViewById(R.id.fab);
        // The up icon marks that the button here goes back to the categories of Item.
        fab.setImageResource(R.drawable.up);
        lv = view.findViewById(R.id.list);
        tv = view.findViewById(R.id.tv1);
        arrayProduct = new ArrayList<>();
        JsonArrayRequest productRequest = new JsonArrayRequest(Request.Method.GET, urlGetData_product, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                arrayProduct.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        arrayProduct.add(new Product(object.getInt("Id"), object.getString("Title"), object.getDouble("Oricost"), object.getDouble("Price"), object.getString("Linkanh"), object.getInt("Click"), object.getString("Category"), object.getString("Currency"), object.getString("Productlink"), object.getString("Usefor"), object.getString("Content")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Lỗi 1", Toast.LENGTH_SHORT).show();
                    }
                }
                data_product = new ArrayList<HashMap<String, String>>();
                if (arrayProduct.size() != 0) {
                    for (int i = 0; i < arrayProduct.size(); i++) {
                        if (arrayProduct.get(i).getCategory().equals(category)) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Unlike the menu levels, the id is the server's product id, which the
                            // detail screen receives as "id".
                            map.put(KEY_ID, String.valueOf(arrayProduct.get(i).getId()));
                            map.put(KEY_tieude, arrayProduct.get(i).getTitle());
                            // Prices become strings through String.valueOf(double); for example,
                            // 150000 is sent as "150000.0".
                            map.put(KEY_CONDN, String.valueOf(arrayProduct.get(i).getPrice()));
                            map.put(KEY_TEMP_C, String.valueOf(arrayProduct.get(i).getOricost()));
                            map.put(KEY_ICON, arrayProduct.get(i).getLinkanh());
                            map.put(KEY_CLICK, String.valueOf(arrayProduct.get(i).getClick()));
                            map.put(KEY_CURRENCY, arrayProduct.get(i).getCurrency());
                            map.put(KEY_CATEGORY, arrayProduct.get(i).getCategory());
                            map.put(KEY_PRODULINK, arrayProduct.get(i).getProductlink());
                            map.put(KEY_USEFOR, arrayProduct.get(i).getUsefor());
                            map.put(KEY_CONTENT, arrayProduct.get(i).getContent());
                            data_product.add(map);
                        }
                    }
                } else data_product.clear();
                if (data_product.size() != 0) {
                    tv.setText("Chuyên mục này hiện có " + data_product.size() + " " + getString(R.string.product).toLowerCase());
                } else {
                    tv.setText("Chưa có " + getString(R.string.product).toLowerCase());
                }
                adapter_product = new BinderData_product(getActivity(), data_product);
                lv.setAdapter(adapter_product);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), Activity_Detail.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", data_product.get(position).get(KEY_ID));
                        bundle.putString("tieude", data_product.get(position).get(KEY_tieude));
                        bundle.putString("condition", data_product.get(position).get(KEY_CONDN));
                        bundle.putString("tempc", data_product.get(position).get(KEY_TEMP_C));
                        bundle.putString("icon", data_product.get(position).get(KEY_ICON));
                        bundle.putString("click", data_product.get(position).get(KEY_CLICK));
                        bundle.putString("currency", data_product.get(position).get(KEY_CURRENCY));
                        bundle.putString("category", data_product.get(position).get(KEY_CATEGORY));
                        bundle.putString("productlink", data_product.get(position).get(KEY_PRODULINK));
                        bundle.putString("usefor", data_product.get(position).get(KEY_USEFOR));
                        bundle.putString("content", data_product.get(position).get(KEY_CONTENT));
                        // item is this method's parameter, so every product on this level carries
                        // the item the level was opened with.
                        bundle.putString("item", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Không tải được dữ liệu, kiểm tra kết nối internet", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(productRequest);
        queue.getCache().clear();
    }

    //******************************-SEARCH LIST-************************************************
    public void searchlistview(String title) {
        // Uses getView(), so it relies on the fragment's view being present when the text changes.
        // The views are looked up again, as the load methods do.
        tv = getView().findViewById(R.id.tv1);
        lv = getView().findViewById(R.id.list);
        // Each keystroke starts a new pair of requests. Responses to earlier keystrokes still
        // write into the fields and may set the list after a later one.
        arrayProduct = new ArrayList<>();
        JsonArrayRequest productRequest = new JsonArrayRequest(Request.Method.GET, urlGetData_product, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                arrayProduct.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        String tieude = object.getString("Title").toLowerCase();
                        // An empty query matches every title, because any string contains "", so
                        // clearing the text lists all products that have a menu row.
                        if (tieude.contains(title)) {
                            arrayProduct.add(new Product(object.getInt("Id"), object.getString("Title"), object.getDouble("Oricost"), object.getDouble("Price"), object.getString("Linkanh"), object.getInt("Click"), object.getString("Category"), object.getString("Currency"), object.getString("Productlink"), object.getString("Usefor"), object.getString("Content")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Lỗi 1", Toast.LENGTH_SHORT).show();
                    }
                }
                data_product = new ArrayList<HashMap<String, String>>();
                if (arrayProduct.size() != 0) {
                    for (int i = 0; i < arrayProduct.size(); i++) {
                        // Joins each matching product with every menu row of the same category. If
                        // two menu rows share a category, the product is listed twice, once for
                        // each item.
                        for (int j = 0; j < arrayMenu.size(); j++) {
                            // A product whose title matches but whose category has no menu row is
                            // left out of the results entirely.
                            if (arrayMenu.get(j).getCategory().equals(arrayProduct.get(i).getCategory())) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put(KEY_ID, String.valueOf(arrayProduct.get(i).getId()));
                                map.put(KEY_tieude, arrayProduct.get(i).getTitle());
                                map.put(KEY_CONDN, String.valueOf(arrayProduct.get(i).getPrice()));
                                map.put(KEY_TEMP_C, String.valueOf(arrayProduct.get(i).getOricost()));
                                map.put(KEY_ICON, arrayProduct.get(i).getLinkanh());
                                map.put(KEY_CLICK, String.valueOf(arrayProduct.get(i).getClick()));
                                map.put(KEY_CURRENCY, arrayProduct.get(i).getCurrency());
                                map.put(KEY_CATEGORY, arrayProduct.get(i).getCategory());
                                map.put(KEY_PRODULINK, arrayProduct.get(i).getProductlink());
                                map.put(KEY_USEFOR, arrayProduct.get(i).getUsefor());
                                map.put(KEY_CONTENT, arrayProduct.get(i).getContent());
                                // The item comes from the joined menu row, not from the level the
                                // user was on, so each result can open the detail screen with its
                                // own item.
                                map.put(KEY_ITEM, arrayMenu.get(j).getItem());
                                data_product.add(map);
                            }
                        }
                    }
                } else data_product.clear();
                if (data_product.size() != 0) {
                    tv.setText("Tìm kiếm được " + data_product.size() + " " + getString(R.string.product).toLowerCase());
                } else {
                    tv.setText("Không tìm thấy " + getString(R.string.product).toLowerCase());
                }
                adapter_product = new BinderData_product(getActivity(), data_product);
                lv.setAdapter(adapter_product);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), Activity_Detail.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", data_product.get(position).get(KEY_ID));
                        bundle.putString("tieude", data_product.get(position).get(KEY_tieude));
                        bundle.putString("condition", data_product.get(position).get(KEY_CONDN));
                        bundle.putString("tempc", data_product.get(position).get(KEY_TEMP_C));
                        bundle.putString("icon", data_product.get(position).get(KEY_ICON));
                        bundle.putString("click", data_product.get(position).get(KEY_CLICK));
                        bundle.putString("currency", data_product.get(position).get(KEY_CURRENCY));
                        bundle.putString("category", data_product.get(position).get(KEY_CATEGORY));
                        bundle.putString("productlink", data_product.get(position).get(KEY_PRODULINK));
                        bundle.putString("usefor", data_product.get(position).get(KEY_USEFOR));
                        bundle.putString("content", data_product.get(position).get(KEY_CONTENT));
                        // Sends the row's own joined item, unlike the level-2 listener, which
                        // sends one item for every row.
                        bundle.putString("item", data_product.get(position).get(KEY_ITEM));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Không tải được dữ liệu, kiểm tra kết nối internet", Toast.LENGTH_SHORT).show();
            }
        });
        // The products are joined with the menu rows, so they are requested only once the menu
        // rows have been parsed.
        arrayMenu = new ArrayList<>();
        // If this request fails, only the error toast appears and the product request is never
        // sent, so the list keeps its previous contents.
        JsonArrayRequest menuRequest = new JsonArrayRequest(Request.Method.GET, urlGetData_menu, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                arrayMenu.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        arrayMenu.add(new MenuSP(object.getInt("Id"), object.getString("Category"), object.getInt("Amount"), object.getString("Imagelink"), object.getString("Item")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Lỗi 1", Toast.LENGTH_SHORT).show();
                    }
                }
                // The product request is added only here, after arrayMenu is filled, so the join
                // in its listener sees this response's menu rows.
                queue.add(productRequest);
                queue.getCache().clear();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Không tải được dữ liệu, kiểm tra kết nối internet", Toast.LENGTH_SHORT).show();
            }
        });
        // Only the menu request is queued directly. The cache is cleared when the product request
        // is added in the listener above.
        queue.add(menuRequest);
    }
}
