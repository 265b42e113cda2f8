/*
 * Renews an existing season pass. onCreate takes the pass from the "Season" extra and, when
 * online, runs GetSeasonDuration to fill the duration spinner. Picking a duration whose ID is not
 * "0" runs SeasonRenewalInfo, which shows amount, tax, total and dates and stores the payment
 * schedule range. Confirm asks for agreement and then either sends the user to set up an auth code
 * or opens SecureCodeVerification. A reply of status 1 from that check shows a loading dialog and
 * calls SPRenewalPayment. That call sends the pass ID, the schedule range and the user token, and
 * returns to SPLandingPage on success.
 */
package taldeno.qwikpay.SeasonPass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.SeasonDurationAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.SeasonDurationMdl;
import taldeno.qwikpay.Model.SeasonViewMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.MyProfileAuthCode;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

public class SPRenew extends Activity {
    RelativeLayout relHeader;
    Button btnBack, btnConfirm;
    TextView txtPageTitle;
    Spinner spinSDuration;
    CardView cardSeason;
    EditText edtSPAmount, edtSPSst, edtSPTotal, edtSPFromDate, edtSPToDate;
    Config config = null;
    JSONParser jsonParser = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    ProgressDialog progressDialog;
    /**
     * Shared state across the async tasks and callbacks: str_sID and str_sLocID come from the
     * passed pass, str_sDuration from the spinner, and the amount, date and schedule fields from
     * SeasonRenewalInfo.
     */
    String str_sID = "", str_sLocID = "", str_sDuration = "", str_sDurationName = "", str_member_id = "", str_amt = "", str_sst = "", str_totalAmt = "";
    /**
     * str_min_schd_id and str_max_schd_id start empty and are set only by SeasonRenewalInfo, so
     * payment sends empty ranges unless a duration has been loaded first.
     */
    String str_from_date = "", str_to_date = "", str_max_schd_id = "", str_min_schd_id = "", str_secure_code = "";
    JSONObject jsonObject = null;
    JSONData jsonData = null;
    SeasonViewMdl seasonViewMdl = null;
    SeasonDurationMdl seasonDurationMdl = null;
    SeasonDurationAdp seasonDurationAdp = null;
    ArrayList<SeasonDurationMdl> seasonDurationMdls = null;
    OtpView otpView;
    /**
     * Holds the last secure code check status read with optInt, which yields 0 when "status" is
     * missing, so a missing status counts as a failure.
     */
    int resultCode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.season_pass_renew);
        // The pass arrives as a Serializable under "Season"; its pass ID and location ID drive the
        // renewal and duration requests.
        seasonViewMdl = (SeasonViewMdl) getIntent().getExtras().getSerializable("Season");

        config = new Config(this);
        jsonParser = new JSONParser(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // The stored record replaces the instance built above; its UID, auth code status, email
        // and token are all read later in this screen.
        userInfo = userDBHelper.retrieveUserInfo();

        str_member_id = userInfo.getUID();
        str_sID = seasonViewMdl.getsID();
        str_sLocID = seasonViewMdl.getsLocID();

        relHeader = findViewById(R.id.relHeader);
        btnBack = findViewById(R.id.btnBack);
        btnConfirm = findViewById(R.id.btnConfirm);
        txtPageTitle = findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.spr_title);
        spinSDuration = findViewById(R.id.spinSeasonDuration);
        cardSeason = findViewById(R.id.cardSeason);
        edtSPAmount = findViewById(R.id.edtSeasonAmount);
        edtSPSst = findViewById(R.id.edtSeasonSST);
        edtSPTotal = findViewById(R.id.edtSeasonTotal);
        edtSPFromDate = findViewById(R.id.edtSeasonFromDate);
        edtSPToDate = findViewById(R.id.edtSeasonToDate);
        config.changeToPernamaHeader(relHeader);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back rebuilds the "Season" bundle from the same model, so SPViewDetails reopens
                // on the pass this screen was started with.
                Intent intentSB = new Intent(SPRenew.this, SPViewDetails.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Season", seasonViewMdl);
                intentSB.putExtras(bundle);
                startActivity(intentSB);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int result = Build.VERSION.SDK_INT;
                AlertDialog dialog_Msg;
                // Both branches build the same dialog with the same buttons; on Lollipop and later
                // the Material alert theme is applied, older versions use the default theme.
                if (result >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog_Msg = new AlertDialog.Builder(SPRenew.this,
                            android.R.style.Theme_Material_Dialog_Alert).setTitle("Renew")
                            .setMessage("Are you sure you would like to renew your season pass from " + edtSPFromDate.getText().toString() + " ?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Status "NO" sends the user to set up an auth code, "YES"
                                    // asks for it, and any other value does nothing after the
                                    // dialog closes.
                                    if (userInfo.getUAuthCodeStatus().equals("NO")) {
                                        Intent intent = new Intent(SPRenew.this, MyProfileAuthCode.class);
                                        startActivity(intent);
                                    } else if (userInfo.getUAuthCodeStatus().equals("YES")) {
                                        SecureCodeVerification(SPRenew.this, userInfo.getUEmail());
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setIcon(R.drawable.help_center_about).show();
                } else {
                    dialog_Msg = new AlertDialog.Builder(SPRenew.this).setTitle("Renew")
                            .setMessage("Are you sure you would like to renew your season pass from " + edtSPFromDate.getText().toString() + " ?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (userInfo.getUAuthCodeStatus().equals("NO")) {
                                        Intent intent = new Intent(SPRenew.this, MyProfileAuthCode.class);
                                        startActivity(intent);
                                    } else if (userInfo.getUAuthCodeStatus().equals("YES")) {
                                        SecureCodeVerification(SPRenew.this, userInfo.getUEmail());
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setIcon(R.drawable.help_center_about).show();
                }
            }
        });
        if (config.isNetworkAvailable(SPRenew.this)) {
            new GetSeasonDuration().execute();
        } else {
            Toast.makeText(SPRenew.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows a full-screen, non-cancelable dialog that collects a secure code and verifies it
     * against the user's email. On status 1 it closes itself, shows the loading dialog and starts
     * payment; otherwise it shows the server's message.
     */
    public void SecureCodeVerification(final Context ctx, String u_email) {
        final JSONData jsonData = new JSONData(ctx);
        final Dialog dialogCP = new Dialog(ctx);
        dialogCP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCP.setContentView(R.layout.confirm_secure_code);
        dialogCP.show();
        // Since back cannot dismiss the dialog, the close icon is the only way out besides a
        // successful check.
        dialogCP.setCancelable(false);
        dialogCP.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogCP.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        final String email = u_email;
        otpView = dialogCP.findViewById(R.id.otp_view);
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                Log.d("onOtpCompleted=>", "length=" + otp.length());
                // The field is set when the OTP view reports a completed entry, and is read again
                // from the view when confirm is pressed.
                str_secure_code = otp;
            }
        });
        ImageView imgClose = dialogCP.findViewById(R.id.imgClose);
        Button btnConfirm = dialogCP.findViewById(R.id.btnConfirm);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCP.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading the view on confirm means the value checked is what is currently shown,
                // even if the completion listener never fired.
                str_secure_code = otpView.getText().toString();
                if (str_secure_code.equals("")) {
                    Toast.makeText(ctx, "Please enter the Secure Code.", Toast.LENGTH_SHORT).show();
                } else if (str_secure_code.length() < 6) {
                    Toast.makeText(ctx, "Secure Code must be six characters.", Toast.LENGTH_SHORT).show();
                } else {
                    jsonData.sendDataSet2("SecureCodeVerification", config.AUTH_CODE_VERIFICATION, "username", "code",
                            email, str_secure_code, new DataCallback() {
                                @Override
                                public void onSuccess(final JSONObject result) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The callback result is handled inside runOnUiThread,
                                            // because the dialogs and toasts below must be touched
                                            // on the main thread.
                                            resultCode = result.optInt("status");
                                            if (resultCode == 1) {
                                                dialogCP.dismiss();
                                                // progressDialog has to be assigned before
                                                // SPRenewalPayment runs, because the payment
                                                // callback dismisses it.
                                                progressDialog = config.showLoadingDialog();
                                                SPRenewalPayment();
                                            } else {
                                                // On failure the message is taken from the first
                                                // entry of "user_secure_code"; if that array is
                                                // absent, optJSONArray returns null and the next
                                                // line throws.
                                                JSONArray jsonArray_main = result.optJSONArray("user_secure_code");
                                                JSONObject obj_main = jsonArray_main.optJSONObject(0);
                                                String message = obj_main.optString("MESSAGE_DESC");
                                                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                }
            }
        });
    }
    /**
     * Posts the renewal with four named fields: the pass ID, the min and max payment schedule IDs
     * from SeasonRenewalInfo, and the user token under Constants.TOKEN_ID.
     */
    public void SPRenewalPayment() {
        jsonData = new JSONData(SPRenew.this);
        jsonData.sendDataSet4("SPRenewalPayment", config.SEASON_PASS_RENEW_PAYMENT, "season_id", "payment_schedule_id_from",
                "payment_schedule_id_to", Constants.TOKEN_ID, str_sID, str_min_schd_id, str_max_schd_id, userInfo.getUToken(), new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String status = result.optString("status");
                                // Status "1" opens the landing page; on any status the loading
                                // dialog is dismissed and the first "season_renewal" entry's
                                // MESSAGE_DESC is shown.
                                if (status.equals("1")) {
                                    Intent intentSeason = new Intent(SPRenew.this, SPLandingPage.class);
                                    startActivity(intentSeason);
                                }
                                progressDialog.dismiss();
                                JSONArray jsonArray_ss_renew = result.optJSONArray("season_renewal");
                                JSONObject obj_ss_renew = jsonArray_ss_renew.optJSONObject(0);
                                Toast.makeText(SPRenew.this, obj_ss_renew.optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }
    @Override
    public void onBackPressed() {
        // The system back key does the same as the header back button and does not call super.
        Intent intentSB = new Intent(SPRenew.this, SPViewDetails.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Season", seasonViewMdl);
        intentSB.putExtras(bundle);
        startActivity(intentSB);
    }
    class  GetSeasonDuration extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList nameValusDuration = new ArrayList<>();
                // A fresh JSONParser is made for each run, and the location ID is appended to the
                // duration list URL.
                jsonParser = new JSONParser(SPRenew.this);
                JSONObject jsonObjectDuration = jsonParser.makeHttpRequest(config.SEASON_PASS_DURATION_LIST + str_sLocID, "GET", nameValusDuration);
                System.out.println("GetSeasonDuration URL==" + config.SEASON_PASS_DURATION_LIST + str_sLocID);
                // getJSONArray throws when "durations" is missing. The catch below then shows a
                // toast.
                JSONArray jsonArray = jsonObjectDuration.getJSONArray("durations");
                seasonDurationMdls = new ArrayList<>();
                seasonDurationMdls.clear();
                // An empty array shows the same toast as a failed request, and the spinner is left
                // without an adapter.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        System.out.println("GetSeasonDuration results==" + obj.toString() + " length==" + obj.length());
                        for (int j = 0; j < obj.length(); j++) {
                            // Either form of the placeholder label is shown as "--Select
                            // Duration--" and keeps its RETURN_VALUE; other entries keep their
                            // DISPLAY_VALUE.
                            if (obj.optString("DISPLAY_VALUE").equals("-- Select --") || obj.optString("DISPLAY_VALUE").equals("--Select--")) {
                                seasonDurationMdl = new SeasonDurationMdl("--Select Duration--", obj.getString("RETURN_VALUE"));
                            } else {
                                seasonDurationMdl = new SeasonDurationMdl(obj.getString("DISPLAY_VALUE"), obj.getString("RETURN_VALUE"));
                            }
                        }
                        seasonDurationMdls.add(seasonDurationMdl);
                    }
                    seasonDurationAdp = new SeasonDurationAdp(SPRenew.this, seasonDurationMdls);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            spinSDuration.setAdapter(seasonDurationAdp);
                            spinSDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                                    // A duration ID of "0" hides the amount card, and any other ID
                                    // fetches that duration's renewal figures. Each selection
                                    // starts a new SeasonRenewalInfo, which overwrites the shared
                                    // amount and schedule fields.
                                    seasonDurationMdl = seasonDurationMdls.get(i);
                                    str_sDuration = seasonDurationMdl.getdID();
                                    str_sDurationName = seasonDurationMdl.getdName();
                                    if (str_sDuration.equals("0")) {
                                        cardSeason.setVisibility(View.GONE);
                                    } else {
                                        if (config.isNetworkAvailable(SPRenew.this)) {
                                            new SeasonRenewalInfo().execute();
                                        } else {
                                            Toast.makeText(SPRenew.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SPRenew.this, "Could not retrieve durations.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SPRenew.this, "Could not retrieve durations.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
        @Override
        protected void onPostExecute(String results) {
        }
    }
    class  SeasonRenewalInfo extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList nameValusSeason = new ArrayList<>();
                jsonParser = new JSONParser(SPRenew.this);
                // The URL path is the pass ID and then the chosen duration ID, split by "/"; for
                // example pass "12" with duration "3" appends "12/3".
                JSONObject jsonObjectSRI = jsonParser.makeHttpRequest(config.SEASON_PASS_RENEWAL+str_sID+"/"+str_sDuration, "GET", nameValusSeason);
                System.out.println("SeasonRenewalInfo URL==" + config.SEASON_PASS_RENEWAL+str_sID+"/"+str_sDuration);
                // getJSONArray throws when "season_renewal_info" is missing, and the catch below
                // hides the card and shows a toast.
                JSONArray jsonArray = jsonObjectSRI.getJSONArray("season_renewal_info");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        System.out.println("SeasonRenewalInfo results==" + obj.toString() + " length==" + obj.length());
                        // Each pass reads the same keys, so when several entries come back the
                        // fields end up holding the last entry's values.
                        for (int j = 0; j < obj.length(); j++) {
                            String amt = obj.getString("SEASON_AMOUNT");
                            String sst = obj.getString("SST_AMOUNT");
                            String totalAmt = obj.getString("SEASON_NETT_AMOUNT");
                            String fromDate = obj.getString("SEASON_FROM_DATE");
                            String toDate = obj.getString("SEASON_TO_DATE");
                            String minSchdId = obj.getString("MIN_PAYMENT_SCHEDULE_ID");
                            String maxSchdId = obj.getString("MAX_PAYMENT_SCHEDULE_ID");
                            str_amt = amt;
                            str_sst = sst;
                            str_totalAmt = totalAmt;
                            str_from_date = fromDate;
                            str_to_date = toDate;
                            str_min_schd_id = minSchdId;
                            // These fields feed both the card below and SPRenewalPayment, which
                            // sends the min and max schedule IDs as the payment range.
                            str_max_schd_id = maxSchdId;
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The card is shown only once figures are loaded; the from date filled
                            // here also appears in the confirm prompt.
                            cardSeason.setVisibility(View.VISIBLE);
                            edtSPAmount.setText(str_amt);
                            edtSPSst.setText(str_sst);
                            edtSPTotal.setText(str_totalAmt);
                            edtSPFromDate.setText(str_from_date);
                            edtSPToDate.setText(str_to_date);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With an empty array the card is hidden, so the stale figures from an
                            // earlier duration are not shown; the fields themselves keep their old
                            // values.
                            cardSeason.setVisibility(View.GONE);
                            Toast.makeText(SPRenew.this, "Could not get season amount details.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cardSeason.setVisibility(View.GONE);
                        Toast.makeText(SPRenew.this, "Could not get season amount details.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
        @Override
        protected void onPostExecute(String results) {
        }
    }
}
