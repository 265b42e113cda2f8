/*
 * Shows the payment summary of one purchase passed in through intent extras, lets the member apply
 * points to it, and then confirms the payment. onCreate fills the totals from the extras, uses
 * TtlAmt for both the total and the amount to pay, and falls back to the stored user balance for
 * display when ptBal is empty. UsePoints sends the entered points for the purchase, and when
 * status is "1" it copies the server's figures into str_pts_use, str_amt_to_pay, str_pt_bal and
 * the labels. ROGMakePayment sends whatever those fields hold, so it carries the last accepted
 * UsePoints result or the starting values. A successful payment returns to LandingPage.
 */
package taldeno.qwikpay.Redeem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ROGSummary extends Activity{
    TextView txtPageTitle,txtTtlAmt,txtTtlAmtRedeem,txtTtlPtRedeem,txtTtlAmtToPay,txtAvalBal,txtPriorPt,txtNewPt,txtUsedPts;
    EditText edtPts;
    Button btnBack,btnUsePts,btnConfirmPayment,btnCancelOrder;
    Config config =null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper= null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    RelativeLayout relHeader =null;

    /**
     * str_pts_use starts at "0", so confirming without ever applying points sends zero points
     * used.
     */
    String str_pts_use ="0",str_member_id="";
    String str_ttl_amt="",str_amt_to_pay="";
    String str_loc_id="",str_purchase_id="";
    /**
     * str_pt_bal keeps this value only when no extras arrive, because onCreate overwrites it from
     * ptBal.
     */
    String str_pt_bal ="0";
    String str_pts_entered ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rog_payment_summary);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();

        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.rps_title);

        txtTtlAmt = (TextView)findViewById(R.id.txtTtlAmt);
        txtTtlPtRedeem = (TextView)findViewById(R.id.txtTtlPtRedeem);
        txtTtlAmtRedeem = (TextView)findViewById(R.id.txtTtlAmtRedeem);
        txtTtlAmtToPay = (TextView)findViewById(R.id.txtTtlAmtToPay);
        txtAvalBal = (TextView)findViewById(R.id.txtAvailBal);
        txtPriorPt = (TextView)findViewById(R.id.txtPriorPt);
        txtNewPt = (TextView)findViewById(R.id.txtNewPt);
        txtUsedPts = (TextView)findViewById(R.id.txtPtsUsed);
        txtUsedPts.setText("0 point");

        edtPts = (EditText)findViewById(R.id.edtPtsUse);

        btnBack = (Button)findViewById(R.id.btnBack);
        btnUsePts = (Button)findViewById(R.id.btnUsePts);
        btnConfirmPayment = (Button) findViewById(R.id.btnConfirmPayment);
        btnCancelOrder = (Button)findViewById(R.id.btnCancelOrder);

        relHeader = (RelativeLayout)findViewById(R.id.relHeader);

        // Without extras the fields keep their defaults and the amount labels are left as the
        // layout sets them.
        if (getIntent().getExtras() !=null) {
            str_purchase_id = getIntent().getExtras().getString("purchaseID");
            str_loc_id = getIntent().getExtras().getString("LocID");
            str_ttl_amt = getIntent().getExtras().getString("TtlAmt");
            str_pt_bal = getIntent().getExtras().getString("ptBal");
            // No points are applied yet, so the amount to pay starts equal to the total amount.
            str_amt_to_pay = getIntent().getExtras().getString("TtlAmt");
            System.out.println("PtBal="+ str_pt_bal);
            // The total is shown with two decimals, e.g. "12.5" is shown as "RM 12.50".
            txtTtlAmt.setText("RM "+String.format("%.2f",Double.parseDouble(str_ttl_amt)));
            txtTtlAmtToPay.setText("RM "+String.format("%.2f",Double.parseDouble(str_ttl_amt)));

            // An empty ptBal only changes what is displayed: str_pt_bal stays empty and is what
            // ROGMakePayment sends as the prior balance until a successful UsePoints replaces it.
            if (str_pt_bal.equals("")){
                txtPriorPt.setText(userInfo.getUPointBal()+" points");
                txtNewPt.setText(userInfo.getUPointBal()+" points");
            }
            else{
                txtPriorPt.setText(str_pt_bal+" points");
                txtNewPt.setText(str_pt_bal+" points");
            }

            txtAvalBal.setText("RM "+userInfo.getUTopUpAmtBal());
        }

        btnConfirmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ROGMakePayment();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ROGSummary.this,LandingPage.class));
            }
        });
        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling does nothing beyond this message and the purchase stays as it is.
                Toast.makeText(ROGSummary.this,"This location doesn't allow cancellation of order.",Toast.LENGTH_SHORT).show();
            }
        });

        btnUsePts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty entry is refused here. Any other text goes to the server as is,
                // and becomes str_pts_use, which ROGMakePayment sends, only once the server
                // accepts it.
                str_pts_entered = edtPts.getText().toString().trim();
                if (str_pts_entered.equals("")){
                    Toast.makeText(ROGSummary.this,"Please enter the points to use.",Toast.LENGTH_SHORT).show();
                }
                else{
                    UsePoints();

                }

            }
        });

        config.changeToPernamaHeader(relHeader);
    }

    public void UsePoints(){
        jsonData = new JSONData(this);
        // purchase_id and point_used pair in order with the purchase id and the entered text,
        // which is sent without any numeric check.
        jsonData.sendDataSet2("UsePoints", config.ROG_PAYMENT_INFO, "purchase_id", "point_used", str_purchase_id, str_pts_entered,
                new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        System.out.println("UsePoints Result="+ result.toString());
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (result.optString("status").equals("1")) {
                                    // Only an accepted entry becomes str_pts_use; after a failed
                                    // entry the previous value and amounts stay in place for
                                    // payment.
                                    str_pts_use = str_pts_entered;
                                    edtPts.setText("");
                                    // The amount to pay and the point balance stored here are the
                                    // values ROGMakePayment later sends as in_amount_to_pay and
                                    // prior_point_balance.
                                    str_amt_to_pay = result.optJSONArray("rog_payment_info").optJSONObject(0).optString("TOTAL_AMOUNT_TO_PAY");
                                    // str_pt_bal takes PRIOR_POINT_BALANCE while the label below
                                    // shows NEW_POINT_BALANCE separately.
                                    str_pt_bal = result.optJSONArray("rog_payment_info").optJSONObject(0).optString("PRIOR_POINT_BALANCE");
                                    txtTtlAmt.setText("RM " + result.optJSONArray("rog_payment_info").optJSONObject(0).optString("TOTAL_AMOUNT"));
                                    txtTtlPtRedeem.setText(str_pts_use+" points");
                                    txtTtlAmtRedeem.setText("RM " + result.optJSONArray("rog_payment_info").optJSONObject(0).optString("REDEEMPTION_AMOUNT"));
                                    txtTtlAmtToPay.setText("RM " + result.optJSONArray("rog_payment_info").optJSONObject(0).optString("TOTAL_AMOUNT_TO_PAY"));
                                    txtUsedPts.setText(result.optJSONArray("rog_payment_info").optJSONObject(0).optString("REDEEM_POINTS_USED")+" points");
                                    txtPriorPt.setText(result.optJSONArray("rog_payment_info").optJSONObject(0).optString("PRIOR_POINT_BALANCE")+" points");
                                    txtNewPt.setText(result.optJSONArray("rog_payment_info").optJSONObject(0).optString("NEW_POINT_BALANCE")+" points");
                                }
                                // The message is read from the first rog_payment_info entry and
                                // shown for both outcomes.
                                Toast.makeText(ROGSummary.this, result.optJSONArray("rog_payment_info").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }

    public void ROGMakePayment(){
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        // The keys pair in order with the values after them: the purchase id, the stored point
        // balance, the points used, the amount to pay and the user's token; the last key and value
        // are both empty.
        jsonData.sendDataSet6("ROGMakePayment",config.ROG_PAYMENT, "purchase_id", "prior_point_balance", "point_used", "in_amount_to_pay",
                Constants.TOKEN_ID,"",str_purchase_id,str_pt_bal,str_pts_use,str_amt_to_pay,userInfo.getUToken(),"",
                new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        System.out.println("ROGMakePayment="+result.toString());
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Only status "1" leaves for LandingPage; otherwise the member
                                // stays here and sees the server's message.
                                if (result.optString("status").equals("1")){
                                    startActivity(new Intent(ROGSummary.this,LandingPage.class));
                                }
                                Toast.makeText(ROGSummary.this,result.optJSONArray("rog_make_payment").optJSONObject(0).optString("MESSAGE_DESC"),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    @Override
    public void onBackPressed(){
        // super is not called, so the back key opens LandingPage instead of finishing this
        // activity.
        startActivity(new Intent(ROGSummary.this,LandingPage.class));
    }
}
