/*
 * Feeds a ListView of retail purchase records. Each row is built from list_retail_history and
 * shows the purchase date, location name, outlet (client) name and fee. getCount and getItem read
 * the list given to the constructor. getView recycles rows through a ViewHolder kept in each row's
 * tag, so the lookups run once per inflated row.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.PurchaseHistoryMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class PurchaseHistoryAdp extends BaseAdapter {
    Config config=null;
    ArrayList<PurchaseHistoryMdl> dataPurchaseHistory;
    ArrayList<PurchaseHistoryMdl> dataPurchaseHistoryList;
    private LayoutInflater inflater;
    Context ctx;

    /**
     * dataPurchaseHistory is the caller's own list, so changes to it appear after
     * notifyDataSetChanged. dataPurchaseHistoryList is a separate copy of its elements, taken
     * here.
     */
    public PurchaseHistoryAdp(Context ctx, ArrayList<PurchaseHistoryMdl> dataPurchaseHistory) {
        this.inflater =  LayoutInflater.from(ctx);
        this.ctx = ctx;
        config=new Config(this.ctx);
        this.dataPurchaseHistory = new ArrayList<PurchaseHistoryMdl>();
        this.dataPurchaseHistory.clear();
        this.dataPurchaseHistory = dataPurchaseHistory;
        this.dataPurchaseHistoryList = new ArrayList<PurchaseHistoryMdl>();
        this.dataPurchaseHistoryList.addAll(dataPurchaseHistory);
    }
    @Override
    public int getCount() {
        return dataPurchaseHistory.size();
    }

    /**
     * Returns the record's retail ID, not the model, so callers of getItem must cast to that ID's
     * type.
     */
    @Override
    public Object getItem(int position) {
        return dataPurchaseHistory.get(position).getRetailID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * getView looks up only txtOutletName, txtDate, txtLoc and txtFee. txtPrevAmt and txtCurAmt
     * stay null and need a findViewById before any use.
     */
    class ViewHolder {
        TextView txtOutletName;
        TextView txtPrevAmt;
        TextView txtCurAmt;
        TextView txtDate;
        TextView txtLoc;
        TextView txtFee;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row must be inflated and its holder tagged; otherwise the
        // tagged holder from an earlier bind is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_retail_history, parent, false);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtLoc = (TextView) convertView.findViewById(R.id.txtLocation);
            holder.txtOutletName=(TextView)convertView.findViewById(R.id.txtOutletName);
            holder.txtFee = (TextView) convertView.findViewById(R.id.txtFee);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtDate.setText(dataPurchaseHistory.get(position).getRetailDate());
        holder.txtLoc.setText(dataPurchaseHistory.get(position).getLocName());
        holder.txtOutletName.setText(dataPurchaseHistory.get(position).getClientName());
        // The fee text is "RM " followed by the value of getRetailFee().
        holder.txtFee.setText("RM "+dataPurchaseHistory.get(position).getRetailFee());

        return convertView;
    }





}
