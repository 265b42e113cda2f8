/*
 * Shows operating sites in a searchable list that a category spinner narrows. onCreate checks the
 * network and calls GetLocationCategories, which fills the spinner from the server. The spinner's
 * selection listener then calls GetLocations with the chosen category id, and each response
 * replaces locationsAdp, the list adapter that the search box filters. Category "0" stands for all
 * locations and decides both the URL and the JSON key that is read. Tapping a row opens
 * OperatingSiteDetails with that location's fields as extras, while the back button and the system
 * back key both start Extras.
 */
package taldeno.qwikpay.Info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.LocationsAdp;
import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Model.LocationsMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class OperatingSites extends Activity {
    ListView listSites = null;
    SearchView searchSites = null;
    Button btnBack = null;
    TextView txtPageTitle = null;
    Spinner spinCategory = null;
    RelativeLayout relHeader = null;

    Config config = null;
    TwoValueMdl twoValueMdl = null;
    TwoValueAdp twoValueAdp = null;
    /**
     * Category entries in server order; the spinner adapter is built from this list, so a spinner
     * position indexes it directly.
     */
    ArrayList<TwoValueMdl> twoValueMdls = null;
    LocationsMdl locationsMdl = null;
    /**
     * Set by each non-empty GetLocations response and null until then, which is why the search
     * listener checks it before filtering.
     */
    LocationsAdp locationsAdp = null;
    ArrayList<String> locCategories = null;
    /**
     * Created on the first GetLocations call and reused for later calls; onDestroy stops it.
     */
    RequestQueue requestQueue = null;
    /**
     * Display name of the chosen category; it is set on selection, but GetLocations only ever
     * receives the id.
     */
    String str_selected_category = "";
    /**
     * Id of the chosen category; "0" means all locations and is also what a "-" return value is
     * mapped to. onNothingSelected reloads with whatever value is held here.
     */
    String str_selected_category_id = "0";

    JSONArray jsonArray = null;
    JSONData jsonData = null;
    JSONObject jsonObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operating_sites);
        config = new Config(this);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        btnBack = (Button) findViewById(R.id.btnBack);
        listSites = (ListView) findViewById(R.id.listSites);
        searchSites = (SearchView) findViewById(R.id.searchSites);
        spinCategory = (Spinner) findViewById(R.id.spinCategory);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.os_title);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OperatingSites.this, Extras.class));
            }
        });

        // Without a connection the categories are never requested. The spinner listener is then
        // never attached, so no locations load until the screen is created again.
        if (config.isNetworkAvailable(this)) {
            GetLocationCategories();
        } else {
            Toast.makeText(this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }

        //search view listener
        searchSites.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on every text change below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //the adapter exists only once locations have been loaded
                if (locationsAdp != null) {
                    locationsAdp.filterData(newText);
                }
                // Returns true to mark the change as handled, even while no list has loaded and
                // nothing was filtered.
                return true;
            }
        });

        //apply custom header style
        config.changeToPernamaHeader(relHeader);


    }

    //start: get all location categories
    public void GetLocationCategories() {
        // A fresh list on each call, so a repeated call does not mix in the previous categories.
        twoValueMdls = new ArrayList<>();
        twoValueMdls.clear();

        jsonArray = new JSONArray();
        jsonData = new JSONData(this);

        // Only onSuccess is overridden here, so the spinner gets an adapter only when that
        // callback runs.
        jsonData.fetchData(config.GET_LOCATION_CATEGORY, "GetLocationCategories", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                jsonArray = result.optJSONArray("location_category");
                // An empty array leaves the spinner without an adapter or listener, so no
                // locations are ever requested.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        // DISPLAY_VALUE is the text shown in the spinner; RETURN_VALUE is the id
                        // later passed to GetLocations.
                        twoValueMdl = new TwoValueMdl(jsonObject.optString("DISPLAY_VALUE"), jsonObject.optString("RETURN_VALUE"));
                        twoValueMdls.add(twoValueMdl);
                    }
                    twoValueAdp = new TwoValueAdp(OperatingSites.this, twoValueMdls);
                    //show location categories in the spinner
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Setting the adapter makes the Spinner report its initial selection,
                            // so the listener below loads the first category's locations without a
                            // tap.
                            spinCategory.setAdapter(twoValueAdp);
                            //listen to item selection from the spinner
                            spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Example: if the chosen entry's RETURN_VALUE is "-", the id
                                    // becomes "0" and GetLocations fetches every location instead
                                    // of building a category URL that ends in "-".
                                    twoValueMdl = twoValueMdls.get(position);
                                    str_selected_category = twoValueMdl.getDisplayValue();
                                    str_selected_category_id = twoValueMdl.getReturnValue();
                                    if (str_selected_category_id.equals("-")) str_selected_category_id = "0";
                                    GetLocations(str_selected_category_id); //get locations by selected category
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    // Reloads with the last stored id, which is "0" (all
                                    // locations) if nothing was ever chosen.
                                    GetLocations(str_selected_category_id); //get locations by current category
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    //end: get all location categories

    //start: get locations by category
    public void GetLocations(final String str_selected_category) {
        // The parameter holds a category id, not the display name its field namesake stores. "0"
        // selects the all-locations URL; any other value is appended to the by-category URL, so
        // "12" gives GET_LOCATIONS_BY_CATEGORY followed by 12.
        String url = "";
        //get all locations
        if (str_selected_category.equals("0")) {
            url = config.GET_LOCATIONS;
        }
        //get locations by category
        else {
            url = config.GET_LOCATIONS_BY_CATEGORY + str_selected_category;
        }

        if (config.isNetworkAvailable(this)) {
            // Lazily created so that repeated category changes share one queue.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsonObjectRequestLocations = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Built fresh on every response. The item click handler reads the list its
                    // adapter was made from, so a clicked position is looked up in the shown list.
                    final ArrayList<LocationsMdl> locationsMdls = new ArrayList<>();
                    locationsMdls.clear();

                    locCategories = new ArrayList<>();
                    locCategories.clear();


                    // This local array shadows the jsonArray field, so a response here leaves the
                    // category array stored there untouched.
                    JSONArray jsonArray = null;
                    try {
                        // The key read must match the URL chosen above: "locations" for all,
                        // "location_by_category" otherwise. A missing key throws JSONException,
                        // which the catch below only logs, leaving the list as it was.
                        if (str_selected_category.equals("0")) jsonArray = response.getJSONArray("locations");
                        else jsonArray = response.getJSONArray("location_by_category");//get locations by category

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                System.out.println("GetLocations results==" + jsonObject.toString());
                                for (int j = 0; j < jsonObject.length(); j++) {
                                    locationsMdl = new LocationsMdl(jsonObject.optString("LOC_ID"), jsonObject.optString("LOCATION_NAME"),
                                            jsonObject.optString("LOCATION_CATEGORY"), jsonObject.optString("LOCATION_TYPE"),
                                            jsonObject.optString("FULL_ADDRESS"), jsonObject.optString("ADDRESS_CITY"),
                                            jsonObject.optString("ADDRESS_STATE"), jsonObject.optString("IS_LOCATION_SEASON_ACTIVE"),
                                            jsonObject.optString("IS_LOCATION_ROG_ACTIVE"), jsonObject.optString("IS_LOCATION_FBO_ACTIVE"),
                                            jsonObject.optString("LOC_CONT_ID"));
                                }
                                locationsMdls.add(locationsMdl);
                            }
                            // A new adapter for each response replaces the one the search listener
                            // filters.
                            locationsAdp = new LocationsAdp(OperatingSites.this, locationsMdls, "OperatingSites");
                            //show locations in the list
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listSites.setAdapter(locationsAdp);
                                    listSites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(OperatingSites.this, OperatingSiteDetails.class);
                                            intent.putExtra("LocName", locationsMdls.get(position).getLocName());
                                            intent.putExtra("LocAddress", locationsMdls.get(position).getLocAddress());
                                            intent.putExtra("LocCategory", locationsMdls.get(position).getLocCategory());
                                            intent.putExtra("LocType", locationsMdls.get(position).getLocType());
                                            intent.putExtra("LocID", locationsMdls.get(position).getLocID());
                                            intent.putExtra("LocSeasonStatus", locationsMdls.get(position).getLocSeasonStatus());
                                            intent.putExtra("LocROGStatus", locationsMdls.get(position).getLocROGStatus());
                                            intent.putExtra("LocFBOStatus", locationsMdls.get(position).getLocFBOStatus());
                                            intent.putExtra("LocContID", locationsMdls.get(position).getLocContID());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                        } else {
                            // An empty result only shows a toast; the list keeps the adapter from
                            // the previous response.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OperatingSites.this, "No locations.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Request failures are only logged, and the list stays unchanged.
                    System.out.println("VehicleFunction Response Error==" + error.toString());
                }
            });
            requestQueue.add(jsonObjectRequestLocations);
        } else {
            Toast.makeText(this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    //end: get locations by category
    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so queued requests are no longer processed once the screen
        // is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * super is not called, so this screen is not finished; Extras is started on top of it instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Extras.class));
    }
}
