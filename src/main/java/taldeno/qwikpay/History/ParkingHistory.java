/*
 * Lists up to five of the signed-in member's parking sessions and offers a link to the member web
 * portal. onCreate caches the member's UID and segment from the stored user record, binds the
 * views and click handlers, starts GetParkingHistory, and restyles the header for segments other
 * than "QWIK PAY". GetParkingHistory checks connectivity and then fetches the history. On the UI
 * thread it maps each JSON entry to a ParkingHistoryMdl for a ParkingHistoryAdp. An empty list, a
 * status other than "1", or no network each end in a toast instead. The back button and the back
 * key both return to HistoryLandingPage.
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

import taldeno.qwikpay.Adapter.ParkingHistoryAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.ParkingHistoryMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class ParkingHistory extends Activity {

    ListView listParkHistory;
    RelativeLayout relHeader;
    TextView txtPageTitle;
    LinearLayout layPortal;
    Button btnBack;

    /**
     * Holds the UID that is appended to the history URL; it is read once in onCreate and not
     * refreshed later.
     */
    String str_member_id = "";
    String str_qp_segment = "";

    /**
     * A single JSONData is created in onCreate and reused by every GetParkingHistory call.
     */
    JSONData jsonData = null;
    Config config = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    /**
     * parkingHistoryMdl is a per-entry scratch value; parkingHistoryMdls is the list handed to the
     * adapter.
     */
    ParkingHistoryMdl parkingHistoryMdl = null;
    ParkingHistoryAdp parkingHistoryAdp = null;
    ArrayList<ParkingHistoryMdl> parkingHistoryMdls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_history);

        config = new Config(this);
        jsonData = new JSONData(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);

        // Replaces the freshly built UserInfo with the stored record, which supplies both the
        // member id and the segment.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();

        btnBack = (Button) findViewById(R.id.btnBack);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.ph_title);
        listParkHistory = (ListView) findViewById(R.id.listParkHistory);
        layPortal = (LinearLayout) findViewById(R.id.layPortal);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParkingHistory.this, HistoryLandingPage.class));
            }
        });

        // Tapping the portal row opens the portal address in whatever app handles ACTION_VIEW,
        // usually a browser.
        layPortal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://members.portal.example/v21/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        // The request is issued before the header restyle below; the restyle reads only
        // str_qp_segment and relHeader, so it does not wait for the result.
        GetParkingHistory();

        if (!str_qp_segment.equals("QWIK PAY")) {
            config.changeToPernamaHeader(relHeader);
        }

    }

    public void GetParkingHistory() {
        parkingHistoryMdls = new ArrayList<ParkingHistoryMdl>();
        parkingHistoryMdls.clear();

        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        // When the device is offline, only the no-connection toast is shown and the list keeps
        // whatever adapter it already had.
        if (config.isNetworkAvailable(this)) {
            // The request URL is the parking-history endpoint followed by the cached member id.
            jsonData.fetchData(config.GET_PARKING_HISTORY + str_member_id, "GetParkingHistory", 0, new DataCallback() {
                @Override
                public void onSuccess(final JSONObject result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the string status "1" counts as success; otherwise the list is
                            // cleared and the server's message is shown.
                            if (result.optString("status").equals("1")) {
                                jsonArray = result.optJSONArray("member_parking_history");

                                // A successful response with an empty array is reported as having
                                // no transactions rather than being shown as an empty list.
                                if (jsonArray.length() > 0) {
                                    System.out.println("Parking History Results=" + result.toString());

                                    // Limits the list to the first five entries: with 12 entries
                                    // the rows come from indexes 0 to 4; with 2 entries the else
                                    // branch adds both.
                                    if (jsonArray.length() >= 5) {
                                        for (int x=0;x<5;x++) {
                                            jsonObject = jsonArray.optJSONObject(x);
                                            // Reset for each entry so that an entry with no keys
                                            // leaves this null and is skipped by the check below.
                                            parkingHistoryMdl = null;
                                            // The model is rebuilt once for every key in the
                                            // entry, always from the same fields, so the last
                                            // build equals the first; an entry with 13 keys builds
                                            // it 13 times and keeps one.
                                            for (int y=0;y<jsonObject.length();y++) {
                                                parkingHistoryMdl = new ParkingHistoryMdl(
                                                        jsonObject.optString("PARKING_ID"),
                                                        jsonObject.optString("PARKING_MEMBER_ID"),
                                                        jsonObject.optString("MEMBER_QP_ID"),
                                                        jsonObject.optString("LOCATION_NAME"),
                                                        jsonObject.optString("OPERATOR_NAME"),
                                                        jsonObject.optString("PARKING_CATEGORY"),
                                                        jsonObject.optString("PARKING_TYPE"),
                                                        jsonObject.optString("ENTRY_TIME"),
                                                        jsonObject.optString("EXIT_TIME"),
                                                        jsonObject.optString("DURATION"),
                                                        jsonObject.optString("PRIOR_BALANCE"),
                                                        jsonObject.optString("PARKING_FEE"),
                                                        jsonObject.optString("CURRENT_BALANCE"));
                                            }
                                            // Adds at most one row per JSON entry; an entry with
                                            // no keys adds nothing.
                                            if (parkingHistoryMdl != null) {
                                                parkingHistoryMdls.add(parkingHistoryMdl);
                                            }
                                        }
                                    } else {
                                        for (int x=0;x<jsonArray.length();x++) {
                                            jsonObject = jsonArray.optJSONObject(x);
                                            parkingHistoryMdl = null;
                                            for (int y=0;y<jsonObject.length();y++) {
                                                parkingHistoryMdl = new ParkingHistoryMdl(
                                                        jsonObject.optString("PARKING_ID"),
                                                        jsonObject.optString("PARKING_MEMBER_ID"),
                                                        jsonObject.optString("MEMBER_QP_ID"),
                                                        jsonObject.optString("LOCATION_NAME"),
                                                        jsonObject.optString("OPERATOR_NAME"),
                                                        jsonObject.optString("PARKING_CATEGORY"),
                                                        jsonObject.optString("PARKING_TYPE"),
                                                        jsonObject.optString("ENTRY_TIME"),
                                                        jsonObject.optString("EXIT_TIME"),
                                                        jsonObject.optString("DURATION"),
                                                        jsonObject.optString("PRIOR_BALANCE"),
                                                        jsonObject.optString("PARKING_FEE"),
                                                        jsonObject.optString("CURRENT_BALANCE"));
                                            }
                                            if (parkingHistoryMdl != null) {
                                                parkingHistoryMdls.add(parkingHistoryMdl);
                                            }
                                        }
                                    }

                                    // This code already runs on the UI thread, and runOnUiThread
                                    // runs the action at once in that case, so the adapter is set
                                    // before run returns.
                                    ParkingHistory.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            parkingHistoryAdp = new ParkingHistoryAdp(ParkingHistory.this, parkingHistoryMdls);
                                            listParkHistory.setAdapter(parkingHistoryAdp);
                                        }
                                    });

                                } else {
                                    // Clears any earlier rows as well as showing the empty-history
                                    // message.
                                    ParkingHistory.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ParkingHistory.this, "NO PARKING TRANSACTIONS.", Toast.LENGTH_SHORT).show();
                                            listParkHistory.setAdapter(null);
                                        }
                                    });
                                }

                            } else {
                                // The failure message comes from MESSAGE_DESC in the first element
                                // of member_parking_history.
                                listParkHistory.setAdapter(null);
                                Toast.makeText(ParkingHistory.this, result.optJSONArray("member_parking_history").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

        } else {
            Toast.makeText(this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens HistoryLandingPage rather than calling super, so this activity stays under it in the
     * back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ParkingHistory.this, HistoryLandingPage.class));
    }
}
