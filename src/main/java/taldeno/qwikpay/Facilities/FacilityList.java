/*
 * Lists facilities filtered by a chosen category. onCreate binds the views and calls
 * GetFacilityCategories, which fetches code/name pairs into the spinner. Each spinner selection
 * sets str_selected_category_id and calls GetFacilities, which fetches that category's facilities
 * and fills the list. Tapping a row passes its FacilityMdl to FacilityDetails. Both fetches answer
 * through callbacks and post their view changes with runOnUiThread. The fields facilityMdls,
 * facilityMdl and jsonArray are shared between the request methods and their callbacks.
 */
package taldeno.qwikpay.Facilities;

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

import taldeno.qwikpay.Adapter.FacilityAdp;
import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Model.FacilityMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.MoreFeatures;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

public class FacilityList extends Activity {

    Spinner spinCategory;
    ListView listFacilities;
    Button btnBack;
    RelativeLayout relHeader;
    TextView txtPageTitle;

    FacilityMdl facilityMdl = null;
    FacilityAdp facilityAdp = null;
    ArrayList<FacilityMdl> facilityMdls = null;

    TwoValueMdl facilityCategoryMdl = null;
    TwoValueAdp facilityCategoryAdp = null;
    ArrayList<TwoValueMdl> facilityCategoryMdls = null;

    Config config = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    /**
     * This is the category id appended to the facility URL. "X" is sent both before any choice is
     * made and whenever the "Select" entry is picked.
     */
    String str_selected_category_id = "X";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.facility_list);

        config = new Config(this);
        spinCategory = (Spinner) findViewById(R.id.spinCategory);
        listFacilities = (ListView) findViewById(R.id.listFacilities);
        btnBack = (Button) findViewById(R.id.btnBack);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FacilityList.this,MoreFeatures.class));
            }
        });

        // No facility request is made here. Facilities are loaded only through the spinner's
        // selection listener, which this method installs once the categories arrive.
        GetFacilityCategories();
        config.changeToPernamaHeader(relHeader);
    }

    public void GetFacilityCategories() {

        facilityCategoryMdls = new ArrayList<>();
        facilityCategoryMdls.clear();
        jsonArray = new JSONArray();

        jsonData = new JSONData(this);
        jsonData.fetchDataCodex(config.GET_FACILITY_CATEGORIES, "COD_CODE", "COD_NAME","codes_view", new DataCallbackCodex() {

            @Override
            public void onSuccess(final ArrayList<TwoValueMdl> facilityCategoryMdls) {

                // The adapter and listener are set inside runOnUiThread, so the spinner is only
                // touched on the main thread, whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    public void run() {

                        // An empty reply gets one placeholder entry built from "NO FACILITIES" and
                        // "0". This keeps the spinner from being empty, and picking the entry
                        // still triggers a facility request.
                        if(facilityCategoryMdls.size() <= 0){

                            facilityCategoryMdl = new TwoValueMdl("NO FACILITIES", "0");
                            facilityCategoryMdls.add(facilityCategoryMdl);
                        }

                        facilityCategoryAdp = new TwoValueAdp(FacilityList.this,facilityCategoryMdls);
                        spinCategory.setAdapter(facilityCategoryAdp);
                        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                // Here i indexes the callback's own list parameter, which shadows
                                // the field. That parameter is the same list given to the adapter,
                                // so spinner positions line up with it.
                                facilityCategoryMdl = facilityCategoryMdls.get(i);
                                if(facilityCategoryMdl.getDisplayValue().equals("Select")){
                                    str_selected_category_id = "X";
                                }
                                else{
                                    str_selected_category_id = facilityCategoryMdl.getReturnValue();
                                }

                                // Each selection starts a new request. Replies from earlier
                                // requests that are still outstanding are dropped by the identity
                                // check in GetFacilities.
                                GetFacilities();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    }
                });

            }

            @Override
            public void onFailure(String error) {
            }
        });

    }

    public void GetFacilities() {

        facilityMdls = new ArrayList<>();
        facilityMdls.clear();
        // Captures this request's list so its callback can compare identities and tell whether a
        // later call has since replaced facilityMdls.
        final ArrayList<FacilityMdl> requestMdls = facilityMdls;
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);

        // The URL is GET_QP_FACILITIES followed directly by the category id, for example "X" or a
        // code taken from the spinner.
        jsonData.fetchData(config.GET_QP_FACILITIES + str_selected_category_id, "GetFacilities", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A reply for a category that is no longer selected is dropped.
                        if(requestMdls != facilityMdls){
                            return;
                        }

                        // A "status" of "1" marks a reply carrying facilities. Any other value is
                        // read as a reply carrying a message instead.
                        if(result.optString("status").equals("1")){

                            jsonArray = new JSONArray();
                            jsonArray = result.optJSONArray("get_qp_facilities");

                            for(int i=0; i<jsonArray.length(); i++){

                                jsonObject = jsonArray.optJSONObject(i);

                                for(int j=0; j<jsonObject.length(); j++){

                                    facilityMdl = new FacilityMdl(jsonObject.optString("FACILITY_ID"),jsonObject.optString("FACILITY_CONT_ID")
                                    ,jsonObject.optString("FACILITY_OPERATOR"),jsonObject.optString("FACILITY_LOC_ID"),jsonObject.optString("LOCATION_NAME")
                                    ,jsonObject.optString("FACILITY_TYPE"),jsonObject.optString("LOCATION_FACILITY"),jsonObject.optString("FACILITY_TITLE")
                                    ,jsonObject.optString("FACILITY_DESCRIPTION"));
                                }

                                // Exactly one entry is added per array element, so list positions
                                // match positions in get_qp_facilities.
                                facilityMdls.add(facilityMdl);
                            }

                            facilityAdp = new FacilityAdp(FacilityList.this, facilityMdls);
                            listFacilities.setAdapter(facilityAdp);

                            // Row position i indexes facilityMdls, the same list just handed to
                            // FacilityAdp. This listener replaces the one set by any earlier
                            // successful reply.
                            listFacilities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    facilityMdl = facilityMdls.get(i);
                                    Intent j = new Intent(FacilityList.this,FacilityDetails.class);
                                    Bundle b = new Bundle();
                                    // The model travels in the bundle as a Serializable, under the
                                    // same key that FacilityDetails reads back.
                                    b.putSerializable("FacilityMdl",facilityMdl);
                                    j.putExtras(b);
                                    startActivity(j);
                                }
                            });

                        } else {

                            // Clearing the adapter empties the list, so rows from a previously
                            // selected category do not stay visible next to the error toast.
                            listFacilities.setAdapter(null);
                            JSONArray jsonMessage = new JSONArray();
                            jsonMessage = result.optJSONArray("get_qp_facilities");

                            JSONObject jsonMessageItem = new JSONObject();
                            // On a non-"1" status, the message is expected as MESSAGE_DESC of the
                            // first element in the same get_qp_facilities array.
                            jsonMessageItem = jsonMessage.optJSONObject(0);

                            Toast.makeText(FacilityList.this, jsonMessageItem.optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onBackPressed() {

        // Starts MoreFeatures as a new activity, the same target as the back button, instead of
        // finishing this one.
        Intent i = new Intent(FacilityList.this,MoreFeatures.class);
        startActivity(i);
    }
}
