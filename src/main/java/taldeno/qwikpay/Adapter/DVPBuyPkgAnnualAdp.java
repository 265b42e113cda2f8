/*
 * Shows each annual package as a row with a quantity stepper, and keeps three things in step as
 * the user taps plus or minus. These are the row's quantity, row price and row coin texts; the
 * grand amount and coin totals in the two TextViews passed to the constructor; and the quantity
 * saved in the cart database under the package ID. Each tap reads the row's current numbers back
 * from its own TextViews and moves them by one unit of the package. It then stores the new texts
 * in rowState and only after that calls notifyDataSetChanged, whose rebind through getView
 * restores those texts. Rows never tapped fall back to defaultRowState.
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
import taldeno.qwikpay.Model.DVPPkgAnnualMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class DVPBuyPkgAnnualAdp extends BaseAdapter {

    Context ctx;
    ArrayList<DVPPkgAnnualMdl> dataAnnualPkg;
    TextView txtCoin;
    TextView txtAmt;

    ArrayList<DVPPkgAnnualMdl> LocationList;

    private LayoutInflater inflater;

    Config config = null;
    String type = "";
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    CartListMdl cartListMdl = null;
    ArrayList<CartListMdl> cartListMdlArrayList = null;
    ArrayList<String> coinsList = null, packIDList = null, newCoinsList = null,
            newPackIDList = null;

    CartListDB cartListDB = null;

    double ttlAmt = 0.00;
    double ttlCoin = 0.00;
    double ttlAmtRowPlus = 0.00;
    double ttlAmtRowMinus = 0.00;
    double ttlCoinRowPlus = 0.00;
    double ttlCoinRowMinus = 0.00;
    double tempTtlPrice = 0.00, tempTtlCoin = 0.00;
    double tempTotalCoin = 0.00, tempTotalAmt = 0.00;

    int amtRowPlus = 0, amtRowMinus = 0;
    int coinRowPlus = 0;
    int coinRowMinus = 0;

    View convertView = null;

    // Quantity, row price and row coin text kept per position, so recycled rows show their own values.
    private final HashMap<Integer, String[]> rowState = new HashMap<>();
    /**
     * Holds the texts of the row layout as first inflated, in the same quantity, price, coin order
     * as the rowState entries. It is captured once, from the first inflated row, before any text
     * is set on it, and is used for every position not yet in rowState.
     */
    private String[] defaultRowState = null;

    public DVPBuyPkgAnnualAdp() {

    }

    /**
     * The grand totals that later taps adjust are read from txtTtlAmt and txtTtlCoin, not from
     * totalPrice and totalCoin, so those views must already hold numeric text before the first
     * tap.
     */
    public DVPBuyPkgAnnualAdp(Context context, ArrayList<DVPPkgAnnualMdl> data, double totalPrice,
                              double totalCoin, TextView txtTtlAmt, TextView txtTtlCoin, String type) {
        inflater = LayoutInflater.from(context);
        this.ctx = context;
        this.type = type;
        config = new Config(ctx);

        // The adapter displays the caller's own list, so changes the caller makes to it appear
        // after notifyDataSetChanged; LocationList is a separate copy of the entries present at
        // construction.
        dataAnnualPkg = data;
        LocationList = new ArrayList<>();
        LocationList.addAll(dataAnnualPkg);

        userInfo = new UserInfo(ctx);
        userDBHelper = new UserDBHelper(ctx);
        userInfo = userDBHelper.retrieveUserInfo();

        ttlAmt = totalPrice;
        ttlCoin = totalCoin;
        txtAmt = txtTtlAmt;
        txtCoin = txtTtlCoin;

        cartListDB = new CartListDB(ctx);

        packIDList = new ArrayList<String>();
        packIDList.clear();
        coinsList = new ArrayList<String>();
        coinsList.clear();
        newPackIDList = new ArrayList<String>();
        newPackIDList.clear();
        newCoinsList = new ArrayList<String>();
        newCoinsList.clear();
        cartListMdlArrayList = new ArrayList<CartListMdl>();
        cartListMdlArrayList.clear();
    }

    @Override
    public int getCount() {
        return dataAnnualPkg.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the package ID rather than the model, while getItemId returns the position
        // itself.
        return dataAnnualPkg.get(position).getpID();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        this.convertView = view;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_dv_park_scan_details, parent, false);

            holder.txtCoin = (TextView) convertView.findViewById(R.id.txtCoins);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtCoinPrice);

            holder.txtPackName = (TextView) convertView.findViewById(R.id.txtPackName);
            holder.txtTtlCoin = (TextView) convertView.findViewById(R.id.txtTtlCoins);
            holder.txtTtlPrice = (TextView) convertView.findViewById(R.id.txtTtlCoinPrice);
            holder.txtQTY = (TextView) convertView.findViewById(R.id.txtQTY);
            holder.imgMinus = (ImageView) convertView.findViewById(R.id.imgMinus);
            holder.imgPlus = (ImageView) convertView.findViewById(R.id.imgAdd);

            // This must run before the row texts are set below, so that it records the layout's
            // own starting texts rather than a value left over from another position.
            if (defaultRowState == null) {
                defaultRowState = rowTextsOf(holder);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The package details are set here, and the quantity and total fields are restored from the
        // text saved for this position, which the click handlers parse as numbers.
        holder.txtCoin.setText(dataAnnualPkg.get(position).getpTtlCoins()
                + " Coins \n" + dataAnnualPkg.get(position).getpDesp());
        holder.txtPrice.setText("RM " + dataAnnualPkg.get(position).getpAmt());
        holder.txtPackName.setText(dataAnnualPkg.get(position).getpName());
        // A recycled view may still show another position's quantity, so every bind overwrites all
        // three fields from rowState or from the defaults.
        String[] rowTexts = rowState.containsKey(position) ? rowState.get(position) : defaultRowState;
        holder.txtQTY.setText(rowTexts[0]);
        holder.txtTtlPrice.setText(rowTexts[1]);
        holder.txtTtlCoin.setText(rowTexts[2]);

        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is refused when the row price text is exactly "0" or smaller than one unit
                // price, so the row total cannot go below zero. For example, with a unit price of
                // 10.50 and a row total of 5.0 the toast shows and nothing changes.
                if (holder.txtTtlPrice.getText().toString().equals("0")) {
                    Toast.makeText(ctx, "Could not reduce anymore.", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(holder.txtTtlPrice.getText().toString()) < Double.parseDouble(dataAnnualPkg.get(position).getpAmt())) {
                    Toast.makeText(ctx, "Could not reduce anymore.", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(holder.txtTtlPrice.getText().toString()) >= Double.parseDouble(dataAnnualPkg.get(position).getpAmt())) {

                    // The quantity parsed from the row text is clamped at zero, so 2 becomes 1 and
                    // 0 stays 0.
                    coinRowMinus = Integer.parseInt(holder.txtQTY.getText().toString());
                    if (coinRowMinus > 0) {
                        coinRowMinus = coinRowMinus - 1;
                    } else {
                        coinRowMinus = 0;
                    }
                    holder.txtQTY.setText("" + coinRowMinus);
                    // BigDecimal.valueOf works from each double's shortest decimal string, so 21.0
                    // minus 10.50 gives 10.5, and 0.3 minus 0.1 gives 0.2 instead of the plain
                    // double result 0.19999999999999998.
                    ttlAmtRowMinus = BigDecimal.valueOf(Double.parseDouble(holder.txtTtlPrice.getText().toString()))
                            .subtract(BigDecimal.valueOf(Double.parseDouble(dataAnnualPkg.get(position).getpAmt()))).doubleValue();
                    ttlCoinRowMinus = Double.parseDouble(holder.txtTtlCoin.getText().toString())
                            - Double.parseDouble(dataAnnualPkg.get(position).getpTtlCoins());

                    holder.txtTtlPrice.setText("" + ttlAmtRowMinus);
                    // The coin figure is shown with its fraction dropped by the int cast, so 150.0
                    // becomes "150".
                    holder.txtTtlCoin.setText("" + (int) ttlCoinRowMinus);
                    // These texts are saved before notifyDataSetChanged; otherwise the rebind
                    // would restore the older texts and undo this tap.
                    rowState.put(position, rowTextsOf(holder));

                    // The grand totals move by exactly one unit price and one unit coin count,
                    // matching the row change above.
                    calculateTotal(Double.parseDouble(dataAnnualPkg.get(position).getpAmt()),
                            Double.parseDouble(dataAnnualPkg.get(position).getpTtlCoins()), "minus");

                    // A package with no cart row gets one inserted; otherwise its existing row is
                    // updated. The new quantity is written even when it reaches 0.
                    if (cartListDB.getRowCount(dataAnnualPkg.get(position).getpID()) == 0) {

                        cartListDB.insertCartInfo(dataAnnualPkg.get(position).getpID(), "", "" + coinRowMinus);
                        System.out.println("TAG Insert row=" + dataAnnualPkg.get(position).getpID() + "-" + coinRowMinus);
                    } else {

                        cartListDB.updateCartInfo(dataAnnualPkg.get(position).getpID(), "", "" + coinRowMinus);
                        System.out.println("TAG Update row=" + dataAnnualPkg.get(position).getpID() + "-" + coinRowMinus);
                    }

                    notifyDataSetChanged();
                }
            }
        });

        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound, and each tap adds one unit price and one unit coin
                // count. For example, quantity 1 with a row total of 10.5 and a unit price of
                // 10.50 becomes quantity 2 with a row total of 21.0.
                coinRowPlus = Integer.parseInt(holder.txtQTY.getText().toString());

                coinRowPlus = coinRowPlus + 1;
                holder.txtQTY.setText("" + coinRowPlus);
                ttlAmtRowPlus = BigDecimal.valueOf(Double.parseDouble(holder.txtTtlPrice.getText().toString()))
                        .add(BigDecimal.valueOf(Double.parseDouble(dataAnnualPkg.get(position).getpAmt()))).doubleValue();
                ttlCoinRowPlus = Double.parseDouble(holder.txtTtlCoin.getText().toString())
                        + Double.parseDouble(dataAnnualPkg.get(position).getpTtlCoins());

                holder.txtTtlPrice.setText("" + ttlAmtRowPlus);
                holder.txtTtlCoin.setText("" + (int) ttlCoinRowPlus);
                // As with minus, the texts are saved before the rebind so that the new values
                // survive it.
                rowState.put(position, rowTextsOf(holder));

                calculateTotal(Double.parseDouble(dataAnnualPkg.get(position).getpAmt()),
                        Double.parseDouble(dataAnnualPkg.get(position).getpTtlCoins()), "plus");

                System.out.println("TAG row count=" + cartListDB.getAllRowCount());
                if (cartListDB.getRowCount(dataAnnualPkg.get(position).getpID()) == 0) {
                    cartListDB.insertCartInfo(dataAnnualPkg.get(position).getpID(), "", "" + coinRowPlus);
                    System.out.println("TAG Insert row=" + dataAnnualPkg.get(position).getpID() + "-" + coinRowPlus);
                } else {
                    cartListDB.updateCartInfo(dataAnnualPkg.get(position).getpID(), "", "" + coinRowPlus);
                    System.out.println("TAG Update row=" + dataAnnualPkg.get(position).getpID() + "-" + coinRowPlus);
                }

                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    /**
     * Adds or subtracts one package's price and coins from the grand totals shown in txtAmt and
     * txtCoin, parsing their current text, which must be numeric. Any type other than "minus" or
     * "plus" leaves the numbers unchanged but still rewrites both texts. Both totals are written
     * as double strings, so a coin total of 150 shows as "150.0", unlike the row coin text.
     */
    public void calculateTotal(double addAmt, double addCoin, String type) {

        tempTotalAmt = Double.parseDouble(txtAmt.getText().toString());
        tempTotalCoin = Double.parseDouble(txtCoin.getText().toString());

        if (type.equals("minus")) {
            tempTotalAmt = BigDecimal.valueOf(tempTotalAmt).subtract(BigDecimal.valueOf(addAmt)).doubleValue();
            tempTotalCoin = tempTotalCoin - addCoin;
        } else if (type.equals("plus")) {
            tempTotalAmt = BigDecimal.valueOf(tempTotalAmt).add(BigDecimal.valueOf(addAmt)).doubleValue();
            tempTotalCoin = tempTotalCoin + addCoin;
        }

        txtAmt.setText("" + tempTotalAmt);
        txtCoin.setText("" + tempTotalCoin);
    }

    /**
     * Reads the three texts in quantity, row price, row coin order, which is the order getView
     * restores them by index.
     */
    private String[] rowTextsOf(ViewHolder holder) {
        return new String[]{holder.txtQTY.getText().toString(), holder.txtTtlPrice.getText().toString(),
                holder.txtTtlCoin.getText().toString()};
    }

    /**
     * Caches the row's views in the tag of the inflated view, so that recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView txtCoin;
        TextView txtPrice;
        TextView txtPackName;
        TextView txtTtlCoin;
        TextView txtTtlPrice;
        TextView txtQTY;

        ImageView imgPlus;
        ImageView imgMinus;
    }
}
