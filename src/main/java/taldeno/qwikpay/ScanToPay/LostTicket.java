/*
 * Takes payment for a lost-ticket or clamping charge identified by a scanned QR string, after the
 * server accepts a six-digit secure code. onCreate reads the QR string from the launching intent
 * and asks the server for the matching offence rate, whose reply fills the read-only fields and
 * the str_ id fields. It also starts location tracking and samples the battery once. Location
 * callbacks reverse-geocode each fix into str_lat, str_lon and str_location on a worker thread.
 * Those fields, the rate ids and batteryPct are shared state that PayAmount reads later. Confirm
 * opens the secure-code dialog, and only a verification status of 1 leads on to PayAmount.
 */
package taldeno.qwikpay.ScanToPay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

/**
 * One payment screen whose data arrives through asynchronous callbacks and is kept in instance
 * fields until PayAmount sends it.
 */
public class LostTicket extends Activity {
    /**
     * The String fields start as empty strings, so if the rate lookup or geocoding never delivers,
     * the payment request carries empty values rather than nulls.
     */
    String str_rate_id= "", str_type= "",str_lat= "",str_lon= "",str_location= "",str_cont_id= "";
    String str_loc_id= "",str_zone_id= "",str_member_id= "",str_amt= "", str_username= "";
    String str_device_id= "",str_secure_code= "";
    Button btnBack, btnConfirmPayment;
    /**
     * Holds the status from the latest secure-code verification; only 1 counts as success.
     */
    int resultCode = 0;
    ImageView imgScanQR;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    Config config = null;
    JSONData codeSnippet = null;
    UserInfo userInfo = null;
    ProgressDialog progressDialog;
    UserDBHelper userDBHelper = null;
    EditText edtLocName, edtZoneName, edtAmt;
    TextView txtType, txtPageTitle;
    CardView cardRate;
    RelativeLayout relHeader;
    OtpView otpView;
    /**
     * Pieces of qr_code split on "/"; only the element at index 2 is read, to pick the page title.
     */
    String[] strQR=null;
    /**
     * Percentage from GetBatteryLevel, sent as battery_level.
     */
    float batteryPct = 0;

    // location stuffs
    Location mCurrentLocation;
    /**
     * All fixes from the latest LocationResult; latitude and longitude are always taken from its
     * first element, while geocoding prefers mCurrentLocation.
     */
    List<Location> mCurrentLocations;
    FusedLocationProviderClient mFusedLocationClient;
    LocationCallback mLocationCallback;
    LocationRequest mLocationRequest;
    LocationSettingsRequest mLocationSettingsRequest;
    SettingsClient mSettingsClient;
    /**
     * Set true only once the location permission is granted; onStart reads it to restart updates.
     * initLoc assigns false before onStart first runs, so the Boolean is not null there.
     */
    Boolean mRequestingLocationUpdates;
    String mLastUpdateTime;
    /**
     * 90000 ms gives a 90 s update interval, and dividing by 10 makes the fastest interval 9000
     * ms.
     */
    final long UPDATE_INTERVAL_IN_MILLISECONDS = 90000;
    final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 10;
    /**
     * Request code for the settings-resolution dialog, matched again in onActivityResult.
     */
    final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Raw QR string from the "QrCode" extra, sent as qr_code in the rate lookup.
     */
    String qr_code="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lost_ticket);

        config = new Config(LostTicket.this);
        userInfo = new UserInfo(LostTicket.this);
        codeSnippet = new JSONData(LostTicket.this);
        userDBHelper = new UserDBHelper(LostTicket.this);
        // Replaces the UserInfo built two lines above with the stored record; member id, username,
        // email and token all come from it.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        str_username = userInfo.getUName();

