// Stand-in for the MOLPay (Razer) mobile XDK checkout screen. No billing here: it answers the
// caller with RESULT_CANCELED and an unpaid transactionResult (status_code "11"), then finishes.
package com.molpay.molpayxdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class MOLPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap details = (HashMap) getIntent().getSerializableExtra("paymentDetails");
        JSONObject result = new JSONObject();
        try {
            result.put("txn_ID", "");
            result.put("order_id", details.get("mp_order_ID"));
            result.put("status_code", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setResult(RESULT_CANCELED, new Intent().putExtra("transactionResult", result.toString()));
        finish();
    }
}
