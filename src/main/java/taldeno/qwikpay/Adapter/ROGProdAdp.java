/*
 * Feeds a ListView of products that can be narrowed by category. getView shows each product's
 * name, an "RM " display price and a Glide-loaded image, and the image's background switches to
 * icon_no_data when the load fails. filterData rebuilds the displayed list from dataROGProdList,
 * the copy taken at construction, so a filter can be changed or undone without losing products.
 * The displayed list is the caller's own list object, so every filter also changes the caller's
 * list.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import taldeno.qwikpay.Model.ROGProdMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class ROGProdAdp extends BaseAdapter {
    Config config=null;
    ArrayList<ROGProdMdl> dataROGProd;
    ArrayList<ROGProdMdl> dataROGProdList;
    private LayoutInflater inflater;
    Context ctx;

    /**
     * dataROGProdList must hold every product, since filterData always refills from it. Products
     * added to the caller's list after construction are dropped by the next filter.
     */
    public ROGProdAdp(Context ctx, ArrayList<ROGProdMdl> dataROGProd) {
        this.inflater =  LayoutInflater.from(ctx);
        this.ctx = ctx;
        config=new Config(this.ctx);
        this.dataROGProd = new ArrayList<ROGProdMdl>();
        this.dataROGProd.clear();
        this.dataROGProd = dataROGProd;
        this.dataROGProdList = new ArrayList<ROGProdMdl>();
        this.dataROGProdList.addAll(dataROGProd);
    }
    @Override
    public int getCount() {
        return dataROGProd.size();
    }

    @Override
    public Object getItem(int position) {
        return dataROGProd.get(position).getProdID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        TextView txtProdName;
        TextView txtProdPoints;


        ImageView imgRetail;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder is final so the anonymous Glide listener below can reach this row's ImageView.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_rog_prod, parent, false);
            holder.txtProdName = (TextView) convertView.findViewById(R.id.txtProdName);
            holder.txtProdPoints = (TextView) convertView.findViewById(R.id.txtProdPoints);

            holder.imgRetail=(ImageView)convertView.findViewById(R.id.imgRetail);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtProdName.setText(dataROGProd.get(position).getProdName());
        holder.txtProdPoints.setText("RM "+dataROGProd.get(position).getProdSellPriceDisplay());


        // The image URL is Config.ROG_PRODUCTS_IMAGE with the product ID appended.
        Glide.with(ctx).load(config.ROG_PRODUCTS_IMAGE+dataROGProd.get(position).getProdID())
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the fallback icon becomes the view's background. Returning
                        // false lets Glide go on with its normal failure handling for the target.
                        holder.imgRetail.setBackgroundResource(R.drawable.icon_no_data);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A successful load clears the background with 0. This matters for
                        // recycled rows whose previous product failed and left the fallback icon
                        // behind.
                        holder.imgRetail.setBackgroundResource(0);
                        return false;
                    }
                }).into(holder.imgRetail);

        return convertView;
    }



    // Filters the products by category; the placeholder category shows all
    public void filterData(String charText) {

        // Lower-casing makes both the placeholder check and the category match ignore case; a null
        // charText throws here.
        String query = charText.toLowerCase();
        System.out.println("filterData query="+ query);

        Log.v("loc", String.valueOf(dataROGProd.size()));
        // Clearing first and then refilling from the master copy makes each call start from all
        // products, not from the previous filter's result.
        dataROGProd.clear();
        // For example, "Select Category" lowers to "select category" and restores every product.
        // "Food" becomes "food" and keeps products whose display category contains it, such as
        // "Fast Food". An empty query keeps every product, because every string contains "".
        if (query.equals("select category")) {
            dataROGProd.addAll(dataROGProdList);
            notifyDataSetChanged();
        } else {
            for (ROGProdMdl prodDT : dataROGProdList) {
                // getProdCategoryDisplay() must be non-null for every product; otherwise the loop
                // throws partway, with the displayed list already cleared.
                if (prodDT.getProdCategoryDisplay().toLowerCase().contains(query)) {
                    dataROGProd.add(prodDT);
                }
            }
            notifyDataSetChanged();
        }
        Log.v("loc", String.valueOf(dataROGProd.size()));

    }





}
