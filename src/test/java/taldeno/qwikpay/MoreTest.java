package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import taldeno.qwikpay.EBB.EBBLandingPage;
import taldeno.qwikpay.FBO.FBOLocations;
import taldeno.qwikpay.Facilities.FacilityDetails;
import taldeno.qwikpay.Facilities.FacilityList;
import taldeno.qwikpay.Redeem.RetailOnTheGoLocations;
import taldeno.qwikpay.SDGB.MainPage;
import taldeno.qwikpay.SDGB.MyHistory;
import taldeno.qwikpay.SDGB.MyPrivileges;
import taldeno.qwikpay.Services.ServiceDetails;
import taldeno.qwikpay.Services.ServiceList;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MoreFeatures;
import taldeno.qwikpay.Zakat.ZakatOrg;
import taldeno.qwikpay.Zakat.ZakatPayment;

/** The more-features hub, attendance QR, zakat, services, facilities, delivery addresses, SDGB. */
public class MoreTest extends AppTestBase {

    @Test
    public void hubOpensEachCardForStaff() {
        MoreFeatures m = hub("1002");
        assertEquals(View.VISIBLE, m.findViewById(R.id.cardSDGB).getVisibility());
        go(m, R.id.cardFBO, FBOLocations.class);
        go(m, R.id.cardROG, RetailOnTheGoLocations.class);
        go(m, R.id.cardZakat, ZakatOrg.class);
        go(m, R.id.cardService, ServiceList.class);
        go(m, R.id.cardFacility, FacilityList.class);
        click(m.findViewById(R.id.cardUtilBill), "Coming Soon Utility Bill Payments.");
    }

    @Test
    public void attendanceQrFromTheServerOrBuiltOffline() throws Exception {
        MoreFeatures m = hub("1002");
        server.member("1002").put("MEMBER_SERBA_STAFF", "0"); // the server then leaves validation empty: its answer, not the local QR
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        Dialog d = qr(m);
        assertTrue((d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(new JSONObject().put("qrCode", "QR1002B8D4E1").put("validity", day).put("validation", "").toString(), decode(d));
        d.findViewById(R.id.imgClose).performClick();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("{\"qrCode\":\"QR1002B8D4E1\",\"validity\":\"" + day + "\",\"validation\":\""
                + ReplacementServer.md5(day).toUpperCase() + "\"}", decode(qr(m)));
    }

    @Test
    public void zakatFitrahIsPaidFromTheWallet() {
        MoreFeatures m = hub("1001");
        assertEquals(View.GONE, m.findViewById(R.id.cardSDGB).getVisibility());
        ZakatOrg org = open(ZakatOrg.class, go(m, R.id.cardZakat, ZakatOrg.class));
        ZakatPayment z = open(ZakatPayment.class, go(org, R.id.cardZakat, ZakatPayment.class));
        Spinner owner = z.findViewById(R.id.spinMemberType), type = z.findViewById(R.id.spinZakatType),
                rate = z.findViewById(R.id.spinFitrahRate), deps = z.findViewById(R.id.spinDependent);
        assertTrue(idleUntil(() -> owner.getCount() == 3 && type.getCount() == 4 && rate.getCount() == 3 && deps.getCount() == 5
                && ((Spinner) z.findViewById(R.id.spinCategory)).getCount() == 3 && ((Spinner) z.findViewById(R.id.spinIDType)).getCount() == 4));
        click(z.findViewById(R.id.btnPayZakat), "Please enter required details.");
        owner.setSelection(1, false);
        type.setSelection(1, false);
        rate.setSelection(1, false);
        deps.setSelection(2, false);
        idle();
        assertEquals("ALI BIN ABU 0123456789 850101105555 21", text(z, R.id.edtFullName) + " " + text(z, R.id.edtPhoneNo) + " "
                + text(z, R.id.edtID) + " " + text(z, R.id.edtAmount));
        assertEquals(View.VISIBLE, z.findViewById(R.id.layFitrah).getVisibility());
        type.setSelection(2, false);
        idle();
        type.setSelection(1, false);
        idle();
        assertEquals("21", text(z, R.id.edtAmount));
        z.findViewById(R.id.btnPayZakat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmPayment).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((TextView) code.findViewById(R.id.otp_view)).setText("123456");
        click(code.findViewById(R.id.btnConfirm), "Zakat contribution successful.");
        JSONObject row = server.find("zakat", "MEMBER_ID", "1001");
        assertEquals("ZF 7 3 OWN 61", String.join(" ", row.optString("TYPE"), row.optString("FITRAH_RATE"), row.optString("DEPENDENTS"),
                row.optString("OWNER"), row.optString("LOC_ID")));
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals(row.optString("ZAKAT_ID") + " RM 21.00", text(receipt, R.id.txtRefNo) + " " + text(receipt, R.id.txtAmountPaid));
        assertEquals(566.50, server.balance("1001"), 0.001);
        receipt.findViewById(R.id.btnClose).performClick();
        assertEquals(LandingPage.class.getName(), started(z).getComponent().getClassName());
    }

    @Test
    public void servicesByCategoryAndDetails() {
        ServiceList l = open(ServiceList.class, go(hub("1001"), R.id.cardService, ServiceList.class));
        ListView list = l.findViewById(R.id.listServices);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getCount() == 2));
        ((Spinner) l.findViewById(R.id.spinCategory)).setSelection(2, false);
        assertTrue(idleUntil(() -> list.getCount() == 1));
        assertEquals("SUNWAY PYRAMID EV CHARGING VOLTPOINT Four 22kW chargers at level B1.", details(l, list, ServiceDetails.class,
                R.id.btnRequestService, R.id.txtServiceLoc, R.id.txtService, R.id.txtServiceProvider, R.id.txtServiceDesc));
    }

