/*
 * Shows a list of member types, each with its display text and a logo chosen from its return
 * value. getItem hands back the return value, so a selection gives the code rather than the label.
 * The rows come from the caller's list object, and a copy of its entries is also kept.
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

import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class MemberTypeAdp extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList<TwoValueMdl> dataMemberType;
    ArrayList<TwoValueMdl> dataMemberTypeList;


    Context ctx;

    Config config = null;

    public MemberTypeAdp(Context ctx, ArrayList<TwoValueMdl> data) {
        inflater = LayoutInflater.from(ctx);

        this.ctx = ctx;

        config = new Config(this.ctx);

        this.dataMemberType = new ArrayList<TwoValueMdl>();
        dataMemberType.clear();
        // The adapter reads the caller's list directly from here on.
        this.dataMemberType = data;

        this.dataMemberTypeList = new ArrayList<TwoValueMdl>();
        this.dataMemberTypeList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataMemberType.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the code stored as return value, e.g. "QP", not the displayed text.
        return dataMemberType.get(position).getReturnValue();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row ID.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are inflated only when no recycled view is supplied; cached views ride along in the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_member_type, parent, false);

            holder.txtMemberType = (TextView) convertView.findViewById(R.id.txtMemberType);
            holder.imgMemberType= (ImageView) convertView.findViewById(R.id.imgMemberType);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtMemberType.setText(dataMemberType.get(position).getDisplayValue());

        // The match is exact and case-sensitive: "QP" and "PNP" each get a logo, and any other
        // value loads nothing, so a recycled row keeps whatever logo it showed before.
        if(dataMemberType.get(position).getReturnValue().equals("QP")){
            Glide.with(ctx).load(R.drawable.icon_logo).into(holder.imgMemberType);
        }else if(dataMemberType.get(position).getReturnValue().equals("PNP")){
            Glide.with(ctx).load(R.drawable.pnpay_logo).into(holder.imgMemberType);
        }

        return convertView;
    }

    /**
     * Caches the label and logo views for one row.
     */
    class ViewHolder {
        TextView txtMemberType;

        ImageView imgMemberType;
    }
}
