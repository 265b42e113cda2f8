/*
 * Lets the user pay the amount chosen on TopUp through a payment channel. onCreate loads the
 * stored user's id, name, email and phone and reads the amount from the "TopUpAmt" extra, so the
 * activity must be started with that extra. Tapping the iPay88 card opens a consent dialog;
 * agreeing while online calls GetTimeStamp, which fetches a reference number and only then calls
 * ProceedPayment to launch the iPay88 checkout with request code 1. showRazerpayDialog builds a
 * MOLPay checkout launched with request code 9999, and onActivityResult uses those two codes to
 * tell the results apart, returning to TopUp in the cases it handles.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.ipay.IPayIH;
import com.ipay.IPayIHPayment;
import com.molpay.molpayxdk.MOLPayActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.ResultDelegate;

public class TopUpChannel extends Activity {

    Config config=null;
    UserInfo userInfo=null;
    UserDBHelper userDBHelper=null;
    RelativeLayout relHeader;
    TextView txtPageTitle;
    CardView cardIpay88, cardRazerPay;
    /**
     * str_amt starts as "0.00" but is overwritten in onCreate by the amount string from TopUp;
     * str_timestamp stays empty until GetTimeStamp stores the server's reference number in it.
     */
    String str_amt="0.00",str_userID="",str_name="",str_email="",str_phno="",str_timestamp="",str_qp_segment="";
    Button btnBack;
    Dialog dialogRazerpay, dialogIpay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_up_channels);

        config = new Config(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);
        // The stored record replaces the placeholder, and its fields are copied into the strings
        // used by both checkouts.
        userInfo = userDBHelper.retrieveUserInfo();

        str_userID = userInfo.getUID();
        str_name = userInfo.getUName();
        str_email = userInfo.getUEmail();
        str_phno = userInfo.getUPhoneNo();
        str_qp_segment = userInfo.getUQPSegment();

        // getExtras() is dereferenced directly, so starting this screen without extras fails here;
        // the amount arrives as the unparsed string typed on TopUp.
        str_amt = getIntent().getExtras().getString("TopUpAmt");
        btnBack = (Button) findViewById(R.id.btnBack);
        relHeader = (RelativeLayout)findViewById(R.id.relHeader);
        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.tuc_title);

        cardIpay88 = (CardView)findViewById(R.id.cardIpay88);
        cardRazerPay = (CardView)findViewById(R.id.cardRazerPay);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TopUpChannel.this,TopUp.class));
            }
        });
        cardIpay88.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIpay88Dialog();
            }
        });
        // The Razer Pay card only shows a toast; the MOLPay dialog below is not opened from this
        // listener.
        cardRazerPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TopUpChannel.this, "Coming soon.", Toast.LENGTH_SHORT).show();
            }
        });

        config.changeToPernamaHeader(relHeader);
    }

    /**
     * The consent dialog is dismissed only when the network check passes, so an offline user sees
     * the toast and can tap again. The checkout map uses the user id as the order id, the stored
     * name, email and phone as billing details, merchant credentials from Config, and fixed MYR
     * and MY values. MOLPayActivity is started with request code 9999, which onActivityResult
     * matches.
     */
    public void showRazerpayDialog(){
        dialogRazerpay = new Dialog(this);
        dialogRazerpay.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRazerpay.setContentView(R.layout.razerpay_consent_form);
        dialogRazerpay.show();

        dialogRazerpay.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogRazerpay.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Button btnAgree = (Button) dialogRazerpay.findViewById(R.id.btnAgree);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(config.isNetworkAvailable(TopUpChannel.this)) {
                    dialogRazerpay.dismiss();
                    HashMap<String,Object> mapDetails = new HashMap<String, Object>();
                    mapDetails.put("mp_amount",str_amt);
                    mapDetails.put("mp_username",config.MOLAPY_USERNAME);
                    mapDetails.put("mp_password",config.MOLAPY_PASSWORD);
                    mapDetails.put("mp_merchant_ID",config.MOLAPY_MERCHANT_ID);
                    mapDetails.put("mp_app_name","QuickParking");
                    mapDetails.put("mp_verification_key",config.MOLAPY_VERIFICATION_KEY);
                    mapDetails.put("mp_order_ID",str_userID);
                    mapDetails.put("mp_currency","MYR");
                    mapDetails.put("mp_country","MY");
                    mapDetails.put("mp_channel","multi");
                    mapDetails.put("mp_bill_description","Top Up payment");
                    mapDetails.put("mp_bill_name",str_name);
                    mapDetails.put("mp_bill_email",str_email);
                    mapDetails.put("mp_bill_mobile",str_phno);

                    Intent intentRazerpay = new Intent(TopUpChannel.this, MOLPayActivity.class);
                    intentRazerpay.putExtra("paymentDetails", mapDetails);
                    startActivityForResult(intentRazerpay, 9999);
                } else {
                    Toast.makeText(TopUpChannel.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the full-screen iPay88 consent dialog. Choosing the English or Malay radio button
     * swaps the policy text between the two string resources; any other checked id leaves it
     * unchanged. Agreeing while online dismisses the dialog and starts GetTimeStamp; offline, the
     * dialog stays open with a toast.
     */
    public void showIpay88Dialog(){
        dialogIpay = new Dialog(this);
        dialogIpay.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogIpay.setContentView(R.layout.ipay88_consent_form);
        dialogIpay.show();

        dialogIpay.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogIpay.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Button btnAgree = (Button) dialogIpay.findViewById(R.id.btnAgree);

        final TextView txtPolicy = (TextView) dialogIpay.findViewById(R.id.txtIpayPolicy);
        RadioGroup rdPolicy = (RadioGroup) dialogIpay.findViewById(R.id.rdPolicyGroup);
        rdPolicy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rdEnglish:
                        txtPolicy.setText(R.string.ipay_policy_eng);
                        break;
                    case R.id.rdMalay:
                        txtPolicy.setText(R.string.ipay_policy_bm);
                        break;
                }
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(config.isNetworkAvailable(TopUpChannel.this)) {
                    dialogIpay.dismiss();
                    GetTimeStamp();
                } else {
                    Toast.makeText(TopUpChannel.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests GET_TIMESTAMP followed by the user id and "/0". ProceedPayment is called only from
     * this callback, after REFERENCE_NO has been stored, so the checkout never starts without the
     * reference number it sends as RefNo.
     */
    public void GetTimeStamp(){
        JSONData jsonData = new JSONData(this);
        jsonData.fetchData(config.GET_TIMESTAMP+userInfo.getUID()+"/0", "GetTimeStamp",
                Request.Method.GET, new DataCallback() {

                    @Override
                    public void onSuccess(final JSONObject result) {

                        System.out.println("GetTimeStamp result=" + result.toString());

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A missing "get_member_topup_ref_no" array and an empty one both
                                // give a null refObj, since optJSONObject(0) returns null for an
                                // absent index; either case shows the toast and stops before
                                // payment.
                                JSONObject refObj = result.optJSONArray("get_member_topup_ref_no") != null
                                        ? result.optJSONArray("get_member_topup_ref_no").optJSONObject(0) : null;
                                if (refObj == null) {
                                    Toast.makeText(TopUpChannel.this, "Unable to get reference number. Please try again.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                str_timestamp = refObj.optString("REFERENCE_NO");

                                ProceedPayment();
                            }
                        });
                    }
                });
    }

    /**
     * Builds the iPay88 request from the stored user details, the amount string and the fetched
     * reference number, with both the backend and response URLs set to Ipay88_BACKEND_URL. The
     * SDK's checkout returns an Intent that is started with request code 1. Any exception while
     * building or launching is only printed, so the user stays on this screen with no message.
     */
    public void ProceedPayment(){
        try
        {
            IPayIHPayment paymentRequest = new IPayIHPayment();

            paymentRequest.setMerchantKey(config.Ipay88_MERCHANT_KEY);
            paymentRequest.setMerchantCode(config.Ipay88_MERCHANT_CODE);
            paymentRequest.setPaymentId("");
            paymentRequest.setCurrency("MYR");
            paymentRequest.setRefNo(str_timestamp);
            paymentRequest.setAmount(str_amt);
            paymentRequest.setProdDesc("Top Up payment");
            paymentRequest.setUserName(str_name);
            paymentRequest.setUserEmail(str_email);
            paymentRequest.setUserContact(str_phno);
            paymentRequest.setRemark("QwikPay Topup");
            paymentRequest.setLang("UTF-8");
            paymentRequest.setCountry("MY");
            paymentRequest.setBackendPostURL(config.Ipay88_BACKEND_URL);
            paymentRequest.setResponseURL(config.Ipay88_BACKEND_URL);

            Intent checkout = IPayIH.getInstance().checkout(paymentRequest, this,new ResultDelegate(),0);
            startActivityForResult(checkout, 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Request code 9999 is the MOLPay checkout, 1 is the iPay88 checkout
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The MOLPay result arrives as a JSON string in the "transactionResult" extra; getString
        // throws JSONException if txn_ID, order_id or status_code is absent, and the catch below
        // then skips navigation.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            Log.d("MOLPAY", "MOLPay result = " + data.getStringExtra("transactionResult"));

            try {
                JSONObject jsRes = new JSONObject(data.getStringExtra("transactionResult"));
                String txnID = jsRes.getString("txn_ID");
                String orderID = jsRes.getString("order_id");
                String status	 = jsRes.getString("status_code");

                // Status codes "00" and "11" both return to TopUp, where the totals are fetched
                // again; any other code leaves the user on this screen.
                if(status.equals("00")){
                    try {
                        startActivity(new Intent(TopUpChannel.this, TopUp.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(status.equals("11")){
                    startActivity(new Intent(TopUpChannel.this, TopUp.class));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(resultCode == 0 && requestCode == 9999){
            Log.d("MOLPAY", "MOLPay result canceled= " + (data != null ? data.getStringExtra("transactionResult") : null));
            Toast.makeText(this, "Request canceled!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(TopUpChannel.this, TopUp.class));
        } else if(resultCode == -1 && requestCode == 1){
            System.out.println("ipay result=" +data.toString());
            startActivity(new Intent(TopUpChannel.this, TopUp.class));
        } else  if(resultCode == 0 && requestCode == 1){
            Toast.makeText(this, "Request canceled!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(TopUpChannel.this, TopUp.class));
        }
    }

    /**
     * super is not called, so this activity is not finished; TopUp is started on top of it, as the
     * back button above does.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(TopUpChannel.this, TopUp.class));
    }
}
