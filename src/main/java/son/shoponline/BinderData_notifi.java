/*
 * Shows a list of notifications, one string map per row, in the list_row_notifi layout with a
 * title and a sending date after a fixed label. getView inflates a row only when none is recycled
 * and keeps its child views in a ViewHolder tag. On every call it rewrites the texts and hides the
 * arrow, so reused rows never keep content from an earlier position.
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

public class BinderData_notifi extends BaseAdapter{



    List<HashMap<String, String>> padataCollection;
    LayoutInflater inflater;

    /**
     * Rows are read by the keys title and dates, unlike the tieude and condition keys of the other
     * adapters.
     */
    static final String KEY_tieude = "title";
    static final String KEY_Dates = "dates";
    static final String KEY_Link = "linknotifi";
    ViewHolder holder;

    public BinderData_notifi(){

    }

    public BinderData_notifi(FragmentActivity ct, List<HashMap<String, String>> padataCollection){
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
            rowView = inflater.inflate(R.layout.list_row_notifi, null);
            holder = new ViewHolder();
            holder.tvCategory = rowView.findViewById(R.id.tvtieude);
            holder.tvAmount = rowView.findViewById(R.id.tvprice);
            holder.tvOricost = rowView.findViewById(R.id.tvoricost);
            holder.tvarrow = rowView.findViewById(R.id.arrow);
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder)rowView.getTag();
        }
        holder.tvCategory.setText(padataCollection.get(position).get(KEY_tieude));
        // A missing dates entry shows as the label followed by the word null, since string
        // concatenation turns a null value into that text.
        holder.tvAmount.setText("Ngày gửi: "+padataCollection.get(position).get(KEY_Dates));
        holder.tvOricost.setText("");
        holder.tvarrow.setVisibility(View.GONE);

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
