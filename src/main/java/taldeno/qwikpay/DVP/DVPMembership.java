/*
 * Shows the membership plans offered at one location, fetched from the server, and subscribes the
 * user to a plan when a row is tapped. onCreate loads the stored user and the LocID extra, starts
 * the plan fetch, samples the battery once and then begins the location flow. Location runs
 * alongside: a permission check leads to a settings check and then to periodic fixes, whose
 * reverse-geocoded first address line is kept in str_location. A subscription request sends the
 * member, plan, amount, location text, device id and battery percentage, and on success returns
 * the user to DVPPackage for the same location.
 */
package taldeno.qwikpay.DVP;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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

import taldeno.qwikpay.Adapter.DVPMembershipAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.DVPMembershipMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class DVPMembership extends AppCompatActivity {
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    Config config = null;
    JSONData jsonData = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    Button btnBack;
    ListView listMembership;

    DVPMembershipAdp dvpMembershipAdp = null;
    DVPMembershipMdl dvpMembershipMdl = null;
    ArrayList<DVPMembershipMdl> dvpMembershipMdls = null;

    /**
     * String state shared across the screen: identity and location id are set in onCreate, dvpm_id
     * and str_amount are set on each tap in NewSubscription, and str_location is written by the
     * geocoding paths. Each starts as an empty string, so a request can still be built before any
     * of them is filled.
     */
    String str_loc_id = "", str_member_id = "", str_location = "", str_token = "", dvpm_id = "", str_amount = "", str_dob = "", str_imei = "";
    float batteryPct = 0;

    //Location
    FusedLocationProviderClient mFusedLocationClient;
    LocationRequest mLocationRequest;
    LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Set to false in initLoc and to true only when the location permission is granted; onStart
     * reads it to resume updates after the activity has been stopped.
     */
    Boolean mRequestingLocationUpdates;
    SettingsClient mSettingsClient;
    Location mCurrentLocation;
    List<Location> mCurrentLocations;
    LocationCallback mLocationCallback;
    String mLastUpdateTime;
    /**
     * Normal and fastest update intervals for the fused provider, 90 s and 9 s; the fastest value
     * caps how often fixes are delivered when other requests on the device make them available
     * sooner.
     */
    final long UPDATE_INTERVAL_IN_MILLISECONDS = 90000;
    final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 9000;
    /**
     * Request code for the settings resolution dialog; onActivityResult matches it to restart
     * location updates once the user accepts.
     */
    final int REQUEST_CHECK_SETTINGS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvp_membership);

        config = new Config(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        // The launching intent must carry extras with a LocID entry; str_loc_id feeds the fetch
        // URL, the subscription request and every route back to DVPPackage.
        str_loc_id = getIntent().getExtras().getString("LocID");
        str_dob = userInfo.getUDob();
        str_token = userInfo.getUToken();

        // The value sent later under the device_imei name is the secure ANDROID_ID setting, not a
        // hardware IMEI.
        str_imei = android.provider.Settings.Secure.getString(
                getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        btnBack = (Button) findViewById(R.id.btnBack);
        listMembership = (ListView) findViewById(R.id.listMembership);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVPMembership.this, DVPPackage.class).putExtra("LocID", str_loc_id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        // The fetch is started before the battery sample and the location flow, so the plan list
        // does not wait on permission or settings dialogs.
        GetMembership();
        GetBatteryLevel();
        initLoc();
    }

    public void GetBatteryLevel() {
        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED broadcast at
        // once without registering anything, so there is nothing to unregister later.
        Intent intent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The float cast keeps the fraction: level 45 of scale 100 gives 45.0, level 3 of scale 4
        // gives 75.0. The value is taken once in onCreate and sent unchanged with every
        // subscription made on this screen.
        batteryPct = (level * 100) / (float) scale;
    }

    public void GetMembership() {
        dvpMembershipMdls = new ArrayList<>();
        dvpMembershipMdls.clear();
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);

        // The URL is the configured base followed by location and member id, for example LocID 5
        // and member 12 give base + "5/12"; the callback arrives through DataCallback.onSuccess.
        jsonData.fetchData(config.DVP_MY_MEMBERSHIP + str_loc_id + "/" + str_member_id, "GetMembership", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Work is posted to the UI thread because it sets the ListView adapter and shows a
                // Toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // optString returns an empty string for a missing key, so any answer other
                        // than "1" skips the list build and only the message toast below is shown.
                        if (result.optString("success").equals("1")) {
                            jsonArray = result.optJSONArray("get_dvp_membership");
                            // Rows are added in server array order, which is the order the click
                            // handler relies on when it maps a position back to a model.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);
                                dvpMembershipMdl = new DVPMembershipMdl(
                                        jsonObject.optString("DVPM_ID"),
                                        jsonObject.optString("DVPM_NAME"),
                                        jsonObject.optString("DVPM_AMOUNT"),
                                        jsonObject.optString("DVPM_RENEWAL_AMOUNT"),
                                        jsonObject.optString("DVPM_VALIDITY_DAYS"),
                                        jsonObject.optString("DVPM_LOC_ID"));
                                dvpMembershipMdls.add(dvpMembershipMdl);
                            }
                            // A new adapter is built from the freshly filled list each time the
                            // fetch succeeds.
                            dvpMembershipAdp = new DVPMembershipAdp(DVPMembership.this, dvpMembershipMdls);
                            listMembership.setAdapter(dvpMembershipAdp);
                            listMembership.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The tapped position indexes the same list the adapter was
                                    // built from, so the chosen model matches the row shown.
                                    dvpMembershipMdl = dvpMembershipMdls.get(position);
                                    NewSubscription(dvpMembershipMdl);
                                }
                            });
                        }
                        // Shown for both outcomes; when the message key is absent optString yields
                        // an empty string and an empty toast appears.
                        Toast.makeText(DVPMembership.this, result.optString("get_dvp_membership_message"), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void NewSubscription(DVPMembershipMdl mdl) {
        // Relies on jsonData having been created in GetMembership; that holds because this method
        // is only reached through the click listener installed by that fetch's callback.
        str_amount = mdl.getAmt();
        dvpm_id = mdl.getMemID();

        // The ten field names line up position by position with the ten values after them, and the
        // tenth slot of each is empty. str_location is sent as it stands at tap time, so it stays
        // empty if no address has been geocoded yet.
        jsonData.sendDataSet10("NewSubscription",
                config.DVP_NEW_SUBSCRIPTION,
                "member_id","dvpm_id","amount","dob","loc_id","token_id","gps_location","device_imei","battery_level","",
                str_member_id, dvpm_id, str_amount,str_dob, str_loc_id, str_token, str_location, str_imei, String.valueOf(batteryPct),"",
                new DataCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On any other answer nothing happens: no message is shown and the
                                // user stays on the list.
                                if (result.optString("success").equals("1")) {
                                    startActivity(new Intent(DVPMembership.this, DVPPackage.class).putExtra("LocID", str_loc_id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                }
                            }
                        });
                    }
                });
    }

    //region GPS Location
    public void initLoc() {
        // Both clients are created before the callback and request that startLocationUpdates later
        // uses.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Each delivered result stores the newest fix and the whole batch, stamps the local time
        // and then resolves an address off the main thread.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                mCurrentLocations = locationResult.getLocations();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                // Geocoder.getFromLocation is a blocking lookup, so it runs on a new thread
                // instead of on the looper that delivered the result.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Geocoder geocoder = new Geocoder(DVPMembership.this, Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            // Only one result is requested, and only its first address line is
                            // kept in str_location; a null or empty result leaves the previous
                            // text in place.
                            addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                            if (addresses != null) {
                                if (addresses.size() != 0) {
                                    String address = addresses.get(0).getAddressLine(0);
                                    str_location = address;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Runs on the same background thread, repeating the lookup for
                        // mCurrentLocation, which was just set.
                        updateLocationUI();
                    }
                }).start();
            }
        };

        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy, together with the intervals above, is what the settings check in
        // startLocationUpdates verifies the device can provide.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // The settings request is built from the same LocationRequest, so the check asks for
        // exactly what the updates will need.
        mLocationSettingsRequest = builder.build();

        // Only a grant starts updates. A denial starts none, so str_location keeps its empty
        // initial value; when a rationale is due, the request simply continues without showing
        // one.
        Dexter.withActivity(this).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                mRequestingLocationUpdates = true;
                startLocationUpdates();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                permissionDeniedResponse.isPermanentlyDenied();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Updates are requested only after the device settings are confirmed; both listeners are
        // bound to this activity, so they are dropped when it stops.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest).
                addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i("", "All location settings are satisfied.");
                        // Looper.myLooper() is the main looper here, because this listener is
                        // bound to the activity. Location results are therefore delivered on the
                        // main thread; the callback looks the address up on a thread of its own.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        // At this point no new fix has arrived, so this uses whatever location is
                        // already stored, if any.
                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Chooses how to react by the settings status code; codes other than the
                        // two handled below only fall through to updateLocationUI.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i("", "Location settings are not satisfied. Attempting to upgrade location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog for turning on the needed settings;
                                    // the user's answer comes back through onActivityResult with
                                    // REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(DVPMembership.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i("", "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                Log.e("", errorMessage);
                                Toast.makeText(DVPMembership.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                        // Runs after every failure code, so any location stored earlier is still
                        // geocoded.
                        updateLocationUI();
                    }
                });
    }

    /**
     * Resolves an address on the calling thread, preferring mCurrentLocation and falling back to
     * the first entry of mCurrentLocations; with neither set, str_location is left unchanged.
     */
    private void updateLocationUI() {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        if (mCurrentLocation != null) {
            try {
                addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                if (addresses != null) {
                    if (addresses.size() != 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        str_location = address;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (mCurrentLocations != null) {
                try {
                    addresses = geocoder.getFromLocation(mCurrentLocations.get(0).getLatitude(), mCurrentLocations.get(0).getLongitude(), 1);
                    if (addresses != null) {
                        if (addresses.size() != 0) {
                            String address = addresses.get(0).getAddressLine(0);
                            str_location = address;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted dialog restarts the flow; a cancelled one leaves updates off until the
        // activity is started again.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mRequestingLocationUpdates is a boxed Boolean, so it is checked for null before
        // unboxing; updates resume here only after the permission was granted.
        if (mRequestingLocationUpdates != null && mRequestingLocationUpdates)
            startLocationUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart: updates stop while the screen is not visible, and the null checks
        // cover a stop before initLoc has run.
        if (mFusedLocationClient != null && mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action; if a DVPPackage instance is already in the task,
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it, this one included.
        startActivity(new Intent(DVPMembership.this, DVPPackage.class).putExtra("LocID", str_loc_id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
