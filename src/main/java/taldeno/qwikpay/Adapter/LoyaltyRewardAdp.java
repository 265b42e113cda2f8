/*
 * Binds loyalty reward history to list rows, showing location, date, reward type and points earned
 * for each entry. The rows come straight from the list object the caller passes in, and a copy of
 * its entries is also kept.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.LoyaltyRewardMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class LoyaltyRewardAdp extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList<LoyaltyRewardMdl> dataLoyaltyReward;
    ArrayList<LoyaltyRewardMdl> dataLoyaltyRewardList;


    Context ctx;

    Config config = null;

    public LoyaltyRewardAdp(Context ctx, ArrayList<LoyaltyRewardMdl> data) {
        inflater = LayoutInflater.from(ctx);

        this.ctx = ctx;

        config = new Config(this.ctx);

        this.dataLoyaltyReward = new ArrayList<LoyaltyRewardMdl>();
        dataLoyaltyReward.clear();
        // The field refers to the caller's list, so the caller's later changes appear after a
        // notifyDataSetChanged call.
        this.dataLoyaltyReward = data;

        this.dataLoyaltyRewardList = new ArrayList<LoyaltyRewardMdl>();
        this.dataLoyaltyRewardList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataLoyaltyReward.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem yields the reward entry's ID rather than the model.
        return dataLoyaltyReward.get(position).getLrID();
    }

    @Override
    public long getItemId(int position) {
        // Position is reused as the row ID.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows are inflated and their views cached in a ViewHolder stored as the tag; recycled
        // rows take the holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_point_history, parent, false);

            // The holder's txtLoc is bound to the txtLocation view in the layout.
            holder.txtLoc = (TextView) convertView.findViewById(R.id.txtLocation);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtRewardType = (TextView) convertView.findViewById(R.id.txtRewardType);
            holder.txtPointEarned = (TextView) convertView.findViewById(R.id.txtPtEarned);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtLoc.setText(dataLoyaltyReward.get(position).getLrLoc());
        holder.txtDate.setText(dataLoyaltyReward.get(position).getLrDate());
        holder.txtRewardType.setText(dataLoyaltyReward.get(position).getLrType());
        // The newline puts the unit on its own line, so 50 points displays as "50" above "pts".
        holder.txtPointEarned.setText(dataLoyaltyReward.get(position).getLrPointEarned() + "\npts");

        return convertView;
    }

    /**
     * Holds the four text views of one row.
     */
    class ViewHolder {
        TextView txtLoc, txtDate, txtRewardType, txtPointEarned;

    }
}
