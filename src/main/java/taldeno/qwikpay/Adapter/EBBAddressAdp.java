/*
 * Presents saved delivery addresses as selectable list rows, each with a radio button, recipient
 * name, address and phone number. The constructor keeps the caller's list as the data that
 * getCount, getItem and getView read, and copies its elements into dataEBBAddressList. getView
 * reuses recycled rows through a public ViewHolder stored as the row tag and rebinds the text and
 * radio tag on every call.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.EBBAddressMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class EBBAddressAdp extends BaseAdapter {
    Context ctx;
    Config config = null;
    ArrayList<EBBAddressMdl> dataEBBAddress;
    ArrayList<EBBAddressMdl> dataEBBAddressList;
    private LayoutInflater inflater;

    public EBBAddressAdp(Context ctx, ArrayList<EBBAddressMdl> data){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        config = new Config(this.ctx);

        dataEBBAddress = new ArrayList<EBBAddressMdl>();
        dataEBBAddress.clear();
        // The adapter shares the caller's list object; the empty list made above is replaced.
        dataEBBAddress = data;
        dataEBBAddressList = new ArrayList<EBBAddressMdl>();
        dataEBBAddressList.addAll(data);
    }

    public class ViewHolder {
        RadioButton rdAddress;
        TextView txtName, txtAddress, txtPhno;
        ImageView imgDots;
    }

    @Override
    public int getCount() {
        return dataEBBAddress.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives the address ID, not the EBBAddressMdl.
        return dataEBBAddress.get(position).getAID();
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
            convertView = inflater.inflate(R.layout.list_ebb_address, parent,false);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtAddName);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddAddress);
            holder.txtPhno = (TextView) convertView.findViewById(R.id.txtAddPhno);
            holder.imgDots = (ImageView) convertView.findViewById(R.id.imgDots);
            // The dots image is looked up and cached with the row, though getView itself sets
            // nothing on it.
            holder.rdAddress = (RadioButton) convertView.findViewById(R.id.rdAddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The radio button is tagged with the position it currently shows. This is redone on every
        // call because a recycled row can move to a different position, and the old tag would
        // point at the wrong address.
        holder.rdAddress.setTag(position);
        // Name and address are upper-cased with the default locale, while the contact number is
        // shown as stored.
        holder.txtName.setText(dataEBBAddress.get(position).getARecipientName().toUpperCase());
        holder.txtAddress.setText(dataEBBAddress.get(position).getAAddress().toUpperCase());
        holder.txtPhno.setText(dataEBBAddress.get(position).getAContactNo1());

        return convertView;
    }

}
