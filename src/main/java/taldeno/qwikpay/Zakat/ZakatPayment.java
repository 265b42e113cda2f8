/*
 * Collects a zakat contribution from the user and submits it to the server. onCreate binds the
 * views and starts six lookups that fill the selectors. Each selector's listener copies the chosen
 * code or name into the str_ fields. For fitrah, the listeners also compute the amount as rate
 * times dependents. Pay validates the form and shows a confirmation dialog; confirming either
 * sends the user to set up an auth code or opens the secure-code dialog. A verified code leads to
 * PayZakat, which posts every str_ field with the user's token and shows a receipt. The str_
 * fields, the jsonArray/jsonObject scratch fields and one RequestQueue are shared by all of these
 * steps.
 */
package taldeno.qwikpay.Zakat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.TwoValueAdp;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.TwoValueMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MyProfileAuthCode;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.DataCallbackCodex;
import taldeno.qwikpay.Util.JSONData;

/**
 * Responses and callbacks that touch views, dialogs or toasts are wrapped in runOnUiThread before
 * they change the UI.
 */
public class ZakatPayment extends Activity{

    LinearLayout layFitrah;
    RelativeLayout cardCategory, relHeader;
    TextView txtCategory, txtPageTitle;
    /**
     * spinMemberType is filled from the ZAKAT_CONTRIBUTION_OWNER code group, so it chooses who the
     * payment is for (own or other). spinCategory, spinIDType, spinZakatType, spinFitrahRate and
     * spinDependent hold the other five lookups.
     */
    Spinner spinMemberType, spinCategory, spinIDType, spinZakatType, spinFitrahRate, spinDependent;
    ImageView imgZakatOrg;
    OtpView otpView;
    /**
     * Holds the confirmation dialog built by the Pay button and later the receipt dialog built in
     * PayZakat. SecureCodeVerification dismisses it on a verified code, so the Pay button must
     * have created it first.
     */
    Dialog dialogPayment;
    EditText edtFullName, edtPhno, edtID, edtAmount;
    Button btnPay, btnBack;
    /**
     * Supplies the endpoint URLs, the network check, the loading dialog and the header styling
     * used throughout.
     */
    Config config = null;
    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    /**
     * Created lazily by the first populate method that finds a network. It is then reused by the
     * later lookups and stopped in onDestroy.
     */
    RequestQueue requestQueue = null;
    /**
     * Scratch holders that each lookup response and PayZakat overwrite. Nothing keeps a value in
     * them between calls.
     */
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    /**
     * Created in SecureCodeVerification just before PayZakat is called, and dismissed at the end
     * of PayZakat's callback.
     */
    ProgressDialog progressDialog;

    /**
     * Each lookup uses a model list, an adapter and a last-built item. Index 0 of every list built
     * here is a placeholder whose return value is "0", so the spinner position is also the list
     * index.
     */
    TwoValueMdl zPaymentForMdl = null;
    TwoValueAdp zPaymentForAdp = null;
    ArrayList<TwoValueMdl> zPaymentForMdls = null;

    TwoValueMdl zMemberCategoryMdl = null;
    TwoValueAdp zMemberCategoryAdp = null;
    ArrayList<TwoValueMdl> zMemberCategoryMdls = null;

    TwoValueMdl zIDTypeMdl = null;
    TwoValueAdp zIDTypeAdp = null;
    ArrayList<TwoValueMdl> zIDTypeMdls = null;

    TwoValueMdl zCodeMdl = null;
    TwoValueAdp zCodeAdp = null;
    ArrayList<TwoValueMdl> zCodeMdls = null;

    TwoValueMdl zFitrahMdl = null;
    TwoValueAdp zFitrahAdp = null;
    ArrayList<TwoValueMdl> zFitrahMdls = null;

    /**
     * The dependents spinner reads the list passed to the fetch callback, not zDependentMdls.
     * zDependentMdl is the item last selected there.
     */
    TwoValueMdl zDependentMdl = null;
    TwoValueAdp zDependentAdp = null;
    ArrayList<TwoValueMdl> zDependentMdls = null;

