/*
 * Shows a menu of feature cards that each start another screen or action, and produces an
 * attendance QR code for staff members. onCreate reads the stored member record, reveals the
 * cardSDGB card only when the staff status is "1" and wires every card. Tapping that card disables
 * it, then builds the QR text in one of two ways: from the server response when the network is up
 * (GetAttendanceQRServer), or locally from the member's QR code, a timestamp and its MD5 hex
 * (GetAttendanceQRLocal). Both pass the string to GenerateQRCode, which shows it full screen with
 * the screen kept on at full brightness. Closing the dialog undoes both settings and re-enables
 * the card.
 */
package taldeno.qwikpay.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.FBO.FBOLocations;
import taldeno.qwikpay.Facilities.FacilityList;
import taldeno.qwikpay.Model.UserInfo;
import taldeno.qwikpay.R;
import taldeno.qwikpay.Services.ServiceList;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;
import taldeno.qwikpay.Util.PreventScreenshot;
import taldeno.qwikpay.Zakat.ZakatOrg;

public class MoreFeatures extends Activity {

    TextView txtPageTitle;
    RelativeLayout relHeader;
    Button btnBack;
    CardView cardFBO, cardROG, cardUtilBill, cardFacility, cardZakat, cardService, cardSDGB;

    /**
     * str_staff_status starts as "0" but is replaced by the stored value in onCreate. str_qr_code
     * holds the last text handed to the QR encoder.
     */
    String str_qp_segment = "",
            str_member_id = "",
            str_staff_status = "0",
            str_qr_code = "";

