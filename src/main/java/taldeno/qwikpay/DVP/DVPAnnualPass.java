/*
 * Shows the annual pass packages for one location, whose ID arrives as the "LocID" extra. onCreate
 * reads that ID first, then GetAnnualPackages requests the packages for it. When the response's
 * success field is "1", the list is filled; otherwise the buy button is hidden and the server
 * message is shown. The buy button opens DVPBuyPackage with a QR-style string built from the same
 * ID. The back button and the system back key both reopen DVPPackage for that location.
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

import taldeno.qwikpay.Adapter.DVPAnnualPkgAdp;
import taldeno.qwikpay.Model.DVPAnnualPkgMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.ScanToPay.DVPBuyPackage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class DVPAnnualPass extends Activity
{
    Button btnBack, btnBuyPass;
    ListView listAnnualPass;
    RelativeLayout relHeader;

    /**
     * Location ID used in the request path, the QR string and back navigation. onCreate overwrites
     * this default with the "LocID" extra before any of these are built.
     */
    String str_loc_id = "0";

    Config config = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    JSONData jsonData = null;

    DVPAnnualPkgMdl dvpAnnualPkgMdl = null;
    DVPAnnualPkgAdp dvpAnnualPkgAdp = null;
    ArrayList<DVPAnnualPkgMdl> dvpAnnualPkgMdls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvp_view_annual_pass);

        config = new Config(this);

        Bundle bundle = getIntent().getExtras();
        // Must run before GetAnnualPackages below, since the request path is built from
        // str_loc_id.
        str_loc_id = bundle.getString("LocID");

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBuyPass = (Button) findViewById(R.id.btnAnnualPkg);
        listAnnualPass = (ListView) findViewById(R.id.listAnnualPkg);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        GetAnnualPackages();

        config.changeToPernamaHeader(relHeader);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts DVPPackage instead of finishing, passing the same LocID so that screen
                // receives the location this one was opened for.
                startActivity(new Intent(DVPAnnualPass.this, DVPPackage.class).putExtra("LocID",str_loc_id));
            }
        });

        btnBuyPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DVPAnnualPass.this, DVPBuyPackage.class);
                // For LocID "5" this gives "0/5/0/0": the location ID sits in the second slot and
                // the other three slots are zero.
                intent.putExtra("QrCode", "0/"+str_loc_id+"/0/0");
                intent.putExtra("Packages", "Annual Pass");
                intent.putExtra("Page", "AnnualPkg");
                startActivity(intent);
            }
        });
    }

    public void GetAnnualPackages()
    {
        // Starts a fresh list on every call, so a repeated call replaces the packages rather than
        // appending to them.
        dvpAnnualPkgMdls = new ArrayList<>();
        dvpAnnualPkgMdls.clear();

        jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        // The path is the location ID followed by "/0/0"; for LocID "5" the request goes to
        // DVP_ANNUAL_PACKAGES + "5/0/0". The parsed response arrives through
        // DataCallback.onSuccess.
        jsonData.fetchData(config.DVP_ANNUAL_PACKAGES + str_loc_id+"/0/0", "GetAnnualPackages", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                // The list and button updates are posted with runOnUiThread because Android views
                // may only be changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the string "1" counts as success. Any other value, or a missing
                        // field (optString returns ""), takes the else branch.
                        if(result.optString("success").equals("1")) {
                            jsonArray = result.optJSONArray("get_dvp_annual_pass");
                            for(int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);
                                dvpAnnualPkgMdl = new DVPAnnualPkgMdl(jsonObject.optString("DVPAP_ID"),jsonObject.optString("DVPAP_NAME"),
                                        jsonObject.optString("DVPAP_AMOUNT"),jsonObject.optString("DVPAP_VALIDITY_DAYS"),
                                        jsonObject.optString("DVPAP_MAX_ENTRIES"),jsonObject.optString("DVPAP_MAX_COINS_PER_ENTRY"),
                                        jsonObject.optString("DVPAP_LOC_ID"));
                                dvpAnnualPkgMdls.add(dvpAnnualPkgMdl);
                            }
                            // The adapter is built once after the loop, over the complete list, so
                            // the ListView shows every parsed package in server order.
                            dvpAnnualPkgAdp = new DVPAnnualPkgAdp(DVPAnnualPass.this, dvpAnnualPkgMdls);
                            listAnnualPass.setAdapter(dvpAnnualPkgAdp);
                        }
                        else {
                            // With no packages to choose, the buy button is hidden so no purchase
                            // can be started from here.
                            btnBuyPass.setVisibility(View.GONE);
                            Toast.makeText(DVPAnnualPass.this, result.optString("get_dvp_annual_pass_message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Overrides the system back key without calling super, so this activity is not finished. It
     * opens DVPPackage with the current LocID, just like the back button.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, DVPPackage.class).putExtra("LocID",str_loc_id));
    }
}
