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

public class MyProfileAddress extends Activity {

    Config config = null;
    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;

    /**
     * Scratch JSON values reassigned by each loader; only populateState's response handler reads
     * them.
     */
    JSONArray jsonArray;
    JSONData jsonData = null;
    JSONObject jsonObject;
    TwoValueMdl countryMdl = null;
    TwoValueAdp countryAdp = null;
    ArrayList<TwoValueMdl> countryMdls = null;
    TwoValueMdl stateMdl = null;
    TwoValueAdp stateAdp = null;
    ArrayList<TwoValueMdl> stateMdls = null;
    /**
     * Kept in a field so onDestroy can stop the queue that populateState creates; it stays null
     * when no network was available.
     */
    RequestQueue requestQueue = null;

    RelativeLayout relHeader;
    TextView txtPageTitle;
    EditText edtAddressLine1;
    EditText edtAddressLine2;
    EditText edtAddressLine3;
    EditText edtAddressLine4;
    EditText edtCity;
    EditText edtPostCode;
    Spinner spinCountry;
    Spinner spinState;
    Button btnSave;
    Button btnBack;

    String[] countries = {"MALAYSIA", "INDIA", "LEBANON", "CHINA", "INDONESIA", "SINGAPORE"};
    String[] countrycodes = {"MY", "IN", "LB", "CH", "ID", "SG"};

