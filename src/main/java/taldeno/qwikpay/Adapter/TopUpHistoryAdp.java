/*
 * Shows top-up history as list rows of date, amount and channel details, taking values from the
 * caller's list of top-up models. getItem gives the top-up ID, and row views are recycled through
 * a holder kept in the view tag.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.TopUpHistoryMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class TopUpHistoryAdp extends BaseAdapter {
    private LayoutInflater inflater;
    Config config = null;
    Context ctx;

    ArrayList<TopUpHistoryMdl> dataTopUpHistory;
    ArrayList<TopUpHistoryMdl> dataTopUpHistoryList;

    public TopUpHistoryAdp(Context ctx, ArrayList<TopUpHistoryMdl> th){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);
        this.dataTopUpHistory = new ArrayList<>();
        this.dataTopUpHistory.clear();
        // Reads from the caller's list directly, so edits to it show once the adapter is notified;
        // the copy below is fixed at construction.
        this.dataTopUpHistory = th;

        this.dataTopUpHistoryList = new ArrayList<>();
        this.dataTopUpHistoryList.addAll(th);
    }
    @Override
    public int getCount() {
        return dataTopUpHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return dataTopUpHistory.get(position).getTopupID();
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
            convertView = inflater.inflate(R.layout.list_top_up_history, parent, false);
            vH.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            vH.txtAmt = (TextView) convertView.findViewById(R.id.txtAmount);
            vH.txtChannel = (TextView) convertView.findViewById(R.id.txtChannel);

            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }

        vH.txtDate.setText(dataTopUpHistory.get(position).getTopupDate());
        // The amount is concatenated as returned, with no formatting, so a value of 12.5 shows as
        // "RM 12.5", not "RM 12.50".
        vH.txtAmt.setText("RM " + dataTopUpHistory.get(position).getTopupAmt());
        // For channel "A", type "B" and source "C" this gives "A (B - C)"; a null field appears as
        // the text "null" through string concatenation.
        vH.txtChannel.setText(dataTopUpHistory.get(position).getTopupChannel() + " (" + dataTopUpHistory.get(position).getTopupType() + " - " + dataTopUpHistory.get(position).getTopupSource() +")");
        return convertView;
    }
    class ViewHolder {
        TextView txtDate, txtAmt, txtChannel, txtPrevBal, txtCurBal;
    }
}
