/*
 * Shows the outlet and amount for a scanned location and reference, then passes the payment on to
 * a voucher step. onCreate reads the signed-in user from the local database and LocID, RefNo and
 * LayoutType from the launching intent, wires the buttons and calls GetOutletDetails. That fetch
 * fills the labels and the fields str_retail_id, str_amt, str_loc_name and str_location. The
 * confirm button reads those fields when clicked, so it sends empty strings if pressed before the
 * fetch answers or when no row came back. ProceedPayment posts the member, retail ID and token and
 * starts LandingPage on status "1".
 */
package taldeno.qwikpay.ScanToPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.SeasonLocAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.EBB.EBBLandingPage;
import taldeno.qwikpay.Model.SeasonLocMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

public class PurchaseAmtRetrieve extends Activity
{
    RelativeLayout relHeader;

    TextView txtPageTitle, txtLocCode, txtLocName, txtLocAddress, txtLocAmt;
    ImageView imgNoData;
    Button btnBack, btnConfirm, btnConfirmAmt;
    ScrollView scrollHaveData;
    CardView cardAmt;

    EditText edtAmt;

    /**
     * Fields start as empty strings, so confirm sends "" rather than null before the fetch fills
     * them.
     */
    String str_amt = "", str_member_id = "", str_loc_id = "", str_ref_no = "", str_retail_id = "", str_type = "";
    String str_device_imei = "", str_loc_name = "", str_location = "";

    Config config = null;
    JSONParser jsonParser = null;

    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;
    
    SeasonLocMdl outletLocMdl = null;
    SeasonLocAdp outletLocAdp = null;

    ArrayList<SeasonLocMdl> outletLocMdls = null;

    /**
     * Fixed value sent as the Purpose extra; nothing in this class changes it.
     */
    String str_purpose = "P";

