/*
 * Shows the summary of a purchase, lets the user redeem loyalty points against it, and submits the
 * payment only after a secure code is verified. onCreate reads the purchase id, total and point
 * balance from the intent extras and the user record from the local database. UsePoints asks the
 * server to apply the entered points and, on success, replaces the order id, amount to pay and
 * prior point balance with the server's figures. The confirm button opens a code dialog whose
 * successful check calls FBOMakePayment, which sends those stored fields. The str_* fields are the
 * only state that carries values between these asynchronous callbacks, and each callback posts its
 * UI work through runOnUiThread.
 */
package taldeno.qwikpay.FBO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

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

public class FBOSummary extends Activity {


    TextView txtPageTitle, txtTtlAmt, txtTtlPtRedeem, txtTtlAmtRedeem, txtTtlAmtToPay;
    TextView txtPriorPt, txtNewPt, txtAvalBal, txtUsedPts;

    Button btnBack, btnUsePts, btnConfirmPayment;

    EditText edtPts;
    ProgressDialog progressDialog;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    JSONData jsonData = null;

    OtpView otpView;
    JSONArray jsonArray = null;

    RelativeLayout relHeader = null;

    //Variables
    String str_pts_use = "0", str_member_id = "", str_ttl_amt = "", str_amt_to_pay = "";
    String str_pts_entered = "";
    /**
     * str_pt_bal starts at "0" and is replaced first by the ptBal extra, then by the server's
     * prior balance. str_secure_code is filled by the OTP listener and read again when confirming.
     */
    String str_loc_id = "", str_purchase_id = "", str_pt_bal = "0", str_secure_code = "";
    /**
     * Holds the status of the last secure-code check; only 1 lets the payment proceed.
     */
    int resultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbo_payment_summary);

        config = new Config(this);
        userInfo = new UserInfo(this);

        userDBHelper = new UserDBHelper(this);
        // The record read from the database replaces the object built above, so UID, email, token
        // and balances all come from stored data.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();

        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.rps_title);

        txtTtlAmt = (TextView) findViewById(R.id.txtTtlAmt);
        txtTtlPtRedeem = (TextView) findViewById(R.id.txtTtlPtRedeem);
        txtTtlAmtRedeem = (TextView) findViewById(R.id.txtTtlAmtRedeem);
        txtTtlAmtToPay = (TextView) findViewById(R.id.txtTtlAmtToPay);

        txtAvalBal = (TextView) findViewById(R.id.txtAvailBal);
        txtPriorPt = (TextView) findViewById(R.id.txtPriorPt);
        txtNewPt = (TextView) findViewById(R.id.txtNewPt);
        txtUsedPts = (TextView) findViewById(R.id.txtPtsUsed);
        txtUsedPts.setText("0 point");

        edtPts = (EditText) findViewById(R.id.edtPtsUse);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnUsePts = (Button) findViewById(R.id.btnUsePts);
        btnConfirmPayment = (Button) findViewById(R.id.btnConfirmPayment);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        // With no extras, the summary texts keep their layout defaults and the str_* fields keep
        // their initial values, empty strings or "0".
        if(getIntent().getExtras() != null) {
            str_purchase_id = getIntent().getExtras().getString("purchaseID");
            str_loc_id = getIntent().getExtras().getString("LocID");
            str_ttl_amt = getIntent().getExtras().getString("TtlAmt");
            str_pt_bal = getIntent().getExtras().getString("ptBal");

            // Starts equal to the full total so that paying without redeeming sends the whole
            // amount; a successful UsePoints overwrites it.
            str_amt_to_pay = getIntent().getExtras().getString("TtlAmt");

            System.out.println("PtBal=" + str_pt_bal);
            // parseDouble throws if TtlAmt is missing or not numeric. For example, "12.5" is shown
            // as "RM 12.50".
            txtTtlAmt.setText("RM " + String.format("%.2f", Double.parseDouble(str_ttl_amt)));
            txtTtlAmtToPay.setText("RM " + String.format("%.2f", Double.parseDouble(str_ttl_amt)));

            // An empty ptBal falls back to the stored point balance. Prior and new balances show
            // the same figure until points are redeemed.
            if(str_pt_bal.equals("")) {
                txtPriorPt.setText(userInfo.getUPointBal() + " points");
                txtNewPt.setText(userInfo.getUPointBal() + " points");
            }
            else {
                txtPriorPt.setText(str_pt_bal + " points");
                txtNewPt.setText(str_pt_bal + " points");
            }

            // The top-up balance is shown as stored, with no two-decimal formatting.
            txtAvalBal.setText("RM " + userInfo.getUTopUpAmtBal());
        }

        btnConfirmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payment is never sent straight from this button; the secure-code dialog
                // gates it.
                SecureCodeVerification(FBOSummary.this, userInfo.getUEmail());
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FBOSummary.this, LandingPage.class));
            }
        });

        btnUsePts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input after trimming only shows a toast and sends no request. The entered
                // value becomes str_pts_use, which FBOMakePayment later sends as point_used, only
                // once the server accepts it.
                str_pts_entered = edtPts.getText().toString().trim();

                if(str_pts_entered.equals(""))
                    Toast.makeText(FBOSummary.this, "Please enter the points to use.", Toast.LENGTH_SHORT).show();
                else
                    UsePoints();
            }
        });

        //Pernama In
        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Builds a full-screen dialog that asks for a six-character code and verifies it against the
     * user's email. It calls FBOMakePayment only when the server answers with status 1.
     */
    public void SecureCodeVerification(final Context ctx, final String email) {
        final JSONData jsonData = new JSONData(ctx);

        final Dialog dialog2 = new Dialog(ctx);

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.confirm_secure_code);
        dialog2.show();

        // With cancelling disabled, the back key and outside touches cannot close the dialog. Only
        // the close icon, which also leaves for LandingPage, or a successful check dismisses it.
        dialog2.setCancelable(false);
        dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        //Binded the OTP Field
        otpView = (OtpView) dialog2.findViewById(R.id.otp_view);

        //Get the Secure Code
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String str_secure_code) {
                // The listener stores the code once every box is filled. btnConfirm re-reads the
                // view, so the text present on tap is what gets sent.
                Log.d("onOtpCompleted=>", "secure code entered");
                FBOSummary.this.str_secure_code = str_secure_code;
            }
        });

        ImageView imgClose = (ImageView) dialog2.findViewById(R.id.imgClose);
        Button btnConfirm = (Button) dialog2.findViewById(R.id.btnConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog2.dismiss();
                FBOSummary.this.startActivity(new Intent(FBOSummary.this, LandingPage.class));
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects empty input and input shorter than six characters with a toast. For
                // example, "1234" is stopped, while "123456" is sent.
                str_secure_code = otpView.getText().toString();
                if (str_secure_code.equals(""))
                    Toast.makeText(ctx, "Please enter the Secure Code.", Toast.LENGTH_SHORT).show();
                else if (str_secure_code.length() < 6)
                    Toast.makeText(ctx, "Secure Code must be six characters.", Toast.LENGTH_SHORT).show();
                else {
                    // The argument layout lists two key names followed by their values in the same
                    // order, pairing username with the email and code with the entered code.
                    jsonData.sendDataSet2("SecureCodeVerification", config.AUTH_CODE_VERIFICATION,
                            "username", "code", email, str_secure_code,
                            new DataCallback() {
                                @Override
                                public void onSuccess(final JSONObject result) {
                                    // The result is handled inside runOnUiThread, so dismissing
                                    // the dialog and showing toasts happen on the UI thread.
                                    FBOSummary.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resultCode = result.optInt("status");

                                            // On status 1 the dialog closes and a loading dialog
                                            // is kept in progressDialog before the payment call.
                                            // Any other status shows the first user_secure_code
                                            // message and leaves the dialog open for another try.
                                            if (resultCode == 1) {
                                                dialog2.dismiss();
                                                progressDialog = config.showLoadingDialog();
                                                FBOMakePayment();
                                            } else {
                                                Toast.makeText(ctx,
                                                        result.optJSONArray("user_secure_code").optJSONObject(0).optString("MESSAGE_DESC"),
                                                        Toast.LENGTH_SHORT).show();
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
     * Sends the order id and the entered points. The click handler has already checked that
     * str_pts_entered is not empty.
     */
    public void UsePoints() {
        jsonData = new JSONData(this);

        jsonData.sendDataSet2("UsePoints", config.FBO_PAYMENT_INFO,
                "order_id", "point_used", str_purchase_id, str_pts_entered,
                new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        System.out.println("UsePoints Result=" + result.toString());

                        FBOSummary.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Status is compared as the string "1"; optString turns a numeric
                                // 1 into "1", so either JSON form matches. On other statuses the
                                // summary is left unchanged.
                                if(result.optString("status").equals("1")) {
                                    //Store Important Variables
                                    str_pts_use = str_pts_entered;
                                    // The server's ORDER_ID replaces the purchase id, so the
                                    // payment targets the order returned here.
                                    str_purchase_id = result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("ORDER_ID");
                                    str_amt_to_pay = result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("TOTAL_AMOUNT_TO_PAY");
                                    // The stored balance is the prior balance, before redemption,
                                    // which FBOMakePayment sends as prior_point_balance.
                                    str_pt_bal = result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("PRIOR_POINT_BALANCE");

                                    // All displayed figures come from the first fbo_payment_info
                                    // entry. The amounts are shown as the server formats them,
                                    // unlike the locally formatted totals in onCreate.
                                    txtTtlAmt.setText("RM " + result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("TOTAL_AMOUNT"));
                                    txtTtlPtRedeem.setText(str_pts_use + " points");
                                    txtTtlAmtRedeem.setText("RM " + result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("REDEEMPTION_AMOUNT"));
                                    txtTtlAmtToPay.setText("RM " + result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("TOTAL_AMOUNT_TO_PAY"));

                                    txtUsedPts.setText(result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("REDEEM_POINTS_USED") + " points");
                                    txtPriorPt.setText(result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("PRIOR_POINT_BALANCE") + " points");
                                    txtNewPt.setText(result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("NEW_POINT_BALANCE") + " points");
                                }

                                // The server message is shown after both accepted and rejected
                                // requests.
                                Toast.makeText(FBOSummary.this, result.optJSONArray("fbo_payment_info").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * Posts the order id, prior point balance, points used, amount to pay and the user's token
     * under the Constants.TOKEN_ID key, plus a sixth pair whose key and value are both empty. If
     * no points were redeemed, points used is "0" and the amount is the full total.
     */
    public void FBOMakePayment() {
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);

        jsonData.sendDataSet6("FBOMakePayment", config.FBO_PAYMENT,
                "order_id", "prior_point_balance", "point_used", "in_amount_to_pay", Constants.TOKEN_ID, "",
                str_purchase_id, str_pt_bal, str_pts_use, str_amt_to_pay, userInfo.getUToken(), "",

                new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        System.out.println("FBOMakePayment=" + result.toString());

                        FBOSummary.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only status "1" navigates to LandingPage. The fbo_make_payment
                                // message is toasted in every case.
                                if(result.optString("status").equals("1")) {
                                    startActivity(new Intent(FBOSummary.this, LandingPage.class));
                                }

                                Toast.makeText(FBOSummary.this, result.optJSONArray("fbo_make_payment").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

}
