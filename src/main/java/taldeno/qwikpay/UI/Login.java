/*
 * Runs the app's sign-in and sign-up screen: a tab pair switches between a login form and a
 * registration form, and each submit sends its fields to a server endpoint through JSONData and
 * handles the JSON reply on the UI thread. A successful login stores the member id in the local
 * user table through UserDBHelper and opens LandingPage. A "logged in elsewhere" reply instead
 * offers a remote logout, which relaunches this screen with the email prefilled. Registration
 * needs a terms dialog to be accepted and can carry a member type picked from a server code list.
 * In the background, a fused location client reverse-geocodes the device position into
 * str_location, which goes out with the registration.
 */
package taldeno.qwikpay.UI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.RequestQueue;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.MemberTypeAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.MemberTypeMdl;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

/**
 * Acts as the single click listener for the buttons and images wired in onCreate. Buttons inside
 * dialogs get their own anonymous listeners, so onClick only ever sees views from the main layout.
 */
public class Login extends Activity implements OnClickListener
{
    /**
     * Both of these are TextViews styled as tabs. Their colours and backgrounds are swapped in
     * onClick to show which form is visible.
     */
    TextView btnRegister, btnLogin;

    Button btnForgotPassword, btnSignIn, btnSignUp, btnCancel, btnOK;

    ImageView imgClose, imgContactUs;

    CheckBox ckbTerms;

    /**
     * edtRegEmail belongs to the forgot-password dialog and is looked up again each time that
     * dialog is built. Before the first build it is null.
     */
    EditText edtRegEmail, edtEmailIN, edtPasswordIN;

    EditText edtFName, edtLName, edtNName, edtEmail, edtPhno, edtConfirmPassword, edtRecoveryEmail, edtMemberType;

    RelativeLayout relSignIn, relSignUp;

    /**
     * dialogMemberType is rebuilt on every tap of the member type field. The list item and Yes/No
     * handlers in populateMemberType dismiss whichever instance is current.
     */
    Dialog dialogForgotPass, dialogRegSuccess, dialogMemberType, dialogTNC;

    ListView listMemberType;

    Config config = null;

    JSONParser jsonParser = null;

    UserInfo userInfo = null;

    UserDBHelper userDBHelper = null;

    /**
     * ShowTNC, AuthenticateMember, populateMemberType and RegisterNewUser all share this one
     * array, and each of them replaces it. Its contents are only meaningful inside the callback
     * that last assigned it.
     */
    JSONArray jsonArray = null;

    JSONData jsonData = null;

    /**
     * These are the first three entries of the terms reply, set only when that reply has more than
     * two entries.
     */
    JSONObject tncFirst = null, tncSecond = null, tncThird = null;

    /**
     * Holds the most recently tapped member type row. The Yes handler of the confirmation alert
     * reads this field when pressed, not the row captured at tap time.
     */
    TwoValueMdl twoValueMdl = null;

    MemberTypeAdp memberTypeAdp = null;

    ArrayList<MemberTypeMdl> memberTypeMdls = null;

    /**
     * str_email is shared by both forms. Sign-in fills it from edtEmailIN and sign-up overwrites
     * it with the registration email. The logout request and the relaunch extra in
     * showLogoutDialog use whichever value was set last.
     */
    String str_email = "", str_pass = "", str_reg_email = "", str_member_id = "";

    /**
     * str_member_type stays "" until a member type is chosen in the picker dialog, so a
     * registration without a pick sends an empty reg_type.
     */
    String str_fName = "", str_lName = "", str_nName = "", str_recovery_email = "", str_phno = "", str_confirm_pass = "",
            str_member_type = "";

    /**
     * str_imei actually holds the Settings.Secure ANDROID_ID, not a hardware IMEI. str_location
     * stays "" until a geocode succeeds.
     */
    String str_phone_version = "", str_imei = "", str_location = "";

    LocationRequest mLocationRequest;
    LocationSettingsRequest mLocationSettingsRequest;
    LocationCallback mLocationCallback;

    String mLastUpdateTime, str_lat = "", str_lon = "";

    Location mCurrentLocation;
    FusedLocationProviderClient mFusedLocationClient, mFusedLocationProviderClient;
    SettingsClient mSettingsClient;
    /**
     * This is a boxed Boolean. It stays null when initLoc never runs, becomes false at the start
     * of initLoc, and becomes true once fine-location permission is granted.
     */
    Boolean mRequestingLocationUpdates;
    List<Location> mCurrentLocations;

    RequestQueue requestQueue = null;

