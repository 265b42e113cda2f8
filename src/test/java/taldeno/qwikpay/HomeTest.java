package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MyProfileAuthCode;
import taldeno.qwikpay.UI.TransferCredit;

/** The home screen (LandingPage) on a device with Play services, whose Google servers can't be reached. */
@Config(shadows = AppTestBase.PlayServices.class)
public class HomeTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static NavigationView nav(LandingPage home) {
        return home.findViewById(R.id.nav_view);
    }

    private static void menu(LandingPage home, int id) {
        home.onNavigationItemSelected(nav(home).getMenu().findItem(id));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void dashboardFillsAndRefreshRenewsToken() {
        LandingPage home = logIn("1001");
        View screen = home.getWindow().getDecorView();
        assertEquals("QP0000001", text(screen, R.id.txtQPID));
        assertEquals("587.50", text(screen, R.id.txtBalance));
        assertEquals("100", text(screen, R.id.txtPoint));
        assertEquals("ALI BIN ABU", text(nav(home).getHeaderView(0), R.id.txtNavName));
        ViewGroup slider = home.findViewById(R.id.promosSlider);
        assertTrue(idleUntil(() -> slider.getChildCount() == 3));
        assertEquals("Frequently Asked Questions", text(slider.getChildAt(0), R.id.txtMoreInfo));
        assertEquals("FREE FIRST HOUR", text(slider.getChildAt(1), R.id.txtMoreInfo));
        assertTrue(idleUntil(() -> text(screen, R.id.txtLatestNews).startsWith("WELCOME - Pay for parking")));
        TextView count = (TextView) nav(home).getMenu().findItem(R.id.navInbox).getActionView();
        assertTrue(idleUntil(() -> count.getText().toString().equals("1")));
        Animation parkingCardFade = ReflectionHelpers.getField(home, "myFadeInAnimation");
        assertTrue(idleUntil(parkingCardFade::hasStarted));
        assertTrue(idleUntil(() -> server.member("1001").has("app_version")));
        assertEquals("147", server.member("1001").optString("app_version"));
        assertTrue(server.member("1001").has("device_id"));

        home.findViewById(R.id.imgRefresh).performClick();
        assertTrue(idleUntil(() -> !user().getUToken().equals("tok1001")));
        idle();
        assertEquals(server.member("1001").optString("TOKEN_ID"), user().getUToken());
    }

    @Test
    public void promoAndFaqCardsShowTheirDetails() {
        LandingPage home = logIn("1001");
        ViewGroup slider = home.findViewById(R.id.promosSlider);
        assertTrue(idleUntil(() -> slider.getChildCount() == 3));
        slider.getChildAt(0).performClick();
        assertEquals(home.getString(R.string.faq_desp), text(dialog(), R.id.txtPromoDesp));
        slider.getChildAt(1).performClick();
        assertEquals("First hour free on weekdays.", text(dialog(), R.id.txtPromoDesp).trim());
        assertEquals("Expiry date - 2099-12-31", text(dialog(), R.id.txtPromoEndDate));
    }

    @Test
    public void memberQrEncodesStoredQrString() throws Exception {
        LandingPage home = logIn("1001");
        home.findViewById(R.id.layPark).performClick();
        Bitmap bmp = ((BitmapDrawable) ((ImageView) dialog().findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)));
        assertEquals("QR1001A7F3C2", new QRCodeReader().decode(image).getText());

        server.member("1001").put("MEMBER_QR_CODE", "");
        home.findViewById(R.id.imgRefresh).performClick();
        assertTrue(idleUntil(() -> user().getUQRCode().isEmpty()));
        home.findViewById(R.id.layPark).performClick();
        assertEquals("Could not generate QR Code. Please refresh and try again.", toast());
    }

    @Test
    public void troubleshootReloadsMemberIntoFreshRow() {
        LandingPage home = logIn("1001");
        new UserDBHelper(home).updateTokenID("1001", "stale");
        menu(home, R.id.navTroubleShoot);
        assertTrue(idleUntil(() -> "Successfully fixed issue.".equals(toast())));
        assertEquals("tok1001", user().getUToken());
        assertEquals("QP0000001", user().getUQPID());
    }

    @Test
    public void inviteOpensWhatsAppOrSaysItIsMissing() {
        LandingPage home = logIn("1001");
        menu(home, R.id.navInvite);
        assertEquals("WhatsApp isn't installed.", toast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(home.getPackageManager()).installPackage(whatsApp);
        menu(home, R.id.navInvite);
        Intent share = started(home);
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertTrue(share.getDataString().startsWith("whatsapp://send"));
    }

    @Test
    public void emergencyCallDials() {
        LandingPage home = logIn("1001");
        menu(home, R.id.navEmergency);
        dialog().findViewById(R.id.btnCall).performClick();
        Intent dial = started(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:999", dial.getDataString());
    }

    @Test
    public void fiveLogoTapsResetSecureCodeFlag() {
        LandingPage home = logIn("1001");
        assertEquals("YES", user().getUAuthCodeStatus());
        for (int i = 0; i < 5; i++) home.findViewById(R.id.imgLogo).performClick();
        assertEquals("NO", user().getUAuthCodeStatus());
        TransferCredit transfer = open(TransferCredit.class, new Intent());
        ((EditText) transfer.findViewById(R.id.edtAmtTransfer)).setText("5");
        transfer.findViewById(R.id.btnConfirm).performClick();
        assertEquals(MyProfileAuthCode.class.getName(), started(transfer).getComponent().getClassName());
    }

    @Test
    public void offlineAndMissingMemberShowTheirMessages() {
        logIn("1001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        LandingPage home = open(LandingPage.class, new Intent());
        assertEquals("No internet connection.", toast());
        assertEquals("QP0000001", text(home.getWindow().getDecorView(), R.id.txtQPID));

        shadowOf(cm).setActiveNetworkInfo(online);
        server.rows("members").remove(0);
        home.findViewById(R.id.imgRefresh).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("No member details.")));
    }
}
