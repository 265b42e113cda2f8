/*
 * Shows the details of the season pass passed in under the "Season" extra and routes the user to
 * renewal or termination depending on its status code. Every field is filled from the model in
 * onCreate except the status label. The status label is filled later, when fetchDataCodex returns
 * the list of status codes and the code that matches gets its display name. Renew and terminate
 * pass the same model on to SPRenew and SPTerminate, and both back paths go to SPLandingPage and
 * finish this screen.
 */
package taldeno.qwikpay.SeasonPass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import taldeno.qwikpay.Model.SeasonViewMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

public class SPViewDetails extends Activity {
    RelativeLayout relHeader;
    Button btnBack, btnRenew, btnTerminate;
    TextView txtPageTitle, txtSLocName, txtSClient, txtSZone, txtSOrg, txtSDurationAmt, txtSAmt, txtSTaxAmt, txtSNettAmt, txtSDepoAmt;
    TextView txtSDepoNettAmt,txtSDepoTaxAmt, txtSTotalAmt, txtSRegDate, txtSStartDate, txtSExpiryDate, txtSLastRenewDate;
    TextView  txtSStatus, txtSType, txtSDuration;
    Config config = null;
    SeasonViewMdl seasonViewMdl = null;
    JSONData jsonData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.season_pass_view);
        config = new Config(this);
        jsonData = new JSONData(this);
        Intent i = getIntent();
        // The launching intent must carry a SeasonViewMdl under "Season", as SPTerminate sends it
        // when going back; the status is also logged.
        seasonViewMdl = (SeasonViewMdl) i.getExtras().getSerializable("Season");
        System.out.println("Season status=="+seasonViewMdl.getsStatus());
        relHeader = (RelativeLayout)findViewById(R.id.relHeader);

        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.spv_title);

        txtSLocName = (TextView)findViewById(R.id.txtSLocName);
        txtSLocName.setText(seasonViewMdl.getsLocName());

        txtSClient = (TextView) findViewById(R.id.txtSClient);
        txtSClient.setText(seasonViewMdl.getsClient());

        txtSZone = (TextView) findViewById(R.id.txtSZone);
        txtSZone.setText(seasonViewMdl.getsZone());

        txtSOrg = (TextView) findViewById(R.id.txtSOrgName);
        txtSOrg.setText(seasonViewMdl.getsOrgName());

        txtSDurationAmt = (TextView) findViewById(R.id.txtSDurationAmt);
        // Amounts are shown as the model gives them, only prefixed with "RM ", with no formatting
        // or rounding here.
        txtSDurationAmt.setText("RM "+seasonViewMdl.getsDurationAmt());

        txtSAmt = (TextView) findViewById(R.id.txtSAmt);
        txtSAmt.setText("RM "+seasonViewMdl.getsTtlAmt());

        txtSTaxAmt =  (TextView) findViewById(R.id.txtSTaxAmt);
        txtSTaxAmt.setText("RM "+seasonViewMdl.getsTtlTaxAmt());

        txtSNettAmt =  (TextView) findViewById(R.id.txtSNettAmt);
        txtSNettAmt.setText("RM "+seasonViewMdl.getsTtlNettAmt());

        txtSDepoAmt = (TextView) findViewById(R.id.txtSDepositAmt);
        txtSDepoAmt.setText("RM "+seasonViewMdl.getsDeposit());

        txtSDepoTaxAmt =  (TextView) findViewById(R.id.txtSDepositTaxAmt);
        txtSDepoTaxAmt.setText("RM "+seasonViewMdl.getsDepositTaxAmt());

        txtSDepoNettAmt =  (TextView) findViewById(R.id.txtSDepositNettAmt);
        txtSDepoNettAmt.setText("RM "+seasonViewMdl.getsDepositNettAmt());

        txtSStartDate = (TextView) findViewById(R.id.txtSStartDate);
        txtSStartDate.setText(seasonViewMdl.getsStartDate());

        txtSExpiryDate = (TextView) findViewById(R.id.txtSExpiryDate);
        txtSExpiryDate.setText(seasonViewMdl.getsEndDate());

        txtSLastRenewDate = (TextView) findViewById(R.id.txtSLastRenewDate);
        txtSLastRenewDate.setText(seasonViewMdl.getsLastRenewDate());

        txtSTotalAmt = (TextView) findViewById(R.id.txtSTotalAmt);
        txtSTotalAmt.setText("RM "+seasonViewMdl.getsTotalGrossAmt());

        txtSRegDate = (TextView) findViewById(R.id.txtSRegDate);
        txtSRegDate.setText(seasonViewMdl.getsRegDate());

        txtSStatus = (TextView) findViewById(R.id.txtSStatus);

        txtSType = (TextView) findViewById(R.id.txtSType);

        txtSDuration = (TextView) findViewById(R.id.txtSDuration);

        config.changeToPernamaHeader(relHeader);

        // Only type "R" counts as reserved; any other value, including an empty one, shows "NON
        // RESERVED".
        if(seasonViewMdl.getsType().equals("R")){
            txtSType.setText("RESERVED");
        }else{
            txtSType.setText("NON RESERVED");
        }

        // Only a duration of exactly "1" uses the singular; for example "3" shows "3 MONTHS" and
        // "12" shows "12 MONTHS".
        if(seasonViewMdl.getsDuration().equals("1")){
            txtSDuration.setText(seasonViewMdl.getsDuration()+" MONTH");
        }else{
            txtSDuration.setText(seasonViewMdl.getsDuration()+" MONTHS");
        }

        btnBack = (Button) findViewById(R.id.btnBack);
        btnRenew = (Button) findViewById(R.id.btnRenewSP);
        btnTerminate = (Button) findViewById(R.id.btnTerminateSP);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the landing page and finishes this screen, so it leaves the back stack.
                Intent in = new Intent(SPViewDetails.this, SPLandingPage.class);
                startActivity(in);
                finish();
            }
        });

        btnRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renewal is blocked for status "N" and "R" with a message; every other status,
                // including "RT", opens SPRenew with the model.
                if(seasonViewMdl.getsStatus().equals("N")){
                    Toast.makeText(SPViewDetails.this, "You cannot renew season pass till it is approved by parking management.", Toast.LENGTH_LONG).show();
                }else if(seasonViewMdl.getsStatus().equals("R")){
                    Toast.makeText(SPViewDetails.this, "You cannot renew rejected season pass. Please apply new season pass.", Toast.LENGTH_LONG).show();
                }else{
                    Intent in = new Intent(SPViewDetails.this, SPRenew.class);
                    Bundle b = new Bundle();
                    b.putSerializable("Season", seasonViewMdl);
                    in.putExtras(b);
                    startActivity(in);
                }
            }
        });

        btnTerminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Termination is blocked for "RT", meaning already requested, and for "R", meaning
                // rejected; all other statuses open SPTerminate with the model.
                if(seasonViewMdl.getsStatus().equals("RT")){
                    Toast.makeText(SPViewDetails.this, "Your season pass is already requested for termination.", Toast.LENGTH_LONG).show();
                }else if(seasonViewMdl.getsStatus().equals("R")){
                    Toast.makeText(SPViewDetails.this, "You cannot terminate rejected season pass. Please apply new season pass.", Toast.LENGTH_LONG).show();
                }else{
                    Intent in = new Intent(SPViewDetails.this, SPTerminate.class);
                    Bundle b = new Bundle();
                    b.putSerializable("Season", seasonViewMdl);
                    in.putExtras(b);
                    startActivity(in);
                }
            }
        });

        // The status label stays as the layout set it until this lookup of the status codes
        // returns, since the model holds only the code.
        jsonData.fetchDataCodex(config.SYSTEM_CODES + "QP_SEASON_STATUS","COD_CODE","COD_NAME","codes_view", new DataCallbackCodex() {
            @Override
            public void onSuccess(final ArrayList<TwoValueMdl> twoValueMdl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every entry is checked, and one whose return value equals the model's
                        // status sets the label to that entry's display name. If no entry matches,
                        // the label is left unchanged.
                        for(int i = 0; i < twoValueMdl.size(); i++) {
                            if(seasonViewMdl.getsStatus().equals(twoValueMdl.get(i).getReturnValue())) {
                                txtSStatus.setText(twoValueMdl.get(i).getDisplayValue());
                                // Only "A" and "N" get their own colour; a label for any other
                                // status keeps the layout's text colour.
                                if(seasonViewMdl.getsStatus().equals("A")) {
                                    txtSStatus.setTextColor(Color.parseColor("#007711"));
                                } else if(seasonViewMdl.getsStatus().equals("N")) {
                                    txtSStatus.setTextColor(Color.parseColor("#ff0fff"));
                                }
                            }
                        }
                    }
                });
            }
            @Override
            public void onFailure(String str_value) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same target as btnBack: a new landing page, with this screen finished.
        Intent in = new Intent(SPViewDetails.this, SPLandingPage.class);
        startActivity(in);
        finish();
    }
}
