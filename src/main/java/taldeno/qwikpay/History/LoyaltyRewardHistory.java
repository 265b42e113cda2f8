/*
 * Shows the signed-in member's most recent loyalty reward-point entries in a list. onCreate loads
 * the stored user record, binds the header and list views, restyles the header when the member's
 * segment is not "QWIK PAY", and then calls GetRewardHistory. That method requests the history for
 * the member's UID. Its callback, run on the UI thread, turns up to five JSON entries into
 * LoyaltyRewardMdl rows for a LoyaltyRewardAdp, or clears the list and shows the server's message
 * when status is not "1". The back button and the system back key both start HistoryLandingPage.
 */
package taldeno.qwikpay.History;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.LoyaltyRewardAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.LoyaltyRewardMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

/**
 * Screen state lives in fields: onCreate must set config and userInfo before GetRewardHistory
 * runs, because the request URL and the header check read them.
 */
public class LoyaltyRewardHistory extends Activity {

    ListView listPointHistory;
    RelativeLayout relHeader;
    TextView txtPageTitle;
    Button btnBack;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    /**
     * jObject and jsonArray are scratch holders overwritten while the response is parsed; their
     * starting values are never read.
     */
    JSONObject jObject = null;
    JSONArray jsonArray = null;
    JSONData jsonData = null;

    String str_qp_segment = "";

    /**
     * loyaltyRewardMdl is reused for each parsed entry, and loyaltyRewardMdls collects those
     * entries in response order for the adapter.
     */
    LoyaltyRewardMdl loyaltyRewardMdl = null;
    LoyaltyRewardAdp loyaltyRewardAdp = null;
    ArrayList<LoyaltyRewardMdl> loyaltyRewardMdls = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_point_history);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // The UserInfo built on the line above is replaced by the record read from the local
        // database, so this screen needs a stored user before it opens.
        userInfo = userDBHelper.retrieveUserInfo();

        str_qp_segment = userInfo.getUQPSegment();


        loyaltyRewardMdls = new ArrayList<LoyaltyRewardMdl>();
        loyaltyRewardMdls.clear();

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.lpeh_title);
        btnBack = (Button) findViewById(R.id.btnBack);
        listPointHistory = (ListView) findViewById(R.id.listPointHistory);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoyaltyRewardHistory.this, HistoryLandingPage.class));
            }
        });

        // equals is exact and case-sensitive, so any other segment value, including a different
        // casing, switches to the alternate header.
        if (!str_qp_segment.equals("QWIK PAY")) {
            config.changeToPernamaHeader(relHeader);
        }

        GetRewardHistory();

    }


    /**
     * Builds a fresh list on each call, so calling it again replaces the rows rather than
     * appending to the earlier ones.
     */
    public void GetRewardHistory() {

        loyaltyRewardMdls = new ArrayList<LoyaltyRewardMdl>();
        loyaltyRewardMdls.clear();

        jObject = new JSONObject();
        jsonArray = new JSONArray();

        jsonData = new JSONData(this);
        // The member's UID is appended directly to the history endpoint; the tag and the 0 are
        // passed through to JSONData unchanged.
        jsonData.fetchData(config.GET_REWARD_HISTORY + userInfo.getUID(), "GetRewardHistory", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                // Parsing and view updates are posted to the UI thread, so the ListView is touched
                // there whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // status is compared as the string "1"; any other value, or a missing one,
                        // takes the error branch.
                        if (result.optString("status").equals("1")) {
                            jsonArray = result.optJSONArray("get_member_reward_point_history");

                            // only the first five entries are listed
                            if (jsonArray.length() >=5) {
                                for (int x=0;x<5;x++) {
                                    jObject = jsonArray.optJSONObject(x);
                                    loyaltyRewardMdl = new LoyaltyRewardMdl(
                                            jObject.optString("REWARD_ID"),
                                            jObject.optString("LOCATION_NAME"),
                                            jObject.optString("REWARD_DATE"),
                                            jObject.optString("REWARD_TYPE"),
                                            jObject.optString("REWARD_POINT"));

                                    loyaltyRewardMdls.add(loyaltyRewardMdl);
                                }
                            } else {
                                // Both branches keep min(length, 5) entries: 8 entries fill rows 0
                                // to 4 in the branch above, while 3 entries come here and fill
                                // rows 0 to 2.
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    jObject = jsonArray.optJSONObject(x);
                                    loyaltyRewardMdl = new LoyaltyRewardMdl(
                                            jObject.optString("REWARD_ID"),
                                            jObject.optString("LOCATION_NAME"),
                                            jObject.optString("REWARD_DATE"),
                                            jObject.optString("REWARD_TYPE"),
                                            jObject.optString("REWARD_POINT"));

                                    loyaltyRewardMdls.add(loyaltyRewardMdl);
                                }
                            }

                            // An empty history array still reaches this point and sets an adapter
                            // with no rows, without showing a toast.
                            loyaltyRewardAdp = new LoyaltyRewardAdp(LoyaltyRewardHistory.this, loyaltyRewardMdls);
                            listPointHistory.setAdapter(loyaltyRewardAdp);

                        } else {
                            listPointHistory.setAdapter(null);
                            // The error text is read from MESSAGE_DESC of the first element of the
                            // same array that the success path lists.
                            Toast.makeText(LoyaltyRewardHistory.this, result.optJSONArray("get_member_reward_point_history").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * Starts HistoryLandingPage instead of calling super, so this activity is not finished by the
     * back key.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(LoyaltyRewardHistory.this, HistoryLandingPage.class));
    }
}
