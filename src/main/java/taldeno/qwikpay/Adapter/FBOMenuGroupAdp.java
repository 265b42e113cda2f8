/*
 * Shows menu groups in an Android list, each row with a group name over a blurred background
 * image. The constructor shares the caller's list with getCount, getItem and getView and copies
 * its elements into dataMenuGroupList. getView reuses rows through a ViewHolder tag. It then sets
 * the name and starts a Glide load of the group's large photo with a blur transformation applied
 * before display.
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
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

import taldeno.qwikpay.Model.FBOMenuGroupMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class FBOMenuGroupAdp extends BaseAdapter {
    Context ctx;
    Config config = null;
    ArrayList<FBOMenuGroupMdl> dataMenuGroup;
    ArrayList<FBOMenuGroupMdl> dataMenuGroupList;
    private LayoutInflater inflater;

    public FBOMenuGroupAdp(Context ctx, ArrayList<FBOMenuGroupMdl> data){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);

        dataMenuGroup = new ArrayList<FBOMenuGroupMdl>();
        dataMenuGroup.clear();
        // The caller's list becomes the adapter's live data, replacing the empty list created
        // above.
        dataMenuGroup = data;
        dataMenuGroupList = new ArrayList<FBOMenuGroupMdl>();
        dataMenuGroupList.addAll(data);

    }
    class ViewHolder{
        TextView txtMenuGroup;
        ImageView imgMenuGroup;
    }
    @Override
    public int getCount() {
        return dataMenuGroup.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem returns the group ID, the same value appended to the image URL below.
        return dataMenuGroup.get(position).getGroupID();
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
            convertView = inflater.inflate(R.layout.list_fbo_menu_group, parent, false);
            holder.txtMenuGroup = convertView.findViewById(R.id.txtMenuGroup);
            holder.imgMenuGroup = convertView.findViewById(R.id.imgMenuGroup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtMenuGroup.setText(dataMenuGroup.get(position).getGroupName());
        // The URL is config.FBO_GROUP_PHOTO_BIG plus the group ID. The bitmap is blurred with
        // radius 10 before it is shown, and icon_no_data is shown if loading fails.
        Glide.with(ctx)
                .load(config.FBO_GROUP_PHOTO_BIG + dataMenuGroup.get(position).getGroupID())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10)))
                .error(R.drawable.icon_no_data)
                .into(holder.imgMenuGroup);

        return convertView;
    }


}
