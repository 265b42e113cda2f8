/*
 * Feeds season-zone models into a list or spinner, reusing the single-text row layout of the
 * season-type list and showing each zone's name. getItem gives the zone ID, and the adapter reads
 * the caller's list itself, so the caller's changes appear once the adapter is notified.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import taldeno.qwikpay.Model.SeasonZoneMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class SeasonZoneAdp extends BaseAdapter {
    private LayoutInflater inflater;
    Config config = null;
    Context ctx;
    DecimalFormat df = new DecimalFormat("0.00");
    ArrayList<SeasonZoneMdl> dataSZone;
    ArrayList<SeasonZoneMdl> dataSZoneList;

    public SeasonZoneAdp(Context ctx, ArrayList<SeasonZoneMdl> s){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);
        this.dataSZone = new ArrayList<>();
        this.dataSZone.clear();
        // Keeps the caller's list; the snapshot below is taken at construction and does not follow
        // later changes.
        this.dataSZone = s;
        dataSZoneList = new ArrayList<>();
        dataSZoneList.addAll(s);
    }
    @Override
    public int getCount() {
        return dataSZone.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSZone.get(position).getZoneID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH = null;
        // Inflates only when no recycled view is supplied; the holder kept in the tag reuses the
        // TextView already looked up.
        if (convertView == null) {
            vH = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_spin_season, parent, false);
            vH.txtTitle = (TextView) convertView.findViewById(R.id.txtSPDuration);

            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }

        vH.txtTitle.setText(dataSZone.get(position).getZoneName());
        return convertView;
    }
    class ViewHolder {

        TextView txtDesp, txtTitle;
    }
}