    String[] dependents = {"Select", "1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Last computed fitrah amount, equal to the parsed rate times the parsed dependents. It is
     * written into edtAmount as text.
     */
    int tempAmt = 0;

    /**
     * Status code from the last secure-code verification; 1 means the code was accepted.
     */
    int resultCode = 0;
    /**
     * Values sent by PayZakat. The "0" defaults match the placeholder return values, but only
     * str_zakatTypeID is checked against "0" before paying. Nothing in this class reassigns
     * str_loc_id, str_state or str_cid, so the first two are sent exactly as initialised.
     */
    String str_member_id = "", str_loc_id = "61", str_state = "SL", str_cid = "", str_tokenID = "",
            str_imgName = "", str_owner_id = "0", str_owner_name="", str_name = "", str_amount = "0",
            str_zakatTypeID = "0", str_zakatTypeName = "", str_idType = "0", str_idNo = "", str_phno = "0",
            str_dependentID = "1", str_fitrahRateID = "0", str_memberCategoryID = "0",
            str_memberCategoryName = "", str_qp_segment = "", str_secure_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zakat_payment);

        config = new Config(ZakatPayment.this);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(ZakatPayment.this);
        // The profile loaded from the database replaces the object built on the line above. It
        // supplies the member id, name, phone, ID number, email, auth-code status and token used
        // later.
        userInfo = userDBHelper.retrieveUserInfo();

