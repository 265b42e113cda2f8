/*
 * Callback with one method that receives a device Location once one is found.
 */
package taldeno.qwikpay.Util;

import android.location.Location;

public interface DataCallbackLoc {
    void onSuccess(Location location);
}
