/*
 * Shows the details of one payment location, collects an amount from the user and hands it to
 * ApplyVoucher with the payment context. The caller's Intent supplies RefNo, LocID and LayoutType,
 * and LayoutType decides whether the purpose is a purchase or a cash back. onCreate fetches the
 * location record from the server on a background task and fills the header views from it. It also
 * reads the battery level once and starts fused location updates once fine-location permission is
 * granted. Each location fix is reverse-geocoded into str_location, a field written from worker
 * threads and read when the amount is confirmed. RetailPayment posts the same fields directly to
 * the payment endpoint and returns to LandingPage on success.
 */
package taldeno.qwikpay.ScanToPay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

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

import taldeno.qwikpay.Adapter.SeasonLocAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.SeasonLocMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

public class PurchaseAmtEnter extends Activity implements View.OnClickListener{

    TextView txtPageTitle;
    TextView txtLocCode, txtLocName, txtLocAddress;
    EditText edtAmt;
    Button btnBack, btnConfirm, btnConfirmAmt;
    RelativeLayout relHeader;
    ImageView imgNoData;
    ScrollView scrollHaveData;
    CardView cardAmt;

    FusedLocationProviderClient mFusedLocationClient;
    SettingsClient mSettingsClient;
    LocationRequest mLocationRequest;
    LocationSettingsRequest mLocationSettingsRequest;
    Location mCurrentLocation;
    /**
     * Holds every fix in the latest batch; updateLocationUI reads its first element only when
     * mCurrentLocation is null.
     */
    List<Location> mCurrentLocations;
    String mLastUpdateTime;
    /**
     * Null until initLoc sets it to false, and true only after permission is granted; onStart uses
     * it to decide whether to restart updates.
     */
    Boolean mRequestingLocationUpdates;
    LocationCallback mLocationCallback;
    /**
     * Updates are requested every 90 s (90000 ms) but accepted as often as every 9 s (9000 ms) if
     * another client obtains fixes sooner.
     */
    final long UPDATE_INTERVAL_IN_MILLISECONDS = 90000;
    final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 9000;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Battery charge as a percentage from GetBatteryLevel, sent on as a string such as "90.0".
     */
    float battery_level = 0;
    String str_amt = "";
    String str_member_id = "";
    String str_loc_id = "";
    String str_loc_name = "";
    String str_purpose = "";
    String str_layout_type = "";
    String str_ref_no = "";
    String str_device_imei = "";
    /**
     * First address line of the most recent reverse-geocoded fix; stays "" until a geocode
     * succeeds, so confirming early forwards an empty location.
     */
    String str_location = "";

