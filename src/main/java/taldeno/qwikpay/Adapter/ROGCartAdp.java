/*
 * Feeds a ListView of cart lines. Each row from list_rog_view_cart shows the product name, a "QTY
 * - " quantity, an "RM " display price and a product image fetched with Glide. Rows are recycled
 * through a ViewHolder kept in the view tag. The image URL is Config's ROG_PRODUCTS_IMAGE followed
 * by the line's product ID.
 */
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

import taldeno.qwikpay.Model.ROGCartMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class ROGCartAdp extends BaseAdapter {
    Config config=null;
    ArrayList<ROGCartMdl> dataROGCart;
    ArrayList<ROGCartMdl> dataROGCartList;
    private LayoutInflater inflater;
    Context ctx;

    /**
     * dataROGCart is the caller's own list object. dataROGCartList holds a separate copy of its
     * elements as they were at construction.
     */
    public ROGCartAdp(Context ctx, ArrayList<ROGCartMdl> dataROGCart) {
        this.inflater =  LayoutInflater.from(ctx);
        this.ctx = ctx;
        config=new Config(this.ctx);
        this.dataROGCart = new ArrayList<ROGCartMdl>();
        this.dataROGCart.clear();
        this.dataROGCart = dataROGCart;
        this.dataROGCartList = new ArrayList<ROGCartMdl>();
        this.dataROGCartList.addAll(dataROGCart);
    }
    @Override
    public int getCount() {
        return dataROGCart.size();
    }

    /**
     * Returns the cart line's rog ID. getItemId is just the position, so it follows a line only
     * while the order stays the same.
     */
    @Override
    public Object getItem(int position) {
        return dataROGCart.get(position).getRogID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        TextView txtProdName;
        TextView txtProdQty;
        TextView txtProdPrice;

        ImageView imgROG;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four views cached only when no recycled view is passed in.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_rog_view_cart, parent, false);
            holder.txtProdName = (TextView) convertView.findViewById(R.id.txtProdName);
            holder.txtProdQty = (TextView) convertView.findViewById(R.id.txtProdQty);
            holder.txtProdPrice = (TextView) convertView.findViewById(R.id.txtProdPrice);


            holder.imgROG=(ImageView)convertView.findViewById(R.id.imgROG);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtProdName.setText(dataROGCart.get(position).getRogProdName());
        holder.txtProdQty.setText("QTY - "+dataROGCart.get(position).getRogProdQty());
        holder.txtProdPrice.setText("RM "+dataROGCart.get(position).getRogProdPriceDisplay());

        // The URL is the base string with the product ID appended. A failed load shows
        // icon_no_data through error(). Glide binds the request to the ImageView, so a recycled
        // row's earlier request is replaced by this one.
        Glide.with(ctx).load(config.ROG_PRODUCTS_IMAGE+dataROGCart.get(position).getRogProdID()).error(R.drawable.icon_no_data).into(holder.imgROG);

        return convertView;
    }


}
