package taldeno.qwikpay.ScanToPay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackLoc;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.LocationUtil;

public class Attendance extends Activity {

    Config config = null;
    UserInfo userInfo = null;
    LocationUtil locationUtil = null;
    ProgressDialog progressDialog;
    String str_qr_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        config = new Config(this);
        userInfo = new UserDBHelper(this).retrieveUserInfo();
        str_qr_code = getIntent().getStringExtra("QrCode");
        progressDialog = config.showLoadingDialog();

        locationUtil = new LocationUtil();
        locationUtil.initLoc(Attendance.this, new DataCallbackLoc() {
            @Override
            public void onSuccess(Location loc) {
                if (str_qr_code != null) {
                    SubmitAttendance(loc);
                    str_qr_code = null;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        locationUtil.stopLocationUpdates();
        super.onDestroy();
    }

    public void SubmitAttendance(Location loc) {
        new JSONData(this).sendDataSet4("SubmitAttendance", config.SUBMIT_ATTENDANCE,
                "member_id", "qr_code", "latitude", "longitude",
                userInfo.getUID(), str_qr_code, String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()),
                new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        Attendance.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(Attendance.this, result.optJSONArray("member_attendance").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Attendance.this, LandingPage.class));
                                finish();
                            }
                        });
                    }
                });
    }
}
