/*
 * Shows menu categories in an Android list as rows with a name and a small image. The constructor
 * shares the caller's list as the source for getCount, getItem and getView and copies its elements
 * into dataMenuCategoryList. getView reuses rows through a ViewHolder tag. It then sets the
 * category name and asks Glide to load an image whose URL is built from a Config prefix and the
 * category ID.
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

import taldeno.qwikpay.Model.FBOMenuCategoryMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class FBOMenuCategoryAdp extends BaseAdapter {
    Context ctx;
    Config config = null;
    private LayoutInflater inflater;
    ArrayList<FBOMenuCategoryMdl> dataMenuCategory;
    ArrayList<FBOMenuCategoryMdl> dataMenuCategoryList;

    public FBOMenuCategoryAdp(Context ctx, ArrayList<FBOMenuCategoryMdl> data){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(ctx);

        dataMenuCategory = new ArrayList<FBOMenuCategoryMdl>();
        dataMenuCategory.clear();
        // The adapter reads the caller's list object from here on, replacing the empty list made
        // just above.
        dataMenuCategory = data;
        dataMenuCategoryList = new ArrayList<FBOMenuCategoryMdl>();
        dataMenuCategoryList.addAll(data);

    }
    class ViewHolder{
        TextView txtMenuCategory;
        ImageView imgMenuCategory;
    }
    @Override
    public int getCount() {
        return dataMenuCategory.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem returns the category ID, and the same ID also forms the image URL below.
        return dataMenuCategory.get(position).getCatID();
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
            convertView = inflater.inflate(R.layout.list_fbo_menu_category, parent, false);
            // The generic findViewById infers the target type, so no cast is needed.
            holder.txtMenuCategory = convertView.findViewById(R.id.txtMenuCategory);
            holder.imgMenuCategory = convertView.findViewById(R.id.imgMenuCategory);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtMenuCategory.setText(dataMenuCategory.get(position).getCatName());
        // The URL is config.FBO_CATEGORY_PHOTO_SMALL with the category ID appended, and
        // icon_no_data is shown if the load fails. The request is tied to ctx's lifecycle.
        Glide.with(ctx)
                .load(config.FBO_CATEGORY_PHOTO_SMALL + dataMenuCategory.get(position).getCatID())
                .error(R.drawable.icon_no_data)
                .into(holder.imgMenuCategory);

        return convertView;
    }
}
