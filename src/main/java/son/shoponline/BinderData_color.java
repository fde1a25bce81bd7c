/*
 * Adapter that draws each map in padataCollection as a list_row_color row: the KEY_tieude text
 * plus an image whose background is the resource id stored under KEY_Color. Recycled rows reuse
 * their ViewHolder, kept in the view's tag.
 */
package son.shoponline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;

public class BinderData_color extends BaseAdapter{
	List <HashMap<String, String>> padataCollection;	
	
	ViewHolder holder;
	
	LayoutInflater inflater;
	
	static final String KEY_tieude = "tieude";
	static final String KEY_ICON = "icon";
	static final String KEY_Color = "color";
	static final String KEY_ARR = "arrow";
	
	public BinderData_color(){
	}
	
	public BinderData_color(FragmentActivity activity, List < HashMap < String,
			String >> arraylist) {
	    this.padataCollection = arraylist;
	    // The inflater comes from the passed activity; the list is kept as given, not copied.
	    inflater = (LayoutInflater) activity
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
 
	@Override
	public int getCount() {
	    return padataCollection.size();
	}
 
	@Override
	public Object getItem(int position) {		
	    // Item and id are not used; rows are reached only through padataCollection by position.
	    return null;
	}
 
	@Override
	public long getItemId(int position) {		
	    return 0;
	}
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    View vi = convertView;
	    
		// A new row is inflated only when there is none to recycle; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {	
	    	vi = inflater.inflate(R.layout.list_row_color, null);
	    	
     	    holder = new ViewHolder();
 
     	    holder.tvtieude = vi.findViewById(R.id.tvtieude);
 	        holder.imageview = vi.findViewById(R.id.list_image);
 	        holder.tvarrow = vi.findViewById(R.id.arrow);
 	        
              vi.setTag(holder);
       } else
             holder = (ViewHolder) vi.getTag();
              
		 holder.tvtieude.setText(padataCollection.get(position).get(KEY_tieude));		 
		 // The KEY_Color value must be integer text naming a resource; anything else makes
		 // Integer.valueOf throw NumberFormatException.
		 holder.imageview.setBackgroundResource(Integer.valueOf(padataCollection.get(position).get(KEY_Color)));
		
	    return vi;
	}
 
	static class ViewHolder {
		 
	    TextView tvtieude;
	    ImageView imageview;
	    ImageView tvarrow;	
 	}
}
