/*
 * Shows the logged-in member's profile screen. It fills the name, QP ID, phone, email, balance and
 * points from the user record stored in the local database, then asks the member-details API for
 * fresh data and writes it back into that database. onCreate copies the stored record into the
 * str_ fields, and the later logout, refresh and password-change requests reuse those fields, so
 * onCreate must run before any of them. Every click except the profile picture goes through one
 * onClick switch. A password change runs from the dialog to ChangePassword, then a logout request,
 * then the Login screen.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mukesh.OtpView;
import com.readystatesoftware.viewbadger.BadgeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;

/**
 * Serves as the click listener for the back button, the logout button and the six menu rows. The
 * profile picture uses its own anonymous listener instead.
 */
public class MyProfile extends Activity implements View.OnClickListener {

    Config config = null;
    JSONParser jsonParser = null;
    UserDBHelper userDBHelper = null;
    /**
     * After onCreate this holds the record read from UserDBHelper. ChangePassword later takes the
     * token from it, so it must be filled before that request is built.
     */
    UserInfo userInfo = null;
    /**
     * Stays null unless GetUserDetails found a network and created a queue. onDestroy checks for
     * null for that reason.
     */
    RequestQueue requestQueue = null;

    /**
     * The member fields are a snapshot of the stored user taken in onCreate. GetUserDetails writes
     * new values only to the database, so the screen keeps the values read at creation. The three
     * password fields are filled by the dialog's save handler and read later by ChangePassword.
     */
    String str_member_id="", str_name="", str_nick_name="", str_email="", str_phone="", str_id_no="", str_id_type="", str_qp_id="",
            str_bal="", str_point="", str_pPic="", str_qp_segment="", str_old_pass="", str_new_pass="", str_new_pass_confirm="",
            BOUNDARY = "s2retfgsGSRFsERFGHfgdfgw734yhFHW567TYHSrf4yarg",
            MULTIPART_FORMDATA = "multipart/form-data;boundary=" + BOUNDARY;

    TextView txtName, txtBalance, txtPageTitle, txtQPID, txtPoint, txtPhoneNo, txtEmail;
    Button btnBack, btnLogOut, btnProfile, btnEmployment;
    ImageView imgProfile, imgAuthCode;
    RelativeLayout relHeader;
    LinearLayout layUProfile, layUAddress, layUCompany, layAuthCode, layUChangePassword, layUEmergencyContact;
    OtpView otpView;
    /**
     * Attached to imgAuthCode, so the count appears over the auth-code icon.
     */
    BadgeView badge = null;

