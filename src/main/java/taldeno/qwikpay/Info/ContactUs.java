/*
 * Offers contact options for support. onCreate reads the member segment from the stored user
 * record, binds the back button and four cards, and sets this activity as their shared click
 * listener. onClick then dispatches by view id. Back returns to HelpCenter, and each card fires an
 * implicit intent: open the dialer, pick an email app, message through an installed chat app or
 * fall back to SMS, or open the website. The header is always switched with changeToPernamaHeader.
 */
package taldeno.qwikpay.Info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;

public class ContactUs extends Activity implements View.OnClickListener{

    Button btnBack;
    TextView txtPageTitle;
    CardView cardCusSup, cardEmail, cardWhatsapp, cardWebsite;
    RelativeLayout relHeader;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    String str_qp_segment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);

        config = new Config(ContactUs.this);
        userInfo = new UserInfo(ContactUs.this);
        userDBHelper = new UserDBHelper(ContactUs.this);
        userInfo = userDBHelper.retrieveUserInfo();
        str_qp_segment = userInfo.getUQPSegment();

        relHeader = findViewById(R.id.relHeader);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.cu_title);
        cardCusSup = findViewById(R.id.cardCusSup);
        cardCusSup.setOnClickListener(this);
        cardEmail = findViewById(R.id.cardEmail);
        cardEmail.setOnClickListener(this);
        cardWhatsapp = findViewById(R.id.cardWhatsapp);
        cardWhatsapp.setOnClickListener(this);
        cardWebsite = findViewById(R.id.cardWebsite);
        cardWebsite.setOnClickListener(this);

        config.changeToPernamaHeader(relHeader);
    }

    @Override
    public void onClick(View v) {
        // All five clickable views share this handler, and the view id selects the action; ids not
        // listed fall through to the default case and nothing happens.
        switch (v.getId()){

            case R.id.btnBack:
                startActivity(new Intent(ContactUs.this, HelpCenter.class));
                break;

            case R.id.cardCusSup:
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:+603-0000-0000")));
                break;

            case R.id.cardEmail:
                Log.i("Send email", "");

                // EXTRA_EMAIL and EXTRA_CC take String arrays, which is why single addresses are
                // wrapped in arrays.
                String[] TO = {"careline@payservice.example"};
                String[] CC = {""};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                // Intent.setType clears data set by setData, so the intent carries only the
                // text/plain type, and the chooser lists apps that accept that type.
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, CC);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

                try {
                    // The chooser lets the user pick a mail app each time; if no activity can
                    // handle it, the catch below shows a toast instead of crashing.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    Log.i("Finished sending email.", "");
                }
                catch (ActivityNotFoundException ex) {
                    Toast.makeText(ContactUs.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.cardWhatsapp:
                // Config checks whether the named package is installed; if it is, the chat app's
                // own URI scheme opens a conversation with the number.
                if (config.whatsappInstalledOrNot("com.whatsapp")){
                    Uri uri = Uri.parse("whatsapp://send?phone=60100000000");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                else {
                    // Without that app, ACTION_SENDTO with an smsto URI opens an SMS compose
                    // screen to the same number.
                    Uri uri = Uri.parse("smsto:60100000000");
                    startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                }
                break;

            case R.id.cardWebsite:
                // Opens the public website over plain http in whichever app handles ACTION_VIEW.
                Uri uri = Uri.parse("http://www.payservice.example");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Like the back button, this starts HelpCenter without calling super, so this screen stays
        // in the back stack.
        startActivity(new Intent(ContactUs.this, HelpCenter.class));
    }
}
