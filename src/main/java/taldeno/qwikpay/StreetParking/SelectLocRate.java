/*
 * Lists the parking locations and hourly rates of the council chosen in SelectCouncil and saves
 * the picked location for the stored user. onCreate reads the council ID, name and code from the
 * intent extras and the user ID from the stored user record. When the network is up it starts
 * GetCouncilLocFee, which fetches the council's locations, builds the adapter and attaches it to
 * the list on the UI thread. The search box filters that adapter once it exists, and tapping a
 * location writes the council and location through CouncilDBHelper before returning to MainPage.
 */
package taldeno.qwikpay.StreetParking;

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

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.CouncilLocAdp;
import taldeno.qwikpay.Database.CouncilDBHelper;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.CouncilLocMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.JSONParser;

public class SelectLocRate extends Activity {
    RelativeLayout relHeader;
    TextView txtPageTitle;
    Button btnBack;
    ListView listLocFee;
    SearchView searchLoc;

    Config config = null;
    JSONParser jsonParser = null;
    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;
    CouncilLocMdl councilLocMdl = null;
    CouncilLocAdp councilLocAdp = null;
    ArrayList<CouncilLocMdl> councilLocMdls = null;
    CouncilDBHelper councilDBHelper = null;

    String str_councilID = "";
    String str_councilName = "";
    String str_councilCode = "";
    String str_uID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.street_select_loc_fee);

        // Requires the extras "councilID", "councilName" and "councilCode" that SelectCouncil sets
        // when a council is tapped.
        str_councilID = getIntent().getExtras().getString("councilID");
        str_councilName = getIntent().getExtras().getString("councilName");
        str_councilCode = getIntent().getExtras().getString("councilCode");

        config = new Config(SelectLocRate.this);
        jsonParser = new JSONParser(SelectLocRate.this);
        userDBHelper = new UserDBHelper(SelectLocRate.this);
        userInfo = new UserInfo(SelectLocRate.this);

        // The user ID comes from the locally stored user record and is saved together with the
        // chosen location.
        userInfo = userDBHelper.retrieveUserInfo();
        str_uID = userInfo.getUID();

        councilDBHelper = new CouncilDBHelper(SelectLocRate.this);

        relHeader = findViewById(R.id.relHeader);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.spmp_sp_loc_rate);
        btnBack = findViewById(R.id.btnBack);
        listLocFee = findViewById(R.id.listLocFee);
        searchLoc = findViewById(R.id.searchLoc);

        config.changeToPernamaHeader(relHeader);

        if (config.isNetworkAvailable(SelectLocRate.this)) {
            new GetCouncilLocFee().execute();
        } else {
            Toast.makeText(SelectLocRate.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }

        // Submitting the query adds nothing; returning false keeps the SearchView's default
        // handling, and filtering happens on every text change instead.
        searchLoc.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // adapter exists only once the locations have been loaded
                if (councilLocAdp != null) {
                    councilLocAdp.filterData(newText);
                }
                return false;
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectLocRate.this, MainPage.class));
            }
        });
    }

    /**
     * Back opens MainPage as a new activity, the same target as the header's back button.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SelectLocRate.this, MainPage.class));
    }

    // display all parking rates available
    class GetCouncilLocFee extends AsyncTask<String, String, String> {
        /**
         * Nothing is done after the task: this screen has no progress dialog, and every UI update
         * is posted from doInBackground through runOnUiThread.
         */
        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected String doInBackground(String... params) {
            // The request sends an empty parameter list; the council is chosen by appending its ID
            // to the URL, so ID "12" requests STREET_PARK_GET_COUNCIL_LOC + "12".
            try {
                // request parameters
                ArrayList councilLocNameValuePairs = new ArrayList<>();

                // getting json values
                JSONObject json = jsonParser.makeHttpRequest(config.STREET_PARK_GET_COUNCIL_LOC + str_councilID, "GET",
                        councilLocNameValuePairs);
                // A response without a "locations" array throws here and is reported by the catch
                // as a load failure.
                JSONArray jsonArrays = json.getJSONArray("locations");
                System.out.println("GetCouncilLocFee url=" + config.STREET_PARK_GET_COUNCIL_LOC + str_councilID);
                System.out.println("GetCouncilLocFee result=" + jsonArrays.toString());

                councilLocMdls = new ArrayList<CouncilLocMdl>();
                councilLocMdls.clear();

                if (jsonArrays.length() > 0) {
                    for (int i = 0; i < jsonArrays.length(); i++) {
                        JSONObject jsonObject = jsonArrays.getJSONObject(i);

                        // Entries whose RETURN_VALUE is "0" are left out; each kept entry becomes
                        // one CouncilLocMdl holding its ID, display name and hourly rate.
                        if (!jsonObject.getString("RETURN_VALUE").equals("0")) {
                            for (int j = 0; j < jsonObject.length(); j++) {
                                councilLocMdl = new CouncilLocMdl(jsonObject.getString("RETURN_VALUE"), jsonObject.getString("DISPLAY_VALUE"),
                                        jsonObject.getString("HOURLY_RATE"));
                            }

                            councilLocMdls.add(councilLocMdl);
                        }
                    }

                    // Built off the UI thread and attached inside runOnUiThread; assigning
                    // councilLocAdp here is also what switches on the search filter.
                    councilLocAdp = new CouncilLocAdp(SelectLocRate.this, councilLocMdls);
                    SelectLocRate.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listLocFee.setAdapter(councilLocAdp);

                            listLocFee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    councilLocMdl = councilLocMdls.get(position);
                                    System.out.println("CouncilLoc Name=" + councilLocMdl.getCouncilLocName());

                                    // An ID of "0" is treated as no location chosen and only
                                    // prompts the user.
                                    if (councilLocMdl.getCouncilLocID().equals("0")) {
                                        Toast.makeText(SelectLocRate.this, "Please select location.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // add into sqlite database
                                        if (councilDBHelper.getRowCount() <= 0) {
                                            councilDBHelper.insertCouncilInfo("Insert", str_uID, str_councilID, str_councilName,
                                                    str_councilCode, councilLocMdl.getCouncilLocID(), councilLocMdl.getCouncilLocName());
                                        } else {
                                            councilDBHelper.insertCouncilInfo("Update", str_uID, str_councilID, str_councilName,
                                                    str_councilCode, councilLocMdl.getCouncilLocID(), councilLocMdl.getCouncilLocName());
                                        }

                                        // After saving, control returns to MainPage as a new
                                        // activity.
                                        startActivity(new Intent(SelectLocRate.this, MainPage.class));
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // An empty "locations" array leaves the list empty and only shows a "No data."
                    // toast.
                    SelectLocRate.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SelectLocRate.this, "No data.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception ex) {
                // Failures are logged and the user is told the locations could not be loaded.
                ex.printStackTrace();
                SelectLocRate.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectLocRate.this, "Unable to load locations.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
    }
}
