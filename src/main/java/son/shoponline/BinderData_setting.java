/*
 * Lists settings entries, one string map per row, in the list_row_setting layout showing only the
 * title, while the second text is always cleared. Besides the standard adapter methods, getid and
 * gettd return the id and title strings of the map at a given position.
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

public class BinderData_setting extends BaseAdapter{
    List<HashMap<String, String>> padataCollection;
    LayoutInflater inflater;

    static final String KEY_TD = "tieude";
    static final String KEY_ID = "id";
    
    ViewHolder holder;

    public BinderData_setting(){

    }

    public BinderData_setting(FragmentActivity ct, List<HashMap<String, String>> padataCollection){
        this.padataCollection = padataCollection;
        inflater = (LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return padataCollection.size();
    }

    /**
     * Returns null if that map has no id key; a position outside the list makes List.get throw.
     */
    public String getid(int position) {
        return padataCollection.get(position).get(KEY_ID);
    }
    
    public String gettd(int position) {
        return padataCollection.get(position).get(KEY_TD);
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
        // A fresh row is inflated and its two text views and arrow are cached in the tag; recycled
        // rows reuse that holder.
        if(rowView==null){
            rowView = inflater.inflate(R.layout.list_row_setting, null);
            holder = new ViewHolder();
            holder.tieude = rowView.findViewById(R.id.tvtieude);
            holder.chuyende = rowView.findViewById(R.id.tvchuyende);
            holder.tvarrow = rowView.findViewById(R.id.arrow);
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder)rowView.getTag();
        }
        holder.tieude.setText(padataCollection.get(position).get(KEY_TD));

        holder.chuyende.setText("");

        return rowView;
    }
    static class ViewHolder{
        TextView tieude;
        TextView chuyende;
        ImageView tvarrow;

    }
}
