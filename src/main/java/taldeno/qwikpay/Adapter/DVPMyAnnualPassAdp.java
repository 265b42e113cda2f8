/*
 * Supplies annual-pass records to an Android list or spinner widget, and the mode string given to
 * the constructor picks one of two row layouts. The constructor keeps the caller's list as the
 * live data source and copies its elements into a second list. getCount, getItem and getView all
 * read the live list, so changes the caller makes to it show up once the widget is notified.
 * getView inflates a row only when no recycled one is offered, caches its text views in a
 * ViewHolder stored as the row's tag, and refills them on every call.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.DVPMyAnnualPassMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class DVPMyAnnualPassAdp extends BaseAdapter {

    private LayoutInflater inflater;
    ArrayList<DVPMyAnnualPassMdl> dataMyAnnualPass;
    ArrayList<DVPMyAnnualPassMdl> dataMyAnnualPassList;
    Context ctx = null;
    Config config = null;

    /**
     * Compared with case-sensitive equals against "List" and "Spinner"; it fixes both the layout
     * getView inflates and the fields it fills, and since it is set only in the constructor, every
     * row of one adapter uses the same mode.
     */
    String type = "";

    public DVPMyAnnualPassAdp(Context ctx, ArrayList<DVPMyAnnualPassMdl> data, String type){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.type = type;

        config = new Config(ctx);

        dataMyAnnualPass = new ArrayList<DVPMyAnnualPassMdl>();
        dataMyAnnualPass.clear();
        // The adapter now reads the caller's own list object, replacing the empty list created
        // just above.
        dataMyAnnualPass = data;
        dataMyAnnualPassList = new ArrayList<DVPMyAnnualPassMdl>();
        // This is a snapshot holding the same element objects as at construction; later adds or
        // removes on the caller's list do not reach it.
        dataMyAnnualPassList.addAll(data);
    }

    class ViewHolder {
        TextView txtEntryRemain, txtCurEntryBalCoin, txtExpiryDate, txtCoinType;
    }

    @Override
    public int getCount() {
        {
            return dataMyAnnualPass.size();
        }
    }
    @Override
    public Object getItem(int position) {
        // getItem hands back the record's map ID, not the record, so callers must treat the result
        // as that ID.
        return dataMyAnnualPass.get(position).getMapID();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // In Spinner mode only txtCoinType is looked up, and it is bound to the txtDurationFee
        // view of the spinner layout.
        if (convertView == null) {
            holder = new ViewHolder();
            if(type.equals("List")){
                convertView = inflater.inflate(R.layout.list_my_annual_pass_dvp, parent, false);
                holder.txtEntryRemain = (TextView) convertView.findViewById(R.id.txtEntryRemain);
                holder.txtCurEntryBalCoin = (TextView) convertView.findViewById(R.id.txtCurEntryBalCoin);
                holder.txtExpiryDate = (TextView) convertView.findViewById(R.id.txtExpiryDate);
                holder.txtCoinType = (TextView) convertView.findViewById(R.id.txtCoinType);
            } else if(type.equals("Spinner")){
                convertView = inflater.inflate(R.layout.two_value_list_spinner, parent, false);
                holder.txtCoinType = (TextView) convertView.findViewById(R.id.txtDurationFee);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(type.equals("List")){
            // Values are joined to a suffix by string concatenation; for example, 5 remaining
            // entries shows as "5 entries" and a balance of 20 as "20 coins".
            holder.txtEntryRemain.setText(dataMyAnnualPass.get(position).getMapEntryRemain() + " entries");
            holder.txtCurEntryBalCoin.setText(dataMyAnnualPass.get(position).getMapBalCoinCurEntry() + " coins");
            holder.txtExpiryDate.setText(dataMyAnnualPass.get(position).getMapExpiryDate());
            holder.txtCoinType.setText(dataMyAnnualPass.get(position).getMapCoinTypeName());
        } else if(type.equals("Spinner")){
            // Spinner rows show getMapCoinType, while List rows show getMapCoinTypeName.
            holder.txtCoinType.setText(dataMyAnnualPass.get(position).getMapCoinType());
        }

        return convertView;
    }


}
