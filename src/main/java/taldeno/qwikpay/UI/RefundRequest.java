/*
 * Collects a refund request (amount, bank, account number, reason, remarks) and submits it with
 * the device's current address and coordinates. onCreate loads the member from the local database,
 * reads ANDROID_ID, fills the bank and reason spinners from system code lists and starts location
 * tracking through initLoc. Location results are reverse-geocoded into str_location, str_lat and
 * str_lon. The submit button validates the form, waits a fixed delay, and calls RequestRefund only
 * if an address was found; RequestRefund posts every field with the member's token. Spinner
 * listeners and location callbacks write shared string fields that the submit handler reads at
 * that moment. Location updates stop in onStop and resume in onStart once permission has been
 * granted.
 */
package taldeno.qwikpay.UI;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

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

public class RefundRequest extends Activity {

    /**
     * The text fields are read when the button is pressed, while str_bank and str_reason are set
     * only by spinner selections and stay empty until a spinner reports one.
     */
    String str_amt = "0", str_acc_no = "", str_bank = "", str_reason = "", str_remarks = "";
    /**
     * Written by the geocoding code; an empty str_location means no address yet and blocks
     * submission.
     */
    String str_location = "", str_lat = "", str_lon = "";
    /**
     * str_device_id holds ANDROID_ID and is sent under the "device_imei" key.
     */
    String str_member_id = "", str_device_id = "";

    Button btnBack, btnRequest;
    RelativeLayout relHeader;

    EditText edtAmount, edtAccNo, edtRemarks;
    Spinner spinBank, spinReason;

    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;

    TwoValueMdl bankMdl = null;
    TwoValueAdp bankAdp = null;
    ArrayList<TwoValueMdl> bankMdls = null;

    TwoValueMdl reasonMdl = null;
    TwoValueAdp reasonAdp = null;
    ArrayList<TwoValueMdl> reasonMdls = null;

    /**
     * 1000 * 90 gives a 90,000 ms update interval, and the fastest interval is a tenth of that,
     * 9,000 ms.
     */
    final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 90;
    final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 10;
    /**
     * Passed to startResolutionForResult and matched again in onActivityResult.
     */
    final int REQUEST_CHECK_SETTINGS = 100;

    LocationCallback mLocationCallback;

    Location mCurrentLocation;

    /**
     * The batch from the latest result; coordinates are taken from its first element while the
     * address uses getLastLocation.
     */
    List<Location> mCurrentLocations;

    String mLastUpdateTime;
    LocationRequest mLocationRequest;

    LocationSettingsRequest mLocationSettingsRequest;

    FusedLocationProviderClient mFusedLocationClient;

    SettingsClient mSettingsClient;

