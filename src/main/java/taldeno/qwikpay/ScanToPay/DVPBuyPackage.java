/*
 * Lets a member buy coin packages or annual passes at a location read from a scanned QR code, then
 * pay for them after entering a secure code. onCreate splits the QR string into a reference
 * number, location, category and package id. It loads the matching package list from the server
 * into a ListView whose adapter is given the two total TextViews. On confirm, cart rows with a
 * non-zero quantity are read from the local cart database into parallel id and quantity lists.
 * These lead either to the voucher screen, or to a verified secure code and then ConfirmPayment.
 * Battery level and a geocoded address, gathered from fused location updates in the background,
 * travel with the payment request.
 */
package taldeno.qwikpay.ScanToPay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.DVPAnnualPkgAdp;
import taldeno.qwikpay.Adapter.DVPBuyPackageAdp;
import taldeno.qwikpay.Adapter.DVPBuyPkgAnnualAdp;
import taldeno.qwikpay.DVP.DVPViewPackage;
import taldeno.qwikpay.Database.CartListDB;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.CartListMdl;
import taldeno.qwikpay.Model.DVPAnnualPkgMdl;
import taldeno.qwikpay.Model.DVPPackageMdl;
import taldeno.qwikpay.Model.DVPPkgAnnualMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MyProfileAuthCode;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

/**
 * Most fields are mutable state shared between click handlers, network callbacks and the location
 * thread, so one method often reads values another has left behind, such as packIDList,
 * str_ttl_amt and str_location.
 */
public class DVPBuyPackage extends Activity {

    String qrCode = "";

    RelativeLayout relHeader;
    TextView txtPageTitle;
    ListView listPackage;
    Button btnBack, btnBuy, btnConfirmDVP;
    TextView txtTtlAmt, txtTtlCoin;
    EditText edtCoinManual;

    DVPPackageMdl dvpPackageMdl = null;
    DVPBuyPackageAdp dvpPackageAdp = null;

    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;

    Config config = null;

    /**
     * Passed to both adapters as starting totals; nothing in this class reassigns them, so the
     * adapters always receive 0 here.
     */
    double ttlCoin = 0, ttlAmt = 0;
    /**
     * tempPrice and tempCoin remember the manual add-on applied by the last Buy press, so the next
     * press can subtract it before adding the new one; tempTtlAmt and tempTtlCoin are the
     * recomputed totals shown afterwards.
     */
    double tempPrice = 0, tempCoin = 0, tempTtlAmt = 0, tempTtlCoin = 0;

    JSONData jsonData = null;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;

    CartListDB cartListDB = null;
    CartListMdl cartListMdl = null;

    ArrayList<String> coinsList = null;
    ArrayList<String> packIDList = null;
    ArrayList<String> packQtyList = null;
    ArrayList<CartListMdl> cartListMdls = null;
    ArrayList<DVPPackageMdl> dvpPackageMdls = null;
    DVPAnnualPkgMdl dvpAnnualPkgMdl = null;
    DVPAnnualPkgAdp dvpAnnualPkgAdp = null;
    ArrayList<DVPAnnualPkgMdl> dvpAnnualPkgMdls = null;
    DVPPkgAnnualMdl dvpPkgAnnualMdl = null;
    DVPBuyPkgAnnualAdp dvpBuyPkgAnnualAdp = null;
    ArrayList<DVPPkgAnnualMdl> dvpPkgAnnualMdls = null;

    /**
     * Holds the status from secure-code verification; onActivityResult has a parameter of the same
     * name that hides this field inside that method.
     */
    int resultCode = 0;

    /**
     * strQrCode receives the parts of the "QrCode" extra split on "/", indexed 0 to 3 in onCreate.
     */
    String[] strCoins, strPIDs, strQrCode = null;

    /**
     * Several defaults are sent unchanged by ConfirmPayment: str_disc_amt "0" as the discount and
     * str_voucher_id "0" as the voucher. str_location stays empty until a geocoded address
     * arrives, and str_voucher_aval stays empty until GetPackages succeeds, which keeps the
     * voucher path off.
     */
    String str_coin_manual = "", str_locID = "0", str_member_bal = "",
            str_pkg_category = "0", str_pkg_id = "0", str_ttl_amt = "", str_refNo = "0",
            str_orderID = "", str_pkg_type = "", str_member_id = "", str_page = "", str_type = "",
            str_orgID = "", str_code = "", str_pay_amt = "", str_disc_amt = "0", str_address = "",
            str_location = "", str_device_id = "", str_gift_card_aval = "", str_voucher_aval = "",
            str_voucher_id = "0", str_secure_code = "";

