/*
 * Runs the payment confirmation screen for a scanned purchase or a package purchase, with an
 * optional discount voucher. onCreate reads the payment details from the launching Intent, looks
 * up the location name, and wires the buttons. Applying a voucher asks the server for a discount
 * and recomputes the amount to pay. Confirming payment needs an active auth code: a secure-code
 * dialog is verified on the server first, and only then does one of RetailPayment, POSPayment or
 * DVPPayment run, chosen by the Intent's Type. The amounts, voucher id and discount held in fields
 * are shared between the voucher step and whichever payment call follows.
 */
package taldeno.qwikpay.ScanToPay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.SeasonLocMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MyProfileAuthCode;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

/**
 * Each network callback re-enters the UI thread through runOnUiThread before it touches views or
 * the shared fields.
 */
public class ApplyVoucher extends AppCompatActivity {

    TextView txtLocName, txtTtlAmt, txtAmtToPay, txtDiscountAmt, txtVoucherDesp, txtApplyVoucher;
    LinearLayout layVoucher;
    EditText edtVoucherCode;
    Button btnApplyVoucher, btnConfirmPayment, btnCancelPayment;

    /**
     * Amounts are kept as decimal strings and parsed with BigDecimal only when arithmetic or
     * display needs them. The voucher id and discount start at "0", so a payment confirmed without
     * applying a voucher sends "0" for both and the full total as the amount to pay.
     */
    String str_voucher_code = "0", str_member_id = "", str_loc_id = "", str_loc_name = "", str_ttl_amt = "0", str_amt_to_pay = "0",
            str_purpose = "", str_ref_no = "", str_device_imei = "",str_location = "", str_battery_lvl = "", str_voucher_id = "0",
            str_dis_amt = "0", str_voucher_desp = "", str_qp_id = "", str_type = "", str_retail_id = "",
            str_pkg_type = "", str_pkg_ids = "", str_pkg_qtys = "", str_token_id = "";

    private static DecimalFormat df2 = new DecimalFormat("#.##");

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    ProgressDialog progressDialog = null;
    ArrayList<SeasonLocMdl> outletLocMdls = null;

    OtpView otpView;

