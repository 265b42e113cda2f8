/*
 * Feeds menu items to an Android list view, showing each item's name, price in RM, point value and
 * a thumbnail that Glide loads from a configured prefix plus the item ID. The visible list is the
 * same list object passed to the constructor. A second list holds a copy of its entries taken at
 * construction. filterData rebuilds the visible list from that copy and then notifies the view, so
 * filtering also changes the contents of the caller's list.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import taldeno.qwikpay.Model.FBOMenuItemMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class FBOMenuItemAdp extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Rows currently shown; getCount, getItem and getView all read this list, so it must match
     * what the view was last notified about.
     */
    ArrayList<FBOMenuItemMdl> dataMenuItem;
    /**
     * Full set of entries as they were at construction; filterData always rebuilds from here, so
     * items added to the caller's list later never reappear after a filter.
     */
    ArrayList<FBOMenuItemMdl> dataMenuItemList;


    Context ctx;

    Config config = null;

    public FBOMenuItemAdp(Context ctx, ArrayList<FBOMenuItemMdl> data) {
        inflater = LayoutInflater.from(ctx);

        this.ctx = ctx;

        config = new Config(this.ctx);

        this.dataMenuItem = new ArrayList<FBOMenuItemMdl>();
        dataMenuItem.clear();
        // From here on the field refers to the caller's list itself, not a copy.
        this.dataMenuItem = data;

        this.dataMenuItemList = new ArrayList<FBOMenuItemMdl>();
        this.dataMenuItemList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataMenuItem.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the item ID rather than the model, so callers of getItem receive only the ID.
        return dataMenuItem.get(position).getItemID();
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are plain positions, so they change whenever filterData reorders or drops rows.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its child views are cached
        // in a ViewHolder stored as the tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_fbo_menu_item, parent, false);

            holder.txtItemName = (TextView) convertView.findViewById(R.id.txtItemName);
            holder.txtItemPrice = (TextView) convertView.findViewById(R.id.txtItemPrice);
            holder.txtItemPoint = (TextView) convertView.findViewById(R.id.txtItemPoint);
            holder.imgMenuItem= (ImageView) convertView.findViewById(R.id.imgMenuItem);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtItemName.setText(dataMenuItem.get(position).getItemName());
        holder.txtItemPrice.setText("RM " + dataMenuItem.get(position).getItemPrice());
        holder.txtItemPoint.setText(dataMenuItem.get(position).getItemPoint() + " points");

        //Load Item Image
        Glide.with(ctx).load(config.FBO_ITEM_PHOTO_SMALL + dataMenuItem.get(position).getItemID())
                .error(R.drawable.icon_no_data)
                .into(holder.imgMenuItem);

        return convertView;
    }

    /**
     * A null txtFind throws at toLowerCase. An empty query restores every item, sorted by name
     * ignoring case. Any other query keeps, in stored order, the items whose lowercased name
     * contains it; for example "nasi" keeps "Nasi Lemak" but drops "Mee Goreng".
     */
    public void filterData(String txtFind) {

        txtFind = txtFind.toLowerCase();
        Log.v("loc", String.valueOf(dataMenuItem.size()));
        // Cleared first so the refill below does not stack matches on top of the previous results.
        dataMenuItem.clear();
        if (txtFind.isEmpty()) {
            dataMenuItem.addAll(dataMenuItemList);

            //Sort By Ascending order
            Collections.sort(dataMenuItem, new Comparator<FBOMenuItemMdl>() {
                @Override
                public int compare(FBOMenuItemMdl item1, FBOMenuItemMdl item2) {
                    return item1.getItemName().compareToIgnoreCase(item2.getItemName());
                }
            });

            // Tells the list view to call getCount and getView again against the rebuilt list.
            notifyDataSetChanged();
        } else {

            for (FBOMenuItemMdl wp : dataMenuItemList) {
                if (wp.getItemName().toLowerCase().contains(txtFind)) {
                    dataMenuItem.add(wp);
                }
            }
            notifyDataSetChanged();
        }
        Log.v("loc", String.valueOf(dataMenuItem.size()));

    }

    class ViewHolder {
        TextView txtItemName, txtItemPrice, txtItemPoint;

        ImageView imgMenuItem;
    }
}