    ProgressDialog progressDialog;

    /**
     * Set once from GetBatteryLevel in onCreate and sent as text, for example "45.0", with the
     * voucher extras and the payment request.
     */
    float batteryPct = 0;

    Location mCurrentLocation;
    List<Location> mCurrentLocations;
    String mLastUpdateTime;

    // location updates interval - 90sec
    final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 90;

    // fastest updates interval - 9 sec
    // location updates will be received if another app is requesting the locations
    // than your app can handle
    final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 9;

    /**
     * Request code for the location-settings resolution dialog; onActivityResult matches it to
     * restart updates.
     */
    final int REQUEST_CHECK_SETTINGS = 100;

    // Provides access to the Fused Location Provider API.
    FusedLocationProviderClient mFusedLocationClient;

    // Provides access to the Location Settings API.
    SettingsClient mSettingsClient;

    LocationRequest mLocationRequest;
    LocationSettingsRequest mLocationSettingsRequest;
    LocationCallback mLocationCallback;

    // Tracks the status of the location updates request.
    Boolean mRequestingLocationUpdates;

    Dialog dialogConfirm;

    /**
     * Kept as a field so the Confirm handler of the secure-code dialog can read the entered digits
     * after the dialog has been built.
     */
    OtpView otpView;

    /**
     * Order matters here: the user and cart are set up first, then the intent extras are parsed,
     * then the views are bound. The list is loaded only after str_locID and str_pkg_category
     * exist, since both network calls build their URLs from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvp_buy_package);

        userInfo = new UserInfo(DVPBuyPackage.this);
        userDBHelper = new UserDBHelper(DVPBuyPackage.this);
        userInfo = userDBHelper.retrieveUserInfo();
        config = new Config(DVPBuyPackage.this);
        cartListDB = new CartListDB(DVPBuyPackage.this);
        // Clears the cart on every creation, so only quantities chosen on this screen reach the
        // confirm step.
        cartListDB.deleteCartInfo();

        str_member_id = userInfo.getUID();
        str_member_bal = userInfo.getUTopUpAmtBal();
        // The QR text must hold at least four "/"-separated parts. For example, "A/B/C/D" gives
        // str_refNo "A", str_locID "B", str_pkg_category "C" and str_pkg_id "D"; any parts after
        // the fourth are ignored.
        strQrCode = getIntent().getExtras().getString("QrCode").split("/");

        str_pkg_type = getIntent().getExtras().getString("Packages");
        str_page = getIntent().getExtras().getString("Page");

        str_refNo = strQrCode[0];
        str_locID = strQrCode[1];
        str_pkg_category = strQrCode[2];
        str_pkg_id = strQrCode[3];

        // When the category part equals the buy-package type marker, it is replaced with "0", so
        // the request URLs carry 0 in the category slot instead of the marker.
        if (str_pkg_category.equals(Constants.TYPE_DVP_BUY_PACKAGE))
            str_pkg_category = "0";

        System.out.println("QR CODE==" + str_refNo + "/" + str_locID + "/" + str_pkg_category + "/" + str_pkg_id);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        listPackage = (ListView) findViewById(R.id.listPackage);
        txtTtlAmt = (TextView) findViewById(R.id.txtTtlAmt);
        txtTtlCoin = (TextView) findViewById(R.id.txtTtlCoin);
        edtCoinManual = (EditText) findViewById(R.id.edtCoinManual);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        btnConfirmDVP = (Button) findViewById(R.id.btnConfirmDVP);

        // ANDROID_ID stands in as the device identifier; it is sent under the "device_imei" key
        // and the "IMEI" extra.
        str_device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Only the two known types load anything; with any other value the list stays empty and
        // the title keeps its layout text.
        if (str_pkg_type.equals(Constants.TYPE_NORMAL)) {
            GetPackages();
            txtPageTitle.setText("Buy Coin Packages");
        } else if (str_pkg_type.equals(Constants.TYPE_ANNUAL)) {
            GetAnnualPackages();
            txtPageTitle.setText("Buy Annual Passes");
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as onBackPressed. The view-package screen is reopened with the
                // location and type only when this screen was opened from it, and the landing page
                // is opened otherwise.
                if (str_page.equals("ViewPkg"))
                    startActivity(new Intent(DVPBuyPackage.this, DVPViewPackage.class)
                            .putExtra("LocID", str_locID)
                            .putExtra("normalORannual", str_pkg_type));
                else
                    startActivity(new Intent(DVPBuyPackage.this, LandingPage.class));
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the current total before any validation, so it appears even when the entry
                // is then rejected.
                Toast.makeText(DVPBuyPackage.this, "" + txtTtlAmt.getText().toString(), Toast.LENGTH_SHORT).show();

                str_coin_manual = edtCoinManual.getText().toString().trim();

                // Accepted manual values are the integers 1 to 4. "0" and an empty field get the
                // first message, and anything 5 or above gets the same message from the final
                // branch.
                if (str_coin_manual.equals("0") || str_coin_manual.equals("")) {
                    Toast.makeText(DVPBuyPackage.this, "Coin value must be greater than 0 and less than 5.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(str_coin_manual) > 0 && Integer.parseInt(str_coin_manual) < 5) {
                    // Each manual coin costs 2. For example, with totals of 10.0 and 5.0, entering
                    // "3" shows 16.0 and 8.0. These extra coins are added only to the displayed
                    // totals, not to the cart; a later press replaces the coins of the one before.
                    // The running totals are parsed back from the TextViews, so the adapters must
                    // keep plain numeric text there.
                    tempTtlAmt = Double.parseDouble(txtTtlAmt.getText().toString()) - tempPrice;
                    tempTtlCoin = Double.parseDouble(txtTtlCoin.getText().toString()) - tempCoin;
                    tempPrice = Double.parseDouble(str_coin_manual) * 2;
                    tempCoin = Double.parseDouble(str_coin_manual);
                    tempTtlAmt += tempPrice;
                    tempTtlCoin += tempCoin;
                    txtTtlAmt.setText("" + tempTtlAmt);
                    txtTtlCoin.setText("" + tempTtlCoin);
                } else {
                    Toast.makeText(DVPBuyPackage.this, "Coin value must be greater than 0 and less than 5.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnConfirmDVP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two guards: an empty cart table, or a displayed total of exactly "0.0". That
                // text is what string concatenation of a double 0 produces, for example after
                // quantities are set back to zero.
                if (cartListDB.getAllRowCount() == 0) {
                    Toast.makeText(DVPBuyPackage.this, "Select at least one package.", Toast.LENGTH_SHORT).show();
                } else if (txtTtlAmt.getText().toString().trim().equals("0.0")) {
                    Toast.makeText(DVPBuyPackage.this, "Select at least one package.", Toast.LENGTH_SHORT).show();
                } else {
                    // Fresh lists on each press, so a second confirm after a failure does not
                    // carry ids from the first attempt.
                    packIDList = new ArrayList<>();
                    packIDList.clear();
                    packQtyList = new ArrayList<>();
                    packQtyList.clear();
                    cartListMdls = new ArrayList<>();
                    cartListMdls.clear();

                    cartListMdls = cartListDB.retrieveCartInfo();

                    // Only rows whose quantity is not "0" are added, and each id and its quantity
                    // are added together. Index i in packIDList therefore always matches index i
                    // in packQtyList, and the server relies on that pairing.
                    for (int i = 0; i < cartListMdls.size(); i++) {
                        if (!cartListMdls.get(i).getPackQty().equals("0")) {
                            packIDList.add(cartListMdls.get(i).getPackID());
                            packQtyList.add(cartListMdls.get(i).getPackQty());
                        } else {
                            packIDList.remove(cartListMdls.get(i).getPackID());
                            packQtyList.remove(cartListMdls.get(i).getPackQty());
                        }
                    }

                    // The total is read from the display, so it includes any manual coin add-on,
                    // which is not in the cart table.
                    str_ttl_amt = txtTtlAmt.getText().toString();

                    // Disabled to block a second submission. It is enabled again when the
                    // secure-code dialog is closed, when verification fails, or when payment
                    // fails.
                    btnConfirmDVP.setEnabled(false);
                    if (str_pkg_type.equals(Constants.TYPE_NORMAL)) {
                        // The lists are flattened to comma-joined text. For example, ids
                        // ["12","15"] print as "[12, 15]", and removing the brackets and spaces
                        // leaves "12,15". ConfirmPayment uses the same format.
                        if (str_voucher_aval.equals("Y"))
                            startActivity(new Intent(DVPBuyPackage.this, ApplyVoucher.class)
                                    .putExtra("Type", Constants.TYPE_DVP_BUY_PACKAGE)
                                    .putExtra("pkg_type", str_pkg_type)
                                    .putExtra("pid", packIDList.toString().replace("[", "").replace("]", "").replace(" ", ""))
                                    .putExtra("pqty", packQtyList.toString().replace("[", "").replace("]", "").replace(" ", ""))
                                    .putExtra("token_id", "0")
                                    .putExtra("Purpose", Constants.TYPE_PURCHASE)
                                    .putExtra("Counter", str_refNo)
                                    .putExtra("LocID", str_locID)
                                    .putExtra("TtlAmt", str_ttl_amt)
                                    .putExtra("GPSLocation", str_location)
                                    .putExtra("IMEI", str_device_id)
                                    .putExtra("BatteryLvl", String.valueOf(batteryPct)));
                        else
                            VerifySecureCode();
                    } else if (str_pkg_type.equals(Constants.TYPE_ANNUAL))
                        VerifySecureCode();
                }
            }
        });

        config.changeToPernamaHeader(relHeader);

        GetBatteryLevel();
        initLoc();
    }

    /**
     * Status "NO" sends the member to the profile screen to set up a code, and "YES" opens the
     * entry dialog. Any other value does nothing.
     */
    public void VerifySecureCode() {
        if (userInfo.getUAuthCodeStatus().equals("NO"))
            startActivity(new Intent(DVPBuyPackage.this, MyProfileAuthCode.class));
        else if (userInfo.getUAuthCodeStatus().equals("YES"))
            SecureCodeVerification(DVPBuyPackage.this, userInfo.getUEmail());
    }

