/*
 * Binds location services to list rows: the service name, the provider behind a "PROVIDER : "
 * label, the location name, and opening hours shown as formatted HTML. The rows come from the
 * caller's list object, and a copy of its entries is also kept.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.LocServiceMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class LocServiceAdp extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList<LocServiceMdl> dataService;
    ArrayList<LocServiceMdl> dataServiceList;


    Context ctx;

    Config config = null;

    public LocServiceAdp(Context ctx, ArrayList<LocServiceMdl> data) {
        inflater = LayoutInflater.from(ctx);

        this.ctx = ctx;

        config = new Config(this.ctx);

        this.dataService = new ArrayList<LocServiceMdl>();
        dataService.clear();
        // The adapter reads the caller's list directly rather than its own copy.
        this.dataService = data;

        this.dataServiceList = new ArrayList<LocServiceMdl>();
        this.dataServiceList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataService.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the service's ID, not the model.
        return dataService.get(position).getClsID();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row ID.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows are inflated once and their views cached in a ViewHolder set as the tag;
        // recycled rows reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_services, parent, false);

            holder.txtService = (TextView) convertView.findViewById(R.id.txtService);
            holder.txtServiceProvider = (TextView) convertView.findViewById(R.id.txtServiceProvider);
            holder.txtServiceLoc = (TextView) convertView.findViewById(R.id.txtServiceLoc);
            holder.txtOpenHrs = (TextView) convertView.findViewById(R.id.txtOpenHrs);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtService.setText(dataService.get(position).getClsService());
        // Label text is joined in front, e.g. a provider "ABC" displays as "PROVIDER : ABC".
        holder.txtServiceProvider.setText("PROVIDER : " + dataService.get(position).getClsServProvider());
        holder.txtServiceLoc.setText(dataService.get(position).getClsLocName());

        //Load Open Hrs
        Spanned htmlAsSpanned = Html.fromHtml(dataService.get(position).getClsOpenHrs());
        // The opening hours string is parsed as HTML above, so markup such as line-break tags
        // shows as formatting instead of literal text.
        holder.txtOpenHrs.setText(htmlAsSpanned);

        return convertView;
    }

    class ViewHolder {
        TextView txtService, txtServiceProvider, txtServiceLoc, txtOpenHrs;
    }
}
