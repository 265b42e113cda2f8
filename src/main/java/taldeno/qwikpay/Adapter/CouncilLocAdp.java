package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import taldeno.qwikpay.Model.CouncilLocMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class CouncilLocAdp extends BaseAdapter {

    Context ctx;
    Config config = null;
    ArrayList<CouncilLocMdl> dataCouncilLoc;
    ArrayList<CouncilLocMdl> dataCouncilLocList;


    private LayoutInflater inflater;

    public CouncilLocAdp(Context context, ArrayList<CouncilLocMdl> webcams) {

        inflater = LayoutInflater.from(context);
        this.ctx = context;
        config = new Config(ctx);
        dataCouncilLoc = new ArrayList<>();
        dataCouncilLoc.clear();
        // This is the caller's list, so filterData clears and refills the caller's list too.
        // dataCouncilLocList is the unchanged snapshot that filtering draws from.
        dataCouncilLoc = webcams;
        dataCouncilLocList = new ArrayList<>();
        dataCouncilLocList.addAll(webcams);

    }

    @Override
    public int getCount() {
        return dataCouncilLoc.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the location ID, not the model.
        return dataCouncilLoc.get(position).getCouncilLocID();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView txtCouncilLocName, txtCouncilLocFee;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_council_loc_fee, parent, false);

            holder.txtCouncilLocName = (TextView) view.findViewById(R.id.txtCouncilLocName);
            holder.txtCouncilLocFee = (TextView) view.findViewById(R.id.txtCouncilLocFee);




            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtCouncilLocName.setText(dataCouncilLoc.get(position).getCouncilLocName());
        holder.txtCouncilLocFee.setText(dataCouncilLoc.get(position).getCouncilLocFee());

        return view;
    }

    // Filter by location name or fee; an empty query restores the full list sorted by name
    public void filterData(String query) {

        // Both sides are lowercased in the default locale, so matching ignores case. A null query
        // throws here.
        query = query.toLowerCase();
        Log.v("loc", String.valueOf(dataCouncilLoc.size()));
        dataCouncilLoc.clear();


        if (query.isEmpty()) {

            dataCouncilLoc.addAll(dataCouncilLocList);

            Collections.sort(dataCouncilLoc, new Comparator<CouncilLocMdl>() {
                @Override
                public int compare(CouncilLocMdl u1, CouncilLocMdl u2) {
                    // Case is ignored, so names differing only in case compare equal and keep
                    // their snapshot order, since Collections.sort is stable.
                    return u1.getCouncilLocName().compareToIgnoreCase(u2.getCouncilLocName());
                }
            });

            notifyDataSetChanged();
        } else {
            // Only the unfiltered list is sorted; filtered results keep snapshot order.
            for (CouncilLocMdl wp : dataCouncilLocList) {
                // A row matches if the query is a substring of its name or fee; for example,
                // "park" matches "Car Park A".
                if (wp.getCouncilLocName().toLowerCase().contains(query) || wp.getCouncilLocFee().toLowerCase().contains(query)
                        ) {
                    dataCouncilLoc.add(wp);
                }
            }
            notifyDataSetChanged();
        }
        Log.v("loc", String.valueOf(dataCouncilLoc.size()));

    }
}
