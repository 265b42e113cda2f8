/*
 * Feeds a ListView of season-pass locations built from list_season_loc. Each row shows the
 * location's name, address and a Glide-loaded picture. The picture URL is Config's
 * SEASON_PASS_LOCATION_IMAGE followed by the location ID, which getItem also returns. Rows are
 * recycled through a ViewHolder kept in each row's view tag.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;

import taldeno.qwikpay.Model.SeasonLocMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class SeasonLocAdp extends BaseAdapter {
    Config config=null;
    ArrayList<SeasonLocMdl> dataSLoc;
    ArrayList<SeasonLocMdl> dataSLocList;
    private LayoutInflater inflater;
    DecimalFormat df=new DecimalFormat("0.00");
    Context ctx;

    /**
     * dataSLoc is the caller's own list object, while dataSLocList is a separate copy of its
     * elements taken at construction.
     */
    public SeasonLocAdp(Context ctx, ArrayList<SeasonLocMdl> dataSLoc) {
        this.inflater =  LayoutInflater.from(ctx);
        this.ctx = ctx;
        config=new Config(this.ctx);
        this.dataSLoc = new ArrayList<SeasonLocMdl>();
        this.dataSLoc.clear();
        this.dataSLoc = dataSLoc;
        this.dataSLocList = new ArrayList<SeasonLocMdl>();
        this.dataSLocList.addAll(dataSLoc);
    }
    @Override
    public int getCount() {
        return dataSLoc.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSLoc.get(position).getSlID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * All five views are looked up once per inflated row. cardclick is cached but not bound in
     * getView.
     */
    class ViewHolder {
        TextView txtTitle;
        TextView location_address;
        ImageView seasonimg;
        CardView cardclick;
        ImageView imgArrow;



    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are cached only when no recycled view is passed in.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_season_loc, parent, false);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.location_name);
            holder.location_address = (TextView) convertView.findViewById(R.id.location_address);
            holder.seasonimg=(ImageView)convertView.findViewById(R.id.location_img);
            holder.cardclick=(CardView)convertView.findViewById(R.id.card_view);
            holder.imgArrow=(ImageView)convertView.findViewById(R.id.imgArrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtTitle.setText(dataSLoc.get(position).getSlName());
        holder.location_address.setText(dataSLoc.get(position).getSlAddress());
        // The arrow is hidden on every bind, not only at inflation, so each row, recycled or new,
        // shows no arrow and leaves no gap for it.
        holder.imgArrow.setVisibility(View.GONE);
                // The URL is the base string with the location ID appended. No placeholder or
                // error image is set here, unlike the cart adapter.
                Glide.with(ctx).load(config.SEASON_PASS_LOCATION_IMAGE+dataSLoc.get(position).getSlID()).into(holder.seasonimg);

        return convertView;
    }



}
