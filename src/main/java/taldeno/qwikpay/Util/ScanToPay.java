/*
 * Fills the screen with a camera QR scanner and acts on the decoded code. The camera starts in
 * onResume and stops in onPause, and the library passes each decoded result to handleResult. A
 * routed code sends its parts as extras to the screen chosen by its type and finishes this
 * activity. The summons path starts GetSummonDetails when Config reports a network, passing the
 * UID of the user loaded from UserDBHelper.
 */
package taldeno.qwikpay.Util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import taldeno.qwikpay.Async.GetSummonDetails;
import taldeno.qwikpay.DVP.DVPPlayGame;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.FBO.FBOLandingPage;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.ScanToPay.Attendance;
import taldeno.qwikpay.ScanToPay.DVPBuyPackage;
import taldeno.qwikpay.ScanToPay.LostTicket;
import taldeno.qwikpay.ScanToPay.PurchaseAmtEnter;
import taldeno.qwikpay.ScanToPay.PurchaseAmtRetrieve;

/**
 * Scans a QR code and routes on its text. Codes of three or more "/" parts are read as
 * refNo/lid/type, and any other code is looked up as a summons.
 */
public class ScanToPay extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    Config config;
    Context ctx;
    UserDBHelper userDBHelper = null;
    UserInfo userInfo = null;
    String[] strResults = null;
    LocationUtil locationUtil = null;

    String str_refNo = "";
    String str_type = "";
    String str_lid = "";
    String str_orgid = "";

    String str_trans_type = "";


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        userDBHelper = new UserDBHelper(this);
        userInfo = new UserInfo(this);
        locationUtil = new LocationUtil();

        // Replaces the UserInfo built above with the one stored in the database; its UID is sent
        // with summons lookups.
        userInfo = userDBHelper.retrieveUserInfo();
        config = new Config(this);

        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
        mScannerView.setResultHandler(this);
        mScannerView.setAutoFocus(true);
        Toast.makeText(getApplicationContext(), "Please make sure QR Code is inside the frame.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleResult(Result rawResult) {

        // String.split drops trailing empty parts, so "A/B/" gives two parts and goes to the
        // summons lookup. For "R1/L7/T" the parts give refNo R1, lid L7 and type T; parts past the
        // third are ignored here, though some branches forward the full text.
        if (rawResult.getText().split("/").length > 2) {

            strResults = rawResult.getText().split("/");
            str_refNo = strResults[0];
            str_lid = strResults[1];
            str_type = strResults[2];
            System.out.println("Scan to pay type="+str_type);
            System.out.println("Scan to pay lid="+str_lid);

            // A type matching none of these branches starts nothing and resumes scanning.
            if (str_type.equals(Constants.TYPE_PURCHASE_AMT_ENTER)) {
                // Purchase and cash-back amount entry share PurchaseAmtEnter, and the LayoutType
                // extra tells it which case applies.
                Intent intent = new Intent(ScanToPay.this, PurchaseAmtEnter.class);
                intent.putExtra("LocID", str_lid);
                intent.putExtra("RefNo", str_refNo);
                intent.putExtra("LayoutType", str_type);
                startActivity(intent);
                finish();
            } else if (str_type.equals(Constants.TYPE_PURCHASE_AMT_RETRIEVE) || str_type.equals(Constants.TYPE_EBB)) {
                // EBB codes share the purchase-retrieve screen; LayoutType carries the scanned
                // type.
                Intent intent = new Intent(ScanToPay.this, PurchaseAmtRetrieve.class);
                intent.putExtra("LocID", str_lid);
                intent.putExtra("RefNo", str_refNo);
                intent.putExtra("LayoutType", str_type);
                startActivity(intent);
                finish();
            } else if (str_type.equals(Constants.TYPE_CASH_BACK_AMT_ENTER)) {
                Intent intent = new Intent(ScanToPay.this, PurchaseAmtEnter.class);
                intent.putExtra("LocID", str_lid);
                intent.putExtra("RefNo", str_refNo);
                intent.putExtra("LayoutType", str_type);
                startActivity(intent);
                finish();
            } else if (str_type.equals(Constants.TYPE_CASH_BACK_AMT_RETRIEVE)) {
                Intent intent = new Intent(ScanToPay.this, PurchaseAmtRetrieve.class);
                intent.putExtra("LocID", str_lid);
                intent.putExtra("RefNo", str_refNo);
                intent.putExtra("LayoutType", str_type);
                startActivity(intent);
                finish();
            } else if (str_type.equals(Constants.TYPE_LOST_TICKET)) {
                // Lost-ticket and clamping codes both open LostTicket, with the first part as
                // ZoneID and the whole code text.
                Intent intent = new Intent(ScanToPay.this, LostTicket.class);
                intent.putExtra("ZoneID", str_refNo);
                intent.putExtra("QrCode", rawResult.getText());
                startActivity(intent);
                finish();
            } else if (str_type.equals(Constants.TYPE_CLAMPING)) {
                Intent intent = new Intent(ScanToPay.this, LostTicket.class);
                intent.putExtra("ZoneID", str_refNo);
                intent.putExtra("QrCode", rawResult.getText());
                startActivity(intent);
                finish();
            } else if (str_type.equals(Constants.TYPE_FBO)) {
                Intent intent = new Intent(ScanToPay.this, FBOLandingPage.class);
                // Appends a fourth part "0", so "R1/L7/T" is passed on as "R1/L7/T/0".
                intent.putExtra("QrCode", rawResult.getText() + "/" + "0");
                startActivity(intent);
                finish();
            } else if (str_type.equals(Constants.TYPE_DVP_BUY_PACKAGE)) {
                Intent intent = new Intent(ScanToPay.this, DVPBuyPackage.class);
                // Adds the same "/0" suffix as the FBO branch before passing the code on.
                intent.putExtra("QrCode", rawResult.getText() + "/" + "0");
                intent.putExtra("Packages", Constants.TYPE_NORMAL);
                intent.putExtra("Page", "ScanPkg");
                startActivity(intent);
                finish();
            } else if (str_type.equals(Constants.TYPE_DVP_PLAY)) {
                Intent intent = new Intent(ScanToPay.this, DVPPlayGame.class);
                intent.putExtra("QrCode", rawResult.getText());
                startActivity(intent);
                finish();
            } else if (str_type.equals(Constants.TYPE_ATTENDANCE)) {

                // The location callback ignores its result, and Attendance starts right after
                // without waiting for it.
                locationUtil.initLoc(ScanToPay.this, new DataCallbackLoc() {
                    @Override
                    public void onSuccess(Location loc) {
                    }
                });

                Intent intent = new Intent(ScanToPay.this, Attendance.class);
                intent.putExtra("QrCode", rawResult.getText());
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, "QR Code not recognised. Please try again.", Toast.LENGTH_SHORT).show();
                // The scanner stops decoding after it delivers a result, so the preview is resumed
                // to let the user scan again.
                mScannerView.resumeCameraPreview(this);
            }

        } else {

            // str_orgid is never assigned in this class, so it is passed as "". str_lid is ""
            // unless an earlier unrecognised three-part scan in this activity set it.
            if (config.isNetworkAvailable(this)) {
                // API call GetSummonDetails
                new GetSummonDetails(this, rawResult.getText(), userInfo.getUID(), str_lid, str_orgid, "1").execute();
            } else {
                Toast.makeText(this, Constants.NO_INTERNET_CONNECTION, Toast.LENGTH_SHORT).show();
                // Without a network the scan is dropped and the activity closes instead of
                // resuming the scanner.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.startCamera();         // Start camera
    }

    @Override
    protected void onPause() {
        // Stopping the camera before super.onPause frees it whenever the activity leaves the
        // foreground, including after finish.
        mScannerView.stopCamera();
        super.onPause();
    }
}
