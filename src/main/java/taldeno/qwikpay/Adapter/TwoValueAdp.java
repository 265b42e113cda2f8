/*
 * Backs a searchable spinner or list of code/name pairs, showing each pair's display value.
 * dataTwoValue is the caller's own list, and it is what getCount and getView read.
 * dataTwoValueList is a full snapshot taken at construction, and every search filters from it. The
 * Filter from getFilter and filterData both clear and refill dataTwoValue in place, so the
 * caller's list changes too.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class TwoValueAdp extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    Config config = null;
    Context ctx;

    ArrayList<TwoValueMdl> dataTwoValue = null, dataTwoValueList = null;

    public TwoValueAdp(Context ctx, ArrayList<TwoValueMdl> t){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);
        this.dataTwoValue = new ArrayList<>();
        this.dataTwoValue.clear();
        this.dataTwoValue = t;

        this.dataTwoValueList = new ArrayList<>();
        this.dataTwoValueList.addAll(t);
    }

    @Override
    public int getCount() {
        return dataTwoValue.size();
    }

    @Override
    public Object getItem(int position) {
        // The Filter's convertResultToString calls toString on items, so returning the display
        // string here makes a picked item read as its display value.
        return dataTwoValue.get(position).getDisplayValue();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH = null;
        if (convertView == null) {
            vH = new ViewHolder();

            convertView = inflater.inflate(R.layout.two_value_list_spinner, parent, false);
            vH.txtDurationFee = (TextView)convertView.findViewById(R.id.txtDurationFee);

            convertView.setTag(vH);
        }else{
            vH = (ViewHolder) convertView.getTag();
        }

        vH.txtDurationFee.setText(dataTwoValue.get(position).getDisplayValue());
        return convertView;
    }

    class ViewHolder {
        TextView txtDurationFee;
    }

    @Override
    public Filter getFilter(){
        return new Filter(){
            @Override
            public String convertResultToString(Object resultValue){
                return resultValue.toString();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint){
                FilterResults results = new FilterResults();

                ArrayList<TwoValueMdl> filtered = new ArrayList<>();

                // Case-insensitive prefix match: with "al", "Alpha" matches but "Beta Alpha" does
                // not. A null constraint leaves values unset and the count at zero.
                if(constraint != null){
                    for(TwoValueMdl mdl : dataTwoValueList){
                        if(mdl.getDisplayValue().toLowerCase().startsWith(constraint.toString().toLowerCase()))
                            filtered.add(mdl);
                    }
                    results.values = filtered;
                    results.count = filtered.size();

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results){
                // Runs after performFiltering; the visible list is cleared first, so each branch
                // decides what to refill.
                dataTwoValue.clear();
                if((results != null) && (results.count>0)){
                    for(Object object : (List)results.values){
                        if(object instanceof TwoValueMdl){
                            dataTwoValue.add((TwoValueMdl)object);
                        }
                    }
                    notifyDataSetChanged();
                }else if(constraint == null){
                    // Only a null constraint restores the full snapshot, and it signals
                    // invalidation rather than a change; zero matches for a non-null constraint
                    // fall to the else branch and leave the list empty.
                    dataTwoValue.addAll(dataTwoValueList);
                    notifyDataSetInvalidated();
                }else{
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Substring search separate from the Filter: an empty query restores every item sorted by
     * display value ignoring case, while a non-empty query keeps snapshot order. With "ta", "Beta"
     * and "Tango" match but "Alpha" does not. A null query throws on toLowerCase.
     */
    public void filterData(String query){
        query = query.toLowerCase();

        Log.v("loc", String.valueOf(dataTwoValue.size()));
        dataTwoValue.clear();
        if(query.isEmpty()){
            dataTwoValue.addAll(dataTwoValueList);
            Collections.sort(dataTwoValue, new Comparator<TwoValueMdl>() {
                @Override
                public int compare(TwoValueMdl o1, TwoValueMdl o2) {
                    return o1.getDisplayValue().compareToIgnoreCase(o2.getDisplayValue());
                }
            });
            notifyDataSetChanged();
        }else{
            for(TwoValueMdl tMdl : dataTwoValueList){
                if(tMdl.getDisplayValue().toLowerCase().contains(query)){
                    dataTwoValue.add(tMdl);
                }
            }
            notifyDataSetChanged();
        }
        Log.v("loc", String.valueOf(dataTwoValue.size()));
    }
}