    @Test
    public void facilitiesByCategoryAndDetails() {
        FacilityList l = open(FacilityList.class, go(hub("1001"), R.id.cardFacility, FacilityList.class));
        ListView list = l.findViewById(R.id.listFacilities);
        Spinner cat = l.findViewById(R.id.spinCategory);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getCount() == 2));
        ShadowToast.reset();
        cat.setSelection(2, false);
        assertTrue(idleUntil(() -> "No facilities found.".equals(toast())));
        assertNull(list.getAdapter());
        cat.setSelection(1, false);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getCount() == 1));
        assertEquals("MID VALLEY MEGAMALL SURAU SURAU LEVEL B2 Next to lift lobby B.", details(l, list, FacilityDetails.class,
                R.id.btnBook, R.id.txtFacilityLoc, R.id.txtFacility, R.id.txtFacilityTitle, R.id.txtFacilityDesc));
    }

    @Test
    public void deliveryAddressesAreAddedAndEdited() {
        logIn("1001");
        EBBLandingPage e = ebb(1);
        e.findViewById(R.id.btnEAddress).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner state = d.findViewById(R.id.spinState), country = d.findViewById(R.id.spinCountry);
        assertTrue(idleUntil(() -> state.getCount() == 5 && country.getCount() == 3));
        click(d.findViewById(R.id.btnEAdd), "Required details must not be empty.");
        type(d, R.id.edtEName, "ALI OFFICE");
        type(d, R.id.edtEPhno1, "0123456789");
        type(d, R.id.edtEAddLine1, "1 JALAN AMPANG");
        type(d, R.id.edtECity, "KUALA LUMPUR");
        state.setSelection(1, false);
        idle();
        click(d.findViewById(R.id.btnEAdd), "Address saved.");
        assertEquals(LandingPage.class.getName(), started(e).getComponent().getClassName());
        JSONObject added = server.find("ebb_addresses", "MRA_RECIPIENT_NAME", "ALI OFFICE");
        assertEquals("W.P. KUALA LUMPUR MALAYSIA", added.optString("MRA_STATE") + " " + added.optString("MRA_COUNTRY"));

        EBBLandingPage again = ebb(2);
        ListView list = again.findViewById(R.id.listAddress);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("1 JALAN AMPANG", text(edit, R.id.edtEAddLine1));
        type(edit, R.id.edtEName, "SITI");
        idle();
        click(edit.findViewById(R.id.btnEAdd), "Address updated.");
        assertEquals("SITI W.P. KUALA LUMPUR", added.optString("MRA_RECIPIENT_NAME") + " " + added.optString("MRA_STATE"));
        assertEquals("ALI BIN ABU", server.find("ebb_addresses", "MRA_ID", "1").optString("MRA_RECIPIENT_NAME"));
        assertEquals("SITI", text(ebb(2).findViewById(R.id.listAddress), 1, R.id.txtAddName));
    }

    @Test
    public void staffSectionOpensFromItsManifestEntry() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainPage.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0));
        MainPage p = open(MainPage.class, i);
        p.findViewById(R.id.cardQR).performClick();
        assertEquals("This is my QR", decode(ShadowDialog.getLatestDialog()));
        MyPrivileges priv = open(MyPrivileges.class, go(p, R.id.cardAccess, MyPrivileges.class));
        go(priv, R.id.btnBack, MainPage.class);
        MyHistory hist = open(MyHistory.class, go(p, R.id.cardHistory, MyHistory.class));
        go(hist, R.id.btnBack, MainPage.class);
        go(p, R.id.btnBack, MoreFeatures.class);
    }

    /** Logs in, taps the home More tile and opens the hub. */
    private MoreFeatures hub(String member) {
        return open(MoreFeatures.class, go(logIn(member), R.id.layMore, MoreFeatures.class));
    }

    /** The delivery-address screen, once its list has n rows. */
    private static EBBLandingPage ebb(int n) {
        EBBLandingPage e = open(EBBLandingPage.class, new Intent());
        ListView list = e.findViewById(R.id.listAddress);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getCount() == n));
        return e;
    }

    /** Taps the attendance card and returns the QR dialog that shows. */
    private static Dialog qr(MoreFeatures m) {
        Dialog before = ShadowDialog.getLatestDialog();
        m.findViewById(R.id.cardSDGB).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the QR image in dialog d, read back with zxing. */
    private static String decode(Dialog d) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    /** Clicks view id of a and returns the started intent of class c (others, e.g. Dexter's, skipped). */
    private static Intent go(Activity a, int id, Class<?> c) {
        a.findViewById(id).performClick();
        Intent[] i = {null};
        assertTrue(c.getSimpleName() + " not started", idleUntil(() -> {
            for (Intent n = started(a); n != null; n = started(a)) if (n.getComponent() != null && c.getName().equals(n.getComponent().getClassName())) i[0] = n;
            return i[0] != null;
        }));
        return i[0];
    }

    /** Taps the list's first row, opens the details screen c, checks its button says "Coming soon."; returns the texts of ids. */
    private static String details(Activity l, ListView list, Class<? extends Activity> c, int button, int... ids) {
        list.performItemClick(null, 0, 0);
        Activity d = open(c, started(l));
        click(d.findViewById(button), "Coming soon.");
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(' ').append(text(d, id).trim());
        return b.toString().trim();
    }

    private static void type(Dialog d, int id, String s) { ((TextView) d.findViewById(id)).setText(s); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    private static String text(ListView l, int row, int id) { return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString(); }
}
