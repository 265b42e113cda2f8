/*
 * Lists the outlets that offer food and beverage ordering and hands the chosen one to
 * FBOLandingPage. GetFBOLocations fetches the list and turns each element of fbo_locations into a
 * LocationsMdl. It binds the models through LocationsAdp with the "FBO" argument. A tap builds a
 * QrCode string in the same "/"-separated form a scanned code uses, with type "0", so the landing
 * page loads the outlet by location ID rather than through the QR lookup.
 */
package taldeno.qwikpay.FBO;

import android.app.Activity;
import android.content.Intent;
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

import taldeno.qwikpay.Adapter.LocationsAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.LocationsMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.MoreFeatures;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class FBOLocations extends Activity {

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    
    LocationsMdl locationsMdl = null;
    LocationsAdp locationsAdp = null;
    ArrayList<LocationsMdl> locationsMdls = null;

    ListView listFBOLocations;
    RelativeLayout relHeader;
    TextView txtPageTitle;
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbo_locations);

        config = new Config(this);
        btnBack = (Button)findViewById(R.id.btnBack);
        relHeader = (RelativeLayout)findViewById(R.id.relHeader);
        listFBOLocations = (ListView)findViewById(R.id.listFBOLocations);
        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText("Locations");

        config.changeToPernamaHeader(relHeader);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent x = new Intent(FBOLocations.this, MoreFeatures.class);
                startActivity(x);
            }
        });

        // The list is loaded once, when the screen is created.
        GetFBOLocations();
    }

    public void GetFBOLocations(){

        // A fresh list is made on each call. The item click reads this same list by position, so
        // it must stay in adapter order.
        locationsMdls = new ArrayList<>();
        locationsMdls.clear();
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(this);

        jsonData.fetchData(config.FBO_LOCATIONS, "GetFBOLocations", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status "1" means fbo_locations holds outlets; otherwise its first
                        // element carries the message toasted below.
                        if (result.optString("status").equals("1")) {
                            jsonArray = result.optJSONArray("fbo_locations");
                            if (jsonArray.length() > 0){

                                for (int x = 0; x < jsonArray.length(); x ++){
                                    jsonObject = jsonArray.optJSONObject(x);

                                    for(int y = 0; y < jsonObject.length(); y++){
                                        // The display name joins name and code. For example,
                                        // LOCATION_NAME "Cafe" and LOCATION_CODE "C1" give "Cafe
                                        // (C1)".
                                        locationsMdl = new LocationsMdl(
                                                jsonObject.optString("LOC_ID"),
                                                jsonObject.optString("LOCATION_NAME")+" ("+jsonObject.optString("LOCATION_CODE")+")",
                                                jsonObject.optString("LOCATION_CATEGORY"),
                                                jsonObject.optString("LOCATION_TYPE"),
                                                jsonObject.optString("FULL_ADDRESS"),
                                                jsonObject.optString("ADDRESS_CITY"),
                                                jsonObject.optString("ADDRESS_STATE"),
                                                jsonObject.optString("IS_LOCATION_SEASON_ACTIVE"),
                                                jsonObject.optString("IS_LOCATION_ROG_ACTIVE"),
                                                jsonObject.optString("IS_LOCATION_FBO_ACTIVE"),
                                                jsonObject.optString("LOC_CONT_ID"));
                                    }
                                    // add is called once per array element, which keeps list
                                    // positions aligned with the ListView rows.
                                    locationsMdls.add(locationsMdl);
                                }

                                // The adapter is built over the whole list once the loop ends.
                                locationsAdp = new LocationsAdp(FBOLocations.this, locationsMdls, "FBO");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listFBOLocations.setAdapter(locationsAdp);
                                        listFBOLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                locationsMdl = locationsMdls.get(i);

                                                // Builds "0/<LocID>/0/<LocContID>". For example,
                                                // LocID 12 and LocContID 5 give "0/12/0/5", which
                                                // the landing page reads as table location 12, type
                                                // 0 and container 5.
                                                String str_qr_code = "0/"+locationsMdl.getLocID()+"/0/"+locationsMdl.getLocContID();

                                                Intent x = new Intent(FBOLocations.this, FBOLandingPage.class).putExtra("QrCode", str_qr_code);
                                                startActivity(x);
                                            }
                                        });
                                    }
                                });
                            }
                            else{
                                Toast.makeText(FBOLocations.this, "Could not get FBO locations.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            // A status other than "1" shows the server's MESSAGE_DESC from the
                            // first array element.
                            Toast.makeText(FBOLocations.this, result.optJSONArray("fbo_locations").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back opens MoreFeatures as a new screen instead of finishing this one.
        Intent x = new Intent(FBOLocations.this, MoreFeatures.class);
        startActivity(x);
    }
}
