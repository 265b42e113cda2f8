/*
 * Runs the street-parking payment screen: the user picks a council, which is stored in a local
 * database and loaded here, then a vehicle fetched from the server, then a duration fetched for
 * that council and location, and finally confirms a payment that is posted to the server.
 * Selections live in the on-screen labels and in string fields that the dialogs, network callbacks
 * and payment request all read and write, so each step depends on the earlier ones having filled
 * those fields. Fused location updates are reverse-geocoded in the background to keep the
 * latitude, longitude and address fields current, and these fields are sent with the payment.
 */
package taldeno.qwikpay.StreetParking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.VehicleAdp;
import taldeno.qwikpay.Database.CouncilDBHelper;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.CouncilMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.Model.VehicleMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MyVehicles;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

/**
 * Every piece of state is an instance field shared between the click handlers, the dialog
 * listeners and the asynchronous network and location callbacks. A value written in one step, such
 * as the plate number or duration, is read later by another, so the order in which the user moves
 * through the screen decides what gets sent.
 */
public class MainPage extends Activity implements OnClickListener {
    LinearLayout layCouncil,layCar,layDuration;
    RelativeLayout relHeader;
    Button btnBack,btnPay,btnAddVehicle;
    ListView listCars,listDuration;
    Dialog dialogDurationList,dialogCarList,dialogPayment;
    TextView txtCouncil,txtCar,txtDuration,txtLocation,txtCouncilTitle,txtCouncilCode,txtPageTitle;
    ImageView imgClose;
    CardView cardCouncil;
    ImageView imgCouncil;
    ProgressDialog pDialog;

    Config config = null;
    JSONParser jsonParser = null;
    JSONData jsonData = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper =null;
    CouncilDBHelper councilDBHelper=null;
    CouncilMdl councilMdl=null;
    TwoValueMdl twoValueMdl=null;
    TwoValueAdp twoValueAdp=null;
    ArrayList<TwoValueMdl> twoValueMdls =null;
    VehicleMdl vehicleMdl=null;
    VehicleAdp vehicleAdp=null;
    ArrayList<VehicleMdl> vehicleMdls =null;
    JSONArray jsonArray = null;
    JSONObject jObject = null;
    /**
     * Filled in onCreate from the stored council row. They stay empty when no council is stored,
     * and the payment requests then send empty council values.
     */
    String str_member_id="",str_council_id="",str_council_name="",str_council_code="",str_council_loc_id="",str_council_loc_name="";
    /**
     * str_lat and str_lon stay "0" and str_location stays empty until a reverse-geocode returns at
     * least one address. setDurationAmount sets str_amount and str_duration, and confirmPayment
     * sets str_council and str_plateno from the labels.
     */
    String str_lon="0",str_lat="0",str_amount="",str_council="",str_duration="",str_cusID="U00010",str_plateno="",str_location="";
    /**
     * str_uIMEI is filled from Settings.Secure.ANDROID_ID in onCreate and sent as the device_imei
     * field of the payment.
     */
    String str_uName="",str_uEmail="",str_uIMEI="",str_uPhoneNo="";

    /**
     * Provides access to the Fused Location Provider API.
     */
    FusedLocationProviderClient mFusedLocationClient;

    /**
     * Provides access to the Location Settings API.
     */
    SettingsClient mSettingsClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Callback for Location events.
     */
    LocationCallback mLocationCallback;

    /**
     * Tracks whether location updates have been requested.
     */
    Boolean mRequestingLocationUpdates;
    /**
     * The preferred interval is 90000 ms (90 s), and the fastest interval is a tenth of it, 9000
     * ms (9 s), so batched fixes arrive no more often than every 9 seconds.
     */
    final long UPDATE_INTERVAL_IN_MILLISECONDS = 90000;
    final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 10;

    /**
     * Represents a geographical location.
     */
    Location mCurrentLocation;
    /**
     * The whole batch from the latest LocationResult. Element 0 supplies the latitude and
     * longitude strings, while mCurrentLocation, the batch's last fix, is what gets geocoded.
     */
    List<Location> mCurrentLocations;
    /**
     * Time when the location was updated represented as a String.
     */
    String mLastUpdateTime;

