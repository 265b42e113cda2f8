/*
 * Binds subscription records to an Android list. Each row shows the location, amount paid,
 * validity, last transaction date and expiry date. The constructor shares the caller's list for
 * getCount, getItem and getView and copies its elements into dvpSubscriptionList. getView inflates
 * list_dvp_subscription only when no recycled row is passed in. It caches the five text views in a
 * ViewHolder tag, then overwrites all five on every call so no stale value from a reused row
 * remains.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.DVPSubscriptionMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class DVPSubscriptionAdp extends BaseAdapter {

    private LayoutInflater inflater;
    ArrayList<DVPSubscriptionMdl> dvpSubscription;
    ArrayList<DVPSubscriptionMdl> dvpSubscriptionList;
    Context ctx = null;
    Config config = null;

    public DVPSubscriptionAdp(Context ctx, ArrayList<DVPSubscriptionMdl> data){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);

        dvpSubscription = new ArrayList<DVPSubscriptionMdl>();
        dvpSubscription.clear();
        // From here on the adapter reads the caller's list directly; the empty list built just
        // above is replaced.
        dvpSubscription = data;
        dvpSubscriptionList = new ArrayList<DVPSubscriptionMdl>();
        // A separate list holding the same elements as at construction time.
        dvpSubscriptionList.addAll(data);
    }

    class ViewHolder {
        TextView txtLocation, txtAmtPaid, txtValidity, txtLastTranxDate, txtExpiryDate;
    }

    @Override
    public int getCount() {
        {
            return dvpSubscription.size();
        }
    }
    @Override
    public Object getItem(int position) {
        // getItem returns the subscription's ID instead of the record.
        return dvpSubscription.get(position).getDvpms_id();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_dvp_subscription, parent, false);
            holder.txtLocation = (TextView) convertView.findViewById(R.id.txtLocation);
            holder.txtAmtPaid = (TextView) convertView.findViewById(R.id.txtAmtPaid);
            holder.txtValidity = (TextView) convertView.findViewById(R.id.txtValidity);
            holder.txtLastTranxDate = (TextView) convertView.findViewById(R.id.txtLastTranxDate);
            holder.txtExpiryDate = (TextView) convertView.findViewById(R.id.txtExpiryDate);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was attached when it was first inflated, so
            // the findViewById lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        // The location column is filled from the location ID getter.
        holder.txtLocation.setText(dvpSubscription.get(position).getDvpms_loc_id());
        holder.txtAmtPaid.setText(dvpSubscription.get(position).getDvpms_amt_paid());
        holder.txtValidity.setText(dvpSubscription.get(position).getDvpms_validity());
        holder.txtLastTranxDate.setText(dvpSubscription.get(position).getDvpms_last_tranx_date());
        holder.txtExpiryDate.setText(dvpSubscription.get(position).getDvpms_expiry_date());

        return convertView;
    }


}
