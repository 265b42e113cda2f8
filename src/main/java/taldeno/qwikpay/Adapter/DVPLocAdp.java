/*
 * Lists locations with name, address, coin balance and an image fetched by Glide, and narrows that
 * list in place through filterData. The adapter shows the caller's list, which filterData empties
 * and refills from dataLocationsList, a copy of every location taken at construction, so a filter
 * can later widen again. Which fields a search is matched against depends on the page string given
 * to the constructor.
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

import taldeno.qwikpay.Model.DVPLocMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class DVPLocAdp extends BaseAdapter {

    Context ctx;
    ArrayList<DVPLocMdl> dataLocations;
    private LayoutInflater inflater;
    ArrayList<DVPLocMdl> dataLocationsList;
    DecimalFormat df = new DecimalFormat("0.00");

    Config config = null;
    String page = "";

    public DVPLocAdp(Context context, ArrayList<DVPLocMdl> data, String page) {
        inflater = LayoutInflater.from(context);
        this.ctx = context;
        this.page = page;
        config = new Config(ctx);

        dataLocations = new ArrayList<DVPLocMdl>();
        dataLocations.clear();
        // The caller's list becomes the displayed one, so filterData changes that list too.
        dataLocations = data;

        dataLocationsList = new ArrayList<DVPLocMdl>();
        dataLocationsList.clear();
        dataLocationsList.addAll(dataLocations);
    }

    @Override
    public int getCount() {
        return dataLocations.size();
    }

    //Item
    @Override
    public Object getItem(int position) {
        return dataLocations.get(position).getLocID();
    }

    //Item id
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.list_operating_sites, parent, false);

            holder.txtLocName = (TextView) view.findViewById(R.id.txtLocName);
            holder.txtLocAddress = (TextView) view.findViewById(R.id.txtLocAddress);
            holder.txtCoins = (TextView) view.findViewById(R.id.txtLocState);
            holder.imgLoc  = (ImageView) view.findViewById(R.id.imgLoc);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtLocName.setText(dataLocations.get(position).getLocName());
        holder.txtLocAddress.setText(dataLocations.get(position).getLocAddress());

        // An empty balance shows as "0 coins ".
        if (dataLocations.get(position).getLocCoinBal().equals("")) {
            holder.txtCoins.setText( "0 coins ");
        } else {
            holder.txtCoins.setText( dataLocations.get(position).getLocCoinBal() + " coins ");
        }

        // The image URL is the configured base followed by the location ID; if loading fails, the
        // no-data drawable is shown instead.
        Glide.with(ctx)
                .load(config.GET_LOCATIONS_IMAGE + dataLocations.get(position).getLocID())
                .error(R.drawable.icon_no_data)
                .into(holder.imgLoc);

        return view;
    }

    class ViewHolder {
        TextView txtLocName;
        TextView txtLocAddress;
        TextView txtCoins;
        ImageView imgLoc;
    }

    /**
     * Lower-cases the query, then rebuilds the displayed list from the full copy. On
     * "OperatingSites", "-- select --" in any letter case restores all locations, and any other
     * text keeps the locations whose category contains it. On "RetailOnTheGoLocations", an empty
     * query restores all locations; otherwise a location is kept when its category, name or
     * address contains the text. Any other page leaves the list empty without calling
     * notifyDataSetChanged.
     */
    public void filterData(String charText) {
        charText = charText.toLowerCase();
        Log.v("loc", String.valueOf(dataLocations.size()));
        dataLocations.clear();
        if (page.equals("OperatingSites")) {
            if (charText.equals("-- select --")) {
                dataLocations.addAll(dataLocationsList);
                notifyDataSetChanged();
            } else {
                for (DVPLocMdl data : dataLocationsList) {
                    if (data.getLocCategory().toLowerCase().contains(charText)) {
                        dataLocations.add(data);
                    }
                }
                notifyDataSetChanged();
            }
        } else if (page.equals("RetailOnTheGoLocations")) {
            if (charText.equals("")) {
                dataLocations.addAll(dataLocationsList);
                notifyDataSetChanged();
            } else {
                // The else-if chain adds each location at most once, even when several of its
                // fields match.
                for (DVPLocMdl data : dataLocationsList) {
                    if (data.getLocCategory().toLowerCase().contains(charText)) {
                        dataLocations.add(data);
                    } else if (data.getLocName().toLowerCase().contains(charText)) {
                        dataLocations.add(data);
                    } else if (data.getLocAddress().toLowerCase().contains(charText)) {
                        dataLocations.add(data);
                    }
                }
                notifyDataSetChanged();
            }
        }
        Log.v("loc", String.valueOf(dataLocations.size()));
    }
}
