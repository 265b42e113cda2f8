/*
 * Supplies season-pass duration choices to a list or spinner. Each row shows only the duration
 * name, in the txtSPDuration view of list_spin_season. Rows are recycled through a ViewHolder in
 * the view tag, and getItem returns the duration ID instead of the model.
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

import taldeno.qwikpay.Model.SeasonDurationMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class SeasonDurationAdp extends BaseAdapter {
    Config config=null;
    ArrayList<SeasonDurationMdl> dataSDuration;
    ArrayList<SeasonDurationMdl> dataSDurationList;
    private LayoutInflater inflater;
    DecimalFormat df=new DecimalFormat("0.00");
    Context ctx;

    /**
     * dataSDuration is the caller's own list, while dataSDurationList is a separate copy of its
     * elements taken at construction.
     */
    public SeasonDurationAdp(Context ctx, ArrayList<SeasonDurationMdl> dataSDuration) {
        this.inflater =  LayoutInflater.from(ctx);
        this.ctx = ctx;
        config=new Config(this.ctx);
        this.dataSDuration = new ArrayList<SeasonDurationMdl>();
        this.dataSDuration.clear();
        this.dataSDuration = dataSDuration;
        this.dataSDurationList = new ArrayList<SeasonDurationMdl>();
        this.dataSDurationList.addAll(dataSDuration);
    }
    @Override
    public int getCount() {
        return dataSDuration.size();
    }

    /**
     * Returns the duration's dID; getItemId returns only the position.
     */
    @Override
    public Object getItem(int position) {
        return dataSDuration.get(position).getdID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * getView fills in only txtTitle; txtDesp is never looked up and stays null.
     */
    class ViewHolder {
        TextView txtTitle;
        TextView txtDesp;


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its title view cached only when there is no recycled view to
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_spin_season, parent, false);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtSPDuration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtTitle.setText(dataSDuration.get(position).getdName());

        return convertView;
    }



}
