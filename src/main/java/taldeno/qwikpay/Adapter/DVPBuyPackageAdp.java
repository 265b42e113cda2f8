/*
 * Shows a list of packages, one row each, where plus and minus buttons change how many of that
 * package are chosen. Each click updates the row's quantity, price total and coin total, and saves
 * those three strings in rowText under the package ID. It then adds or subtracts one unit of price
 * and coins from the two shared total TextViews through calculateTotal, and writes the new
 * quantity to CartListDB. Because row views are reused, getView refills every row from rowText, or
 * from the layout's starting text for packages never clicked.
 */
package taldeno.qwikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import taldeno.qwikpay.Database.CartListDB;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.CartListMdl;
import taldeno.qwikpay.Model.DVPPackageMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;

/**
 * Adapter for parking package selection
 */
public class DVPBuyPackageAdp extends BaseAdapter {
    Context ctx;
    Config config = null;
    String type = "";
    UserInfo userInfo = null;
    UserDBHelper userDBHelper=null;
    CartListMdl cartListMdl = null;
    ArrayList<CartListMdl> cartListMdlArrayList = null;
    ArrayList<String> coinsList = null;
    ArrayList<String> packIDList = null;
    ArrayList<String> newCoinsList = null;
    ArrayList<String> newPackIDList = null;
    TextView txtAmt;
    TextView txtCoin;
    CartListDB cartListDB = null;
    /**
     * Scratch values shared by the click handlers and calculateTotal; ttlAmt and ttlCoin keep the
     * starting totals given to the constructor.
     */
    double ttlAmt = 0,ttlCoin = 0,ttlAmtRowPlus = 0,ttlAmtRowMinus = 0,ttlCoinRowPlus = 0,ttlCoinRowMinus = 0,tempTtlPrice = 0
            ,tempTtlCoin = 0,tempTotalCoin = 0,tempTotalAmt = 0;
    int amtRowPlus = 0,amtRowMinus = 0,coinRowPlus = 0, coinRowMinus = 0;
    /**
     * Holds the row view of the getView call in progress; the click listeners use their captured
     * holder, not this field.
     */
    View convertView = null;
    /**
     * Package ID to {quantity, row price total, row coin total}, the per-package state that
     * survives view reuse; it is not loaded from CartListDB, so a new adapter starts every row
     * from defaultRowText.
     */
    HashMap<String, String[]> rowText = new HashMap<>();
    /**
     * Text of the three row fields as first inflated from the layout, shown for packages that have
     * no rowText entry.
     */
    String[] defaultRowText = null;
    private LayoutInflater inflater;
    /**
     * dataPackage is the caller's list itself, so getCount and getView follow later changes to it;
     * LocationList is a separate list filled once here.
     */
    ArrayList<DVPPackageMdl> dataPackage,LocationList;

    public DVPBuyPackageAdp() {

    }

    /**
     * calculateTotal parses the text of txtTotalPayable and txtTotalQty, so both must already hold
     * numbers; type chooses how the coin label is built in getView.
     */
    public DVPBuyPackageAdp(Context context,ArrayList<DVPPackageMdl> packages,double iTotalPrice,double iTotalCoin,TextView txtTotalPayable,TextView txtTotalQty,String type) {
        inflater = LayoutInflater.from(context);
        this.ctx = context;
        this.type = type;
        config = new Config(this.ctx);
        this.dataPackage = packages;
        this.LocationList = new ArrayList<DVPPackageMdl>();
        this.LocationList.addAll(packages);
        userInfo = new UserInfo(this.ctx);
        userDBHelper = new UserDBHelper(this.ctx);
        userInfo = userDBHelper.retrieveUserInfo();

        this.ttlAmt = iTotalPrice;
        this.ttlCoin = iTotalCoin;

        this.txtAmt = txtTotalPayable;
        this.txtCoin = txtTotalQty;

        cartListDB = new CartListDB(this.ctx);

        this.packIDList = new ArrayList<>();
        this.packIDList.clear();
        this.coinsList = new ArrayList<>();
        this.coinsList.clear();
        this.newPackIDList = new ArrayList<>();
        this.newPackIDList.clear();
        this.newCoinsList = new ArrayList<>();
        this.newCoinsList.clear();
        this.cartListMdlArrayList = new ArrayList<>();
        this.cartListMdlArrayList.clear();
    }

