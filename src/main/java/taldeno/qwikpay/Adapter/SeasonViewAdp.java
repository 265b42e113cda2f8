/*
 * Lists season passes, each row showing a location name, an expiry date and a status label. The
 * status label is a display name looked up from a code table, so every getView call starts a
 * fetchDataCodex request, and the callback fills the label on the UI thread. The status TextView
 * is tagged with the item it was bound to, so a reply that arrives after the view was recycled for
 * another row is dropped. The constructor's context must be an Activity, because the callback
 * casts it to post work to the UI thread.
 */
package taldeno.qwikpay.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.SeasonViewMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

public class SeasonViewAdp extends BaseAdapter {
    private LayoutInflater inflater;
    Config config = null;
    JSONData jsonData = null;
    Context ctx;

    ArrayList<SeasonViewMdl> dataSeasonView;
    ArrayList<SeasonViewMdl> dataSeasonViewList;

    public SeasonViewAdp(Context ctx, ArrayList<SeasonViewMdl> dataSeasonView){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(ctx);
        jsonData = new JSONData(this.ctx);
        this.dataSeasonView = new ArrayList<>();
        this.dataSeasonView.clear();
        // Shares the caller's list rather than copying it; the copy below is a snapshot taken at
        // construction.
        this.dataSeasonView = dataSeasonView;

        dataSeasonViewList = new ArrayList<>();
        dataSeasonViewList.addAll(dataSeasonView);
    }
    @Override
    public int getCount() {
        return dataSeasonView.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the season's ID, not the model.
        return dataSeasonView.get(position).getsID();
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
            convertView = inflater.inflate(R.layout.list_season_view, parent, false);
            vH.txtSLocName = (TextView) convertView.findViewById(R.id.txtSLocName);
            vH.txtSStatus = (TextView) convertView.findViewById(R.id.txtSStatus);
            // Captures the layout's original status colours once per inflated view, so a recycled
            // row can be reset after an earlier row set a status colour.
            vH.defaultStatusColors = vH.txtSStatus.getTextColors();

            vH.txtSExpiryDate = (TextView) convertView.findViewById(R.id.txtSExpiryDate);

            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }

        vH.txtSLocName.setText(dataSeasonView.get(position).getsLocName());
        vH.txtSExpiryDate.setText("Expiry Date - " + dataSeasonView.get(position).getsEndDate());

        final ViewHolder holder = vH;
        final SeasonViewMdl item = dataSeasonView.get(position);
        // Tagging the status view with this row's model lets the async callback tell whether the
        // view still belongs to this row.
        holder.txtSStatus.setTag(item);
        // Clears the text and restores the default colour before the lookup, so a recycled view
        // never shows the previous row's status while the request is pending.
        holder.txtSStatus.setText("");
        holder.txtSStatus.setTextColor(holder.defaultStatusColors);

        // A lookup runs on every bind, including each rebind while scrolling; codes come back as
        // return-value/display-value pairs.
        jsonData.fetchDataCodex(config.SYSTEM_CODES + "QP_SEASON_STATUS", "COD_CODE", "COD_NAME", "codes_view", new DataCallbackCodex() {
            @Override
            public void onSuccess(ArrayList<TwoValueMdl> twoValueMdl) {
                ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Identity check: if the view was rebound to another item while the
                        // request was in flight, this reply belongs to the old row and is
                        // discarded.
                        if (holder.txtSStatus.getTag() != item) {
                            return;
                        }
                        for(int i = 0; i < twoValueMdl.size(); i++){
                            // Only a code matching this row's status sets the text; with no match
                            // or on failure the status view stays blank.
                            if(dataSeasonView.get(position).getsStatus().equals(twoValueMdl.get(i).getReturnValue())){
                                holder.txtSStatus.setText("Status - " + twoValueMdl.get(i).getDisplayValue());

                                // Colour is set only for "A" and "N"; other statuses keep the
                                // default colour.
                                if(dataSeasonView.get(position).getsStatus().equals("A")){
                                    holder.txtSStatus.setTextColor(Color.parseColor("#007711"));
                                }else if(dataSeasonView.get(position).getsStatus().equals("N")){
                                    holder.txtSStatus.setTextColor(Color.parseColor("#ff0fff"));
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                
            }
        });
        return convertView;
    }
    class ViewHolder {
        TextView txtSExpiryDate, txtSLocName, txtSStatus;
        ColorStateList defaultStatusColors;
    }
}
