/*
 * Lets the user request termination of the season pass passed in under the "Season" extra,
 * choosing a reason, an effective date and whether to use the deposit. onCreate wires the widgets
 * and then calls populateReason, which fetches the reason codes and fills the spinner with them.
 * The spinner, the date dialog and the deposit switch write str_reason, selected_date and
 * str_use_deposit. The confirm button checks those fields before ApplySeasonTerminate posts them
 * with str_season_id. Both back paths rebuild the details screen from the same model so it can be
 * shown again.
 */
package taldeno.qwikpay.SeasonPass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Model.SeasonViewMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

public class SPTerminate extends Activity {
    SwitchCompat swUseDeposit;
    Button btnBack, btnConfirm;
    RelativeLayout relHeader;
    TextView txtPageTitle, txtTerminateDate;
    HttpURLConnection conn = null;
    Dialog dialogDate;
    Spinner spinReason;
    /**
     * These strings hold the form state that the confirm button checks and that
     * ApplySeasonTerminate sends. str_reason "0" is the code of the spinner placeholder and means
     * no reason is chosen yet. An empty selected_date means no date is chosen. str_use_deposit
     * stays "N" until the switch is turned on.
     */
    String str_reason="0",str_use_deposit = "N", str_season_id = "", selected_date = "",  str_message = "", str_success_status = "";
    Config config = null;
    RequestQueue requestQueue = null;
    JSONArray jsonArray = null;
    JSONData jsonData = null;
    JSONObject jsonObject = null;
    SeasonViewMdl seasonViewMdl = null;
    TwoValueMdl seasonReasonMdl = null;
    TwoValueAdp seasonReasonAdp = null;
    ArrayList<TwoValueMdl> seasonReasonMdls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.season_pass_terminate);
        Intent i = getIntent();
        // The launching intent must carry a SeasonViewMdl under "Season"; its id is kept in
        // str_season_id, and the whole model is passed on when going back.
        seasonViewMdl = (SeasonViewMdl) i.getExtras().getSerializable("Season");
        str_season_id = seasonViewMdl.getsID();
        config = new Config(this);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtTerminateDate = (TextView) findViewById(R.id.txtTerminateDate);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.spt_title);

        spinReason = (Spinner) findViewById(R.id.spinReason);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);

        swUseDeposit = (SwitchCompat) findViewById(R.id.swUseDeposit);

        config.changeToPernamaHeader(relHeader);

        txtTerminateDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDate = new Dialog(SPTerminate.this);
                dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogDate.setContentView(R.layout.date_picker_dialog);
                dialogDate.show();
                dialogDate.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogDate.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                DatePicker datePicker = (DatePicker) dialogDate.findViewById(R.id.datePicker);
                TextView dateConfirm = (TextView) dialogDate.findViewById(R.id.btnConfirm);

                Calendar calendar = Calendar.getInstance();

                // The picker is reset to the current day each time the dialog opens, whatever date
                // was picked before.
                calendar.setTimeInMillis(System.currentTimeMillis());
                datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Date d = new Date();
                                // DatePicker months are zero-based, so one is added, and month and
                                // day get a leading zero below ten. For example, monthOfYear 2
                                // becomes month 3, written "03"; day 7 is written "07", while 12
                                // stays "12".
                                int month = monthOfYear + 1;
                                Log.d("Date", "Year=" + year + " Month=" + month + " day=" + dayOfMonth);
                                if (month < 10) {
                                    selected_date = year + "-0" + month + "-" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                                } else {
                                    selected_date = year + "-" + month + "-" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                                }
                            }
                        });

                dateConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDate.dismiss();
                        // If the picker was never moved, the date falls back to
                        // config.getYYYYMMDD(), so confirming the dialog always fills
                        // txtTerminateDate.
                        if (selected_date.equals("")) {
                            selected_date = config.getYYYYMMDD();
                        }
                        txtTerminateDate.setText(selected_date);
                    }
                });
            }
        });

        swUseDeposit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // Keeps the "Y"/"N" flag in step with the switch; this is the value sent as
                // use_deposit_flag.
                if (b) {
                    str_use_deposit = "Y";
                    System.out.println("Switch Active Checked");
                } else {
                    str_use_deposit = "N";
                    System.out.println("Switch Active UnChecked");
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, this opens a new details screen but does not finish this
                // one, so it stays on the back stack.
                Intent in = new Intent(SPTerminate.this, SPViewDetails.class);
                Bundle b = new Bundle();
                b.putSerializable("Season", seasonViewMdl);
                in.putExtras(b);
                startActivity(in);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused while the placeholder reason (code "0") is chosen or no date
                // has been confirmed; only when both are set is the request sent.
                if (str_reason.equals("0") || selected_date.equals("")) {
                    Toast.makeText(SPTerminate.this, "Required details must not be empty.", Toast.LENGTH_SHORT).show();
                } else {
                    ApplySeasonTerminate();
                }
            }
        });

        populateReason();
    }

    // Season Reason for Spinner
    public void populateReason() {
        jsonArray = new JSONArray();
        seasonReasonMdls = new ArrayList<>();
        // The placeholder is entry 0, so spinner positions match list indexes, and choosing it
        // sets str_reason back to "0".
        seasonReasonMdls.clear();
        // Placeholder entry shown before a reason is chosen
        seasonReasonMdls.add(new TwoValueMdl("Select Reason", "0"));
        // When offline only a toast is shown: the spinner gets no adapter and requestQueue stays
        // null, which onDestroy checks.
        if (config.isNetworkAvailable(this)) {
            requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                    config.SYSTEM_CODES+"QP_SEASON_TERMINATE_REASON", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The reply must hold a "codes_view" array whose objects carry
                                // COD_NAME, shown to the user, and COD_CODE, kept as the value.
                                jsonArray = response.getJSONArray("codes_view");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        seasonReasonMdl = new TwoValueMdl(jsonObject.getString("COD_NAME"),
                                                jsonObject.getString("COD_CODE"));
                                        seasonReasonMdls.add(seasonReasonMdl);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The adapter is built only after every row is added,
                                            // so the spinner shows the placeholder first and then
                                            // the codes in server order.
                                            seasonReasonAdp = new TwoValueAdp(
                                                    SPTerminate.this,
                                                    seasonReasonMdls);
                                            spinReason.setAdapter(seasonReasonAdp);
                                            spinReason
                                                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(
                                                                AdapterView<?> parent,
                                                                View view,
                                                                int position, long id) {
                                                            // The chosen row's code becomes str_reason; until
                                                            // this listener is set, str_reason keeps its initial
                                                            // "0".
                                                            str_reason = seasonReasonMdls
                                                                    .get(position)
                                                                    .getReturnValue();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(
                                                                AdapterView<?> parent) {
                                                        }
                                                    });
                                        }
                                    });
                                } else {
                                    // An empty "codes_view" leaves the spinner without an adapter,
                                    // so no reason can be picked and confirm keeps failing.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SPTerminate.this, "No season reason details.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // A missing key or wrong type ends parsing here; the spinner is
                                // not filled and the user is not told.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors are only printed, and the spinner stays
                            // unfilled.
                            System.out.println("No season reason error = "+error.toString());
                        }
                    });
            requestQueue.add(jsObjRequest);
        } else {
            Toast.makeText(this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    public void ApplySeasonTerminate() {
        jsonData = new JSONData(this);
        // The four field names are followed by their four values in the same order: season id,
        // reason code, the date as shown in txtTerminateDate, and the deposit flag.
        jsonData.sendDataSet4("ApplySeasonTerminate", config.SEASON_PASS_TERMINATE, "season_id","termination_reason","effective_date","use_deposit_flag",
                str_season_id, str_reason,selected_date, str_use_deposit,
                new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only status "1" moves on to the landing page; this screen is not
                                // finished.
                                if(result.optString("status").equals("1")) {
                                    Intent i = new Intent(SPTerminate.this, SPLandingPage.class);
                                    startActivity(i);
                                }
                                // The server message is shown whenever the first entry of
                                // "season_termination_request" exists, whether or not status was
                                // "1".
                                JSONArray requestArray = result.optJSONArray("season_termination_request");
                                if (requestArray != null && requestArray.length() > 0 && requestArray.optJSONObject(0) != null) {
                                    Toast.makeText(SPTerminate.this, requestArray.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps the reason request from being dispatched after the screen is
        // gone; the null check covers the offline path, where no queue is made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    // Override Back Button
    @Override
    public void onBackPressed() {
        // Opens a fresh details screen with the same model, then finishes this screen.
        Intent in = new Intent(this, SPViewDetails.class);
        Bundle b = new Bundle();
        b.putSerializable("Season", seasonViewMdl);
        in.putExtras(b);
        startActivity(in);
        finish();
    }
}
