/*
 * Binds facility entries to list rows, filling the service, provider and location text views from
 * each entry's name, title and location name. The list shown is the caller's own list object, and
 * a copy of its entries is also kept.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.FacilityMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class FacilityAdp extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList<FacilityMdl> dataFacility;
    ArrayList<FacilityMdl> dataFacilityList;


    Context ctx;

    Config config = null;

    public FacilityAdp(Context ctx, ArrayList<FacilityMdl> data) {
        inflater = LayoutInflater.from(ctx);

        this.ctx = ctx;

        config = new Config(this.ctx);

        this.dataFacility = new ArrayList<FacilityMdl>();
        dataFacility.clear();
        // The field refers to the caller's list, so changes made there show up after the next
        // notifyDataSetChanged.
        this.dataFacility = data;

        this.dataFacilityList = new ArrayList<FacilityMdl>();
        this.dataFacilityList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataFacility.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem yields the facility ID, not the model object.
        return dataFacility.get(position).getfID();
    }

    @Override
    public long getItemId(int position) {
        // Position stands in as the row ID.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and caches child views only for new rows; recycled rows get their ViewHolder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_faciliy, parent, false);

            holder.txtService = (TextView) convertView.findViewById(R.id.txtService);
            holder.txtServiceProvider = (TextView) convertView.findViewById(R.id.txtServiceProvider);
            holder.txtServiceLoc = (TextView) convertView.findViewById(R.id.txtServiceLoc);
            holder.txtOpenHrs = (TextView) convertView.findViewById(R.id.txtOpenHrs);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each facility's name goes into the service view and its title into the provider view.
        holder.txtService.setText(dataFacility.get(position).getfName());
        holder.txtServiceProvider.setText(dataFacility.get(position).getfTitle());
        holder.txtServiceLoc.setText(dataFacility.get(position).getfLocName());

        return convertView;
    }


    /**
     * Caches the row's text views so getView does not look them up on every bind.
     */
    class ViewHolder {
        TextView txtService, txtServiceProvider, txtServiceLoc, txtOpenHrs;
    }
}
