/*
 * Shows the retail-on-the-go product catalogue for one location, lets the member pick a quantity
 * for a product and add it to their cart, and keeps a cart-count badge current. onCreate reads the
 * location extras, wires navigation, then starts two separate requests: the cart count for the
 * badge and the category list for the spinner. Choosing a category in the spinner triggers
 * GetProducts, which fills the grid; tapping a grid item opens a full-screen dialog whose add
 * button calls AddToCart. The methods share state through fields, mainly rogProdMdl (the current
 * product), rogProdMdls (the current list) and itemCount (the badge value).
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.R;
import taldeno.qwikpay.Adapter.ROGProdAdp;
import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.ROGProdMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

public class RetailOnTheGo extends Activity
{
    Button btnBack, btnViewCart;
    TextView txtPageTitle, txtCount;
    BadgeView badge;
    Spinner spinCategory;
    GridView gridProd;
    RelativeLayout relHeader;
    ListView listProd;
    /**
     * Scratch values for the quantity stepper in the product dialog; each click re-reads the
     * quantity from the dialog's text, so these carry nothing between clicks.
     */
    int plus = 0, minus = 0;

    TwoValueAdp twoValueAdp = null;
    /**
     * Written both by the parse loop in GetProducts and by a grid tap, and read by the dialog and
     * AddToCart, so a product load that completes after a tap replaces what AddToCart will send.
     */
    ROGProdMdl rogProdMdl = null;
    ROGProdAdp rogProdAdp = null;

    /**
     * The list behind the latest product load; GetProducts swaps in a fresh list on each call and
     * compares against it to drop responses from older loads.
     */
    ArrayList<ROGProdMdl> rogProdMdls = null;
    ArrayList<String> rogProdCategoryMdls = null;

    JSONData jsonData = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    Config config = null;

    /**
     * itemCount mirrors the badge number: it is set from the server's cart count, then raised by
     * one for each successful add.
     */
    int itemCount = 0, product_count = 0;
    /**
     * The location extras are kept only to be passed on unchanged when leaving for the locations
     * or cart screen; str_selected_category starts as "0", the same value a "-" spinner choice is
     * turned into.
     */
    String str_page = "", str_locName = "", str_locAddress = "", str_locCategory = "", str_locID = "",
            str_locSeasonStatus = "", str_locROGStatus = "", str_locFBOStatus = "", str_selected_category = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retail_on_the_go);

        //-----INITIALIZE ALL OBJECTS-----//
        config = new Config(this);
        userInfo = new UserInfo(RetailOnTheGo.this);
        userDBHelper = new UserDBHelper(RetailOnTheGo.this);
        // The user record loaded from the local database replaces the one constructed just above;
        // its UID keys both the cart-count and add-to-cart requests.
        userInfo = userDBHelper.retrieveUserInfo();

        //-----GET COMING DATA-----//
        str_page = getIntent().getExtras().getString("Page");
        // The launching intent must carry these extras: getExtras() returns null for an intent
        // with none, which would throw here.
        str_locID = getIntent().getExtras().getString("LocID");
        str_locName = getIntent().getExtras().getString("LocName");
        str_locAddress = getIntent().getExtras().getString("LocAddress");
        str_locCategory = getIntent().getExtras().getString("LocCategory");
        str_locROGStatus = getIntent().getExtras().getString("LocROGStatus");
        str_locFBOStatus = getIntent().getExtras().getString("LocFBOStatus");
        str_locSeasonStatus = getIntent().getExtras().getString("LocSeasonStatus");

        //-----CALL ALL UI OBJECTS-----//
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnViewCart = (Button) findViewById(R.id.btnViewCart);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.rotg_title);
        txtCount = (TextView) findViewById(R.id.txtCount);
        spinCategory = (Spinner) findViewById(R.id.spinCategory);
        listProd = (ListView) findViewById(R.id.listProd);
        gridProd = (GridView) findViewById(R.id.gridProd);
        // The badge is attached to txtCount up front, so GetItemCount normally reuses this one
        // instead of creating its own.
        badge = new BadgeView(this, txtCount);

        //-----BACK BUTTON FUNCTION-----//
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Starts the locations screen anew with the same location extras instead of
                // finishing this one, matching onBackPressed.
                Intent intent = new Intent(RetailOnTheGo.this, RetailOnTheGoLocations.class);
                intent.putExtra("Page", str_page);
                intent.putExtra("LocName", str_locName);
                intent.putExtra("LocAddress", str_locAddress);
                intent.putExtra("LocCategory", str_locCategory);
                intent.putExtra("LocID", str_locID);
                intent.putExtra("LocROGStatus", str_locROGStatus);
                intent.putExtra("LocFBOStatus", str_locFBOStatus);
                intent.putExtra("LocSeasonStatus", str_locSeasonStatus);
                startActivity(intent);
            }
        });

        btnViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Passes the same location extras on to the cart screen.
                Intent intent = new Intent(RetailOnTheGo.this, ViewCart.class);
                intent.putExtra("Page", str_page);
                intent.putExtra("LocName", str_locName);
                intent.putExtra("LocAddress", str_locAddress);
                intent.putExtra("LocCategory", str_locCategory);
                intent.putExtra("LocID", str_locID);
                intent.putExtra("LocROGStatus", str_locROGStatus);
                intent.putExtra("LocFBOStatus", str_locFBOStatus);
                intent.putExtra("LocSeasonStatus", str_locSeasonStatus);
                startActivity(intent);
            }
        });

        //-----RUN MULTIPLE API-----//
        GetItemCount();
        // The two requests are not ordered against each other; products load only after the
        // category list arrives and a spinner item is selected.
        GetProdCategories();

        //-----CHANGE HEADER BG-----//
        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Resets itemCount, then requests the member's cart count with the UID appended to the
     * endpoint. Only a response with status "1" touches the badge; any other response leaves the
     * badge as it was and itemCount at 0.
     */
    public void GetItemCount()
    {
        itemCount = 0;

        jsonData = new JSONData(RetailOnTheGo.this);
        jsonData.fetchData(config.ROG_ITEM_COUNT + userInfo.getUID(), "GetItemCount", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result)
            {
                System.out.println("Item Count Result=" + result.toString());
                if (result.optString("status").equals("1"))
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // The count is read from the first object of
                            // get_count_member_cart_item, so CART_COUNT "5" shows 5; a missing
                            // array or a non-numeric count throws here.
                            itemCount = Integer.parseInt(result.optJSONArray("get_count_member_cart_item").optJSONObject(0).optString("CART_COUNT"));

                            if (badge == null) {
                                badge = new BadgeView(RetailOnTheGo.this, txtCount);
                            }

                            badge.setText(itemCount + "");
                            badge.show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the categories as return/display value pairs into the spinner. Its selection listener
     * drives every product load, so no products appear until this succeeds; on failure only a
     * toast is shown and the grid stays empty.
     */
    public void GetProdCategories()
    {
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        jsonData = new JSONData(RetailOnTheGo.this);
        jsonData.fetchDataCodex(config.ROG_PRODUCT_CATEGORY, "RETURN_VALUE", "DISPLAY_VALUE", "rog_product_category", new DataCallbackCodex() {
            @Override
            public void onSuccess(final ArrayList<TwoValueMdl> twoValueMdls)
            {
                twoValueAdp = new TwoValueAdp(RetailOnTheGo.this, twoValueMdls);
                spinCategory.setAdapter(twoValueAdp);
                spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id)
                    {
                        // The selected row's return value becomes the category path segment; a "-"
                        // is sent as "0", so picking it requests <locID>/0.
                        str_selected_category = twoValueMdls.get(position).getReturnValue();

                        if(str_selected_category.equals("-"))
                        {
                            str_selected_category = "0";
                        }

                        // Android's Spinner also reports its initial selection once laid out, so
                        // the first category starts the first product load without a tap.
                        GetProducts();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void onFailure(String errCode)
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Toast.makeText(RetailOnTheGo.this, "UNABLE TO LOAD PRODUCT CATEGORIES.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Starts a new load for the current location and category. The new list object doubles as the
     * load token, and the grid is emptied at once. For locID "12" and category "3" the request
     * goes to ROG_PRODUCTS + "12/3".
     */
    public void GetProducts()
    {
        final ArrayList<ROGProdMdl> loadMdls = new ArrayList<ROGProdMdl>();
        rogProdMdls = loadMdls;
        rogProdMdls.clear();
        gridProd.setAdapter(null);

        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        jsonData = new JSONData(RetailOnTheGo.this);
        jsonData.fetchData(config.ROG_PRODUCTS + str_locID + "/" + str_selected_category, "GetProducts", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result)
            {
                // A response for an earlier load is dropped; only the latest load fills the grid.
                if (loadMdls != rogProdMdls)
                {
                    return;
                }

                // A missing or empty rog_location_stock falls through to the "no products" toast,
                // leaving the grid empty from the reset above.
                jsonArray = result.optJSONArray("rog_location_stock");

                if(jsonArray != null && jsonArray.length()>0)
                {
                    System.out.println("GetProd=="+jsonArray.toString());
                    for(int i=0; i<jsonArray.length(); i++)
                    {
                        jsonObject = jsonArray.optJSONObject(i);
                        for(int j=0; j<jsonObject.length(); j++)
                        {
                            // Every field is read with optString, so an absent key yields an empty
                            // string instead of an exception.
                            rogProdMdl = new ROGProdMdl(jsonObject.optString("STOCK_ID"), jsonObject.optString("STOCK_LOC_ID"),
                                                        jsonObject.optString("LOCATION_NAME"), jsonObject.optString("STOCK_PROD_ID"),
                                                        jsonObject.optString("ROG_PROD_ID"), jsonObject.optString("ROG_PROD_NAME"),
                                                        jsonObject.optString("ROG_PROD_CODE"), jsonObject.optString("ROG_PROD_CATEGORY"),
                                                        jsonObject.optString("ROG_PROD_CATEGORY_DISPLAY"), jsonObject.optString("ROG_PROD_COST_PRICE"),
                                                        jsonObject.optString("ROG_PROD_COST_PRICE_DISPLAY"), jsonObject.optString("ROG_PROD_SELLING_PRICE"),
                                                        jsonObject.optString("ROG_PROD_SELLING_PRICE_DISPLAY"), jsonObject.optString("ROG_PROD_POINTS"),
                                                        jsonObject.optString("ROG_PROD_POINTS_DISPLAY"), jsonObject.optString("ROG_PROD_SUPPLIER_ID"),
                                                        jsonObject.optString("SUPPLIER_NAME"), jsonObject.optString("ROG_PROD_ACTIVE"),
                                                        jsonObject.optString("STOCK_QTY_TOTAL"), jsonObject.optString("STOCK_QTY_USED"),
                                                        jsonObject.optString("STOCK_QTY_BALANCE"));
                        }

                        // One model is appended per array element, so grid positions line up with
                        // array indices.
                        loadMdls.add(rogProdMdl);
                    }

                    rogProdAdp = new ROGProdAdp(RetailOnTheGo.this, loadMdls);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // Grid updates are posted to the UI thread; the click listener is
                            // rebound with each successful load.
                            gridProd.setAdapter(rogProdAdp);
                            gridProd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                    // rogProdMdls is the list this load filled unless a later
                                    // GetProducts has since replaced it; the tapped product
                                    // becomes the shared rogProdMdl used by the dialog and
                                    // AddToCart.
                                    rogProdMdl = rogProdMdls.get(position);

                                    final Dialog dialog = new Dialog(RetailOnTheGo.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.rog_view_prod);
                                    dialog.show();
                                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                                    Button btnAddToCart = (Button) dialog.findViewById(R.id.btnAddToCart);
                                    ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
                                    imgClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            dialog.dismiss();

                                            // Closing the dialog reloads the grid for the same
                                            // location and category, discarding the current list.
                                            GetProducts();
                                        }
                                    });

                                    final TextView txtQty = dialog.findViewById(R.id.txtProdQty);
                                    TextView txtProdName = dialog.findViewById(R.id.txtProdName);
                                    txtProdName.setText(rogProdMdl.getProdName());
                                    TextView txtProdPrice = dialog.findViewById(R.id.txtProdPrice);
                                    // Price and points come from the server's display strings as
                                    // given; only the "RM " prefix and " Points" suffix are added
                                    // here.
                                    txtProdPrice.setText("RM "+rogProdMdl.getProdSellPriceDisplay());
                                    TextView txtProdPoint = dialog.findViewById(R.id.txtProdPoints);
                                    txtProdPoint.setText(rogProdMdl.getProdPtsDisplay()+" Points");

                                    final ImageView img = (ImageView) dialog.findViewById(R.id.imgRetail);
                                    // The image URL is ROG_PRODUCTS_IMAGE followed by the product
                                    // ID.
                                    Glide.with(RetailOnTheGo.this)
                                            .load(config.ROG_PRODUCTS_IMAGE+rogProdMdl.getProdID())
                                            .addListener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model,
                                                                            Target<Drawable> target, boolean isFirstResource)
                                                {
                                                    // On a failed load the fallback icon is set as the
                                                    // view's background; returning false in both
                                                    // callbacks leaves Glide's normal handling of the
                                                    // target in place.
                                                    img.setBackgroundResource(R.drawable.icon_no_data);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model,
                                                                               Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                                                {
                                                    return false;
                                                }
                                            }).into(img);
                                    final ImageView imgMinus = (ImageView) dialog.findViewById(R.id.imgMinus);
                                    ImageView imgPlus = (ImageView) dialog.findViewById(R.id.imgPlus);
                                    imgPlus.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Plus raises the quantity by one, then undoes it if
                                            // it passes the stock balance: with a balance of "3"
                                            // and a quantity of 3, a click shows 4, toasts, and
                                            // sets it back to 3. A non-numeric balance throws.
                                            plus = Integer.parseInt(txtQty.getText().toString());
                                            plus++;
                                            txtQty.setText(String.valueOf(plus));

                                            if(Integer.parseInt(txtQty.getText().toString())>Integer.parseInt(rogProdMdl.getStockQtyBal()))
                                            {
                                                Toast.makeText(RetailOnTheGo.this,
                                                        "Maximum order for this product is "+rogProdMdl.getStockQtyBal(), Toast.LENGTH_SHORT).show();
                                                plus--;
                                                txtQty.setText(String.valueOf(plus));
                                            }
                                        }
                                    });
                                    imgMinus.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Minus stops at 1 by comparing the text with "1":
                                            // from "2" it goes to 1, and from "1" only a toast
                                            // appears.
                                            if (txtQty.getText().toString().equals("1")) {
                                                Toast.makeText(RetailOnTheGo.this, "Quantity must be at least 1.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                minus = Integer.parseInt(txtQty.getText().toString());
                                                minus--;
                                                txtQty.setText(String.valueOf(minus));
                                            }
                                        }
                                    });

                                    btnAddToCart.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // The dialog closes before the request; the quantity
                                            // is sent as the trimmed dialog text.
                                            dialog.dismiss();

                                            AddToCart(txtQty.getText().toString().trim());
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                else
                {
                    Toast.makeText(RetailOnTheGo.this, "NO PRODUCTS FOR SELECTED CATEGORY.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts one cart line: the member UID, then the location, stock ID, product ID and selling
     * price of rogProdMdl, and str_qty. The result depends on rogProdMdl still holding the product
     * shown in the dialog when this runs.
     */
    public void AddToCart(final String str_qty)
    {
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        jsonData = new JSONData(RetailOnTheGo.this);
        jsonData.sendDataSet6("AddToCart", config.ROG_ADD_TO_CART, "member_id", "loc_id", "stock_id", "prod_id", "unit_price", "qty",
                userInfo.getUID(), rogProdMdl.getStockLocID(), rogProdMdl.getStockID(), rogProdMdl.getProdID(),
                rogProdMdl.getProdSellPrice(), str_qty, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result)
            {
                System.out.println("AddToCart Result=" + result.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Either "success" or "status" equal to "1" counts as added. itemCount
                        // grows by one per add, not by quantity: adding 3 units while the badge
                        // shows 5 gives 6.
                        if (result.optString("success").equals("1") || result.optString("status").equals("1")) {
                            jsonArray = result.optJSONArray("add_rog_stock_to_cart");

                            itemCount += 1;

                            if (badge == null) {
                                badge = new BadgeView(RetailOnTheGo.this);
                                badge.setText(itemCount + "");
                            } else {
                                badge.setText(itemCount + "");
                            }

                            badge.show();
                        }

                        // The server message in the first add_rog_stock_to_cart object is shown
                        // whether or not the add succeeded; if it is absent, no feedback appears.
                        JSONArray msgArray = result.optJSONArray("add_rog_stock_to_cart");
                        if (msgArray != null && msgArray.optJSONObject(0) != null) {
                            Toast.makeText(RetailOnTheGo.this, msgArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Back is overridden without calling super, so the default finish does not run; instead the
     * locations screen is started with the location extras.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(RetailOnTheGo.this, RetailOnTheGoLocations.class);
        intent.putExtra("Page", str_page);
        intent.putExtra("LocName", str_locName);
        intent.putExtra("LocAddress", str_locAddress);
        intent.putExtra("LocCategory", str_locCategory);
        intent.putExtra("LocID", str_locID);
        intent.putExtra("LocROGStatus", str_locROGStatus);
        intent.putExtra("LocFBOStatus", str_locFBOStatus);
        intent.putExtra("LocSeasonStatus", str_locSeasonStatus);
        startActivity(intent);
    }
}
