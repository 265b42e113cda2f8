/*
 * Serves as a small menu screen with two cards. One opens OperatingSites and the other opens
 * SocialNetwork. Both the back button and the system back key start LandingPage. onCreate reads
 * the stored user record for the member segment, sets the page title, and switches the header with
 * changeToPernamaHeader without checking that segment.
 */
package taldeno.qwikpay.Info;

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
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;

public class Extras extends Activity{

    Button btnBack;
    TextView txtPageTitle;
    CardView cardSites, cardSocial;
    RelativeLayout relHeader;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    String str_qp_segment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extras);

        config = new Config(Extras.this);
        userInfo = new UserInfo(Extras.this);
        userDBHelper = new UserDBHelper(Extras.this);
        // The UserInfo built above is replaced by the record from the database, and only its
        // segment is read here.
        userInfo = userDBHelper.retrieveUserInfo();
        str_qp_segment = userInfo.getUQPSegment();

        btnBack = findViewById(R.id.btnBack);
        relHeader = findViewById(R.id.relHeader);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.extra_title);
        cardSites = findViewById(R.id.cardSites);
        cardSocial = findViewById(R.id.cardSocial);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Extras.this, LandingPage.class));
            }
        });
        cardSites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card opens its screen as a new activity on top of this one, so returning
                // from it comes back to this menu.
                startActivity(new Intent(Extras.this, OperatingSites.class));
            }
        });
        cardSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Extras.this, SocialNetwork.class));
            }
        });

        // The header change runs after the views are bound, since it needs relHeader from the
        // layout.
        config.changeToPernamaHeader(relHeader);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back starts LandingPage instead of finishing this
        // activity.
        startActivity(new Intent(Extras.this, LandingPage.class));
    }
}