        str_member_id = userInfo.getUID();
        str_qp_segment = userInfo.getUQPSegment();

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.zp_title);

        layFitrah = (LinearLayout) findViewById(R.id.layFitrah);
        // The fitrah controls and the category card start hidden. The zakat type listener shows
        // layFitrah, and the owner listener shows the category views for OTHER.
        layFitrah.setVisibility(View.GONE);
        cardCategory = (RelativeLayout) findViewById(R.id.cardCategory);
        cardCategory.setVisibility(View.GONE);
        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtCategory.setVisibility(View.GONE);
        spinMemberType = (Spinner) findViewById(R.id.spinMemberType);
        spinCategory = (Spinner) findViewById(R.id.spinCategory);
        spinIDType = (Spinner) findViewById(R.id.spinIDType);
        spinZakatType = (Spinner) findViewById(R.id.spinZakatType);
        spinFitrahRate = (Spinner) findViewById(R.id.spinFitrahRate);
        spinDependent = (Spinner) findViewById(R.id.spinDependent);
        imgZakatOrg = (ImageView) findViewById(R.id.imgZakatOrg);
        edtFullName = (EditText) findViewById(R.id.edtFullName);
        edtPhno = (EditText) findViewById(R.id.edtPhoneNo);
        edtID = (EditText) findViewById(R.id.edtID);
        edtAmount = (EditText) findViewById(R.id.edtAmount);
        btnPay = (Button) findViewById(R.id.btnPayZakat);
        btnBack = (Button) findViewById(R.id.btnBack);

        // Opens ZakatOrg on top without calling finish, so this screen stays in the back stack.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZakatPayment.this , ZakatOrg.class);
                startActivity(intent);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is read and trimmed on every click, so a field that holds only spaces
                // counts as empty.
                str_idNo = edtID.getText().toString().trim();
                str_amount = edtAmount.getText().toString().trim();
                str_name = edtFullName.getText().toString().trim();
                str_phno = edtPhno.getText().toString().trim();

                // Any empty field or an unchanged zakat type blocks payment with a toast. Owner,
                // category, ID type and fitrah values are not checked, so their defaults can reach
                // PayZakat.
                if(str_name.equals("") || str_idNo.equals("") || str_amount.equals("") ||
                        str_phno.equals("") || str_zakatTypeID.equals("0")) {
                    Toast.makeText(ZakatPayment.this, Constants.ENTER_REQUIRED_FIELDS, Toast.LENGTH_SHORT).show();
                } else {
                    // A new confirmation dialog is built on each valid click. It shows the values
                    // captured above plus the owner, category and zakat type names chosen in the
                    // spinners.
                    dialogPayment = new Dialog(ZakatPayment.this);
                    dialogPayment.setCancelable(true);
                    dialogPayment.setContentView(R.layout.zakat_payment_confirm);
                    dialogPayment.show();
                    // The animation style and full-screen size are applied after show, because
                    // getWindow is used on the dialog that is already showing.
                    dialogPayment.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialogPayment.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    ((TextView) dialogPayment.findViewById(R.id.txtZPaymentFor)).setText(str_owner_name);
                    ((TextView) dialogPayment.findViewById(R.id.txtZCategory)).setText(str_memberCategoryName);
                    ((TextView) dialogPayment.findViewById(R.id.txtZName)).setText(str_name);
                    ((TextView) dialogPayment.findViewById(R.id.txtZIDNo)).setText(str_idNo);
                    ((TextView) dialogPayment.findViewById(R.id.txtZType)).setText(str_zakatTypeName);
                    ((TextView) dialogPayment.findViewById(R.id.txtZAmount)).setText(str_amount);

                    Button btnConfirmPayment = (Button) dialogPayment.findViewById(R.id.btnConfirmPayment);
                    ((ImageView) dialogPayment.findViewById(R.id.imgClose)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPayment.dismiss();
                        }
                    });

                    btnConfirmPayment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An auth-code status of "NO" sends the user to create a code first.
                            // "YES" opens the secure-code check. Any other value makes the button
                            // do nothing.
                            if(userInfo.getUAuthCodeStatus().equals("NO")) {
                                startActivity(new Intent(ZakatPayment.this, MyProfileAuthCode.class));
                            } else if(userInfo.getUAuthCodeStatus().equals("YES")) {
                                // The user's email is passed on as the username for the
                                // verification request.
                                SecureCodeVerification(ZakatPayment.this, userInfo.getUEmail());
                            }
                        }
                    });
                }

            }
        });

        // The six lookups run independently and may finish in any order. The fitrah arithmetic in
        // the listeners checks for a null rate or dependent item, so it works whichever list loads
        // first.
        populatePaymentFor();
        populateCategory();
        populateIDType();
        populateZakatCode();
        populateFitrahRate();
        populateDependents();

        // Header styling is applied last, after all views are bound and the lookups are queued.
        config.changeToPernamaHeader(relHeader);

    }

    /**
     * Shows a non-cancelable secure-code dialog and sends the entered code with mEmail for
     * verification. Status 1 closes both dialogs, shows the loading dialog and calls PayZakat. Any
     * other status keeps the dialog open, shows the server's message and enables Confirm again.
     */
    public void SecureCodeVerification(final Context mContext, final String mEmail) {
        final JSONData jsonData = new JSONData(mContext);
        final Dialog dialogCP = new Dialog(mContext);
        dialogCP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCP.setContentView(R.layout.confirm_secure_code);
        dialogCP.show();
        // The back key and taps outside cannot close this dialog; only imgClose or a successful
        // verification dismisses it.
        dialogCP.setCancelable(false);
        dialogCP.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogCP.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Kept in a field so the Confirm handler can read the current text from the view.
        otpView = dialogCP.findViewById(R.id.otp_view);
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                Log.d("onOtpCompleted=>", "code entered");
                // str_secure_code is set when the OTP view reports a completed code, and read
                // again from the view when Confirm is pressed.
                str_secure_code = otp;
            }
        });
        ImageView imgClose = dialogCP.findViewById(R.id.imgClose);
        final Button btnConfirm = dialogCP.findViewById(R.id.btnConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCP.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read again from the view so that edits made after the completion
                // callback are the ones sent. For example, a partial "123" fails the length check
                // below.
                str_secure_code = otpView.getText().toString();
                if(str_secure_code.equals("")){
                    Toast.makeText(mContext, "Please enter the Secure Code.", Toast.LENGTH_SHORT).show();
                } else if(str_secure_code.length() < 6) {
                    Toast.makeText(mContext, "Secure Code must be six numbers.", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling Confirm stops a second verification request while one is pending.
                    // Only the failure branch enables it again; on success the whole dialog is
                    // dismissed.
                    btnConfirm.setEnabled(false);
                    jsonData.sendDataSet2("SecureCodeVerification", config.AUTH_CODE_VERIFICATION,
                            "username", "code", mEmail, str_secure_code, new DataCallback() {
                        @Override
                        public void onSuccess(final JSONObject result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // optInt returns 0 when "status" is missing or not numeric, so
                                    // such a reply takes the failure branch.
                                    resultCode = result.optInt("status");

                                    if(resultCode == 1) {
                                        dialogCP.dismiss();
                                        dialogPayment.dismiss();
                                        // The loading dialog must exist before PayZakat runs,
                                        // because PayZakat's callback dismisses progressDialog
                                        // whichever branch it takes.
                                        progressDialog = config.showLoadingDialog();
                                        PayZakat();
                                    } else {
                                        btnConfirm.setEnabled(true);
                                        // The failure text is taken from the first object of the
                                        // "user_secure_code" array in the reply.
                                        Toast.makeText(mContext, result.optJSONArray("user_secure_code").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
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
     * Loads the ZAKAT_CONTRIBUTION_OWNER codes into spinMemberType. Choosing OWN fills name, phone
     * and ID from the stored profile and hides the category views. Choosing OTHER clears those
     * fields and shows the category views.
     */
    public void populatePaymentFor() {
        jsonArray = new JSONArray();
        zPaymentForMdls = new ArrayList<>();
        // Starting from a fresh list means a repeat call rebuilds the choices instead of appending
        // to old ones.
        zPaymentForMdls.clear();

        zPaymentForMdls.add(new TwoValueMdl("Select payment for", "0"));

        // Without a network only a toast is shown. No request is made, so the spinner never gets
        // an adapter.
        if(config.isNetworkAvailable(ZakatPayment.this)) {
            // The populate methods share one queue per activity instance. The requests themselves
            // run independently of each other.
            if(requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            // The URL is SYSTEM_CODES followed by the code group. The reply is read as a
            // "codes_view" array of objects, each holding COD_NAME and COD_CODE.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, config.SYSTEM_CODES+"ZAKAT_CONTRIBUTION_OWNER", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A reply without "codes_view" or with a missing key throws
                                // JSONException, which is only printed; the spinner then stays
                                // without an adapter.
                                jsonArray = response.getJSONArray("codes_view");
                                // An empty array shows a toast and leaves the spinner unset, so
                                // the placeholder is never displayed either.
                                if(jsonArray.length() > 0) {
                                    for(int i=0; i<jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        zPaymentForMdl = new TwoValueMdl(jsonObject.getString("COD_NAME"), jsonObject.getString("COD_CODE"));
                                        zPaymentForMdls.add(zPaymentForMdl);
                                    }
                                    // Volley delivers responses on the main thread by default, so
                                    // this block runs at once there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            zPaymentForAdp = new TwoValueAdp(ZakatPayment.this, zPaymentForMdls);
                                            spinMemberType.setAdapter(zPaymentForAdp);
                                            spinMemberType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // position includes the placeholder at index 0,
                                                    // whose "0" return value matches neither branch
                                                    // below and leaves the fields as they are.
                                                    str_owner_id = zPaymentForMdls.get(position).getReturnValue();
                                                    str_owner_name = zPaymentForMdls.get(position).getDisplayValue();

                                                    // Hiding the category views does not reset
                                                    // str_memberCategoryID, so a category picked earlier
                                                    // under OTHER is still sent.
                                                    if(str_owner_id.equals("OWN")) {
                                                        cardCategory.setVisibility(View.GONE);
                                                        txtCategory.setVisibility(View.GONE);
                                                        edtFullName.setText(userInfo.getUName());
                                                        edtPhno.setText(userInfo.getUPhoneNo());
                                                        edtID.setText(userInfo.getUIDNo());
                                                    } else if(str_owner_id.equals("OTHER")) {
                                                        cardCategory.setVisibility(View.VISIBLE);
                                                        txtCategory.setVisibility(View.VISIBLE);
                                                        edtFullName.setText("");
                                                        edtPhno.setText("");
                                                        edtID.setText("");
                                                    }
                                                }
                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {}
                                            });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ZakatPayment.this, "No member type details.", Toast.LENGTH_SHORT).show();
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
                    // Request errors are only printed; the user sees no message and the spinner
                    // stays empty.
                    System.out.println("member type error = "+error.toString());
                }
            });
            requestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(ZakatPayment.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the ZAKAT_CATEGORY_LZS codes into spinCategory. The selected code and name are stored
     * for the zc_category field and the confirmation dialog. Until a choice is made,
     * str_memberCategoryName stays empty and the dialog shows a blank category.
     */
    public void populateCategory() {
        jsonArray = new JSONArray();
        zMemberCategoryMdls = new ArrayList<>();
        zMemberCategoryMdls.clear();

        zMemberCategoryMdls.add(new TwoValueMdl("Select category", "0"));

        if(config.isNetworkAvailable(ZakatPayment.this)) {
            if(requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, config.SYSTEM_CODES+"ZAKAT_CATEGORY_LZS", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                jsonArray = response.getJSONArray("codes_view");
                                if(jsonArray.length() > 0) {
                                    for(int i=0; i<jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        zMemberCategoryMdl = new TwoValueMdl(jsonObject.getString("COD_NAME"), jsonObject.getString("COD_CODE"));
                                        zMemberCategoryMdls.add(zMemberCategoryMdl);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            zMemberCategoryAdp = new TwoValueAdp(ZakatPayment.this, zMemberCategoryMdls);
                                            spinCategory.setAdapter(zMemberCategoryAdp);
                                            spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    str_memberCategoryID = zMemberCategoryMdls.get(position).getReturnValue();
                                                    str_memberCategoryName = zMemberCategoryMdls.get(position).getDisplayValue();

                                                }
                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {}
                                            });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ZakatPayment.this, "No member category details.", Toast.LENGTH_SHORT).show();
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
                    System.out.println("member category error = "+error.toString());
                }
            });
            requestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(ZakatPayment.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the IDENTIFICATION_TYPE codes into spinIDType and keeps only the selected code in
     * str_idType, which PayZakat sends as zc_id_type.
     */
    public void populateIDType() {
        jsonArray = new JSONArray();
        zIDTypeMdls = new ArrayList<>();
        zIDTypeMdls.clear();

        zIDTypeMdls.add(new TwoValueMdl("Select ID type", "0"));

        if(config.isNetworkAvailable(ZakatPayment.this)) {
            if(requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, config.SYSTEM_CODES+"IDENTIFICATION_TYPE", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                jsonArray = response.getJSONArray("codes_view");
                                if(jsonArray.length() > 0) {
                                    for(int i=0; i<jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        zIDTypeMdl = new TwoValueMdl(jsonObject.getString("COD_NAME"), jsonObject.getString("COD_CODE"));
                                        zIDTypeMdls.add(zIDTypeMdl);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            zIDTypeAdp = new TwoValueAdp(ZakatPayment.this, zIDTypeMdls);
                                            spinIDType.setAdapter(zIDTypeAdp);
                                            spinIDType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    str_idType = zIDTypeMdls.get(position).getReturnValue();

                                                }
                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {}
                                            });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ZakatPayment.this, "No member category details.", Toast.LENGTH_SHORT).show();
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
                    System.out.println("member category error = "+error.toString());
                }
            });
            requestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(ZakatPayment.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the ZAKAT_CODE codes into spinZakatType. The selected code is the one value the Pay
     * button checks against "0". The selected name decides whether the fitrah controls appear and
     * whether the amount is computed or typed.
     */
    public void populateZakatCode() {
        jsonArray = new JSONArray();
        zCodeMdls = new ArrayList<>();
        zCodeMdls.clear();

        zCodeMdls.add(new TwoValueMdl("Select zakat type", "0"));

        if(config.isNetworkAvailable(ZakatPayment.this)) {
            if(requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, config.SYSTEM_CODES+"ZAKAT_CODE", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                jsonArray = response.getJSONArray("codes_view");
                                if(jsonArray.length() > 0) {
                                    for(int i=0; i<jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        zCodeMdl = new TwoValueMdl(jsonObject.getString("COD_NAME"), jsonObject.getString("COD_CODE"));
                                        zCodeMdls.add(zCodeMdl);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            zCodeAdp = new TwoValueAdp(ZakatPayment.this, zCodeMdls);
                                            spinZakatType.setAdapter(zCodeAdp);
                                            spinZakatType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    str_zakatTypeID = zCodeMdls.get(position).getReturnValue();
                                                    str_zakatTypeName = zCodeMdls.get(position).getDisplayValue();

                                                    // This matches the display name exactly and is
                                                    // case-sensitive. For fitrah, the amount is
                                                    // read-only and filled from the current rate and
                                                    // dependents. Any other type makes the
                                                    // amount editable again and clears it.
                                                    if(str_zakatTypeName.equals("ZAKAT FITRAH")) {
                                                        layFitrah.setVisibility(View.VISIBLE);
                                                        edtAmount.setEnabled(false);
                                                        // Both items must exist before multiplying. For a
                                                        // rate value of "7" and a dependents value of "3",
                                                        // the amount field shows 21.
                                                        if(zFitrahMdl != null && zDependentMdl != null) {
                                                            tempAmt = Integer.parseInt(zFitrahMdl.getReturnValue()) * Integer.parseInt(zDependentMdl.getReturnValue());
                                                            edtAmount.setText(""+tempAmt);
                                                        }
                                                    } else {
                                                        layFitrah.setVisibility(View.GONE);
                                                        edtAmount.setEnabled(true);
                                                        // Clearing the amount here also removes a fitrah
                                                        // total left from an earlier choice.
                                                        edtAmount.setText("");
                                                    }
                                                }
                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {}
                                            });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ZakatPayment.this, "No zakat type details.", Toast.LENGTH_SHORT).show();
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
                    System.out.println("zakat type error = "+error.toString());
                }
            });
            requestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(ZakatPayment.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the ZAKAT_FITRAH_RATE codes into spinFitrahRate. A selection stores the rate and, once
     * a dependent item exists, recomputes the amount.
     */
    public void populateFitrahRate() {
        jsonArray = new JSONArray();
        zFitrahMdls = new ArrayList<>();
        zFitrahMdls.clear();

        zFitrahMdls.add(new TwoValueMdl("Select", "0"));

        if(config.isNetworkAvailable(ZakatPayment.this)) {
            if(requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, config.SYSTEM_CODES+"ZAKAT_FITRAH_RATE", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                jsonArray = response.getJSONArray("codes_view");
                                if(jsonArray.length() > 0) {
                                    for(int i=0; i<jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        // Unlike the other lists, COD_CODE is the display value
                                        // and COD_NAME the return value. The rate that gets
                                        // multiplied and sent as zc_fitrah_rate is therefore the
                                        // COD_NAME text. After this loop, zFitrahMdl holds the
                                        // last item from the reply until the user selects one.
                                        zFitrahMdl = new TwoValueMdl(jsonObject.getString("COD_CODE"), jsonObject.getString("COD_NAME"));
                                        zFitrahMdls.add(zFitrahMdl);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            zFitrahAdp = new TwoValueAdp(ZakatPayment.this, zFitrahMdls);
                                            spinFitrahRate.setAdapter(zFitrahAdp);
                                            spinFitrahRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // The old total is reset so that no stale value
                                                    // survives when no dependent item has been chosen
                                                    // yet.
                                                    tempAmt = 0;
                                                    zFitrahMdl = zFitrahMdls.get(position);
                                                    str_fitrahRateID = zFitrahMdl.getReturnValue();

                                                    // Amount = fitrah rate x number of dependents
                                                    if(zDependentMdl != null) {
                                                        // Integer.parseInt throws NumberFormatException
                                                        // unless both return values are whole numbers.
                                                        // Selecting the placeholder, whose return value is
                                                        // "0", gives an amount of 0.
                                                        tempAmt = Integer.parseInt(zFitrahMdl.getReturnValue()) * Integer.parseInt(zDependentMdl.getReturnValue());
                                                        System.out.println("Fitrah amt=="+zFitrahMdl.getReturnValue()+" dependent value="+zDependentMdl.getReturnValue());
                                                        edtAmount.setText(""+tempAmt);
                                                    }
                                                }
                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {}
                                            });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ZakatPayment.this, "No member category details.", Toast.LENGTH_SHORT).show();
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
                    System.out.println("member category error = "+error.toString());
                }
            });
            requestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(ZakatPayment.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the ZAKAT_DEPENDANT codes through JSONData into spinDependent. A selection stores the
     * dependent code and, once a rate item exists, recomputes the amount.
     */
    public void populateDependents() {
        zDependentMdls = new ArrayList<>();
        zDependentMdls.clear();

        JSONData jsonData = new JSONData(ZakatPayment.this);
        // Passes the URL, the two JSON key names, and the array name "codes_view" to read from the
        // reply.
        jsonData.fetchDataCodex(config.SYSTEM_CODES+"ZAKAT_DEPENDANT", "COD_CODE", "COD_NAME", "codes_view", new DataCallbackCodex() {
            @Override
            public void onSuccess(final ArrayList<TwoValueMdl> zDependentMdls) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zDependentAdp = new TwoValueAdp(ZakatPayment.this, zDependentMdls);
                        spinDependent.setAdapter(zDependentAdp);

                        spinDependent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The selected item is kept so the rate and zakat type listeners
                                // can multiply by it later.
                                zDependentMdl = zDependentMdls.get(position);
                                str_dependentID = zDependentMdl.getReturnValue();

                                if(zFitrahMdl != null) {
                                    // For example, a rate value of "7" and a selected dependent
                                    // value of "2" give 14 in the amount field.
                                    tempAmt = Integer.parseInt(zFitrahMdl.getReturnValue()) * Integer.parseInt(zDependentMdl.getReturnValue());
                                    System.out.println("Fitrah amt=="+zFitrahMdl.getReturnValue()+" dependent value="+zDependentMdl.getReturnValue());
                                    edtAmount.setText(""+tempAmt);
                                }
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {}
                        });

                    }
                });
            }
            @Override
            public void onFailure(String errorMessage) {}
        });

    }

    /**
     * Sends the collected form to ZAKAT_PAYMENT with the user's token. On status "1", it shows a
     * receipt dialog built from the first "insert_zakat_contribution" object. Otherwise it toasts
     * that object's message. In both cases it then dismisses the loading dialog.
     */
    public void PayZakat() {
        jsonArray = new JSONArray();
        JSONData jsonData = new JSONData(ZakatPayment.this);
        // The key names and values are listed in the same order: loc_id with str_loc_id, through
        // zc_phone with str_phno, and the token key with userInfo.getUToken(). Any new field needs
        // its key and its value at matching places.
        jsonData.sendDataSet14("PayZakat", config.ZAKAT_PAYMENT, "loc_id", "member_id",
                "zc_name", "zc_id_no", "zc_id_type", "zc_type",
                "zc_amount", "zc_state", "zc_category", "zc_fitrah_rate",
                "zc_dependents", "zc_owner", "zc_phone", Constants.TOKEN_ID,
                str_loc_id, str_member_id, str_name, str_idNo, str_idType, str_zakatTypeID, str_amount, str_state,
                str_memberCategoryID, str_fitrahRateID, str_dependentID, str_owner_id, str_phno,
                userInfo.getUToken(), new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                System.out.println("zakat result="+result.toString());
                // optString turns a numeric 1 into "1" as well, so either form of status is
                // accepted.
                if(result.optString("status").equals("1")) {
                    // Only the first element of the result array is read; it supplies the message,
                    // amount, date and ZAKAT_ID.
                    jsonArray = result.optJSONArray("insert_zakat_contribution");
                    jsonObject = jsonArray.optJSONObject(0);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ZakatPayment.this, jsonObject.optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                            // The receipt reuses the dialogPayment field; the confirmation dialog
                            // it held was already dismissed after verification.
                            dialogPayment = new Dialog(ZakatPayment.this);
                            dialogPayment.setCancelable(true);
                            dialogPayment.setContentView(R.layout.payment_receipt);
                            dialogPayment.show();
                            dialogPayment.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            dialogPayment.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                            ((TextView) dialogPayment.findViewById(R.id.txtAmountPaid)).setText("RM "+jsonObject.optString("CONTRIBUTION_AMOUNT"));
                            ((TextView) dialogPayment.findViewById(R.id.txtDate)).setText(jsonObject.optString("CONTRIBUTION_DATE"));
                            ((TextView) dialogPayment.findViewById(R.id.txtRefNo)).setText(jsonObject.optString("ZAKAT_ID"));
                            ((TextView) dialogPayment.findViewById(R.id.txtName)).setText("Thank You for Your Zakat Contribution, "+userInfo.getUName());
                            ((TextView) dialogPayment.findViewById(R.id.txtSendMail)).setText(userInfo.getUEmail());
                            ((TextView) dialogPayment.findViewById(R.id.txtEmailMsg)).setText("An email has been sent to");
                            ((Button) dialogPayment.findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogPayment.dismiss();

                                    // Closing the receipt opens LandingPage without finishing this
                                    // screen.
                                    Intent intent = new Intent(ZakatPayment.this, LandingPage.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failure message comes from the same "insert_zakat_contribution"
                            // array as a success.
                            Toast.makeText(ZakatPayment.this, result.optJSONArray("insert_zakat_contribution").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Runs after either branch, so the loading dialog from SecureCodeVerification is
                // always closed once a reply arrives.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if some lookup found a network. Stopping it halts its dispatchers,
        // so queued lookups are not handled after the activity is gone.
        if(requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish this activity. It opens ZakatOrg on
        // top, just like btnBack.
        Intent i = new Intent(ZakatPayment.this , ZakatOrg.class);
        startActivity(i);
    }

}