    /**
     * Written by the secure-code dialog and read when the verification request is sent.
     */
    String str_secure_code = "";
    /**
     * Holds the "status" of the last secure-code verification response; only 1 counts as a match.
     */
    int resultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_voucher);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // The UserInfo built on the line above is replaced by the row read from the local
        // database, which supplies the member id, QP id, email, token and auth-code status used
        // later.
        userInfo = userDBHelper.retrieveUserInfo(); //get user_member_id.
        str_member_id = userInfo.getUID(); //user ID
        str_qp_id = userInfo.getUQPID(); //user QPID

        // Type decides which extras are read here and, after verification, which payment method
        // runs. For the package type, no RetailID or LocName is read, so str_loc_name stays ""
        // until the location lookup fills it in.
        str_type = getIntent().getExtras().getString("Type");
        if(str_type.equals(Constants.TYPE_PURCHASE_AMT_ENTER) || str_type.equals(Constants.TYPE_PURCHASE_AMT_RETRIEVE)) {
            str_retail_id = getIntent().getExtras().getString("RetailID");
            str_loc_name = getIntent().getExtras().getString("LocName");
        }
        else if(str_type.equals(Constants.TYPE_DVP_BUY_PACKAGE)) {
            str_pkg_type = getIntent().getExtras().getString("pkg_type"); //get Package type
            str_pkg_ids = getIntent().getExtras().getString("pid"); //get Package id. Can be multiple pkg ids.
            str_pkg_qtys = getIntent().getExtras().getString("pqty"); //get Package qtys. Can be multiple pkg qtys.
            str_token_id = getIntent().getExtras().getString("token_id"); //get token id.
        }

        str_loc_id = getIntent().getExtras().getString("LocID");
        // Both fields start from the same "TtlAmt" extra. str_ttl_amt stays the pre-discount
        // total, while str_amt_to_pay is overwritten once a voucher is accepted.
        str_ttl_amt = getIntent().getExtras().getString("TtlAmt"); //total amount for discount apply
        str_amt_to_pay = getIntent().getExtras().getString("TtlAmt"); //amount to pay. Same as total amount until a voucher is applied
        str_purpose = getIntent().getExtras().getString("Purpose");
        str_location = getIntent().getExtras().getString("GPSLocation");
        str_device_imei = getIntent().getExtras().getString("IMEI");
        str_ref_no = getIntent().getExtras().getString("Counter");
        str_battery_lvl = getIntent().getExtras().getString("BatteryLvl");

        txtApplyVoucher = (TextView) findViewById(R.id.txtVoucher);
        txtLocName = (TextView) findViewById(R.id.txtLocName);
        txtLocName.setText(str_loc_name);

        txtTtlAmt = (TextView) findViewById(R.id.txtTtlAmt);
        // String.format with %.2f on a BigDecimal rounds half-up to two decimals, so "12.345"
        // shows as "12.35" and "50" as "50.00". The separator follows the default locale.
        txtTtlAmt.setText(String.format("%.2f",new BigDecimal(str_ttl_amt))); //for .00 number format

        txtAmtToPay = (TextView) findViewById(R.id.txtAmtToPay);
        // Before any voucher is applied, the amount to pay is shown as the full total.
        txtAmtToPay.setText(String.format("%.2f",new BigDecimal(str_ttl_amt))); //for .00 number format

        txtDiscountAmt = (TextView) findViewById(R.id.txtDiscountAmt);
        txtVoucherDesp = (TextView) findViewById(R.id.txtVoucherDesp);

        layVoucher = (LinearLayout) findViewById(R.id.layVoucher);

        edtVoucherCode = (EditText) findViewById(R.id.edtVoucherCode);
        btnApplyVoucher = (Button) findViewById(R.id.btnApplyVoucher);
        btnConfirmPayment = (Button) findViewById(R.id.btnConfirmPayment);
        btnCancelPayment = (Button) findViewById(R.id.btnCancelPayment);

        // Runs asynchronously. If it succeeds, the location name set above is overwritten.
        GetLocationDetails(); //get location name

        // The voucher entry area is hidden and shown by tapping the voucher label, toggling
        // between VISIBLE and GONE.
        txtApplyVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layVoucher.getVisibility() == View.VISIBLE) {
                    layVoucher.setVisibility(View.GONE);
                }
                else {
                    layVoucher.setVisibility(View.VISIBLE);
                }
            }
        });

        btnApplyVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed first, so input made only of spaces counts as empty and is
                // rejected without a request. Otherwise the loading dialog is opened here and
                // closed by ApplyVoucherCode's callback.
                str_voucher_code = edtVoucherCode.getText().toString().trim();
                if(str_voucher_code.equals("")) {
                    Toast.makeText(ApplyVoucher.this, "Please enter valid voucher code.", Toast.LENGTH_SHORT).show();
                }
                else {
                    progressDialog = config.showLoadingDialog();
                    ApplyVoucherCode();
                }
            }
        });

        btnConfirmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An auth-code status of "NO" or empty sends the user to the profile screen to set
                // one up, and "YES" opens the secure-code dialog. Any other value leaves the tap
                // with no effect.
                if(userInfo.getUAuthCodeStatus().equals("NO") || userInfo.getUAuthCodeStatus().equals("")) { //check Auth Code Status = no, redirect user to profile for activate it
                    startActivity(new Intent(ApplyVoucher.this, MyProfileAuthCode.class));
                }
                else if(userInfo.getUAuthCodeStatus().equals("YES")) { //check Auth Code Status = yes, call Secure Code Verification
                    SecureCodeVerification(ApplyVoucher.this, userInfo.getUEmail());
                }

            }
        });

        btnCancelPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ApplyVoucher.this, LandingPage.class));
            }
        });

    }

    /**
     * Shows a full-screen, non-cancelable dialog that collects the secure code and checks it
     * against the server for the given email. Only a verified code starts the payment, so this is
     * the single path from the confirm button to any payment request.
     */
    public void SecureCodeVerification(Context ctx, String email) {

        JSONData jsonData = new JSONData(ctx);

        Dialog dialogCP = new Dialog(ctx);
        dialogCP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCP.setContentView(R.layout.confirm_secure_code);
        dialogCP.show();
        // Because the dialog is not cancelable, it can only be left through the close icon or a
        // successful verification.
        dialogCP.setCancelable(false);
        dialogCP.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogCP.getWindow().setLayout(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);

        otpView = dialogCP.findViewById(R.id.otp_view);

        // The completion listener stores the code as soon as the OTP view is filled. The confirm
        // button still re-reads the view's text, so what is sent is whatever the view holds at the
        // time of the tap.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String str_secure_code) {
                Log.d("onOtpCompleted=>", "secure code entered");

                ApplyVoucher.this.str_secure_code = str_secure_code;
            }
        });

        ImageView imgClose = (ImageView) dialogCP.findViewById(R.id.imgClose);
        Button btnConfirm = (Button) dialogCP.findViewById(R.id.btnConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCP.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and input shorter than six characters are rejected locally. Six or
                // more characters go to the server.
                str_secure_code = otpView.getText().toString();
                if(str_secure_code.equals("")) {
                    Toast.makeText(ctx, "Please enter the Secure Code.", Toast.LENGTH_SHORT).show();
                }
                else if(str_secure_code.length() < 6) {
                    Toast.makeText(ctx, "Secure Code must be six numbers.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    jsonData.sendDataSet2("SecureCodeVerification", config.AUTH_CODE_VERIFICATION, "username", "code",
                            email, str_secure_code, new DataCallback() {
                                @Override
                                public void onSuccess(JSONObject result) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The response is handled on the UI thread because it
                                            // dismisses the dialog and changes buttons.
                                            resultCode = result.optInt("status");

                                            if(resultCode == 1) { //match
                                                dialogCP.dismiss();

                                                // The confirm button is disabled while the payment
                                                // request is in flight so the payment is not
                                                // submitted twice. The payment callbacks re-enable
                                                // it only when the server reports failure.
                                                btnConfirmPayment.setEnabled(false);
                                                progressDialog = config.showLoadingDialog();

                                                // The Type read in onCreate selects the endpoint.
                                                // Manually entered purchase amounts go to the retail
                                                // payment, retrieved amounts go to the POS payment,
                                                // and package purchases go to the DVP payment.
                                                if(str_type.equals(Constants.TYPE_PURCHASE_AMT_ENTER)) {
                                                    RetailPayment();
                                                }
                                                else if(str_type.equals(Constants.TYPE_PURCHASE_AMT_RETRIEVE)) {
                                                    POSPayment();
                                                }
                                                else if(str_type.equals(Constants.TYPE_DVP_BUY_PACKAGE)) {
                                                    DVPPayment();
                                                }

                                            }
                                            else {
                                                // On a mismatch, the message shown is MESSAGE_DESC
                                                // from the first entry of the "user_secure_code"
                                                // array. The dialog stays open so the user can try
                                                // again.
                                                JSONArray messages = result.optJSONArray("user_secure_code");
                                                JSONObject jsonObject =  messages.optJSONObject(0);
                                                String message = jsonObject.optString("MESSAGE_DESC");

                                                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                                }
                            });
                }

            }
        });

    }

    /**
     * Fetches the details for str_loc_id and shows the first location's LOCATION_NAME. An empty
     * list falls back to the name "Outlet" with a notice. A status other than "1" leaves the
     * current name unchanged.
     */
    public void GetLocationDetails() { //Get location name

        outletLocMdls = new ArrayList<>();
        outletLocMdls.clear();

        jsonArray = new JSONArray();

        jsonData = new JSONData(this);
        // The location id is appended directly to the locations URL, so an empty id requests the
        // base URL.
        jsonData.fetchData(config.GET_LOCATIONS + str_loc_id, "GetLocationDetails", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(result.optString("status").equals("1")) {
                            jsonArray = result.optJSONArray("locations");
                            if(jsonArray.length() > 0) {
                                str_loc_name = jsonArray.optJSONObject(0).optString("LOCATION_NAME");
                                txtLocName.setText(str_loc_name);
                            }
                            else {
                                str_loc_name = "Outlet";
                                txtLocName.setText(str_loc_name);
                                Toast.makeText(ApplyVoucher.this, "Could not retrieve location details.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Asks the server for the discount this voucher gives at this location for the current total.
     * On success, it stores the voucher id, discount and description that the payment calls later
     * send.
     */
    public void ApplyVoucherCode() { //Apply Voucher

        jsonData = new JSONData(this);
        // The request path is built as member/voucher/location/total, all taken from the current
        // field values.
        jsonData.fetchData(config.APPLY_VOUCHER_CODE + str_member_id + "/" + str_voucher_code + "/" + str_loc_id + "/" + str_ttl_amt, "ApplyVoucherCode", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only the first element of "get_discount_for_voucher" is used.
                        if(result.optString("success").equals("1")) {
                            jsonArray = result.optJSONArray("get_discount_for_voucher");
                            str_dis_amt = jsonArray.optJSONObject(0).optString("DISCOUNT_AMOUNT");
                            str_voucher_id = jsonArray.optJSONObject(0).optString("VOUCHER_ID");
                            str_voucher_desp = jsonArray.optJSONObject(0).optString("VOUCHER_DESC");

                            // The amount to pay is always computed from the original total rather
                            // than the previous amount to pay, so applying a second voucher
                            // replaces the first discount instead of stacking it. For example, a
                            // total of "50" with a DISCOUNT_AMOUNT of "5.5" gives "44.5", shown as
                            // "44.50".
                            str_amt_to_pay = new BigDecimal(str_ttl_amt).subtract(new BigDecimal(str_dis_amt)).toPlainString();

                            txtAmtToPay.setText(String.format("%.2f",new BigDecimal(str_amt_to_pay))); //for .00 number format
                            txtAmtToPay.setTextColor(Color.RED);

                            txtDiscountAmt.setText(String.format("%.2f",new BigDecimal(str_dis_amt))); //for .00 number format
                            txtDiscountAmt.setTextColor(Color.GREEN);

                            txtVoucherDesp.setText(str_voucher_desp);
                        }
                        else {
                            // On failure, the discount fields keep their earlier values, so a
                            // previously applied voucher stays in effect.
                            Toast.makeText(ApplyVoucher.this, result.optString("get_discount_for_voucher_message"), Toast.LENGTH_SHORT).show();
                        }

                        // The dialog opened by the apply-button handler is dismissed on both
                        // outcomes.
                        progressDialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Sends the retail payment. Field names and values are paired by position: the discounted
     * amount goes as "amount", the original total as "amount_before_discount", and the user's
     * token under Constants.TOKEN_ID. Adding or removing a field means shifting both lists
     * together.
     */
    public void RetailPayment() { //for RD QR Payment

        jsonData = new JSONData(this);
        jsonData.sendDataSet13("RetailPayment", config.RETAIL_PAYMENT_VOUCHER, "member_id", "loc_id",
                "amount", "purpose", "counter", "gps_location", "device_imei", "battery_level",
                "voucher_id", "discount_amount", "amount_before_discount",
                Constants.TOKEN_ID, "", str_member_id, str_loc_id, str_amt_to_pay, str_purpose, str_ref_no,
                str_location, str_device_imei, String.valueOf(str_battery_lvl), str_voucher_id, str_dis_amt, str_ttl_amt,
                userInfo.getUToken(), "", new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                System.out.println("Retail Payment Result=" + result.toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On status "1", the server message is shown and the user returns to the
                        // landing page. Otherwise the confirm button is re-enabled so payment can
                        // be retried. Both branches read MESSAGE_DESC from the first
                        // "retail_payment" entry.
                        if(result.optString("status").equals("1")) {
                            jsonArray = result.optJSONArray("retail_payment");
                            Toast.makeText(ApplyVoucher.this, jsonArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ApplyVoucher.this, LandingPage.class));
                        }
                        else {
                            jsonArray = result.optJSONArray("retail_payment");
                            btnConfirmPayment.setEnabled(true);
                            Toast.makeText(ApplyVoucher.this, jsonArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }

                        progressDialog.dismiss();

                    }
                });

            }
        });

    }

    /**
     * Sends the POS payment against the retail id from the Intent. Names and values are paired by
     * position, with the discounted amount as "amount_after_discount".
     */
    public void POSPayment() { //for POS QR Payment

        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        jsonData.sendDataSet6("POSPayment", config.POS_PAYMENT_VOUCHER, "member_id", "retail_id", "discount_amount",
                "voucher_id", "amount_after_discount",
                Constants.TOKEN_ID, str_member_id, str_retail_id, str_dis_amt, str_voucher_id, str_amt_to_pay,
                userInfo.getUToken(), new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("POSPayment result=" + result.toString());

                        // Same outcome handling as the retail payment, reading the
                        // "update_member_retail_payment" array.
                        if (result.optString("status").equals("1")) {
                            jsonArray = result.optJSONArray("update_member_retail_payment");
                            Toast.makeText(ApplyVoucher.this, jsonArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ApplyVoucher.this, LandingPage.class));
                        } else {
                            jsonArray = result.optJSONArray("update_member_retail_payment");
                            btnConfirmPayment.setEnabled(true);
                            Toast.makeText(ApplyVoucher.this, jsonArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }

                        progressDialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Buys packages through one of two endpoints, chosen by the package type. The package ids and
     * quantities are passed as received, and each may hold several entries. A type that is neither
     * normal nor annual sends no request.
     */
    public void DVPPayment() { //for DVP Buy Package

        jsonArray = new JSONArray();
        jsonData = new JSONData(this);

        // The normal-package call pairs fifteen names with fifteen values by position. "token_id"
        // is sent as the literal "0", and the user's token goes under Constants.TOKEN_ID.
        if(str_pkg_type.equals(Constants.TYPE_NORMAL)) {
            jsonData.sendDataSet14("DVPPayment", config.DVP_BUY_PACKAGE, "pid", "pqty", "member_id",
                    "locid", "qr_ref_no",
                    "total_amt", "token_id", "gps_location", "device_imei", "battery_level",
                    "discount_amount", "amount_after_discount", "voucher_id",
                    Constants.TOKEN_ID, str_pkg_ids, str_pkg_qtys, str_member_id, str_loc_id, str_ref_no,
                    str_amt_to_pay, "0", str_location,
                    str_device_imei, str_battery_lvl, str_dis_amt, str_ttl_amt, str_voucher_id,
                    userInfo.getUToken(), new DataCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            System.out.println("DVPPayment result==" + result.toString());

                            // This endpoint reports its outcome in "success", not "status".
                            if(result.optString("success").equals("1")) {
                                startActivity(new Intent(ApplyVoucher.this, LandingPage.class));
                            }
                            else {
                                btnConfirmPayment.setEnabled(true);
                            }

                            progressDialog.dismiss();

                            // The server message is shown on both outcomes, after the loading
                            // dialog is dismissed.
                            Toast.makeText(ApplyVoucher.this, result.optString("dvp_buy_package_string_message"), Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            });
        }
        else if(str_pkg_type.equals(Constants.TYPE_ANNUAL)) {
            // The annual-package call has no "token_id" field. The user's token is paired with
            // Constants.TOKEN_ID, which sits in the seventh position of both lists.
            jsonData.sendDataSet13("DVPPayment", config.DVP_BUY_ANNUAL_PACKAGES, "pid", "pqty", "member_id",
                    "locid", "qr_ref_no",
                    "total_amt", Constants.TOKEN_ID, "gps_location", "device_imei", "battery_level",
                    "discount_amount", "amount_after_discount", "voucher_id",
                    str_pkg_ids, str_pkg_qtys, str_member_id, str_loc_id, str_ref_no,
                    str_amt_to_pay, userInfo.getUToken(), str_location,
                    str_device_imei, str_battery_lvl, str_dis_amt, str_ttl_amt, str_voucher_id, new DataCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            System.out.println("DVPPayment result==" + result.toString());

                            if(result.optString("success").equals("1")) {
                                startActivity(new Intent(ApplyVoucher.this, LandingPage.class));
                            }
                            else {
                                btnConfirmPayment.setEnabled(true);
                            }

                            progressDialog.dismiss();

                            // The annual endpoint's message is read from
                            // "dvp_buy_annual_pass_message".
                            Toast.makeText(ApplyVoucher.this, result.optString("dvp_buy_annual_pass_message"), Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            });
        }

    }

    /**
     * Back always opens the landing page instead of calling super, so this activity is not
     * finished by the back key and stays in the back stack under the landing page.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ApplyVoucher.this, LandingPage.class));
    }

}