    /**
     * The location request asks for a fix roughly every 90 seconds (90000 ms). It accepts fixes no
     * more often than every 9 seconds (9000 ms).
     */
    final long UPDATE_INTERVAL_IN_MILLISECONDS = 90000;
    final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 9000;
    /**
     * This request code ties the location-settings resolution dialog started in
     * startLocationUpdates to the check in onActivityResult.
     */
    final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * The helpers must be constructed before the user table is cleared and before any listener can
     * fire, because every request method below uses config and jsonParser-backed helpers.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        config = new Config(this);
        jsonParser = new JSONParser(this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);

        // Wipes any stored member row whenever the login screen is created. After this, a row
        // exists again only once a STATUS "1" login inserts one.
        userDBHelper.deleteUserInfo();

        // The OS release string is sent later as reg_phone_version, with "/A" appended in
        // RegisterNewUser.
        str_phone_version = android.os.Build.VERSION.RELEASE;
        str_imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        relSignIn = (RelativeLayout) findViewById(R.id.relSignIn);
        relSignUp = (RelativeLayout) findViewById(R.id.relSignUp);

        imgContactUs = (ImageView) findViewById(R.id.imgContactUs);
        imgContactUs.setOnClickListener(this);

        btnForgotPassword = (Button) findViewById(R.id.btnForgotPassword);
        btnForgotPassword.setOnClickListener(this);

        btnLogin = (TextView) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        btnRegister = (TextView) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(this);

        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(this);

        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(this);

        ckbTerms = (CheckBox) findViewById(R.id.ckbTerms);

