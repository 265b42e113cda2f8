/*
 * Binds each membership entry to a row showing location name, amount, renewal amount and validity
 * days, reusing row views through the ViewHolder tag; there is no click handling or filtering.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.DVPMembershipMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class DVPMembershipAdp extends BaseAdapter {

    Context ctx;
    ArrayList<DVPMembershipMdl> dataMembership;
    ArrayList<DVPMembershipMdl> dataMembershipList;

    private LayoutInflater inflater;

    Config config = null;

    public DVPMembershipAdp(Context context, ArrayList<DVPMembershipMdl> data) {
        inflater = LayoutInflater.from(context);
        this.ctx = context;
        config = new Config(ctx);

        dataMembership = new ArrayList<DVPMembershipMdl>();
        dataMembership.clear();
        // The adapter shows the caller's own list; dataMembershipList is a separate copy of the
        // entries present at construction.
        dataMembership = data;

        dataMembershipList = new ArrayList<DVPMembershipMdl>();
        dataMembershipList.clear();
        dataMembershipList.addAll(dataMembership);
    }

    @Override
    public int getCount() {
        return dataMembership.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the membership ID rather than the model, while getItemId returns the position.
        return dataMembership.get(position).getMemID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.list_dvp_membership, parent, false);

            holder.txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            holder.txtAmt = (TextView) view.findViewById(R.id.txtAmt);
            holder.txtRenewalAmt = (TextView) view.findViewById(R.id.txtRenewalAmt);
            holder.txtValidity = (TextView) view.findViewById(R.id.txtValidity);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // All four fields are set on each bind, so a recycled view never keeps another entry's
        // values.
        holder.txtLocation.setText(dataMembership.get(position).getLocName());
        holder.txtAmt.setText(dataMembership.get(position).getAmt());
        holder.txtRenewalAmt.setText(dataMembership.get(position).getRenewAmt());
        holder.txtValidity.setText(dataMembership.get(position).getValidityDays());

        return view;
    }


    /**
     * Holds the four TextViews, found once for each inflated row.
     */
    class ViewHolder {
        TextView txtLocation, txtAmt, txtRenewalAmt, txtValidity;
    }
}
