/*
 * Lets the signed-in member edit their company profile and send it to the server. onCreate reads
 * the locally stored user record, fills the text boxes from it, wires Back and Save, then starts
 * two independent asynchronous loads: populateCountry fills the country spinner through JSONData,
 * and populateState fills the state spinner through a Volley GET. Each spinner's selection
 * listener writes the chosen code and name into comp_country_id/comp_country or
 * comp_state_id/comp_state. UpdateProfileCompany later reads those fields together with the
 * trimmed text fields. Save posts only once both code fields have been set by those listeners, so
 * each list must have loaded and reported a selection first.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

public class MyProfileCompany extends Activity {

    Config              config = null;
    UserInfo            userInfo = null;
    UserDBHelper        userDBHelper = null;

    EditText edtCompName, edtCompAdd1, edtCompAdd2, edtCompAdd3, edtCompAdd4;
    EditText edtCompCity, edtCompPostcode, edtCompEmail;
    EditText edtCompWebsite, edtCompTel1, edtCompTel2, edtCompFax;
    Spinner  spinState, spinCountry;
    TextView txtPageTitle;
    RelativeLayout relHeader;
    Button btnBack, btnSave;

    //get user info
    String str_member_id = "";

    /**
     * Working copies of the form values. Save overwrites the text ones from the EditTexts at click
     * time, while the state and country pairs are written only by the spinner listeners.
     */
    String comp_name        = "";
    String comp_add_1       = "";
    String comp_add_2       = "";
    String comp_add_3       = "";
    String comp_add_4       = "";
    String comp_country     = "";
    String comp_country_id  = "";
    String comp_state       = "";
    String comp_state_id    = "";
    String comp_city        = "";
    String comp_postcode    = "";
    String comp_email       = "";
    String comp_website     = "";
    String comp_tel_1       = "";
    String comp_tel_2       = "";
    String comp_fax         = "";
    String str_qp_segment   = "";

    //country data
    String [] countries = {"MALAYSIA", "INDIA", "LEBANON", "CHINA", "INDONESIA", "SINGAPORE" };

    String [] countrycodes = {"MY", "IN", "LB", "CH", "ID", "SG"};
    TwoValueMdl countryMdl = null;
    TwoValueAdp countryAdp = null;
    ArrayList<TwoValueMdl> countryMdls = null;

    //state
    TwoValueMdl stateMdl = null;
    TwoValueAdp stateAdp = null;
    ArrayList<TwoValueMdl> stateMdls = null;

    //http request
    RequestQueue  requestQueue = null;

    /**
     * Shared by populateCountry, populateState and UpdateProfileCompany, each of which replaces
     * jsonArray on entry. populateState's response handler also reuses both fields while it walks
     * the state list.
     */
    JSONArray  jsonArray  = null;
    JSONObject jsonObject = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_company);

        config       = new Config(MyProfileCompany.this);
        userDBHelper = new UserDBHelper(MyProfileCompany.this);
        userInfo     = new UserInfo(MyProfileCompany.this);

        // The record returned from the local database replaces the UserInfo built just above, and
        // every field and text box below is read from it.
        userInfo    = userDBHelper.retrieveUserInfo();

        /*GET LOCAL DATA*/
        str_member_id   = userInfo.getUID();
        // The stored state and country names are kept so setSpinText can preselect them once each
        // list arrives. A later spinner selection overwrites them with the chosen display name.
        comp_state      = userInfo.getUComState();
        comp_country    = userInfo.getUComCountry();
        str_qp_segment  = userInfo.getUQPSegment();

        relHeader       = findViewById(R.id.relHeader);

        txtPageTitle    = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.mp_u_emp_company);

        edtCompName = findViewById(R.id.edtCompName);

        edtCompName.setText(userInfo.getUComName());

        edtCompAdd1     = findViewById(R.id.edtCompAdd1);
        edtCompAdd1.setText(userInfo.getUComAddLine1());

        edtCompAdd2     = findViewById(R.id.edtCompAdd2);
        edtCompAdd2.setText(userInfo.getUComAddLine2());

        edtCompAdd3     = findViewById(R.id.edtCompAdd3);
        edtCompAdd3.setText(userInfo.getUComAddLine3());

        edtCompAdd4     = findViewById(R.id.edtCompAdd4);
        edtCompAdd4.setText(userInfo.getUComAddLine4());

        edtCompCity     = findViewById(R.id.edtCompCity);
        edtCompCity.setText(userInfo.getUComAddCity());

        edtCompPostcode = findViewById(R.id.edtCompPostCode);
        edtCompPostcode.setText(userInfo.getUComAddPostCode());

        edtCompEmail        = findViewById(R.id.edtCompEmail);
        edtCompEmail.setText(userInfo.getUComEmail());

        edtCompWebsite      = findViewById(R.id.edtCompWebsite);
        edtCompWebsite.setText(userInfo.getUComWebsite());

        edtCompTel1         = findViewById(R.id.edtCompTel1);
        edtCompTel1.setText(userInfo.getUComTel1());

        edtCompTel2         = findViewById(R.id.edtCompTel2);
        edtCompTel2.setText(userInfo.getUComTel2());

        edtCompFax          = findViewById(R.id.edtCompFaxNo);

        spinState       = findViewById(R.id.spinState);
        spinCountry     = findViewById(R.id.spinCountry);

        btnBack         = findViewById(R.id.btnBack);
        btnSave         = findViewById(R.id.btnSave);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfileCompany.this, MyProfile.class));
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each box is read once, trimmed of surrounding whitespace, into the field
                // UpdateProfileCompany sends, so the values are those at the moment Save is
                // pressed.
                comp_name       = edtCompName.getText().toString().trim();
                comp_add_1      = edtCompAdd1.getText().toString().trim();
                comp_add_2      = edtCompAdd2.getText().toString().trim();
                comp_add_3      = edtCompAdd3.getText().toString().trim();
                comp_add_4      = edtCompAdd4.getText().toString().trim();
                comp_city       = edtCompCity.getText().toString().trim();
                comp_postcode   = edtCompPostcode.getText().toString().trim();
                comp_email      = edtCompEmail.getText().toString().trim();
                comp_website    = edtCompWebsite.getText().toString().trim();
                comp_tel_1      = edtCompTel1.getText().toString().trim();
                comp_tel_2      = edtCompTel2.getText().toString().trim();

                // Only the company name is required from the user, and the country and state lists
                // must have loaded. Every other field is trimmed and sent as it is, including empty strings.
                if(comp_name.equals("")) {
                    Toast.makeText(MyProfileCompany.this, "Company name must not be empty.", Toast.LENGTH_SHORT).show();
                } else if(comp_country_id.equals("") || comp_state_id.equals("")) {
                    Toast.makeText(MyProfileCompany.this, "Country or state list could not be loaded. Please try again later.", Toast.LENGTH_SHORT).show();
                } else {
                    UpdateProfileCompany();
                }

            }
        });

        //get country spinner
        populateCountry();

        //get state spinner
        populateState();

        config.changeToPernamaHeader(relHeader);

    }


    /**
     * Passes the countries URL and the JSON key names COUNTRY_ID, COUNTRY_NAME and "countries" to
     * JSONData.fetchDataCodex. The list handed back to onSuccess, not the countryMdls field reset
     * here, becomes the spinner's data.
     */
    public void populateCountry(){

        jsonArray   = new JSONArray();

        JSONData jsonData = new JSONData(MyProfileCompany.this);

        countryMdls         = new ArrayList<>();
        countryMdls.clear();

        jsonData.fetchDataCodex(config.GET_COUNTRIES, "COUNTRY_ID", "COUNTRY_NAME", "countries",
                new DataCallbackCodex() {
                    @Override
                    public void onSuccess(final ArrayList<TwoValueMdl> countryMdls) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                countryAdp = new TwoValueAdp(MyProfileCompany.this, countryMdls);
                                spinCountry.setAdapter(countryAdp);

                                // An initial or programmatic selection, such as the one made by
                                // setSpinText, also reaches this listener. That is what fills
                                // comp_country_id without the user touching the spinner.
                                spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        comp_country_id = countryMdls.get(position).getReturnValue();
                                        comp_country    = countryMdls.get(position).getDisplayValue();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {}
                                });

                                setSpinText(spinCountry,comp_country);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String value) {}
                });


    }


    /**
     * Starts the state list with a placeholder at position 0, then sends a GET to
     * config.SYSTEM_CODES plus "STATE". One entry is appended per element of "codes_view", with
     * COD_NAME as the display value and COD_CODE as the return value. Example: a reply with two
     * codes gives a three-item list, placeholder first.
     */
    public void populateState(){

        jsonArray   = new JSONArray();

        stateMdls  = new ArrayList<>();
        stateMdls.clear();
        // The placeholder holds index 0, the position setSpinText falls back to when no stored
        // state matches. Its return value is "0".
        stateMdls.add(new TwoValueMdl("Select State", "0"));

        // Without a network the request is never made and the spinner gets no adapter.
        // comp_state_id then stays empty, so Save is blocked.
        if(config.isNetworkAvailable(MyProfileCompany.this)) {

            //http request
            requestQueue = Volley.newRequestQueue(MyProfileCompany.this);

            JsonObjectRequest PopulateStateRequest = new JsonObjectRequest(Request.Method.GET,
                    config.SYSTEM_CODES+"STATE", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing "codes_view" key throws JSONException, which is only printed,
                        // and the spinner is left without an adapter.
                        jsonArray = response.getJSONArray("codes_view");
                        if (jsonArray.length() > 0) {

                            for (int y = 0; y < jsonArray.length(); y++) {
                                jsonObject = jsonArray.getJSONObject(y);

                                // getString throws on a missing COD_NAME or COD_CODE, which
                                // abandons the rest of the list the same way.
                                stateMdl   = new TwoValueMdl(jsonObject.getString("COD_NAME"), jsonObject.getString("COD_CODE"));
                                stateMdls.add(stateMdl);
                            }

                            //after populate
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    stateAdp = new TwoValueAdp(MyProfileCompany.this, stateMdls);
                                    spinState.setAdapter(stateAdp);

                                    spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            comp_state_id  = stateMdls.get(position).getReturnValue();
                                            comp_state     = stateMdls.get(position).getDisplayValue();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                    setSpinText(spinState, comp_state);

                                }
                            });


                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(MyProfileCompany.this, "No state details.", Toast.LENGTH_SHORT).show();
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
                    // Network or HTTP errors are only printed, which leaves the state spinner
                    // without an adapter.
                    System.out.println("state error = " + error.toString());
                }
            });

            requestQueue.add(PopulateStateRequest);

        } else {
            Toast.makeText(MyProfileCompany.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selects the first adapter item whose toString() contains text, then stops. Each non-matching
     * item before it resets the selection to 0, so with no match the spinner ends on item 0.
     * Example: for items "Select State", "Johor", "Perak" and text "Perak", the selections are 0,
     * 0, then 2. The test is a substring match, so a stored name can match an earlier, longer
     * item. An empty adapter leaves the selection unchanged.
     */
    public void setSpinText(Spinner spinner, String text) {
        System.out.println("spin text "+ text);
        for(int i=0; i<spinner.getAdapter().getCount(); i++){
            if(spinner.getAdapter().getItem(i).toString().contains(text)){
                spinner.setSelection(i);
                break;
            } else {
                spinner.setSelection(0);
            }
        }
    }


    /**
     * Posts the form through JSONData.sendDataSet14 to config.UPDATE_PROFILE_COMPANY as fourteen
     * name/value pairs, then handles the JSON reply on the UI thread.
     */
    public void UpdateProfileCompany() {

        jsonArray   = new JSONArray();

        JSONData jsonData = new JSONData(MyProfileCompany.this);

        // Field names and values pair up by position, so both lists must keep the same order.
        // State and country are sent as the codes picked in the spinners (comp_state_id,
        // comp_country_id), not the names shown. Those two ids are set only by the spinner
        // listeners; Save refuses to send them while they are empty.
        jsonData.sendDataSet14("UpdateProfileCompany", config.UPDATE_PROFILE_COMPANY, "member_id", "member_comp_name", "member_comp_add_1",
                "member_comp_add_2", "member_comp_add_3", "member_comp_add_4",
                "member_comp_city", "member_comp_state", "member_comp_postcode", "member_comp_country", "member_comp_website",
                "member_comp_email", "member_comp_tel_1", "member_comp_tel_2",
                str_member_id, comp_name, comp_add_1,
                comp_add_2, comp_add_3, comp_add_4, comp_city,
                comp_state_id, comp_postcode, comp_country_id, comp_website,
                comp_email, comp_tel_1, comp_tel_2,
                new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        runOnUiThread(new Runnable() {
                            public void run() {

                                System.out.println("UpdateProfileCompany result=" + result.toString());

                                // A "status" of "1" opens MyProfile. Any other value keeps the
                                // form open so the user can try again.
                                if(result.optString("status").equals("1")){
                                    //go to my profile home
                                    startActivity(new Intent(MyProfileCompany.this, MyProfile.class));
                                }

                                // The server's message is toasted whatever the status. It is taken
                                // from MESSAGE_DESC of the first object in the
                                // "update_member_employment" array.
                                Toast.makeText(MyProfileCompany.this, result.optJSONArray("update_member_employment").optJSONObject(0).optString(
                                        "MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // requestQueue is created only when populateState found a network, so it can still be null
        // here.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * System back opens MyProfile as a new activity rather than returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        //go to my profile home
        startActivity(new Intent(MyProfileCompany.this, MyProfile.class));
    }
}
