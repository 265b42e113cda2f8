/*
 * Shows a menu screen with three cards and a back button: one card builds a QR code bitmap from a
 * fixed string and shows it in a full-screen dialog, and the other two open MyPrivileges and
 * MyHistory. While the QR dialog is open, the activity window is kept awake and set to full
 * brightness. The dialog's close icon and the back key both undo those two changes before
 * dismissing it. Back navigation, from the button or the system key, opens MoreFeatures rather
 * than finishing this activity.
 */
package taldeno.qwikpay.SDGB;

import android.app.ActionBar;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import taldeno.qwikpay.R;
import taldeno.qwikpay.UI.MoreFeatures;
import taldeno.qwikpay.Util.PreventScreenshot;

public class MainPage extends Activity {
    /**
     * Bound in onCreate after setContentView; if the layout lacks one of these ids, findViewById
     * returns null and the listener setup throws.
     */
    CardView cardQR,cardAccess,cardHistory;
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdgb_main_page);
        cardQR=findViewById(R.id.cardQR);
        cardAccess=findViewById(R.id.cardAccess);
        cardHistory=findViewById(R.id.cardHistory);
        btnBack=findViewById(R.id.btnBack);

        cardQR.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                GenerateQRCode();
            }
        });

        cardAccess.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPage.this, MyPrivileges.class));

            }
        });

        cardHistory.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPage.this, MyHistory.class));
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainPage.this, MoreFeatures.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the bitmap first, then opens the dialog; each call makes a new bitmap and a new
     * dialog.
     */
    public void GenerateQRCode(){
        String imageText = "This is my QR";
        System.out.println("QR== " + imageText);

        PreventScreenshot prev = new PreventScreenshot();

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Both sides use the display width, so the code is square and as wide as the screen; a
        // 1080x2340 display gives a 1080x1080 matrix.
        int width = size.x;
        int height = size.x;
        BitMatrix bitMatrix = null;
        try {
            // If encoding throws, only the stack trace is printed and bitMatrix is still null when
            // handed to createBitmap.
            bitMatrix = multiFormatWriter.encode(imageText + "", BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        final Bitmap bmp = barcodeEncoder.createBitmap(bitMatrix);

        // Called from a click handler, which already runs on the UI thread, so runOnUiThread runs
        // this block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /* Instantiate Dialog Box */
                final Dialog dialogQR = new Dialog(MainPage.this);
            /* Hide App Title in Dialog Box */
                dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
                prev.on(dialogQR);
                dialogQR.setCancelable(true);
                dialogQR.setContentView(R.layout.qr_code);
                dialogQR.show();
                // Set after show() so the full-screen size applies to the window that is now
                // showing.
                dialogQR.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
                // The awake flag and brightness go on the activity window, not the dialog's, so
                // both close paths must reset them there.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                ImageView imageViewQRCode = dialogQR.findViewById(R.id.imgQRCode);
                ImageView imageViewClose = dialogQR.findViewById(R.id.imgClose);
                imageViewQRCode.setImageBitmap(bmp);
                WindowManager.LayoutParams layout = MainPage.this.getWindow().getAttributes();
                // 1F forces full brightness; the -1F in the close paths hands brightness back to
                // the user's setting.
                layout.screenBrightness = 1F;
                getWindow().setAttributes(layout);
                imageViewClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        dialogQR.dismiss();
                        WindowManager.LayoutParams layout = MainPage.this.getWindow().getAttributes();
                        layout.screenBrightness = -1F;
                        getWindow().setAttributes(layout);

                    }
                });

                dialogQR.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            dialogQR.dismiss();
                            WindowManager.LayoutParams layout = MainPage.this.getWindow().getAttributes();
                            layout.screenBrightness = -1F;
                            getWindow().setAttributes(layout);
                        }
                        // Returning true consumes every key, so back is handled only by the branch
                        // above, which does the same reset as the close icon.
                        return true;
                    }
                });
            }


        });
    }

    /**
     * super is not called, so the back key does not finish this activity; MoreFeatures is started
     * instead, as with btnBack.
     */
    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(MainPage.this, MoreFeatures.class));
    }


}
