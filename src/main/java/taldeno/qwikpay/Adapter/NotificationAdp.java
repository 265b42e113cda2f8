/*
 * Binds notifications to inbox rows, filling three text views and picking a read or unread icon
 * from each notification's read status. The rows come from the list object the caller passes in,
 * and a copy of its entries is also kept.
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

import taldeno.qwikpay.Model.NotificationMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class NotificationAdp extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList<NotificationMdl> dataNoti;
    ArrayList<NotificationMdl> dataNotiList;


    Context ctx;

    Config config = null;

    public NotificationAdp(Context ctx, ArrayList<NotificationMdl> data) {
        inflater = LayoutInflater.from(ctx);

        this.ctx = ctx;

        config = new Config(this.ctx);

        this.dataNoti = new ArrayList<NotificationMdl>();
        dataNoti.clear();
        // The field aliases the caller's list, so its later contents show once the adapter is
        // notified.
        this.dataNoti = data;

        this.dataNotiList = new ArrayList<NotificationMdl>();
        this.dataNotiList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataNoti.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the notification ID rather than the model.
        return dataNoti.get(position).getnID();
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the row ID.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_noti_inbox, parent, false);

            holder.txtTitleNoti = (TextView) convertView.findViewById(R.id.txtTitleNoti);
            holder.txtLocName = (TextView) convertView.findViewById(R.id.txtLocName);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.imgNoti = (ImageView) convertView.findViewById(R.id.imgNoti);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The view with ID txtTitleNoti receives the location name, and the one with ID txtLocName
        // receives the title.
        holder.txtTitleNoti.setText(dataNoti.get(position).getnLocName());
        holder.txtLocName.setText(dataNoti.get(position).getnTitle());
        holder.txtDate.setText(dataNoti.get(position).getnDate());

        // Only the exact, case-sensitive value "Y" counts as read; anything else, such as "N" or
        // "y", shows the unread icon. A null status throws here.
        if (dataNoti.get(position).getnReadStatus().equals("Y")) {
            Glide.with(ctx).load(R.drawable.icon_noti_read).into(holder.imgNoti);
        } else {
            Glide.with(ctx).load(R.drawable.icon_noti_unread).into(holder.imgNoti);
        }

        return convertView;
    }

    /**
     * Holds the three text views and the status icon of one row.
     */
    class ViewHolder {
        TextView txtTitleNoti, txtLocName, txtDate;

        ImageView imgNoti;
    }
}
