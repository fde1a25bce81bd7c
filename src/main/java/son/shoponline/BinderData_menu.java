/*
 * Binds a list of string maps to list_row rows showing a title, an amount with a fixed suffix and
 * an image fetched by Picasso. getCount gives the list size and getView reuses the view it is
 * handed when it can. New rows are inflated and their children cached in a ViewHolder set as the
 * tag, while recycled rows read that tag back. In both cases every field is rewritten from the map
 * at the position.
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

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class BinderData_menu extends BaseAdapter{
    List<HashMap<String, String>> padataCollection;
    LayoutInflater inflater;

    static final String KEY_tieude = "tieude";
    static final String KEY_CONDN = "condition";
    static final String KEY_ICON = "icon";
    static final String KEY_ARR = "arrow";


    /**
     * Reassigned on each getView call, so after binding it points at the holder of the last row
     * bound.
     */
    ViewHolder holder;

    public BinderData_menu(){

    }

    /**
     * Only this constructor sets the list and inflater; after the empty one, getCount and getView
     * have nothing to read.
     */
    public BinderData_menu(FragmentActivity ct, List<HashMap<String, String>> padataCollection){
        this.padataCollection = padataCollection;
        inflater = (LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return padataCollection.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if(rowView==null){
            rowView = inflater.inflate(R.layout.list_row, null);
            holder = new ViewHolder();
            holder.tvCategory = rowView.findViewById(R.id.tvtieude);
            holder.tvAmount = rowView.findViewById(R.id.tvprice);
            holder.tvOricost = rowView.findViewById(R.id.tvoricost);
            holder.tvImagelink = rowView.findViewById(R.id.list_image);
            holder.tvarrow = rowView.findViewById(R.id.arrow);
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder)rowView.getTag();
        }

        holder.tvCategory.setText(padataCollection.get(position).get(KEY_tieude));
        holder.tvAmount.setText(padataCollection.get(position).get(KEY_CONDN) + " sản phẩm");
        holder.tvOricost.setText("");

        // The image address is a fixed base joined to the row's icon value; Picasso loads it in
        // the background into the cached ImageView.
        Picasso.get().load("http://images.example/shoponline/"+padataCollection.get(position).get(KEY_ICON)).into(holder.tvImagelink);

        return rowView;
    }
    static class ViewHolder{
        TextView tvCategory;
        TextView tvAmount;
        TextView tvOricost;
        ImageView imageview;
        ImageView tvImagelink;
        ImageView tvarrow;

    }
}
