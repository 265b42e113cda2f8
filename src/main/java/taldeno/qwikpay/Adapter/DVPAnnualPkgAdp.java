package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import taldeno.qwikpay.Model.DVPAnnualPkgMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

/**
 * Lists annual packages showing max coins per entry, price in RM and name. getItem returns the
 * package ID.
 */
public class DVPAnnualPkgAdp extends BaseAdapter {

    Context ctx;
    Config config = null;
    ArrayList<DVPAnnualPkgMdl> dataAnnualPkg;
    ArrayList<DVPAnnualPkgMdl> LocationList;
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
    TextView txtCoin, txtAmt;

    View convertView = null;


    private LayoutInflater inflater;

    /**
     * Fields stay null here; only the two-argument constructor sets up data for display.
     */
    public DVPAnnualPkgAdp() {

    }

    public DVPAnnualPkgAdp(Context context, ArrayList<DVPAnnualPkgMdl> package_details) {

        inflater = LayoutInflater.from(context);
        this.ctx = context;
        config = new Config(ctx);
        // The caller's list is kept by reference, while LocationList is a separate copy.
        this.dataAnnualPkg = package_details;
        LocationList = new ArrayList<>();
        LocationList.addAll(package_details);

    }

    class ViewHolder {
        TextView txtCoin, txtPrice, txtPackName;
    }

    @Override
    public int getCount() {
        return dataAnnualPkg.size();
    }

    @Override
    public Object getItem(int position) {
        return dataAnnualPkg.get(position).getApID();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        // The field is overwritten on every call, so it only holds the row most recently returned.
        this.convertView = convertView;

        if (convertView == null) {

            holder = new ViewHolder();
            this.convertView = inflater.inflate(R.layout.list_dvp_package, parent, false);

            holder.txtCoin = (TextView) this.convertView.findViewById(R.id.txtCoins);
            holder.txtPrice = (TextView) this.convertView.findViewById(R.id.txtCoinPrice);

            holder.txtPackName = (TextView) this.convertView.findViewById(R.id.txtPackName);


            this.convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored in their tag.
            holder = (DVPAnnualPkgAdp.ViewHolder) convertView.getTag();
        }

        holder.txtCoin.setText(dataAnnualPkg.get(position).getApMaxCoinsPerEntry() + " Max Coins");
        // Shows "RM " followed by getApAmt() as returned, with no number formatting.
        holder.txtPrice.setText("RM " + dataAnnualPkg.get(position).getApAmt());
        holder.txtPackName.setText(dataAnnualPkg.get(position).getApName());


        return this.convertView;
    }

}
