/*
 * Renders product rows in list_row with a title, a formatted current price, a struck-out original
 * price with its discount percentage, and a Picasso-loaded image. getView recycles rows through a
 * ViewHolder tag and reads both prices as numeric strings from the row's map. It then derives the
 * discount and formats both prices by the row's currency, using doubleToStringNoDecimal for the
 * numbers. The original price goes through Html.fromHtml so its font, strike and bold tags are
 * rendered.
 */
package son.shoponline;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BinderData_product extends BaseAdapter{


    /**
     * Each map must hold numeric strings under condition (current price) and tempc (original
     * price), plus currency, tieude and icon.
     */
    List<HashMap<String, String>> padataCollection;
    LayoutInflater inflater;

    static final String KEY_tieude = "tieude";
    static final String KEY_CONDN = "condition";
    static final String KEY_ICON = "icon";
    static final String KEY_ARR = "arrow";
    static final String KEY_TEMP_C = "tempc";
    static final String KEY_CURRENCY = "currency";

    ViewHolder holder;

    public BinderData_product(){

    }

    public BinderData_product(FragmentActivity ct, List<HashMap<String, String>> padataCollection){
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
            holder.tvTieude = rowView.findViewById(R.id.tvtieude);
            holder.tvPrice = rowView.findViewById(R.id.tvprice);
            holder.tvOricost =  rowView.findViewById(R.id.tvoricost);
            holder.tvProductImage = rowView.findViewById(R.id.list_image);
            holder.tvarrow =  rowView.findViewById(R.id.arrow);
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder)rowView.getTag();
        }
        String currentPrice = padataCollection.get(position).get(KEY_CONDN);
        String originalPrice = padataCollection.get(position).get(KEY_TEMP_C);
        // The discount percent is (original − current) / original × 100, truncated toward zero by
        // the int cast: 200000 and 150000 give 25, and 300 and 200 give 33. Both prices must parse
        // as numbers even for an unknown currency, because this runs before the switch.
        String discountDegree = String.valueOf((int) ((Double.parseDouble(originalPrice) - Double.parseDouble(currentPrice)) / Double.parseDouble(originalPrice) * 100));
        String currency = padataCollection.get(position).get(KEY_CURRENCY);
        switch (currency){
            // Example: 150000 formats as 150,000 and ends up as 150.000đ, and the original price
            // gets the same treatment inside the strike-through markup, followed by the red
            // discount.
            case "đ":
                    // dong prices use dots as thousands separators
                    currentPrice = doubleToStringNoDecimal(Double.parseDouble(currentPrice)).replace(",",".") + currency;
                    originalPrice = "<font color=\"black\"><strike>"+ doubleToStringNoDecimal(Double.parseDouble(originalPrice)).replace(",",".") + currency +"</strike></font><b><font color=\"red\"> (-"+ discountDegree + "%)</font></b>";
                    break;
            case "USD":
                    // USD keeps the US comma grouping and appends the code with no space, so
                    // 1234.5 becomes 1,234.5USD.
                    currentPrice = doubleToStringNoDecimal(Double.parseDouble(currentPrice)) + currency;
                    originalPrice = "<font color=\"black\"><strike>"+ doubleToStringNoDecimal(Double.parseDouble(originalPrice)) + currency +"</strike></font><b><font color=\"red\"> (-"+ discountDegree + "%)</font></b>";
                    break;
            // Any other currency value replaces both prices with that value itself.
            default:
                    currentPrice = currency;
                    originalPrice = currency;
                    break;
        }
        holder.tvPrice.setText(currentPrice);
        holder.tvOricost.setText(Html.fromHtml(originalPrice));
        holder.tvTieude.setText(padataCollection.get(position).get(KEY_tieude));

        Picasso.get().load("http://images.example/shoponline/"+padataCollection.get(position).get(KEY_ICON)).into(holder.tvProductImage);

        return rowView;
    }

    /**
     * Formats with US symbols, grouping every three digits and keeping up to two decimals, so 1500
     * gives 1,500 and 1234.567 gives 1,234.57.
     */
    public static String doubleToStringNoDecimal(double d) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.##");
        return formatter.format(d);
    }

   static class ViewHolder{
        TextView tvTieude;
        TextView tvPrice;
        TextView tvOricost;
        ImageView tvProductImage;
        ImageView tvarrow;
        ImageView imageview;
    }
}
