/*
 * Shows a member's cart for one location. It fetches the cart items from the server, lists them
 * with a running total, and lets the member change a quantity, remove an item or check out.
 * onCreate reads the member ID from the local user database and the location details from the
 * launching intent, then calls GetCartItems. Tapping a row opens a dialog whose save and remove
 * actions call EditCartItem or DeleteCartItem, and those reload the cart through GetCartItems.
 * ROGCheckOut posts the member and location and opens ROGSummary with the purchase the server
 * returns.
 */
package taldeno.qwikpay.Redeem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.ROGCartAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.ROGCartMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class ViewCart extends Activity {
    ListView listViewCart;
    Button btnBack,btnCheckOut;
    RelativeLayout relHeader,relEmptyCart,relCart;
    TextView txtPageTitle,txtTtlAmt,txtAmtToPay,txtAvailBal;
    /**
     * Location values come from the launching intent and are handed back unchanged to
     * RetailOnTheGo. The three checkout strings are filled from the checkout response and
     * forwarded to ROGSummary. str_member_id starts as "0", but onCreate replaces it with the
     * stored user ID before any request is made.
     */
    String str_page="",str_locName="",str_locAddress="",str_locCategory="",str_locID="",str_locSeasonStatus="",str_locROGStatus="",str_locFBOStatus="",
            str_member_id="0",str_purchase_id="",str_ttl_amt="",str_pt_bal="";
    Config config = null;
    /**
     * jsonObject, jsonData and jsonArray are reassigned by every request method and by the cart
     * parse loop, so their values belong only to the latest call.
     */
    JSONObject jsonObject = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    /**
     * rogCartMdl is shared. The parse loop leaves it on the last item built, and a row tap sets it
     * to the tapped item. The dialog's save and remove handlers read it when they are clicked.
     */
    ROGCartMdl rogCartMdl = null;
    ROGCartAdp rogCartAdp = null;
    ArrayList<ROGCartMdl> rogCartMdls = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    /**
     * Sum of RMPC_TOTAL_AMOUNT_DISPLAY over the loaded items, reset to zero at the start of each
     * GetCartItems.
     */
    double ttlAmt = 0;
    /**
     * Scratch values for the dialog's plus and minus buttons. Each click reparses the shown
     * quantity, so they carry nothing from one click to the next.
     */
    int plus = 0;
    int minus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rog_view_cart);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // The object built above is replaced by the one read from the database. Its UID becomes
        // the member_id sent with every request.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        // getExtras() is used directly, so the launching intent must carry extras; a missing key
        // just leaves that string null.
        str_page = getIntent().getExtras().getString("Page");
        str_locID = getIntent().getExtras().getString("LocID");
        str_locName = getIntent().getExtras().getString("LocName");
        str_locAddress = getIntent().getExtras().getString("LocAddress");
        str_locCategory = getIntent().getExtras().getString("LocCategory");
        str_locROGStatus = getIntent().getExtras().getString("LocROGStatus");
        str_locFBOStatus = getIntent().getExtras().getString("LocFBOStatus");
        str_locSeasonStatus = getIntent().getExtras().getString("LocSeasonStatus");

        relHeader = findViewById(R.id.relHeader);
        listViewCart = findViewById(R.id.listViewCart);
        btnBack = findViewById(R.id.btnBack);
        btnCheckOut = findViewById(R.id.btnCheckOut);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText("Cart");
        txtTtlAmt = findViewById(R.id.txtTtlAmt);
        txtAmtToPay = findViewById(R.id.txtAmtToPay);
        txtAvailBal = findViewById(R.id.txtAvailBal);
        // The balance is read once here and is not refreshed after edits or deletes.
        txtAvailBal.setText("RM "+userInfo.getUTopUpAmtBal());
        relCart = findViewById(R.id.relCart);
        relEmptyCart = findViewById(R.id.relEmptyCart);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fresh RetailOnTheGo with the same location extras this screen received.
                // CLEAR_TOP closes this screen and the RetailOnTheGo it was opened from.
                Intent intent = new Intent(ViewCart.this,RetailOnTheGo.class);
                intent.putExtra("Page",str_page);
                intent.putExtra("LocName",str_locName);
                intent.putExtra("LocAddress",str_locAddress);
                intent.putExtra("LocCategory",str_locCategory);
                intent.putExtra("LocID",str_locID);
                intent.putExtra("LocROGStatus",str_locROGStatus);
                intent.putExtra("LocFBOStatus",str_locFBOStatus);
                intent.putExtra("LocSeasonStatus",str_locSeasonStatus);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ROGCheckOut();
            }
        });


        // Loads the cart once the views are bound. The list and empty-cart panels keep their
        // layout state until the response arrives.
        GetCartItems();

        config.changeToPernamaHeader(relHeader);
    }

    //Check out items
    public void ROGCheckOut(){
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(this);
        // Posts member_id and loc_id to the checkout endpoint. The reply is read from the first
        // object of checkout_rog_member_purchase.
        jsonData.sendDataSet2("ROGCheckOut", config.ROG_CHECK_OUT, "member_id" , "loc_id" , str_member_id , str_locID, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                System.out.println("ROGCheckOut="+result.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Only status "1" opens ROGSummary, passing the purchase ID, total, point
                        // balance and location ID as extras. This screen is not finished, so it
                        // stays beneath the summary.
                        if(result.optString("status").equals("1")) {
                            str_purchase_id = result.optJSONArray("checkout_rog_member_purchase").optJSONObject(0).optString("PURCHASE_ID");
                            str_ttl_amt = result.optJSONArray("checkout_rog_member_purchase").optJSONObject(0).optString("TOTAL_AMOUNT");
                            str_pt_bal = result.optJSONArray("checkout_rog_member_purchase").optJSONObject(0).optString("POINT_BALANCE");
                            Intent intent = new Intent(ViewCart.this,ROGSummary.class)
                                    .putExtra("purchaseID",str_purchase_id)
                                    .putExtra("TtlAmt",str_ttl_amt)
                                    .putExtra("ptBal",str_pt_bal)
                                    .putExtra("LocID",str_locID);
                            startActivity(intent);
                        }
                        // The message toast is shown for both outcomes, so the response is
                        // expected to hold checkout_rog_member_purchase with at least one object
                        // even when status is not "1".
                        Toast.makeText(ViewCart.this, result.optJSONArray("checkout_rog_member_purchase").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }

    //Get Cart Items
    public void GetCartItems(){
        // The total and the list are reset before the request, so a reload after an edit or delete
        // starts from an empty list rather than appending to the old one.
        ttlAmt = 0.0;
        rogCartMdls = new ArrayList<>();
        rogCartMdls.clear();
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(this);
        // The cart URL is ROG_VIEW_CART followed by the member ID, a slash and the location ID.
        jsonData.fetchData(config.ROG_VIEW_CART+str_member_id+"/"+str_locID,"GetCartItems",0,new DataCallback() {
            @Override
            public void onSuccess(final JSONObject object) {
                System.out.println("GetCartItems Result="+object.toString());
                // A status other than "1" and an empty rog_member_cart_items array both lead to
                // the empty-cart panel.
                if(object.optString("status").equals("1")) {
                    jsonArray = object.optJSONArray("rog_member_cart_items");
                    if(jsonArray.length()>0){
                        for(int i=0; i<jsonArray.length(); i++ ){
                            jsonObject = jsonArray.optJSONObject(i);
                            for (int keyIndex = 0; keyIndex < jsonObject.length(); keyIndex++) {
                                rogCartMdl = new ROGCartMdl(jsonObject.optString("RMPC_ID"),jsonObject.optString("RMPC_MEMBER_ID"),jsonObject.optString("RMPC_LOC_ID"),jsonObject.optString("LOCATION_NAME")
                                        ,jsonObject.optString("RMPC_PROD_ID"),jsonObject.optString("PRODUCT_NAME") ,jsonObject.optString("RMPC_PROD_UNIT_PRICE"),jsonObject.optString("RMPC_PROD_UNIT_PRICE_DISPLAY")
                                        ,jsonObject.optString("RMPC_QTY"),jsonObject.optString("RMPC_TOTAL_AMOUNT"), jsonObject.optString("RMPC_TOTAL_AMOUNT_DISPLAY"),jsonObject.optString("RMPC_STOCK_ID"));
                            }
                            rogCartMdls.add(rogCartMdl);
                            // Each item's display total is parsed as a double and summed. For
                            // example, display totals "4.50" and "3.00" give 7.5, shown as "RM
                            // 7.50". A value that is not a number makes parseDouble throw
                            // NumberFormatException.
                            ttlAmt+=Double.parseDouble(jsonObject.optString("RMPC_TOTAL_AMOUNT_DISPLAY"));
                        }
                        // The adapter is built in the callback, but it is attached inside
                        // runOnUiThread, like every view change here. This keeps view work on the
                        // main thread whatever thread delivers the callback.
                        rogCartAdp = new ROGCartAdp(ViewCart.this,rogCartMdls);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                relEmptyCart.setVisibility(View.GONE);
                                relCart.setVisibility(View.VISIBLE);
                                listViewCart.setAdapter(rogCartAdp);
                                // The total and the amount to pay show the same two-decimal sum;
                                // no other charge is added.
                                txtTtlAmt.setText("RM "+String.format("%.2f",ttlAmt)+"");
                                txtAmtToPay.setText("RM "+String.format("%.2f",ttlAmt)+"");
                                // The listener is attached again on each successful reload,
                                // replacing the previous one. It reads rogCartMdls at click time,
                                // which then holds the latest loaded list.
                                listViewCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                                        rogCartMdl = rogCartMdls.get(pos);
                                        final Dialog dialog = new Dialog(ViewCart.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        // The product layout is reused in cart mode: the cart
                                        // controls are shown and the add-to-cart button is hidden.
                                        dialog.setContentView(R.layout.rog_view_prod);
                                        dialog.show();
                                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                                        LinearLayout layCart = dialog.findViewById(R.id.layCart);
                                        layCart.setVisibility(View.VISIBLE);
                                        LinearLayout laySaveCart = dialog.findViewById(R.id.laySaveCart);
                                        LinearLayout layRemoveCart = dialog.findViewById(R.id.layRemoveCart);

                                        Button btnAddToCart = dialog.findViewById(R.id.btnAddToCart);
                                        btnAddToCart.setVisibility(View.GONE);

                                        ImageView imgClose = dialog.findViewById(R.id.imgClose);
                                        imgClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                // Closing reloads the cart from the server. A
                                                // quantity changed with plus or minus but not saved
                                                // is never sent.
                                                GetCartItems();
                                            }
                                        });

                                        final TextView txtQty = dialog.findViewById(R.id.txtProdQty);
                                        txtQty.setText(rogCartMdl.getRogProdQty());
                                        TextView txtProdName = dialog.findViewById(R.id.txtProdName);
                                        txtProdName.setText(rogCartMdl.getRogProdName());
                                        TextView txtProdPrice = dialog.findViewById(R.id.txtProdPrice);
                                        txtProdPrice.setText("RM "+rogCartMdl.getRogProdPriceDisplay());
                                        TextView txtProdPoints = dialog.findViewById(R.id.txtProdPoints);

                                        final ImageView img = dialog.findViewById(R.id.imgRetail);
                                        // The image URL is ROG_PRODUCTS_IMAGE followed by the
                                        // product ID. On failure the no-data icon is set as the
                                        // background. Both callbacks return false, so Glide still
                                        // updates the target in its usual way.
                                        Glide.with(ViewCart.this)
                                                .load(config.ROG_PRODUCTS_IMAGE+rogCartMdl.getRogProdID())
                                                .addListener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        img.setBackgroundResource(R.drawable.icon_no_data);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                })
                                                .into(img);

                                        ImageView imgMinus = dialog.findViewById(R.id.imgMinus);
                                        ImageView imgPlus = dialog.findViewById(R.id.imgPlus);

                                        imgPlus.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Each click reparses the displayed quantity and
                                                // adds one, so "3" becomes "4". No upper limit is
                                                // applied here.
                                                plus = Integer.parseInt(txtQty.getText().toString());
                                                plus=plus+1;
                                                txtQty.setText(String.valueOf(plus));
                                            }
                                        });

                                        imgMinus.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The floor is kept by comparing the text with "1":
                                                // at "1" only a toast appears, and "2" becomes "1".
                                                if(txtQty.getText().toString().equals("1")){
                                                    Toast.makeText(ViewCart.this, "Quantity must be at least 1.", Toast.LENGTH_SHORT).show();
                                                }
                                                else {
                                                    minus = Integer.parseInt(txtQty.getText().toString());
                                                    minus = minus - 1;
                                                    txtQty.setText(String.valueOf(minus));
                                                }
                                            }
                                        });

                                        //Edit Product
                                        laySaveCart.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                // Sends the trimmed quantity text from the dialog.
                                                // The item is whichever one rogCartMdl holds when
                                                // this is clicked.
                                                EditCartItem(rogCartMdl,txtQty.getText().toString().trim());
                                            }
                                        });
                                        //Delete Product
                                        layRemoveCart.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                // Removes the item held in rogCartMdl at click time.
                                                // The list is refreshed by DeleteCartItem once the
                                                // server replies.
                                                DeleteCartItem(rogCartMdl);
                                            }
                                        });


                                    }
                                });
                            }
                        });
                    }
                    else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                relEmptyCart.setVisibility(View.VISIBLE);
                                relCart.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            relEmptyCart.setVisibility(View.VISIBLE);
                            relCart.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    //Edit Cart Item
    public void EditCartItem(ROGCartMdl rogCartMdl, String strQty){
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(this);
        // Posts the cart row ID as cart_id and the new quantity text as qty.
        jsonData.sendDataSet2("EditCartItem", config.ROG_EDIT_PRODUCT, "cart_id", "qty", rogCartMdl.getRogID(), strQty, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                System.out.println("EditCartItem="+result.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Only status "1" reloads the cart. The toast from update_order_item
                        // appears either way, so that array is expected in both replies.
                        if(result.optString("status").equals("1")) {
                            GetCartItems();
                        }
                        Toast.makeText(ViewCart.this, result.optJSONArray("update_order_item").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    //Delete Cart Item
    public void DeleteCartItem(ROGCartMdl rogCartMdl){
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(this);
        // Sends only cart_id, using the single-field sendDataSet rather than sendDataSet2.
        jsonData.sendDataSet("DeleteCartItem", config.ROG_DELETE_PRODUCT, "cart_id", rogCartMdl.getRogID(), new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                System.out.println("DeleteCartItem="+result.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Shows the STATUS and then the MESSAGE_DESC of delete_cart_item as two
                        // toasts. The cart is then reloaded whatever the status, so the list
                        // matches the server after either outcome.
                        Toast.makeText(ViewCart.this, result.optJSONArray("delete_cart_item").optJSONObject(0).optString("STATUS"), Toast.LENGTH_SHORT).show();
                        Toast.makeText(ViewCart.this, result.optJSONArray("delete_cart_item").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        GetCartItems();
                    }
                });
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called. Back opens a new RetailOnTheGo with the same extras,
        // the same as the back button.
        Intent intent = new Intent(ViewCart.this,RetailOnTheGo.class);
        intent.putExtra("Page",str_page);
        intent.putExtra("LocName",str_locName);
        intent.putExtra("LocAddress",str_locAddress);
        intent.putExtra("LocCategory",str_locCategory);
        intent.putExtra("LocID",str_locID);
        intent.putExtra("LocROGStatus",str_locROGStatus);
        intent.putExtra("LocFBOStatus",str_locFBOStatus);
        intent.putExtra("LocSeasonStatus",str_locSeasonStatus);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
