/*
 * Lists the user's annual passes at one location, read from the server. onCreate loads the stored
 * user and the LocID extra, starts GetMyAnnualPackages and applies the Config header styling. The
 * fetch callback fills the list on success, or empties it and shows the server message otherwise,
 * and back returns to DVPPackage with the location id.
 */
package taldeno.qwikpay.DVP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.DVPMyAnnualPassAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.DVPMyAnnualPassMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class DVPMyPasses extends Activity {
    Button btnBack;
    ListView listMyAnnualPkg;
    RelativeLayout relHeader;

    /**
     * Starts as "0" but onCreate overwrites it with the LocID extra, so the default holds only
     * before onCreate runs.
     */
    String str_loc_id = "0";

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    JSONData jsonData = null;

    DVPMyAnnualPassMdl dvpMyAnnualPassMdl = null;
    DVPMyAnnualPassAdp dvpMyAnnualPassAdp = null;
    ArrayList<DVPMyAnnualPassMdl> dvpMyAnnualPassMdls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvp_my_annual_pass);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = userDBHelper.retrieveUserInfo();

        // The launching intent must carry extras with a LocID entry, which is then used in the
        // fetch URL and in both back routes.
        str_loc_id = getIntent().getExtras().getString("LocID");

        btnBack = (Button) findViewById(R.id.btnBack);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        listMyAnnualPkg = (ListView) findViewById(R.id.listMyAnnualPkg);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flags are added, so this activity is not finished by the call; whether
                // DVPPackage is reused or created anew depends on its declared launch mode.
                startActivity(new Intent(DVPMyPasses.this, DVPPackage.class).putExtra("LocID", str_loc_id));
            }
        });

        GetMyAnnualPackages();
        // Passes relHeader, found above, to Config for restyling; it must come after the
        // findViewById calls.
        config.changeToPernamaHeader(relHeader);
    }

    public void GetMyAnnualPackages() {
        dvpMyAnnualPassMdls = new ArrayList<>();
        dvpMyAnnualPassMdls.clear();
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(this);
        // The URL is base + location + "/" + member id, read straight from userInfo, which must
        // already be loaded from the database as it is in onCreate.
        jsonData.fetchData(config.DVP_MY_ANNUAL_PACKAGES + str_loc_id + "/" + userInfo.getUID(), "GetMyAnnualPackages", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // optString gives an empty string for a missing key, so anything but "1"
                        // takes the else branch.
                        if (result.optString("success").equals("1")) {
                            jsonArray = result.optJSONArray("get_dvp_annual_pass");
                            // Each array entry becomes one pass model in server order, which is
                            // the order of rows in the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);
                                dvpMyAnnualPassMdl = new DVPMyAnnualPassMdl(
                                        jsonObject.optString("DVPMAP_ID"),
                                        jsonObject.optString("DVPMAP_MEMBER_ID"),
                                        jsonObject.optString("DVPMAP_DVPAP_ID"),
                                        jsonObject.optString("DVPMAP_ENTRIES_REMAINING"),
                                        jsonObject.optString("DVPMAP_BAL_COINS_CUR_ENTRY"),
                                        jsonObject.optString("DVPMAP_COUNTER_ID"),
                                        jsonObject.optString("DVPMAP_EXPIRY_DATE"),
                                        jsonObject.optString("DVPMAP_ONLINE_SALE"),
                                        jsonObject.optString("DVPMAP_LOC_ID"),
                                        jsonObject.optString("DVPMAP_COIN_TYPE"),
                                        jsonObject.optString("DVPMAP_COIN_TYPE_NAME"));
                                dvpMyAnnualPassMdls.add(dvpMyAnnualPassMdl);
                            }
                            // A new adapter is built from the freshly filled list, with the "List"
                            // argument passed as-is.
                            dvpMyAnnualPassAdp = new DVPMyAnnualPassAdp(DVPMyPasses.this, dvpMyAnnualPassMdls, "List");
                            listMyAnnualPkg.setAdapter(dvpMyAnnualPassAdp);
                        } else {
                            // Clearing the adapter removes any rows left from an earlier fetch, so
                            // a failed reload shows an empty list rather than stale passes.
                            listMyAnnualPkg.setAdapter(null);
                            // Unlike the success path, the server message is shown only when the
                            // fetch does not return "1".
                            Toast.makeText(DVPMyPasses.this, result.optString("get_dvp_annual_pass_message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished; the same navigation as the back
        // button runs instead.
        startActivity(new Intent(DVPMyPasses.this, DVPPackage.class).putExtra("LocID", str_loc_id));
    }
}
