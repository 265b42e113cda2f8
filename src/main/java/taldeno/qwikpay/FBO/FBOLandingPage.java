/*
 * Shows the outlet the user is about to order from, then sends them either to an unpaid order's
 * summary or to the menu. onCreate splits the QrCode extra into reference, table location, type
 * and table container parts. It fills the outlet name and image from the QR lookup when the type
 * is not "0", or from the plain location lookup when it is. The lookups write into the shared str_
 * fields, so the table IDs the View Menu button passes on are whatever was last stored. Back
 * navigation starts the landing screen instead of finishing this one.
 */
package taldeno.qwikpay.FBO;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import taldeno.qwikpay.Adapter.LocationsAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.LocationsMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class FBOLandingPage extends Activity {

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    JSONObject jsonObject = null;
    JSONArray jsonArray = null;
    JSONData jsonData = null;
    
    LocationsMdl locationsMdl = null;
    LocationsAdp locationsAdp = null;
    ArrayList<LocationsMdl> locationsMdls = null;

    RelativeLayout relHeader;
    TextView txtOutletName, txtAddress, txtPageTitle;
    ImageView imgFBO;
    Button btnBack, btnViewMenu;

    /**
     * Parsed QR parts and outlet data shared by the callbacks. str_table_id starts at "0" and only
     * the QR lookup replaces it, so entries opened from the locations list pass TableID "0" to the
     * menu.
     */
    String str_loc_id = "", str_member_id = "", str_qr_code = "", str_type = "", str_ref_no = "", str_table_id = "0", str_table_cont_id = "", str_table_loc_id = "", str_loc_name = "";
    /**
     * str_pending_flag holds TOTAL_UNPAID_PURCHASE as text, with "0" meaning no unpaid order. The
     * purchase, amount, balance and location values are filled only when it is not "0".
     */
    String str_table_no = "", str_qr_scan = "", str_qp_segment = "", str_pending_flag = "0", str_purchase_id = "", str_ttl_amt = "", str_pt_bal = "", str_locID = "";

    /**
     * Segments of the QrCode extra, split on "/".
     */
    String qrCode[] = null;

    @Override
    protected void  onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbo_landing_page);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // The helper's stored user replaces the blank UserInfo built just above; its ID and
        // segment are read below.
        userInfo = userDBHelper.retrieveUserInfo();

        btnBack = (Button)findViewById(R.id.btnBack);
        btnViewMenu = (Button)findViewById(R.id.btnViewMenu);
        imgFBO = (ImageView)findViewById(R.id.imgFBO);
        relHeader=(RelativeLayout)findViewById(R.id.relHeader);
        txtOutletName=(TextView)findViewById(R.id.txtOutletName);
        txtAddress=(TextView)findViewById(R.id.txtAddress);
        txtPageTitle=(TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText("Food & Beverages Order");

        str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();
        // The extra must exist and hold at least four "/"-separated parts, or the index reads
        // below throw. For example "0/12/0/5" gives reference "0", table location "12", type "0"
        // and container "5".
        str_qr_code = getIntent().getExtras().getString("QrCode");
        qrCode = str_qr_code.split("/");
        str_ref_no = qrCode[0];
        str_table_loc_id = qrCode[1];
        str_type = qrCode[2];
        str_table_cont_id = qrCode[3];
        // The lookup key drops the container part, so "0/12/0/5" is sent as "0/12/0".
        str_qr_scan = str_ref_no +"/"+str_table_loc_id+"/"+str_type;
        System.out.println("QrCode =="+str_qr_code);
        System.out.println("QrCode Scan=="+str_qr_scan);

        config.changeToPernamaHeader(relHeader);

        btnViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("LocID Landing Page =="+str_table_loc_id);
                // Opening the menu waits for the server's unpaid-order check, which decides the
                // next screen.
                CheckPendingPaymentFlag();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new landing screen without finishing this one, the same as
                // onBackPressed.
                Intent x = new Intent(FBOLandingPage.this, LandingPage.class);
                startActivity(x);
            }
        });

        // Type "0" is what the locations list sends, so such entries only need the location record
        // by ID. Any other type is resolved through the QR lookup, which also supplies the table
        // data.
        if (!str_type.equals("0")){
            GetLocationByQR();
        }
        else {
            GetLocationDetails();
        }
    }

    /**
     * Asks the server whether the member has an unpaid order, then opens either that order's
     * summary or the menu group.
     */
    public void CheckPendingPaymentFlag (){

        jsonArray = new JSONArray();
        jsonData = new JSONData(this);

        // The member ID is appended straight onto the endpoint.
        final String URLCheck = config.FBO_PENDING_FLAG+str_member_id;

        jsonData.fetchData(URLCheck, "CheckPendingPaymentFlag", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                // Toasts and activity starts are posted to the main thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("CheckPendingPaymentFlag=="+result.toString());

                        // Only status "1" carries the unpaid-order record. Any other status falls
                        // through to the menu with the table IDs currently stored.
                        if (result.optString("status").equals("1")) {
                            // The message and the unpaid count both come from the first element of
                            // get_count_unpaid_fbo_order.
                            Toast.makeText(FBOLandingPage.this, result.optJSONArray("get_count_unpaid_fbo_order").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            str_pending_flag = result.optJSONArray("get_count_unpaid_fbo_order").optJSONObject(0).optString("TOTAL_UNPAID_PURCHASE");

                            if(!str_pending_flag.equals("0")){//has pending order
                                str_purchase_id = result.optJSONArray("get_count_unpaid_fbo_order").optJSONObject(0).optString("ORDER_ID");
                                str_ttl_amt = result.optJSONArray("get_count_unpaid_fbo_order").optJSONObject(0).optString("TOTAL_AMOUNT");
                                str_pt_bal = result.optJSONArray("get_count_unpaid_fbo_order").optJSONObject(0).optString("POINT_BALANCE");
                                str_locID = result.optJSONArray("get_count_unpaid_fbo_order").optJSONObject(0).optString("LOC_ID");
                                // The summary screen receives the pending order's ID, total, point
                                // balance and location, all taken from that same first element.
                                Intent x = new Intent(FBOLandingPage.this, FBOSummary.class).putExtra("purchaseID", str_purchase_id).putExtra("TtlAmt", str_ttl_amt).putExtra("ptBal", str_pt_bal).putExtra("LocID", str_locID);
                                startActivity(x);
                            }
                            else {//proceed
                                // With no unpaid order, the menu group gets the table ID, table
                                // location and container as currently stored.
                                Intent x = new Intent(FBOLandingPage.this, FBOViewMenuGroup.class).putExtra("TableID", str_table_id).putExtra("TableLocID", str_table_loc_id).putExtra("TableContID", str_table_cont_id);
                                startActivity(x);
                            }

                        }
                        else {
                            Intent x = new Intent(FBOLandingPage.this, FBOViewMenuGroup.class).putExtra("TableID", str_table_id).putExtra("TableLocID", str_table_loc_id).putExtra("TableContID", str_table_cont_id);
                            startActivity(x);
                        }

                    }
                });
            }
        });
    }


    /**
     * Sends the shortened QR key as the qr_code field. On a match it stores the first row's table
     * and outlet values, then shows the name and image.
     */
    public void GetLocationByQR (){

        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(this);

        jsonData.sendDataSet("GetLocationByQR", config.FBO_NAME_BY_QR_CODE, "qr_code", str_qr_scan, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                jsonArray = result.optJSONArray("fob_member_cart_items");

                // An empty result keeps the values parsed from the QR code and only shows a toast.
                if (jsonArray.length() > 0){

                    jsonObject = jsonArray.optJSONObject(0);

                    //store outlet and table data
                    str_table_id = jsonObject.optString("FBO_TABLE_ID");
                    // These overwrite the values parsed from the QR code, so the menu is later
                    // opened with the server's IDs.
                    str_table_cont_id = jsonObject.optString("FBO_TABLE_CONT_ID");
                    str_table_loc_id = jsonObject.optString("FBO_TABLE_LOC_ID");
                    str_loc_name = jsonObject.optString("LOCATION_NAME");
                    str_table_no = jsonObject.optString("FBO_TABLE_NO");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //show store data
                            txtOutletName.setText(str_loc_name);
                            // The image URL is the locations image endpoint plus the table
                            // location ID just stored.
                            Glide.with(FBOLandingPage.this).load(config.GET_LOCATIONS_IMAGE+str_table_loc_id).
                                    addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // On failure the view's background gets the no-data
                                            // icon. Returning false leaves Glide's own failure
                                            // handling in place.
                                            imgFBO.setBackgroundResource(R.drawable.icon_no_data);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Returning false lets Glide put the loaded drawable
                                            // into imgFBO as usual.
                                            return false;
                                        }
                                    }).into(imgFBO);
                        }
                    });
                }
                else{
                    Toast.makeText(FBOLandingPage.this, "Could not get outlet details.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the location record for the parsed table location ID and shows its name and image.
     * The table IDs stay as parsed from the QR string.
     */
    public void GetLocationDetails(){

        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(this);

        final String URLGetLocations = config.GET_LOCATIONS+str_table_loc_id;

        jsonData.fetchData(URLGetLocations, "CheckPendingPaymentFlag", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                // Each element of locations schedules its own update of the name and image.
                jsonArray = result.optJSONArray("locations");

                if (jsonArray.length() > 0){
                    for (int x = 0; x < jsonArray.length(); x++){
                        jsonObject = jsonArray.optJSONObject(x);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                txtOutletName.setText(jsonObject.optString("LOCATION_NAME"));

                                Glide.with(FBOLandingPage.this).load(config.GET_LOCATIONS_IMAGE+str_table_loc_id).
                                        addListener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                imgFBO.setBackgroundResource(R.drawable.icon_no_data);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }
                                        }).into(imgFBO);

                            }
                        });
                    }
                }
                else{
                    // An empty locations array only shows a toast and leaves the header views as
                    // they were.
                    Toast.makeText(FBOLandingPage.this, "Could not get location details.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Back starts LandingPage instead of returning through the activity stack.
     */
    @Override
    public void onBackPressed() {
        Intent x = new Intent(FBOLandingPage.this, LandingPage.class);
        startActivity(x);
    }
}