    /**
     * Request code to use when launching the resolution activity
     */
    final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * The helpers must exist before initLoc, and the user info must be read from the database
     * before its getters run. The council card is filled only when a council row is already
     * stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.street_park_main_page);
        config =new Config(this);
        jsonParser = new JSONParser(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);
        // Replaces the UserInfo built on the line above with the record read from the database,
        // which supplies the member id, name, phone, email and token.
        userInfo = userDBHelper.retrieveUserInfo();
        councilDBHelper = new CouncilDBHelper(this);
        councilMdl = new CouncilMdl();

        initLoc();

        str_member_id = userInfo.getUID();
        // The Android ID is a per-device string, and it is used as the device identifier in the
        // first payment request.
        str_uIMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        str_uPhoneNo = userInfo.getUPhoneNo();
        str_uName = userInfo.getUName();
        str_uEmail = userInfo.getUEmail();

        layCouncil = (LinearLayout) findViewById(R.id.layCouncil);
        layCouncil.setOnClickListener(this);

        layCar = (LinearLayout) findViewById(R.id.layCar);
        layCar.setOnClickListener(this);

        layDuration = (LinearLayout) findViewById(R.id.layDuration);
        layDuration.setOnClickListener(this);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        btnPay = (Button)findViewById(R.id.btnConfirmPayment);
        btnPay.setOnClickListener(this);

        txtCouncil = (TextView) findViewById(R.id.txtCouncil);
        txtCar = (TextView) findViewById(R.id.txtCar);
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        txtCouncilTitle = (TextView)findViewById(R.id.txtCouncilTitle);
        txtCouncilCode = (TextView)findViewById(R.id.txtCouncilCode);
        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.spmp_title);

        cardCouncil = (CardView)findViewById(R.id.cardCouncil);
        imgCouncil = (ImageView)findViewById(R.id.imgCouncil);

        config.changeToPernamaHeader(relHeader);

        // With no stored council, the card keeps its layout state and txtCouncil keeps its layout
        // text. The "SELECT COUNCIL" checks in onClick and confirmPayment compare against that
        // text.
        if(councilDBHelper.getRowCount()>=1) {
            cardCouncil.setVisibility(View.VISIBLE);
            councilMdl = councilDBHelper.retrieveCouncilInfo();
            str_council_id = councilMdl.getCouncilID();
            str_council_name = councilMdl.getCouncilName();
            str_council_code = councilMdl.getCouncilCode();
            str_council_loc_id = councilMdl.getCouncilLocID();
            str_council_loc_name = councilMdl.getCouncilLocName();
            txtCouncil.setText(str_council_loc_name);
            txtCouncilTitle.setText(str_council_name);
            txtCouncilCode.setText(str_council_code);
            // The logo URL is the configured base with the council id appended. For example, id
            // "12" is added straight onto the end of the base URL.
            Glide.with(this).load(config.STREET_PARK_GET_COUNCIL_LOGO+str_council_id).into(imgCouncil);
        }
    }

    @Override
    public void onClick(View v) {
        // The case labels are R.id constants, so the same listener serves the council, car and
        // duration rows and the back and pay buttons.
        switch (v.getId()) {

            // Changing council clears the car and duration labels and deletes the stored council
            // before opening SelectCouncil. The council fields here are read back only in
            // onCreate.
            case R.id.layCouncil:
                txtCar.setText(R.string.spmp_car);
                txtDuration.setText(R.string.spmp_duration);
                councilDBHelper.deleteCouncilDetails();
                startActivity(new Intent(MainPage.this, SelectCouncil.class));
                break;

            case R.id.layCar:
                // Matches the trimmed upper-case placeholder only. confirmPayment also accepts the
                // mixed-case form.
                if(txtCouncil.getText().toString().trim().equals("SELECT COUNCIL")){
                    Toast.makeText(MainPage.this, "Please select council.", Toast.LENGTH_SHORT).show();
                }else{
                    getCarList();
                }
                break;

            case R.id.layDuration:
                if(txtCouncil.getText().toString().trim().equals("SELECT COUNCIL")){
                    Toast.makeText(MainPage.this, "Please select council.", Toast.LENGTH_SHORT).show();
                }else if(txtCar.getText().toString().trim().equals("SELECT CAR")){
                    Toast.makeText(MainPage.this, "Please select car.", Toast.LENGTH_SHORT).show();
                }else{
                    getDurationList();
                }
                break;

            // Opens LandingPage with a new intent instead of finishing this activity.
            case R.id.btnBack:
                startActivity(new Intent(MainPage.this, LandingPage.class));
                break;

            case R.id.btnConfirmPayment:
                confirmPayment();
                break;
        }
    }

    /**
     * Builds a fresh full-screen dialog on each call and starts the vehicle fetch before the
     * listeners are attached. The list fills in asynchronously once the server replies.
     */
    public void getCarList() {
        dialogCarList = new Dialog(this);
        dialogCarList.setContentView(R.layout.street_select_car);

        dialogCarList.show();
        // The animation style is written into the window attributes after show(), so it applies to
        // later window transitions such as the dismissal.
        dialogCarList.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogCarList.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imgClose = (ImageView)dialogCarList.findViewById(R.id.imgClose);
        listCars = (ListView) dialogCarList.findViewById(R.id.listCars);
        btnAddVehicle = (Button) dialogCarList.findViewById(R.id.btnAddVehicle);

        GetMyVehicles();

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCarList.dismiss();
            }
        });

        btnAddVehicle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the vehicle management screen on top of this one while the car dialog
                // stays open. Vehicles added there appear only after the list is fetched again.
                startActivity(new Intent(MainPage.this, MyVehicles.class));
            }
        });
    }

    /**
     * Requests the member's vehicles by appending str_member_id to the configured URL. The
     * callback switches to the UI thread before it touches the list and toasts.
     */
    public void GetMyVehicles(){
        vehicleMdls = new ArrayList<VehicleMdl>();
        vehicleMdls.clear();
        jsonArray = null;
        new JSONData(MainPage.this).fetchData(config.GET_MY_VEHICLES + str_member_id, "GetMyVehicles", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.optString("status").equals("1")) {
                            jsonArray = result.optJSONArray("member_vehicles");
                            // On status "1", each element of member_vehicles becomes one
                            // VehicleMdl. The inner loop builds the same model once per key in the
                            // object, and the add below runs once per element.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jObject = jsonArray.optJSONObject(i);
                                    System.out.println("GetMyVehicles results==" + jObject.toString());
                                    for (int n = 0; n < jObject.length(); n++) {
                                        vehicleMdl = new VehicleMdl(jObject.optString("VEHICLE_ID"), jObject.optString("VEHICLE_MEMBER_ID"),
                                                jObject.optString("VEHICLE_NO"), jObject.optString("VEHICLE_TYPE"),
                                                jObject.optString("VEHICLE_MODEL"), jObject.optString("VEHICLE_COLOR"),
                                                jObject.optString("VEHICLE_ACTIVE_YN"), jObject.optString("VEHICLE_PRIMARY"),
                                                jObject.optString("VEHICLE_LPR"), jObject.optString("VEHICLE_TYPE_CODE"),
                                                jObject.optString("VEHICLE_MODEL_CODE"), jObject.optString("VEHICLE_COLOR_CODE"));
                                    }
                                    vehicleMdls.add(vehicleMdl);
                                }
                                vehicleAdp = new VehicleAdp(MainPage.this, vehicleMdls);
                                // This code is already on the UI thread, so runOnUiThread runs the
                                // adapter setup right away.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listCars.setAdapter(vehicleAdp);
                                        listCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // The tapped row's plate number becomes the car
                                                // label, and confirmPayment later reads that label
                                                // as str_plateno.
                                                vehicleMdl = vehicleMdls.get(position);
                                                txtCar.setText(vehicleMdl.getvNumber());
                                                dialogCarList.dismiss();

                                            }
                                        });
                                    }
                                });

                            } else {
                                Toast.makeText(MainPage.this, "Add at least one vehicle.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // On any status other than "1", the list is cleared, and the toast
                            // shows MESSAGE_DESC from the first element of member_vehicles.
                            listCars.setAdapter(null);
                            Toast.makeText(MainPage.this, result.optJSONArray("member_vehicles").optJSONObject(0).optString("MESSAGE_DESC") + ". ADD MINIMUM ONE VEHICLE.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens a full-screen duration dialog and then fetches the council's pay-hour options into
     * listDuration, which the callback fills once the reply arrives.
     */
    public void getDurationList() {
        dialogDurationList = new Dialog(this);
        dialogDurationList.setContentView(R.layout.street_select_duration);

        dialogDurationList.show();
        dialogDurationList.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogDurationList.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imgClose = (ImageView)dialogDurationList.findViewById(R.id.imgClose);
        listDuration = (ListView) dialogDurationList.findViewById(R.id.listDuration);

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDurationList.dismiss();
            }
        });

        GetCouncilDuration();

    }

    /**
     * Each label must differ from both capitalizations of its placeholder before the confirmation
     * dialog opens. Otherwise a toast names the first step still missing.
     */
    public void confirmPayment(){
        if(!txtCouncil.getText().toString().equals("Select council") && !txtCouncil.getText().toString().equals("SELECT COUNCIL")) {
            if(!txtCar.getText().toString().equals("Select car") && !txtCar.getText().toString().equals("SELECT CAR")) {
                if(!txtDuration.getText().toString().equals("Select duration") && !txtDuration.getText().toString().equals("SELECT DURATION")) {
                    dialogPayment = new Dialog(this);
                    dialogPayment.setContentView(R.layout.street_confirm_payment);

                    dialogPayment.show();
                    dialogPayment.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialogPayment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    TextView txtPayLocation = (TextView) dialogPayment.findViewById(R.id.txtLocation);
                    TextView txtPlateNumber = (TextView) dialogPayment.findViewById(R.id.txtPlateNumber);
                    TextView txtPayDuration = (TextView) dialogPayment.findViewById(R.id.txtDuration);
                    TextView txtTotalAmount = (TextView) dialogPayment.findViewById(R.id.txtTtlAmt);
                    Button btnConfirm = (Button) dialogPayment.findViewById(R.id.btnConfirm);
                    imgClose = (ImageView) dialogPayment.findViewById(R.id.imgClose);
                    // This local array shadows the str_duration field. The label must contain at
                    // least three space-separated parts, for example "2hrs", a unit word and
                    // "4.00", which split to indexes 0, 1 and 2.
                    String str_duration[] = txtDuration.getText().toString().split(" ");
                    str_council = txtCouncil.getText().toString().trim();
                    str_plateno = txtCar.getText().toString().trim();
                    txtPayLocation.setText(str_council);
                    txtPlateNumber.setText(str_plateno);
                    txtPayDuration.setText(str_duration[0]);
                    // The total shown is the label's second and third parts joined by a space, for
                    // example the unit word followed by "4.00".
                    txtTotalAmount.setText(str_duration[1] + " " + str_duration[2]);

                    // Fills the str_amount and str_duration fields before the confirm button can
                    // call ParkingPayment, which sends them.
                    setDurationAmount(str_duration);

                    imgClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogPayment.dismiss();
                        }
                    });

                    btnConfirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is closed first, and the payment requests then run
                            // asynchronously and report back only through a toast and navigation.
                            dialogPayment.dismiss();
                            ParkingPayment();
                        }
                    });
                }else{
                    Toast.makeText(MainPage.this, "Please select duration.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(MainPage.this, "Please select car.", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(MainPage.this, "Please Select council.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the amount from the third part of the label and turns the first part into minutes. For
     * example, "3hrs" gives "180". Any first part outside "1hr" to "10hrs" leaves str_duration as
     * it was, which is "" if nothing matched before.
     */
    public void setDurationAmount(String durationParts[]) {
        str_amount = durationParts[2];
        if (durationParts[0].equals("1hr")) {
            str_duration = "60";
        } else if (durationParts[0].equals("2hrs")) {
            str_duration = "120";
        } else if (durationParts[0].equals("3hrs")) {
            str_duration = "180";
        } else if (durationParts[0].equals("4hrs")) {
            str_duration = "240";
        } else if (durationParts[0].equals("5hrs")) {
            str_duration = "300";
        } else if (durationParts[0].equals("6hrs")) {
            str_duration = "360";
        }else if (durationParts[0].equals("7hrs")) {
            str_duration = "420";
        } else if (durationParts[0].equals("8hrs")) {
            str_duration = "480";
        } else if (durationParts[0].equals("9hrs")) {
            str_duration = "540";
        } else if (durationParts[0].equals("10hrs")) {
            str_duration = "600";
        }
    }

    /**
     * Rebuilds the duration options from the server's payhours array on the UI thread. Each option
     * pairs a display label with a return value, and the adapter shows the display label.
     */
    public void GetCouncilDuration() {
        twoValueMdls = new ArrayList<TwoValueMdl>();
        twoValueMdls.clear();
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        // The URL is the base plus the council id, "/", and the location id, both from the stored council.
        jsonData.fetchData(config.STREET_PARK_GET_DURATION+str_council_id+"/"+str_council_loc_id,"GetCouncilDuration",0, new DataCallback() {

            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jsonArray = result.optJSONArray("payhours");
                        if(jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jObject = jsonArray.optJSONObject(i);
                                // As with the vehicles, the inner loop rebuilds the same pair once
                                // per key, and one pair is added per array element.
                                for (int n = 0; n < jObject.length(); n++) {
                                    twoValueMdl = new TwoValueMdl(jObject.optString("DISPLAY_VALUE"), jObject.optString("RETURN_VALUE"));
                                }
                                twoValueMdls.add(twoValueMdl);
                            }
                            twoValueAdp = new TwoValueAdp(MainPage.this, twoValueMdls);
                            // Sets the adapter on the listDuration view from the most recent
                            // getDurationList dialog.
                            listDuration.setAdapter(twoValueAdp);
                        }else{
                            Toast.makeText(MainPage.this, Constants.NO_DATA_FOUND, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts two independent request chains one after the other. The second does not wait for the
     * first, whose result is only printed. Both use the council, plate, duration, amount and token
     * fields set in the earlier steps.
     */
    public void ParkingPayment() {

        jsonData = new JSONData(this);
        // The field names and values line up by position, 18 of each, and end with the token name
        // and the user's token. tranx_id is a fixed literal, tranx_code carries the member id, and
        // the GPS fields carry the last geocoded values, or "0"/"" if none has arrived yet.
        jsonData.sendDataSet18( "ParkingPayment", config.STREET_PARK_PAYMENT, "council_code", "council_loc_id",
                "agent_code", "tranx_id", "tranx_code", "vehicle_no", "duration", "amount", "type", "driver_name", "driver_telephone", "driver_email",
                "start_time", "device_imei", "gps_location", "longitude", "latitude", Constants.TOKEN_ID,
                str_council_code, str_council_loc_id, Constants.AGENT_CODE, "4212", str_member_id, str_plateno, str_duration, str_amount, "N", str_uName, str_uPhoneNo, str_uEmail, config.getDate(),
                str_uIMEI, str_location, str_lon, str_lat, userInfo.getUToken(), new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                System.out.println("ParkingPayment Result=" + result.toString());
            }
        });

        jsonData =new JSONData(this);
        // Looks up the location id for the council code. Only when status is "1" does it post the
        // second payment request, with the first element's QP_LOCATION_ID.
        jsonData.fetchData(config.STREET_PARK_LOC_BY_COUNCIL_CODE+str_council_code, "ParkingPayment",0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.optString("status").equals("1")) {
                            String str_qp_loc_id = result.optJSONArray("get_street_parking_loc_id").optJSONObject(0).optString("QP_LOCATION_ID");
                            jsonData = new JSONData(MainPage.this);
                            // The eight names and eight values pair by position. zone_id is sent
                            // as "-1" and parking_action as "N".
                            jsonData.sendDataSet8( "ParkingPayment", config.STREET_PARK_PAYMENT_MYSES, "loc_id", "member_id", "zone_id", "duration", "amount", "vehicle_no", "parking_action", Constants.TOKEN_ID,
                                    str_qp_loc_id, str_member_id, "-1", str_duration, str_amount, str_plateno, "N", userInfo.getUToken(), new DataCallback() {
                                        @Override
                                        public void onSuccess(final JSONObject result) {
                                            System.out.println("ParkingPayment Result SES=" + result.toString());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Status "1" returns the user to LandingPage. In
                                                    // either case the toast shows MESSAGE_DESC from the
                                                    // first element of street_parking.
                                                    if (result.optString("status").equals("1")) {
                                                        startActivity(new Intent(MainPage.this, LandingPage.class));
                                                    }
                                                    Toast.makeText(MainPage.this, result.optJSONArray("street_parking").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    /**
     * Lists the pay-hour options in the duration dialog. It is an inner class so that a selection
     * can write straight into the activity's duration label and pay button.
     */
    public class TwoValueAdp extends BaseAdapter {
        Context ctx;
        Config config = null;
        private LayoutInflater inflater;
        ArrayList<TwoValueMdl> dataTwoValue;
        ArrayList<TwoValueMdl> dataTwoValueList;

        public TwoValueAdp(Context parentContext,  ArrayList<TwoValueMdl> dataTwoValue) {
            this.inflater = LayoutInflater.from(parentContext);
            ctx = parentContext;
            config = new Config(ctx);
            this.dataTwoValue = dataTwoValue;
            this.dataTwoValueList = new ArrayList<TwoValueMdl>();
            // Keeps a separate copy of the rows, while the getters read the list passed in.
            this.dataTwoValueList.addAll(dataTwoValue);
        }

        @Override
        public int getCount() {
            return dataTwoValue.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the option's return value rather than the model, so callers of getItem get a
            // string, not a TwoValueMdl.
            return dataTwoValue.get(i).getReturnValue();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Uses a ViewHolder stored in the view's tag so that recycled rows skip the lookups. The
         * radio listener is replaced on every bind because a recycled row may now show a different
         * position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder ;

            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.list_duration_street,viewGroup,false);

                holder.txtDurationFee = (TextView) view.findViewById(R.id.txtDurationFee);
                holder.rdSelect = (RadioButton) view.findViewById(R.id.radioButton);

                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            holder.txtDurationFee.setText(dataTwoValue.get(position).getDisplayValue());

            holder.rdSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A "Non Operating Hour" option hides the pay button and leaves the dialog
                    // open. Any other option shows the button, closes the dialog and writes its
                    // display label, which confirmPayment later splits on spaces, into
                    // txtDuration.
                    if(dataTwoValue.get(position).getDisplayValue().equals("Non Operating Hour")){
                        btnPay.setVisibility(View.GONE);
                    }else {
                        btnPay.setVisibility(View.VISIBLE);
                        dialogDurationList.dismiss();
                        holder.rdSelect.setChecked(true);
                        txtDuration.setText(dataTwoValue.get(position).getDisplayValue());
                    }
                }
            });

            return view;
        }

        class ViewHolder{
            TextView txtDurationFee;
            RadioButton rdSelect;
        }
    }

    /**
     * Builds the callback, request and settings request first, because the permission grant calls
     * startLocationUpdates, which needs all three. Dexter then asks for fine location access.
     */
    public void initLoc(){
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        mLocationCallback = new LocationCallback() {
            // Runs on the looper passed to requestLocationUpdates. The synchronous
            // Geocoder.getFromLocation lookup runs on a separate thread, and the TextView writes
            // are posted to the main thread.
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                mCurrentLocations = locationResult.getLocations();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                // Geocoder.getFromLocation blocks, so the lookup runs on a new thread. It then
                // calls updateLocationUI on that same thread, even after an IOException, and that
                // call geocodes again.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Locale current = Locale.getDefault();
                        Geocoder geocoder = new Geocoder(MainPage.this, current);
                        List<Address> addresses;
                        try {
                            addresses = geocoder.getFromLocation(
                                    mCurrentLocation.getLatitude(),
                                    mCurrentLocation.getLongitude(),
                                    1); // Here 1 represent max location result to return, by documents it recommended 1 to 5
                            if (addresses != null && addresses.size() != 0) {

                                String address = addresses.get(0).getAddressLine(0);
                                String city = addresses.get(0).getLocality();
                                String subLocality = addresses.get(0).getSubLocality();
                                // Reaches the UI through showLocation, which posts to the main
                                // thread. City or sub-locality can be null, which appears as
                                // "null" in the text.
                                showLocation("Current location - " + subLocality + "," + city + ".");
                                String state = addresses.get(0).getAdminArea();
                                String country = addresses.get(0).getCountryName();
                                String postalCode = addresses.get(0).getPostalCode();
                                String knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                                // The coordinates come from the batch's first fix, while the
                                // address comes from its last fix.
                                str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                                str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                                str_location = address;
                                System.out.println("User location getSubLocality==" + addresses.get(0).getSubLocality());
                            }
                        }catch(IOException e) {
                            e.printStackTrace();
                        }
                        updateLocationUI();
                    }
                }).start();
            }
        };

        // Stays false unless permission is granted, so onResume requests no updates until then.
        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy combined with the 90 s and 9 s intervals above. The same request is placed
        // in the settings check built below.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Setting the flag lets onResume re-register the updates that onPause
                        // removes.
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    // On denial the flag stays false, so no location updates are requested and the
                    // location fields keep their initial values.
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system permission prompt without showing the
                        // user an extra explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Requests updates only after the settings check succeeds. Both outcomes then call
     * updateLocationUI, which does nothing while no location has arrived yet.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i("", "All location settings are satisfied.");

                        // Updates are delivered on the calling thread's looper, and each one goes
                        // to mLocationCallback.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The cast assumes the failure is an ApiException, which provides the
                        // settings status code.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i("", "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Opens the system dialog for changing location settings, with
                                    // request code 100 identifying its result.
                                    rae.startResolutionForResult(MainPage.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i("", "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e("", errorMessage);

                                Toast.makeText(MainPage.this, errorMessage, Toast.LENGTH_LONG).show();
                        }

                        updateLocationUI();
                    }
                });
    }

    /**
     * Geocodes mCurrentLocation when it is set, and otherwise the first fix in mCurrentLocations.
     * It runs on the caller's thread: the main thread from the settings listeners and a worker
     * thread from the location callback.
     */
    private void updateLocationUI() {

        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;

        if (mCurrentLocation != null) {
            try {
                addresses = gcd.getFromLocation(
                        mCurrentLocation.getLatitude(),
                        mCurrentLocation.getLongitude(),
                        1); // Here 1 represent max location result to return, by documents it recommended 1 to 5
                if (addresses != null && addresses.size() != 0) {

                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String subLocality = addresses.get(0).getSubLocality();
                    showLocation("Current location - " + subLocality + "," + city + ".");
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                    // Even in this branch, the latitude and longitude come from mCurrentLocations
                    // element 0. The callback sets mCurrentLocations together with
                    // mCurrentLocation.
                    str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                    str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                    str_location = address;
                    System.out.println("User location getSubThoroughfare==" + addresses.get(0).getSubThoroughfare());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (mCurrentLocations != null) {
                try {
                    addresses = gcd.getFromLocation(
                            mCurrentLocations.get(0).getLatitude(),
                            mCurrentLocations.get(0).getLongitude(),
                            1);
                    if (addresses != null && addresses.size() != 0) {

                        String address = addresses.get(0).getAddressLine(0);
                        String city = addresses.get(0).getLocality();
                        String subLocality = addresses.get(0).getSubLocality();
                        showLocation("Current location - " + subLocality + "," + city + ".");
                        String state = addresses.get(0).getAdminArea();
                        String country = addresses.get(0).getCountryName();
                        String postalCode = addresses.get(0).getPostalCode();
                        String knownName = addresses.get(0).getFeatureName();
                        str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                        str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                        str_location = address;
                        System.out.println("User location getPremises==" + addresses.get(0).getPremises());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Posts the label update to the UI thread, so it can be called from the geocoding worker
     * thread.
     */
    private void showLocation(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtLocation.setVisibility(View.VISIBLE);
                txtLocation.setText(text);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // Requests the updates removed in onPause again once permission has been granted.
        if (mRequestingLocationUpdates) {
            // Registers the same callback object again, so fixes keep going to the same handler
            // after the activity resumes.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing updates while paused stops callbacks and geocoding until onResume registers
        // them again.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Does not call super, so back does not finish this activity; it opens LandingPage instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainPage.this, LandingPage.class));
    }

}