    @Override
    public int getCount() {
        return dataPackage.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the package ID, not the model object.
        return dataPackage.get(position).getpID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row quantity and row totals are kept per package ID in rowText and restored into the
        // row's TextViews, so a recycled view shows this position's package.
        this.convertView = convertView;
        final ViewHolder holder;
        if (this.convertView == null) {
            holder = new ViewHolder();
            this.convertView = inflater.inflate(R.layout.list_dv_park_scan_details, parent, false);

            holder.txtCoin = (TextView) this.convertView.findViewById(R.id.txtCoins);
            holder.txtPrice = (TextView) this.convertView.findViewById(R.id.txtCoinPrice);
            holder.txtPackName = (TextView) this.convertView.findViewById(R.id.txtPackName);
            holder.txtTtlCoin = (TextView) this.convertView.findViewById(R.id.txtTtlCoins);
            holder.txtTtlPrice = (TextView) this.convertView.findViewById(R.id.txtTtlCoinPrice);
            holder.txtQTY = (TextView) this.convertView.findViewById(R.id.txtQTY);
            holder.imgMinus = (ImageView) this.convertView.findViewById(R.id.imgMinus);
            holder.imgPlus = (ImageView) this.convertView.findViewById(R.id.imgAdd);
            // Captured once, from a freshly inflated row before any setText, so it reflects the
            // layout's own starting text.
            if (defaultRowText == null) {
                defaultRowText = rowTextOf(holder);
            }
            this.convertView.setTag(holder);
        } else {
            holder = (ViewHolder) this.convertView.getTag();
        }
        // Example: if package "P1" was raised once at price 2.50 and 10 coins, its row shows {"1",
        // "2.5", "10"} wherever it is drawn.
        String[] shownText = rowText.containsKey(dataPackage.get(position).getpID()) ? rowText.get(dataPackage.get(position).getpID()) : defaultRowText;
        holder.txtQTY.setText(shownText[0]);
        holder.txtTtlPrice.setText(shownText[1]);
        holder.txtTtlCoin.setText(shownText[2]);

        // If type matches neither constant, txtCoin keeps whatever text a reused view already had.
        if(this.type.equals(Constants.TYPE_NORMAL)) {
            holder.txtCoin.setText(dataPackage.get(position).getpCoins() + " Coins");
        }else if(this.type.equals(Constants.TYPE_ANNUAL)){
            // Coins per entry times entries held in pDesc: "10" and "12" give 120 and the label
            // "120 Coins\n(10 Coins x 12 Entries)"; the int cast drops any fraction.
            float value_coin = Float.parseFloat(dataPackage.get(position).getpCoins()) * Float.parseFloat(dataPackage.get(position).getpDesc());
            int coin = (int)value_coin;
            holder.txtCoin.setText(coin + " Coins\n(" +dataPackage.get(position).getpCoins() + " Coins x "+dataPackage.get(position).getpDesc()+" Entries)");
        }
        holder.txtPrice.setText("RM " + dataPackage.get(position).getpPrice());
        holder.txtPackName.setText(dataPackage.get(position).getpName());

        // Listeners are set again on each getView, replacing those a reused view had for its
        // earlier position.
        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A total of "0.0" does not equal "0" but is still refused by the next check,
                // since 0.0 is below any positive price.
                if(holder.txtTtlPrice.getText().toString().equals("0")){
                    Toast.makeText(ctx,"Could not reduce anymore.",Toast.LENGTH_SHORT).show();
                }else if(Double.parseDouble(holder.txtTtlPrice.getText().toString()) < Double.parseDouble(dataPackage.get(position).getpPrice())){
                    Toast.makeText(ctx,"Could not reduce anymore.",Toast.LENGTH_SHORT).show();
                }else if(Double.parseDouble(holder.txtTtlPrice.getText().toString()) >= Double.parseDouble(dataPackage.get(position).getpPrice())){

                    coinRowMinus = Integer.parseInt(holder.txtQTY.getText().toString());
                    // Keeps the quantity from going below zero.
                    if(coinRowMinus > 0){
                        coinRowMinus--;
                    }else{
                        coinRowMinus = 0;
                    }
                    holder.txtQTY.setText(coinRowMinus + "");
                    // BigDecimal.valueOf works from the decimal text of each double, so 3.3 minus
                    // 1.1 gives 2.2 rather than 2.1999999999999997.
                    ttlAmtRowMinus = BigDecimal.valueOf(Double.parseDouble(holder.txtTtlPrice.getText().toString())).subtract(BigDecimal.valueOf(Double.parseDouble(dataPackage.get(position).getpPrice()))).doubleValue();
                    ttlCoinRowMinus =Double.parseDouble(holder.txtTtlCoin.getText().toString()) - Double.parseDouble(dataPackage.get(position).getpCoins());

                    holder.txtTtlPrice.setText(ttlAmtRowMinus + "");
                    // The coin total is shown as a whole number; the int cast truncates any
                    // fraction.
                    holder.txtTtlCoin.setText(((int)ttlCoinRowMinus) + "");
                    // Saved before notifyDataSetChanged so the redraw refills this row with the
                    // new values.
                    rowText.put(dataPackage.get(position).getpID(), rowTextOf(holder));
                    calculateTotal(Double.parseDouble(dataPackage.get(position).getpPrice()), Double.parseDouble(dataPackage.get(position).getpCoins()), "minus");

                    // Store the new quantity of this package in the cart
                    if(cartListDB.getRowCount(dataPackage.get(position).getpID()) == 0) {
                        cartListDB.insertCartInfo(dataPackage.get(position).getpID(), "", coinRowMinus + "");
                        System.out.println("TAG Insert row=" + dataPackage.get(position).getpID() + "-" + coinRowMinus);
                    }else{
                        cartListDB.updateCartInfo(dataPackage.get(position).getpID(), "", coinRowMinus + "");
                        System.out.println("TAG Update row=" + dataPackage.get(position).getpID() + "-" + coinRowMinus);
                    }
                    // Redraws every visible row from rowText.
                    notifyDataSetChanged();
                }
            }
        });

        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                coinRowPlus = Integer.parseInt(holder.txtQTY.getText().toString());

                System.out.println("coinRowPlus=="+coinRowPlus+" maxQty=="+dataPackage.get(position).getpMaxQty()+" qty"+holder.txtQTY.getText().toString());

                // With pMaxQty "5" and a shown quantity of 5, the click is refused with a toast.
                if(coinRowPlus >= Integer.parseInt(dataPackage.get(position).getpMaxQty())){
                    Toast.makeText(ctx,"Exceeded maximum quantity.",Toast.LENGTH_SHORT).show();
                }else{
                    coinRowPlus++;
                    holder.txtQTY.setText(coinRowPlus + "");
                    // Example: row total "0" plus price "2.50" gives 2.5, shown as "2.5".
                    ttlAmtRowPlus = BigDecimal.valueOf(Double.parseDouble(holder.txtTtlPrice.getText().toString())).add(BigDecimal.valueOf(Double.parseDouble(dataPackage.get(position).getpPrice()))).doubleValue();
                    ttlCoinRowPlus =Double.parseDouble(holder.txtTtlCoin.getText().toString()) + Double.parseDouble(dataPackage.get(position).getpCoins());

                    holder.txtTtlPrice.setText(ttlAmtRowPlus + "");
                    holder.txtTtlCoin.setText(((int)ttlCoinRowPlus) + "");
                    rowText.put(dataPackage.get(position).getpID(), rowTextOf(holder));
                    calculateTotal(Double.parseDouble(dataPackage.get(position).getpPrice()), Double.parseDouble(dataPackage.get(position).getpCoins()), "plus");

                    // Store the new quantity of this package in the cart
                    System.out.println("TAG row count="+cartListDB.getAllRowCount());
                    if(cartListDB.getRowCount(dataPackage.get(position).getpID()) == 0) {
                        cartListDB.insertCartInfo(dataPackage.get(position).getpID(), "", coinRowPlus + "");
                        System.out.println("TAG Insert row=" + dataPackage.get(position).getpID() + "-" + coinRowPlus);
                    }else{
                        cartListDB.updateCartInfo(dataPackage.get(position).getpID(), "", coinRowPlus + "");
                        System.out.println("TAG Update row=" + dataPackage.get(position).getpID() + "-" + coinRowPlus);
                    }
                }
                // Runs on both branches, so the list is redrawn even when the maximum was reached.
                notifyDataSetChanged();
            }
        });
        return this.convertView;
    }

    /**
     * The order quantity, price total, coin total matches indexes 0, 1 and 2 read in getView.
     */
    private String[] rowTextOf(ViewHolder holder) {
        return new String[]{holder.txtQTY.getText().toString(), holder.txtTtlPrice.getText().toString(), holder.txtTtlCoin.getText().toString()};
    }

    /**
     * Cached on each row view with setTag so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView txtCoin,txtPrice,txtQTY;
        TextView txtPackName;
        TextView txtTtlCoin,txtTtlPrice;
        ImageView imgMinus,imgPlus;
    }


    /// Calculating total function ///
    public void calculateTotal(double price, double coins, String action) {
        // The shared totals are read back from the TextViews on each call, so the views, not
        // ttlAmt or ttlCoin, hold the running totals. Example: "10.0" plus price 2.5 becomes
        // "12.5". Coins are written as a double, so "30" plus 10 becomes "40.0". Any action other
        // than "minus" or "plus" writes the same values back, with "10" turned into "10.0".
        tempTotalAmt = Double.parseDouble(txtAmt.getText().toString());
        tempTotalCoin = Double.parseDouble(txtCoin.getText().toString());
        if (action.equals("minus")) {
            tempTotalAmt = BigDecimal.valueOf(tempTotalAmt).subtract(BigDecimal.valueOf(price)).doubleValue();
            tempTotalCoin = tempTotalCoin - coins;
        } else if (action.equals("plus")) {
            tempTotalAmt = BigDecimal.valueOf(tempTotalAmt).add(BigDecimal.valueOf(price)).doubleValue();
            tempTotalCoin = tempTotalCoin + coins;
        }
        txtAmt.setText("" + tempTotalAmt);
        txtCoin.setText("" + tempTotalCoin);

    }
}
