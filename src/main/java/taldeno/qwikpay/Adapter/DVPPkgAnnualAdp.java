/*
 * Lists packages with the same row layout and view IDs as DVPPackageAdp, showing coins, price and
 * name for each entry of the caller's list. The constructor keeps that list as the live source and
 * copies its elements into LocationList. getView recycles rows through a ViewHolder tag and
 * returns the row through the convertView field.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.DVPPackageMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class DVPPkgAnnualAdp extends BaseAdapter {
    Context ctx;
    Config config = null;
    TextView txtCoin, txtAmt;
    ArrayList<DVPPackageMdl> dataPackage;
    ArrayList<DVPPackageMdl> LocationList;
    String type = "";
    double ttlAmt = 0.00;
    double ttlCoin = 0.00;
    double ttlAmtRowPlus = 0.00;
    double ttlAmtRowMinus = 0.00;
    double ttlCoinRowPlus = 0.00;
    double ttlCoinRowMinus = 0.00;
    double tempTtlPrice = 0.00;
    double tempTtlCoin = 0.00;
    double tempTotalCoin = 0.00;
    double tempTotalAmt = 0.00;
    private LayoutInflater inflater;
    /**
     * Overwritten at the start of each getView call, so it only ever refers to the row being bound
     * or returned by the latest call.
     */
    View convertView = null;

    /**
     * Leaves inflater and dataPackage null; getCount and getView rely on the two-argument
     * constructor having been used.
     */
    public DVPPkgAnnualAdp() {

    }

    public DVPPkgAnnualAdp(Context ctx, ArrayList<DVPPackageMdl> data){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;

        config = new Config(this.ctx);

        dataPackage = data;
        LocationList = new ArrayList<DVPPackageMdl>();
        // Copies element references at construction, so this list keeps its size even if the
        // caller later changes theirs.
        LocationList.addAll(data);
    }

    class ViewHolder {
        TextView  txtCoin, txtPrice, txtPackName;
    }

    @Override
    public int getCount() {
        return dataPackage.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem yields the package ID, not the DVPPackageMdl.
        return dataPackage.get(position).getpID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The null check and getTag use the parameter, while inflation stores into and returns the
        // field of the same name.
        this.convertView = convertView;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            this.convertView = inflater.inflate(R.layout.list_dvp_package, parent, false);
            holder.txtCoin = (TextView) this.convertView.findViewById(R.id.txtCoins);
            holder.txtPrice = (TextView) this.convertView.findViewById(R.id.txtCoinPrice);
            holder.txtPackName = (TextView) this.convertView.findViewById(R.id.txtPackName);
            this.convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, 50 coins at a price of 5.00 shows as "50 Coins" and "RM 5.00", with the
        // values appended exactly as the getters return them.
        holder.txtCoin.setText(dataPackage.get(position).getpCoins() + " Coins");
        holder.txtPrice.setText("RM " + dataPackage.get(position).getpPrice());
        holder.txtPackName.setText(dataPackage.get(position).getpName());

        return this.convertView;
    }

}
