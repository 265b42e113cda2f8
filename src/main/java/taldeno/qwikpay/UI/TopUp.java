/*
 * Shows the member's top-up totals and collects a new top-up amount. onCreate loads the stored
 * user, binds the views, routes clicks to onClick and calls GetTopUpDetails, which fetches the
 * totals for the member id and writes them into three text views when the reply arrives. The
 * top-up button shows or hides the amount card, and the confirm button checks the typed amount
 * before passing it as the string extra "TopUpAmt" to TopUpChannel. Both the back button and the
 * system back key open LandingPage.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class TopUp extends Activity implements View.OnClickListener{

    RelativeLayout relHeader;
    TextView txtPageTitle,txtAmtUsed,txtAmtBal,txtAmtTtl;
    Button btnBack,btnTopUp,btnConfirm;

    CardView cardAmt,cardIpay88,cardRazerPay;
    EditText edtAmt;

    /**
     * str_amt keeps the trimmed text exactly as typed, not the parsed number, so an entry of
     * "2.50" reaches TopUpChannel as "2.50".
     */
    String str_amt="0",str_member_id="",str_qp_segment="";

    Config config=null;
    UserDBHelper userDBHelper=null;
    UserInfo userInfo=null;

    RequestQueue requestQueue = null;
    JSONArray jsonArray=null;
    JSONData jsonData=null;
    JSONObject jObject=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_up_landing_page);

        config = new Config(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);

        // The stored record replaces the placeholder UserInfo; its id is appended to the details
        // URL in GetTopUpDetails.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();

        relHeader = (RelativeLayout)findViewById(R.id.relHeader);
        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.tulp_title);

        txtAmtTtl = (TextView)findViewById(R.id.txtAmtTtl);
        txtAmtUsed = (TextView)findViewById(R.id.txtAmtUsed);
        txtAmtBal = (TextView)findViewById(R.id.txtAmtBal);

        edtAmt = (EditText)findViewById(R.id.edtAmt);

        cardAmt = (CardView)findViewById(R.id.cardAmt);
        cardAmt.setOnClickListener(this);

        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnTopUp = (Button)findViewById(R.id.btnTopUp);
        btnTopUp.setOnClickListener(this);
        btnConfirm = (Button)findViewById(R.id.btnConfirmAmt);
        btnConfirm.setOnClickListener(this);

        // The request only starts here; the amount views stay as the layout defines them until the
        // callback fills them.
        GetTopUpDetails();

        config.changeToPernamaHeader(relHeader);
    }

    public void GetTopUpDetails(){
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        // The member id is appended directly to the GET_TOPUP_DETAILS base, so id "15" requests
        // that base followed by "15".
        jsonData.fetchData(config.GET_TOPUP_DETAILS+str_member_id,"GetTopUpDetails",Request.Method.GET, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status "1" fills the views, from the first "member_topup" element,
                        // showing total, used and balance as the strings the server sent; any
                        // other status shows the no-data toast and leaves the views unchanged.
                        if(result.optString("status").equals("1")){
                            jsonArray = result.optJSONArray("member_topup");
                            jObject = jsonArray.optJSONObject(0);

                            txtAmtTtl.setText(jObject.optString("TOPUP_AMOUNT_TOTAL"));
                            txtAmtUsed.setText(jObject.optString("TOPUP_AMOUNT_USED"));
                            txtAmtBal.setText(jObject.optString("TOPUP_AMOUNT_BAL"));
                        } else {
                            Toast.makeText(TopUp.this, Constants.NO_DATA_FOUND , Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // cardAmt is also registered with this listener but has no case here, so taps on the card
        // itself fall through without action.
        int id = view.getId();

        switch (id) {
            case R.id.btnBack:
                startActivity(new Intent(TopUp.this,LandingPage.class));
                break;
            case R.id.btnTopUp:
                // GONE removes the card from the layout rather than just hiding it, so each tap of
                // the top-up button alternates between the two states.
                if(cardAmt.getVisibility() == View.VISIBLE){
                    cardAmt.setVisibility(View.GONE);
                } else
                    cardAmt.setVisibility(View.VISIBLE);
                break;
            case R.id.btnConfirmAmt:
                // An empty amount or one below 2 is rejected, so "2" passes and "1" does not.
                str_amt = edtAmt.getText().toString().trim();
                if(str_amt.equals("")){
                    Toast.makeText(this, "Top up amount must be more than RM 2.", Toast.LENGTH_SHORT).show();
                } else if(parseAmount(str_amt) < 2){
                    Toast.makeText(this, "Top up amount must be more than RM 2.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(TopUp.this,TopUpChannel.class);
                    // The raw string is forwarded, so the validated number itself is not carried
                    // to the next screen.
                    intent.putExtra("TopUpAmt",str_amt);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Unparsable text such as "abc" becomes 0, which the confirm check then rejects as below 2;
     * "2.50" parses to 2.5 and passes.
     */
    private static double parseAmount(String s){
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * super is not called, so this activity is not finished; LandingPage is started on top of it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(TopUp.this,LandingPage.class));
    }
}
