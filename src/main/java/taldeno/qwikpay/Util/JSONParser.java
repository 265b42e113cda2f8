package taldeno.qwikpay.Util;

import android.content.Context;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {
    Context ctx;

    public JSONParser(Context ctx) {
        this.ctx = ctx;
    }

    // Blocking, for AsyncTask.doInBackground. Returns null when the request or the reply fails.
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        JSONObject jObj = null;
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
            if (method.equals("GET") && query.length() > 0) {
                url += "?" + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(query.toString().getBytes("UTF-8"));
                outputStream.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append("\n");
                }
            } finally {
                reader.close();
            }
            jObj = new JSONObject(body.toString());
        } catch (Exception e) {
            Log.e("JSONParser", "Request to " + url + " failed: " + e);
        }
        return jObj;
    }
}
