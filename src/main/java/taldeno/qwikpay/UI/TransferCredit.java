/*
 * Lets the signed-in user send top-up credit to another member, looked up by QP ID. onCreate reads
 * the sender's balance and member ID from the local user database and shows the balance. The
 * search button fetches the recipient and records their member ID, which the confirm button needs
 * before it will go on. Confirm checks the amount and the user's auth-code status, then opens a
 * secure-code dialog. When the server accepts the code, a loading dialog is shown and
 * TransferCreditFunction posts the transfer. Its callback dismisses that loading dialog and
 * returns to LandingPage on success.
 */
package taldeno.qwikpay.UI;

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

import androidx.cardview.widget.CardView;

import com.android.volley.RequestQueue;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class TransferCredit extends Activity implements View.OnClickListener {
    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    RequestQueue requestQueue = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    ProgressDialog progressDialog;
    /**
     * Holds the integer status of the last secure-code check; 1 means the code was accepted.
     */
    int resultCode = 0;
    CardView cardDetails;
    RelativeLayout relHeader;
    TextView txtPageTitle, txtResName, txtResQPID;
    EditText edtResQPID, edtCurBal, edtAmtTransfer;
    Button btnBack, btnSearch, btnConfirm;
    OtpView otpView;
    /**
     * str_rec_member_id stays empty until a recipient search succeeds, and the confirm branch
     * refuses to go on while it is empty. str_amt is captured on confirm and later sent unchanged
     * as the transfer amount.
     */
    String str_balance = "", str_rec_qpid = "", str_rec_member_id = "", str_amt = "";
    String str_member_id = "", str_qp_segment = "", str_secure_code = "";

    /**
     * Takes the balance, member ID and segment from the user record stored in the local database,
     * so the screen works from the last synced values, not a fresh server read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_credit_landing_page);
        config = new Config(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);
        userInfo = userDBHelper.retrieveUserInfo();
        str_balance = userInfo.getUTopUpAmtBal();
        str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();

        cardDetails = (CardView) findViewById(R.id.cardDetails);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.tclp_title);
        txtResName = (TextView) findViewById(R.id.txtResName);
        txtResQPID = (TextView) findViewById(R.id.txtResQPID);
        edtResQPID = (EditText) findViewById(R.id.edtResQPID);
        edtCurBal = (EditText) findViewById(R.id.edtCurBal);
        // Shown with an "RM " prefix, so this field is display-only and is never parsed back into
        // a number.
        edtCurBal.setText("RM " + str_balance);
        edtAmtTransfer = (EditText) findViewById(R.id.edtAmtTransfer);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        config.changeToPernamaHeader(relHeader);
    }


    /**
     * Shows a full-screen dialog for the six-character secure code and sends it with the user's
     * email. Only a status of 1 from the server moves on to the actual transfer.
     */
    public void SecureCodeVerification(Context ctx, String email){
        JSONData jsonData = new JSONData(ctx);
        final Dialog dialogCP = new Dialog(ctx);
        dialogCP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCP.setContentView(R.layout.confirm_secure_code);
        dialogCP.show();
        // With cancel disabled, back and outside taps do not close the dialog; only the close icon
        // or a successful check does.
        dialogCP.setCancelable(false);
        dialogCP.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogCP.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        otpView = (OtpView) dialogCP.findViewById(R.id.otp_view);
        // Stores the code once every box is filled, but the confirm handler below reads the
        // OtpView text again, so that later read decides what is sent.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String str) {
                Log.d("onOtpCompleted=>", "secure code entered");
                str_secure_code = str;

            }
        });

        ImageView imgClose = (ImageView) dialogCP.findViewById(R.id.imgClose);
        Button btnConfirm = (Button) dialogCP.findViewById(R.id.btnConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCP.dismiss();
                // Closing the dialog leaves the transfer and goes back to LandingPage.
                startActivity(new Intent(TransferCredit.this, LandingPage.class));
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_secure_code = otpView.getText().toString();
                // Empty and short codes are rejected before any network call; for example "12345"
                // fails the length check and shows the six-character message.
                if (str_secure_code.equals("")) {
                    Toast.makeText(ctx, "Please enter the Secure Code.", Toast.LENGTH_SHORT).show();
                } else if (str_secure_code.length() < 6) {
                    Toast.makeText(ctx, "Secure Code must be six characters.", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the email under the key "username" and the entered code under "code"
                    // to the verification endpoint.
                    jsonData.sendDataSet2("SecureCodeVerification", config.AUTH_CODE_VERIFICATION, "username", "code", email, str_secure_code,  new DataCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // optInt also turns a string "1" into 1, so the server may
                                    // send the status as either a number or a string.
                                    resultCode = result.optInt("status");
                                    if (resultCode == 1) {
                                        dialogCP.dismiss();
                                        // progressDialog must be set before TransferCreditFunction
                                        // runs, because that method's callback dismisses it.
                                        progressDialog = config.showLoadingDialog();
                                        TransferCreditFunction();
                                    } else {
                                        // The error text is taken from the first object of the
                                        // "user_secure_code" array.
                                        Toast.makeText(ctx, result.optJSONArray("user_secure_code").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                startActivity(new Intent(this, LandingPage.class));
                break;
            case R.id.btnSearch:
                // Trimmed, so a QP ID made only of spaces counts as empty.
                str_rec_qpid = edtResQPID.getText().toString().trim();
                if (str_rec_qpid.equals("")) {
                    Toast.makeText(this, "Please enter recipient's QP ID", Toast.LENGTH_SHORT).show();
                } else {
                    if (config.isNetworkAvailable(this)) {
                        GetRecipientDetails();
                    } else {
                        Toast.makeText(this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnConfirm:
                str_amt = edtAmtTransfer.getText().toString().trim();
                // The pattern needs digits with an optional decimal part: "1", "1." and "12.50"
                // pass, while ".5", "-3" and "1e2" are rejected. A value that passes is then
                // checked against 1, so "0.99" is also rejected.
                if (!str_amt.matches("\\d+(\\.\\d*)?") || Double.parseDouble(str_amt) < 1) {
                    Toast.makeText(this, "Transfer amount must be at least RM 1.", Toast.LENGTH_SHORT).show();
                } else {
                    // "NO" sends the user to set up an auth code first. Only "YES" opens the
                    // dialog, so any other status makes the tap do nothing.
                    if (userInfo.getUAuthCodeStatus().equals("NO")) {
                        startActivity(new Intent(this, MyProfileAuthCode.class));
                    } else if (str_rec_member_id.equals("")) {
                        Toast.makeText(this, "Please search for the recipient's QP ID.", Toast.LENGTH_SHORT).show();
                    } else if(userInfo.getUAuthCodeStatus().equals("YES")){
                        // Disabling the button stops a second dialog or a duplicate transfer. Only
                        // the failure branch of TransferCreditFunction turns it back on.
                        btnConfirm.setEnabled(false);
                        SecureCodeVerification(this, userInfo.getUEmail());
                    }
                }
                break;
        }
    }

    /**
     * Looks up the recipient by the QP ID typed in the search box and fills in the details card. A
     * failed search leaves the card and str_rec_member_id from any earlier successful search
     * unchanged.
     */
    public void GetRecipientDetails(){
        jsonArray = new JSONArray();
        JSONData jsonData = new JSONData(this);
        // The QP ID is appended directly to the endpoint URL as its last path part or query value.
        jsonData.fetchData(config.GET_RECIPIENT_DETAILS + str_rec_qpid, "GetRecipientDetails", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (result.optString("status").equals("1")) {
                                jsonArray = result.optJSONArray("member_info");
                                if (jsonArray.length() > 0) {
                                    // Each element overwrites the name, QP ID and member ID, so
                                    // with several matches the last one is the recipient used.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        cardDetails.setVisibility(View.VISIBLE);
                                        txtResName.setText(jsonObject.optString("MEMBER_NAME"));
                                        txtResQPID.setText(jsonObject.optString("MEMBER_QP_ID"));
                                        str_rec_member_id = jsonObject.optString("MEMBER_ID");
                                    }
                                } else {
                                    Toast.makeText(TransferCredit.this, "No recipient details.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(TransferCredit.this, "No recipient details.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Posts sender, recipient, amount and the user's token, the last under the key held in
     * Constants.TOKEN_ID. It depends on str_rec_member_id and str_amt having been set by the
     * earlier search and confirm steps.
     */
    public void TransferCreditFunction(){
        jsonArray = new JSONArray();
        JSONData jsonData = new JSONData(this);
        jsonData.sendDataSet4("TransferCreditFunction", config.TRANSFER_CREDIT, "sender_member_id", "recipient_member_id", "amount", Constants.TOKEN_ID, str_member_id, str_rec_member_id, str_amt, userInfo.getUToken(), new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Here the status is compared as a string; optString turns a numeric 1
                        // into "1", so both forms match.
                        if (result.optString("status").equals("1")) {
                            startActivity(new Intent(TransferCredit.this, LandingPage.class));
                        }else{
                            btnConfirm.setEnabled(true);
                        }
                        // Runs on both branches, so the loading dialog closes whatever the result.
                        // The server's message from the first "transfer_credit" element is then
                        // shown.
                        progressDialog.dismiss();
                        Toast.makeText(TransferCredit.this, result.optJSONArray("transfer_credit").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Starts LandingPage instead of calling super, so the back key does not simply finish this
     * screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LandingPage.class));
    }
}