    /**
     * Set to false by initLoc and to true only when permission is granted; onStart restarts
     * updates only when it is true.
     */
    Boolean mRequestingLocationUpdates;

    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_request);

        config = new Config(RefundRequest.this);
        userInfo = new UserInfo(RefundRequest.this);
        userDBHelper = new UserDBHelper(RefundRequest.this);
        // Replaces the UserInfo built on the line above with the stored record, whose id and token
        // are sent with the request.
        userInfo = userDBHelper.retrieveUserInfo();

        str_member_id = userInfo.getUID();
        // ANDROID_ID from the system settings provider identifies the device in the request.
        str_device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnRequest = (Button) findViewById(R.id.btnRequest);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        edtAmount = (EditText) findViewById(R.id.edtAmount);
        edtAccNo = (EditText) findViewById(R.id.edtAccountNo);
        edtRemarks = (EditText) findViewById(R.id.edtRemarks);

        spinBank = (Spinner) findViewById(R.id.spinBank);
        spinReason = (Spinner) findViewById(R.id.spinReason);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(RefundRequest.this, LandingPage.class));
            }
        });

        btnRequest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabled to stop double submission; it is re-enabled on each validation failure,
                // when no address was found, and when the server replies.
                btnRequest.setEnabled(false);
                str_amt = edtAmount.getText().toString().trim();
                str_acc_no = edtAccNo.getText().toString().trim();
                str_remarks = edtRemarks.getText().toString().trim();

                boolean invalidAmount;
                try {
                    // Empty text is invalid before parsing; "abc" throws and is caught as invalid;
                    // "0" and "-5" fail the > 0 test; "12.50" passes.
                    invalidAmount = str_amt.equals("") || Double.parseDouble(str_amt) <= 0;
                } catch (NumberFormatException e) {
                    invalidAmount = true;
                }

                if (invalidAmount) {
                    Toast.makeText(RefundRequest.this, "REFUND AMOUNT MUST BE MORE THAN ZERO.", Toast.LENGTH_SHORT).show();
                    btnRequest.setEnabled(true);
                } else if (str_acc_no.equals("") || str_bank.equals("") ||
                        str_reason.equals("") || str_remarks.equals("")) {

                    Toast.makeText(RefundRequest.this, "Required details must not be empty.", Toast.LENGTH_SHORT).show();
                    btnRequest.setEnabled(true);

                } else {
                    // An indeterminate progress dialog, dismissed in the delayed runnable
                    // whichever branch it takes.
                    dialog = ProgressDialog.show(RefundRequest.this, "", "Please wait...", true);
                    // Give the location updates time to fill in the address before sending
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // Only the address is checked; coordinates are sent as they stand.
                            if (str_location.equals("")) {
                                Toast.makeText(RefundRequest.this, "Could not retrieve location, please try again.", Toast.LENGTH_SHORT).show();
                                btnRequest.setEnabled(true);
                            }
                            else
                                RequestRefund();

                            dialog.dismiss();
                        }
                    }, 3000);
                }
            }
        });

        // Location tracking starts before the two code lists are fetched; all three run
        // asynchronously.
        initLoc();
        GetBanks();
        GetRefundReasons();

        config.changeToPernamaHeader(relHeader);
    }

    /**
     * Requests the MALAYSIAN_BANK system code list, mapping COD_CODE and COD_NAME into TwoValueMdl
     * items, and binds it to the bank spinner. A Spinner reports its initial selection, so
     * str_bank normally holds the first entry's return value without any user action. An empty
     * onFailure leaves the spinner empty and str_bank empty, which makes every submit fail the
     * required-details check.
     */
    public void GetBanks() {

        bankMdls = new ArrayList<TwoValueMdl>();
        bankMdls.clear();
        jsonArray = new JSONArray();

        jsonData = new JSONData(RefundRequest.this);
        jsonData.fetchDataCodex(config.SYSTEM_CODES+"MALAYSIAN_BANK", "COD_CODE", "COD_NAME", "codes_view", new DataCallbackCodex(){

            @Override
            public void onSuccess(ArrayList<TwoValueMdl> bankMdls) {

                bankAdp = new TwoValueAdp(RefundRequest.this, bankMdls);
                spinBank.setAdapter(bankAdp);

                spinBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        bankMdl = bankMdls.get(position);
                        str_bank = bankMdl.getReturnValue();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void onFailure(String onFailure) {
            }
        });
    }

    /**
     * Same flow as GetBanks for the REFUND_REASON code list, filling str_reason from the selected
     * item's return value; a failed fetch leaves str_reason empty and blocks submission the same
     * way.
     */
    public void GetRefundReasons() {

        reasonMdls = new ArrayList<TwoValueMdl>();
        reasonMdls.clear();
        jsonArray = new JSONArray();

        jsonData = new JSONData(RefundRequest.this);
        jsonData.fetchDataCodex(config.SYSTEM_CODES+"REFUND_REASON", "COD_CODE", "COD_NAME", "codes_view", new DataCallbackCodex(){

            @Override
            public void onSuccess(ArrayList<TwoValueMdl> reasonMdls) {

                reasonAdp = new TwoValueAdp(RefundRequest.this, reasonMdls);
                spinReason.setAdapter(reasonAdp);

                spinReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        reasonMdl = reasonMdls.get(position);
                        str_reason = reasonMdl.getReturnValue();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void onFailure(String onFailure) {
            }
        });
    }

    /**
     * sendDataSet11 takes eleven keys and then eleven values in matching order: member_id pairs
     * with str_member_id, amount with str_amt, and so on to TOKEN_ID with the user token.
     * Reordering either group alone would send values under the wrong keys. Note gps_longitude
     * pairs with str_lon and gps_latitude with str_lat.
     */
    public void RequestRefund() {

        jsonArray = new JSONArray();
        jsonData = new JSONData(RefundRequest.this);
        jsonData.sendDataSet11("RequestRefund", config.REFUND_REQUEST, "member_id", "amount", "bank_name", "bank_account", "refund_reason",
                "refund_remarks", "gps_location", "device_imei", "gps_longitude", "gps_latitude", Constants.TOKEN_ID, str_member_id, str_amt,
                str_bank, str_acc_no, str_reason, str_remarks, str_location, str_device_id, str_lon, str_lat, userInfo.getUToken(), new DataCallback(){

                    @Override
                    public void onSuccess(final JSONObject result) {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // Re-enables the button that the submit handler disabled.
                                btnRequest.setEnabled(true);

                                // Shows the server message from the first element of
                                // request_refund and opens LandingPage without checking the
                                // message content.
                                Toast.makeText(RefundRequest.this, result.optJSONArray("request_refund").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(RefundRequest.this, LandingPage.class));
                            }
                        });
                    }
                });
    }

    /**
     * Builds the fused location client, settings client, location callback and a high-accuracy
     * request, then asks for ACCESS_FINE_LOCATION through Dexter. startLocationUpdates runs only
     * from the permission-granted path, so without the grant no location is ever produced.
     */
    public void initLoc() {

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(RefundRequest.this);
        mSettingsClient = LocationServices.getSettingsClient(RefundRequest.this);

        mLocationCallback = new LocationCallback() {

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // The last location feeds geocoding, and the full batch is kept for the coordinate
                // fields and the fallback in updateLocationUI.
                mCurrentLocation = locationResult.getLastLocation();
                mCurrentLocations = locationResult.getLocations();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                // Geocoder.getFromLocation blocks on a lookup, so it runs on a new worker thread
                // for each location result.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Locale locale = Locale.getDefault();
                        Geocoder geocoder = new Geocoder(RefundRequest.this, locale);

                        List<Address> addresses = null;

                        try {
                            addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);

                            // The three fields change only when at least one address comes back,
                            // so a failed or empty lookup keeps the previous values.
                            if (addresses != null && addresses.size() != 0) {
                                String address = addresses.get(0).getAddressLine(0);

                                str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                                str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                                str_location = address;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Runs on this same worker thread and geocodes the location once more.
                        updateLocationUI();
                    }
                }).start();
            }
        };

        // Stays false until the permission listener grants access.
        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(mLocationRequest);
        // Wrapping the request lets the settings check test whether the device can serve
        // high-accuracy updates.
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
                        // A denial starts no updates, so str_location stays empty and every submit
                        // ends with the location toast.
                        response.isPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Lets the system permission prompt continue without showing a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Checks device location settings first. On success updates start on the current thread's
     * looper. On RESOLUTION_REQUIRED the system resolution dialog opens, and onActivityResult
     * calls back here if the user accepts. On SETTINGS_CHANGE_UNAVAILABLE a toast asks the user to
     * fix it in Settings.
     */
    private void startLocationUpdates() {
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {

                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i("", "All location settings are satisfied.");

                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                        updateLocationUI();
                    }
                }).addOnFailureListener(this, new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                // Settings-check failures are cast to ApiException to read the status code.
                int statusCode = ((ApiException) e).getStatusCode();

                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("", "Location settings are not satisfied. Attempting to upgrade " +
                                "location settings ");
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(RefundRequest.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                            Log.i("", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        Log.e("", errorMessage);

                        Toast.makeText(RefundRequest.this, errorMessage, Toast.LENGTH_LONG).show();
                }
                // Runs after any failure as well, so an earlier location can still fill the
                // fields.
                updateLocationUI();
            }
        });
    }

    /**
     * Prefers mCurrentLocation and falls back to the first entry of mCurrentLocations, geocoding
     * one address. When both are null nothing changes. Fields update only if an address is
     * returned.
     */
    private void updateLocationUI() {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        if (mCurrentLocation != null) {
            try {
                List<Address> addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);

                if (addresses != null && addresses.size() != 0) {
                    String address = addresses.get(0).getAddressLine(0);

                    str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                    str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                    str_location = address;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (mCurrentLocations != null) {
            try {
                List<Address> addresses = geocoder.getFromLocation(mCurrentLocations.get(0).getLatitude(), mCurrentLocations.get(0).getLongitude(), 1);

                if (addresses != null && addresses.size() != 0) {
                    String address = addresses.get(0).getAddressLine(0);

                    str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                    str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                    str_location = address;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted settings dialog retries; a cancel leaves updates stopped.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first start the flag is still false, so initLoc's permission path starts updates and
        // this check does not start them a second time.
        if (mRequestingLocationUpdates != null && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates while the screen is hidden; onStart resumes them when the flag is true.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back opens LandingPage instead of closing this screen.
        startActivity(new Intent(RefundRequest.this, LandingPage.class));
    }
}
