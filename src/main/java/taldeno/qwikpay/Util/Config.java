package taldeno.qwikpay.Util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.Model.UserInfo;

public class Config {
    Context ctx;

    // Every endpoint: qwikpay.server (scheme, host, port) + the path of HOST_NAME_1 + its own name + "/".
    public String ADD_EMERGENCY_CONTACT = url("ADD_EMERGENCY_CONTACT");
    public String ADD_VEHICLE_FUNCTION = url("ADD_VEHICLE_FUNCTION");
    public String APPLY_VOUCHER_CODE = url("APPLY_VOUCHER_CODE");
    public String AUTH_CODE_VERIFICATION = url("AUTH_CODE_VERIFICATION");
    public String CHANGE_PASSWORD_URL = url("CHANGE_PASSWORD_URL");
    public String CHECK_ACTIVE_LOGIN_URL = url("CHECK_ACTIVE_LOGIN_URL");
    public String CHECK_APP_VERSION_URL = url("CHECK_APP_VERSION_URL");
    public String CHECK_PASSWORD = url("CHECK_PASSWORD");
    public String CREATE_AUTH_CODE = url("CREATE_AUTH_CODE");
    public String DVP_ANNUAL_PACKAGES = url("DVP_ANNUAL_PACKAGES");
    public String DVP_BUY_ANNUAL_PACKAGES = url("DVP_BUY_ANNUAL_PACKAGES");
    public String DVP_BUY_PACKAGE = url("DVP_BUY_PACKAGE");
    public String DVP_LOCATIONS = url("DVP_LOCATIONS");
    public String DVP_MACHINE_SCAN = url("DVP_MACHINE_SCAN");
    public String DVP_MACHINE_SCAN_ANNUAL_PASS = url("DVP_MACHINE_SCAN_ANNUAL_PASS");
    public String DVP_MY_ANNUAL_PACKAGES = url("DVP_MY_ANNUAL_PACKAGES");
    public String DVP_MY_MEMBERSHIP = url("DVP_MY_MEMBERSHIP");
    public String DVP_MY_SUBSCRIPTION = url("DVP_MY_SUBSCRIPTION");
    public String DVP_NEW_SUBSCRIPTION = url("DVP_NEW_SUBSCRIPTION");
    public String DVP_PACKAGES = url("DVP_PACKAGES");
    public String DVP_PACKAGE_CATEGORIES = url("DVP_PACKAGE_CATEGORIES");
    public String DVP_PLAY_GAME_ANNUAL_PLAYER_COUNT = url("DVP_PLAY_GAME_ANNUAL_PLAYER_COUNT");
    public String DVP_PLAY_GAME_NORMAL_PLAYER_COUNT = url("DVP_PLAY_GAME_NORMAL_PLAYER_COUNT");
    public String EBB_ADD_ADDRESSES = url("EBB_ADD_ADDRESSES");
    public String EBB_GET_ADDRESSES = url("EBB_GET_ADDRESSES");
    public String EBB_UPDATE_ADDRESSES = url("EBB_UPDATE_ADDRESSES");
    public String FBO_ADD_ORDER = url("FBO_ADD_ORDER");
    public String FBO_ADD_TO_CART = url("FBO_ADD_TO_CART");
    public String FBO_CATEGORY_PHOTO_SMALL = url("FBO_CATEGORY_PHOTO_SMALL");
    public String FBO_DELETE_ITEM = url("FBO_DELETE_ITEM");
    public String FBO_EDIT_ITEM = url("FBO_EDIT_ITEM");
    public String FBO_GROUP_PHOTO_BIG = url("FBO_GROUP_PHOTO_BIG");
    public String FBO_ITEM_PHOTO_BIG = url("FBO_ITEM_PHOTO_BIG");
    public String FBO_ITEM_PHOTO_SMALL = url("FBO_ITEM_PHOTO_SMALL");
    public String FBO_LOCATIONS = url("FBO_LOCATIONS");
    public String FBO_MENU_CATEGORY = url("FBO_MENU_CATEGORY");
    public String FBO_MENU_GROUP = url("FBO_MENU_GROUP");
    public String FBO_MENU_ITEM = url("FBO_MENU_ITEM");
    public String FBO_NAME_BY_QR_CODE = url("FBO_NAME_BY_QR_CODE");
    public String FBO_PAYMENT = url("FBO_PAYMENT");
    public String FBO_PAYMENT_INFO = url("FBO_PAYMENT_INFO");
    public String FBO_PENDING_FLAG = url("FBO_PENDING_FLAG");
    public String FBO_VIEW_CART = url("FBO_VIEW_CART");
    public String FORGOT_PASSWORD_URL = url("FORGOT_PASSWORD_URL");
    public String GENERATE_TOKEN = url("GENERATE_TOKEN");
    public String GET_ATTENDANCE_QR = url("GET_ATTENDANCE_QR");
    public String SUBMIT_ATTENDANCE = url("SUBMIT_ATTENDANCE");
    public String GET_COUNTRIES = url("GET_COUNTRIES");
    public String GET_DVP_HISTORY = url("GET_DVP_HISTORY");
    public String GET_FACILITY_CATEGORIES = url("GET_FACILITY_CATEGORIES");
    public String GET_LATEST_NEWS = url("GET_LATEST_NEWS");
    public String GET_LOCATIONS = url("GET_LOCATIONS");
    public String GET_LOCATIONS_BY_CATEGORY = url("GET_LOCATIONS_BY_CATEGORY");
    public String GET_LOCATIONS_IMAGE = url("GET_LOCATIONS_IMAGE");
    public String GET_LOCATION_CATEGORY = url("GET_LOCATION_CATEGORY");
    public String GET_LOCATION_INFO = url("GET_LOCATION_INFO");
    public String GET_LOCATION_OFFENCE_RATE = url("GET_LOCATION_OFFENCE_RATE");
    public String GET_MEMBER_DETAILS = url("GET_MEMBER_DETAILS");
    public String GET_MY_VEHICLES = url("GET_MY_VEHICLES");
    public String GET_NOTIFICATIONS = url("GET_NOTIFICATIONS");
    public String GET_PARKING_HISTORY = url("GET_PARKING_HISTORY");
    public String GET_PARKING_STATUS = url("GET_PARKING_STATUS");
    public String GET_POINT_DETAILS = url("GET_POINT_DETAILS");
    public String GET_PROFILE_PIC = url("GET_PROFILE_PIC");
    public String GET_PROMOS = url("GET_PROMOS");
    public String GET_QP_FACILITIES = url("GET_QP_FACILITIES");
    public String GET_QP_SERVICES = url("GET_QP_SERVICES");
    public String GET_RECIPIENT_DETAILS = url("GET_RECIPIENT_DETAILS");
    public String GET_RETAIL_HISTORY = url("GET_RETAIL_HISTORY");
    public String GET_REWARD_HISTORY = url("GET_REWARD_HISTORY");
    public String GET_SERVICE_CATEGORIES = url("GET_SERVICE_CATEGORIES");
    public String GET_TIMESTAMP = url("GET_TIMESTAMP");
    public String GET_TOPUP_DETAILS = url("GET_TOPUP_DETAILS");
    public String GET_TOPUP_HISTORY = url("GET_TOPUP_HISTORY");
    public String Ipay88_BACKEND_URL = url("Ipay88_BACKEND_URL");
    public String KOMPAUN_DETAILS = url("KOMPAUN_DETAILS");
    public String KOMPAUN_PAYMENT = url("KOMPAUN_PAYMENT");
    public String LOGIN_URL = url("LOGIN_URL");
    public String LOGOUT_URL = url("LOGOUT_URL");
    public String META_DATA = url("META_DATA");
    public String PAY_LOST_TICKET = url("PAY_LOST_TICKET");
    public String POS_AMT_RETRIEVE = url("POS_AMT_RETRIEVE");
    public String POS_PAYMENT = url("POS_PAYMENT");
    public String POS_PAYMENT_VOUCHER = url("POS_PAYMENT_VOUCHER");
    public String REDEEM_CASH_BACK = url("REDEEM_CASH_BACK");
    public String REFUND_REQUEST = url("REFUND_REQUEST");
    public String REGISTER_URL = url("REGISTER_URL");
    public String RETAIL_PAYMENT = url("RETAIL_PAYMENT");
    public String RETAIL_PAYMENT_VOUCHER = url("RETAIL_PAYMENT_VOUCHER");
    public String ROG_ADD_TO_CART = url("ROG_ADD_TO_CART");
    public String ROG_CHECK_OUT = url("ROG_CHECK_OUT");
    public String ROG_DELETE_PRODUCT = url("ROG_DELETE_PRODUCT");
    public String ROG_EDIT_PRODUCT = url("ROG_EDIT_PRODUCT");
    public String ROG_ITEM_COUNT = url("ROG_ITEM_COUNT");
    public String ROG_LOCATIONS = url("ROG_LOCATIONS");
    public String ROG_PAYMENT = url("ROG_PAYMENT");
    public String ROG_PAYMENT_INFO = url("ROG_PAYMENT_INFO");
    public String ROG_PENDING_FLAG = url("ROG_PENDING_FLAG");
    public String ROG_PRODUCTS = url("ROG_PRODUCTS");
    public String ROG_PRODUCTS_IMAGE = url("ROG_PRODUCTS_IMAGE");
    public String ROG_PRODUCT_CATEGORY = url("ROG_PRODUCT_CATEGORY");
    public String ROG_VIEW_CART = url("ROG_VIEW_CART");
    public String SEASON_PASS_AMOUNT = url("SEASON_PASS_AMOUNT");
    public String SEASON_PASS_COMPANY_LIST = url("SEASON_PASS_COMPANY_LIST");
    public String SEASON_PASS_DURATION_LIST = url("SEASON_PASS_DURATION_LIST");
    public String SEASON_PASS_LOCATION_IMAGE = url("SEASON_PASS_LOCATION_IMAGE");
    public String SEASON_PASS_LOCATION_LIST = url("SEASON_PASS_LOCATION_LIST");
    public String SEASON_PASS_PAYMENT = url("SEASON_PASS_PAYMENT");
    public String SEASON_PASS_RENEWAL = url("SEASON_PASS_RENEWAL");
    public String SEASON_PASS_RENEW_PAYMENT = url("SEASON_PASS_RENEW_PAYMENT");
    public String SEASON_PASS_TERMINATE = url("SEASON_PASS_TERMINATE");
    public String SEASON_PASS_TNC = url("SEASON_PASS_TNC");
    public String SEASON_PASS_TOTAL_AMOUNT = url("SEASON_PASS_TOTAL_AMOUNT");
    public String SEASON_PASS_TYPE_LIST = url("SEASON_PASS_TYPE_LIST");
    public String SEASON_PASS_VIEW = url("SEASON_PASS_VIEW");
    public String SEASON_PASS_ZONE_LIST = url("SEASON_PASS_ZONE_LIST");
    public String STREET_PARK_GET_COUNCIL = url("STREET_PARK_GET_COUNCIL");
    public String STREET_PARK_GET_COUNCIL_LOC = url("STREET_PARK_GET_COUNCIL_LOC");
    public String STREET_PARK_GET_COUNCIL_LOGO = url("STREET_PARK_GET_COUNCIL_LOGO");
    public String STREET_PARK_GET_DURATION = url("STREET_PARK_GET_DURATION");
    public String STREET_PARK_LOC_BY_COUNCIL_CODE = url("STREET_PARK_LOC_BY_COUNCIL_CODE");
    public String STREET_PARK_PAYMENT = url("STREET_PARK_PAYMENT");
    public String STREET_PARK_PAYMENT_MYSES = url("STREET_PARK_PAYMENT_MYSES");
    public String SYSTEM_CODES = url("SYSTEM_CODES");
    public String SYSTEM_CODES_V2 = url("SYSTEM_CODES_V2");
    public String TRANSFER_CREDIT = url("TRANSFER_CREDIT");
    public String UPDATE_NOTIFICATIONS = url("UPDATE_NOTIFICATIONS");
    public String UPDATE_PROFILE_ADDRESS = url("UPDATE_PROFILE_ADDRESS");
    public String UPDATE_PROFILE_COMPANY = url("UPDATE_PROFILE_COMPANY");
    public String UPDATE_PROFILE_DETAILS = url("UPDATE_PROFILE_DETAILS");
    public String UPDATE_VEHICLE_FUNCTION = url("UPDATE_VEHICLE_FUNCTION");
    public String ZAKAT_PAYMENT = url("ZAKAT_PAYMENT");