    UserInfo userInfo = null;
    UserDBHelper userDBHelper = null;
    Config config = null;
    JSONData jsonData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_features);

        config = new Config(this);
        userInfo = new UserInfo(this);
        jsonData = new JSONData(this);

        userDBHelper = new UserDBHelper(this);
        // The member id, segment, staff status and the member's QR code used later all come from
        // this stored record.
        userInfo = userDBHelper.retrieveUserInfo();
        str_qp_segment = userInfo.getUQPSegment();
        str_member_id = userInfo.getUID();
        str_staff_status = userInfo.getUStaffStatus();

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(R.string.mf_title);

        cardFBO = (CardView) findViewById(R.id.cardFBO);
        cardROG = (CardView) findViewById(R.id.cardROG);
        cardZakat = (CardView) findViewById(R.id.cardZakat);
        cardUtilBill = (CardView) findViewById(R.id.cardUtilBill);
        cardService = (CardView) findViewById(R.id.cardService);
        cardFacility = (CardView) findViewById(R.id.cardFacility);
        cardSDGB = (CardView) findViewById(R.id.cardSDGB);
        btnBack = (Button) findViewById(R.id.btnBack);

        // Only status "1" shows the card; any other value leaves the visibility that the layout
        // sets.
        if (str_staff_status.equals("1")) {
            cardSDGB.setVisibility(View.VISIBLE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreFeatures.this, LandingPage.class));
            }
        });

        cardFBO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreFeatures.this, FBOLocations.class));
            }
        });

        cardROG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity, the member id and the string "MoreFeatures" to JSONData's
                // pending-payment check instead of starting a screen directly.
                jsonData.CheckROGPendingPaymentFlag(MoreFeatures.this, str_member_id, "MoreFeatures");
            }
        });

        cardZakat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreFeatures.this, ZakatOrg.class));
            }
        });

        cardUtilBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This card only shows a toast and opens nothing.
                Toast.makeText(MoreFeatures.this, "Coming Soon Utility Bill Payments.", Toast.LENGTH_SHORT).show();
            }
        });

        cardService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreFeatures.this, ServiceList.class));
            }
        });

        cardFacility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreFeatures.this, FacilityList.class));
            }
        });

        cardSDGB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the card first blocks repeat taps while a request or dialog is under
                // way. The close button and back key in GenerateQRCode re-enable it.
                cardSDGB.setEnabled(false);
                if (config.isNetworkAvailable(MoreFeatures.this)) {
                    GetAttendanceQRServer();
                } else {
                    GetAttendanceQRLocal();
                }
            }
        });

        config.changeToPernamaHeader(relHeader);
    }

    public void GetAttendanceQRServer() {
        jsonData = new JSONData(this);
        // Sends the member's stored QR code under the key qrCode, and the whole JSON response, as
        // text, becomes the QR content.
        jsonData.sendDataSet("GetAttendanceQR",
                config.GET_ATTENDANCE_QR,
                "qrCode",
                userInfo.getUQRCode(),
                new DataCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Runs on the main thread whatever thread delivers the callback, because
                        // GenerateQRCode reads the window manager and builds its dialog from here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                str_qr_code = result.toString();
                                System.out.println(str_qr_code);

                                GenerateQRCode(str_qr_code);
                            }
                        });
                    }
                });
    }

    public void GetAttendanceQRLocal() {
        // Builds a JSON string by concatenation. qrCode is the stored code, validity is the config
        // timestamp, and validation is the uppercase MD5 hex of that same timestamp. With
        // timestamp T the result is {"qrCode":"<code>","validity":"T","validation":"<32 uppercase
        // hex digits>"}.
        str_qr_code = "{\"qrCode\":\"" + userInfo.getUQRCode() + "\",\"validity\":\"" + config.getTimeStampYYYYmmDD() + "\",\"validation\":\"" + md5(config.getTimeStampYYYYmmDD()).toUpperCase() + "\"}";

        System.out.println(str_qr_code);

        GenerateQRCode(str_qr_code);
    }

    /**
     * Returns the MD5 digest of the string's bytes as lowercase hex, two digits per byte (32 for
     * the 16-byte digest), or an empty string if the MD5 algorithm cannot be obtained.
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF reads the byte as unsigned, so byte -1 becomes 255 and prints
                // as "ff" instead of the sign-extended "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads each byte to two characters. For example, byte 10 gives "a", which becomes
                // "0a", so every byte takes exactly two places in the result.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encodes the text into a square QR bitmap as wide as the screen, then shows it in a
     * full-screen dialog built on the main thread.
     */
    public void GenerateQRCode(String value) {
        System.out.println("QR== " + value);
        PreventScreenshot prev = new PreventScreenshot();
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = null;
        Display display = getWindowManager().getDefaultDisplay();
        Point args = new Point();
        display.getSize(args);
        int width = args.x;
        // Height also uses the screen width, so the matrix is square: on a 1080-pixel-wide display
        // it is 1080 by 1080.
        int height = args.x;

        try {
            // Appending "" turns a null value into the text "null" before it reaches the encoder.
            bitMatrix = multiFormatWriter.encode(value + "", BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        Bitmap bmp = barcodeEncoder.createBitmap(bitMatrix);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialogQR = new Dialog(MoreFeatures.this);
                dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
                PreventScreenshot.on(dialogQR);
                dialogQR.setCancelable(true);
                dialogQR.setContentView(R.layout.qr_code);
                dialogQR.show();
                dialogQR.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // Keep-screen-on and brightness are set on the activity's window, not the
                // dialog's, so both close paths below must clear them on that window.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ImageView qrImage = (ImageView) dialogQR.findViewById(R.id.imgQRCode);
                ImageView imgClose = (ImageView) dialogQR.findViewById(R.id.imgClose);
                qrImage.setImageBitmap(bmp);

                // Full brightness so the QR code can be scanned
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = 1F;
                getWindow().setAttributes(lp);

                // Closing restores the activity window. It clears keep-screen-on and sets
                // brightness back to -1, which hands brightness back to the system setting. It
                // also re-enables the staff card.
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreFeatures.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        dialogQR.dismiss();
                        WindowManager.LayoutParams lp = MoreFeatures.this.getWindow().getAttributes();
                        lp.screenBrightness = -1F;
                        MoreFeatures.this.getWindow().setAttributes(lp);
                        cardSDGB.setEnabled(true);
                    }
                });

                // The back key runs the same restore steps as the close button. Because onKey
                // returns true for every key, no key event reaches the dialog's default handling.
                dialogQR.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                            MoreFeatures.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            dialogQR.dismiss();
                            WindowManager.LayoutParams lp = MoreFeatures.this.getWindow().getAttributes();
                            lp.screenBrightness = -1F;
                            MoreFeatures.this.getWindow().setAttributes(lp);
                            cardSDGB.setEnabled(true);
                        }

                        return true;
                    }
                });
            }
        });

    }

    /**
     * Back starts LandingPage instead of finishing this activity, the same target as btnBack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MoreFeatures.this, LandingPage.class));
    }
}
