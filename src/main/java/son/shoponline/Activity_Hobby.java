/*
 * Shows the user's favourite products in a swipe list. It fetches the whole product list from one
 * server URL with Volley and keeps the products whose title matches a title saved in the local
 * Database_hobby store. Each kept product becomes a string map under the KEY_ constants, and
 * BinderData_product renders those maps. Tapping a row opens Activity_Detail with the map's values
 * as extras. Typing in the search field reruns the same fetch, now also filtered by the query.
 * Deleting one favourite by swipe, or all of them from the menu, changes the database and then
 * calls showlistview again, which fetches and rebuilds the list from scratch.
 */
package son.shoponline;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Hobby extends AppCompatActivity{

	SwipeMenuListView lv;
	
	private ActionBar abar; 
	
	/**
	 * Keys of each row map in data_product, also reused as the Bundle keys sent to
	 * Activity_Detail; KEY_CONDN holds the price and KEY_TEMP_C the original cost.
	 */
	static final String KEY_tieude = "tieude";
	static final String KEY_ID = "id";
	static final String KEY_CONDN = "condition";
	static final String KEY_TEMP_C = "tempc";
	static final String KEY_ICON = "icon";
	static final String KEY_CLICK = "click";
	static final String KEY_CATEGORY = "category";
	static final String KEY_CURRENCY = "currency";
	static final String KEY_PRODULINK = "productlink";
	static final String KEY_USEFOR = "usefor";
	static final String KEY_CONTENT = "content";
	static final String KEY_ITEM = "item";
	
	/**
	 * Local favourites store, opened and closed around each use; entries are read by index through
	 * getcd, getitem and getid, with getidmax() as the index bound.
	 */
	Database_hobby database_hobby = new Database_hobby(this);	
	
 	BinderData_product adapter_product;
	
 	int colortoolbar;

	/**
	 * Rows currently on screen; each response replaces it with a new list, and the click and swipe
	 * handlers read it when they fire, so they always see the latest response.
	 */
	List<HashMap<String, String>> data_product;
    
    /**
     * Products parsed from the latest response, before they are turned into row maps.
     */
    ArrayList<Product> arrayProduct;
    
    /**
     * Both the favourites view and the search fetch this same full list and do all filtering on
     * the device.
     */
    String urlGetData_product = "http://shop.example/shoponline/getdata_product.php";
 
	TextView tv;
	
	Database_color dbcolor;

	/**
	 * Created in onCreate before the first fetch and stopped in onDestroy.
	 */
	RequestQueue requestQueue;

	@Override
	    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.hobby);
	    
	    // Lấy đến ActionBar
		abar = getSupportActionBar();
		
        FloatingActionButton fab = findViewById(R.id.fab);
         
        // The floating button opens MainActivity with the extra "ch" set to "0".
        fab.setOnClickListener(new View.OnClickListener() {
  
        	@Override
			public void onClick(View v) {
				
    			Intent i = new Intent();
 		    	Bundle bd = new Bundle();
 		    	bd.putString("ch", "0");
 				i.setClass(Activity_Hobby.this,MainActivity.class);
 				i.putExtras(bd);
 				
 				startActivity(i);
        	}
         }
        );	    
        // The queue has to exist before showlistview adds its request to it.
        requestQueue = Volley.newRequestQueue(this);
        showlistview();
        
        // Relies on lv having been found by showlistview just before; the rows themselves arrive
        // later, in the response callback.
        setSwipeListView();
	}
	/**
	 * Loads the favourites: fetches every product, keeps those saved in the favourites store, then
	 * fills the list and the count text.
	 */
	public void showlistview(){
		gettoolbar("favorite");
		tv = findViewById(R.id.tv1);
		
		
		lv=findViewById(R.id.list);
		
		arrayProduct = new ArrayList<Product>();
		
		// The request runs off the main thread; everything below in onResponse runs later on the
		// main thread, after this method has returned.
		requestQueue.add(new JsonArrayRequest(Request.Method.GET, urlGetData_product, null, 
				new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
 				arrayProduct.clear();
                for (int i = 0; i < response.length(); i++) {
                    // A malformed or incomplete product object only skips that product and shows a
                    // toast; the loop goes on with the next index.
                    try {
                        JSONObject object = response.getJSONObject(i);
                        Product st = new Product(object.getInt("Id"), 
                        		object.getString("Title"),
                        		object.getDouble("Oricost"),
                        		object.getDouble("Price"),
                        		object.getString("Linkanh"),
                        		object.getInt("Click"),
                        		object.getString("Category"),
                        		object.getString("Currency"),
                        		object.getString("Productlink"),
                        		object.getString("Usefor"),
                        		object.getString("Content"));
                        arrayProduct.add(st);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_Hobby.this, "Lỗi 1", Toast.LENGTH_SHORT).show();
                    }
                }
                 
    			data_product = new ArrayList<HashMap<String,String>>();
    			
                // With an empty response the database is never opened and the list stays empty.
                if (arrayProduct.size() != 0) {
                	// keep only the products saved as favorites
         			database_hobby.open();
         			
         			if (database_hobby.getData() != "") {	              				
    					for (int i = 0; i < arrayProduct.size(); i++) {
    	     				// Stops at the first favourite with the same title, so a product saved
    	     				// twice still shows once. For favourites [A, B, A] and products [A,
    	     				// C], the result is one row A, with its item taken from index 0.
    	     				for (int j = 0; j < database_hobby.getidmax(); j++) {
    							
    	     					if (arrayProduct.get(i).getTitle().equals(database_hobby.getcd(j))) {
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
    	     						// Only this view stores the favourite's item value; rows built
    	     						// by the search carry no item.
    	     						map.put(KEY_ITEM, database_hobby.getitem(j));
    	     						
    	     						data_product.add(map);
    	     						break;
    	     					}	
    	     				}	
    					}
    				}  
                } else data_product.clear(); 
                 
                database_hobby.close();
                
                if (data_product.size() != 0){
					// Shows "you have N favourite products", using the lower-cased product string
					// resource, or a no-favourites message when the list is empty.
					tv.setText("Bạn có " + data_product.size() + " " + getString(R.string.product).toLowerCase() + 
							" yêu thích");
				} else {
					tv.setText("Bạn không có sản phẩm yêu thích nào");
				}
                 
            	// A new adapter is built on every response instead of updating the old one.
            	adapter_product = new BinderData_product(Activity_Hobby.this,data_product);
            	lv.setAdapter(adapter_product);
                
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                    		long id) {
                    	Intent i = new Intent();
                    	i.setClass(Activity_Hobby.this, Activity_Detail.class);
                    	Bundle bd = new Bundle();
                    	
                    	// Copies every field of the tapped row into the extras, using the same key
                    	// names, including "item".
                    	bd.putString("id", data_product.get(position).get(KEY_ID));
            			bd.putString("tieude", data_product.get(position).get(KEY_tieude)); // lay thong tin KEY_tieude
            			bd.putString("condition", data_product.get(position).get(KEY_CONDN));
            			bd.putString("tempc", data_product.get(position).get(KEY_TEMP_C));
            			bd.putString("icon", data_product.get(position).get(KEY_ICON)); // lay thong tin KEY_ICON
            			bd.putString("click", data_product.get(position).get(KEY_CLICK));
            			bd.putString("currency", data_product.get(position).get(KEY_CURRENCY));
            			bd.putString("category", data_product.get(position).get(KEY_CATEGORY));
            			bd.putString("productlink", data_product.get(position).get(KEY_PRODULINK));
            			bd.putString("usefor", data_product.get(position).get(KEY_USEFOR));
            			bd.putString("content", data_product.get(position).get(KEY_CONTENT));
            			bd.putString("item", data_product.get(position).get(KEY_ITEM));

            			i.putExtras(bd);
            			startActivity(i);
                    }
                });
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(Activity_Hobby.this, "Không tải được dữ liệu, kiểm tra kết nối internet", 
						Toast.LENGTH_SHORT).show();
			}	
		}));
		// Empties Volley's cache right after queueing, so stored responses are not kept between
		// fetches.
		requestQueue.getCache().clear();
	}
	
	/**
	 * Same fetch as showlistview, but a product is kept only if its title matches a favourite and
	 * its lower-cased title contains name. Name arrives already lower-cased from the search
	 * listener. An empty name matches every favourite, since contains("") is true.
	 */
	public void searchlistview(final String name){

		tv = findViewById(R.id.tv1);
		
 		lv=findViewById(R.id.list);
		
 		arrayProduct = new ArrayList<Product>();
   		
		// An older query's response, still due, would overwrite this one's.
		requestQueue.cancelAll(request -> true);
		requestQueue.add(new JsonArrayRequest(Request.Method.GET, urlGetData_product, null, 
				new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
 				arrayProduct.clear();
                
                // db data
    			database_hobby.open();
    			 
                // The favourites check is done once per response; if the store is empty, nothing
                // is kept at all.
                if (database_hobby.getData() != "") {
		 			 
                	for (int i = 0; i < response.length(); i++) {
   	                    try {
   	    	    			JSONObject object = response.getJSONObject(i);
   	    	    			
   	    	    			// favorite products whose title matches the query
   	                    	for (int j = 0; j < database_hobby.getidmax(); j++) {
   	     				
   	     				// Example: favourite "Ao Khoac" with query "ao" passes, because "ao khoac"
   	     				// contains "ao"; with query "quan" it is dropped.
   	     				if (object.getString("Title").equals(database_hobby.getcd(j))&&
   	     						object.getString("Title").toLowerCase().contains(name)) {
   	     					Product st = new Product(object.getInt("Id"), 
	   	    	    				object.getString("Title"),
	   	    	    				object.getDouble("Oricost"),
	   	    	    				object.getDouble("Price"),
	   	    	    				object.getString("Linkanh"),
	   	    	    				object.getInt("Click"),
	   	    	    				object.getString("Category"),
	   	    	    				object.getString("Currency"),
	   	    	    				object.getString("Productlink"),
	   	    	    				object.getString("Usefor"),
	   	    	    				object.getString("Content"));
   	                        arrayProduct.add(st);
   	     					// Stops after the first matching favourite so the product is added
   	     					// only once.
   	     					break;   	     					
   	     				}   	     				
       					}
    	    			     		                         
   	                    } catch (JSONException e) {
   	                        e.printStackTrace();
   	                        Toast.makeText(Activity_Hobby.this, "Lỗi 1", Toast.LENGTH_SHORT).show();
   	                    }
   	                }	
                }
                
                database_hobby.close();
                  
                // Converted after the database is closed; these maps have no KEY_ITEM entry.
                data_product = new ArrayList<HashMap<String,String>>();
                
                if (arrayProduct.size() != 0) {
                	                		
               		for (int k = 0; k < arrayProduct.size(); k++) {
               			HashMap<String, String> map = new HashMap<String, String>();
                        map.put(KEY_ID, String.valueOf(arrayProduct.get(k).getId()));
                        map.put(KEY_tieude, arrayProduct.get(k).getTitle());
                        map.put(KEY_CONDN, String.valueOf(arrayProduct.get(k).getPrice()));
                        map.put(KEY_TEMP_C, String.valueOf(arrayProduct.get(k).getOricost()));
                        map.put(KEY_ICON, arrayProduct.get(k).getLinkanh());
                        map.put(KEY_CLICK, String.valueOf(arrayProduct.get(k).getClick()));
                        
                        map.put(KEY_CURRENCY, arrayProduct.get(k).getCurrency());
                        map.put(KEY_CATEGORY, arrayProduct.get(k).getCategory());
                        map.put(KEY_PRODULINK, arrayProduct.get(k).getProductlink());
                        map.put(KEY_USEFOR, arrayProduct.get(k).getUsefor());
                        map.put(KEY_CONTENT, arrayProduct.get(k).getContent());
                        
                        
                        data_product.add(map);
               		}
                } else data_product.clear();
                      
                if (data_product.size() != 0){
                	// Shows "found N products", or a not-found message when nothing matched.
                	tv.setText("Tìm kiếm được " + data_product.size() + " " + 
                		getString(R.string.product).toLowerCase());
                } else {
                	tv.setText("Không tìm thấy " + getString(R.string.product).toLowerCase());
                }
                
                adapter_product = new BinderData_product(Activity_Hobby.this,data_product);
                lv.setAdapter(adapter_product);
                 
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                    		long id) {
                    	
                    	// Same extras as the favourites view except "item", which these rows lack,
                    	// so Activity_Detail gets no item for a searched row.
                    	Intent i = new Intent();
                    	i.setClass(Activity_Hobby.this, Activity_Detail.class);
                    	Bundle bd = new Bundle();
                    	
                    	bd.putString("id", data_product.get(position).get(KEY_ID));
            			bd.putString("tieude", data_product.get(position).get(KEY_tieude)); // lay thong tin KEY_tieude
            			bd.putString("condition", data_product.get(position).get(KEY_CONDN));
            			bd.putString("tempc", data_product.get(position).get(KEY_TEMP_C));
            			bd.putString("icon", data_product.get(position).get(KEY_ICON)); // lay thong tin KEY_ICON
            			bd.putString("click", data_product.get(position).get(KEY_CLICK));
            			bd.putString("currency", data_product.get(position).get(KEY_CURRENCY));
            			bd.putString("category", data_product.get(position).get(KEY_CATEGORY));
            			bd.putString("productlink", data_product.get(position).get(KEY_PRODULINK));
            			bd.putString("usefor", data_product.get(position).get(KEY_USEFOR));
            			bd.putString("content", data_product.get(position).get(KEY_CONTENT));
            			
            			i.putExtras(bd);
            			startActivity(i);
                    }
                });
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(Activity_Hobby.this, "Không tải được dữ liệu, kiểm tra kết nối internet", 
						Toast.LENGTH_SHORT).show();
			}	
		}));
		requestQueue.getCache().clear();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's worker threads when the activity goes away.
		requestQueue.stop();
	}

	// setup bar
	private void gettoolbar(String s) {
		
		dbcolor = new Database_color(this);
		dbcolor.open();
		 
		 // The colour is read from the highest index, getidmax()-1; with an empty store the
		 // default text_blue is used. The stored value is treated as a colour resource id below.
		 if (dbcolor.getData() != "") 
			 colortoolbar = dbcolor.getcd(dbcolor.getidmax()-1); 
		 else 
			 colortoolbar = R.color.text_blue;		
		 
		 dbcolor.close();
		 
		Window window = getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		
		// finally change the color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor exists only from API 21, hence the version check.
			window.setStatusBarColor(ContextCompat.getColor(this, colortoolbar));
		}
		
		abar.setBackgroundDrawable(getResources().getDrawable(colortoolbar));
		
		LayoutInflater mInflater = getLayoutInflater();
        View view = mInflater.inflate(R.layout.action_bar_home, null);

        //Tạo kiểu canh lề hiển thị cho view
        //Có thể thay Gravity.CENTER bằng Gravity.LEFT hay Gravity.RIGHT
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView mTitleTextView = view.findViewById(R.id.actionbar_textview);
		// s is looked up as a string resource name at run time; a name with no resource makes
		// getIdentifier return 0, and getString then throws. The HTML font tag is rendered through
		// Html.fromHtml.
		String title = "<font face=\"serif\">" +
				getString(getResources().getIdentifier(s, "string", getPackageName())).toUpperCase() +
				"</font>";
		mTitleTextView.setText(Html.fromHtml(title));
        abar.setCustomView(view, params);

        //Cho phép hiển thị customView
        abar.setDisplayShowCustomEnabled(true);

        // Hides the default title so only the custom view is shown.
        abar.setDisplayShowTitleEnabled(false);

        abar.setIcon(R.color.colorPrimary);
        abar.setHomeButtonEnabled(true); //true để có thể bắt sự kiện click trên icon
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu_sothich, menu);
	    
	    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	    SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

	    searchView.setQueryHint(getString(getResources().getIdentifier("search", "string", 
	    		getPackageName())));
	    
	    // Filters on every keystroke rather than on submit; returning false from submit leaves
	    // submit handling to the SearchView.
	    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Lower-cased to match the lower-cased titles compared in searchlistview.
				newText = newText.toLowerCase(); 
				searchlistview(newText);
				return true;
			}
	    	
	    });
	    
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

		// Only delete_all is handled here; every item still goes on to the superclass.
		if (item.getItemId() == R.id.delete_all) {
			showPopupDialog();
		}
		
		return super.onOptionsItemSelected(item);

    }
	
	/**
	 * Asks for confirmation before erasing every favourite; on confirm it clears the store and
	 * reloads the list from the server.
	 */
	private void showPopupDialog() {
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // The title, guide text and button labels are resource ids found by name at run time.
        builder.setTitle(getResources().getIdentifier("delete_all", "string", getPackageName()));
        builder.setIcon(R.drawable.remove);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        
        View addView = LayoutInflater.from(this).inflate(R.layout.input_user_name, null);
        builder.setView(addView);
        
        final AlertDialog alertDialog = builder.create();
        
        alertDialog.show();
        
        TextView tvguide = addView.findViewById(R.id.tv1);
		tvguide.setText(getResources().getIdentifier("delete_guide", "string", getPackageName()));
		
        Button btnaccept = addView.findViewById(R.id.button_deleteall);
        btnaccept.setText(getResources().getIdentifier("deleteall", "string", getPackageName()));
		btnaccept.setAllCaps(true);
        btnaccept.setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
            	
            	database_hobby.open();
            	database_hobby.DeleteAll();
            	database_hobby.close();
            	
            	alertDialog.cancel();
            	
            	// Reloads through a new network fetch, which now finds no favourites.
            	showlistview();
           }
        });
        
        Button btncancel = addView.findViewById(R.id.button_exit);
        btncancel.setText(getResources().getIdentifier("exit", "string", getPackageName()));
		btncancel.setAllCaps(true);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	alertDialog.cancel();
            }
        });
    }
	
	/**
	 * Adds a delete action to every swiped row and, on tap, asks for confirmation before removing
	 * that product from the favourites store.
	 */
	private void setSwipeListView() {
		// step 1. create a MenuCreator
				SwipeMenuCreator creator = new SwipeMenuCreator() {

				    @Override
				    public void create(SwipeMenu menu) {
				        // create "delete" item
				        SwipeMenuItem deleteItem = new SwipeMenuItem(
				                Activity_Hobby.this);
				        
				        // One red delete item, 200 wide, with bin icon and grey title, is added to
				        // each row's swipe menu.
				        deleteItem.setBackground(new ColorDrawable(getResources().getColor(
				        		R.color.text_red)));
				        
				        deleteItem.setWidth(200);
				        
				        deleteItem.setIcon(R.drawable.ic_bin);
				        
				        deleteItem.setTitle(getResources().getIdentifier("delete", "string", 
				        		getPackageName()));
				        
				        deleteItem.setTitleSize(14);
				        
				        deleteItem.setTitleColor(
				        		getResources().getColor(R.color.text_grey));
				        
				        // add to menu
				        menu.addMenuItem(deleteItem);
				        
				    }
				};
				
				adapter_product = new BinderData_product(Activity_Hobby.this,data_product);
				
				// set creator
				lv.setMenuCreator(creator);
				
				// set menu item click listener
            	lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

						// The row position indexes the shown list, data_product.
						AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Hobby.this);
						        
				        builder.setTitle(getResources().getIdentifier("viewordelete", "string", 
				        		getPackageName()));
				        builder.setIcon(R.drawable.erase1);
				        builder.setCancelable(false);
				        
				        View addView = LayoutInflater.from(Activity_Hobby.this).inflate(
				        		R.layout.input_user_name, null);
				        
				        builder.setView(addView);
				        
				        final AlertDialog alertDialog = builder.create();
				 
				        alertDialog.show();
				        
				        Button btnaccept = addView.findViewById(R.id.button_deleteall);
				        btnaccept.setText(getResources().getIdentifier("delete", "string", 
				        		getPackageName()));
						btnaccept.setAllCaps(true);
				        btnaccept.setOnClickListener(new View.OnClickListener() {
				        	
				            @Override
				            public void onClick(View v) {
				            	
				            	database_hobby.open();
				            	// Deletes the favorites saved under the swiped row's title.
				            	for (int j = database_hobby.getidmax() - 1; j >= 0; j--) {
				            		if (database_hobby.getcd(j).equals(data_product.get(position).get(KEY_tieude))) {
				            			database_hobby.DeleteDb(database_hobby.getid(j));
				            		}
				            	}
				            	
				            	alertDialog.cancel();
				            	
				            	// Reloads from the server so the removed product disappears and
				            	// the count text is updated.
				            	showlistview();
				           }
				        });
				        
				        Button btncancel = addView.findViewById(R.id.button_exit);
				        btncancel.setText(getResources().getIdentifier("exit", "string", 
				        		getPackageName()));
						btncancel.setAllCaps(true);
				        btncancel.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	alertDialog.cancel();
				            }
				        });
				        
							// Returning true tells the swipe list the menu click was handled.
							return true;
					}
				});
	}
}
