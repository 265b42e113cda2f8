/*
 * Serves as the help hub, routing each card to a help resource through one shared click handler.
 * Tutorial and Contact open screens inside the app. FAQ, privacy policy and terms open web pages
 * through ACTION_VIEW intents. Back and system back both start LandingPage. Unlike the other info
 * screens, it reads no user record, and onCreate only binds views, sets the title and switches the
 * header with changeToPernamaHeader.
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
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;

public class HelpCenter extends Activity implements View.OnClickListener{

    Button btnBack;
    TextView txtPageTitle;
    RelativeLayout relHeader;
    CardView cardTutorial, cardFAQ, cardPrivacy, cardTerms, cardContact;

    Config config = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center);

        config = new Config(HelpCenter.this);
        relHeader = findViewById(R.id.relHeader);
        btnBack = findViewById(R.id.btnBack);
        // This activity implements View.OnClickListener itself, so every view registered with this
        // is handled by the single onClick below.
        btnBack.setOnClickListener(this);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.hc_page_title);
        cardTutorial = findViewById(R.id.cardTutorial);
        cardTutorial.setOnClickListener(this);
        cardFAQ = findViewById(R.id.cardFAQ);
        cardFAQ.setOnClickListener(this);
        cardPrivacy = findViewById(R.id.cardPrivacy);
        cardPrivacy.setOnClickListener(this);
        cardTerms = findViewById(R.id.cardTerms);
        cardTerms.setOnClickListener(this);
        cardContact = findViewById(R.id.cardContact);
        cardContact.setOnClickListener(this);

        config.changeToPernamaHeader(relHeader);
    }

    @Override
    public void onClick(View v) {
        // The switch uses the clicked view's id to pick the destination; an id not listed reaches
        // the default case and does nothing.
        switch (v.getId()){

            case R.id.btnBack:
                startActivity(new Intent(HelpCenter.this, LandingPage.class));
                break;

            case R.id.cardContact:
                // ContactUs sends its own back navigation to HelpCenter, so the two screens lead
                // to each other.
                startActivity(new Intent(HelpCenter.this, ContactUs.class));
                break;

            case R.id.cardFAQ:
                // Each web case builds its own ACTION_VIEW intent with the page address as data,
                // so a browser or other handler shows the page outside the app.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://payservice.example/index.php/faq/"));
                startActivity(intent);
                break;

            case R.id.cardPrivacy:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("https://payservice.example/index.php/privacy-policy/"));
                startActivity(intent1);
                break;

            case R.id.cardTerms:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("https://payservice.example/index.php/terms-and-conditions/"));
                startActivity(intent2);
                break;

            case R.id.cardTutorial:
                startActivity(new Intent(HelpCenter.this, Tutorial.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back starts LandingPage on top rather than closing this
        // screen.
        startActivity(new Intent(HelpCenter.this, LandingPage.class));
    }
}
