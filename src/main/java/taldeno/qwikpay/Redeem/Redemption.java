/*
 * Serves as the redemption landing page: it loads the member's point totals on create and opens
 * CashBack from the cash-back image. GetPointDetails fetches the totals by appending the member id
 * to the endpoint, then fills the collected, redeemed and balance labels on the UI thread.
 * CheckPendingPaymentFlag asks the server how many purchases are unpaid and opens the location
 * list when the count is "0" or the status is not "1". When there is an unpaid purchase, it opens
 * ROGSummary with that purchase's id, total, point balance and location. Back and the back key
 * both open LandingPage.
 */
package taldeno.qwikpay.Redeem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class Redemption extends Activity{
    Button btnBack;
    TextView txtPageTitle,txtAmtTtl,txtAmtUsed,txtAmtBal;
    RelativeLayout relHeader;
    ImageView imgCashBack;

    RequestQueue requestQueue = null;
    JSONObject jsonObject = null;
    JSONArray jsonArray= null;
    JSONData jsonData = null;

    Config config = null;
    UserDBHelper userDBHelper =null;
    UserInfo userInfo = null;

    /**
     * In this class only str_locID is written again, in the unpaid-purchase branch, so the other
     * location extras are sent with their starting values.
     */
    String str_member_id =  "",str_locName="",str_locAddress="",str_locCategory="",str_locID = "",str_locSeasonStatus="";
    String str_pending_flag ="0";
    String str_purchase_id="",str_ttl_amt="";
    String str_pt_bal="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redemption_landing_page);

        config = new Config(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        btnBack = (Button)findViewById(R.id.btnBack);
        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.rlp_title);

        txtAmtTtl =(TextView)findViewById(R.id.txtAmtTtl);
        txtAmtUsed =(TextView)findViewById(R.id.txtAmtUsed);
        txtAmtBal = (TextView)findViewById(R.id.txtAmtBal);

        imgCashBack = (ImageView)findViewById(R.id.imgCashBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Redemption.this,LandingPage.class));
            }
        });
        imgCashBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Redemption.this,CashBack.class));
            }
        });

        // The request runs in the background, so the labels are filled later by the callback and
        // onCreate goes on straight away.
        GetPointDetails();

        config.changeToPernamaHeader(relHeader);
    }

    public void CheckPendingPaymentFlag(){
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        // The member id is appended directly to the endpoint string to form the request URL.
        jsonData.fetchData(config.ROG_PENDING_FLAG+str_member_id,"CheckPendingPaymentFlag", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        System.out.println("CheckPendingPaymentFlag=="+result.toString());
                        if (result.optString("status").equals("1")){
                            Toast.makeText(Redemption.this,result.optJSONArray("get_count_unpaid_rog_purchase").optJSONObject(0).optString("MESSAGE_DESC"),Toast.LENGTH_SHORT).show();

                            // The unpaid count is compared as text, so only the exact string "0"
                            // opens the location list; e.g. "2" goes to the summary branch.
                            str_pending_flag = result.optJSONArray("get_count_unpaid_rog_purchase").optJSONObject(0).optString("TOTAL_UNPAID_PURCHASE");

                            if (str_pending_flag.equals("0")){
                                Intent intent = new Intent(Redemption.this, RetailOnTheGoLocations.class);
                                // The Page extra tells RetailOnTheGoLocations that it was opened
                                // from Redemption.
                                intent.putExtra("Page", "Redemption");
                                intent.putExtra("LocName", str_locName);
                                intent.putExtra("LocAddress",str_locAddress);
                                intent.putExtra("LocCategory",str_locCategory);
                                intent.putExtra("LocID",str_locID);
                                intent.putExtra("LocSeasonStatus",str_locSeasonStatus);
                                startActivity(intent);
                            }
                            else{
                                str_purchase_id = result.optJSONArray("get_count_unpaid_rog_purchase").optJSONObject(0).optString("PURCHASE_ID");
                                str_ttl_amt = result.optJSONArray("get_count_unpaid_rog_purchase").optJSONObject(0).optString("TOTAL_AMOUNT");
                                str_pt_bal = result.optJSONArray("get_count_unpaid_rog_purchase").optJSONObject(0).optString("POINT_BALANCE");
                                str_locID = result.optJSONArray("get_count_unpaid_rog_purchase").optJSONObject(0).optString("LOC_ID");
                                // These extra keys are the ones ROGSummary reads in onCreate;
                                // LocID is passed but ROGSummary only stores it.
                                startActivity(new Intent(Redemption.this,ROGSummary.class).putExtra("purchaseID",str_purchase_id)
                                        .putExtra("TtlAmt",str_ttl_amt)
                                        .putExtra("ptBal",str_pt_bal)
                                        .putExtra("LocID",str_locID)
                                );
                            }
                        } else {
                            // Any status other than "1" is handled the same way as having no
                            // unpaid purchase.
                            Intent intent = new Intent(Redemption.this, RetailOnTheGoLocations.class);
                            intent.putExtra("Page", "Redemption");
                            intent.putExtra("LocName", str_locName);
                            intent.putExtra("LocAddress",str_locAddress);
                            intent.putExtra("LocCategory",str_locCategory);
                            intent.putExtra("LocID",str_locID);
                            intent.putExtra("LocSeasonStatus",str_locSeasonStatus);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    public  void GetPointDetails(){
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(this);
        jsonData.fetchData(config.GET_POINT_DETAILS+str_member_id,"GetPointDetails", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // On status "1" the three labels come from the first member_points entry;
                        // otherwise only a toast is shown and the labels keep their layout text.
                        if (result.optString("status").equals("1")){
                            jsonArray = result.optJSONArray("member_points");
                            jsonObject = jsonArray.optJSONObject(0);
                            txtAmtTtl.setText(jsonObject.optString("MP_TOTAL_POINT_COLLECTED")+" points");
                            txtAmtUsed.setText(jsonObject.optString("MP_TOTAL_POINT_REDEEMED")+" points");
                            txtAmtBal.setText(jsonObject.optString("MP_BALANCE_POINT")+" points");
                        }
                        else{
                            Toast.makeText(Redemption.this,Constants.NO_DATA_FOUND,Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onBackPressed(){
        // super is not called, so the back key opens LandingPage instead of finishing this
        // activity.
        startActivity(new Intent(Redemption.this,LandingPage.class));
    }
}
