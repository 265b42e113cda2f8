package taldeno.qwikpay;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import taldeno.qwikpay.EBB.EBBLandingPage;
import taldeno.qwikpay.ScanToPay.ApplyVoucher;
import taldeno.qwikpay.ScanToPay.Attendance;
import taldeno.qwikpay.ScanToPay.LostTicket;
import taldeno.qwikpay.ScanToPay.PurchaseAmtEnter;
import taldeno.qwikpay.ScanToPay.PurchaseAmtRetrieve;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.ScanToPay;

public class ScanToPayTest extends AppTestBase {

    /** Opens the scanner from the home Scan tile, hands it the QR text, returns the scanner. */
    private ScanToPay scan(String text) {
        LandingPage home = open(LandingPage.class, new Intent());
        home.findViewById(R.id.layScanPay).performClick();
        ScanToPay s = open(ScanToPay.class, started(home));
        while (started(s) != null) { }
        s.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        return s;
    }

    /** "Class k=v ..." of the screen the scan opened, or "" when none. */
    private String route(String text) {
        Intent i = started(scan(text));
        if (i == null) return "";
        TreeSet<String> kv = new TreeSet<>();
        for (String k : i.getExtras().keySet()) kv.add(k + "=" + i.getExtras().get(k));
        return (i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + String.join(" ", kv)).trim();
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /** Confirms with member 1001's secure code: the server's message shows and the wallet loses amount. */
    private void payWithCode(Activity a, int confirm, String message, double amount) {
        double before = balance();
        click(a, confirm);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.otp_view)).setText("123456");
        d.findViewById(R.id.btnConfirm).performClick();
        assertTrue(idleUntil(() -> message.equals(toast())));
        assertEquals(before - amount, balance(), 0.001);
    }

    private double balance() { return server.balance("1001"); }

    @Test
    public void routesEachQrTypeToItsScreen() {
        logIn("1001");
        String[] routes = {
            "C01/130/1", "PurchaseAmtEnter LayoutType=1 LocID=130 RefNo=C01",
            "C01/130/3", "PurchaseAmtEnter LayoutType=3 LocID=130 RefNo=C01",
            "B1001/130/2", "PurchaseAmtRetrieve LayoutType=2 LocID=130 RefNo=B1001",
            "B1003/130/22", "PurchaseAmtRetrieve LayoutType=22 LocID=130 RefNo=B1003",
            "B1002/130/4", "PurchaseAmtRetrieve LayoutType=4 LocID=130 RefNo=B1002",
            "1/161/19", "LostTicket QrCode=1/161/19 ZoneID=1",
            "1/161/20", "LostTicket QrCode=1/161/20 ZoneID=1",
            "T01/140/21", "FBOLandingPage QrCode=T01/140/21/0",
            "C1/120/16", "DVPBuyPackage Packages=Normal Page=ScanPkg QrCode=C1/120/16/0",
            "M01/120/17", "DVPPlayGame QrCode=M01/120/17",
            "S1/161/14", "Attendance QrCode=S1/161/14",
            "X/1/99", "", "A/B/", ""};
        for (int k = 0; k < routes.length; k += 2) assertEquals(routes[k + 1], route(routes[k]));
        assertTrue(idleUntil(() -> "No compound details.".equals(toast())));
    }

    private PurchaseAmtEnter outlet() {
        PurchaseAmtEnter p = go(scan("C01/130/1"), PurchaseAmtEnter.class);
        assertTrue(idleUntil(() -> text(p, R.id.txtLocName).equals("QWIKMART SS2")));
        return p;
    }

    @Test
    public void outletPaymentTakesTypedAmountToVoucherScreen() {
        logIn("1001");
        PurchaseAmtEnter p = outlet();
        assertEquals("QM-SS2", text(p, R.id.txtLocCode));
        click(p, R.id.btnConfirm);
        assertEquals(View.VISIBLE, p.findViewById(R.id.cardAmt).getVisibility());
        click(p, R.id.btnConfirmAmt);
        assertEquals("Please enter the amount.", toast());
        ((TextView) p.findViewById(R.id.edtAmt)).setText("20");
        click(p, R.id.btnConfirmAmt);
        Intent i = started(p);
        assertEquals(ApplyVoucher.class.getName(), i.getComponent().getClassName());
        assertEquals("1 20 130 QWIKMART SS2 C01 P", String.join(" ", i.getStringExtra("Type"), i.getStringExtra("TtlAmt"),
                i.getStringExtra("LocID"), i.getStringExtra("LocName"), i.getStringExtra("Counter"), i.getStringExtra("Purpose")));
    }

    @Test
    public void voucherLowersAmountAndPaymentDebitsWallet() throws Exception {
        logIn("1001");
        PurchaseAmtEnter p = outlet();
        ((TextView) p.findViewById(R.id.edtAmt)).setText("20");
        click(p, R.id.btnConfirmAmt);
        ApplyVoucher v = go(p, ApplyVoucher.class);
        click(v, R.id.btnApplyVoucher);
        assertEquals("Please enter valid voucher code.", toast());
        ((TextView) v.findViewById(R.id.edtVoucherCode)).setText("OLD5");
        click(v, R.id.btnApplyVoucher);
        assertTrue(idleUntil(() -> "Invalid voucher code.".equals(toast())));
        ((TextView) v.findViewById(R.id.edtVoucherCode)).setText("SAVE5");
        click(v, R.id.btnApplyVoucher);
        assertTrue(idleUntil(() -> text(v, R.id.txtAmtToPay).equals("15.00")));
        assertEquals("5.00", text(v, R.id.txtDiscountAmt));
        payWithCode(v, R.id.btnConfirmPayment, "Payment of RM 15.00 successful.", 15);
        assertEquals(LandingPage.class.getName(), started(v).getComponent().getClassName());
        List<JSONObject> l = server.newest("ledger", "MEMBER_ID", "1001");
        assertEquals("RETAIL -15.00 5.00 C01", String.join(" ", l.get(0).getString("KIND"), l.get(0).getString("AMOUNT"),
                l.get(0).getString("DISCOUNT"), l.get(0).getString("COUNTER")));
    }

    @Test
    public void posBillLoadsAndGoesToVoucherOrDeliveryAddress() throws Exception {
        logIn("1001");
        PurchaseAmtRetrieve r = go(scan("B1001/130/2"), PurchaseAmtRetrieve.class);
        assertTrue(idleUntil(() -> text(r, R.id.txtLocAmt).equals("25.50")));
        assertEquals("QWIKMART SS2", text(r, R.id.txtLocName));
        click(r, R.id.btnConfirm);
        ApplyVoucher v = go(r, ApplyVoucher.class);
        payWithCode(v, R.id.btnConfirmPayment, "Bill B1001 of RM 25.50 paid.", 25.5);
        assertEquals("PAID", server.find("pos_bills", "REF_NO", "B1001").getString("STATUS"));

        PurchaseAmtRetrieve ebb = go(scan("B1003/130/22"), PurchaseAmtRetrieve.class);
        assertTrue(idleUntil(() -> text(ebb, R.id.txtLocAmt).equals("45.00")));
        click(ebb, R.id.btnConfirm);
        EBBLandingPage e = go(ebb, EBBLandingPage.class);
        ListView list = e.findViewById(R.id.listAddress);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getCount() == 1));
        click(e, R.id.btnEProceed);
        assertNull(started(e));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        click(e, R.id.btnEProceed);
        payWithCode(go(e, ApplyVoucher.class), R.id.btnConfirmPayment, "Bill B1003 of RM 45.00 paid.", 45);
        assertEquals("PAID", server.find("pos_bills", "REF_NO", "B1003").getString("STATUS"));

        PurchaseAmtRetrieve cash = go(scan("B1002/130/4"), PurchaseAmtRetrieve.class);
        assertTrue(idleUntil(() -> text(cash, R.id.txtLocAmt).equals("12.00")));
        click(cash, R.id.btnConfirm);
        Intent i = started(cash);
        assertEquals(ApplyVoucher.class.getName() + " 2 2 12.00", String.join(" ", i.getComponent().getClassName(),
                i.getStringExtra("Type"), i.getStringExtra("RetailID"), i.getStringExtra("TtlAmt")));

        PurchaseAmtRetrieve paid = go(scan("B0999/130/2"), PurchaseAmtRetrieve.class);
        idle();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.imgNoData).getVisibility());
        assertEquals("", text(paid, R.id.txtLocAmt));
    }

    @Test
    public void lostTicketFeeLoadsAndIsPaid() throws Exception {
        logIn("1001");
        LostTicket t = go(scan("1/161/19"), LostTicket.class);
        assertTrue(idleUntil(() -> text(t, R.id.edtAmt).equals("RM 50.00")));
        assertEquals("SUNWAY PYRAMID LEVEL B1", text(t, R.id.edtLocName) + " " + text(t, R.id.edtZoneName));
        payWithCode(t, R.id.btnConfirmPayment, "LOST TICKET fee of RM 50.00 paid.", 50);
        assertEquals(LandingPage.class.getName(), started(t).getComponent().getClassName());
        assertEquals("LOST TICKET", server.newest("ledger", "MEMBER_ID", "1001").get(0).getString("TYPE"));
    }

    @Test
    public void summonsIsLookedUpAndPaid() throws Exception {
        logIn("1001");
        ScanToPay s = scan("MBPJ00012345");
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && "MAJLIS BANDARAYA PETALING JAYA".equals(text(ShadowDialog.getLatestDialog(), R.id.txtMajlisName))));
        assertFalse(s.isFinishing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("MBPJ00012345 30.00 WXY1234", text(d, R.id.txtKompaunNo) + " " + text(d, R.id.txtAmount) + " " + text(d, R.id.txtNoKenderaan));
        double before = balance();
        d.findViewById(R.id.btnPayNow).performClick();
        assertTrue(idleUntil(() -> "Successfully paid.".equals(toast())));
        assertEquals("RM 30.00", text(ShadowDialog.getLatestDialog(), R.id.txtAmountPaid));
        assertEquals("PD", server.find("compounds", "COMPOUND_NO", "MBPJ00012345").getString("COMPOUND_STATUS_ORI"));
        assertEquals(before - 30, balance(), 0.001);

        ScanToPay paid = scan("MBPJ00012346");
        assertTrue(idleUntil(() -> "This compound is already paid.".equals(toast())));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void staffAttendanceIsRecordedWithLocation() throws Exception {
        logIn("1002");
        Attendance a = go(scan("S1/161/14"), Attendance.class);
        Location loc = new Location("fused");
        loc.setLatitude(3.0731);
        loc.setLongitude(101.6075);
        LocationCallback cb = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "locationUtil"), "mLocationCallback");
        cb.onLocationResult(LocationResult.create(List.of(loc)));
        assertTrue(idleUntil(() -> "Attendance recorded for SITI BINTI OMAR.".equals(toast())));
        JSONObject row = server.find("attendance", "MEMBER_ID", "1002");
        assertEquals("S1/161/14 3.0731 101.6075", row.getString("QR_CODE") + " " + row.getString("LATITUDE") + " " + row.getString("LONGITUDE"));
        assertEquals(LandingPage.class.getName(), started(a).getComponent().getClassName());
    }
}