        // ANDROID_ID is sent as the device_imei value in the payment request.
        str_device_id = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);

        // Requires the launching intent to carry extras with a non-null "QrCode" string, since
        // equals is called on it next.
        qr_code =getIntent().getExtras().getString("QrCode");

        relHeader =findViewById(R.id.relHeader);
        txtPageTitle =findViewById(R.id.txtPageTitle);

        txtPageTitle.setText(R.string.lt_title);
        // An empty QR string skips splitting and leaves the default title. For example, "a/b/X/c"
        // splits to four pieces, and piece 2 ("X") is compared with the two type constants; a
        // string needs at least three pieces here.
        if(!qr_code.equals("")) {
            strQR=qr_code.split("/");

            // If neither constant matches, the title set just above stays.
            if (strQR[2].equals(Constants.TYPE_LOST_TICKET)) {
              txtPageTitle.setText(R.string.lt_title);
            } else if (strQR[2].equals(Constants.TYPE_CLAMPING)) {
                txtPageTitle.setText("Clamping Payment");
            }
        }

        edtLocName =findViewById(R.id.edtLocName);
        edtZoneName =findViewById(R.id.edtZoneName);
        edtAmt =findViewById(R.id.edtAmt);

        btnBack =findViewById(R.id.btnBack);
        btnConfirmPayment =findViewById(R.id.btnConfirmPayment);

        // The rate lookup is asynchronous, so the location, zone and amount fields fill in later;
        // the battery is sampled only once, at creation.
        GetLocationOffenceRates();

        initLoc();

        GetBatteryLevel();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the landing page without finishing this activity.
                startActivity(new Intent(LostTicket.this, LandingPage.class));
            }
        });

        btnConfirmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's email is what gets sent as the username for code verification.
                SecureCodeVerification(LostTicket.this, userInfo.getUEmail());
            }
        });

        // Hands the header layout to config for styling.
        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Registering a null receiver returns the sticky battery intent without subscribing, so this
     * reads the battery once with no receiver to unregister.
     */
    public void GetBatteryLevel() {
        Intent batteryStatus = registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // The status and plugged values are read, but their results are discarded.
        batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // level * 100 is integer math, and the float cast makes the division fractional. With
        // level 180 and scale 200 this gives 18000 / 200.0 = 90.0.
        batteryPct = level * 100 / (float)scale;
    }

    /**
     * Posts zone_id as an empty string together with qr_code, then fills the fields from the
     * location_offence_rate array; view updates go through runOnUiThread so they run on the main
     * thread.
     */
    public void GetLocationOffenceRates() {
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        codeSnippet.sendDataSet2("GetLocationOffenceRates",config.GET_LOCATION_OFFENCE_RATE,
                "zone_id", "qr_code",
                "", qr_code, new DataCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // optJSONArray returns null when the key is absent.
                        jsonArray =result.optJSONArray("location_offence_rate");
                        // An empty array shows a toast and leaves the ids and amount as empty
                        // strings, which PayAmount would then send.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each posted runnable reads the shared jsonObject field when it
                                // runs, not a copy of this row.
                                jsonObject = jsonArray.optJSONObject(i);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        edtLocName.setText(jsonObject.optString("LOCATION_NAME"));
                                        edtZoneName.setText(jsonObject.optString("ZONE_NAME"));
                                        edtAmt.setText("RM " + jsonObject.optString("LOR_AMOUNT"));
                                        // str_amt keeps the bare amount without the "RM " prefix,
                                        // because it is sent as the amount value.
                                        str_amt = jsonObject.optString("LOR_AMOUNT"); str_rate_id = jsonObject.optString("LOR_RATE_ID");
                                        str_cont_id = jsonObject.optString("LOR_CONT_ID");
                                        str_zone_id = jsonObject.optString("LOR_ZONE_ID");
                                        str_loc_id = jsonObject.optString("LOR_LOC_ID");
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LostTicket.this,
                                            "Could not get location offence rate.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Shows a full-screen dialog for a six-digit code. Confirm sends the email as username
     * together with the code, and a status of 1 closes the dialog and starts the payment.
     */
    public void SecureCodeVerification(Context ctx, String email) {
        JSONData jsonData = new JSONData(ctx);
        final Dialog dialogCP = new Dialog(ctx);
        dialogCP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCP.setContentView(R.layout.confirm_secure_code);
        dialogCP.show();
        // While not cancelable, back and outside touches do nothing; only imgClose or a successful
        // verification dismisses the dialog.
        dialogCP.setCancelable(false);
        dialogCP.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogCP.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        otpView = (OtpView) dialogCP.findViewById(R.id.otp_view);
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                Log.d("onOtpCompleted=>", "secure code entered");
                // Confirm reads the view text again, so the code present when confirm is pressed
                // is the one that gets sent.
                str_secure_code =otp;
            }
        });

        ImageView imgClose = (ImageView)dialogCP.findViewById(R.id.imgClose);
        Button btnConfirm = (Button)dialogCP.findViewById(R.id.btnConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCP.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_secure_code = otpView.getText().toString();
                // The checks run in order: empty text, then fewer than six characters. "123" gets
                // the six-numbers toast, while six or more characters go to the server.
                if(str_secure_code.equals("")){
                    Toast.makeText(ctx, "Please enter the Secure Code.", Toast.LENGTH_SHORT).show();
                } else if(str_secure_code.length() < 6){
                    Toast.makeText(ctx, "Secure Code must be six numbers.", Toast.LENGTH_SHORT).show();
                } else
                    jsonData.sendDataSet2("SecureCodeVerification", config.AUTH_CODE_VERIFICATION,
                            "username", "code", email,
                            str_secure_code, new DataCallback() {
                                @Override
                                public void onSuccess(final JSONObject result) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // optInt yields 0 when status is missing, which is
                                            // treated as a failure.
                                            resultCode = result.optInt("status");
                                            if (resultCode == 1) {
                                                dialogCP.dismiss();
                                                // The loading dialog opened here is dismissed in
                                                // PayAmount's reply handler.
                                                progressDialog = config.showLoadingDialog();
                                                PayAmount();
                                            }  else {
                                                // On failure, the toast shows MESSAGE_DESC from the
                                                // first element of user_secure_code.
                                                Toast.makeText(ctx,
                                                        result.optJSONArray("user_secure_code").optJSONObject(0).optString("MESSAGE_DESC"),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
            }
        });
    }

    /**
     * sendDataSet13 takes all keys first and then the values in the same order, paired by
     * position. For example, the fourth key, member_id, pairs with str_member_id, and
     * gps_longitude pairs with str_lon. Reordering either list shifts every pairing.
     */
    public void PayAmount() {
        jsonArray = new JSONArray();
        final JSONData jsonData = new JSONData(LostTicket.this);
        jsonData.sendDataSet13("PayAmount",config.PAY_LOST_TICKET,
                "cont_id", "loc_id", "zone_id",
                "member_id", "amount", "username",
                "device_imei", "gps_location", "gps_longitude",
                "gps_latitude", "battery_level", Constants.TOKEN_ID,
                "", str_cont_id,
                str_loc_id, str_zone_id, str_member_id,
                str_amt, str_username, str_device_id,
                str_location, str_lon, str_lat,
                String.valueOf(batteryPct), userInfo.getUToken(),
                "", new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Status is compared as the string "1" here, whereas verification
                                // reads it with optInt.
                                if (result.optString("status").equals("1")) {
                                    // The payment reply's message array is lost_ticket_payment;
                                    // its first entry's MESSAGE_DESC is shown.
                                    jsonArray =result.optJSONArray("lost_ticket_payment");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        jsonObject = jsonArray.optJSONObject(0);
                                        Toast.makeText(LostTicket.this,
                                                jsonObject.optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                        // Only a status of 1 with a non-empty array leads to the
                                        // landing page; otherwise the user stays here.
                                        startActivity(new Intent(LostTicket.this, LandingPage.class));
                                    } else {
                                        Toast.makeText(LostTicket.this,
                                                "Could not proceed with payment.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Runs after the success branch whatever the status, so every
                                // reply closes the loading dialog.
                                progressDialog.dismiss();
                                JSONArray msgArray = result.optJSONArray("lost_ticket_payment");
                                // A non-1 status shows the server message only when the array is
                                // present and non-empty; otherwise nothing is shown.
                                if (!result.optString("status").equals("1")
                                        && msgArray != null && msgArray.length() > 0) {
                                    Toast.makeText(LostTicket.this,
                                            msgArray.optJSONObject(0).optString("MESSAGE_DESC"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds the callback, the request and the settings request first, then asks for fine location
     * permission; updates begin only when the permission is granted.
     */
    public void initLoc() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // The last fix is used for geocoding, while the full list supplies latitude and
                // longitude.
                mCurrentLocation = locationResult.getLastLocation();
                mCurrentLocations = locationResult.getLocations();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                // Geocoder.getFromLocation blocks, so it runs off the main thread; every location
                // result starts a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String address;

                        Geocoder geocoder = new Geocoder(LostTicket.this, Locale.getDefault());
                        List<Address> addresses;
                        try {
                            addresses = geocoder.getFromLocation(
                                    mCurrentLocation.getLatitude(),
                                    mCurrentLocation.getLongitude(),
                                    1); // Here 1 represent max location result to returned
                            // When geocoding returns nothing, str_lat, str_lon and str_location
                            // keep their previous values.
                            if ( addresses != null && addresses.size() !=0 ) {
                                address = addresses.get(0).getAddressLine(0);
                                // complete address
                                str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                                str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                                str_location = address;

                                System.out.println("User location==" + str_location);
                            }
                        } catch (IOException e) {
                            // Geocoding I/O failures are only printed, and the location fields
                            // stay as they were.
                            e.printStackTrace();
                        }

                        // updateLocationUI then geocodes again on this same worker thread and
                        // writes the same fields.
                        LostTicket.this.updateLocationUI();
                    }
                }).start();
            }
        };

        // Stays false until onPermissionGranted runs.
        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // Asks for high-accuracy fixes, using the intervals defined in the fields.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(mLocationRequest);
        // startLocationUpdates checks the device's location settings against this request before
        // subscribing.
        mLocationSettingsRequest = builder.build();

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // The result is discarded, so after a denial no updates start and the
                        // location fields stay empty.
                        response.isPermanentlyDenied();
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing the request lets the system permission prompt appear.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Checks that device settings fit the request. On success it subscribes to updates. On failure
     * it may launch a resolution dialog whose answer returns through onActivityResult.
     */
    private void startLocationUpdates() {
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i("", "All location settings are satisfied.");
                        // Callbacks run on the looper of the calling thread, the main thread here,
                        // since the success listener is bound to this activity; the callback does
                        // its geocoding on a thread of its own.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());

                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast assumes the failure is an ApiException carrying a status code.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i("", "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The user's answer comes back to onActivityResult under
                                    // REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(LostTicket.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i("", "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e("", errorMessage);

                                // This case gets a toast and a log entry; other status codes fall
                                // through silently.
                                Toast.makeText(LostTicket.this, errorMessage, Toast.LENGTH_LONG).show();
                        }

                        // Runs even after a failure, geocoding whatever location has already been
                        // received.
                        updateLocationUI();
                    }
                });
    }

    /**
     * Changes no views. It reverse-geocodes the known location into str_lat, str_lon and
     * str_location. It geocodes mCurrentLocation if set, otherwise the first entry of
     * mCurrentLocations, while latitude and longitude always come from that first entry.
     */
    private void updateLocationUI() {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        if (mCurrentLocation != null) {
            try {
                List<Address> addresses = geocoder.getFromLocation(
                        mCurrentLocation.getLatitude(),
                        mCurrentLocation.getLongitude(),
                        1); // Here 1 represent max location result to returned
                if ( addresses != null && addresses.size() !=0 ) {

                    String address = addresses.get(0).getAddressLine(0);

                    // complete address
                    str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                    str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                    str_location = address;

                    System.out.println("User location==" + str_location);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // With neither location set, as before the first fix arrives, nothing is changed.
            if (mCurrentLocations != null) {
                try {
                    List<Address> addresses = geocoder.getFromLocation(
                            mCurrentLocations.get(0).getLatitude(),
                            mCurrentLocations.get(0).getLongitude(),
                            1); // Here 1 represent max location result to returned
                    if ( addresses != null && addresses.size() !=0 ) {

                        String address = addresses.get(0).getAddressLine(0);

                        // complete address
                        str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                        str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                        str_location = address;

                        System.out.println("User location==" + str_location);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Only an accepted resolution retries; a cancelled one leaves updates off.
        if (requestCode == REQUEST_CHECK_SETTINGS && result == RESULT_OK) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts updates on each return to the foreground once permission was granted, pairing
        // with the removal in onStop.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates stop whenever the activity is no longer visible.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onBackPressed() {
        // Without a super call, back does not finish this activity; it opens the landing page
        // instead.
        startActivity(new Intent(LostTicket.this, LandingPage.class));
    }
}