    /**
     * Builds a full-screen, non-cancelable dialog, so the member can leave it only through the
     * close icon or a successful verification. Either way the purchase confirm button ends up
     * enabled again or payment starts.
     */
    public void SecureCodeVerification(Context ctx, String email) {
        JSONData jsonData = new JSONData(ctx);

        Dialog dialogCP = new Dialog(ctx);
        dialogCP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCP.setContentView(R.layout.confirm_secure_code);
        dialogCP.show();
        dialogCP.setCancelable(false);
        dialogCP.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogCP.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        otpView = dialogCP.findViewById(R.id.otp_view);
        // Stores the code as soon as the OTP view reports completion; Confirm reads the view
        // again, so the value sent is whatever is shown when Confirm is pressed.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                Log.d("onOtpCompleted=>", "secure code entered");
                // str_secure_code is set when the OTP view reports completion, and read again
                // from the view when Confirm is pressed.
                str_secure_code = otp;
            }
        });

        ImageView imgClose = dialogCP.findViewById(R.id.imgClose);
        Button btnConfirm = dialogCP.findViewById(R.id.btnConfirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnConfirmDVP.setEnabled(true);
                dialogCP.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation only rejects empty input or input shorter than six characters;
                // anything of six or more characters goes to the server.
                str_secure_code = otpView.getText().toString();
                if (str_secure_code.equals("")) {
                    Toast.makeText(ctx, "Please enter the Secure Code.", Toast.LENGTH_SHORT).show();
                } else if (str_secure_code.length() < 6) {
                    Toast.makeText(ctx, "Secure Code must be six numbers.", Toast.LENGTH_SHORT).show();
                } else {
                    // Posts the member's email as "username" and the entered digits as "code" to
                    // the verification endpoint.
                    jsonData.sendDataSet2("SecureCodeVerification", config.AUTH_CODE_VERIFICATION,
                            "username", "code",
                            email, str_secure_code,
                            new DataCallback() {
                                @Override
                                public void onSuccess(JSONObject result) {
                                    // The reply may arrive off the main thread, so all dialog,
                                    // toast and button work is posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status 1 means the code was accepted. progressDialog
                                            // must be assigned before ConfirmPayment runs, because
                                            // both payment callbacks dismiss it.
                                            resultCode = result.optInt("status");

                                            if (resultCode == 1) {
                                                dialogCP.dismiss();
                                                progressDialog = config.showLoadingDialog();
                                                ConfirmPayment();
                                            } else {
                                                btnConfirmDVP.setEnabled(true);
                                                // On rejection, shows MESSAGE_DESC from the first
                                                // entry of "user_secure_code" and re-enables confirm
                                                // so the member can retry from the same dialog.
                                                Toast.makeText(ctx, result.optJSONArray("user_secure_code").optJSONObject(0).optString("MESSAGE_DESC"), Toast.LENGTH_SHORT).show();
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
     * Registering a null receiver for the sticky battery broadcast returns the last battery intent
     * without subscribing to later changes, so the value is read once and not kept current.
     */
    public void GetBatteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The float cast makes the division fractional. For example, level 45 and scale 100 give
        // 45.0, and level 3 with scale 4 gives 75.0.
        batteryPct = level * 100 / (float) scale;
    }

    /**
     * Requests annual passes from the URL base + location + "/0/" + category. Each array entry
     * becomes one model, and the adapter receives the total TextViews and the "Annual" label. The
     * server's message is toasted whether or not the request succeeded.
     */
    public void GetAnnualPackages() {
        dvpPkgAnnualMdls = new ArrayList<>();
        dvpPkgAnnualMdls.clear();

        jsonArray = new JSONArray();
        jsonData = new JSONData(DVPBuyPackage.this);
        jsonData.fetchData(config.DVP_ANNUAL_PACKAGES + str_locID + "/" + "0" + "/" + str_pkg_category, "GetAnnualPackages", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a "success" value of "1" fills the list; anything else clears the
                        // adapter.
                        if (result.optString("success").equals("1")) {
                            jsonArray = result.optJSONArray("get_dvp_annual_pass");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);

                                System.out.println("GetAnnualPackages=" + jsonObject.toString());

                                dvpPkgAnnualMdl = new DVPPkgAnnualMdl(
                                        jsonObject.optString("DVPAP_ID"),
                                        jsonObject.optString("DVPAP_NAME"),
                                        jsonObject.optString("DVPAP_AMOUNT"),
                                        jsonObject.optString("DVPAP_VALIDITY_DAYS"),
                                        jsonObject.optString("DVPAP_MAX_ENTRIES"),
                                        jsonObject.optString("DVPAP_MAX_COINS_PER_ENTRY"),
                                        jsonObject.optString("DVPAP_LOC_ID"),
                                        jsonObject.optString("DVPAP_COIN_TYPE"),
                                        jsonObject.optString("DVPAP_TOTAL_COINS"),
                                        jsonObject.optString("DVPAP_DESCRIPTION")
                                );

                                dvpPkgAnnualMdls.add(dvpPkgAnnualMdl);
                            }
                            dvpBuyPkgAnnualAdp = new DVPBuyPkgAnnualAdp(DVPBuyPackage.this, dvpPkgAnnualMdls, ttlAmt, ttlCoin, txtTtlAmt, txtTtlCoin, "Annual");
                            listPackage.setAdapter(dvpBuyPkgAnnualAdp);
                        } else {
                            listPackage.setAdapter(null);
                        }

                        Toast.makeText(DVPBuyPackage.this, result.optString("get_dvp_annual_pass_message"), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Requests coin packages from the URL base + location + "/" + category + "/0/" + reference
     * number + "/" + mode. Models and the adapter are built inside the callback itself, and only
     * the setAdapter and toast calls are posted to the UI thread.
     */
    public void GetPackages() {
        dvpPackageMdls = new ArrayList<>();
        dvpPackageMdls.clear();

        jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        jsonData = new JSONData(DVPBuyPackage.this);
        jsonData.fetchData(config.DVP_PACKAGES + str_locID + "/" + str_pkg_category + "/" + "0" + "/"
                + str_refNo + "/" + Constants.TYPE_MODE_B, "GetPackages", 0, new DataCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.optString("success").equals("1")) {
                    System.out.println("GetPackages=" + result.toString());

                    // These flags are read later at confirm time; a "Y" in str_voucher_aval routes
                    // normal purchases through the voucher screen.
                    str_gift_card_aval = result.optString("gift_card_available");
                    str_voucher_aval = result.optString("voucher_applicable");

                    jsonArray = result.optJSONArray("dvp_packages");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);

                        // Each pass builds the same model from the same object, so the one added
                        // after this loop holds that package's fields. "max_qty" and both flags
                        // come from the top-level result and are copied into every model.
                        for (int j = 0; j < jsonObject.length(); j++) {
                            dvpPackageMdl = new DVPPackageMdl(
                                    jsonObject.optString("PKG_ID"),
                                    jsonObject.optString("PKG_NAME"),
                                    jsonObject.optString("PKG_CATEGORY"),
                                    jsonObject.optString("PKG_COINS"),
                                    jsonObject.optString("PKG_PRICE"),
                                    jsonObject.optString("PKG_DESCRIPTION"),
                                    jsonObject.optString("PKG_CONTACT_LOCATION"),
                                    result.optString("max_qty"),
                                    result.optString("gift_card_available"),
                                    result.optString("voucher_applicable")
                            );
                        }

                        dvpPackageMdls.add(dvpPackageMdl);
                    }

                    // The adapter receives both total TextViews, which it can write to, and the
                    // Buy handler later parses them back as numbers.
                    dvpPackageAdp = new DVPBuyPackageAdp(DVPBuyPackage.this, dvpPackageMdls, ttlAmt, ttlCoin, txtTtlAmt, txtTtlCoin, Constants.TYPE_NORMAL);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listPackage.setAdapter(dvpPackageAdp);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listPackage.setAdapter(null);
                            Toast.makeText(DVPBuyPackage.this, result.optString("dvp_packages_message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Both branches post the same thirteen keys with the comma-joined ids and quantities. They
     * differ in endpoint, in the token key and its value (the member's token or "0"), and in which
     * message key is toasted. The displayed total is sent both as total_amt and as
     * amount_after_discount.
     */
    public void ConfirmPayment() {
        jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        jsonData = new JSONData(DVPBuyPackage.this);

        if (str_pkg_type.equals(Constants.TYPE_NORMAL)) {
            jsonData.sendDataSet13("DVPPayment", config.DVP_BUY_PACKAGE,
                    "pid", "pqty", "member_id", "locid", "qr_ref_no",
                    "total_amt", Constants.TOKEN_ID, "gps_location", "device_imei",
                    "battery_level", "discount_amount", "amount_after_discount", "voucher_id",

                    packIDList.toString().replace("[", "").replace("]", "").replace(" ", ""),
                    packQtyList.toString().replace("[", "").replace("]", "").replace(" ", ""),
                    str_member_id,
                    str_locID,
                    str_refNo,
                    str_ttl_amt,
                    userInfo.getUToken(),
                    str_location,
                    str_device_id,
                    String.valueOf(batteryPct),
                    str_disc_amt,
                    str_ttl_amt,
                    str_voucher_id,
                    new DataCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("DVPPayment result==" + result.toString());

                                    // On success the landing page opens. On failure the loading
                                    // dialog closes and confirm is enabled again. The server
                                    // message is shown in both cases.
                                    if (result.optString("success").equals("1")) {
                                        progressDialog.dismiss();
                                        startActivity(new Intent(DVPBuyPackage.this, LandingPage.class));
                                    } else {
                                        progressDialog.dismiss();
                                        btnConfirmDVP.setEnabled(true);
                                    }

                                    Toast.makeText(DVPBuyPackage.this, result.optString("dvp_buy_package_string_message"), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        } else if (str_pkg_type.equals(Constants.TYPE_ANNUAL)) {
            jsonData.sendDataSet13("DVPPayment", config.DVP_BUY_ANNUAL_PACKAGES,
                    "pid", "pqty", "member_id", "locid", "qr_ref_no",
                    "total_amt", "token_id", "gps_location", "device_imei",
                    "battery_level", "discount_amount", "amount_after_discount", "voucher_id",

                    packIDList.toString().replace("[", "").replace("]", "").replace(" ", ""),
                    packQtyList.toString().replace("[", "").replace("]", "").replace(" ", ""),
                    str_member_id,
                    str_locID,
                    str_refNo,
                    str_ttl_amt,
                    "0",
                    str_location,
                    str_device_id,
                    String.valueOf(batteryPct),
                    str_disc_amt,
                    str_ttl_amt,
                    str_voucher_id,
                    new DataCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("DVPPayment result==" + result.toString());

                                    // Same handling as the normal branch, with the annual-pass
                                    // message key.
                                    if (result.optString("success").equals("1")) {
                                        progressDialog.dismiss();
                                        startActivity(new Intent(DVPBuyPackage.this, LandingPage.class));
                                    } else {
                                        progressDialog.dismiss();
                                        btnConfirmDVP.setEnabled(true);
                                    }

                                    Toast.makeText(DVPBuyPackage.this, result.optString("dvp_buy_annual_pass_message"), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Builds the location callback and a high-accuracy request using the 90 s and 9 s intervals,
     * then wraps that request in a settings request. Fine location permission is then requested;
     * only a grant starts updates, and a denial leaves the screen running without an address.
     */
    public void initLoc() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // location is received
                mCurrentLocation = locationResult.getLastLocation();
                mCurrentLocations = locationResult.getLocations();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                // Geocoder lookups are blocking, so the address is resolved on a new thread for
                // each location result. updateLocationUI then runs on that same thread and
                // resolves the address again.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Geocoder geocoder = new Geocoder(DVPBuyPackage.this, Locale.getDefault());
                        List<Address> addresses = null;

                        try {
                            addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                            // str_location changes only when at least one address is returned;
                            // otherwise the previous address, or the empty default, is kept.
                            if (addresses != null && addresses.size() != 0) {
                                String address = addresses.get(0).getAddressLine(0);
                                str_location = address;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        updateLocationUI();
                    }
                }).start();
            }
        };

        // Stays false until permission is granted, which keeps onStart from requesting updates
        // before the permission check has answered.
        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        Dexter.withActivity(DVPBuyPackage.this).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        permissionDeniedResponse.isPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * First checks that device settings meet the request. Success registers the callback. A
     * resolvable failure shows the system dialog, whose answer arrives in onActivityResult. A
     * failure that cannot be changed here only toasts. Each path then tries to refresh the address
     * from whatever location is already known.
     */
    private void startLocationUpdates() {
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.i("", "All location settings are satisfied.");

                // Updates are delivered on the looper of the calling thread, here the one running
                // the success listener that was registered with this activity.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                updateLocationUI();
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The settings client reports its failures as ApiException, whose status code
                // selects the case below; other codes fall through with no action beyond the final
                // address refresh.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("", "Location settings are not satisfied. Attempting to upgrade " + "location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(DVPBuyPackage.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                            Log.i("", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
                        Log.e("", errorMessage);

                        Toast.makeText(DVPBuyPackage.this, errorMessage, Toast.LENGTH_LONG).show();
                }

                updateLocationUI();
            }
        });
    }

    /**
     * Prefers the latest single fix and falls back to the first fix of the last batch. Before any
     * result has arrived both are null and nothing changes. The lookup runs on the calling thread.
     */
    private void updateLocationUI() {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        String address = "";

        if (mCurrentLocation != null) {
            try {
                addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                if (addresses != null && addresses.size() != 0) {
                    address = addresses.get(0).getAddressLine(0);
                    str_location = address;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (mCurrentLocations != null) {
            try {
                // Uses only the first location of the batch and asks for at most one address.
                addresses = geocoder.getFromLocation(mCurrentLocations.get(0).getLatitude(),
                        mCurrentLocations.get(0).getLongitude(), 1);

                if (addresses != null && addresses.size() != 0) {
                    address = addresses.get(0).getAddressLine(0);
                    str_location = address;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted settings dialog restarts updates; a declined one leaves location off
        // and str_location unchanged.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Boolean is a wrapper, so it is null-checked first. Updates removed in onStop resume
        // here only after permission has been granted.
        if (mRequestingLocationUpdates != null && mRequestingLocationUpdates)
            startLocationUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates whenever the screen is no longer visible; the null checks cover
        // stops that happen before initLoc has built the client and callback.
        if (mFusedLocationClient != null && mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onBackPressed() {
        // Starts the previous screen instead of calling super, so this activity is not finished
        // and stays in the back stack.
        if (str_page.equals("ViewPkg"))
            startActivity(new Intent(DVPBuyPackage.this, DVPViewPackage.class)
                    .putExtra("LocID", str_locID)
                    .putExtra("normalORannual", str_pkg_type));
        else
            startActivity(new Intent(DVPBuyPackage.this, LandingPage.class));
    }
}
