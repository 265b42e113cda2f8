/*
 * Feeds a ListView of parking records. Each row is built from list_parking_status and shows the
 * record's location name, start date, vehicle number and fee. getCount and getItem read the list
 * passed to the constructor. getView reuses recycled rows through a ViewHolder stored in each
 * row's tag, so the four TextViews are looked up only once per inflated row.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.ParkingStatusMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class ParkingStatusAdp extends BaseAdapter {
    Config config=null;
    ArrayList<ParkingStatusMdl> dataParkingStatus;
    ArrayList<ParkingStatusMdl> dataParkingStatusList;
    private LayoutInflater inflater;
    Context ctx;

    /**
     * The displayed list is the caller's own list object, so later changes to it show after
     * notifyDataSetChanged. dataParkingStatusList is a separate copy of the elements as they were
     * when the adapter was built.
     */
    public ParkingStatusAdp(Context ctx, ArrayList<ParkingStatusMdl> dataParkingStatus) {
        this.inflater =  LayoutInflater.from(ctx);
        this.ctx = ctx;
        config=new Config(ctx);
        this.dataParkingStatus = new ArrayList<ParkingStatusMdl>();
        this.dataParkingStatus.clear();
        this.dataParkingStatus = dataParkingStatus;
        this.dataParkingStatusList = new ArrayList<ParkingStatusMdl>();
        this.dataParkingStatusList.addAll(dataParkingStatus);
    }
    @Override
    public int getCount() {
        return dataParkingStatus.size();
    }

    /**
     * Returns the record's park ID rather than the model object, while getItemId returns just the
     * position.
     */
    @Override
    public Object getItem(int position) {
        return dataParkingStatus.get(position).getParkID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        TextView txtDate;
        TextView txtLoc;
        TextView txtVehicleNo;
        TextView txtFee;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are cached in the tag; otherwise the holder cached earlier is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_parking_status, parent, false);
            holder.txtLoc = (TextView) convertView.findViewById(R.id.txtLocation);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtVehicleNo = (TextView) convertView.findViewById(R.id.txtVehicleNo);
            holder.txtFee = (TextView) convertView.findViewById(R.id.txtFee);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtLoc.setText(dataParkingStatus.get(position).getLocName());
        holder.txtDate.setText(dataParkingStatus.get(position).getParkStartDate());
        holder.txtVehicleNo.setText(dataParkingStatus.get(position).getParkVehicleNo());
        // The fee is whatever getParkFee returns, concatenated after an "RM " prefix.
        holder.txtFee.setText("RM "+dataParkingStatus.get(position).getParkFee());


        return convertView;
    }
}
