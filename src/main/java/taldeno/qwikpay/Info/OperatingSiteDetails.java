/*
 * Shows one operating site described by the launching intent: its name, address, category and
 * type, an image loaded by location ID, and entry cards for retail, season pass and FBO services.
 * Each card's visibility follows a status extra. For parking sites it fetches the rate table and
 * fills paired standard and weekend fields; GetServices can fill a service list from a separate
 * request. Card taps go to a pending-payment check, to SPLandingPage, or to FBOLandingPage with a
 * slash-joined code built from the location and contract IDs. Both fetches share the JSON fields
 * and replace jsonData with a new instance.
 */
package taldeno.qwikpay.Info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.LocServiceAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.FBO.FBOLandingPage;
import taldeno.qwikpay.Model.LocServiceMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.SeasonPass.SPLandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class OperatingSiteDetails extends Activity{

    RelativeLayout relHeader;
    /**
     * Section containers shown or hidden from server replies: layBay and layRate follow the
     * parking info status, and layService follows the services status.
     */
    LinearLayout layBay, layRate, layService;
    CardView cardRetail, cardSeason, cardFBO;
    TextView txtPageTitle, txtLocName, txtLocAddress, txtLocCategory, txtLocBay, txtLocAvail;
    /**
     * Rate cells come in pairs: the S field of each pair shows a STD_ key and the W field shows
     * the matching WKND_ key from the parking info reply.
     */
    TextView txtSFreeMin, txtWFreeMin, txtSInitialHr, txtWInitialHr, txtSInitialFee, txtWInitialFee;
    TextView txtSSubHr, txtWSubHr, txtSSubFee, txtWSubFee, txtSMaxFee, txtWMaxFee;
    TextView txtSOvernightFee, txtWOvernightFee, txtSPerEntryFee, txtWPerEntryFee;
    Button btnBack;
    ImageView imgLoc;

    ListView listServices;
    LocServiceAdp locServiceAdp;
    LocServiceMdl locServiceMdl;
    ArrayList<LocServiceMdl> locServiceMdls;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    /**
     * All are filled from intent extras in onCreate, which overwrites these empty-string defaults,
     * so a missing extra leaves null rather than "".
     */
    String str_locName = "", str_locAddress = "", str_locCategory = "", str_locID = "", str_SP_RetailStatus = "",
            str_SP_SeasonStatus = "", str_SP_FBOStatus = "", str_locType = "", str_locContID = "";

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    JSONData jsonData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operating_sites_details);

        config = new Config(this);
        jsonData = new JSONData(this);

        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = userDBHelper.retrieveUserInfo();

        // The launching intent must carry extras. LocSeasonStatus, LocROGStatus, LocFBOStatus and
        // LocCategory must also be non-null, because equals is called on them later in onCreate.
        str_locID = getIntent().getExtras().getString("LocID");
        str_locName = getIntent().getExtras().getString("LocName");
        str_locType = getIntent().getExtras().getString("LocType");
        str_locContID = getIntent().getExtras().getString("LocContID");
        str_locAddress = getIntent().getExtras().getString("LocAddress");
        str_locCategory = getIntent().getExtras().getString("LocCategory");
        str_SP_RetailStatus = getIntent().getExtras().getString("LocROGStatus");
        str_SP_FBOStatus = getIntent().getExtras().getString("LocFBOStatus");
        str_SP_SeasonStatus = getIntent().getExtras().getString("LocSeasonStatus");

        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.osd_title);

        txtLocName = (TextView)findViewById(R.id.txtLocName);
        txtLocName.setText(str_locName);

        txtLocAddress = (TextView)findViewById(R.id.txtLocAddress);
        txtLocAddress.setText(str_locAddress);

        txtLocCategory = (TextView)findViewById(R.id.txtLocCategory);
        // Joins category and type, e.g. "PARKING" and "A" give "PARKING (A)".
        txtLocCategory.setText(str_locCategory+" ("+str_locType+")");

        txtLocBay = (TextView)findViewById(R.id.txtLocBay);
        // Fixed texts with a count of 0; no code in this class changes them afterwards.
        txtLocBay.setText("Total number of bays - 0");

        txtLocAvail = (TextView)findViewById(R.id.txtLocAvail);
        txtLocAvail.setText("Parking availability - 0");

        txtSFreeMin = (TextView)findViewById(R.id.txtSFreeMin);
        txtWFreeMin = (TextView)findViewById(R.id.txtWFreeMin);
        txtSInitialHr = (TextView)findViewById(R.id.txtSInitialHr);
        txtWInitialHr = (TextView)findViewById(R.id.txtWInitialHr);
        txtSInitialFee = (TextView)findViewById(R.id.txtSInitialFee);
        txtWInitialFee = (TextView)findViewById(R.id.txtWInitialFee);
        txtSSubHr = (TextView)findViewById(R.id.txtSSubHr);
        txtWSubHr = (TextView)findViewById(R.id.txtWSubHr);
        txtSSubFee = (TextView)findViewById(R.id.txtSSubFee);
        txtWSubFee = (TextView)findViewById(R.id.txtWSubFee);
        txtSMaxFee = (TextView)findViewById(R.id.txtSMaxFee);
        txtWMaxFee = (TextView)findViewById(R.id.txtWMaxFee);
        txtSOvernightFee = (TextView)findViewById(R.id.txtSOvernightFee);
        txtWOvernightFee = (TextView)findViewById(R.id.txtWOvernightFee);
        txtSPerEntryFee = (TextView)findViewById(R.id.txtSPerEntryFee);
        txtWPerEntryFee = (TextView)findViewById(R.id.txtWPerEntryFee);

        relHeader = (RelativeLayout)findViewById(R.id.relHeader);
        imgLoc = (ImageView)findViewById(R.id.imgLoc);
        btnBack = (Button)findViewById(R.id.btnBack);
        listServices = (ListView)findViewById(R.id.listServices);
        layBay = (LinearLayout)findViewById(R.id.layBay);
        layRate = (LinearLayout)findViewById(R.id.layRate);
        layService = (LinearLayout)findViewById(R.id.layServices);
        cardRetail = (CardView)findViewById(R.id.cardRetail);
        cardSeason = (CardView)findViewById(R.id.cardSeason);
        cardFBO = (CardView)findViewById(R.id.cardFBO);

        cardRetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retail goes through JSONData with the user's UID and this screen's name as the
                // caller tag, rather than opening an activity directly.
                jsonData.CheckROGPendingPaymentFlag(OperatingSiteDetails.this, userInfo.getUID(), "OperatingSiteDetails");
            }
        });

        cardSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OperatingSiteDetails.this, SPLandingPage.class);
                startActivity(intent);
            }
        });

        cardFBO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For location ID "15" and contract ID "7" the code is "0/15/0/7"; the first and
                // third parts are always 0 here.
                String qr_code = "0/"+str_locID+"/0/"+str_locContID; //parking/loc/transid/contid
                startActivity(new Intent(OperatingSiteDetails.this, FBOLandingPage.class)
                        .putExtra("QrCode", qr_code));
            }
        });

        // Each card is hidden only for the exact values "NO" or "". The comparison is
        // case-sensitive, so "YES", "no" or any other value leaves the card visible.
        if((str_SP_SeasonStatus.equals("NO")) || (str_SP_SeasonStatus.equals(""))){
            cardSeason.setVisibility(View.GONE);
        }

        if((str_SP_RetailStatus.equals("NO")) || (str_SP_RetailStatus.equals(""))){
            cardRetail.setVisibility(View.GONE);
        }

        if((str_SP_FBOStatus.equals("NO")) || (str_SP_FBOStatus.equals(""))){
            cardFBO.setVisibility(View.GONE);
        }

        // The image loads only when Config reports a network; otherwise only a toast appears and
        // imgLoc keeps whatever its layout gives it.
        if(config.isNetworkAvailable(OperatingSiteDetails.this)) {
            Glide.with(OperatingSiteDetails.this).load(config.GET_LOCATIONS_IMAGE + str_locID).into(imgLoc);
        } else {
            Toast.makeText(OperatingSiteDetails.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens OperatingSites as a new activity; onBackPressed does the same, and
                // neither finishes this screen.
                startActivity(new Intent(OperatingSiteDetails.this, OperatingSites.class));
            }
        });

        // Rate data is requested only for the exact category "PARKING"; for any other category,
        // layBay and layRate keep their layout visibility.
        if(str_locCategory.equals("PARKING")) {
            GetParkingLocationInfo();
        }

        config.changeToPernamaHeader(relHeader);

    }

    /**
     * Requests the services list. When status is "1" and get_locations_services is non-empty, it
     * binds one LocServiceMdl per element to listServices. An empty array leaves the list
     * untouched, and any other status hides layService.
     */
    public void GetServices() {
        // A fresh list on each call, so a second call does not append to the first call's rows.
        locServiceMdls = new ArrayList<>();
        locServiceMdls.clear();
        jsonArray = new JSONArray();
        jsonData = new JSONData(OperatingSiteDetails.this);
        // The URL ends in the fixed suffix "X"; unlike the location info request, str_locID is not
        // part of this URL.
        jsonData.fetchData(config.GET_QP_SERVICES+"X", "GetServices", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("Get Services result="+result.toString());
                        if(result.optString("status").equals("1")){
                            jsonArray = result.optJSONArray("get_locations_services");
                            if(jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.optJSONObject(i);
                                    for (int j = 0; j < jsonObject.length(); j++) {
                                        // optString yields "" for any missing key, so absent
                                        // fields become empty strings in the model.
                                        locServiceMdl = new LocServiceMdl(jsonObject.optString("CLS_ID"),
                                                jsonObject.optString("CLS_CONT_ID"),
                                                jsonObject.optString("PARKING_OPERATOR"),
                                                jsonObject.optString("CLS_LOC_ID"),
                                                jsonObject.optString("LOCATION_SERVICE"),
                                                jsonObject.optString("SERVICE_PROVIDER"),
                                                jsonObject.optString("CLS_OPERATING_HOURS"),
                                                jsonObject.optString("LOCATION_NAME"),
                                                jsonObject.optString("CLs_SERVICE"),
                                                jsonObject.optString("CLs_REMARKS"));
                                    }
                                    // One model per array element, kept in the server's order.
                                    locServiceMdls.add(locServiceMdl);
                                }
                                locServiceAdp = new LocServiceAdp(OperatingSiteDetails.this, locServiceMdls);
                                listServices.setAdapter(locServiceAdp);
                            }
                        } else {
                            layService.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches rate info for str_locID. On status "1" it shows layBay and layRate and fills the
     * sixteen rate fields; on any other status it hides both sections.
     */
    public void GetParkingLocationInfo() {
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        jsonData = new JSONData(OperatingSiteDetails.this);
        jsonData.fetchData(config.GET_LOCATION_INFO + str_locID, "GetParkingLocationInfo", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("Parking info=" + result.toString());
                        if (result.optString("status").equals("1")) {
                            layBay.setVisibility(View.VISIBLE);
                            layRate.setVisibility(View.VISIBLE);
                            jsonArray = result.optJSONArray("get_parking_location_info");
                            // Only the first array element is used. It falls back to an empty
                            // object when the array is absent or its first element is not an
                            // object, and then every field shows only its unit text, e.g. "
                            // Minutes" or "RM ".
                            jsonObject = (jsonArray != null && jsonArray.optJSONObject(0) != null) ? jsonArray.optJSONObject(0) : new JSONObject();
                            txtSFreeMin.setText(jsonObject.optString("STD_FIRST_FREE_MINUTE")+" Minutes");
                            txtWFreeMin.setText(jsonObject.optString("WKND_FIRST_FREE_MINUTE")+" Minutes");
                            txtSInitialHr.setText(jsonObject.optString("STD_INITIAL_HOUR")+" Hour");
                            txtWInitialHr.setText(jsonObject.optString("WKND_INITIAL_HOUR")+" Hour");
                            // Fees get an "RM " prefix, so an STD_INITIAL_FEE of "2.00" shows as
                            // "RM 2.00"; minute and hour values get a unit suffix instead.
                            txtSInitialFee.setText("RM "+jsonObject.optString("STD_INITIAL_FEE"));
                            txtWInitialFee.setText("RM "+jsonObject.optString("WKND_INITIAL_FEE"));
                            txtSSubHr.setText(jsonObject.optString("STD_SUBSEQUENT_HOUR")+" Hour");
                            txtWSubHr.setText(jsonObject.optString("WKND_SUBSEQUENT_HOUR")+" Hour");
                            txtSSubFee.setText("RM "+jsonObject.optString("STD_SUBSEQUENT_FEE"));
                            txtWSubFee.setText("RM "+jsonObject.optString("WKND_SUBSEQUENT_FEE"));
                            txtSMaxFee.setText("RM "+jsonObject.optString("STD_MAX_FEE"));
                            txtWMaxFee.setText("RM "+jsonObject.optString("WKND_MAX_FEE"));
                            txtSOvernightFee.setText("RM "+jsonObject.optString("STD_OVERNIGHT_FEE"));
                            txtWOvernightFee.setText("RM "+jsonObject.optString("WKND_OVERNIGHT_FEE"));
                            txtSPerEntryFee.setText("RM "+jsonObject.optString("STD_PERENTRY_FEE"));
                            txtWPerEntryFee.setText("RM "+jsonObject.optString("WKND_PERENTRY_FEE"));
                        } else {
                            layRate.setVisibility(View.GONE);
                            layBay.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens OperatingSites instead of calling super, so this activity is not finished here.
        startActivity(new Intent(OperatingSiteDetails.this, OperatingSites.class));
    }
}
