/*
 * Gets a device location from the fused location provider and hands it to a DataCallbackLoc.
 * getUserLocation and initLoc each build the same high-accuracy request and a callback that
 * reports the first non-null fix and then removes itself. getUserLocation asks for permissions
 * directly and also reverse-geocodes each fix; initLoc asks for fine location through Dexter. Both
 * go through startLocationUpdates, which first checks the device location settings. The context
 * passed in must be an Activity, because it is cast for permission requests, task listeners and
 * the settings dialog.
 */
package taldeno.qwikpay.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LocationUtil {
    JSONObject jsonObject = null;
    Config config = null;
    /**
     * Holds the full batch from the latest result; mCurrentLocation holds the newest fix in that
     * batch.
     */
    List<Location> mCurrentLocations;
    String mLastUpdateTime;
    Context ctx;

    FusedLocationProviderClient mFusedLocationClient;
    SettingsClient mSettingsClient;
    LocationRequest mLocationRequest;
    LocationSettingsRequest mLocationSettingsRequest;
    LocationCallback mLocationCallback;
    Location mCurrentLocation;
    Boolean mRequestingLocationUpdates;
    /**
     * Asks for a fix every 90 seconds but accepts one as often as every 9 seconds if another app's
     * request produces it.
     */
    final long UPDATE_INTERVAL_IN_MILLISECONDS = 90000;
    final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 9000;
    /**
     * Request code for the settings dialog; the user's answer arrives in the Activity's
     * onActivityResult with this code.
     */
    final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Asks for permissions, builds the request and starts updates if coarse or fine location is
     * already granted. The fix normally arrives later through dataCallback.
     */
    public Location getUserLocation(Context context, @NonNull final DataCallbackLoc dataCallback) {
        ctx = context;
        jsonObject = new JSONObject();
        config = new Config(ctx);
        config.requestAllPermissions();

        // Asks for both location permissions with request code 200. The result comes back to the
        // Activity, and nothing here waits for it.
        ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 200);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(ctx);
        mSettingsClient = LocationServices.getSettingsClient(ctx);
        mLocationCallback = new LocationCallback() {

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                mCurrentLocations = locationResult.getLocations();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                /* Look up the street address of the current location */
                Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
                // Logs the first address line for the fix; a geocoder IOException is printed and
                // does not stop the fix from being delivered below.
                try {
                    List<Address> addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                    if (addresses != null && addresses.size() != 0) {
                        String locationName = addresses.get(0).getAddressLine(0);
                        System.out.println("Address = "+locationName);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(mCurrentLocation != null){
                    dataCallback.onSuccess(mCurrentLocation);
                    // Removing this callback after the first non-null fix makes the request
                    // one-shot even though it was set up as repeating.
                    mFusedLocationClient.removeLocationUpdates(this);
                }
                updateLocationUI();
            }
        };

        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        mRequestingLocationUpdates = true;
        // Either permission is enough to start; if neither is granted yet, nothing here starts
        // updates after the user later grants one.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates(ctx);
        }
        // The location callback can only run after the asynchronous settings check, so on a fresh
        // instance this is null and the method returns null. It is non-null only if an earlier
        // request on the same instance already got a fix.
        if(mCurrentLocation != null){
            dataCallback.onSuccess(mCurrentLocation);
        }

        return mCurrentLocation;
    }


    /**
     * Same request and one-shot callback as getUserLocation, without geocoding, and with the
     * fine-location permission asked through Dexter. Updates start only from the granted callback.
     */
    public void initLoc(Context context, @NonNull final DataCallbackLoc dataCallback){
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mSettingsClient = LocationServices.getSettingsClient(context);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                if(mCurrentLocation != null){
                    dataCallback.onSuccess(mCurrentLocation);
                    mFusedLocationClient.removeLocationUpdates(this);
                }
                mCurrentLocations = locationResult.getLocations();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        Dexter.withActivity((Activity) context).withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                mRequestingLocationUpdates = true;
                startLocationUpdates(context);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // Denial starts no updates, so dataCallback is never called.
                response.isPermanentlyDenied();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Lets the system permission prompt go ahead without showing a separate rationale
                // screen first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Does nothing if neither setup method has run, since both fields are still null.
     */
    public void stopLocationUpdates() {
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Requests updates only after the device location settings are confirmed to meet the
     * high-accuracy request built earlier.
     */
    private void startLocationUpdates(Context context) {


        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener((Activity)context, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i("", "All location settings are satisfied.");
                        // Looper.myLooper() here is the thread running this success listener,
                        // which is the Activity's main thread, so location callbacks also arrive
                        // there.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                        updateLocationUI();
                    }
                })
                .addOnFailureListener((Activity)context, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Settings-check failures are expected to be ApiException, whose status
                        // code picks the branch.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i("", "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog that lets the user change the location settings.
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Opens the system dialog for turning on location. Nothing
                                    // here starts updates after the user agrees, so the Activity
                                    // would need to call again.
                                    rae.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i("", "PendingIntent unable to execute request.");
                                }
                                break;
                            // Settings that cannot be changed from this dialog produce a log entry
                            // and a long toast. Other status codes fall through with no message.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e("", errorMessage);
                                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        }

                        updateLocationUI();
                    }
                });
    }

    private void updateLocationUI() {
    }
}
