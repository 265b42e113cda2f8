/*
 * Shows the about screen with a page title and version text. onCreate reads the stored user record
 * through UserDBHelper for the member segment, binds the views, and routes both the back button
 * and system back to LandingPage. Unlike the history screen, it switches the header with
 * changeToPernamaHeader without checking the segment.
 */
package taldeno.qwikpay.Info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;

public class AboutQP extends Activity{

    Button btnBack;
    TextView txtPageTitle, txtVersion;
    RelativeLayout relHeader;
    String str_qp_segment = "";

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_qp);

        config = new Config(AboutQP.this);
        userInfo = new UserInfo(AboutQP.this);
        userDBHelper = new UserDBHelper(AboutQP.this);
        // The UserInfo created just above is replaced by the record returned from the database,
        // and the segment string is read from that record.
        userInfo = userDBHelper.retrieveUserInfo();
        str_qp_segment = userInfo.getUQPSegment();

        relHeader = findViewById(R.id.relHeader);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.about_title);
        txtVersion = findViewById(R.id.txtVersion);
        btnBack = findViewById(R.id.btnBack);

        // The version label is a fixed string set in code, not read from the installed package.
        txtVersion.setText("Version -2.5.147");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutQP.this, LandingPage.class));
            }
        });

        // This is applied on every launch, whatever value str_qp_segment holds.
        config.changeToPernamaHeader(relHeader);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back starts LandingPage on top of this screen instead of
        // closing it.
        startActivity(new Intent(AboutQP.this, LandingPage.class));
    }
}
