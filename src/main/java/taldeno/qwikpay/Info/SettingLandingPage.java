/*
 * Settings screen that inflates its layout, applies the shared header style and sets its page
 * title. It looks up six cards and six switches and keeps them in fields. Here only the back
 * button gets a listener, and it starts LandingPage, as the system back key does.
 */
package taldeno.qwikpay.Info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;

public class SettingLandingPage extends Activity {
    /**
     * These fields hold the views found in onCreate and are null until it runs; each card is
     * looked up next to the switch with the matching suffix.
     */
    CardView cardNoti=null,cardLPR=null,
            cardEmail=null,cardSMS=null,cardWhatsapp=null,cardCall=null;
    SwitchCompat swNoti=null,  swLPR=null,
            swEmail=null,swSMS=null,swWhatsapp=null,swCall=null;
    Button btnBack=null;
    TextView txtPageTitle=null;
    RelativeLayout relHeader=null;

    Config config=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_landing_page);
        config=new Config(this);

        relHeader = (RelativeLayout)findViewById(R.id.relHeader);

        btnBack=(Button)findViewById(R.id.btnBack);
        txtPageTitle=(TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.slp_title);

        // The lookups depend on these ids existing in setting_landing_page; a missing id gives
        // null here.
        cardNoti=(CardView)findViewById(R.id.cardNoti);
        cardLPR=(CardView)findViewById(R.id.cardLPR);
        cardEmail=(CardView)findViewById(R.id.cardEmail);
        cardSMS=(CardView)findViewById(R.id.cardSMS);
        cardWhatsapp=(CardView)findViewById(R.id.cardWhatsapp);
        cardCall=(CardView)findViewById(R.id.cardCall);
        swNoti=(SwitchCompat) findViewById(R.id.swNoti);
        swLPR=(SwitchCompat) findViewById(R.id.swLPR);
        swEmail=(SwitchCompat) findViewById(R.id.swEmail);
        swSMS=(SwitchCompat) findViewById(R.id.swSMS);
        swWhatsapp=(SwitchCompat) findViewById(R.id.swWhatsapp);
        swCall=(SwitchCompat) findViewById(R.id.swCall);

        // Starts LandingPage as a new activity instead of finishing this one.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingLandingPage.this, LandingPage.class));
            }
        });

        //apply custom header style
        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Replaces the default back behaviour without calling super, so this screen stays on the stack
     * beneath the LandingPage it starts.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LandingPage.class));
    }
}
