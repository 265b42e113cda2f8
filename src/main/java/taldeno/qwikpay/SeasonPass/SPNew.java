/*
 * Runs a screen where the user picks the options for a season pass at one location, sees the
 * amounts and then applies and pays. onCreate reads the member id and token from the local user
 * database and the location from the intent extras, then loads the zones. Each spinner's selection
 * stores its id in a str_ field and starts the task for the next list: zone leads to type, type to
 * company, company to the per-item amount and the durations, and duration to the payable totals.
 * The background tasks build their request paths from those shared str_ fields, so a list is only
 * correct once the fields before it in the chain are set. Submit checks the choices and shows a
 * confirmation dialog, then either sends the user to set up a secure code or asks for it;
 * SeasonPayment posts the application only after the code is verified.
 */
package taldeno.qwikpay.SeasonPass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.SeasonCompanyAdp;
import taldeno.qwikpay.Adapter.SeasonDurationAdp;
import taldeno.qwikpay.Adapter.SeasonTypeAdp;
import taldeno.qwikpay.Adapter.SeasonZoneAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Info.OperatingSiteDetails;
import taldeno.qwikpay.Model.SeasonCompanyMdl;
import taldeno.qwikpay.Model.SeasonDurationMdl;
import taldeno.qwikpay.Model.SeasonTypeMdl;
import taldeno.qwikpay.Model.SeasonZoneMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.MyProfileAuthCode;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

/**
 * Every selection, amount and dialog lives in instance fields that the UI listeners, the AsyncTask
 * subclasses and the network callbacks all read and write, so the order in which tasks finish
 * decides what is shown and sent.
 */
public class SPNew extends Activity{
    OtpView otpView;
    /**
     * Created on the first terms-and-conditions fetch and stopped in onDestroy; the AsyncTasks
     * below use JSONParser instead and do not touch this queue.
     */
    RequestQueue queue = null;
    /**
     * Assigned in SecureCodeVerification right before SeasonPayment is called, and dismissed
     * inside SeasonPayment's callback, so SeasonPayment depends on that call order.
     */
    ProgressDialog progressDialog;
    Spinner spinSZone,spinSType, spinSCompany,spinSDuration;
    TextView txtSAmt,txtSDeposit,txtLocAddress, txtLoc, txtDate,txtTtlAmt,txtPageTitle;
    Button btnBack,btnSubmit;
    CheckBox ckbTNC;
    ImageView imgLoc;
    RelativeLayout relHeader;
    Config config = null;
    JSONParser jsonParser = null;
    UserInfo userInfo =null;
    UserDBHelper userDBHelper = null;
    SeasonZoneMdl seasonZoneMdl = null;
    SeasonZoneAdp seasonZoneAdp = null;
    ArrayList<SeasonZoneMdl> seasonZoneMdls = null;
    SeasonTypeMdl seasonTypeMdl =null;
    SeasonTypeAdp seasonTypeAdp = null;
    ArrayList<SeasonTypeMdl> seasonTypeMdls = null;
    SeasonCompanyMdl seasonCompanyMdl =null;
    SeasonCompanyAdp seasonCompanyAdp = null;
    ArrayList<SeasonCompanyMdl> seasonCompanyMdls = null;
    SeasonDurationMdl seasonDurationMdl =null;
    SeasonDurationAdp seasonDurationAdp = null;
    ArrayList<SeasonDurationMdl> seasonDurationMdls = null;
    JSONArray jsonArray = null;
    JSONData jsonData = null;
    JSONObject jObject = null;
    Dialog dialogDOB,dialogConfirm;
    Calendar userAge = null;
    Calendar minAdultAge = null;
    boolean proceed = false;
    /**
     * Holds the status returned by the secure code check; 1 is the only value that leads on to
     * payment.
     */
    int resultCode=0;
    JSONObject json = null;

