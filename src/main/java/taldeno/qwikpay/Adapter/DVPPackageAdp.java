/*
 * Shows purchasable packages in an Android list, one row per package with its coin count, price
 * and name. The constructor keeps the caller's list as the source read by getCount, getItem and
 * getView, and copies its elements into LocationList. getView reuses recycled rows through a
 * ViewHolder tag, and the row it returns passes through the convertView field.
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

public class DVPPackageAdp extends BaseAdapter {
    Context ctx;
    Config config = null;
    TextView txtCoin, txtAmt;
    String type = "";
    ArrayList<DVPPackageMdl> dataPackage;
    ArrayList<DVPPackageMdl> LocationList;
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
     * Holds the row view from the most recent getView call only; each call overwrites it before
     * returning it.
     */
    View convertView = null;

    /**
     * This constructor leaves inflater and dataPackage null, so getCount and getView work only on
     * an instance made with the two-argument constructor.
     */
    public DVPPackageAdp() {

    }

    public DVPPackageAdp(Context ctx, ArrayList<DVPPackageMdl> data){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;

        config = new Config(ctx);

        dataPackage = data;
        LocationList = new ArrayList<DVPPackageMdl>();
        // A snapshot of the same element objects; later changes to the caller's list are not
        // reflected here.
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
        // getItem returns the package ID rather than the package object.
        return dataPackage.get(position).getpID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parameter and the field share a name. The null test and the tag read use the
        // parameter, while the freshly inflated row and the returned view go through the field.
        this.convertView = convertView;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            this.convertView = inflater.inflate(R.layout.list_dvp_package, parent, false);
            holder.txtCoin = (TextView) this.convertView.findViewById(R.id.txtCoins);
            holder.txtPrice = (TextView) this.convertView.findViewById(R.id.txtCoinPrice);
            holder.txtPackName = (TextView) this.convertView.findViewById(R.id.txtPackName);
            this.convertView .setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is built by concatenation; for example, 100 coins shows as "100 Coins", and the
        // price below is prefixed as "RM " followed by the value as given.
        holder.txtCoin.setText(dataPackage.get(position).getpCoins() + " Coins");
        holder.txtPrice.setText("RM " + dataPackage.get(position).getpPrice());
        holder.txtPackName.setText(dataPackage.get(position).getpName());

        return this.convertView;
    }

}
