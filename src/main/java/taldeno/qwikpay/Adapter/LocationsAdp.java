/*
 * Lists locations with name, address, a "category ( type )" line and an image loaded by Glide from
 * a configured prefix plus the location ID. The page string given at construction decides how
 * filterData matches a query. The shown list is the caller's own list object, while a copy of its
 * entries taken at construction is what filtering rebuilds from, so filtering also changes the
 * caller's list.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;

import taldeno.qwikpay.Model.LocationsMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class LocationsAdp extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList<LocationsMdl> dataLocations;
    ArrayList<LocationsMdl> dataLocationsList;

    /**
     * Chooses the filter mode; filterData acts only on "OperatingSites" and
     * "RetailOnTheGoLocations".
     */
    String page = "";

    DecimalFormat df = new DecimalFormat("0.00");

    Context ctx;

    Config config = null;

    public LocationsAdp(Context ctx, ArrayList<LocationsMdl> data, String page) {
        inflater = LayoutInflater.from(ctx);

        this.ctx = ctx;

        this.page = page;

        config = new Config(this.ctx);

        this.dataLocations = new ArrayList<LocationsMdl>();
        dataLocations.clear();
        // The shown list is the caller's list object, not a copy.
        this.dataLocations = data;

        this.dataLocationsList = new ArrayList<LocationsMdl>();
        this.dataLocationsList.clear();
        // Snapshot of the entries that every filterData call rebuilds from.
        this.dataLocationsList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataLocations.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem yields the location ID rather than the model.
        return dataLocations.get(position).getLocID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and caches child views only for brand-new rows; recycled rows take their
        // ViewHolder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_operating_sites, parent, false);

            holder.txtLocName = (TextView) convertView.findViewById(R.id.txtLocName);
            holder.txtLocAddress = (TextView) convertView.findViewById(R.id.txtLocAddress);
            holder.txtLocState = (TextView) convertView.findViewById(R.id.txtLocState);
            holder.imgLoc = (ImageView) convertView.findViewById(R.id.imgLoc);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtLocName.setText(dataLocations.get(position).getLocName());
        holder.txtLocAddress.setText(dataLocations.get(position).getLocAddress());
        // For category "Mall" and type "Indoor" this shows "Mall ( Indoor )".
        holder.txtLocState.setText(dataLocations.get(position).getLocCategory() + " ( " + dataLocations.get(position).getLocType() + " )");

        // The image URL is the configured prefix with the location ID appended.
        Glide.with(ctx).load(config.GET_LOCATIONS_IMAGE + dataLocations.get(position).getLocID()).into(holder.imgLoc);

        return convertView;
    }

    /**
     * Lowercases the query, empties the shown list and refills it according to page. For a page
     * value matching neither branch, the list is left empty. A null txtFind throws at toLowerCase.
     */
    public void filterData(String txtFind) {

        txtFind = txtFind.toLowerCase();
        Log.v("loc", String.valueOf(dataLocations.size()));
        dataLocations.clear();

        if (page.equals("OperatingSites")) {
            // The query is compared after lowercasing, so a spinner entry such as "-- Select --"
            // also matches and restores every location.
            if (txtFind.equals("-- select --")) {
                dataLocations.addAll(dataLocationsList);
                notifyDataSetChanged();
            } else {
                for (LocationsMdl wp : dataLocationsList) {
                    // Matches on category, name or address; for example "mall" keeps any location
                    // whose category or name contains "Mall".
                    if (wp.getLocCategory().toLowerCase().contains(txtFind) || wp.getLocName().toLowerCase().contains(txtFind)
                            || wp.getLocAddress().toLowerCase().contains(txtFind)) {
                        dataLocations.add(wp);
                    }
                }
                notifyDataSetChanged();
            }
        } else if (page.equals("RetailOnTheGoLocations")) {
            // Here an empty query, not the select placeholder, restores the full list.
            if (txtFind.equals("")) {
                dataLocations.addAll(dataLocationsList);
                notifyDataSetChanged();
            } else {
                for (LocationsMdl wp : dataLocationsList) {
                    // This mode also matches on city and state, so "kuala" finds locations by city
                    // even when name and address lack it.
                    if (wp.getLocCategory().toLowerCase().contains(txtFind) ||
                            wp.getLocName().toLowerCase().contains(txtFind) ||
                            wp.getLocAddress().toLowerCase().contains(txtFind) ||
                            wp.getLocCity().toLowerCase().contains(txtFind) ||
                            wp.getLocState().toLowerCase().contains(txtFind)) {
                        dataLocations.add(wp);
                    }
                }
                notifyDataSetChanged();
            }
        }
        Log.v("loc", String.valueOf(dataLocations.size()));

    }

    /**
     * Caches the row's views so each bind skips the lookups.
     */
    class ViewHolder {
        TextView txtLocName,txtLocAddress,txtLocState;

        ImageView imgLoc;
    }
}