    // Payment gateway settings: placeholders only.
    public String Ipay88_MERCHANT_CODE = "M00000";
    public String Ipay88_MERCHANT_KEY = "0000000000";
    public String MOLAPY_USERNAME = "username";
    public String MOLAPY_PASSWORD = "password";
    public String MOLAPY_MERCHANT_ID = "merchant_id";
    public String MOLAPY_VERIFICATION_KEY = "verification_key";

    public Config(Context ctx) {
        this.ctx = ctx;
    }

    private static String url(String name) {
        return System.getProperty("qwikpay.server", "http://127.0.0.1:8080") + URI.create(Constants.HOST_NAME_1).getPath() + name + "/";
    }

    public boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public ProgressDialog showLoadingDialog() {
        return ProgressDialog.show(ctx, "", "Loading...please wait.", true);
    }

    public void changeToPernamaHeader(RelativeLayout relHeader) {
        UserInfo userInfo = new UserDBHelper(ctx).retrieveUserInfo();
        if (userInfo != null && "PNP".equals(userInfo.getUQPSegment())) {
            relHeader.setBackgroundColor(Color.parseColor("#0a016a"));
        }
    }

    public boolean servicesOK() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
    }

    public void requestAllPermissions() {
        ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE}, 100);
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
    }

    public boolean whatsappInstalledOrNot(String uri) {
        try {
            ctx.getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void onClickWhatsApp() {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send?text=" + Uri.encode("Join me on QwikPay!"))));
    }

    public void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    public String addressFormatter(String line1, String line2, String city, String state, String postcode,
                                   String country, String line3, String line4) {
        StringBuilder address = new StringBuilder();
        for (String part : new String[]{line1, line2, line3, line4, postcode + " " + city, state, country}) {
            if (!part.trim().isEmpty()) {
                address.append(address.length() > 0 ? ", " : "").append(part.trim());
            }
        }
        return address.toString();
    }

    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public String getYYYYMMDD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public String getTimeStampYYYYmmDD() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // MEMBER_DOB comes as yyyy-MM-dd (a time after it is ignored) and is shown as dd/MM/yyyy.
    public String convertDOBDate(String dob) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dob));
        } catch (ParseException e) {
            return dob;
        }
    }
}
