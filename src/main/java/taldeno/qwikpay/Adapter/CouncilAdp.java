package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import taldeno.qwikpay.Model.CouncilMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

/**
 * Lists councils with name, code and a logo that Glide loads from the logo URL plus the council
 * ID.
 */
public class CouncilAdp extends BaseAdapter {

    Context ctx;
    Config config = null;
    ArrayList<CouncilMdl> dataCouncil;
    ArrayList<CouncilMdl> dataCouncilList;


    private LayoutInflater inflater;

    public CouncilAdp(Context context,  ArrayList<CouncilMdl> webcams) {

        inflater = LayoutInflater.from(context);
        this.ctx = context;
        config = new Config(ctx);
        dataCouncil = new ArrayList<>();
        dataCouncil.clear();
        // dataCouncil is the caller's list itself, so changes to it show after
        // notifyDataSetChanged. dataCouncilList is a separate snapshot copy.
        dataCouncil = webcams;
        dataCouncilList = new ArrayList<>();
        dataCouncilList.addAll(webcams);

    }

    @Override
    public int getCount() {
        return dataCouncil.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the council ID, not the model.
        return dataCouncil.get(position).getCouncilID();
    }

    @Override
    public long getItemId(int i) {
        // Item IDs are just positions.
        return i;
    }

    class ViewHolder {
        TextView txtCouncilTitle, txtCouncilDesp;
        ImageView imgCouncil;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_council, parent, false);

            holder.txtCouncilTitle = (TextView) view.findViewById(R.id.txtCouncilTitle);
            holder.txtCouncilDesp = (TextView) view.findViewById(R.id.txtCouncilDesp);

            holder.imgCouncil = (ImageView) view.findViewById(R.id.imgCouncil);

            view.setTag(holder);
        } else {
            holder = (CouncilAdp.ViewHolder) view.getTag();
        }

        holder.txtCouncilTitle.setText(dataCouncil.get(position).getCouncilName());
        holder.txtCouncilDesp.setText(dataCouncil.get(position).getCouncilCode());

        // Loading into a recycled ImageView replaces any earlier Glide request for it, so a
        // previous row's logo is not shown late.
        Glide.with(ctx).load(config.STREET_PARK_GET_COUNCIL_LOGO + dataCouncil.get(position).getCouncilID()).into(holder.imgCouncil);


        return view;
    }
}
