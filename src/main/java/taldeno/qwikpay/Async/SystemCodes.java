/*
 * Fetches one list of system codes with Volley and returns it as the task's result. doInBackground
 * queues a GET for SYSTEM_CODES plus the code and blocks its worker thread on a one-count latch
 * until the success or error listener releases it. It then returns whatever array the success
 * listener stored under the requested key. The result is null when there is no network, when the
 * request fails or when the key is missing or not an array.
 */
package taldeno.qwikpay.Async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;

import java.util.concurrent.CountDownLatch;

public class SystemCodes extends AsyncTask<String, String, JSONArray> {

    Context ctx;
    RequestQueue requestQueue = null;
    JSONArray jsonArrayResult = null;
    Config config = null;
    /**
     * str_list_result names the array key inside the response, and str_message labels the error
     * log line.
     */
    String str_code = "";
    String str_list_result = "";
    String str_message = "";

    public SystemCodes(Context context, String code, String list_result, String str_message) {
        this.ctx = context;
        this.str_code = code;
        this.str_list_result = list_result;
        this.str_message = str_message;
        config = new Config(ctx);
    }

    @Override
    protected JSONArray doInBackground(String... params) {

        if (config.isNetworkAvailable(ctx)) {
            final CountDownLatch answered = new CountDownLatch(1);
            // A new RequestQueue is created on every run.
            requestQueue = Volley.newRequestQueue(ctx);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.GET, config.SYSTEM_CODES+str_code, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A missing key or a non-array value is printed and leaves the
                                // field unchanged.
                                jsonArrayResult = response.getJSONArray(str_list_result);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Counted down after the parse attempt whether or not it threw, so the
                            // waiting worker is released on every success response.
                            answered.countDown();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // handle errors:
                            System.out.println(str_message + " = " +error.toString());
                            answered.countDown();

                        }
                    });
            requestQueue.add(jsonObjectRequest);
            // The listeners run on the main thread; this worker waits for one of them.
            try {
                // Waits with no time limit for a single countDown; an interrupt ends the wait
                // early and the value stored so far is returned.
                answered.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {
            // doInBackground runs on a worker thread, so the toast is shown from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Still null unless the success listener stored an array before the latch was released.
        return jsonArrayResult;
    }
}
