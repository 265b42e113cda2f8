/*
 * Shows the signed-in member's top-up transactions in a list. onCreate reads the stored user
 * record through UserDBHelper for the member id and segment, wires the back button and portal
 * link, then calls GetTopUpHistory. GetTopUpHistory requests the history endpoint with the member
 * id appended and fills the ListView from the JSON reply on the UI thread. The reply is parsed
 * into activity fields (jsonArray, jsonObject, topUpHistoryMdl, topUpHistoryMdls), which each call
 * overwrites. The last step of onCreate swaps the header style for members outside the "QWIK PAY"
 * segment.
 */
package taldeno.qwikpay.History;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.TopUpHistoryAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.TopUpHistoryMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class TopUpHistory extends Activity{

    /**
     * The member id is appended to the history URL, and the segment decides the header style; both
     * are filled in onCreate before the fetch starts.
     */
    String str_member_id = "", str_qp_segment = "";

    JSONData jsonData = null;
    Config config = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    TopUpHistoryMdl topUpHistoryMdl = null;
    TopUpHistoryAdp topUpHistoryAdp = null;
    /**
     * Holds the rows handed to the adapter; GetTopUpHistory replaces it with a new empty list on
     * every call.
     */
    ArrayList<TopUpHistoryMdl> topUpHistoryMdls = null;

    Button btnBack;
    RelativeLayout relHeader;
    TextView txtPageTitle;
    ListView listTopUpHistory;
    LinearLayout layPortal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_up_history);

        config = new Config(TopUpHistory.this);
        jsonData = new JSONData(TopUpHistory.this);
        userInfo = new UserInfo(TopUpHistory.this);
        userDBHelper = new UserDBHelper(TopUpHistory.this);
        // This replaces the UserInfo built on the line above with the record read from the local
        // database, and the id and segment below are taken from it.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();

        relHeader = findViewById(R.id.relHeader);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.tuh_title);
        listTopUpHistory = findViewById(R.id.listTopUpHistory);
        layPortal = findViewById(R.id.layPortal);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts HistoryLandingPage as a new activity instead of finishing this one,
                // matching what onBackPressed does.
                startActivity(new Intent(TopUpHistory.this, HistoryLandingPage.class));
            }
        });
        layPortal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member portal in whichever app handles ACTION_VIEW for this web
                // address.
                Uri uri = Uri.parse("https://members.payservice.example/v21/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // The fetch runs only after the views are bound, because its callback writes to
        // listTopUpHistory.
        GetTopUpHistory();

        // The comparison is exact and case-sensitive, so any segment other than exactly "QWIK PAY"
        // gets the alternate header.
        if (!str_qp_segment.equals("QWIK PAY")) config.changeToPernamaHeader(relHeader);
    }

    /**
     * Checks connectivity first and shows a toast instead of fetching when there is no network;
     * otherwise the reply is handled asynchronously in the callback.
     */
    public void GetTopUpHistory(){
        // initialize the array list and clear it before adding new data
        topUpHistoryMdls = new ArrayList<TopUpHistoryMdl>();
        topUpHistoryMdls.clear();

        if (config.isNetworkAvailable(TopUpHistory.this)){
            // The URL is GET_TOPUP_HISTORY followed directly by the member id, with no separator
            // added here.
            jsonData.fetchData((config.GET_TOPUP_HISTORY + str_member_id), "GetTopUpHistory", 0, new DataCallback() {
                @Override
                public void onSuccess(final JSONObject result) {
                    // The ListView and Toast calls must run on the UI thread, so the callback
                    // posts the whole parsing step there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Only a status of "1" fills the list; any other value, or a missing
                            // status (optString then returns ""), clears the adapter.
                            if (result.optString("status").equals("1")) {
                                jsonArray = result.optJSONArray("member_topup_history");
                                if (jsonArray.length() > 0) {
                                    System.out.println("Topup History Results=" + jsonArray.toString());
                                    // This caps the list at five rows: a reply with 8 entries adds
                                    // indices 0 to 4, while a reply with 3 entries adds all 3
                                    // through the else branch.
                                    if (jsonArray.length() >= 5) {
                                        // only display the latest 5 transactions
                                        for (int i = 0; i < 5; i++) {
                                            jsonObject = jsonArray.optJSONObject(i);
                                            // Each pass builds the model from the same eight named
                                            // keys, so the model added below holds that entry's
                                            // fields, and a missing key becomes an empty string.
                                            for (int j = 0; j < jsonObject.length(); j++) {
                                                topUpHistoryMdl = new TopUpHistoryMdl(
                                                        jsonObject.optString("TOPUP_ID"),
                                                        jsonObject.optString("MTH_MEMBER_ID"),
                                                        jsonObject.optString("MEMBER_QP_ID"),
                                                        jsonObject.optString("TOPUP_DATE"),
                                                        jsonObject.optString("TOPUP_AMOUNT"),
                                                        jsonObject.optString("CHANNEL"),
                                                        jsonObject.optString("TYPE"),
                                                        jsonObject.optString("SOURCE")
                                                );
                                            }
                                            topUpHistoryMdls.add(topUpHistoryMdl);
                                        }
                                    } else
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonObject = jsonArray.optJSONObject(i);
                                            for (int j = 0; j < jsonObject.length(); j++) {
                                                topUpHistoryMdl = new TopUpHistoryMdl(
                                                        jsonObject.optString("TOPUP_ID"),
                                                        jsonObject.optString("MTH_MEMBER_ID"),
                                                        jsonObject.optString("MEMBER_QP_ID"),
                                                        jsonObject.optString("TOPUP_DATE"),
                                                        jsonObject.optString("TOPUP_AMOUNT"),
                                                        jsonObject.optString("CHANNEL"),
                                                        jsonObject.optString("TYPE"),
                                                        jsonObject.optString("SOURCE")
                                                );
                                            }
                                            topUpHistoryMdls.add(topUpHistoryMdl);
                                        }
                                    // Each successful call creates a new adapter, which replaces
                                    // whatever the list showed before.
                                    topUpHistoryAdp = new TopUpHistoryAdp(TopUpHistory.this, topUpHistoryMdls);
                                    listTopUpHistory.setAdapter(topUpHistoryAdp);
                                }
                                else {
                                    // An empty history array gets a toast and an empty list rather
                                    // than keeping the previous rows.
                                    Toast.makeText(TopUpHistory.this, "NO TOP UP TRANSACTIONS.", Toast.LENGTH_SHORT).show();
                                    listTopUpHistory.setAdapter(null);
                                }
                            }
                            else {
                                listTopUpHistory.setAdapter(null);
                            }
                            // the message is only present when the history array has a first entry
                            JSONArray historyArray = result.optJSONArray("member_topup_history");
                            // optJSONObject(0) returns null when the array is empty or its first
                            // item is not an object, so the toast below appears only when a first
                            // entry exists; this can happen after any status.
                            JSONObject firstEntry = historyArray != null ? historyArray.optJSONObject(0) : null;
                            if (firstEntry != null)
                                Toast.makeText(TopUpHistory.this, firstEntry.optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
        else
            Toast.makeText(TopUpHistory.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();

    }

    /**
     * super is not called, so this activity stays in the back stack and HistoryLandingPage is
     * started on top of it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(TopUpHistory.this, HistoryLandingPage.class));
    }
}
