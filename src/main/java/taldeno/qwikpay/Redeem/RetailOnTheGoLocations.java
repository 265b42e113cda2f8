/*
 * Shows a searchable list of locations fetched from a remote service and opens a detail screen for
 * the one picked. onCreate binds the views, starts the fetch only when the network is available,
 * and hooks the search box to the adapter's filter once an adapter exists. GetLocations turns each
 * JSON entry into a LocationsMdl, wraps the list in a LocationsAdp and sets it on the ListView. It
 * also adds a click handler that copies the chosen model's fields into extras for RetailOnTheGo.
 * The model list, adapter and current model are fields shared by the fetch callback and the click
 * handler.
 */
package taldeno.qwikpay.Redeem;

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

import androidx.appcompat.widget.SearchView;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.LocationsAdp;
import taldeno.qwikpay.Model.LocationsMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.MoreFeatures;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class RetailOnTheGoLocations extends Activity {

    int count = 0;

    Config config = null;

    /**
     * Scratch model reused in turn by the parsing loop and by the click handler, which overwrites
     * it with the selected row.
     */
    LocationsMdl locationsMdl = null;

    LocationsAdp locationsAdp = null;

    /**
     * Backing list for the adapter, and also where the click handler looks up a model by its list
     * position.
     */
    ArrayList<LocationsMdl> locationsMdls = null;

    JSONArray jsonArray = null;

    JSONObject jObject = null;

    RequestQueue requestQueue = null;

    String str_page = "", str_locName = "", str_locAddress = "", str_locCategory = "", str_locID = "",
            str_locSeasonStatus = "", str_locROGStatus = "", str_locFBOStatus = "";

    RelativeLayout relHeader;

    Button btnBack;

    TextView txtPageTitle;

    ListView listRetailLocs;

    SearchView searchLoc;

    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, MoreFeatures.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.retail_on_the_go_loc);

        config = new Config(RetailOnTheGoLocations.this);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        searchLoc = (SearchView) findViewById(R.id.searchLoc);

        btnBack = (Button) findViewById(R.id.btnBack);

        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);

        txtPageTitle.setText(R.string.rotgl_title);

        listRetailLocs = (ListView) findViewById(R.id.listRetailLocs);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent backIntent = new Intent(RetailOnTheGoLocations.this, MoreFeatures.class);
                startActivity(backIntent);

            }
        });

        config.changeToPernamaHeader(relHeader);

        //Service Call Methods
        if (config.isNetworkAvailable(RetailOnTheGoLocations.this)) {

          // The fetch is asynchronous, and the list and adapter are filled later in the callback.
          GetLocations();

        } else {

            // Without a network no adapter is ever built, so the list stays empty and search input
            // is ignored.
            Toast.makeText(RetailOnTheGoLocations.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();

        }

        searchLoc.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to the SearchView's default handling;
                // filtering already happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Text typed before the fetch completes is dropped, because locationsAdp is still
                // null and nothing is re-applied once the adapter arrives.
                if(locationsAdp != null)
                    locationsAdp.filterData(newText);

                return true;

            }
        });

    }

    public void GetLocations() {
        // A fresh list is made on each call, so the clear on the next line acts on an empty list.
        locationsMdls = new ArrayList<>();
        locationsMdls.clear();
        jObject = new JSONObject();
        jsonArray= new JSONArray();

        JSONData jsonData = new JSONData(RetailOnTheGoLocations.this);
        jsonData.fetchData(config.ROG_LOCATIONS, "GetLocations", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                // Parsing and adapter setup run on the UI thread because the callback's thread is
                // not fixed by this code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // optJSONArray yields null when the key is absent or not an array, which
                        // falls to the "No locations." branch below.
                        jsonArray = result.optJSONArray("rog_locations");
                        if (jsonArray != null && jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jObject = jsonArray.optJSONObject(i);
                                System.out.println("GetLocations results==" + jObject.toString());

                                // Builds the same model once per key in the entry. With 14 keys it
                                // is constructed 14 times from identical values, and only the last
                                // instance is kept.
                                for (int j = 0; j < jObject.length(); j++) {

                                    // The display name joins the name and code, so "Main" and "M1"
                                    // give "Main (M1)". optString gives "" for any missing key.
                                    // City and state are passed both inside the formatted address
                                    // and as separate fields.
                                    locationsMdl = new LocationsMdl(jObject.optString("LOC_ID"), jObject.optString("LOCATION_NAME") + " (" + jObject.optString("LOCATION_CODE") + ")", jObject.optString("LOCATION_CATEGORY"),
                                            jObject.optString("LOCATION_TYPE"), config.addressFormatter(jObject.optString("ADDRESS_LINE_1"), jObject.optString("ADDRESS_LINE_2"), jObject.optString("ADDRESS_CITY"),
                                            jObject.optString("ADDRESS_STATE"), jObject.optString("ADDRESS_POSTCODE"), jObject.optString("ADDRESS_COUNTRY"), jObject.optString("ADDRESS_LINE_3"), jObject.optString("ADDRESS_LINE_4")),
                                            jObject.optString("ADDRESS_CITY"), jObject.optString("ADDRESS_STATE"), jObject.optString("IS_LOCATION_SEASON_ACTIVE"), jObject.optString("IS_LOCATION_ROG_ACTIVE"), jObject.optString("IS_LOCATION_FBO_ACTIVE"), jObject.optString("LOC_CONT_ID"));

                                }
                                locationsMdls.add(locationsMdl);

                            }

                            locationsAdp = new LocationsAdp(RetailOnTheGoLocations.this, locationsMdls, "RetailOnTheGoLocations");
                            // This block is already on the UI thread, so this inner runOnUiThread
                            // runs its Runnable at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listRetailLocs.setAdapter(locationsAdp);

                                    listRetailLocs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                                            // Overwrites the shared locationsMdl field with the
                                            // tapped row before its fields are copied into the
                                            // intent.
                                            locationsMdl = locationsMdls.get(position);

                                            Intent redLocIntent = new Intent(RetailOnTheGoLocations.this, RetailOnTheGo.class);
                                            redLocIntent.putExtra("Page", str_page);
                                            redLocIntent.putExtra("LocName", locationsMdl.getLocName());
                                            redLocIntent.putExtra("LocAddress", locationsMdl.getLocAddress());
                                            redLocIntent.putExtra("LocCategory", locationsMdl.getLocCategory());
                                            redLocIntent.putExtra("LocID", locationsMdl.getLocID());
                                            redLocIntent.putExtra("LocROGStatus", locationsMdl.getLocROGStatus());
                                            redLocIntent.putExtra("LocFBOStatus", locationsMdl.getLocFBOStatus());
                                            redLocIntent.putExtra("LocSeasonStatus", locationsMdl.getLocSeasonStatus());
                                            startActivity(redLocIntent);

                                        }

                                    });
                                }
                            });

                        } else {
                            // Reached when the response has no usable "rog_locations" array or it
                            // is empty.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RetailOnTheGoLocations.this, "No locations.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        });
    }
    
}
