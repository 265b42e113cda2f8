package taldeno.qwikpay.Util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Redeem.ROGSummary;
import taldeno.qwikpay.Redeem.RetailOnTheGoLocations;

public class JSONData {
    private static RequestQueue requestQueue;
    private static Context queueContext;
    Context ctx;

    public JSONData(Context ctx) {
        this.ctx = ctx;
    }

    // One queue per application; Volley delivers every reply on the main thread.
    private static synchronized RequestQueue queue(Context context) {
        if (queueContext != context.getApplicationContext()) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            queueContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(queueContext);
        }
        return requestQueue;
    }

    private void request(int method, String url, final String tag, final Map<String, String> params,
                         final DataCallback callback, final Response.ErrorListener errorListener) {
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject result;
                try {
                    result = new JSONObject(response);
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new ParseError(e));
                    return;
                }
                callback.onSuccess(result);
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        stringRequest.setTag(tag);
        queue(ctx).add(stringRequest);
    }

    // DataCallback has no failure path, so a failed request is only logged.
    private Response.ErrorListener logError(final String tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(tag, "Request failed: " + error);
            }
        };
    }

    // keysThenValues holds the N keys, then the N values, paired by position.
    private void post(String tag, String url, DataCallback callback, String... keysThenValues) {
        Map<String, String> params = new LinkedHashMap<>();
        int n = keysThenValues.length / 2;
        for (int i = 0; i < n; i++) {
            params.put(keysThenValues[i], keysThenValues[n + i] == null ? "" : keysThenValues[n + i]);
        }
        request(Request.Method.POST, url, tag, params, callback, logError(tag));
    }

    public void fetchData(String url, String tag, int method, DataCallback callback) {
        request(method, url, tag, null, callback, logError(tag));
    }

    public void fetchDataCodex(String url, final String returnKey, final String displayKey, final String jsonNode,
                               final DataCallbackCodex callback) {
        request(Request.Method.GET, url, jsonNode, null, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray rows = result.optJSONArray(jsonNode);
                if (rows == null) {
                    callback.onFailure("No " + jsonNode + " in reply.");
                    return;
                }
                ArrayList<TwoValueMdl> twoValueMdls = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    twoValueMdls.add(new TwoValueMdl(row.optString(displayKey), row.optString(returnKey)));
                }
                callback.onSuccess(twoValueMdls);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(String.valueOf(error));
            }
        });
    }

    // Same flow as Redemption.CheckPendingPaymentFlag: an unpaid purchase opens its summary, else
    // the location list. The caller's name goes on as the Page extra.
    public void CheckROGPendingPaymentFlag(final Context context, String memberId, final String page) {
        fetchData(new Config(context).ROG_PENDING_FLAG + memberId, "CheckPendingPaymentFlag", Request.Method.GET, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                System.out.println("CheckPendingPaymentFlag==" + result.toString());
                if (result.optString("status").equals("1")) {
                    JSONObject row = result.optJSONArray("get_count_unpaid_rog_purchase").optJSONObject(0);
                    Toast.makeText(context, row.optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                    if (!row.optString("TOTAL_UNPAID_PURCHASE").equals("0")) {
                        context.startActivity(new Intent(context, ROGSummary.class).putExtra("purchaseID", row.optString("PURCHASE_ID"))
                                .putExtra("TtlAmt", row.optString("TOTAL_AMOUNT"))
                                .putExtra("ptBal", row.optString("POINT_BALANCE"))
                                .putExtra("LocID", row.optString("LOC_ID")));
                        return;
                    }
                }
                context.startActivity(new Intent(context, RetailOnTheGoLocations.class).putExtra("Page", page));
            }
        });
    }

    public void sendDataSet(String tag, String url, String key, String value, DataCallback callback) {
        post(tag, url, callback, key, value);
    }

    public void sendDataSet2(String tag, String url, String k1, String k2, String v1, String v2, DataCallback callback) {
        post(tag, url, callback, k1, k2, v1, v2);
    }

    public void sendDataSet3(String tag, String url, String k1, String k2, String k3, String v1, String v2,
            String v3, DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, v1, v2, v3);
    }

    public void sendDataSet4(String tag, String url, String k1, String k2, String k3, String k4, String v1,
            String v2, String v3, String v4, DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, v1, v2, v3, v4);
    }

    public void sendDataSet6(String tag, String url, String k1, String k2, String k3, String k4, String k5,
            String k6, String v1, String v2, String v3, String v4, String v5, String v6, DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, k5, k6, v1, v2, v3, v4, v5, v6);
    }

    public void sendDataSet7(String tag, String url, String k1, String k2, String k3, String k4, String k5,
            String k6, String k7, String v1, String v2, String v3, String v4, String v5, String v6, String v7,
            DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, k5, k6, k7, v1, v2, v3, v4, v5, v6, v7);
    }

    public void sendDataSet8(String tag, String url, String k1, String k2, String k3, String k4, String k5,
            String k6, String k7, String k8, String v1, String v2, String v3, String v4, String v5, String v6,
            String v7, String v8, DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, k5, k6, k7, k8, v1, v2, v3, v4, v5, v6, v7, v8);
    }

    public void sendDataSet10(String tag, String url, String k1, String k2, String k3, String k4, String k5,
            String k6, String k7, String k8, String k9, String k10, String v1, String v2, String v3, String v4,
            String v5, String v6, String v7, String v8, String v9, String v10, DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10);
    }

    public void sendDataSet11(String tag, String url, String k1, String k2, String k3, String k4, String k5,
            String k6, String k7, String k8, String k9, String k10, String k11, String v1, String v2, String v3,
            String v4, String v5, String v6, String v7, String v8, String v9, String v10, String v11,
            DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, v1, v2, v3, v4, v5, v6, v7, v8, v9,
                v10, v11);
    }

    public void sendDataSet13(String tag, String url, String k1, String k2, String k3, String k4, String k5,
            String k6, String k7, String k8, String k9, String k10, String k11, String k12, String k13, String v1,
            String v2, String v3, String v4, String v5, String v6, String v7, String v8, String v9, String v10,
            String v11, String v12, String v13, DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12, k13, v1, v2, v3, v4, v5, v6, v7,
                v8, v9, v10, v11, v12, v13);
    }

    public void sendDataSet14(String tag, String url, String k1, String k2, String k3, String k4, String k5,
            String k6, String k7, String k8, String k9, String k10, String k11, String k12, String k13, String k14,
            String v1, String v2, String v3, String v4, String v5, String v6, String v7, String v8, String v9,
            String v10, String v11, String v12, String v13, String v14, DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12, k13, k14, v1, v2, v3, v4, v5, v6,
                v7, v8, v9, v10, v11, v12, v13, v14);
    }

    public void sendDataSet18(String tag, String url, String k1, String k2, String k3, String k4, String k5,
            String k6, String k7, String k8, String k9, String k10, String k11, String k12, String k13, String k14,
            String k15, String k16, String k17, String k18, String v1, String v2, String v3, String v4, String v5,
            String v6, String v7, String v8, String v9, String v10, String v11, String v12, String v13, String v14,
            String v15, String v16, String v17, String v18, DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12, k13, k14, k15, k16, k17, k18, v1,
                v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18);
    }

    public void sendDataSet19(String tag, String url, String k1, String k2, String k3, String k4, String k5,
            String k6, String k7, String k8, String k9, String k10, String k11, String k12, String k13, String k14,
            String k15, String k16, String k17, String k18, String k19, String v1, String v2, String v3, String v4,
            String v5, String v6, String v7, String v8, String v9, String v10, String v11, String v12, String v13,
            String v14, String v15, String v16, String v17, String v18, String v19, DataCallback callback) {
        post(tag, url, callback, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12, k13, k14, k15, k16, k17, k18,
                k19, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19);
    }
}
