/*
 * Binds parking history to list rows, showing the location, labelled entry and exit times, and the
 * fee prefixed with "RM". The rows come straight from the list object the caller passes in, and a
 * copy of its entries is also kept.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.ParkingHistoryMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class ParkingHistoryAdp extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList<ParkingHistoryMdl> dataParkHistory;
    ArrayList<ParkingHistoryMdl> dataParkHistoryList;


    Context ctx;

    Config config = null;

    public ParkingHistoryAdp(Context ctx, ArrayList<ParkingHistoryMdl> data) {
        inflater = LayoutInflater.from(ctx);

        this.ctx = ctx;

        config = new Config(this.ctx);

        this.dataParkHistory = new ArrayList<ParkingHistoryMdl>();
        dataParkHistory.clear();
        // The adapter shows the caller's list itself rather than a copy of it.
        this.dataParkHistory = data;

        this.dataParkHistoryList = new ArrayList<ParkingHistoryMdl>();
        this.dataParkHistoryList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataParkHistory.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem yields the parking record's ID rather than the model.
        return dataParkHistory.get(position).getParkID();
    }

    @Override
    public long getItemId(int position) {
        // Position is reused as the row ID.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates a row only when none is recycled, caching its views in a ViewHolder kept as the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_park_history, parent, false);

            // The holder's txtLoc is bound to the txtLocation view in the layout.
            holder.txtLoc = (TextView) convertView.findViewById(R.id.txtLocation);
            holder.txtTimeIn = (TextView) convertView.findViewById(R.id.txtTimeIn);
            holder.txtTimeOut = (TextView) convertView.findViewById(R.id.txtTimeOut);
            holder.txtFee = (TextView) convertView.findViewById(R.id.txtFee);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtLoc.setText(dataParkHistory.get(position).getLocName());
        // Times are shown as stored, after a fixed label; an entry of "10:00" reads "Entry Time -
        // 10:00".
        holder.txtTimeIn.setText("Entry Time - "+dataParkHistory.get(position).getEntryTime());
        holder.txtTimeOut.setText("Exit Time - "+dataParkHistory.get(position).getExitTime());
        // A fee of "3.00" displays as "RM 3.00".
        holder.txtFee.setText("RM " + dataParkHistory.get(position).getParkFee());

        return convertView;
    }

    /**
     * Caches the row's text views so getView skips the findViewById calls on recycled rows.
     */
    class ViewHolder {
        TextView txtLoc, txtTimeIn, txtTimeOut, txtDuration, txtFee;
    }
}