    JSONObject jObject = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null, jsonArray1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.purchase_amount_retrieve);

        config = new Config(PurchaseAmtRetrieve.this);
        jsonParser = new JSONParser(PurchaseAmtRetrieve.this);

        userDBHelper = new UserDBHelper(PurchaseAmtRetrieve.this);
        userInfo = new UserInfo(PurchaseAmtRetrieve.this);

        // The UserInfo built on the line above is replaced by the stored record, and both the
        // member ID and the token used by ProceedPayment come from it.
        userInfo = userDBHelper.retrieveUserInfo();

        str_member_id = userInfo.getUID();
        // The launching intent must carry extras. If LayoutType is missing, str_type stays null
        // and the equals checks on confirm throw.
        str_loc_id = getIntent().getExtras().getString("LocID");
        str_ref_no = getIntent().getExtras().getString("RefNo");
        str_type = getIntent().getExtras().getString("LayoutType");

        // ANDROID_ID is a per-device ID string, and it travels under the IMEI extra.
        str_device_imei = Settings.Secure.getString(PurchaseAmtRetrieve.this.getContentResolver(), Settings.Secure.ANDROID_ID);

        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.pae_title);

        txtLocCode = findViewById(R.id.txtLocCode);
        txtLocName = findViewById(R.id.txtLocName);
        txtLocAddress = findViewById(R.id.txtLocAddress);
        txtLocAmt = findViewById(R.id.txtLocAmt);

        relHeader = findViewById(R.id.relHeader);
        imgNoData = findViewById(R.id.imgNoData);
        // The no-data image stays visible until the fetch returns at least one row.
        imgNoData.setVisibility(View.VISIBLE);

        scrollHaveData = findViewById(R.id.scrollHaveData);

        btnBack = findViewById(R.id.btnBack);
        btnConfirm = findViewById(R.id.btnConfirm);

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(PurchaseAmtRetrieve.this, LandingPage.class));
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Every value is read when the button is clicked, not when the page loads.
                // BatteryLvl is always "100%", and the reference number travels as Counter.
                Intent intent = new Intent(PurchaseAmtRetrieve.this, ApplyVoucher.class)
                        .putExtra("Type", Constants.TYPE_PURCHASE_AMT_RETRIEVE).putExtra("RetailID", str_retail_id)
                        .putExtra("TtlAmt", str_amt).putExtra("LocID", str_loc_id).putExtra("LocName", str_loc_name)
                        .putExtra("GPSLocation", str_location).putExtra("BatteryLvl", "100%")
                        .putExtra("Counter", str_ref_no).putExtra("Purpose", str_purpose)
                        .putExtra("IMEI", str_device_imei);
                // Only these layout types are handled; any other value makes confirm do
                // nothing. EBBLandingPage passes the same extras on to ApplyVoucher.
                if(str_type.equals(Constants.TYPE_EBB))
                {
                    // setClass only changes the target, so the same extras reach EBBLandingPage.
                    startActivity(intent.setClass(PurchaseAmtRetrieve.this, EBBLandingPage.class));
                }
                else if(str_type.equals(Constants.TYPE_PURCHASE_AMT_RETRIEVE) || str_type.equals(Constants.TYPE_CASH_BACK_AMT_RETRIEVE))
                {
                    startActivity(intent);
                }
            }
        });

        // The fetch only starts the request; labels are filled later from the callback.
        GetOutletDetails();

        config.changeToPernamaHeader(relHeader);
    }

    public void GetOutletDetails()
    {
        jsonArray = new JSONArray();
        jsonArray1 = new JSONArray();

        jsonData = new JSONData(PurchaseAmtRetrieve.this);

        // The URL is the base plus location ID, a slash and reference number, so location 12 with
        // reference 345 gives POS_AMT_RETRIEVE + "12/345".
        jsonData.fetchData(config.POS_AMT_RETRIEVE + str_loc_id + "/" + str_ref_no, "GetOutletDetails", 0, new DataCallback()
        {
            @Override
            public void onSuccess(final JSONObject result)
            {
                System.out.println("GetOutletDetails url=" + config.POS_AMT_RETRIEVE + str_loc_id + "/" + str_ref_no);
                System.out.println("GetOutletDetails result=" + result.toString());

                // Posting to the UI thread keeps the view changes legal whatever thread the
                // callback runs on.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        jsonArray = result.optJSONArray("retail_pre_payment_info");
                        // A missing array (null) and an empty one both lead to the no-data state.
                        if(jsonArray != null && jsonArray.length() > 0)
                        {
                            imgNoData.setVisibility(View.GONE);
                            scrollHaveData.setVisibility(View.VISIBLE);

                            // Each row overwrites the fields and labels, so with three rows the
                            // third is both shown and confirmed.
                            for(int x = 0; x < jsonArray.length(); x++)
                            {
                                try
                                {
                                    jObject = jsonArray.getJSONObject(x);

                                    str_retail_id = jObject.optString("RETAIL_ID");
                                    str_amt = jObject.optString("SRT_AMOUNT");
                                    str_loc_name = jObject.optString("OUTLET_NAME");
                                    // optString gives "" for absent keys, so missing address parts
                                    // reach the formatter as empty strings.
                                    str_location = config.addressFormatter(
                                            jObject.optString("ADDRESS_LINE_1"), 
                                            jObject.optString("ADDRESS_LINE_2"),
                                            jObject.optString("ADDRESS_CITY"), 
                                            jObject.optString("ADDRESS_STATE"),
                                            jObject.optString("ADDRESS_POSTCODE"), 
                                            jObject.optString("ADDRESS_COUNTRY"), 
                                            jObject.optString("ADDRESS_LINE_3"), 
                                            jObject.optString("ADDRESS_LINE_4"));

                                    txtLocCode.setText(jObject.optString("OUTLET_CODE"));
                                    txtLocName.setText(str_loc_name);
                                    txtLocAddress.setText(str_location);
                                    txtLocAmt.setText(str_amt);
                                }
                                catch(JSONException e)
                                {
                                    // A row that fails to read is skipped, leaving the previous
                                    // row's values in place.
                                    e.printStackTrace();
                                }
                            }
                        }
                        else
                        {
                            imgNoData.setVisibility(View.VISIBLE);
                            scrollHaveData.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    public void ProceedPayment()
    {
        jsonArray = new JSONArray();
        jsonArray1 = new JSONArray();

        jsonData = new JSONData(PurchaseAmtRetrieve.this);

        // Sends three pairs: member_id with the user's ID, retail_id with the fetched retail ID,
        // and the token key with the stored token. The retail ID is "" until GetOutletDetails has
        // filled it.
        jsonData.sendDataSet3("ProceedPayment", config.POS_PAYMENT, "member_id", "retail_id", Constants.TOKEN_ID, str_member_id, str_retail_id, userInfo.getUToken(), new DataCallback() 
        {
            @Override
            public void onSuccess(final JSONObject result) 
            {
                runOnUiThread(new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                        System.out.println("ProceedPayment result=" + result.toString());

                        // Status is compared as the string "1". Anything else, including a missing
                        // status read as "", takes the else branch.
                        if(result.optString("status").equals("1"))
                        {
                            jsonArray = result.optJSONArray("update_member_retail_payment");

                            // Both branches show the MESSAGE_DESC of the first element of
                            // update_member_retail_payment.
                            Toast.makeText(PurchaseAmtRetrieve.this, jsonArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(PurchaseAmtRetrieve.this, LandingPage.class));
                        }
                        else
                        {
                            jsonArray = result.optJSONArray("update_member_retail_payment");

                            Toast.makeText(PurchaseAmtRetrieve.this, jsonArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so this activity is not finished here; LandingPage is started on
        // top of it.
        startActivity(new Intent(PurchaseAmtRetrieve.this, LandingPage.class));
    }
}
