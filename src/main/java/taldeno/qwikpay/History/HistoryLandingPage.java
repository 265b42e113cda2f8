/*
 * A menu of history categories. onCreate reads the stored user record, styles the header through
 * Config, and registers the back button, nine cards and a portal layout with this activity as
 * their click listener. onClick switches on the clicked view's id. Five cards open their own
 * history screens, the DVP card opens DVPHistory, and three cards only show "Coming soon.". The
 * portal opens an external web page, and back returns to LandingPage.
 */
package taldeno.qwikpay.History;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;

public class HistoryLandingPage extends Activity implements View.OnClickListener{

    CardView cardParking, cardTopUp, cardPurchase, cardPoint, cardTransfer, cardSummon, cardSeason, cardRedeem, cardDvp;
    LinearLayout layPortal;
    RelativeLayout relHeader;
    TextView txtPageTitle;
    Button btnBack;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    String str_qp_segment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_landing_page);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = userDBHelper.retrieveUserInfo();

        // Requires retrieveUserInfo to return a record, since the getter is called on its result
        // directly. The value is read once, at creation.
        str_qp_segment = userInfo.getUQPSegment();

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.hlp_title);

        btnBack = (Button) findViewById(R.id.btnBack);
        // The activity itself handles every click, and onClick tells the views apart only by their
        // ids.
        btnBack.setOnClickListener(this);

        cardParking = (CardView) findViewById(R.id.cardParking);
        cardParking.setOnClickListener(this);

        cardTopUp = (CardView) findViewById(R.id.cardTopUp);
        cardTopUp.setOnClickListener(this);

        cardPurchase = (CardView) findViewById(R.id.cardPurchase);
        cardPurchase.setOnClickListener(this);

        cardPoint = (CardView) findViewById(R.id.cardPoint);
        cardPoint.setOnClickListener(this);

        cardTransfer = (CardView) findViewById(R.id.cardTransfer);
        cardTransfer.setOnClickListener(this);

        cardSummon = (CardView) findViewById(R.id.cardSummon);
        cardSummon.setOnClickListener(this);

        cardSeason = (CardView) findViewById(R.id.cardSeason);
        cardSeason.setOnClickListener(this);

        cardRedeem = (CardView) findViewById(R.id.cardRedeem);
        cardRedeem.setOnClickListener(this);

        // The field is named cardDvp, but the view id is R.id.cardDVP. The case in onClick has to
        // use that same id.
        cardDvp = (CardView) findViewById(R.id.cardDVP);
        cardDvp.setOnClickListener(this);

        layPortal = (LinearLayout) findViewById(R.id.layPortal);
        // The portal entry is a LinearLayout, not a card, but it is routed through the same
        // onClick as the cards.
        layPortal.setOnClickListener(this);

        config.changeToPernamaHeader(relHeader);
    }

    @Override
    public void onClick(View view) {

        // A click from a view whose id has no matching case falls through the switch and does
        // nothing.
        switch (view.getId()){

            case R.id.btnBack:
                startActivity(new Intent(HistoryLandingPage.this, LandingPage.class));
                break;

            case R.id.cardParking:
                startActivity(new Intent(HistoryLandingPage.this, ParkingHistory.class));
                break;

            case R.id.cardTopUp:
                startActivity(new Intent(HistoryLandingPage.this, TopUpHistory.class));
                break;

            case R.id.cardPurchase:
                startActivity(new Intent(HistoryLandingPage.this, PurchaseHistory.class));
                break;

            case R.id.cardPoint:
                startActivity(new Intent(HistoryLandingPage.this, LoyaltyRewardHistory.class));
                break;

            case R.id.cardTransfer:
                startActivity(new Intent(HistoryLandingPage.this, TransferCreditHistory.class));
                break;

            case R.id.cardSummon:
                Toast.makeText(HistoryLandingPage.this, "Coming soon.", Toast.LENGTH_SHORT).show();
                break;

            case R.id.cardSeason:
                Toast.makeText(HistoryLandingPage.this, "Coming soon.", Toast.LENGTH_SHORT).show();
                break;

            case R.id.cardRedeem:
                Toast.makeText(HistoryLandingPage.this, "Coming soon.", Toast.LENGTH_SHORT).show();
                break;

            case R.id.cardDVP:
                startActivity(new Intent(HistoryLandingPage.this, DVPHistory.class));
                break;

            case R.id.layPortal:
                Uri uri = Uri.parse("https://members.payportal.example/v21/");
                // An ACTION_VIEW intent with a web Uri hands the page to whichever installed app
                // handles such links. This screen stays underneath on the back stack.
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Same destination as the btnBack case in onClick. A new LandingPage is started, and
        // super.onBackPressed is not called.
        Intent i = new Intent(HistoryLandingPage.this,LandingPage.class);
        startActivity(i);
    }
}