        edtFName = (EditText) findViewById(R.id.edtFullName);
        edtLName = (EditText) findViewById(R.id.edtLastName);
        edtNName = (EditText) findViewById(R.id.edtNickName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPhno = (EditText) findViewById(R.id.edtPhoneNo);
        edtMemberType = (EditText) findViewById(R.id.edtMemberType);
        edtRecoveryEmail = (EditText) findViewById(R.id.edtRecoveryEmail);

        edtEmailIN = (EditText) findViewById(R.id.edtEmailIN);
        edtPasswordIN = (EditText) findViewById(R.id.edtPasswordIN);

        // showLogoutDialog puts the "email" extra on its relaunch intent, so the new instance
        // opens with the sign-in email already typed in.
        String emailExtra = getIntent().getStringExtra("email");
        if (emailExtra != null)
        {
            edtEmailIN.setText(emailExtra);
        }

        ckbTerms.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap would otherwise toggle the box. Forcing it back to unchecked means the box
                // can only become checked through the Agree button in the terms dialog.
                ckbTerms.setChecked(false);
                ShowTNC();
            }
        });

        edtMemberType.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // A new dialog is built on every tap, and populateMemberType is called again, so
                // the list is refetched each time the picker opens.
                dialogMemberType = new Dialog(Login.this);
                dialogMemberType.requestWindowFeature(1);
                dialogMemberType.setCancelable(true);
                dialogMemberType.setContentView(R.layout.member_type_dialog);
                dialogMemberType.show();
                dialogMemberType.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogMemberType.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);

                imgClose = (ImageView) dialogMemberType.findViewById(R.id.imgClose);
                listMemberType = (ListView) dialogMemberType.findViewById(R.id.listMemberType);

                imgClose.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        dialogMemberType.dismiss();
                    }
                });

                // populateMemberType replaces this list straight away, so this assignment only
                // resets the field before the fetch.
                memberTypeMdls = new ArrayList<MemberTypeMdl>();
                memberTypeMdls.clear();

                populateMemberType();
            }
        });

        // Location tracking is set up only when config reports the services as usable. Otherwise
        // the location fields stay empty and mRequestingLocationUpdates stays null.
        if (config.servicesOK())
        {
            initLoc();
        }
    }

    /**
     * Fetches the terms text and shows it in a dialog whose Agree button is the only path that
     * sets ckbTerms to checked.
     */
    public void ShowTNC()
    {
        jsonArray = new JSONArray();
        jsonData = new JSONData(this);
        // The URL is config.SEASON_PASS_TNC with "161" appended. The callback arrives off the UI
        // thread, so all view work is posted through runOnUiThread.
        jsonData.fetchData(config.SEASON_PASS_TNC + "161", "ShowTNC", 0, new DataCallback()
        {
            @Override
            public void onSuccess(final JSONObject result)
            {
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Only a top-level "status" of "1" is treated as success. Any other value
                        // shows the MESSAGE_DESC of the first array entry as a toast.
                        if (result.optString("status").equals("1"))
                        {
                            jsonArray = result.optJSONArray("location_seasonpass_tnc");

                            // At least three entries are needed, since the dialog reads indexes 0,
                            // 1 and 2. A reply with 0–2 entries shows the "Could not get" toast
                            // instead.
                            if (jsonArray.length() > 2)
                            {
                                tncFirst = jsonArray.optJSONObject(0);
                                tncSecond = jsonArray.optJSONObject(1);
                                tncThird = jsonArray.optJSONObject(2);

                                final Dialog dialog = new Dialog(Login.this);
                                dialog.requestWindowFeature(1);
                                dialog.setContentView(R.layout.qp_tnc);
                                dialog.show();
                                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT);

                                TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTNCTitle);

                                TextView txtDesp1 = (TextView) dialog.findViewById(R.id.txtTNCDesp1);
                                TextView txtDesp2 = (TextView) dialog.findViewById(R.id.txtTNCDesp2);
                                TextView txtDesp3 = (TextView) dialog.findViewById(R.id.txtTNCDesp3);
                                Button btnOK = (Button) dialog.findViewById(R.id.btnAgree);

                                // Only the first entry supplies the title. Each description joins
                                // STC_CONTENT_1 through STC_CONTENT_8 of one entry before
                                // Html.fromHtml renders it, and optString returns "" for any
                                // missing key.
                                Spanned t = Html.fromHtml(tncFirst.optString("STC_TITLE"));
                                Spanned d1 = Html.fromHtml(tncFirst.optString("STC_CONTENT_1") + tncFirst.optString("STC_CONTENT_2") + tncFirst.optString("STC_CONTENT_3") + tncFirst.optString("STC_CONTENT_4") + tncFirst.optString("STC_CONTENT_5") + tncFirst.optString("STC_CONTENT_6") + tncFirst.optString("STC_CONTENT_7") + tncFirst.optString("STC_CONTENT_8"));
                                Spanned d2 = Html.fromHtml(tncSecond.optString("STC_CONTENT_1") + tncSecond.optString("STC_CONTENT_2") + tncSecond.optString("STC_CONTENT_3") + tncSecond.optString("STC_CONTENT_4") + tncSecond.optString("STC_CONTENT_5") + tncSecond.optString("STC_CONTENT_6") + tncSecond.optString("STC_CONTENT_7") + tncSecond.optString("STC_CONTENT_8"));
                                Spanned d3 = Html.fromHtml(tncThird.optString("STC_CONTENT_1") + tncThird.optString("STC_CONTENT_2") + tncThird.optString("STC_CONTENT_3") + tncThird.optString("STC_CONTENT_4") + tncThird.optString("STC_CONTENT_5") + tncThird.optString("STC_CONTENT_6") + tncThird.optString("STC_CONTENT_7") + tncThird.optString("STC_CONTENT_8"));
                                txtTitle.setText(t);
                                txtDesp1.setText(d1);
                                txtDesp2.setText(d2);
                                txtDesp3.setText(d3);

                                // Agreeing checks the box and closes the dialog. Closing the
                                // dialog any other way leaves the box unchecked, which blocks
                                // sign-up.
                                btnOK.setOnClickListener(new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View arg0)
                                    {
                                        ckbTerms.setChecked(true);
                                        dialog.dismiss();
                                    }
                                });
                            } else
                            {
                                Toast.makeText(Login.this, "Could not get Terms & Conditions.", Toast.LENGTH_SHORT).show();
                            }
                        } else
                        {
                            Toast.makeText(Login.this, result.optJSONArray("location_seasonpass_tnc").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // This switch dispatches on the view id of the main-layout controls registered in
        // onCreate. Ids not listed fall through to default and do nothing.
        switch (v.getId())
        {
            case R.id.btnForgotPassword:
                // The forgot-password dialog is built fresh on each click, and edtRegEmail, btnOK
                // and imgClose are re-bound to the new instance.
                dialogForgotPass = new Dialog(Login.this);
                dialogForgotPass.requestWindowFeature(1);
                dialogForgotPass.setContentView(R.layout.forgot_password_dialog);
                dialogForgotPass.show();
                dialogForgotPass.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogForgotPass.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);

                imgClose = (ImageView) dialogForgotPass.findViewById(R.id.imgClose);
                edtRegEmail = (EditText) dialogForgotPass.findViewById(R.id.edtRegEmail);
                btnOK = (Button) dialogForgotPass.findViewById(R.id.btnOK);

                imgClose.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        dialogForgotPass.dismiss();
                    }
                });

                btnOK.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        str_reg_email = edtRegEmail.getText().toString().trim();

                        // The email is trimmed first, so input made only of spaces counts as empty
                        // and the dialog stays open.
                        if (str_reg_email.equals(""))
                        {
                            Toast.makeText(Login.this, Constants.ENTER_EMAIL, Toast.LENGTH_SHORT).show();
                        } else
                        {
                            // The dialog is dismissed before the request goes out. The server's
                            // reply is then shown only as a toast from RequestPassword.
                            dialogForgotPass.dismiss();
                            RequestPassword();
                        }
                    }
                });
                break;
            case R.id.btnLogin:
                // Selects the sign-in tab by giving btnLogin the filled style and btnRegister the
                // outline style. It then shows relSignIn and hides relSignUp.
                btnLogin.setTextColor(Color.parseColor("#ffffff"));
                btnLogin.setBackgroundResource(R.drawable.border_login);

                btnRegister.setTextColor(Color.parseColor("#09924c"));
                btnRegister.setBackgroundResource(R.drawable.border_login_white);
                relSignIn.setVisibility(View.VISIBLE);
                relSignUp.setVisibility(View.GONE);
                break;
            case R.id.btnRegister:
                // This mirrors the btnLogin case: btnRegister takes the filled style, btnLogin the
                // outline style, and the sign-up form is shown.
                btnLogin.setTextColor(Color.parseColor("#09924c"));
                btnRegister.setBackgroundResource(R.drawable.border_login);

                btnRegister.setTextColor(Color.parseColor("#ffffff"));
                btnLogin.setBackgroundResource(R.drawable.border_login_white);
                relSignIn.setVisibility(View.GONE);
                relSignUp.setVisibility(View.VISIBLE);
                break;
            case R.id.btnSignIn:
                str_email = edtEmailIN.getText().toString().trim();
                str_pass = edtPasswordIN.getText().toString().trim();

                // Both fields are trimmed before the check. The password is trimmed too, so
                // leading or trailing spaces are never sent to the server.
                if (str_email.equals("") || str_pass.equals(""))
                {
                    Toast.makeText(Login.this, Constants.ENTER_REQUIRED_FIELDS, Toast.LENGTH_SHORT).show();
                } else
                {
                    // The request is made only when config reports a connection. Otherwise a toast
                    // is shown and nothing is sent.
                    if (config.isNetworkAvailable(Login.this))
                    {
                        AuthenticateMember();
                    } else
                    {
                        Toast.makeText(Login.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnSignUp:
                // The last name, nickname and recovery email are optional. Only the first name,
                // email and phone number are checked for emptiness.
                str_fName = edtFName.getText().toString().trim();
                str_lName = edtLName.getText().toString().trim();
                str_nName = edtNName.getText().toString().trim();
                str_email = edtEmail.getText().toString().trim();
                str_phno = edtPhno.getText().toString().trim();
                str_recovery_email = edtRecoveryEmail.getText().toString().trim();

                // Field checks come before the terms check. A form with an empty phone number and
                // an unchecked box therefore reports only the missing details.
                if (str_fName.equals("") || str_email.equals("") || str_phno.equals(""))
                {
                    Toast.makeText(Login.this, "Enter required details.", Toast.LENGTH_SHORT).show();
                } else if (!ckbTerms.isChecked())
                {
                    Toast.makeText(Login.this, "Please check the terms and conditions.", Toast.LENGTH_SHORT).show();
                } else
                {
                    AlertDialog.Builder builder = null;

                    // On API 21 and up the alert uses the Material alert theme. Older devices get
                    // the default builder theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        builder = new AlertDialog.Builder(Login.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else
                    {
                        builder = new AlertDialog.Builder(Login.this);
                    }

                    // Registration starts only from this alert's OK button. Dismissing the alert
                    // any other way sends nothing.
                    builder.setTitle("Info!").setMessage("Please make sure your email ( " + str_email + " ) is correct since we will communicate with you via email.").setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            RegisterNewUser();
                        }
                    }).setIcon(R.drawable.help_center_about).show();
                }
                break;
            case R.id.imgContactUs:
                // Opens the contact page in whatever app handles ACTION_VIEW for that URI, usually
                // a browser.
                Uri uri = Uri.parse("https://contact.example/index.php/contact/");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
                break;
            default:
                break;
        }
    }

    /**
     * Posts str_reg_email under the key "email". It shows the first MESSAGE_DESC of
     * "member_password_resetted" whatever status the server returns.
     */
    public void RequestPassword()
    {
        JSONData jsonData = new JSONData(this);
        jsonData.sendDataSet("RequestPassword", config.FORGOT_PASSWORD_URL, "email", str_reg_email, new DataCallback()
        {
            @Override
            public void onSuccess(final JSONObject result)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(Login.this, result.optJSONArray("member_password_resetted").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Posts str_email and str_pass as "username" and "password". The reply's first
     * "user_authentication" entry decides the outcome through its STATUS field.
     */
    public void AuthenticateMember()
    {
        JSONData jsonData = new JSONData(this);
        jsonData.sendDataSet2("AuthenticateMember", config.LOGIN_URL, "username", "password", str_email, str_pass, new DataCallback()
        {
            @Override
            public void onSuccess(final JSONObject result)
            {
                try
                {
                    // A reply without "user_authentication" throws here, on the callback thread.
                    // It is only printed, so the user sees no message.
                    jsonArray = result.getJSONArray("user_authentication");
                    System.out.println("AuthenticateMember==" + jsonArray.toString());
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // The MESSAGE_DESC toast is shown before STATUS is examined, so it
                                // appears for every status. For STATUS "0" it is shown a second
                                // time below.
                                Toast.makeText(Login.this, jsonArray.getJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();

                                // STATUS "1" means the login succeeded: the member id is stored
                                // locally before moving on.
                                if (result.getJSONArray("user_authentication").getJSONObject(0).getString("STATUS").equals("1"))
                                {
                                    str_member_id = result.getJSONArray("user_authentication").getJSONObject(0)
                                            .getString("LOGIN_MEMBER_ID");

                                    // An insert row is written with LOGIN_MEMBER_ID as the second
                                    // argument, blank strings for the rest, and "NO" as the last
                                    // value. The returned id is checked below.
                                    long id = userDBHelper.UserInfo("Insert", str_member_id, "",
                                            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                                            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                                            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                                            "", "", "", "NO");

                                    System.out.println("UserDBHelper id==" + str_member_id);

                                    // A return of 0 is treated as a failed save. The table is
                                    // cleared again and the user is asked to retry instead of
                                    // being sent to LandingPage.
                                    if (id != 0)
                                    {
                                        Intent i = new Intent(Login.this, LandingPage.class);
                                        startActivity(i);
                                    } else
                                    {
                                        userDBHelper.deleteUserInfo();
                                        Toast.makeText(Login.this, "Could not save details, please try to login again.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (result.getJSONArray("user_authentication").getJSONObject(0).getString("STATUS")
                                        .equals("2"))
                                {
                                    // STATUS "2" opens the logout dialog, passing the server's
                                    // MESSAGE_DESC as its text.
                                    showLogoutDialog(result.getJSONArray("user_authentication").getJSONObject(0).getString(
                                            "MESSAGE_DESC"));
                                } else if (result.getJSONArray("user_authentication").getJSONObject(0).getString("STATUS")
                                        .equals("0"))
                                {
                                    Toast.makeText(
                                            Login.this,
                                            result.getJSONArray("user_authentication").getJSONObject(0).getString(
                                                    "MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e1)
                            {
                                // A missing STATUS or MESSAGE_DESC throws inside the UI runnable.
                                // It is only printed here, so no further dialog or navigation
                                // happens.
                                e1.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a full-screen dialog whose button sends a logout request for str_email. On success the
     * login screen is relaunched with that email prefilled.
     */
    public void showLogoutDialog(String desp)
    {
        final Dialog dialog = new Dialog(Login.this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.logout_active_login);
        dialog.show();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        TextView txtDesp = (TextView) dialog.findViewById(R.id.txtDesp);
        Button btnOK = (Button) dialog.findViewById(R.id.btnLogout);

        // An empty desp leaves txtDesp with whatever text the layout defines.
        if (!desp.equals(""))
        {
            txtDesp.setText(desp);
        }

        btnOK.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                JSONData jsonData = new JSONData(Login.this);
                // The logout is keyed on str_email, the value from the most recent sign-in or
                // sign-up submit, not on what is in edtEmailIN now.
                jsonData.sendDataSet("Logout", config.LOGOUT_URL, "username", str_email, new DataCallback()
                {
                    @Override
                    public void onSuccess(final JSONObject result)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // On status "1", a new Login is started carrying the "email"
                                // extra, and this instance's field is also set. This dialog is not
                                // dismissed here.
                                if (result.optString("status").equals("1"))
                                {
                                    Toast.makeText(Login.this, result.optJSONArray("member_logout").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(Login.this, Login.class).putExtra("email", str_email));
                                    edtEmailIN.setText(str_email);
                                } else
                                {
                                    Toast.makeText(Login.this, "Could not log out. Please contact customer support.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Fetches the member type code list and binds it to listMemberType. It must run after the
     * picker dialog has set listMemberType, as the edtMemberType listener does.
     */
    public void populateMemberType()
    {
        jsonArray = new JSONArray();
        memberTypeMdls = new ArrayList<>();
        memberTypeMdls.clear();

        // The URL is config.SYSTEM_CODES_V2 with "QP_SEGMENT" appended. Each row is read from
        // "codes_view" using COD_CODE as the return value and COD_NAME as the display value.
        new JSONData(this).fetchDataCodex(config.SYSTEM_CODES_V2 + "QP_SEGMENT", "COD_CODE", "COD_NAME", "codes_view", new DataCallbackCodex()
        {

            // A failed fetch is ignored, so the picker dialog stays open with an empty list.
            @Override
            public void onFailure(String errorCodex)
            {

            }

            @Override
            public void onSuccess(final ArrayList<TwoValueMdl> twoValueMdls)
            {
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // A new adapter is built from the fetched rows each time, replacing any
                        // earlier one on the list.
                        memberTypeAdp = new MemberTypeAdp(Login.this, twoValueMdls);
                        listMemberType.setAdapter(memberTypeAdp);

                        listMemberType.setOnItemClickListener(new OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
                            {
                                // pos indexes twoValueMdls directly, so the adapter must show the
                                // rows in list order.
                                twoValueMdl = twoValueMdls.get(pos);
                                String selectedType = twoValueMdl.getReturnValue();

                                // "PNP" needs a Yes in a confirmation alert before it is applied.
                                // "QP" is applied at once. Any other return value does nothing and
                                // leaves the picker open.
                                if (selectedType.equals("PNP"))
                                {
                                    AlertDialog.Builder builder = null;

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    {
                                        builder = new AlertDialog.Builder(Login.this, android.R.style.Theme_Material_Dialog_Alert);
                                    } else
                                    {
                                        builder = new AlertDialog.Builder(Login.this);
                                    }

                                    builder.setTitle("Member Type").setMessage("Adakah anda pasti anda pengguna Pernama?").setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // Either button dismisses the picker, but only Yes
                                            // stores the choice. str_member_type gets the return
                                            // value, and the field shows the display value.
                                            dialogMemberType.dismiss();
                                            str_member_type = twoValueMdl.getReturnValue();
                                            edtMemberType.setText(twoValueMdl.getDisplayValue());
                                        }
                                    }).setNegativeButton("No", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialogMemberType.dismiss();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                } else if (selectedType.equals("QP"))
                                {
                                    str_member_type = twoValueMdl.getReturnValue();
                                    dialogMemberType.dismiss();
                                    edtMemberType.setText(twoValueMdl.getDisplayValue());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Posts ten registration fields to config.REGISTER_URL and reacts to the top-level "status":
     * "1" shows a success dialog, "0" shows the server's message, and any other value does
     * nothing.
     */
    public void RegisterNewUser()
    {
        jsonArray = new JSONArray();
        JSONData jsonData = new JSONData(this);
        // The keys and values are matched by position, so reg_first_name takes str_fName, and so
        // on. The OS version gets "/A" appended. str_location is whatever the location code has
        // resolved by now, possibly "".
        jsonData.sendDataSet10("RegisterNewUser", config.REGISTER_URL, "reg_first_name", "reg_last_name", "reg_nickname", "reg_email", "reg_mobile_phone", "reg_phone_version", "reg_phone_imei", "reg_location", "reg_recovery_email", "reg_type", str_fName, str_lName, str_nName, str_email, str_phno, str_phone_version + "/A", str_imei, str_location, str_recovery_email, str_member_type, new DataCallback()
        {
            @Override
            public void onSuccess(final JSONObject result)
            {
                // This runs on the callback thread. Only the toast and the dialog are posted to
                // the UI thread, while jsonArray is assigned here directly.
                if (result.optString("status").equals("1"))
                {
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            Toast.makeText(Login.this, result.optJSONArray("new_member_registration").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    });

                    jsonArray = result.optJSONArray("new_member_registration");

                    // The success dialog is shown only when "new_member_registration" has at least
                    // one entry, in addition to the toast already posted.
                    if (jsonArray.length() > 0)
                    {
                        runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                System.out.println("RegisterNewUser Results==" + result.toString());
                                dialogRegSuccess = new Dialog(Login.this);
                                dialogRegSuccess.requestWindowFeature(1);
                                // The dialog is not cancellable, so the only ways out are btnClose
                                // and btnDone.
                                dialogRegSuccess.setCancelable(false);
                                dialogRegSuccess.setContentView(R.layout.register_success_dialog);
                                dialogRegSuccess.show();
                                dialogRegSuccess.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                dialogRegSuccess.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.MATCH_PARENT);

                                Button btnClose = (Button) dialogRegSuccess.findViewById(R.id.btnClose);
                                Button btnDone = (Button) dialogRegSuccess.findViewById(R.id.btnDone);
                                TextView txtNote1 = (TextView) dialogRegSuccess.findViewById(R.id.txtNote1);
                                TextView txtNote2 = (TextView) dialogRegSuccess.findViewById(R.id.txtNote2);
                                TextView txtNote3 = (TextView) dialogRegSuccess.findViewById(R.id.txtNote3);

                                txtNote1.setText("Dear Member,\n\nPlease be informed that an email together with your login credentials has been sent to your registered email ("
                                        + str_email + "). Please access to your email to get the details.");
                                txtNote2.setText("If you didn't see email in 'Inbox', please check inside 'Spam' or 'JunkMail' folder.");
                                txtNote3.setText("You are required to change the password upon successful login.");

                                // Both buttons do the same thing: dismiss the dialog and start a
                                // fresh Login without an email extra.
                                btnClose.setOnClickListener(new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View arg0)
                                    {
                                        dialogRegSuccess.dismiss();
                                        startActivity(new Intent(Login.this, Login.class));
                                    }
                                });

                                btnDone.setOnClickListener(new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View arg0)
                                    {
                                        dialogRegSuccess.dismiss();
                                        startActivity(new Intent(Login.this, Login.class));
                                    }
                                });
                            }
                        });
                    }

                } else if (result.optString("status").equals("0"))
                {
                    // Status "0" reports the server's first MESSAGE_DESC as a toast and leaves the
                    // form filled in for another try.
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            Toast.makeText(Login.this, result.optJSONArray("new_member_registration").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    // ++++++++++++++++++++ G M S L O C A T I O N
    // +++++++++++++++++++++++++++++++++++++
    @SuppressLint("MissingPermission")
    private void getLastLocation()
    {
        try
        {
            // get location info
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            Task<Location> locationTask = mFusedLocationProviderClient.getLastLocation();

            locationTask.addOnSuccessListener(new OnSuccessListener<Location>()
            {
                public void onSuccess(Location location)
                {
                    if (location == null)
                    {
                        Log.i("Huawei Loc=", "getLastLocation onSuccess location is null");
                        return;
                    }
                    Log.i("Huawei Loc=", "getLastLocation onSuccess location[Longitude,Latitude]:" + location.getLongitude() + "," + location.getLatitude());

                    Geocoder geocoder = new Geocoder(Login.this, Locale.getDefault());

                    try
                    {
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                        if (addresses != null && addresses.size() != 0)
                        {
                            String address = addresses.get(0).getAddressLine(0);

                            str_location = address + " /H";

                            System.out.println("Huawei Loc= User location huawei==" + str_location + " /H");
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            locationTask.addOnFailureListener(new OnFailureListener()
            {
                public void onFailure(Exception e)
                {
                    Log.e("Huawei Loc=", "getLastLocation onFailure:" + e.getMessage());
                }
            });
        }
        catch (Exception e)
        {
            Log.e("Huawei Loc=", "getLastLocation exception:" + e.getMessage());
        }
    }

    /**
     * Builds the fused location client, the settings client, the update callback and the request.
     * It then asks for fine-location permission through Dexter, and updates start only once that
     * permission is granted.
     */
    public void initLoc()
    {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Each batch of fixes is stored in mCurrentLocation (the last fix) and mCurrentLocations
        // (all fixes). Geocoding then happens on a new thread, because Geocoder.getFromLocation
        // blocks on I/O.
        mLocationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(LocationResult locationResult)
            {
                super.onLocationResult(locationResult);

                mCurrentLocation = locationResult.getLastLocation();
                mCurrentLocations = locationResult.getLocations();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Geocoder geocoder = new Geocoder(Login.this, Locale.getDefault());

                        try
                        {
                            // Only one address is requested. The first address line becomes
                            // str_location with " /G" appended.
                            List<Address> addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(),
                                    mCurrentLocation.getLongitude(), 1);

                            if (addresses != null && addresses.size() != 0)
                            {
                                String address = addresses.get(0).getAddressLine(0);

                                // The coordinates are taken from the first fix of the batch, while
                                // the address above comes from mCurrentLocation. With more than
                                // one fix in a batch, the two can differ.
                                str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                                str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                                str_location = address + " /G";

                                System.out.println("User location==" + str_location);
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        // This runs on the same background thread, so updateLocationUI's geocoding
                        // does not block the UI here.
                        updateLocationUI();
                    }
                }).start();
            }
        };

        // Set false before the permission check, so onStart does not start updates until
        // permission is granted.
        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // Requests high-accuracy fixes. Together with the two intervals, this request is both
        // checked against the device settings and used for the updates themselves.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request wraps the same location request, so startLocationUpdates checks
        // exactly the settings those updates need.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        Dexter.withActivity(this).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener()
                {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response)
                    {
                        // Got the permission and pick-up the location.
                        mRequestingLocationUpdates = true;
                        // The flag is set first so that later onStart calls restart updates after
                        // onStop has removed them.
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response)
                    {
                        // On denial nothing is started, so str_location stays "" for registration.
                        response.isPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token)
                    {
                        // Remember to invoke this method when the custom rationale is closed
                        // or just by default if request permission without
                        // custom rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Checks the device location settings against mLocationSettingsRequest before asking for
     * updates. The listeners are bound to this activity, so they are dropped if it stops first.
     */
    private void startLocationUpdates()
    {
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>()
                {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse)
                    {
                        Log.i("", "All location settings are satisfied.");

                        // Updates are delivered on the looper of the calling thread. mLocationCallback
                        // does its geocoding on a thread of its own.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

                        // Geocodes any fix already held, so str_location can be filled before the
                        // first new callback arrives.
                        updateLocationUI();
                    }
                }).addOnFailureListener(this, new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                // The failure is cast to ApiException without a type check, and its status code
                // picks between the two handled cases.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode)
                {
                    // The user has to change the settings outside the app, so a long toast is
                    // shown and no retry is scheduled.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be "
                                + "fixed here. Fix in Settings.";
                        Log.e("", errorMessage);

                        Toast.makeText(Login.this, errorMessage, Toast.LENGTH_LONG).show();
                        break;
                    // The resolvable case opens the system dialog. Its result reaches
                    // onActivityResult with REQUEST_CHECK_SETTINGS, which restarts updates on
                    // RESULT_OK.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("",
                                "Location settings are not satisfied. Attempting to upgrade " + "location settings ");
                        try
                        {
                            // Show the dialog by calling startResolutionForResult().
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(Login.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie)
                        {
                            Log.i("", "PendingIntent unable to execute request.");
                        }
                        break;
                }
                // Runs for every failure, so a previously stored fix still gets geocoded even when
                // the settings are not met.
                updateLocationUI();
            }
        });
    }

    /**
     * Reverse-geocodes the best fix held so far into str_lat, str_lon and str_location. It prefers
     * mCurrentLocation and falls back to the first fix in mCurrentLocations. It does nothing when
     * neither is set.
     */
    private void updateLocationUI()
    {

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        // Whichever fix supplies the address, the coordinates always come from mCurrentLocations
        // index 0, so this branch expects mCurrentLocations to be set too.
        if (mCurrentLocation != null)
        {
            try
            {
                List<Address> addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(),
                        mCurrentLocation.getLongitude(), 1);

                if (addresses != null && addresses.size() != 0)
                {
                    String address = addresses.get(0).getAddressLine(0);

                    str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                    str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                    str_location = address + " /G";

                    System.out.println("User location==" + str_location);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        } else
        {
            // Fallback used when mCurrentLocation is null but a batch list exists. Both the
            // address and the coordinates then come from the first fix.
            if (mCurrentLocations != null)
            {
                try
                {
                    List<Address> addresses = geocoder.getFromLocation(mCurrentLocations.get(0).getLatitude(),
                            mCurrentLocations.get(0).getLongitude(), 1);

                    if (addresses != null && addresses.size() != 0)
                    {
                        String address = addresses.get(0).getAddressLine(0);

                        str_lat = String.valueOf(mCurrentLocations.get(0).getLatitude());
                        str_lon = String.valueOf(mCurrentLocations.get(0).getLongitude());
                        str_location = address + " /G";

                        System.out.println("User location==" + str_location);
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Boolean.TRUE.equals keeps a null flag (initLoc never run) from being unboxed. Updates
        // restart only after permission has been granted.
        if (Boolean.TRUE.equals(mRequestingLocationUpdates))
        {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStop()
    {
        // Both can be null when initLoc never ran. Removing updates here pairs with the restart in
        // onStart, so no fixes arrive while the screen is hidden.
        if (mFusedLocationClient != null && mLocationCallback != null)
        {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts updates only when the settings dialog from startLocationUpdates returns
        // RESULT_OK. A cancelled dialog leaves location unresolved.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK)
        {
            startLocationUpdates();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back sends the user to the home screen rather than finishing this activity. super is not
        // called, so the login screen stays in its task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
