/*
 * Displays cart lines in an Android list, one row per item with name, total price, quantity and a
 * thumbnail. The constructor shares the caller's list for getCount, getItem and getView and copies
 * its elements into dataFBOCartList. getView reuses rows through a ViewHolder tag. It then sets
 * the text and starts a Glide image load built from a Config URL prefix and the item ID.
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

import taldeno.qwikpay.Model.FBOCartMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class FBOCartAdp extends BaseAdapter {
    Config config = null;
    private LayoutInflater inflater;
    ArrayList<FBOCartMdl> dataFBOCart;
    ArrayList<FBOCartMdl> dataFBOCartList;
    Context ctx = null;

    public FBOCartAdp(Context ctx, ArrayList<FBOCartMdl> data){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);

        dataFBOCart = new ArrayList<FBOCartMdl>();
        dataFBOCart.clear();
        // Points the adapter at the caller's list, replacing the empty list created just above.
        dataFBOCart = data;
        dataFBOCartList = new ArrayList<FBOCartMdl>();
        dataFBOCartList.addAll(data);

    }
    class ViewHolder {
        TextView txtItemQty, txtItemName, txtItemPrice;
        ImageView imgFBO;
    }
    @Override
    public int getCount() {
        return dataFBOCart.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem returns the cart entry's ID rather than the FBOCartMdl.
        return dataFBOCart.get(position).getCartID();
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
            convertView = inflater.inflate(R.layout.list_fbo_cart, parent, false);
            holder.txtItemName = (TextView)convertView.findViewById(R.id.txtItemName);
            holder.txtItemPrice = (TextView)convertView.findViewById(R.id.txtItemPrice);
            holder.txtItemQty = (TextView)convertView.findViewById(R.id.txtItemQty);
            holder.imgFBO = (ImageView)convertView.findViewById(R.id.imgFBO);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtItemName.setText(dataFBOCart.get(position).getCartItemName());
        // For example, a total of 12.50 and a quantity of 2 show as "RM 12.50" and "QTY - 2", with
        // values appended as the getters return them.
        holder.txtItemPrice.setText("RM "+dataFBOCart.get(position).getCartTotalDisplay());
        holder.txtItemQty.setText("QTY - "+dataFBOCart.get(position).getCartQty());

        // The URL is config.FBO_ITEM_PHOTO_SMALL followed by the item ID, and icon_no_data is
        // shown if loading fails. Loading into a reused ImageView replaces any Glide request still
        // pending on it, so a recycled row does not show the previous item's picture.
        Glide.with(ctx)
                .load(config.FBO_ITEM_PHOTO_SMALL + dataFBOCart.get(position).getCartItemID())
                .error(R.drawable.icon_no_data)
                .into(holder.imgFBO);
        return convertView;
    }
}