    Config config = null;
    JSONParser jsonParser = null;
    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;
    SeasonLocMdl outletLocMdl = null;
    SeasonLocAdp outletLocAdp = null;
    ArrayList<SeasonLocMdl> outletLocMdls = null;
    JSONObject jObject = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_amount_enter);

        config = new Config(this);
        jsonParser = new JSONParser(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);

        // Replaces the UserInfo built above with the stored record, whose UID becomes the member
        // id sent with the payment.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        // getExtras() returns null when the Intent has no extras, so callers must always supply
        // RefNo, LocID and LayoutType or this line throws.
        str_ref_no = getIntent().getExtras().getString("RefNo");
        str_loc_id = getIntent().getExtras().getString("LocID");
        str_layout_type = getIntent().getExtras().getString("LayoutType");
        // ANDROID_ID serves as the device identifier and is forwarded under the "IMEI" key.
        str_device_imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.pae_title);
        txtLocCode = (TextView)findViewById(R.id.txtLocCode);
        txtLocName = (TextView)findViewById(R.id.txtLocName);
        txtLocAddress = (TextView)findViewById(R.id.txtLocAddress);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        cardAmt = (CardView) findViewById(R.id.cardAmt);
        edtAmt = (EditText) findViewById(R.id.edtAmt);
        imgNoData = (ImageView) findViewById(R.id.imgNoData);
        scrollHaveData = (ScrollView) findViewById(R.id.scrollHaveData);
        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnConfirm = (Button)findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnConfirmAmt = (Button)findViewById(R.id.btnConfirmAmt);
        btnConfirmAmt.setOnClickListener(this);

        // Without a network the location record is never fetched, so the location views and
        // str_loc_name keep their initial values.
        if (config.isNetworkAvailable(PurchaseAmtEnter.this)) {
            new GetLocationDetails().execute();
        } else {
            Toast.makeText(PurchaseAmtEnter.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }

        // Maps both the enter and retrieve variants of each layout type to one purpose; any other
        // value leaves str_purpose as "", and a null LayoutType throws here.
        if (str_layout_type.equals(Constants.TYPE_PURCHASE_AMT_ENTER) || str_layout_type.equals(Constants.TYPE_PURCHASE_AMT_RETRIEVE)) {
            str_purpose = Constants.TYPE_PURCHASE;
        } else if (str_layout_type.equals(Constants.TYPE_CASH_BACK_AMT_ENTER) || str_layout_type.equals(Constants.TYPE_CASH_BACK_AMT_RETRIEVE)) {
            str_purpose = Constants.TYPE_CASHBACK;
        }

        // Begins the asynchronous permission and location flow; the address arrives later through
        // the location callback.
        initLoc();
        GetBatteryLevel();

        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED broadcast without
     * registering anything, so this is a one-time snapshot.
     */
    public void GetBatteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The float cast avoids integer division, for example level 45 with scale 50 gives 4500 /
        // 50.0 = 90.0.
        battery_level = (level * 100) / (float)scale;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnBack:
                Intent backIntent = new Intent(PurchaseAmtEnter.this, LandingPage.class);
                startActivity(backIntent);
                break;
            // btnConfirm only toggles the amount card between shown and gone; nothing is submitted
            // here.
            case R.id.btnConfirm:
                if (cardAmt.getVisibility() == View.VISIBLE) {
                    cardAmt.setVisibility(View.GONE);
                } else {
                    cardAmt.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnConfirmAmt:
                // Only emptiness is checked after trimming; the text is forwarded as typed,
                // without numeric parsing.
                str_amt = edtAmt.getText().toString().trim();

                if (str_amt.equals("")) {
                    Toast.makeText(PurchaseAmtEnter.this, "Please enter the amount.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(PurchaseAmtEnter.this, ApplyVoucher.class);
                    // Type is always the purchase-enter constant; the purchase or cash-back
                    // distinction travels in the Purpose extra.
                    intent.putExtra("Type", Constants.TYPE_PURCHASE_AMT_ENTER);
                    intent.putExtra("RetailID", "0");
                    intent.putExtra("TtlAmt", str_amt);
                    intent.putExtra("LocID", str_loc_id);
                    // str_loc_name is filled on the UI thread by GetLocationDetails, so it is ""
                    // if the lookup failed or has not finished.
                    intent.putExtra("LocName", str_loc_name);
                    intent.putExtra("GPSLocation", str_location);
                    intent.putExtra("BatteryLvl", String.valueOf(battery_level));
                    intent.putExtra("Counter", str_ref_no);
                    intent.putExtra("Purpose", str_purpose);
                    intent.putExtra("IMEI", str_device_imei);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sends the payment fields through JSONData and reacts to the JSON reply; both branches read
     * MESSAGE_DESC from the first element of the retail_payment array, and only status "1"
     * navigates back to LandingPage.
     */
    public void RetailPayment(){
        jsonData = new JSONData(this);

        // The eight keys pair with the eight values by position: member_id with str_member_id,
        // loc_id with str_loc_id, and so on to battery_level, so reordering one list without the
        // other mislabels the data.
        jsonData.sendDataSet8("RetailPayment", config.RETAIL_PAYMENT, "member_id", "loc_id", "amount", "purpose", "counter", "gps_location", "device_imei", "battery_level",
                str_member_id, str_loc_id, str_amt, str_purpose, str_ref_no, str_location, str_device_imei, String.valueOf(battery_level), new DataCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        System.out.println("Retail Payment Result="+result.toString());

                        // The callback may run off the main thread, so the toast and navigation
                        // are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result.optString("status").equals("1")) {
                                    jsonArray = result.optJSONArray("retail_payment");
                                    Toast.makeText(PurchaseAmtEnter.this, jsonArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(PurchaseAmtEnter.this, LandingPage.class);
                                    startActivity(intent);
                                } else {
                                    jsonArray = result.optJSONArray("retail_payment");
                                    Toast.makeText(PurchaseAmtEnter.this, jsonArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Fetches the location record on a background thread and posts every view change back to the
     * UI thread; onPostExecute does nothing because doInBackground already updates the UI.
     */
    class GetLocationDetails extends AsyncTask<String, String, String> {
        JSONArray jsonArray;
        protected String doInBackground(String... args) {
            try {
                List parameters = new ArrayList();
                // The location id is appended directly to the GET_LOCATIONS URL, and no extra
                // parameters are sent.
                JSONObject resultObj = jsonParser.makeHttpRequest(config.GET_LOCATIONS + str_loc_id, "GET", parameters);

                // getJSONArray throws if "locations" is missing, which lands in the catch block
                // and shows the no-data image.
                jsonArray = resultObj.getJSONArray("locations");
                outletLocMdls = new ArrayList<SeasonLocMdl>();
                outletLocMdls.clear();

                if (jsonArray.length() > 0) {
                    for(int i=0; i<jsonArray.length(); i++){
                        // jObject is a shared field, and each posted runnable reads it when it
                        // runs rather than capturing this iteration's element, so the views show
                        // whichever element jObject holds at that moment.
                        jObject = jsonArray.getJSONObject(i);
                        System.out.println("GetLocationDetails results==" + jObject.toString()+" length=="+jObject.length());

                        runOnUiThread(new Runnable() {
                            public void run() {
                                imgNoData.setVisibility(View.GONE);
                                scrollHaveData.setVisibility(View.VISIBLE);
                                str_loc_name = jObject.optString("LOCATION_NAME");
                                txtLocCode.setText(jObject.optString("LOCATION_CODE"));
                                txtLocName.setText(jObject.optString("LOCATION_NAME"));
                                txtLocAddress.setText(jObject.optString("FULL_ADDRESS"));
                            }
                        });
                    }
                } else {
                    // An empty array shows the no-data image instead of the details.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            imgNoData.setVisibility(View.VISIBLE);
                            scrollHaveData.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        imgNoData.setVisibility(View.VISIBLE);
                        scrollHaveData.setVisibility(View.GONE);
                    }
                });
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
        }
    }

    /**
     * Builds the location client, callback, request and settings request, then asks for
     * fine-location permission; updates start only in the granted branch.
     */
    public void initLoc(){
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(PurchaseAmtEnter.this);
        mSettingsClient = LocationServices.getSettingsClient(PurchaseAmtEnter.this);

        // Each batch stores the last fix and the full list, then reverse-geocodes on a new thread
        // because Geocoder does blocking network or disk work.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // location is received
                mCurrentLocation = locationResult.getLastLocation();
                mCurrentLocations = locationResult.getLocations();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Geocoder geocoder = new Geocoder(PurchaseAmtEnter.this, Locale.getDefault());

                        try {
                            // At most one address is requested, and its first address line becomes
                            // str_location.
                            List<Address> userLocation = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                            if(userLocation != null && userLocation.size() != 0){
                                str_location = userLocation.get(0).getAddressLine(0);
                                System.out.println("User location=="+str_location);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Runs on the same worker thread, so it geocodes the same fix a second
                        // time and writes str_location again.
                        updateLocationUI();
                    }
                }).start();
            }
        };

        // Starts false so onStart does not restart updates before permission has been granted.
        mRequestingLocationUpdates = false;

        // High-accuracy priority combined with the intervals above; the same request is also
        // checked against device settings.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Wraps the request so startLocationUpdates can ask whether the device's location settings
        // can satisfy it.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        Dexter.withActivity(PurchaseAmtEnter.this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Records the grant so onStart resumes updates after the activity returns
                        // to the foreground.
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request without showing a custom rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Checks the device's location settings first; updates are requested only on success, and on
     * failure a fixable problem opens the system dialog whose result comes back through
     * onActivityResult.
     */
    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(PurchaseAmtEnter.this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i("", "All location settings are satisfied.");

                        // Looper.myLooper() is the main looper here because activity-scoped task
                        // listeners run on the main thread, so location callbacks are delivered
                        // there too.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

                        // Fills str_location right away if an earlier fix is already stored; with
                        // no fix yet it does nothing.
                        updateLocationUI();
                    }
                }).addOnFailureListener(PurchaseAmtEnter.this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("", "Location settings are not satisfied. Attempting to upgrade " +
                                "location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult()
                            ResolvableApiException rae = (ResolvableApiException) e;

                            // Shows the system dialog asking the user to change location settings;
                            // accepting it leads back to startLocationUpdates via
                            // onActivityResult.
                            rae.startResolutionForResult(PurchaseAmtEnter.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                            Log.i("", "PendingIntent unable to execute request.");
                        }
                        break;
                    // This problem cannot be fixed from within the app, so the user is told by
                    // toast and no updates are requested.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        Log.e("", errorMessage);
                        Toast.makeText(PurchaseAmtEnter.this, errorMessage, Toast.LENGTH_LONG).show();
                }

                // Runs on both failure paths so any fix stored earlier is still converted to an
                // address.
                updateLocationUI();
            }
        });
    }

    /**
     * Prefers the single last fix and otherwise uses the first fix of the stored batch; with
     * neither set, or when geocoding fails or finds nothing, str_location keeps its previous
     * value.
     */
    private void updateLocationUI() {
        Geocoder geocoder = new Geocoder(PurchaseAmtEnter.this, Locale.getDefault());
        if (mCurrentLocation != null) {
            try {
                List<Address> userLocation = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                if(userLocation != null && userLocation.size() != 0){
                    str_location = userLocation.get(0).getAddressLine(0);
                    System.out.println("User location=="+str_location);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (mCurrentLocations != null) {
            try {
                List<Address> userLocation = geocoder.getFromLocation(mCurrentLocations.get(0).getLatitude(), mCurrentLocations.get(0).getLongitude(), 1);
                if(userLocation != null && userLocation.size() != 0){
                    str_location = userLocation.get(0).getAddressLine(0);
                    System.out.println("User location=="+str_location);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted settings dialog retries; if the user cancels, updates stay off until
        // the activity restarts with the flag set.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes updates removed in onStop, but only once permission has been granted.
        if (mRequestingLocationUpdates != null && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops fix delivery while the activity is not visible; onStart re-registers the same
        // callback.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent(PurchaseAmtEnter.this, LandingPage.class);
        startActivity(intent);
    }

}