    /**
     * Zone, company and duration ids start at "0", the value the spinner listeners and the Submit
     * check read as nothing chosen; selected_date stays empty until the date dialog's confirm
     * button runs, which Submit also rejects.
     */
    String str_page="",str_sLocID="",str_sLocName="",str_sLocAddress="",str_sZone="0",str_sZoneName="",str_sType="0",str_sTypeName="",
            str_sCompany="0",str_sCompanyName="",str_sDuration="0",str_sDurationName="",
            str_sAmt="",str_sstAmt="",str_depositAmt="",str_depositSSTAmt="",str_sTtlAmt="",
            str_ttlDepositAmt="",str_ttlAmt="",str_commencementDate="",str_member_id="",str_sDate="",selected_date="",
            str_locName="",str_locAddress="",str_locCategory="",str_locID="",str_locSeasonStatus="",str_locROGStatus="",str_locFBOStatus="";
    /**
     * str_token is sent with the payment request, and str_secure_code is filled from the secure
     * code dialog before it is verified.
     */
    String str_token="",str_secure_code="";
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.season_pass_new);

        //RetrieveDB Info
        config = new Config(SPNew.this);
        jsonParser = new JSONParser(SPNew.this);
        userDBHelper = new UserDBHelper(SPNew.this);
        userInfo = new UserInfo(SPNew.this);
        // The user record from the database replaces the instance built on the line above; its id
        // and token feed every request path and the payment, and it is read only here, so changes
        // made on other screens are not seen until this activity is created again.
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        str_token = userInfo.getUToken();

        // Retrieve intent from previous class
        str_page = getIntent().getExtras().getString("Page");
        str_sLocID = getIntent().getExtras().getString("sLocID");
        str_sLocName = getIntent().getExtras().getString("sLocName");
        str_sLocAddress = getIntent().getExtras().getString("sLocAddress");
        str_locROGStatus = getIntent().getExtras().getString("sLocROGStatus");
        str_locFBOStatus = getIntent().getExtras().getString("sLocFBOStatus");
        str_locSeasonStatus = getIntent().getExtras().getString("sLocSeasonStatus");

        relHeader=(RelativeLayout)findViewById(R.id.relHeader);
        ckbTNC=(CheckBox)findViewById(R.id.ckbTerms);
        btnBack=(Button)findViewById(R.id.btnBack);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        imgLoc=(ImageView)findViewById(R.id.imgLoc);
        txtPageTitle=(TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.spn_title);
        txtLoc=(TextView)findViewById(R.id.txtLocName);
        txtLoc.setText(str_sLocName);
        txtLocAddress=(TextView)findViewById(R.id.txtLocAddress);
        txtLocAddress.setText(str_sLocAddress);
        // The location picture is loaded from the config image prefix with the location id
        // appended.
        Glide.with(SPNew.this).load(config.SEASON_PASS_LOCATION_IMAGE + str_sLocID).into(imgLoc);
        txtSAmt=(TextView)findViewById(R.id.txtSeasonAmount);
        txtSDeposit=(TextView)findViewById(R.id.txtSeasonDeposit);
        txtTtlAmt=(TextView)findViewById(R.id.txtTtlAmt);
        txtDate=(TextView)findViewById(R.id.txtDate);
        spinSZone=(Spinner)findViewById(R.id.spinSeasonZone);
        spinSType=(Spinner) findViewById(R.id.spinSeasonType);
        spinSCompany =(Spinner) findViewById(R.id.spinSeasonCompany);
        spinSDuration=(Spinner)findViewById(R.id.spinSeasonDuration);

        config.changeToPernamaHeader(relHeader);//change header

        //showing commencement date picker dialog
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDOB = new Dialog(SPNew.this);
                dialogDOB.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogDOB.setContentView(R.layout.date_picker_dialog);
                dialogDOB.show();
                dialogDOB.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogDOB.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                DatePicker datePicker = dialogDOB.findViewById(R.id.datePicker);
                TextView btnConfirm = dialogDOB.findViewById(R.id.btnConfirm);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                            @Override
                            public void onDateChanged(DatePicker view, int selectedyear,
                                                      int selectedMonth, int selectedDay) {
                                // DatePicker months are zero-based, so 1 is added; only the month
                                // is zero-padded, so month 3 and day 7 produce "-03-7" after the
                                // year.
                                int month = selectedMonth + 1;
                                Log.d("Date","Year="+selectedyear+" Month="+month+" day="+selectedDay);
                                userAge = new GregorianCalendar(selectedyear,selectedMonth,selectedDay);
                                minAdultAge = new GregorianCalendar();
                                minAdultAge.add(Calendar.YEAR, -18);
                                if (month < 10){
                                    selected_date = selectedyear + "-0" + month + "-" + selectedDay;
                                }
                                else{
                                    selected_date = selectedyear + "-" + month  + "-" + selectedDay;
                                }

                                if (minAdultAge.before(userAge)){
                                    proceed = false;
                                }
                                else{
                                    proceed = true;
                                }
                            }
                        });
                // onDateChanged fires only when the user moves the picker, so confirming without a
                // change keeps the earlier selected_date, or, if none was ever chosen, takes
                // today's date from config.getYYYYMMDD().
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDOB.dismiss();
                        if (selected_date.equals("")){
                            selected_date = config.getYYYYMMDD();
                            txtDate.setText(selected_date);
                        }
                        else{
                            txtDate.setText(selected_date);
                        }
                    }
                });
            }

        });

        //TNC
        ckbTNC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (config.isNetworkAvailable(SPNew.this)){
                        GetSeasonPassTNC();
                    }else {
                        Toast.makeText(SPNew.this,Constants.NO_INTERNET_CONNECTION,Toast.LENGTH_SHORT).show();
                    }
                }
            } 
        });

        //Back Button
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (str_page.equals("SPLocations")){
                    Intent intent = new Intent(SPNew.this,SPLocations.class);
                    startActivity(intent);
                }
                else if (str_page.equals("OperatingSiteDetails")){
                    // The extras repeat the location details so OperatingSiteDetails can rebuild
                    // its view of the same location.
                    Intent intent = new Intent(SPNew.this,OperatingSiteDetails.class);
                    intent.putExtra("LocName",str_sLocName);
                    intent.putExtra("LocAddress",str_sLocAddress);
                    intent.putExtra("LocCategory",str_locCategory);
                    intent.putExtra("LocID",str_sLocID);
                    intent.putExtra("LocSeasonStatus",str_locSeasonStatus);
                    intent.putExtra("LocROGStatus",str_locROGStatus);
                    intent.putExtra("LocFBOStatus",str_locFBOStatus);
                    startActivity(intent);
                }

            }
        });

        //Submit Button
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order and only the first failure is toasted; the
                // confirmation dialog opens only when all five pass.
                if (str_sDuration.equals("0")){
                    Toast.makeText(SPNew.this, "Please select duration.", Toast.LENGTH_SHORT).show();
                }
                else if (str_sType.equals("-")){
                    Toast.makeText(SPNew.this, "Please select season type.", Toast.LENGTH_SHORT).show();
                }
                else if (str_sCompany.equals("0")){
                    Toast.makeText(SPNew.this, "Please select company.", Toast.LENGTH_SHORT).show();
                }
                else if (!ckbTNC.isChecked()){
                    Toast.makeText(SPNew.this, "Please agree to Terms & Conditions.", Toast.LENGTH_SHORT).show();
                }
                else if (selected_date.equals("")){
                    Toast.makeText(SPNew.this, "Please select commencement date.", Toast.LENGTH_SHORT).show();
                }
                else{
                    ApplyNewSeasonPass();
                }

            }
        });
        // Loading zones starts the whole chain of lists; without a connection nothing is fetched
        // and every spinner stays empty.
        if (config.isNetworkAvailable(SPNew.this)){
            new GetSeasonZone().execute();
        }else {
            Toast.makeText(SPNew.this,Constants.NO_INTERNET_CONNECTION,Toast.LENGTH_SHORT).show();
        }
    }

    //Validate secure code
    public void SecureCodeVerification(final Context context, String username){
        JSONData jsonData;
        jsonData = new JSONData(context);

        final Dialog dialogCP = new Dialog(context);
        dialogCP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCP.setContentView(R.layout.confirm_secure_code);
        dialogCP.show();
        // Not cancelable, so back and outside touches are ignored; the close icon or a successful
        // check are the only ways out.
        dialogCP.setCancelable(false);
        dialogCP.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogCP.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        otpView =  dialogCP.findViewById(R.id.otp_view);
        // Stores the code once all digits are typed; the confirm button reads the OtpView text
        // again, so this copy is overwritten before use.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override public void onOtpCompleted(String str_secure_code) {
                Log.d("onOtpCompleted=>", "secure code entered");
                SPNew.this.str_secure_code = str_secure_code;
            }
        });

        ImageView imgClose = dialogCP.findViewById(R.id.imgClose);
        Button btnConfirm = dialogCP.findViewById(R.id.btnConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCP.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                str_secure_code = otpView.getText().toString();
                if (str_secure_code.equals("")){
                    Toast.makeText(context, "Please enter the Secure Code.", Toast.LENGTH_SHORT).show();
                }

                else if (str_secure_code.length() < 6){
                    Toast.makeText(context, "Secure Code must be six characters.", Toast.LENGTH_SHORT).show();
                }

                else{
                    // Posts the username and the entered code under the keys "username" and
                    // "code"; only onSuccess is handled, so no UI change follows any other
                    // outcome.
                    jsonData.sendDataSet2("SecureCodeVerification",config.AUTH_CODE_VERIFICATION, "username", "code",username, str_secure_code,  new DataCallback() {
                        @Override
                        public void onSuccess(final JSONObject result) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // optInt gives 0 when status is missing or not a number, so
                                    // such replies take the error path.
                                    resultCode = result.optInt("status");
                                    if(resultCode == 1){
                                        dialogCP.dismiss();
                                        // The loading dialog must exist before SeasonPayment runs,
                                        // because its callback dismisses progressDialog.
                                        progressDialog = config.showLoadingDialog();
                                        SeasonPayment();
                                    }
                                    else{
                                        // The error text is taken from MESSAGE_DESC of the first
                                        // element of user_secure_code.
                                        JSONArray jArray = result.optJSONArray("user_secure_code");
                                        JSONObject jsonObject = jArray.optJSONObject(0);
                                        String str_message = jsonObject.optString("MESSAGE_DESC");
                                        Toast.makeText(context,str_message, Toast.LENGTH_SHORT).show();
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
     * Shows a read-only summary of the current choices and amounts, then hands the confirm button
     * to the secure code flow.
     */
    public void ApplyNewSeasonPass(){
        dialogConfirm = new Dialog(this);
        dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogConfirm.setContentView(R.layout.season_pass_new_confirm);
        dialogConfirm.show();
        dialogConfirm.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogConfirm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        EditText edtSeasonLoc = dialogConfirm.findViewById(R.id.edtSeasonLoc);
            edtSeasonLoc.setText(str_sLocName);

        EditText edtSeasonType = dialogConfirm.findViewById(R.id.edtSeasonType);
            edtSeasonType.setText(str_sTypeName);

        EditText edtSeasonDuration = dialogConfirm.findViewById(R.id.edtSeasonDuration);
            edtSeasonDuration.setText(str_sDurationName);

        EditText edtSeasonAmount = dialogConfirm.findViewById(R.id.edtSeasonAmount);
            // Amount shows SEASON_AMOUNT_PAYABLE and Deposit shows DEPOSIT_AMOUNT_PAYABLE from the
            // totals request, while SST shows SST_AMOUNT from the per-item request; these can come
            // from different moments if a selection changed between the two tasks.
            edtSeasonAmount.setText(str_sTtlAmt);

        EditText edtSeasonDeposit = dialogConfirm.findViewById(R.id.edtSeasonDeposit);
            edtSeasonDeposit.setText(str_ttlDepositAmt);

        EditText edtSeasonSST = dialogConfirm.findViewById(R.id.edtSeasonSST);
            edtSeasonSST.setText(str_sstAmt);

        EditText edtSeasonTotal = dialogConfirm.findViewById(R.id.edtSeasonTotal);
            // Total shows TOTAL_AMOUNT_PAYABLE, so it is empty until a real duration has been
            // chosen and its totals have arrived.
            edtSeasonTotal.setText(str_ttlAmt);

        EditText edtSeasonDate = dialogConfirm.findViewById(R.id.edtSeasonDate);
            edtSeasonDate.setText(selected_date);

        ImageView imgClose = dialogConfirm.findViewById(R.id.imgClose);
        Button btnConfirm = dialogConfirm.findViewById(R.id.btnConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirm.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Log secure code auth status
                System.out.println("getUAuthCodeStatus=="+userInfo.getUAuthCodeStatus());

                    // Status "NO" sends the user to set up a secure code, and "YES" asks for it;
                    // SeasonPayment runs once the code is verified. The confirm dialog is left
                    // open underneath.
                    if (userInfo.getUAuthCodeStatus().equals("NO")) {
                        // The status read here comes from the userInfo loaded in onCreate, so
                        // after setting up a code on that screen this button still follows the
                        // "NO" branch until the activity is created again; a status other than
                        // "NO" or "YES" does nothing.
                        startActivity(new Intent(SPNew.this, MyProfileAuthCode.class));
                    } else if (userInfo.getUAuthCodeStatus().equals("YES")) {
                        // The user's email is what is sent as the username for the check.
                        SecureCodeVerification(SPNew.this, userInfo.getUEmail());
                    }

            }
        });


    }


    // Get tnc
    public void GetSeasonPassTNC(){
        if (config.isNetworkAvailable(SPNew.this)){
            // The queue is created lazily, so repeated checks of the box reuse one queue.
            if (queue == null) queue = Volley.newRequestQueue(SPNew.this);
            // The request path is the config TNC prefix with the location id appended, sent as GET
            // with no body.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, config.SEASON_PASS_TNC + str_sLocID, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                jsonArray = response.optJSONArray("location_seasonpass_tnc");
                                // Each array element opens a separate dialog, so a reply with two
                                // entries stacks two dialogs.
                                if (jsonArray.length() > 0 ) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jObject = jsonArray.getJSONObject(i);
                                        System.out.println("GetSeasonPassTNC results=="+jObject.toString());
                                        runOnUiThread(new Runnable() {
                                            @SuppressLint("InflateParams")
                                            @Override
                                            public void run() {

                                                final Dialog dialog = new Dialog(SPNew.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.season_pass_tnc);
                                                dialog.show();
                                                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                                TextView txtSeasonTNCTitle = dialog.findViewById(R.id.txtSeasonTNCTitle);
                                                TextView txtSeasonTNCDesp = dialog.findViewById(R.id.txtSeasonTNCDesp);
                                                Button btnAgree = dialog.findViewById(R.id.btnAgree);

                                                // The body is the concatenation of eight HTML parts;
                                                // optString returns an empty string for a missing
                                                // key, so absent parts simply add nothing.
                                                Spanned str_title = Html.fromHtml(jObject.optString("STC_TITLE"));
                                                Spanned str_fullContent = Html.fromHtml(jObject.optString("STC_CONTENT_1")+
                                                        jObject.optString("STC_CONTENT_2") +
                                                        jObject.optString("STC_CONTENT_3") +
                                                        jObject.optString("STC_CONTENT_4") +
                                                        jObject.optString("STC_CONTENT_5") +
                                                        jObject.optString("STC_CONTENT_6") +
                                                        jObject.optString("STC_CONTENT_7") +
                                                        jObject.optString("STC_CONTENT_8"));
                                                txtSeasonTNCTitle.setText(str_title);
                                                txtSeasonTNCDesp.setText(str_fullContent);

                                                btnAgree.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Agreeing only closes the dialog; the checkbox is
                                                        // already checked at this point.
                                                        dialog.dismiss();
                                                    }
                                                });

                                            }
                                        });
                                    }
                                }
                                else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An empty array shows this message, but the checkbox
                                            // stays checked.
                                            Toast.makeText(SPNew.this, "Could not retrieve terms and conditions.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors are only logged; no message is shown and the checkbox
                            // is left checked.
                            System.out.println( "VehicleFunction Response Error=="+error.toString());
                        }
                    });
            queue.add(jsonObjReq);
        }else {
            Toast.makeText(SPNew.this,Constants.NO_INTERNET_CONNECTION,Toast.LENGTH_SHORT).show();
        }

    }


    // Get Season Pass Total Amount
    class GetSeasonAmountTotal extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {

            // Building Parameters
            try {
                ArrayList params = new ArrayList<>();

                jsonParser = new JSONParser(SPNew.this);
                JSONObject jObj = jsonParser.makeHttpRequest(config.SEASON_PASS_TOTAL_AMOUNT + str_member_id +"/"+
                        str_sLocID +"/"+
                        str_sZone +"/"+
                        str_sCompany +"/"+
                        str_sType +"/"+
                        str_sDuration, "GET", params);
                System.out.println("GetSeasonAmountTotal URL=="+config.SEASON_PASS_TOTAL_AMOUNT + str_member_id +"/"+
                        str_sLocID +"/"+
                        str_sZone +"/"+
                        str_sCompany +"/"+
                        str_sType +"/"+
                        str_sDuration);
                final JSONArray json = jObj.getJSONArray("season_amount_payable");
                if (json.length() > 0 ) {
                    for (int i = 0; i < json.length(); i++) {
                        final JSONObject finalJObject = json.getJSONObject(i);
                        System.out.println("GetSeasonAmountTotal results=="+finalJObject.toString()+" length=="+finalJObject.length());
                        // The inner loop repeats the same four reads once per key of the element,
                        // which gives the same result as one read; across the array the last
                        // element's values are the ones kept.
                        for (int x = 0; x < finalJObject.length(); x++){
                            str_sTtlAmt = finalJObject.getString("SEASON_AMOUNT_PAYABLE");
                            str_ttlDepositAmt = finalJObject.getString("DEPOSIT_AMOUNT_PAYABLE");
                            str_ttlAmt = finalJObject.getString("TOTAL_AMOUNT_PAYABLE");
                            // str_commencementDate is stored from the reply, but the date sent
                            // with the payment is selected_date.
                            str_commencementDate = finalJObject.getString("COMMENCEMENT_DATE");

                        }
                    }

                        // Text views may only be changed on the UI thread, while doInBackground
                        // runs on a worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtSAmt.setText(str_sTtlAmt);
                                txtSDeposit.setText(str_ttlDepositAmt);
                                txtTtlAmt.setText(str_ttlAmt);
                            }
                        });

                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(String msg) {

        }
    }

    // Get Season Pass Duration
    class GetSeasonDuration extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {

            // Building Parameters
            try {
                ArrayList params = new ArrayList<>();

                jsonParser = new JSONParser(SPNew.this);
                JSONObject jObj = jsonParser.makeHttpRequest(config.SEASON_PASS_DURATION_LIST + str_sLocID, "GET", params);
                System.out.println("GetSeasonDuration URL=="+config.SEASON_PASS_DURATION_LIST + str_sLocID);
                final JSONArray json = jObj.getJSONArray("durations");
                    // A fresh list is built on each run, so the adapter never mixes durations from
                    // an earlier selection.
                    seasonDurationMdls = new ArrayList<SeasonDurationMdl>();
                    seasonDurationMdls.clear();
                     if (json.length() > 0 ) {
                            for (int i = 0; i < json.length(); i++) {
                                final JSONObject finalJObject = json.getJSONObject(i);
                                System.out.println("GetSeasonDuration results=="+finalJObject.toString()+" length=="+finalJObject.length());
                                for (int x = 0; x < finalJObject.length(); x++){
                                    seasonDurationMdl = new SeasonDurationMdl(
                                    finalJObject.getString("DISPLAY_VALUE"),
                                    finalJObject.getString("RETURN_VALUE"));
                                }
                                seasonDurationMdls.add(seasonDurationMdl);
                        }

                        // The adapter is created on the worker thread but attached on the UI
                        // thread, where the spinner lives.
                        seasonDurationAdp = new SeasonDurationAdp (SPNew.this,seasonDurationMdls);
                        runOnUiThread(new Runnable() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {
                                spinSDuration.setAdapter(seasonDurationAdp);

                                spinSDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                        //Selected duration
                                        seasonDurationMdl = seasonDurationMdls.get(position);
                                        str_sDuration = seasonDurationMdl.getdID();
                                        str_sDurationName = seasonDurationMdl.getdName();
                                        // The placeholder entry re-fetches the per-item amount and
                                        // deposit, which does not touch txtTtlAmt, so an earlier
                                        // total stays on screen.
                                        if (str_sDuration.equals("0")) {
                                            Toast.makeText(SPNew.this, "Please select duration.", Toast.LENGTH_SHORT).show();
                                            new GetSeasonAmount().execute();
                                        }
                                        else{
                                            //Get Amount
                                            if (config.isNetworkAvailable(SPNew.this)){
                                                // A real duration fetches the totals, which
                                                // overwrite the amount and deposit text with the
                                                // payable figures.
                                                new GetSeasonAmountTotal().execute();
                                            }
                                            else{
                                                Toast.makeText(SPNew.this,"No internet connection.",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        });

                    }
                     else{
                         // An empty list removes the duration adapter and blanks all three amount
                         // fields, so Submit then sees whatever duration id was chosen before.
                         runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 spinSDuration.setAdapter(null);
                                 txtSAmt.setText("");
                                 txtSDeposit.setText("");
                                 txtTtlAmt.setText("");
                             }
                         });
                     }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(String msg) {

        }
    }

    // Get Season Pass Amount
    class GetSeasonAmount extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {

            // Building Parameters
            try {
                ArrayList params = new ArrayList<>();

                jsonParser = new JSONParser(SPNew.this);
                JSONObject jObj = jsonParser.makeHttpRequest(config.SEASON_PASS_AMOUNT + str_member_id +"/"+
                        str_sLocID +"/"+
                        str_sZone +"/"+
                        str_sCompany +"/"+
                        str_sType, "GET", params);

                // optJSONArray returns null when the key is missing; the resulting exception on
                // length() is caught below and only printed.
                final JSONArray json = jObj.optJSONArray("seasoninfo");
                if (json.length() > 0 ) {
                    for (int i = 0; i < json.length(); i++) {
                        final JSONObject finalJObject = json.optJSONObject(i);
                        System.out.println("GetSeasonAmount results=="+finalJObject.toString()+" length=="+finalJObject.length());
                        for (int x = 0; x < finalJObject.length(); x++){

                            // The field updates are posted to the UI thread and the display
                            // runnable is posted after them; the main thread runs posted work in
                            // order, so the display sees the last element's values.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    str_sAmt = finalJObject.optString("SEASON_AMOUNT");
                                    str_sstAmt = finalJObject.optString("SST_AMOUNT");
                                    str_depositAmt = finalJObject.optString("DEPOSIT_AMOUNT");
                                    str_depositSSTAmt = finalJObject.optString("DEPOSIT_SST_AMOUNT");
                                }
                            });

                        }
                    }

                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            // Shows each amount with its SST in brackets, for example "100.00
                            // (6.00 )" for SEASON_AMOUNT 100.00 and SST_AMOUNT 6.00.
                            txtSAmt.setText(str_sAmt + " (" + str_sstAmt + " )");
                            txtSDeposit.setText(str_depositAmt + " (" + str_depositSSTAmt + " )");
                        }
                    });

                }
                else{
                    // An empty reply blanks the amount, deposit and total fields.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                txtSAmt.setText("");
                                txtSDeposit.setText("");
                                txtTtlAmt.setText("");
                        }
                    });
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(String msg) {

        }
    }

    // Get Season Pass Company
    class GetSeasonCompany extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {
            // Building Parameters
            try {
                ArrayList params = new ArrayList<>();

                jsonParser = new JSONParser(SPNew.this);
                // The path is the config company prefix followed by "location/zone".
                JSONObject jObj = jsonParser.makeHttpRequest(config.SEASON_PASS_COMPANY_LIST + str_sLocID +"/"+ str_sZone, "GET", params);
                final JSONArray json = jObj.optJSONArray("companies");
                    seasonCompanyMdls = new ArrayList<SeasonCompanyMdl>();
                    seasonCompanyMdls.clear();
                    if (json.length() > 0 ) {
                            for (int i = 0; i < json.length(); i++) {
                                final JSONObject finalJObject = json.optJSONObject(i);
                                System.out.println("GetSeasonCompany results=="+finalJObject.toString()+" length=="+finalJObject.length());
                                for (int x = 0; x < finalJObject.length(); x++){
                                    seasonCompanyMdl = new SeasonCompanyMdl(
                                            finalJObject.optString("ORG_NAME"),
                                            finalJObject.optString("ORG_ID")
                                    );
                                }
                                seasonCompanyMdls.add(seasonCompanyMdl);
                            }

                        seasonCompanyAdp = new SeasonCompanyAdp(SPNew.this,seasonCompanyMdls);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                spinSCompany.setAdapter(seasonCompanyAdp);

                                spinSCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        //Selected Company
                                        seasonCompanyMdl = seasonCompanyMdls.get(position);
                                        str_sCompany = seasonCompanyMdl.getcID();
                                        System.out.println("Season type id="+str_sCompany);
                                        str_sCompanyName = seasonCompanyMdl.getcName();
                                        // The placeholder company only shows a hint; amounts and
                                        // durations from an earlier company stay on screen.
                                        if (str_sCompany.equals("0")) {
                                            Toast.makeText(SPNew.this, "Please select company.", Toast.LENGTH_SHORT).show();
                                        }
                                        else{
                                            if (config.isNetworkAvailable(SPNew.this)){
                                                // Both tasks use AsyncTask.execute, which runs tasks
                                                // one at a time on a shared background thread, so
                                                // the amount request finishes before the duration
                                                // list is fetched.
                                                new GetSeasonAmount().execute();
                                                new GetSeasonDuration().execute();
                                            }
                                            else{
                                                Toast.makeText(SPNew.this,"No internet connection.",Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        // Losing the selection resets the company to the "0" value
                                        // that Submit rejects.
                                        str_sCompany = "0";
                                    }
                                });
                            }
                        });

                    }

                     else{
                         // An empty list clears the company and duration spinners and the amount
                         // and total text; the deposit text is left as it was.
                         runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 spinSCompany.setAdapter(null);
                                 spinSDuration.setAdapter(null);
                                 txtSAmt.setText("");
                                 txtTtlAmt.setText("");
                             }
                         });
                     }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(String msg) {

        }
    }

    // Get Season Pass Type
    class GetSeasonType extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {

            // Building Parameters
            try {
                ArrayList params = new ArrayList<>();

                jsonParser = new JSONParser(SPNew.this);
                // The path is the config type prefix followed by "location/zone", the same shape
                // as the company request.
                JSONObject jObj = jsonParser.makeHttpRequest(config.SEASON_PASS_TYPE_LIST + str_sLocID +"/"+ str_sZone, "GET", params);
                System.out.println("GetSeasonType URL=="+config.SEASON_PASS_TYPE_LIST + str_sLocID +"/"+ str_sZone);
                final JSONArray json = jObj.getJSONArray("season_types");
                System.out.println("GetSeasonType jsonarray==" + json);
                    seasonTypeMdls = new ArrayList<SeasonTypeMdl>();
                    seasonTypeMdls.clear();
                    if (json.length() > 0 ) {
                            for (int i = 0; i < json.length(); i++) {
                                final JSONObject finalJObject = json.getJSONObject(i);
                                for (int x = 0; x < finalJObject.length(); x++){
                                    seasonTypeMdl = new SeasonTypeMdl(
                                            finalJObject.getString("DISPLAY_VALUE"),
                                            finalJObject.getString("RETURN_VALUE"));
                                }
                                seasonTypeMdls.add(seasonTypeMdl);
                            }

                        seasonTypeAdp = new SeasonTypeAdp(SPNew.this,seasonTypeMdls);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                spinSType.setAdapter(seasonTypeAdp);

                                spinSType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                        //Selected type
                                        seasonTypeMdl = seasonTypeMdls.get(position);
                                        str_sType = seasonTypeMdl.getTypeID();
                                        str_sTypeName = seasonTypeMdl.getTypeName();
                                        // The "-" placeholder moves the company and duration
                                        // spinners back to their first entries without fetching
                                        // anything.
                                        if (str_sType.equals("-")) {
                                            Toast.makeText(SPNew.this, "Please select season pass type.", Toast.LENGTH_SHORT).show();
                                            spinSCompany.setSelection(0);
                                            spinSDuration.setSelection(0);
                                        }else{
                                            if (config.isNetworkAvailable(SPNew.this)){
                                                new GetSeasonCompany().execute();
                                            }else {
                                                Toast.makeText(SPNew.this,"No internet connection.",Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        // Losing the selection sets the type to "0", which is not
                                        // the "-" placeholder Submit checks for.
                                        str_sType = "0";
                                    }
                                });
                            }
                        });

                    }else{
                         runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 // An empty list clears every downstream spinner and all three
                                 // amount fields.
                                 spinSType.setAdapter(null);
                                 spinSCompany.setAdapter(null);
                                 spinSDuration.setAdapter(null);
                                 txtSAmt.setText("");
                                 txtSDeposit.setText("");
                                 txtTtlAmt.setText("");
                             }
                         });
                     }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(String msg) {

        }
    }

    //Get Zone Season Pass
    class GetSeasonZone extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {

            // Building Parameters
            try {
                ArrayList params = new ArrayList<>();

                jsonParser = new JSONParser(SPNew.this);
                // The path is the config zone prefix with the location id appended.
                JSONObject jObj = jsonParser.makeHttpRequest(config.SEASON_PASS_ZONE_LIST + str_sLocID, "GET", params);
                final JSONArray json = jObj.getJSONArray("season_zones");
                    seasonZoneMdls = new ArrayList<SeasonZoneMdl>();
                    seasonZoneMdls.clear();
                    if (json.length() > 0 ) {
                            for (int i = 0; i < json.length(); i++) {
                                final JSONObject finalJObject = json.getJSONObject(i);
                                System.out.println("GetSeasonZone results=="+finalJObject.toString()+" length=="+finalJObject.length());
                                for (int x = 0; x < finalJObject.length(); x++){
                                    seasonZoneMdl = new SeasonZoneMdl(
                                            finalJObject.getString("ZONE_NAME"),
                                            finalJObject.getString("ZONE_ID"));
                                }
                                    seasonZoneMdls.add(seasonZoneMdl);
                            }

                        seasonZoneAdp = new SeasonZoneAdp(SPNew.this,seasonZoneMdls);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                spinSZone.setAdapter(seasonZoneAdp);

                                spinSZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                        //Selected zone
                                        seasonZoneMdl = seasonZoneMdls.get(position);
                                        str_sZone = seasonZoneMdl.getZoneID();
                                        str_sZoneName = seasonZoneMdl.getZoneName();
                                        // The "0" placeholder moves the type, company and duration
                                        // spinners back to their first entries without fetching
                                        // anything.
                                        if (str_sZone.equals("0")) {
                                            Toast.makeText(SPNew.this, "Please select season pass zone.", Toast.LENGTH_SHORT).show();
                                            spinSType.setSelection(0);
                                            spinSCompany.setSelection(0);
                                            spinSDuration.setSelection(0);
                                        }else{
                                            if (config.isNetworkAvailable(SPNew.this)){
                                                // A real zone starts the type request, which in turn
                                                // drives the rest of the chain through its own
                                                // listener.
                                                new GetSeasonType().execute();
                                            }else{
                                                Toast.makeText(SPNew.this,"No internet connection.",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        str_sZone = "0";
                                    }
                                });
                            }
                        });
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(String msg) {

        }

    }

    //Season Pass Payment
    public void SeasonPayment(){
            jsonArray = new JSONArray();
            jsonData=new JSONData(SPNew.this);

            // Keys and values pair by position: member_id with the member id, loc_id with the
            // location, zone_id, org_id with the company, season_type, duration, commencement_date
            // with selected_date, and the token key with str_token.
            jsonData.sendDataSet8("SeasonPayment", config.SEASON_PASS_PAYMENT, "member_id", "loc_id", "zone_id", "org_id",
                    "season_type", "duration","commencement_date", Constants.TOKEN_ID,
                    str_member_id, str_sLocID, str_sZone,str_sCompany, str_sType,str_sDuration,selected_date, str_token,
                    new DataCallback() {
                        @Override
                        public void onSuccess(final JSONObject result) {

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // status is compared as the string "1"; only then is the
                                    // landing page started, and this activity is not finished
                                    // either way.
                                    if (result.optString("status").equals("1")){
                                        Intent intent = new Intent(SPNew.this,SPLandingPage.class);
                                        startActivity(intent);
                                    }
                                    // Dismisses the loading dialog opened by
                                    // SecureCodeVerification; the server's MESSAGE_DESC from
                                    // apply_season_pass is then shown whether the payment
                                    // succeeded or not.
                                    progressDialog.dismiss();
                                    JSONArray jArray = result.optJSONArray("apply_season_pass");
                                    JSONObject jsonObject = jArray.optJSONObject(0);
                                    String str_message = jsonObject.optString("MESSAGE_DESC");
                                    Toast.makeText(SPNew.this,str_message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
    }

    /**
     * Stops the Volley queue used by the terms fetch; the AsyncTasks are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * super is not called, so pressing back never closes this activity by itself; it opens the
     * screen named by Page, and any other Page value makes back do nothing.
     */
    @Override
    public void onBackPressed() {
        if (str_page.equals("SPLocations")){
            Intent intent = new Intent(SPNew.this,SPLocations.class);
            startActivity(intent);
        }
        else if (str_page.equals("OperatingSiteDetails")){
           Intent intent = new Intent(SPNew.this,OperatingSiteDetails.class);
            intent.putExtra("LocName",str_sLocName);
            intent.putExtra("LocAddress",str_sLocAddress);
            intent.putExtra("LocCategory",str_locCategory);
            intent.putExtra("LocID",str_sLocID);
            intent.putExtra("LocSeasonStatus",str_locSeasonStatus);
            intent.putExtra("LocROGStatus",str_locROGStatus);
            intent.putExtra("LocFBOStatus",str_locFBOStatus);
            startActivity(intent);
        }
    }

}
