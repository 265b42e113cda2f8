/*
 * A menu of outside links: each of the four cards, when tapped, hands a fixed web address to
 * whichever installed app handles ACTION_VIEW. The back button and the system back key both start
 * Extras rather than finishing this screen. The header is styled through Config like the other
 * Info screens.
 */
package taldeno.qwikpay.Info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class SocialNetwork extends Activity {
    Button btnBack=null;
    TextView txtPageTitle=null;
    /**
     * Each card opens one fixed page; the listeners are independent, so their order below does not
     * matter.
     */
    CardView cardQPNews=null,cardFB=null,cardTwitter=null,cardInstagram=null;
    RelativeLayout relHeader=null;

    Config config=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_network);
        config=new Config(this);

        //get header
        relHeader = (RelativeLayout)findViewById(R.id.relHeader);

        //back button
        btnBack=(Button)findViewById(R.id.btnBack);
        txtPageTitle=(TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.sn_title);

        cardQPNews=(CardView)findViewById(R.id.cardQPNews);
        cardFB=(CardView)findViewById(R.id.cardFB);
        cardInstagram=(CardView)findViewById(R.id.cardInstagram);
        cardTwitter=(CardView)findViewById(R.id.cardTwitter);

        // On each tap the address is parsed and sent as an implicit view intent, so Android picks
        // the app that opens it or lets the user choose if several can.
        cardQPNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other three cards, this address uses plain http rather than https.
                Uri uriUrl = Uri.parse("http://www.samplebrand.example");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        cardFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl = Uri.parse("https://www.facebook.com/samplecompany/");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        cardTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl = Uri.parse("https://twitter.com/SAMPLECOMPANY");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        cardInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl = Uri.parse("https://www.instagram.com/samplebrand/");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        // Back navigation starts Extras as a new activity on top of this one.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SocialNetwork.this, Extras.class));
            }
        });

        //apply custom header style
        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Overrides the default without calling super, so pressing back never finishes this activity
     * directly.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Extras.class));
    }
}
