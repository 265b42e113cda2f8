/*
 * Lists the DVP locations for the signed-in member and opens DVPPackage for the tapped one.
 * onCreate loads the stored user record to get the member ID, shows a loading dialog, then calls
 * GetDVPLocations with that ID. The callback dismisses the dialog, builds one model per location,
 * fills the list and sets the total coins label. On first launch a full-screen welcome dialog is
 * also shown, and the PrefManager flag is cleared so it appears only once. Both the back button
 * and the system back key go to LandingPage.
 */
package taldeno.qwikpay.DVP;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.DVPLocAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.DVPLocMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.PrefManager;

public class DVPLandingPage extends Activity {
    Button btnBack;
    ListView listDVPLocations;
    ProgressDialog progressDialog;
    RelativeLayout relHeader;
    TextView txtPageTitle, txtTtlCoins;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    JSONArray jsonArray = null;
    JSONObject jObject = null;
    JSONData jsonData = null;
    DVPLocMdl dvpLocMdl = null;
    DVPLocAdp dvpLocAdp = null;
    /**
     * Backing list for the adapter, and the source of the LocID passed on item click.
     */
    ArrayList<DVPLocMdl> dvpLocMdls = null;
    String str_member_id = "";
    PrefManager prefManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvp_landing_page);

        config = new Config(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // Replaces the UserInfo created above with the stored record. str_member_id is read from
        // it, so this must happen before GetDVPLocations.
        userInfo = userDBHelper.retrieveUserInfo();
        prefManager = new PrefManager(this);

        str_member_id = userInfo.getUID();

        btnBack = (Button) findViewById(R.id.btnBack);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.dlp_title);
        txtTtlCoins = (TextView) findViewById(R.id.txtTtlCoins);
        listDVPLocations = (ListView) findViewById(R.id.listDVPLocations);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVPLandingPage.this, LandingPage.class));
            }
        });

        // Kept in a field so both branches of the GetDVPLocations callback can dismiss it.
        progressDialog = config.showLoadingDialog();
        GetDVPLocations();

        // The flag is cleared right after the dialog is shown, not when Continue is tapped.
        // Leaving the screen without tapping Continue still counts as the one showing.
        if (prefManager.isFirstTimeLaunch())
        {
            // welcome note shown on first launch only
            final Dialog dialog = new Dialog(DVPLandingPage.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dvp_welcome_note);
            dialog.show();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final Button btnContinue = (Button)dialog.findViewById(R.id.btnContinue);
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            prefManager.setFirstTimeLaunch(false);
        }

        config.changeToPernamaHeader(relHeader);
    }

    public void GetDVPLocations()
    {
        dvpLocMdls = new ArrayList<DVPLocMdl>();
        dvpLocMdls.clear();

        // For member UID "42" the path is "0/42", appended to DVP_LOCATIONS.
        String REQ_DVP_LOCATIONS = "0/"+str_member_id;
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        jsonData.fetchData(config.DVP_LOCATIONS+REQ_DVP_LOCATIONS, "GetDVPLocations", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Writes the full raw response to standard output on every call.
                System.out.println("GetDVPLoc="+result.toString());
                // Success is decided before switching threads; only the success branch posts its
                // work with runOnUiThread.
                if(result.optString("success").equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            jsonArray = result.optJSONArray("dvp_locations");
                            // Produces one list row per element of dvp_locations, in server order.
                            for(int i = 0; i < jsonArray.length(); i++) {
                                jObject = jsonArray.optJSONObject(i);
                                // The inner loop runs once per key of the location object. Each
                                // pass builds the model from the same named fields, so the last
                                // pass leaves dvpLocMdl describing the current location.
                                for(int k = 0; k < jObject.length(); k++) {
                                    dvpLocMdl = new DVPLocMdl(jObject.optString("LOC_ID"),jObject.optString("LOC_CONT_ID"),
                                            jObject.optString("LOCATION_NAME"),jObject.optString("LOCATION_CODE"),
                                            jObject.optString("LOCATION_CATEGORY"), jObject.optString("LOCATION_TYPE"),
                                            jObject.optString("FULL_ADDRESS"), jObject.optString("DVPMLC_COINS_BAL"),
                                            jObject.optString("TOTAL_COINS_BAL"));
                                }
                                // This label is overwritten for every location, so it ends with
                                // the last location's TOTAL_COINS_BAL. With values "120" then "80"
                                // it reads "80 coins".
                                txtTtlCoins.setText(jObject.optString("TOTAL_COINS_BAL")+" coins");
                                dvpLocMdls.add(dvpLocMdl);
                            }

                            dvpLocAdp = new DVPLocAdp(DVPLandingPage.this, dvpLocMdls, "DVP");
                            listDVPLocations.setAdapter(dvpLocAdp);

                            // Row position i indexes dvpLocMdls directly, which matches because
                            // the adapter was built over that same list.
                            listDVPLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    startActivity(new Intent(DVPLandingPage.this, DVPPackage.class)
                                            .putExtra("LocID", dvpLocMdls.get(i).getLocID()));
                                }
                            });
                        }
                    });
                }
                else {
                    // On failure the list stays empty and the server's dvp_locations_message is
                    // shown.
                    progressDialog.dismiss();
                    Toast.makeText(DVPLandingPage.this, result.optString("dvp_locations_message")
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Overrides the system back key without calling super, so this activity is not finished.
     * LandingPage is started on top, the same as the back button.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, LandingPage.class));
    }
}