    /**
     * This activity runs on UI thread. This Activity is for QwikPay member profile.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.my_profile);

        config = new Config(this);
        jsonParser = new JSONParser(MyProfile.this);
        userDBHelper = new UserDBHelper(MyProfile.this);
        // This first UserInfo instance is replaced on the next line by the record from the
        // database, and every str_ value is read from that record.
        userInfo = new UserInfo(this);
        userInfo = userDBHelper.retrieveUserInfo();
        str_member_id = userInfo.getUID();
        str_name = userInfo.getUName();
        str_nick_name = userInfo.getUNickName();
        str_email = userInfo.getUEmail();
        str_phone = userInfo.getUPhoneNo();
        str_qp_id = userInfo.getUQPID();
        str_id_type = userInfo.getUIDType();
        str_bal = userInfo.getUTopUpAmtBal();
        str_point = userInfo.getUPointBal();
        str_qp_segment = userInfo.getUQPSegment();

        // Header page title
        txtPageTitle = (TextView)findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.mp_title);

        // Display basic qwikpay member details
        txtName = (TextView)findViewById(R.id.txtName);
        txtName.setText(str_name);
        txtQPID = (TextView)findViewById(R.id.txtQPID);
        txtQPID.setText(str_qp_id);
        txtPhoneNo = (TextView)findViewById(R.id.txtPhoneNo);
        txtPhoneNo.setText(str_phone);
        txtEmail = (TextView)findViewById(R.id.txtEmail);
        txtEmail.setText(str_email);
        txtBalance = (TextView)findViewById(R.id.txtBalance);
        // The stored balance string is shown with a currency prefix, for example "12.50" becomes
        // "RM 12.50". Points read, for example, "30 points earned".
        txtBalance.setText("RM "+str_bal);
        txtPoint = (TextView)findViewById(R.id.txtPoint);
        txtPoint.setText(str_point+" points earned");

        imgProfile = findViewById(R.id.imgProfile);
        imgAuthCode = findViewById(R.id.imgAuthCode);
        relHeader = findViewById(R.id.relHeader);

        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnLogOut = (Button)findViewById(R.id.btnLogout);
        btnLogOut.setOnClickListener(this);
        layUProfile = (LinearLayout)findViewById(R.id.layUProfile);
        layUProfile.setOnClickListener(this);
        layUAddress = (LinearLayout)findViewById(R.id.layUAddress);
        layUAddress.setOnClickListener(this);
        layUCompany = (LinearLayout)findViewById(R.id.layUCompany);
        layUCompany.setOnClickListener(this);
        layAuthCode = (LinearLayout)findViewById(R.id.layAuthCode);
        layAuthCode.setOnClickListener(this);
        layUChangePassword = (LinearLayout)findViewById(R.id.layUChangePassword);
        layUChangePassword.setOnClickListener(this);
        layUEmergencyContact = (LinearLayout)findViewById(R.id.layUEmergencyContact);
        layUEmergencyContact.setOnClickListener(this);

        // Display badge on the auth icon if status is not activated
        badge = new BadgeView(this,imgAuthCode);
        // A status of exactly "NO" shows a badge with the text "1". Any other value leaves the
        // badge hidden.
        if (userInfo.getUAuthCodeStatus().equals("NO")) {
            badge.setText("1");
            badge.show();
        }
        // Starts the asynchronous refresh once the views are set up. Its result only updates the
        // local database, not these views.
        GetUserDetails();

        // Load logged member's profile picture
        Glide.with(this)
            .load(config.GET_PROFILE_PIC+str_member_id)
            .addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // When the picture can't be loaded, the upload icon is shown as the view's
                    // background. Returning false lets Glide finish its normal failure handling
                    // instead of treating the event as consumed.
                    imgProfile.setBackgroundResource(R.drawable.icon_profile_upload);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the loaded drawable into imgProfile itself.
                    return false;
                }
            })
            .into(imgProfile);
        // A tap on the picture doesn't upload anything. It only opens a dialog telling the member
        // to upload the picture through the member portal.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog d = new AlertDialog.Builder(MyProfile.this)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(R.drawable.help_center_about)
                    .setMessage(Html.fromHtml("Please login to <a href='https://members.memberportal.example/v21/'>QwikPay Member Portal</a> to upload your profile picture."))
                    .create();
                // The message TextView exists only after show(), so the link handling is attached
                // on the next line. Without LinkMovementMethod the anchor from Html.fromHtml would
                // show but not respond to taps.
                d.show();
                ((TextView)d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        // Hands the header layout to Config, which applies its header styling after all views are
        // bound.
        config.changeToPernamaHeader(relHeader);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnfromGalleryIntent) {
        super.onActivityResult(requestCode, resultCode, returnfromGalleryIntent);

        // Only request code 200 with RESULT_OK reacts. It opens the system image picker on
        // external media and asks for the result under request code 2.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent,2);
        }
    }

    /**
     * Resolves a content Uri to a file path in two queries. The first takes column 0 of the first
     * row as a document id. The second looks up that id in the MediaStore images table and returns
     * its DATA column.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri,
                null ,
                null,
                null,
                null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        // Keeps only the text after the last colon, so "image:1234" becomes "1234". With no colon,
        // lastIndexOf gives -1, the substring starts at 0 and the whole string is kept.
        document_id = document_id.substring(document_id.lastIndexOf(":")+1);
        cursor.close();

        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media._ID + " = ? ",
                new String[]{document_id},
                null);
        cursor.moveToFirst();
        // DATA is looked up by column name, since the column's position in the MediaStore result
        // isn't fixed.
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    /**
     * This method is to retrieve member details via API request.
     */
    public void GetUserDetails() {
        // Without a network no request is made. A toast is shown instead, and requestQueue stays
        // null.
        if (config.isNetworkAvailable(MyProfile.this)) {
            // A new queue is made on each call and kept in the field, so onDestroy can stop it.
            requestQueue = Volley.newRequestQueue(MyProfile.this);

            // A GET to the member-details endpoint with the member id appended and no request
            // body. The response arrives later on the listener below.
            JsonObjectRequest requestLogin = new JsonObjectRequest(Request.Method.GET, config.GET_MEMBER_DETAILS+str_member_id, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // getJSONArray throws JSONException if "member_detail" is missing. The
                            // catch below only prints the stack trace, so the member sees nothing.
                            JSONArray jsonArray = jsonObject.getJSONArray("member_detail");
                            if (jsonArray.length() > 0) {
                                // Each element is written to the database with the "Update"
                                // action. optString gives an empty string for a missing key, so
                                // absent fields reach UserDBHelper as "". The arguments are
                                // positional and must stay in the helper's parameter order.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json_Param_List = jsonArray.getJSONObject(i);

                                    userDBHelper.UserInfo("Update",
                                        json_Param_List.optString("MEMBER_ID"),
                                        json_Param_List.optString("MEMBER_NAME"),
                                        json_Param_List.optString("MEMBER_NICKNAME"),
                                        json_Param_List.optString("MEMBER_ID_NO"),
                                        json_Param_List.optString("MEMBER_ID_TYPE"),
                                        json_Param_List.optString("MEMBER_QP_ID"),
                                        json_Param_List.optString("MEMBER_QP_SEGMENT_CODE"),
                                        json_Param_List.optString("MEMBER_REGISTRATION_DATE"),
                                        json_Param_List.optString("MEMBER_REG_PHONE_VERSION"),
                                        json_Param_List.optString("CORR_ADDRESS_COUNTRY"),
                                        json_Param_List.optString("MEMBER_MOBILE_PHONE"),
                                        json_Param_List.optString("MEMBER_PERSONAL_EMAIL"),
                                        json_Param_List.optString("MEMBER_OLD_ICNO"),
                                        json_Param_List.optString("MEMBER_DOB"),
                                        json_Param_List.optString("MEMBER_GENDER"),
                                        json_Param_List.optString("MEMBER_RACE"),
                                        json_Param_List.optString("MEMBER_MARITAL_STATUS"),
                                        json_Param_List.optString("MEMBER_OCCUPATION"),
                                        json_Param_List.optString("COMPANY_NAME"),
                                        json_Param_List.optString("COMPANY_ADDRESS_LINE_1"),
                                        json_Param_List.optString("COMPANY_ADDRESS_LINE_2"),
                                        json_Param_List.optString("COMPANY_ADDRESS_LINE_3"),
                                        json_Param_List.optString("COMPANY_ADDRESS_CITY"),
                                        json_Param_List.optString("COMPANY_ADDRESS_STATE"),
                                        json_Param_List.optString("COMPANY_ADDRESS_POSTCODE"),
                                        json_Param_List.optString("MEMBER_COMP_TEL_1"),
                                        json_Param_List.optString("MEMBER_PREFERRED_LANG"),
                                        json_Param_List.optString("MEMBER_PREFERRED_COMM_CHANNEL"),
                                        json_Param_List.optString("MEMBER_EDUCATION_LEVEL"),
                                        json_Param_List.optString("MEMBER_GET_TO_KNOW_US"),
                                        json_Param_List.optString("MEMBER_HOBBIES"),
                                        json_Param_List.optString("RECEIVE_FUTURE_PROMO"),
                                        json_Param_List.optString("MEMBER_ACTIVE"),
                                        json_Param_List.optString("MEMBER_ACCOUNT_STATUS"),
                                        json_Param_List.optString("TOPUP_AMOUNT_TOTAL"),
                                        json_Param_List.optString("TOPUP_AMOUNT_USED"),
                                        json_Param_List.optString("TOPUP_AMOUNT_BAL"),
                                        json_Param_List.optString("MP_TOTAL_POINT_COLLECTED"),
                                        json_Param_List.optString("MP_TOTAL_POINT_REDEEMED"),
                                        json_Param_List.optString("MP_BALANCE_POINT"),
                                        json_Param_List.optString("MEMBER_COMP_EMAIL"),
                                        json_Param_List.optString("MEMBER_COMP_WEBSITE"),
                                        json_Param_List.optString("CORR_ADDRESS_LINE_1"),
                                        json_Param_List.optString("CORR_ADDRESS_CITY"),
                                        json_Param_List.optString("CORR_ADDRESS_POSTCODE"),
                                        json_Param_List.optString("MEMBER_COMP_TEL_2"),
                                        json_Param_List.optString("PARKING_STATUS"),
                                        json_Param_List.optString("MEMBER_QR_CODE"),
                                        json_Param_List.optString("CORR_ADDRESS_LINE_2"),
                                        json_Param_List.optString("CORR_ADDRESS_LINE_3"),
                                        json_Param_List.optString("CORR_ADDRESS_LINE_4"),
                                        json_Param_List.optString("COMPANY_ADDRESS_LINE_4"),
                                        json_Param_List.optString("CORR_ADDRESS_STATE"),
                                        json_Param_List.optString("COMPANY_ADDRESS_STATE"),
                                        json_Param_List.optString("COMPANY_ADDRESS_COUNTRY"),
                                        json_Param_List.optString("EMERGENCY_CONTACT_NAME"),
                                        json_Param_List.optString("EMERGENCY_CONTACT_EMAIL"),
                                        json_Param_List.optString("EMERGENCY_CONTACT_TELEPHONE"),
                                        json_Param_List.optString("EMERGENCY_CONTACT_RELATIONSHIP"),
                                        json_Param_List.optString("EMERGENCY_CONTACT_ADDRESS"),
                                        json_Param_List.optString("MEMBER_SERBA_STAFF"),
                                        json_Param_List.optString("TOKEN_ID"),
                                        json_Param_List.optString("MEMBER_SECURE_CODE_ACTIVE")
                                    );
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                            else {
                                // An empty member_detail array writes nothing and only shows a
                                // short toast.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MyProfile.this, "No member details.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors are only printed to standard output. No message is
                    // shown to the member.
                    System.out.println("Login Response Error==" + error.toString());
                }
            });
            // Adding the request to the queue starts it asynchronously, so GetUserDetails returns
            // before any response arrives.
            requestQueue.add(requestLogin);
        }
        else {
            Toast.makeText(MyProfile.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This listener is to check which view is clicked.
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. An id with no case does nothing.
        switch (view.getId()) {
            case R.id.btnBack:
                // Back starts LandingPage as a new activity rather than finishing this one, the
                // same as onBackPressed below.
                Intent intent = new Intent(MyProfile.this,LandingPage.class);
                startActivity(intent);
                break;
            case R.id.btnLogout:
                // The cache and the stored user are cleared before the logout request is sent. The
                // request still carries the username because str_email was copied in onCreate.
                config.deleteCache(this);
                userDBHelper.deleteUserInfo();
                // Post API to inform backend that this user have been logged out.
                JSONData jsonData = new JSONData(this);
                // The logout request runs asynchronously. The jump to Login below doesn't wait for
                // it, so its toast may appear over the login screen.
                jsonData.sendDataSet("Logout", config.LOGOUT_URL, "username", str_email, new DataCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only status "1" shows a message: the MESSAGE_DESC of the first
                                // member_logout entry. Any other status is silent.
                                if (result.optString("status").equals("1")) {
                                    Toast.makeText(MyProfile.this,
                                        result.optJSONArray("member_logout").optJSONObject(0).optString("MESSAGE_DESC"),
                                        Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                intent = new Intent(MyProfile.this, Login.class);
                // NEW_TASK together with CLEAR_TASK empties the task, so pressing back on Login
                // can't return to this profile.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            // Each profile row opens its own screen on top of this one. Only the change-password
            // row stays on this screen.
            case R.id.layUProfile:
                intent = new Intent(MyProfile.this,MyProfileUpdateView.class);
                startActivity(intent);
                break;
            case R.id.layUAddress:
                intent = new Intent(MyProfile.this,MyProfileAddressView.class);
                startActivity(intent);
                break;
            case R.id.layUCompany:
                intent = new Intent(MyProfile.this,MyProfileCompanyView.class);
                startActivity(intent);
                break;
            case R.id.layAuthCode:
                intent = new Intent(MyProfile.this,MyProfileAuthCode.class);
                startActivity(intent);
                break;
            case R.id.layUChangePassword:
                // Opens a dialog on top of this screen instead of starting a new activity.
                showChangePasswordDialog();
                break;
            case R.id.layUEmergencyContact:
                intent = new Intent(MyProfile.this,EmergencyContact.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * This method shows a dialog for entering new and old passwords.
     */
    public void showChangePasswordDialog() {
        // A title-less dialog that the next lines stretch to fill the screen in both directions.
        final Dialog dialogCP = new Dialog(this);
        dialogCP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCP.setContentView(R.layout.change_password_dialog);
        dialogCP.show();
        // The animation style and the full-screen size are applied to the dialog's window after
        // show().
        dialogCP.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogCP.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imgClose = dialogCP.findViewById(R.id.imgClose);
        Button btnSave = (Button)dialogCP.findViewById(R.id.btnSave);
        final EditText edtOldPass = (EditText)dialogCP.findViewById(R.id.edtOldPass);
        final EditText edtNewPass = (EditText)dialogCP.findViewById(R.id.edtNewPass);
        final EditText edtNewPassConfirm = (EditText)dialogCP.findViewById(R.id.edtNewPassConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCP.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are trimmed, so input made only of spaces counts as empty in the
                // check below.
                str_old_pass = edtOldPass.getText().toString().trim();
                str_new_pass = edtNewPass.getText().toString().trim();
                str_new_pass_confirm = edtNewPassConfirm.getText().toString().trim();

                // Only checks that none of the three fields is empty. When one is, a toast appears
                // and the dialog stays open.
                if (str_old_pass.equals("") || str_new_pass.equals("") || str_new_pass_confirm.equals("")) {
                    Toast.makeText(MyProfile.this, Constants.ENTER_REQUIRED_FIELDS, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The dialog is closed before the request. ChangePassword reads the three
                    // password fields filled just above.
                    dialogCP.dismiss();
                    ChangePassword();
                }
            }
        });
    }

    /**
     * This method is to change member password via API request.
     */
    public void ChangePassword() {
        JSONArray jArrayUploadImage = new JSONArray();
        // Names and values pair up by position: member_id with str_member_id, username with
        // str_email, old_password, new_password and new_password_confirm with the matching fields,
        // and the TOKEN_ID key with the stored token.
        JSONData jsonData = new JSONData(MyProfile.this);
        // Parameter names first, followed by their values in the same order
        jsonData.sendDataSet6("ChangePassword", config.CHANGE_PASSWORD_URL,
            "member_id", "username", "old_password", "new_password", "new_password_confirm", Constants.TOKEN_ID,
            str_member_id, str_email, str_old_pass, str_new_pass, str_new_pass_confirm, userInfo.getUToken(),
            new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                // Status "1" means the server accepted the change. The app then logs out on the
                // server and sends the member to Login.
                if (result.optString("status").equals("1")) {
                    // Post API to inform backend that this user have been logged out.
                    JSONData jsonData = new JSONData(MyProfile.this);
                    // The local user record is deleted only when this logout reply has status "1".
                    // Otherwise it stays in the database.
                    jsonData.sendDataSet("Logout", config.LOGOUT_URL, "username", str_email, new DataCallback() {
                        @Override
                        public void onSuccess(final JSONObject object) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The check runs inside runOnUiThread because the toast below
                                    // must be shown on the main thread.
                                    if (object.optString("status").equals("1")) {
                                        // Delete user from local database
                                        userDBHelper.deleteUserInfo();
                                        Toast.makeText(MyProfile.this,
                                            object.optJSONArray("member_logout").optJSONObject(0).optString("MESSAGE_DESC"),
                                            Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    // Redirect to login page
                    startActivity(new Intent(MyProfile.this, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                // This runs for every response, success or not, so the server's
                // member_password_change message is shown to the user when present.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // optJSONArray returns null when the key is absent, so no toast appears
                        // then. Otherwise the first entry's MESSAGE_DESC is shown, whether or not
                        // the change succeeded.
                        JSONArray jArrPassChange = result.optJSONArray("member_password_change");
                        if (jArrPassChange != null) {
                            Toast.makeText(MyProfile.this, jArrPassChange.optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A queue exists only if GetUserDetails ran with a network. Stopping it halts its
        // dispatchers, so requests still pending are not processed after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't call super, so this activity isn't finished. A new LandingPage is started
        // on top of it.
        Intent intent = new Intent(MyProfile.this,LandingPage.class);
        startActivity(intent);
    }
}
