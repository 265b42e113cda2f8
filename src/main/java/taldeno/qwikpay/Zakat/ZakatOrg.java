/*
 * Shows a page whose single card opens ZakatPayment, loading the stored user record on creation
 * and styling the header through Config. Both the on-screen back button and the system back key
 * start MoreFeatures as a new activity instead of finishing this one.
 */
package taldeno.qwikpay.Zakat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.MoreFeatures;
import taldeno.qwikpay.Util.Config;

public class ZakatOrg extends Activity {

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    String str_qp_segment = "";

    RelativeLayout relHeader;
    TextView  txtPageTitle;

    CardView cardZakat;
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zakat_org);

        config = new Config(this);
        // The UserInfo built here is replaced on the next line by the object the database helper
        // returns, so only that returned object is read.
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = userDBHelper.retrieveUserInfo();
        str_qp_segment = userInfo.getUQPSegment();

        btnBack = (Button) findViewById(R.id.btnBack);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.zo_title);

        cardZakat = (CardView) findViewById(R.id.cardZakat);
        cardZakat.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZakatOrg.this, ZakatPayment.class);
                startActivity(intent);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZakatOrg.this, MoreFeatures.class);
                startActivity(intent);
            }
        });

        // Header restyling runs last, after the listeners are set, using the header view looked up
        // above.
        config.changeToPernamaHeader(relHeader);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ZakatOrg.this, MoreFeatures.class);
        startActivity(intent);
    }
}
