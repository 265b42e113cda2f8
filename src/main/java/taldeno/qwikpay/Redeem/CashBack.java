/*
 * Lets the member pick a number of points on a seek bar whose maximum is their stored point
 * balance, shows that choice as points and as an RM amount, and sends it to the cash-back
 * endpoint. onCreate loads the user record from UserDBHelper, sets the bar's range and wires the
 * listeners. The bar listener keeps progress in step with the thumb, and the redeem button calls
 * ApplyCashBack only once progress reaches 100. ApplyCashBack posts member id, points and token
 * through JSONData, then on the UI thread returns to Redemption when status is "1" and shows the
 * server's message in every case.
 */
package taldeno.qwikpay.Redeem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

public class CashBack extends Activity{
    Button btnRedeem,btnBack;
    TextView txtPageTitle,txtAmt,txtMinAmt,txtMaxAmt,txtTtlPts,txtPts;
    AppCompatSeekBar seekBar;
    RelativeLayout relHeader;

    Config config = null;
    JSONParser jsonParser = null;
    UserInfo userInfo = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    UserDBHelper userDBHelper = null;
    ProgressDialog progressDialog;

    /**
     * valueProgress holds the bar position as a double for the RM label, while progress keeps the
     * same position as an int for the minimum check and the request.
     */
    double valueProgress=0;
    double ttlpts;
    int progress=0;
    int ttlPts=0;
    String str_ttl_pts="",str_member_id = "";
    String[] StrttlPts =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_back);

        config = new Config(this);
        jsonData = new JSONData(this);
        jsonParser = new JSONParser(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);

        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();

        relHeader = (RelativeLayout)findViewById(R.id.relHeader);

        btnRedeem = (Button)findViewById(R.id.btnRedeem);
        btnBack = (Button)findViewById(R.id.btnBack);

        seekBar = (AppCompatSeekBar)findViewById(R.id.seekBar);

        txtAmt = (TextView)findViewById(R.id.txtAmt);
        txtMinAmt = (TextView)findViewById(R.id.txtMinAmt);
        txtMaxAmt = (TextView)findViewById(R.id.txtMaxAmt);
        txtTtlPts = (TextView)findViewById(R.id.txtBalancePoint);
        txtPts = (TextView)findViewById(R.id.txtPts);

        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.cb_title);

        //the seek bar maximum is the member's total point balance
        txtTtlPts.setText("You have " + userInfo.getUPointBal() + " points.");
        // The stored balance may carry thousands separators, so commas are removed before parsing
        // and the result is cut to an int, e.g. "1,250.75" becomes 1250.75 and then 1250.
        ttlPts =(int) Double.parseDouble(userInfo.getUPointBal().replace(",", ""));

        txtMaxAmt.setText(ttlPts + "");
        System.out.println("ttlPts" + ttlPts);
        // The bar runs from 0 to the whole balance, so the member can never pick more points than
        // the stored balance.
        seekBar.setMax(ttlPts);

        config.changeToPernamaHeader(relHeader);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                valueProgress = Double.parseDouble(String.valueOf(i));
                progress = i;
                // Every 100 points are shown as RM 1, e.g. 250 points gives 2.5 and the label "RM
                // 2.5".
                txtAmt.setText("RM " + Double.parseDouble(String.valueOf(valueProgress/100)));
                //position of the thumb on the bar (not used)
                int padding = seekBar.getThumbOffset()*2;
                float positionProgress = i*(seekBar.getWidth()-padding)/ seekBar.getMax();
                txtPts.setText((i)+" pts");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touch start and stop redraw the label from the last stored valueProgress, so it
                // shows the value from before this touch until onProgressChanged fires.
                txtAmt.setText("RM " + Double.parseDouble(String.valueOf(valueProgress/100)));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                txtAmt.setText("RM " + Double.parseDouble(String.valueOf(valueProgress/100)));
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CashBack.this,Redemption.class));
            }
        });
        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // progress only changes through onProgressChanged, so an untouched bar stays at 0
                // and gets this message.
                if (progress<100){
                    Toast.makeText(CashBack.this,"Minimum points to redeem is 100 points.",Toast.LENGTH_SHORT).show();
                }
                else{
                    ApplyCashBack();
                }
            }
        });
    }

    public void ApplyCashBack(){
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        // The three keys pair in order with the three values that follow: member_id with the
        // member id, redeem_point with the chosen points, and the token key with the user's token.
        jsonData.sendDataSet3("ApplyCashBack", config.REDEEM_CASH_BACK, "member_id", "redeem_point", Constants.TOKEN_ID,
                str_member_id, String.valueOf(progress), userInfo.getUToken(), new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (result.optString("status").equals("1")){
                            startActivity(new Intent(CashBack.this,Redemption.class));
                        }
                        // The message is read from the first member_cashback entry and shown
                        // whether or not the status was "1".
                        Toast.makeText(CashBack.this,result.optJSONArray("member_cashback").optJSONObject(0).optString("MESSAGE_DESC"),Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed(){
        // super is not called, so the back key opens Redemption instead of the default finishing
        // of this activity.
        startActivity(new Intent(CashBack.this,Redemption.class));
    }
}
