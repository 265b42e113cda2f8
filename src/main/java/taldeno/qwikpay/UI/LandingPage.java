/*
 * Runs the home screen: it reads the stored member record, wires the drawer and the tiles, and,
 * when a network is available, starts asynchronous fetches for member details, news, promotions,
 * unread notifications, parking status and a Play update check. Each fetch goes through JSONData
 * with a DataCallback, and most callbacks post their work to the UI thread, where they update
 * views or write to the UserDBHelper tables. SetUserDetails then re-reads the database, so the
 * header shows the stored copy rather than the raw response. The fetch methods share the jsonData,
 * jsonArray, jObject and jsonObject fields as scratch state and reassign them before use. Tile
 * taps go through onClick and drawer items through onNavigationItemSelected, and the back key
 * sends the user to the launcher instead of finishing.
 */
package taldeno.qwikpay.UI;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taldeno.qwikpay.Adapter.PromosAdp;
import taldeno.qwikpay.DVP.DVPLandingPage;
import taldeno.qwikpay.Database.CouncilDBHelper;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.History.HistoryLandingPage;
import taldeno.qwikpay.Info.AboutQP;
import taldeno.qwikpay.Info.Extras;
import taldeno.qwikpay.Info.HelpCenter;
import taldeno.qwikpay.Info.NotiInbox;
import taldeno.qwikpay.Info.SettingLandingPage;
import taldeno.qwikpay.Model.LatestNewsMdl;
import taldeno.qwikpay.Model.PromosMdl;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Redeem.Redemption;
import taldeno.qwikpay.SeasonPass.SPLandingPage;
import taldeno.qwikpay.StreetParking.MainPage;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.ConnectionService;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.JSONParser;
import taldeno.qwikpay.Util.PreventScreenshot;
import taldeno.qwikpay.Util.ScanToPay;

/**
 * Serves as the click listener for every tile and the refresh icon, and as the drawer's item
 * listener, so a new tile or menu item needs a matching case in onClick or
 * onNavigationItemSelected.
 */
