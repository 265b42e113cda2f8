/*
 * Lists season pass locations for the signed-in user and opens SPNew for the one tapped. onCreate
 * loads the stored user record, styles the header and, when a network is available, starts
 * GetSeasonLoc. That task fetches the list by user ID off the main thread, builds one row model
 * per returned entry plus the adapter, and hands the adapter and an item-click handler to the UI
 * thread. Back, from either the button or the system key, starts SPLandingPage.
 */
package taldeno.qwikpay.SeasonPass;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.SeasonLocAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.SeasonLocMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.JSONParser;

public class SPLocations extends Activity{
    RelativeLayout relHeader;
    Button btnBack;
    TextView txtPageTitle;
    String str_sLocID = "0";
    Config config = null;
    JSONParser jsonParser = null;
    ListView listSeasonLoc;
    SeasonLocMdl seasonLocMdl = null;
    SeasonLocAdp seasonLocAdp = null;
    /**
     * Filled on the worker thread by GetSeasonLoc and read by the click handler; a tapped position
     * indexes straight into this list, so it must keep the order given to the adapter.
     */
    ArrayList<SeasonLocMdl> seasonLocMdls = null;
    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.season_loc_dialog);

        config = new Config(this);
        jsonParser = new JSONParser(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // The stored record replaces the instance built just above; its UID is appended to the
        // location URL, so GetSeasonLoc relies on this returning a user.
        userInfo = userDBHelper.retrieveUserInfo();

        relHeader = findViewById(R.id.relHeader);
        btnBack = findViewById(R.id.btnBack);
        listSeasonLoc = findViewById(R.id.listSeasonLoc);

        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.spn_loc);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_back = new Intent(SPLocations.this, SPLandingPage.class);
                startActivity(intent_back);
            }
        });
        config.changeToPernamaHeader(relHeader);

        // Without a network no request is made and the list stays empty, with only a toast to tell
        // the user.
        if (config.isNetworkAvailable(SPLocations.this)) {
            new GetSeasonLoc().execute();
        } else {
            Toast.makeText(this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent_back = new Intent(SPLocations.this, SPLandingPage.class);
        startActivity(intent_back);
    }
    class  GetSeasonLoc extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList nameValusAddr = new ArrayList<>();
                // No parameters are sent with the GET; the user's UID is appended directly to the
                // base URL.
                JSONObject jsonObject_slocdata = jsonParser.makeHttpRequest(config.SEASON_PASS_LOCATION_LIST + userInfo.getUID(), "GET", nameValusAddr);
                seasonLocMdls = new ArrayList<>();
                seasonLocMdls.clear();
                // Only status "1" fills the list; any other status falls through to return null,
                // so onPostExecute shows no toast and the list stays blank.
                String status = jsonObject_slocdata.optString("status");
                if (status.equals("1")) {
                    // optJSONArray returns null when the key is absent; length() then throws, and
                    // the catch returns "error", which onPostExecute turns into the failure toast.
                    JSONArray jsonArray_sLoc = jsonObject_slocdata.optJSONArray("season_member_locations");
                    if (jsonArray_sLoc.length() > 0) {
                        for (int i = 0; i < jsonArray_sLoc.length(); i++) {
                            JSONObject obj_sLoc = jsonArray_sLoc.optJSONObject(i);
                            System.out.println("GetSeasonLoc results==" + obj_sLoc.toString() + " length==" + obj_sLoc.length());
                            // Every pass reads the same three keys from obj_sLoc, so the model
                            // added below carries that entry's name, ID and address.
                            for (int j = 0; j < obj_sLoc.length(); j++) {
                                seasonLocMdl = new SeasonLocMdl(obj_sLoc.optString("LOCATION_NAME"), obj_sLoc.optString("LOC_ID"), obj_sLoc.optString("FULL_ADDRESS"));
                            }
                            seasonLocMdls.add(seasonLocMdl);
                        }
                        // The adapter is built on the worker thread but attached inside
                        // runOnUiThread, because views may only be changed on the main thread.
                        seasonLocAdp = new SeasonLocAdp(SPLocations.this, seasonLocMdls);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listSeasonLoc.setAdapter(seasonLocAdp);
                                listSeasonLoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                                        // The ID, name and address of the tapped entry go to SPNew
                                        // as extras, along with "SPLocations" as the page marker
                                        // and an empty season status.
                                        seasonLocMdl = seasonLocMdls.get(i);
                                        Intent intentSViw = new Intent(SPLocations.this, SPNew.class);
                                        intentSViw.putExtra("Page", "SPLocations");
                                        intentSViw.putExtra("sLocID", seasonLocMdl.getSlID());
                                        intentSViw.putExtra("sLocName", seasonLocMdl.getSlName());
                                        intentSViw.putExtra("sLocAddress", seasonLocMdl.getSlAddress());
                                        intentSViw.putExtra("sLocSeasonStatus", "");
                                        startActivity(intentSViw);
                                    }
                                });
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
            return null;
        }
        @Override
        protected void onPostExecute(String results) {
            // Only the exception path returns a non-null value, so this toast means a failed
            // request or an unreadable reply, not an empty list.
            if (results != null) {
                Toast.makeText(SPLocations.this, "Unable to load season pass locations", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
