/*
 * Callback with one method that receives a parsed JSON response object.
 */
package taldeno.qwikpay.Util;

import org.json.JSONObject;

public interface DataCallback {
    void onSuccess(JSONObject result);
}