public class LandingPage extends AppCompatActivity implements View.OnClickListener , NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    DrawerLayout drawer;
    NavigationView navigationView;
    LinearLayout layHome, layTopUp, layMyActivities, layVehicle, layStatus, laySeason, layStreet;
    LinearLayout layRedeem, layZakat, layReward, layPark, layDVP, layScanPay, layExtra, layMore;
    LinearLayout layLogoBackground, layFooter;
    TextView txtQPID, txtBalance, txtPoint, txtNavName, txtLatestNews, txtNotiCount;
    /**
     * Rebuilt from scratch on each GetLatestNews call and then set as the marquee text.
     */
    StringBuilder strLatestNews = null;
    SliderView promosSlider;
    ImageView imgNavProfile, imgRefresh, imgLogo;
    RelativeLayout relMainHeader, relLogo, relButton;
    ProgressDialog progressDialog;
    /**
     * Holders reused while parsing: each parse loop overwrites promosMdl or latestNewsMdl and
     * appends the last instance it built to the matching list.
     */
    PromosMdl promosMdl = null;
    PromosAdp promosAdp = null;
    ArrayList <PromosMdl> promosMdls = null;
    LatestNewsMdl latestNewsMdl = null;
    ArrayList <LatestNewsMdl> latestNewsMdls = null;
    RequestQueue requestQueue = null;
    Config config = null;
    JSONParser jsonParser = null;
    CouncilDBHelper councilDBHelper = null;
    /**
     * Member id and QR code are seeded from the stored record in onCreate and refreshed by
     * SetUserDetails. str_token_id is set only when GenerateTokenID gets success 1.
     */
    String str_member_id = "", str_qr_code = "", str_token_id = "", str_fcm_id = "",
            str_secure_code_status = "NO", force_update = "NO", update_remarks = "";
    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;
    CardView cardParkingStatus = null;
    JSONData jsonData = null;
    Animation myFadeInAnimation;
    RotateAnimation rotateRefresh;
    /**
     * Written by the HasParkingStatus callback: true when the server reports status 1, false
     * otherwise.
     */
    boolean flag = false;
    /**
     * notiCount is reset to zero before each unread count. cur_ver is the fixed build number that
     * GetAppVersion compares with the server value in play_ver. tempCount counts logo taps.
     */
    int notiCount = 0, cur_ver = 0, play_ver = 0, tempCount = 0;
    /**
     * Scratch JSON holders shared by several fetch callbacks. Each callback reassigns them and
     * reads them inside a single UI-thread runnable, so one callback's loop is not interleaved
     * with another's.
     */
    JSONObject jsonObject = null, jObject = null;
    JSONArray jsonArray = new JSONArray();
    String str_acc_status = "";
    ConnectionService connectionLiveData = null;
    /**
     * Created only when config.servicesOK() passes, so checkUpdate may only run behind that same
     * test, as every caller does.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult and matched in onActivityResult to pick out
     * the update result.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_content);

        // The helpers are built before anything reads the member record, because the ids and
        // header values below come from the local database, not the network.
        config = new Config(this);
        connectionLiveData = new ConnectionService(this);
        jsonParser = new JSONParser(this);
        userInfo = new UserInfo(this);
        userDBHelper = new UserDBHelper(this);
        // The UserInfo built just above is replaced by the database copy. The views show this
        // stored data until a GetUserDetails callback refreshes it.
        userInfo = userDBHelper.retrieveUserInfo();
        councilDBHelper = new CouncilDBHelper(this);
        // Without Play services the update manager stays null.
        if(config.servicesOK()) {
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        }
        str_member_id  = userInfo.getUID();
        str_qr_code = userInfo.getUQRCode();
        // The FCM token read here is what UpdateFCMID sends to the server as device_id.
        str_fcm_id = FirebaseInstanceId.getInstance().getToken();
        // Fixed build number. GetAppVersion treats a larger current_version from the server as a
        // newer release.
        cur_ver = 147;
        str_acc_status = userInfo.getUAccStatus();

        System.out.println("FCM ID Landing page==" + str_fcm_id);

        //ANIMATION//
        rotateRefresh = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The refresh icon spins from 180 to 360 degrees about its own centre over two seconds at
        // constant speed. The animation is started on each refresh tap.
        rotateRefresh.setDuration(2000);
        rotateRefresh.setInterpolator(new LinearInterpolator());
        // Fade-in played on the parking status card when HasParkingStatus finds an active parking.
        myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tween);
        //ANIMATION//

        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. syncState after adding the
        // listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);

        // The inbox menu item's action view is a TextView that serves as the unread badge. It
        // starts at 0, and GetUnreadNotiCount overwrites it.
        txtNotiCount = (TextView)MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navInbox));
        txtNotiCount.setGravity(Gravity.CENTER_VERTICAL);
        txtNotiCount.setTypeface(null, Typeface.BOLD);
        txtNotiCount.setTextColor(getResources().getColor(R.color.red));
        txtNotiCount.setText("0");

        txtNavName = headerView.findViewById(R.id.txtNavName);
        imgNavProfile = headerView.findViewById(R.id.imgNavProfile);

        txtQPID = findViewById(R.id.txtQPID);
        // Balance, points and QP id come from the stored record, so they show even before or
        // without a network round.
        txtQPID.setText(userInfo.getUQPID());
        txtBalance = findViewById(R.id.txtBalance);
        txtBalance.setText(userInfo.getUTopUpAmtBal());
        txtPoint = findViewById(R.id.txtPoint);
        txtPoint.setText(userInfo.getUPointBal());
        txtLatestNews = findViewById(R.id.txtLatestNews);

        // Every tile below routes to onClick, which switches on the view id.
        layMyActivities = findViewById(R.id.layMyActivities);
        layMyActivities.setOnClickListener(this);

        laySeason = findViewById(R.id.laySeasonPark);
        laySeason.setOnClickListener(this);

        layStreet = findViewById(R.id.layStreetPark);
        layStreet.setOnClickListener(this);

        layHome = findViewById(R.id.layHome);
        layHome.setOnClickListener(this);

        layStatus = findViewById(R.id.layStatus);
        layStatus.setOnClickListener(this);

        layVehicle = findViewById(R.id.layVehicle);
        layVehicle.setOnClickListener(this);

        layTopUp = findViewById(R.id.layTopUp);
        layTopUp.setOnClickListener(this);

        layExtra = findViewById(R.id.layExtra);
        layExtra.setOnClickListener(this);

        layReward = findViewById(R.id.layReward);
        layReward.setOnClickListener(this);

        layDVP = findViewById(R.id.layDVPark);
        layDVP.setOnClickListener(this);

        layScanPay = findViewById(R.id.layScanPay);
        layScanPay.setOnClickListener(this);

        layRedeem = findViewById(R.id.layRedeem);
        layRedeem.setOnClickListener(this);

        layPark = findViewById(R.id.layPark);
        layPark.setOnClickListener(this);

        layMore = findViewById(R.id.layMore);
        layMore.setOnClickListener(this);

        // These containers, plus the toolbar and logo, are the views SetUserDetails repaints for
        // one member segment.
        layFooter = findViewById(R.id.layFooter);
        layLogoBackground = findViewById(R.id.layLogoBackground);
        cardParkingStatus = findViewById(R.id.cardStatus);
        relMainHeader = findViewById(R.id.relMainHeader);
        relLogo = findViewById(R.id.relLogo);
        relButton = findViewById(R.id.relButton);

        imgRefresh = findViewById(R.id.imgRefresh);
        imgRefresh.setOnClickListener(this);

        imgLogo = findViewById(R.id.imgLogo);
        // The counter is never reset, so only the fifth tap calls updateSecureCodeStatus with NO
        // for the stored member. The sixth and later taps do nothing.
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                tempCount++;
                if(tempCount == 5){
                    userDBHelper.updateSecureCodeStatus(userInfo.getUID(), "NO");
                }
            }
        });

        promosSlider = findViewById(R.id.promosSlider);

        // Permissions are requested before any network work is started.
        config.requestPermissions();

        // Without a network none of the fetches run. The screen keeps the stored header, the
        // static news line and a slider with no promo adapter, and a toast explains why.
        if(config.isNetworkAvailable(LandingPage.this)){

            // Update mode writes the fetched member row without deleting the stored record first,
            // unlike the Insert mode that the troubleshoot drawer item uses.
            GetUserDetails("Update");
            GetLatestNews();
            GetPromos();
            GetUnreadNotiCount();
            UpdateFCMID();

            if(config.servicesOK()) {
                checkUpdate();
            }

            // Shows or hides the parking card from the server's answer. The returned boolean is
            // not used here.
            HasParkingStatus();
        }
        else{

            Toast.makeText(LandingPage.this, "No internet connection.", Toast.LENGTH_SHORT).show();

        }

        //LATEST NEWS//
        txtLatestNews.setText("Redeem your points with RetailOnTheGo!! | " +
                "Pay your zakat with Qwik Pay | " +
                "Redeem your points with Cash Back! ");
        // Marquee scrolling needs single-line text and a selected view. The fixed text set above
        // shows until the GetLatestNews callback replaces it.
        txtLatestNews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtLatestNews.setSingleLine(true);
        txtLatestNews.setSelected(true);
        //LATEST NEWS//

        //////PROMOS//////
        promosSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        promosSlider.setAutoCycleDirection(2);
        // Slides advance every four seconds once an adapter exists. The adapter is attached later,
        // in the GetPromos callback.
        promosSlider.setScrollTimeInSec(4);
        promosSlider.startAutoCycle();
        //////PROMOS//////

        Glide.with(this).load(config.GET_PROFILE_PIC + str_member_id).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On a failed load the upload placeholder goes on the view's background. Returning
                // false lets Glide carry on with its own failure handling for the target.
                imgNavProfile.setBackgroundResource(R.drawable.icon_profile_upload);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into imgNavProfile itself.
                return false;
            }

        }).into(imgNavProfile);

        // Two specific QP ids also join a test topic and get a toast once the subscription
        // succeeds. getUQPID must not be null here, because equals is called on its result.
        if(userInfo.getUQPID().equals("M831") || userInfo.getUQPID().equals("QP0000001")) {
            FirebaseMessaging.getInstance().subscribeToTopic("QwikPayTest").addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Toast.makeText(getApplicationContext(), "Successfully subscribed to news.", Toast.LENGTH_LONG).show();
                }
            });
        }

        // Every member joins the general topic. The success listener is empty.
        FirebaseMessaging.getInstance().subscribeToTopic("QwikPay").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
    }

    /**
     * Acts only when the stored account status is exactly TERMINATED. It then shows a full-screen
     * dialog that cannot be cancelled. Its OK button opens the home screen without dismissing the
     * dialog, so the dialog is still up when the user comes back.
     */
    public void CheckActiveAccount(){

        if(str_acc_status.equals("TERMINATED")){
            final Dialog dialog = new Dialog(LandingPage.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.account_status);
            dialog.show();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            Button btnOK = dialog.findViewById(R.id.btnOK);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);

                }
            });
        }
    }

    /**
     * Asks Play for update info. The immediate flow starts when an update is available and
     * immediate updates are allowed, and a flow already in progress is resumed. Any other state,
     * including no update, does nothing. appUpdateManager must be non-null.
     */
    private void checkUpdate()
    {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if(appUpdateInfo.updateAvailability()
                        == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startUpdateFlow(appUpdateInfo);
                } else if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    startUpdateFlow(appUpdateInfo);
                }
            }
        });
    }

    /**
     * The literal 1 is the value of AppUpdateType.IMMEDIATE. The outcome comes back to
     * onActivityResult under IMMEDIATE_APP_UPDATE_REQ_CODE. A failure to send the intent is only
     * logged.
     */
    private void startUpdateFlow(final AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    1,
                    LandingPage.this,
                    IMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the update request are handled here. A result code other than cancelled
        // or OK, such as a failed install, shows a toast and runs the update check again.
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Update canceled by user! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                checkUpdate();
            }
        }
    }

    /**
     * Fetches the server's current and forced version numbers and the remarks text. It compares
     * them with cur_ver and may show a blocking update dialog.
     */
    public void GetAppVersion(){

        jsonData = new JSONData(LandingPage.this);
        jsonData.fetchData(config.CHECK_APP_VERSION_URL, "GetAppVersion",  0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // optString returns an empty string for a missing key, so a missing or
                        // non-numeric current_version makes parseInt throw NumberFormatException.
                        play_ver = Integer.parseInt(result.optString("current_version"));
                        force_update = result.optString("recent_forced_version");
                        update_remarks = result.optString("remarks");

                        System.out.println("Cur Version=" + cur_ver + " play version=" + play_ver + " force_update=" + force_update);

                        // With cur_ver 147 and a server version of 150, a toast appears and the
                        // forced check follows. An equal or older server version does nothing,
                        // because both later branches are empty.
                        if(cur_ver < play_ver)
                        {
                            Toast.makeText(LandingPage.this, "New update available.", Toast.LENGTH_SHORT).show();

                            // The dialog appears only when recent_forced_version is exactly the
                            // text 147, the same literal as cur_ver. The dialog cannot be
                            // cancelled. Its button closes it and starts the Play update check
                            // when services are available.
                            if(force_update.equals(String.valueOf(147)))
                            {
                                final Dialog dialogUpdate = new Dialog(LandingPage.this);
                                dialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogUpdate.setCancelable(false);
                                dialogUpdate.setContentView(R.layout.update_dialog);
                                dialogUpdate.show();
                                dialogUpdate.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                                TextView txtUpdateMsg = dialogUpdate.findViewById(R.id.txtUpdateMsg);
                                Button btnConfirm = dialogUpdate.findViewById(R.id.btnConfirm);
                                txtUpdateMsg.setText(update_remarks);
                                btnConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogUpdate.dismiss();
                                        if(config.servicesOK()) {
                                            checkUpdate();
                                        }
                                    }
                                });

                            }

                        } else if(cur_ver > play_ver)
                        {
                        } else if(cur_ver == play_ver){
                        }
                    }
                });
            }
        });

    }

    /**
     * Routes tile taps by view id. Most cases only start another activity.
     */
    @Override
    public void onClick(View v )
    {
        switch (v.getId()){

            case R.id.imgRefresh :
                // Unlike onCreate, refresh first requests a new token. GenerateTokenID's callback
                // then calls GetUserDetails in Update mode, so member details are still reloaded,
                // just after the token step.
                imgRefresh.startAnimation(rotateRefresh);
                if(config.isNetworkAvailable(LandingPage.this)) {

                    GenerateTokenID();
                    GetLatestNews();
                    GetPromos();
                    GetUnreadNotiCount();
                    UpdateFCMID();

                    if(config.servicesOK()) {
                        checkUpdate();
                    }

                    HasParkingStatus();
                }
                else{
                    Toast.makeText(LandingPage.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.layMyActivities :
                startActivity(new Intent(LandingPage.this, HistoryLandingPage.class));
                break;

            case R.id.laySeasonPark :
                startActivity(new Intent(LandingPage.this, SPLandingPage.class));
                break;

            case R.id.layStreetPark :
                // Only two specific QP ids reach street parking, and stored council details are
                // cleared before MainPage opens. Everyone else gets a toast.
                if(userInfo.getUQPID().equals("M831") || userInfo.getUQPID().equals("C459")){
                    councilDBHelper.deleteCouncilDetails();
                    startActivity(new Intent(LandingPage.this, MainPage.class));
                }
                else{
                    Toast.makeText(LandingPage.this, "Street Parking feature will be available soon.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layStatus :
                startActivity(new Intent(LandingPage.this, ParkingStatus.class));
                break;

            case R.id.layVehicle :
                startActivity(new Intent(LandingPage.this, MyVehicles.class));
                break;

            case R.id.layTopUp :
                startActivity(new Intent(LandingPage.this, TopUp.class));
                break;

            case R.id.layExtra :
                startActivity(new Intent(LandingPage.this, Extras.class));
                break;

            case R.id.layReward :
                Toast.makeText(LandingPage.this, "Coming soon.", Toast.LENGTH_SHORT).show();
                break;

            case R.id.layPark :
                // An empty QR code shows a toast instead of the dialog. A refresh reloads the code
                // through SetUserDetails.
                if(!str_qr_code.equals("")) {
                    GenerateQRCode();
                }
                else{
                    Toast.makeText(LandingPage.this, "Could not generate QR Code. Please refresh and try again.", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.layRedeem :
                startActivity(new Intent(LandingPage.this, Redemption.class));
                break;

            case R.id.layDVPark :
                startActivity(new Intent(LandingPage.this, DVPLandingPage.class));
                break;

            case R.id.layScanPay :
                startActivity(new Intent(LandingPage.this, ScanToPay.class));
                break;

            case R.id.layMore :
                startActivity(new Intent(LandingPage.this, MoreFeatures.class));
                break;

        }
    }

    /**
     * Encodes the member's QR code into a bitmap and shows it in a full-screen dialog. The screen
     * is kept on and brightness is set to maximum while it is open, and closing by icon or back
     * key undoes both.
     */
    public void GenerateQRCode() {

        String str_qr = str_qr_code;
        System.out.println("QR== " + str_qr);

        PreventScreenshot prev = new PreventScreenshot();
        BitMatrix bitMatrix = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Both sides take the screen width, so the code is square. On a display 1080 pixels wide
        // the matrix is 1080 by 1080.
        int width = size.x;
        int height = size.x;

        try {
            bitMatrix = multiFormatWriter.encode("" + str_qr, BarcodeFormat.QR_CODE, width, height);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        final Bitmap bmp = barcodeEncoder.createBitmap(bitMatrix);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Dialog dialogQR = new Dialog(LandingPage.this);
                dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
                PreventScreenshot.on(dialogQR);
                dialogQR.setCancelable(true);
                dialogQR.setContentView(R.layout.qr_code);
                dialogQR.show();
                dialogQR.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // The keep-on flag and the brightness are set on the activity window, not the
                // dialog. Both close paths below must therefore clear them.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                ImageView imgQRCode = dialogQR.findViewById(R.id.imgQRCode);
                ImageView imgClose = dialogQR.findViewById(R.id.imgClose);

                imgQRCode.setImageBitmap(bmp);

                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // A brightness of 1 is full brightness. The value -1 used on close hands control
                // back to the user's own setting.
                layoutParams.screenBrightness = 1;
                getWindow().setAttributes(layoutParams);

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        dialogQR.dismiss();
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        layoutParams.screenBrightness = -1;
                        getWindow().setAttributes(layoutParams);
                    }
                });

                // Returning true consumes every key while the dialog is open. Only the back key
                // dismisses it and restores the window settings, so the dialog's own
                // cancel-on-back never runs.
                dialogQR.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if(keyCode == KeyEvent.KEYCODE_BACK){
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            dialogQR.dismiss();
                            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                            layoutParams.screenBrightness = -1;
                            getWindow().setAttributes(layoutParams);
                        }

                        return true;
                    }
                });
            }
        });
    }


    /**
     * Handles drawer items. Most start another activity, and the emergency, invite and
     * troubleshoot items act in place.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {

            case R.id.navMyProfile :
                startActivity(new Intent(LandingPage.this, MyProfile.class));
                break;

            case R.id.navHistory :
                startActivity(new Intent(LandingPage.this, HistoryLandingPage.class));
                break;

            case R.id.navInbox :
                startActivity(new Intent(LandingPage.this, NotiInbox.class));
                break;

            case R.id.navAbout :
                startActivity(new Intent(LandingPage.this, AboutQP.class));
                break;

            case R.id.navHelp :
                startActivity(new Intent(LandingPage.this, HelpCenter.class));
                break;

            case R.id.navSetting :
                startActivity(new Intent(LandingPage.this, SettingLandingPage.class));
                break;

            case R.id.navEmergency :
                final Dialog dialogEmergency = new Dialog(LandingPage.this);
                dialogEmergency.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogEmergency.setContentView(R.layout.emergency_dialog);
                dialogEmergency.show();
                // The animation style is set after show, on the dialog's live window attributes.
                dialogEmergency.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogEmergency.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                Button btnCall = dialogEmergency.findViewById(R.id.btnCall);
                ImageView imgClose = dialogEmergency.findViewById(R.id.imgClose);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogEmergency.dismiss();
                    }
                });
                btnCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentCall = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the fixed number filled in, so no
                        // call permission is needed.
                        intentCall.setData(Uri.parse("tel:999"));
                        startActivity(intentCall);
                    }
                });
                break;

            case R.id.navInvite :
                // The business app package is checked first, then the standard one. Both branches
                // make the same call, and the toast appears only when neither is installed.
                if(config.whatsappInstalledOrNot("com.whatsapp.w4b")) {
                    config.onClickWhatsApp();
                }
                else if(config.whatsappInstalledOrNot("com.whatsapp")) {
                    config.onClickWhatsApp();
                }
                else{
                    Toast.makeText(LandingPage.this, "WhatsApp isn't installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.navTransfer :
                startActivity(new Intent(LandingPage.this, TransferCredit.class));
                break;

            case R.id.navRefund :
                startActivity(new Intent(LandingPage.this, RefundRequest.class));
                break;

            case R.id.navTroubleShoot :
                // Troubleshoot shows a loading dialog and reloads member details in Insert mode,
                // which clears the stored record before writing the fresh row. GetUserDetails
                // dismisses this dialog in each Insert outcome it handles.
                progressDialog = config.showLoadingDialog();
                str_member_id  = userInfo.getUID();
                GetUserDetails("Insert");
                break;

        }

        // Returning false leaves the tapped item unchecked in the drawer.
        return false;
    }

    /**
     * Loads the member row for str_member_id and writes each member_detail entry to UserDBHelper
     * under the given type, then refreshes the header through SetUserDetails. Only Insert mode
     * opens progressDialog, so every dismiss is gated on that mode.
     */
    public void GetUserDetails(final String type){
        jsonArray = new JSONArray();
        jObject = new JSONObject();
        jsonData = new JSONData(LandingPage.this);
        if(config.isNetworkAvailable(LandingPage.this)) {

            jsonData.fetchData(config.GET_MEMBER_DETAILS + str_member_id, "GetUserDetails", 0, new DataCallback() {
                @Override
                public void onSuccess(final JSONObject result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            jsonArray = result.optJSONArray("member_detail");

                            // An empty array leaves the database untouched and only shows a toast.
                            if(jsonArray.length() > 0) {

                                if(type.equals("Insert")) {
                                    // Insert clears the stored record before the loop, so the
                                    // fetched row replaces it instead of being added beside it.
                                    userDBHelper.deleteUserInfo();
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jObject = jsonArray.optJSONObject(i);

                                    System.out.println("GetUserDetails results==" + jObject.toString());

                                    // Values are passed by position, so this order must match the
                                    // parameter order of UserDBHelper.UserInfo. Missing keys
                                    // arrive as empty strings from optString.
                                    userDBHelper.UserInfo(type, jObject.optString("MEMBER_ID"),
                                            jObject.optString("MEMBER_NAME"),
                                            jObject.optString("MEMBER_NICKNAME"),
                                            jObject.optString("MEMBER_ID_NO"),
                                            jObject.optString("MEMBER_ID_TYPE"),
                                            jObject.optString("MEMBER_QP_ID"),
                                            jObject.optString("MEMBER_QP_SEGMENT_CODE"),
                                            jObject.optString("MEMBER_REGISTRATION_DATE"),
                                            jObject.optString("MEMBER_REG_PHONE_VERSION"),
                                            jObject.optString("CORR_ADDRESS_COUNTRY"),
                                            jObject.optString("MEMBER_MOBILE_PHONE"),
                                            jObject.optString("MEMBER_PERSONAL_EMAIL"),
                                            jObject.optString("MEMBER_OLD_ICNO"),
                                            jObject.optString("MEMBER_DOB"),
                                            jObject.optString("MEMBER_GENDER"),
                                            jObject.optString("MEMBER_RACE"),
                                            jObject.optString("MEMBER_MARITAL_STATUS"),
                                            jObject.optString("MEMBER_OCCUPATION"),
                                            jObject.optString("COMPANY_NAME"),
                                            jObject.optString("COMPANY_ADDRESS_LINE_1"),
                                            jObject.optString("COMPANY_ADDRESS_LINE_2"),
                                            jObject.optString("COMPANY_ADDRESS_LINE_3"),
                                            jObject.optString("COMPANY_ADDRESS_CITY"),
                                            jObject.optString("COMPANY_ADDRESS_STATE"),
                                            jObject.optString("COMPANY_ADDRESS_POSTCODE"),
                                            jObject.optString("MEMBER_COMP_TEL_1"),
                                            jObject.optString("MEMBER_PREFERRED_LANG"),
                                            jObject.optString("MEMBER_PREFERRED_COMM_CHANNEL"),
                                            jObject.optString("MEMBER_EDUCATION_LEVEL"),
                                            jObject.optString("MEMBER_GET_TO_KNOW_US"),
                                            jObject.optString("MEMBER_HOBBIES"),
                                            jObject.optString("RECEIVE_FUTURE_PROMO"),
                                            jObject.optString("MEMBER_ACTIVE"),
                                            jObject.optString("MEMBER_ACCOUNT_STATUS"),
                                            jObject.optString("TOPUP_AMOUNT_TOTAL"),
                                            jObject.optString("TOPUP_AMOUNT_USED"),
                                            jObject.optString("TOPUP_AMOUNT_BAL"),
                                            jObject.optString("MP_TOTAL_POINT_COLLECTED"),
                                            jObject.optString("MP_TOTAL_POINT_REDEEMED"),
                                            jObject.optString("MP_BALANCE_POINT"),
                                            jObject.optString("MEMBER_COMP_EMAIL"),
                                            jObject.optString("MEMBER_COMP_WEBSITE"),
                                            jObject.optString("CORR_ADDRESS_LINE_1"),
                                            jObject.optString("CORR_ADDRESS_CITY"),
                                            jObject.optString("CORR_ADDRESS_POSTCODE"),
                                            jObject.optString("MEMBER_COMP_TEL_2"),
                                            jObject.optString("ACTIVE_PARKING"),
                                            jObject.optString("MEMBER_QR_CODE"),
                                            jObject.optString("CORR_ADDRESS_LINE_2"),
                                            jObject.optString("CORR_ADDRESS_LINE_3"),
                                            jObject.optString("CORR_ADDRESS_LINE_4"),
                                            jObject.optString("COMPANY_ADDRESS_LINE_4"),
                                            jObject.optString("CORR_ADDRESS_STATE"),
                                            jObject.optString("COMPANY_ADDRESS_STATE"),
                                            jObject.optString("COMPANY_ADDRESS_COUNTRY"),
                                            jObject.optString("EMERGENCY_CONTACT_NAME"),
                                            jObject.optString("EMERGENCY_CONTACT_EMAIL"),
                                            jObject.optString("EMERGENCY_CONTACT_TELEPHONE"),
                                            jObject.optString("EMERGENCY_CONTACT_RELATIONSHIP"),
                                            jObject.optString("EMERGENCY_CONTACT_ADDRESS"),
                                            jObject.optString("MEMBER_SERBA_STAFF"),
                                            jObject.optString("TOKEN_ID"),
                                            jObject.optString("MEMBER_SECURE_CODE_ACTIVE"));
                                }

                                // This code already runs on the UI thread, so runOnUiThread
                                // executes the block at once, after the database writes above.
                                LandingPage.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if(type.equals("Insert")) {
                                            progressDialog.dismiss();
                                            Toast.makeText(LandingPage.this, "Successfully fixed issue.", Toast.LENGTH_SHORT).show();
                                        }
                                        SetUserDetails();
                                    }
                                });
                            }
                            else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if(type.equals("Insert")) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(LandingPage.this, "No member details.", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
        else{

            // Offline, the header is refilled straight from the stored record. The account status,
            // the segment colours and the parking check that SetUserDetails handles are not
            // touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(type.equals("Insert")) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(LandingPage.this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                    userInfo = userDBHelper.retrieveUserInfo();
                    txtQPID.setText(userInfo.getUQPID());
                    txtBalance.setText(userInfo.getUTopUpAmtBal());
                    txtPoint.setText(userInfo.getUPointBal());
                    txtNavName.setText(userInfo.getUName());
                    str_qr_code = userInfo.getUQRCode();
                }
            });

        }
    }

    /**
     * Reports whether Google Play services is available on the device. UpdateFCMID uses this
     * check, while other callers use config.servicesOK().
     */
    public boolean servicesOK(){
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Posts the member id, the FCM token and Constants.APP_VERSION to the META_DATA endpoint as
     * three named fields. The response is only logged.
     */
    public void UpdateFCMID(){

        if(servicesOK()) {

            jsonData = new JSONData(LandingPage.this);

            jsonData.sendDataSet3("UpdateFCMID", config.META_DATA, "member_id", "device_id", "app_version",
                    str_member_id, str_fcm_id,
                    "" + Constants.APP_VERSION, new DataCallback() {
                        @Override
                        public void onSuccess(final JSONObject result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    System.out.println("UpdateFCMID result=" + result.toString());

                                }
                            });
                        }
                    });
        }
    }

    /**
     * Requests a fresh token for the member. Only a success value of exactly 1 stores it, through
     * updateTokenID. Any other value shows the server's message.
     */
    public void GenerateTokenID(){
        jsonData = new JSONData(LandingPage.this);

        jsonData.sendDataSet("GenerateTokenID", config.GENERATE_TOKEN, "member_id", str_member_id, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(result.optString("success").equals("1")){
                            str_token_id = result.optString("qp_generate_token_id");
                            System.out.println("TokenID==" + str_token_id);
                            userDBHelper.updateTokenID(str_member_id, str_token_id);
                        }
                        else{
                            Toast.makeText(LandingPage.this, result.optString("qp_generate_token_id_message"), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after either outcome, so the header and stored record reload even
                        // when the token request failed.
                        GetUserDetails("Update");

                    }
                });

            }
        });
    }

    /**
     * Joins every news entry into one marquee line as title, dash and message with the HTML markup
     * removed, with no separator between entries. Entries A with message x and B with message y
     * give A - xB - y. A status other than 1 leaves the current text as it is.
     */
    public void GetLatestNews(){

        strLatestNews = new StringBuilder();
        latestNewsMdls = new ArrayList <LatestNewsMdl>();
        latestNewsMdls.clear();
        jsonArray = new JSONArray();
        jObject = new JSONObject();

        jsonData = new JSONData(LandingPage.this);
        jsonData.fetchData(config.GET_LATEST_NEWS, "GetLatestNews",  0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(result.optString("status").equals("1")) {

                            jsonArray = result.optJSONArray("news_announcement");

                            for(int i = 0; i < jsonArray.length(); i++)
                            {
                                jsonObject = jsonArray.optJSONObject(i);

                                // The loop builds the same model on every pass, so latestNewsMdls
                                // gets exactly one instance per news entry.
                                for(int j = 0; j < jsonObject.length(); j++)
                                {
                                    latestNewsMdl = new LatestNewsMdl(jsonObject.optString("NEWS_ID"),
                                            jsonObject.optString("NEWS_TITLE"),
                                            jsonObject.optString("NEWS_MSG_INFO"));
                                }

                                latestNewsMdls.add(latestNewsMdl);

                                strLatestNews.append(jsonObject.optString("NEWS_TITLE") + " - " + Html.fromHtml(jsonObject.optString("NEWS_MSG_INFO")));
                            }

                            txtLatestNews.setText(strLatestNews);

                        }

                    }
                });
            }
        });
    }

    /**
     * The list starts with a fixed entry titled Frequently Asked Questions with id 0, and server
     * promos follow in response order. Three promos from the server give four slides.
     */
    public void GetPromos(){

        promosMdls = new ArrayList <PromosMdl>();
        promosMdls.clear();
        promosMdls.add(new PromosMdl("0", "Frequently Asked Questions", "", "",
                "", "","", "","", "", "",
        "", "", "", "", "", "", ""));
        jObject = new JSONObject();
        jsonArray = new JSONArray();

        jsonData = new JSONData(LandingPage.this);
        jsonData.fetchData(config.GET_PROMOS, "GetPromos",  0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(result.optString("status").equals("1")) {

                            jsonArray = result.optJSONArray("advertising_promos");

                            for(int i = 0; i < jsonArray.length(); i++)
                            {
                                jObject = jsonArray.optJSONObject(i);

                                for(int j = 0; j < jObject.length(); j++)
                                {
                                    promosMdl = new PromosMdl(jObject.optString("PROMO_ID"),
                                            jObject.optString("PROMO_TITLE"),
                                            jObject.optString("PROMO_CODE"),
                                            jObject.optString("PROMO_CONT_ID"),
                                            jObject.optString("PROMO_CONT_LOC_ID"),
                                            jObject.optString("CONTACT_LOCATION"),
                                            jObject.optString("PROMO_DESCRIPTION"),
                                            jObject.optString("PROMO_START_DATE"),
                                            jObject.optString("PROMO_END_DATE"),
                                            jObject.optString("PROMO_TERMS"),
                                            jObject.optString("PROMO_URL"),
                                            jObject.optString("PROMO_POSTED_DATE"),
                                            jObject.optString("PROMO_POSTED_BY"),
                                            jObject.optString("PROMO_COMMENTS"),
                                            jObject.optString("PROMO_FEE"),
                                            jObject.optString("PROMO_DISCOUNT"),
                                            jObject.optString("PROMO_NET_AMT"),
                                            jObject.optString("PROMO_SORT_PRIORITY"));
                                }

                                promosMdls.add(promosMdl);
                            }

                            // The adapter is replaced only when status is 1. Otherwise a toast
                            // shows, and the slider keeps whatever adapter it had before.
                            promosAdp = new PromosAdp(LandingPage.this, promosMdls);
                            // Already on the UI thread, so this block runs at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    promosSlider.setSliderAdapter(promosAdp);
                                }
                            });
                        }
                        else{

                            Toast.makeText(LandingPage.this, "NO ADVERTISING PROMOTIONS.", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });
    }

    /**
     * Re-reads the stored member record into the header, the QR code and the account status, and
     * starts another parking check. For one segment it repaints the header, logo, toolbar and
     * footer. Other segments keep their current colours, since no branch resets them.
     */
    public void SetUserDetails()
    {
        userDBHelper = new UserDBHelper(LandingPage.this);
        userInfo = new UserInfo(LandingPage.this);
        userInfo = userDBHelper.retrieveUserInfo();
        txtQPID.setText(userInfo.getUQPID());
        txtBalance.setText(userInfo.getUTopUpAmtBal());
        txtPoint.setText(userInfo.getUPointBal());
        txtNavName.setText(userInfo.getUName());

        str_qr_code = userInfo.getUQRCode();
        str_acc_status = userInfo.getUAccStatus();
        HasParkingStatus();

        if(userInfo.getUQPSegment().equals("PNP"))
        {
            layLogoBackground.setBackgroundColor(Color.parseColor("#0a016a"));
            relMainHeader.setBackgroundColor(Color.parseColor("#0a016a"));
            relLogo.setBackgroundColor(Color.parseColor("#61c9d5"));
            relButton.setBackgroundColor(Color.parseColor("#61c9d5"));
            imgLogo.setImageResource(R.drawable.pnpay_logo);
            toolbar.setBackgroundColor(Color.parseColor("#61c9d5"));
            layFooter.setBackgroundColor(Color.parseColor("#0a016a"));
        }

    }

    /**
     * Shows the parking card with the fade when the server's status is exactly 1 and hides it
     * otherwise. INVISIBLE keeps the card's space in the layout. The callback touches the card
     * directly, without runOnUiThread.
     */
    public boolean HasParkingStatus(){

        jsonData = new JSONData(LandingPage.this);
        jsonData.fetchData(config.GET_PARKING_STATUS + str_member_id, "HasParkingStatus", 0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result)
            {

                if(result.optString("status").equals("1")){

                    flag = true;
                    cardParkingStatus.setVisibility(View.INVISIBLE);
                    cardParkingStatus.setVisibility(View.VISIBLE);
                    cardParkingStatus.startAnimation(myFadeInAnimation);

                }
                else{

                    flag = false;
                    cardParkingStatus.setVisibility(View.INVISIBLE);

                }
            }
        });

        // Every caller in this class ignores the returned value.
        return flag;
    }

    /**
     * Counts entries whose NOTIFICATION_READ is exactly N and writes the total to the drawer
     * badge. Five notifications with two marked N give a badge of 2.
     */
    public void GetUnreadNotiCount(){

        notiCount = 0;
        jsonData = new JSONData(LandingPage.this);
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        jsonData.fetchData(config.GET_NOTIFICATIONS + str_member_id, "GetUnreadNotiCount",  0, new DataCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(result.optString("status").equals("1")) {

                            jsonArray = result.optJSONArray("member_all_notifications");

                            // An empty list, or a status other than 1, leaves the badge at its
                            // previous value.
                            if(jsonArray.length() > 0){

                                System.out.println("GetUnreadNotiCount==" + result.toString());

                                for(int i = 0; i < jsonArray.length(); i++){

                                    jsonObject = jsonArray.optJSONObject(i);

                                    if(jsonObject.optString("NOTIFICATION_READ").equals("N")){
                                        notiCount++;
                                    }

                                }

                                txtNotiCount.setText(notiCount + "");
                            }

                        }


                    }
                });
            }
        });
    }

    /**
     * Opens the home screen in a new task without calling super, so the back key never finishes
     * this activity or returns to an earlier screen.
     */
    @Override
    public void onBackPressed(){

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