    String str_member_id = "";
    String str_address1 = "";
    String str_address2 = "";
    String str_address3 = "";
    String str_address4 = "";
    /**
     * Server codes (getReturnValue) of the current spinner choices; they stay empty until a list
     * has loaded and its listener has fired, and Save refuses to submit while either is empty.
     */
    String str_country = "";
    /**
     * Display names, seeded from the stored record so setSpinText can preselect the matching
     * entry, then overwritten by every selection.
     */
    String str_country_name = "";
    String str_state = "";
    String str_state_name = "";
    String str_city = "";
    String str_postcode = "";
    String str_qp_segment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_address);

        config = new Config(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);

        // The database record replaces the instance created just above; every form value and both
        // preselected names come from it.
        userInfo = userDBHelper.retrieveUserInfo();

        str_member_id = userInfo.getUID();

        str_country_name = userInfo.getUCountry();
        System.out.println("Country==" + str_country_name);
        str_state_name = userInfo.getUState();

        str_qp_segment = userInfo.getUQPSegment();

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        edtAddressLine1 = (EditText) findViewById(R.id.edtAddressLine1);
        edtAddressLine2 = (EditText) findViewById(R.id.edtAddressLine2);
        edtAddressLine3 = (EditText) findViewById(R.id.edtAddressLine3);
        edtAddressLine4 = (EditText) findViewById(R.id.edtAddressLine4);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtPostCode = (EditText) findViewById(R.id.edtPostCode);
        spinCountry = (Spinner) findViewById(R.id.spinCountry);
        spinState = (Spinner) findViewById(R.id.spinState);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnSave = (Button) findViewById(R.id.btnSave);

        txtPageTitle.setText(R.string.mp_u_address);
        edtAddressLine1.setText(userInfo.getUAddress());
        edtAddressLine2.setText(userInfo.getUAddress2());
        edtAddressLine3.setText(userInfo.getUAddress3());
        edtAddressLine4.setText(userInfo.getUAddress4());
        edtCity.setText(userInfo.getUCity());
        edtPostCode.setText(userInfo.getUPostcode());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentBack = new Intent(MyProfileAddress.this, MyProfile.class);
                startActivity(intentBack);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_address1 = edtAddressLine1.getText().toString().trim();
                str_address2 = edtAddressLine2.getText().toString().trim();
                str_address3 = edtAddressLine3.getText().toString().trim();
                str_address4 = edtAddressLine4.getText().toString().trim();
                str_city = edtCity.getText().toString().trim();
                str_postcode = edtPostCode.getText().toString().trim();

                if (str_address1.equals("")) {
                    Toast.makeText(MyProfileAddress.this, "Address must not be empty.", Toast.LENGTH_SHORT).show();
                } else if (str_country.equals("") || str_state.equals("")) {
                    Toast.makeText(MyProfileAddress.this, "Country or state list could not be loaded. Please try again later.", Toast.LENGTH_SHORT).show();
                } else {
                    UpdateProfileAddress();
                }
            }
        });

        // Both loads are asynchronous and independent; their results arrive after onCreate
        // returns, so the spinners start empty.
        populateCountry();
        populateState();

        config.changeToPernamaHeader(relHeader);
    }

    public void populateCountry() {
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        // The success callback's parameter has the same name and shadows this field, so this list
        // stays empty and the adapter and listener use the list passed to onSuccess.
        countryMdls = new ArrayList<TwoValueMdl>();
        countryMdls.clear();

        // The column names and the array key are handed to JSONData.fetchDataCodex, which returns
        // its parsed TwoValueMdl pairs through onSuccess.
        jsonData.fetchDataCodex(config.GET_COUNTRIES, "COUNTRY_ID", "COUNTRY_NAME", "countries", new DataCallbackCodex() {
            @Override
            public void onSuccess(ArrayList<TwoValueMdl> countryMdls) {
                MyProfileAddress.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countryAdp = new TwoValueAdp(MyProfileAddress.this, countryMdls);
                        spinCountry.setAdapter(countryAdp);

                        // The listener is registered before setSpinText so that the preselected
                        // country's code and name reach str_country and str_country_name, which
                        // Save needs.
                        spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                str_country = countryMdls.get(i).getReturnValue();
                                str_country_name = countryMdls.get(i).getDisplayValue();
                                System.out.println("Country Name==" + str_country_name);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        setSpinText(spinCountry, str_country_name);
                    }
                });
            }

            // Nothing is shown on failure; the spinner keeps no adapter, str_country stays empty,
            // and Save then shows the could-not-be-loaded message.
            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    public void populateState() {
        jsonArray = new JSONArray();
        stateMdls = new ArrayList<TwoValueMdl>();
        stateMdls.clear();
        // Index 0 is a placeholder with code "0", so the server's states start at index 1;
        // setSpinText falls back to it when no stored name matches.
        stateMdls.add(new TwoValueMdl("Select State", "0"));

        if (config.isNetworkAvailable(MyProfileAddress.this)) {
            // A new queue is built on each call and kept in requestQueue for onDestroy.
            requestQueue = Volley.newRequestQueue(MyProfileAddress.this);

            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, config.SYSTEM_CODES + "STATE", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Volley delivers this callback on the main thread, so the Toast in the catch
                    // block also runs on the UI thread.
                    try {
                        jsonArray = response.getJSONArray("codes_view");
                        // An empty codes_view array sets no adapter, so the spinner stays empty
                        // and str_state stays empty.
                        if(jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                // Each element supplies COD_NAME and COD_CODE in the same order as
                                // the placeholder's text and code; a missing key throws
                                // JSONException, which skips the adapter for the whole list.
                                stateMdl = new TwoValueMdl(jsonObject.getString("COD_NAME"), jsonObject.getString("COD_CODE"));
                                stateMdls.add(stateMdl);
                            }

                            MyProfileAddress.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stateAdp = new TwoValueAdp(MyProfileAddress.this, stateMdls);
                                    spinState.setAdapter(stateAdp);

                                    spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                            str_state = stateMdls.get(pos).getReturnValue();
                                            str_state_name = stateMdls.get(pos).getDisplayValue();
                                            System.out.println("State Name==" + str_state_name);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                    // Runs after the listener is set so the stored state's code
                                    // reaches str_state.
                                    setSpinText(spinState, str_state_name);
                                }
                            });//end run on ui
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MyProfileAddress.this, "No state details.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MyProfileAddress.this, "Unable to load state details.", Toast.LENGTH_SHORT).show();
                    }
                }//end onResponse
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("state error = " + error.toString());
                    Toast.makeText(MyProfileAddress.this, "Unable to load state details.", Toast.LENGTH_SHORT).show();
                }
            });

            requestQueue.add(getRequest);
        } else {
            Toast.makeText(MyProfileAddress.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    // Selects the first spinner item whose text contains the given value, otherwise the first item
    public void setSpinText(Spinner spin, String text) {
        System.out.println("spin text " + text);
        // Matching is by substring of each item's toString(): with item texts "NORTH" and "SOUTH"
        // and text "SOUTH", i = 0 sets selection 0, then i = 1 selects 1 and stops; an empty text
        // matches index 0 at once.
        for (int i = 0; i < spin.getAdapter().getCount(); i++) {
            if (spin.getAdapter().getItem(i).toString().contains(text)) {
                spin.setSelection(i);
                break;
            } else {
                spin.setSelection(0);
            }
        }
    }

    public void UpdateProfileAddress() {
        jsonArray = new JSONArray();

        // Ten key names pair by position with ten values, and the last pair is empty on both
        // sides; country and state are sent as codes (str_country, str_state), not as display
        // names.
        new JSONData(this).sendDataSet10("UpdateProfileAddress", config.UPDATE_PROFILE_ADDRESS,
                "member_id", "member_corr_add_1", "member_corr_add_2", "member_corr_add_3", "member_corr_add_4", "member_corr_city",
                "member_corr_state", "member_corr_postcode", "member_corr_country", "",
                str_member_id, str_address1, str_address2, str_address3, str_address4, str_city, str_state,
                str_postcode, str_country, "", new DataCallback() {

                    @Override
                    public void onSuccess(final JSONObject result) {
                        MyProfileAddress.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("UpdateProfileAddress result=" + result.toString());

                                // Only status "1" leaves for MyProfile; either way the server's
                                // MESSAGE_DESC from the first update_member_address entry is
                                // shown.
                                if (result.optString("status").equals("1")) {
                                    Intent toProfileAdd = new Intent(MyProfileAddress.this, MyProfile.class);
                                    startActivity(toProfileAdd);
                                }

                                Toast.makeText(MyProfileAddress.this, result.optJSONArray("update_member_address").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }//end onSuccess
                });
    }

    @Override
    protected void onDestroy() {
        // Null when populateState found no network; stop halts the queue's dispatchers so pending
        // state requests are not processed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MyProfileAddress.this, MyProfile.class);
        startActivity(intent);
    }
}
