/*
 * Lets the user pick a service category from a spinner, lists the services in it and opens a
 * detail screen for a tapped service. GetServiceCategories runs first from onCreate, and its
 * callback fills the spinner. Each spinner selection stores a category ID in
 * str_selected_category_id and calls GetServices, which appends that ID to the services URL. Both
 * network callbacks switch to the UI thread with runOnUiThread before touching views. The list
 * created by the latest GetServices call is held in locServiceMdls, which also lets replies to
 * older requests be recognised and dropped.
 */
package taldeno.qwikpay.Services;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.LocServiceAdp;
import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Model.LocServiceMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.MoreFeatures;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

// - short description of the page: to select service and display service description for that.
public class ServiceList extends Activity {

    // ui
    RelativeLayout relHeader;
    TextView txtPageTitle;
    Button btnBack;
    Spinner spinCategory;
    ListView listServices;

    // model class
    LocServiceMdl locServiceMdl = null;
    LocServiceAdp locServiceAdp = null;
    ArrayList<LocServiceMdl> locServiceMdls = null;
    TwoValueMdl servCategoryMdl = null;
    TwoValueAdp servCategoryAdp = null;
    ArrayList<TwoValueMdl> servCategoryMdls = null;

    // class
    Config config = null;
    JSONData jsonData = null;

    // json
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    // variable(s)
    String str_selected_category_id = "X";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_servs);

        config = new Config(ServiceList.this);

        // initialise xml vars
        spinCategory = findViewById(R.id.spinCategory);
        listServices = findViewById(R.id.listServices);
        btnBack = findViewById(R.id.btnBack);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        relHeader = findViewById(R.id.relHeader);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceList.this, MoreFeatures.class));
            }
        });

        // Categories must load first, because the services request is only triggered from the
        // spinner's selection listener, which is set up inside the category callback.
        GetServiceCategories();

        config.changeToPernamaHeader(relHeader);
    }

    public void GetServiceCategories() {
        servCategoryMdls = new ArrayList<TwoValueMdl>();
        servCategoryMdls.clear();
        jsonArray = new JSONArray();
        jsonData = new JSONData(ServiceList.this);
        jsonData.fetchDataCodex(config.GET_SERVICE_CATEGORIES, "SERVICE_CODE", "SERVICE_NAME", "qp_services", new DataCallbackCodex() {
            @Override
            public void onSuccess(ArrayList<TwoValueMdl> result) {
                // GET SERVICE_CODE
                final ArrayList<TwoValueMdl> servCategoryMdls = result;

                // The local list above shadows the field of the same name, so the spinner adapter
                // and its listener index into the list returned by the request.
                ServiceList.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result is replaced by a single "NO SERVICES" placeholder so the
                        // spinner is never blank; selecting it goes through the same listener as
                        // any other entry.
                        if (servCategoryMdls.size() <= 0) {
                            servCategoryMdl = new TwoValueMdl("NO SERVICES", "0");
                            servCategoryMdls.add(servCategoryMdl);
                        }

                        // spinner
                        servCategoryAdp = new TwoValueAdp(ServiceList.this, servCategoryMdls);
                        spinCategory.setAdapter(servCategoryAdp);
                        // A spinner normally reports its first item as selected once it is laid
                        // out, so services for the first entry load without a tap; every later
                        // selection refetches.
                        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                servCategoryMdl = servCategoryMdls.get(position);

                                // The "-- Select --" entry maps to "X", the same value the field
                                // starts with; any other entry sends its return value, so an entry
                                // whose return value is "5" requests GET_QP_SERVICES + "5".
                                if (servCategoryMdl.getDisplayValue().equals("-- Select --")) {
                                    str_selected_category_id = "X";
                                } else {
                                    str_selected_category_id = servCategoryMdl.getReturnValue();
                                }

                                GetServices();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                });
            }

            // On failure the error message is shown; the spinner stays empty and no services are requested.
            @Override
            public void onFailure(final String errorMessage) {
                ServiceList.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ServiceList.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void GetServices() {
        // Each call starts a fresh list and captures it in requestMdls, so a reply can tell
        // whether it still belongs to the newest request.
        locServiceMdls = new ArrayList<LocServiceMdl>();
        locServiceMdls.clear();
        final ArrayList<LocServiceMdl> requestMdls = locServiceMdls;
        jsonArray = new JSONArray();
        jsonData = new JSONData(ServiceList.this);
        jsonData.fetchData(config.GET_QP_SERVICES + str_selected_category_id, "GetServices", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                final JSONObject result = response;

                ServiceList.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops replies to an earlier selection: if another category was picked
                        // before this reply arrived, locServiceMdls now points to the newer
                        // request's list, and this result is ignored so it cannot overwrite the
                        // current services.
                        if (requestMdls != locServiceMdls) {
                            return;
                        }
                        // process json array
                        if (result.optString("status").equals("1")) {
                            jsonArray = result.optJSONArray("get_qp_services");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);

                                for (int j = 0; j < jsonObject.length(); j++) {
                                    locServiceMdl = new LocServiceMdl(jsonObject.optString("CLS_ID"),
                                            jsonObject.optString("CLS_CONT_ID"),
                                            jsonObject.optString("PARKING_OPERATOR"),
                                            jsonObject.optString("CLS_LOC_ID"),
                                            jsonObject.optString("LOCATION_SERVICE"),
                                            jsonObject.optString("SERVICE_PROVIDER"),
                                            jsonObject.optString("CLS_OPERATING_HOURS"),
                                            jsonObject.optString("LOCATION_NAME"),
                                            jsonObject.optString("CLS_SERVICE"),
                                            jsonObject.optString("CLS_REMARKS"));
                                }

                                locServiceMdls.add(locServiceMdl);
                            }

                            // listview
                            locServiceAdp = new LocServiceAdp(ServiceList.this, locServiceMdls);
                            listServices.setAdapter(locServiceAdp);
                            listServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // requestMdls is the list the adapter shows, so the tapped
                                    // position maps straight to its model, which is passed to
                                    // ServiceDetails under the "ServiceMdl" key that screen reads.
                                    locServiceMdl = requestMdls.get(position);

                                    Intent intent = new Intent(ServiceList.this, ServiceDetails.class);
                                    Bundle bunServiceMdlBundle = new Bundle();
                                    bunServiceMdlBundle.putSerializable("ServiceMdl", locServiceMdl);
                                    intent.putExtras(bunServiceMdlBundle);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // On any other status the list is cleared, and the first entry of
                            // "get_qp_services" is read for its MESSAGE_DESC text to show in the
                            // toast.
                            listServices.setAdapter(null);

                            Toast.makeText(ServiceList.this,
                                    result.optJSONArray("get_qp_services").optJSONObject(0).optString("MESSAGE_DESC"),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Back opens MoreFeatures as a new activity, the same target as the header's back button.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ServiceList.this, MoreFeatures.class));
    }
}
