/*
 * Turns a list of string maps into rows of the list_row layout, each showing a title, a count with
 * a fixed suffix and a remote image. The constructor keeps the list by reference and takes an
 * inflater from the activity. getCount reports the list's size. getView inflates a row only when
 * no recycled one is offered, caches the child views in a ViewHolder kept as the row's tag, then
 * fills them from the map at that position.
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

public class BinderData_mainmenu extends BaseAdapter{
    /**
     * One map per row, read by getView under the keys tieude, condition and icon.
     */
    List<HashMap<String, String>> padataCollection;
    LayoutInflater inflater;

    static final String KEY_tieude = "tieude";
    static final String KEY_CONDN = "condition";
    static final String KEY_ICON = "icon";
    static final String KEY_ARR = "arrow";


    ViewHolder holder;

    public BinderData_mainmenu(){

    }

    public BinderData_mainmenu(FragmentActivity ct, List<HashMap<String, String>> padataCollection){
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
        // Inflation and findViewById run only for new rows; a recycled row brings its holder back
        // through getTag.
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
        holder.tvAmount.setText(padataCollection.get(position).get(KEY_CONDN) + " mục");
        // The product list also uses list_row and shows the old price in this field, so here it is
        // always blanked.
        holder.tvOricost.setText("");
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
