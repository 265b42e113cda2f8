package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taldeno.qwikpay.DVP.DVPAnnualPass;
import taldeno.qwikpay.DVP.DVPLandingPage;
import taldeno.qwikpay.DVP.DVPMembership;
import taldeno.qwikpay.DVP.DVPMyMembership;
import taldeno.qwikpay.DVP.DVPMyPasses;
import taldeno.qwikpay.DVP.DVPPackage;
import taldeno.qwikpay.DVP.DVPPlayGame;
import taldeno.qwikpay.DVP.DVPViewPackage;
import taldeno.qwikpay.Database.CartListDB;
import taldeno.qwikpay.ScanToPay.ApplyVoucher;
import taldeno.qwikpay.ScanToPay.DVPBuyPackage;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.Util.Constants;
import taldeno.qwikpay.Util.ScanToPay;

public class DVPTest extends AppTestBase {

    @Test
    public void locationsShowCoinsWelcomeOnceAndOpenHub() {
        logIn("1001");
        DVPLandingPage p = open(DVPLandingPage.class, new Intent());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue));
        assertTrue(until(() -> text(p, R.id.txtTtlCoins).equals("13 coins")));
        ListView l = p.findViewById(R.id.listDVPLocations);
        assertTrue(row(l, 0).contains("FUN ZONE ARCADE|") && row(l, 0).contains("13 coins"));
        l.performItemClick(null, 0, 0);
        DVPPackage hub = open(DVPPackage.class, next(p, DVPPackage.class));
        int[] tiles = {R.id.layViewPkg, R.id.layAnnualPass, R.id.layMyAnnualPass, R.id.layMembership, R.id.layMyMembership};
        Class<?>[] to = {DVPViewPackage.class, DVPViewPackage.class, DVPMyPasses.class, DVPMembership.class, DVPMyMembership.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            assertEquals("120", next(hub, to[i]).getStringExtra("LocID"));
        }
        open(DVPLandingPage.class, new Intent());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue));
    }

    @Test
    public void packagesAndAnnualPassesByCategory() {
        logIn("1001");
        DVPViewPackage v = view(Constants.TYPE_NORMAL, 1);
        ListView l = v.findViewById(R.id.listPackages);
        assertTrue(until(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2));
        assertTrue(row(l, 1).contains("25 GOLD COINS|"));
        v.findViewById(R.id.btnBuyPackage).performClick();
        Intent b = next(v, DVPBuyPackage.class);
        assertEquals("0/120/GOLD/0", b.getStringExtra("QrCode"));
        assertEquals(Constants.TYPE_NORMAL, b.getStringExtra("Packages"));
        ((Spinner) v.findViewById(R.id.spinPackageCategory)).setSelection(0, false);
        assertTrue(until(() -> l.getAdapter() == null && !v.findViewById(R.id.btnBuyPackage).isShown()));
        DVPViewPackage a = view(Constants.TYPE_ANNUAL, 2);
        ListView al = a.findViewById(R.id.listPackages);
        assertTrue(until(() -> al.getAdapter() != null && al.getAdapter().getCount() == 1));
        assertTrue(row(al, 0).contains("SILVER ANNUAL PASS|"));
    }

    @Test
    public void buyCoinsThroughSecureCodeWithCartAndMessages() {
        logIn("1001");
        double bal = server.balance("1001");
        DVPBuyPackage b = buy(scan("C2/121/16", DVPBuyPackage.class));
        b.findViewById(R.id.btnConfirmDVP).performClick();
        assertEquals("Select at least one package.", toast());
        View r = rowView(b, 0);
        for (int i = 0; i < 6; i++) r.findViewById(R.id.imgAdd).performClick();
        assertEquals("Exceeded maximum quantity.", toast());
        r.findViewById(R.id.imgMinus).performClick();
        r.findViewById(R.id.imgMinus).performClick();
        assertEquals("3", text(r, R.id.txtQTY));
        assertEquals("30", text(r, R.id.txtTtlCoins));
        assertEquals("15.0", text(b, R.id.txtTtlAmt));
        assertEquals("3", new CartListDB(b).retrieveCartInfo().get(0).getPackQty());
        ((EditText) b.findViewById(R.id.edtCoinManual)).setText("3");
        b.findViewById(R.id.btnBuy).performClick();
        b.findViewById(R.id.btnBuy).performClick();
        assertEquals("21.0|33.0", text(b, R.id.txtTtlAmt) + "|" + text(b, R.id.txtTtlCoin));
        b.findViewById(R.id.btnConfirmDVP).performClick();
        secureCode();
        next(b, LandingPage.class);
        assertEquals(33, coins("121", "SILVER"));
        assertEquals(bal - 21, server.balance("1001"), 0.001);
    }

    @Test
    public void buyCoinsThroughVoucherScreenWhereVouchersApply() {
        logIn("1001");
        double bal = server.balance("1001");
        DVPBuyPackage b = buy(scan("C1/120/16", DVPBuyPackage.class));
        rowView(b, 1).findViewById(R.id.imgAdd).performClick();
        b.findViewById(R.id.btnConfirmDVP).performClick();
        Intent v = next(b, ApplyVoucher.class);
        assertEquals("2", v.getStringExtra("pid"));
        ApplyVoucher a = open(ApplyVoucher.class, v);
        a.findViewById(R.id.btnConfirmPayment).performClick();
        secureCode();
        next(a, LandingPage.class);
        assertEquals(8 + 25, coins("120", "GOLD"));
        assertEquals(bal - 20, server.balance("1001"), 0.001);
    }

    @Test
    public void boughtAnnualPassIsListedInMyPasses() {
        logIn("1001");
        double bal = server.balance("1001");
        DVPBuyPackage b = buy(new Intent().putExtra("QrCode", "0/120/SILVER/0").putExtra("Packages", Constants.TYPE_ANNUAL).putExtra("Page", "ViewPkg"));
        rowView(b, 0).findViewById(R.id.imgAdd).performClick();
        b.findViewById(R.id.btnConfirmDVP).performClick();
        secureCode();
        next(b, LandingPage.class);
        assertEquals(bal - 120, server.balance("1001"), 0.001);
        DVPMyPasses m = open(DVPMyPasses.class, new Intent().putExtra("LocID", "120"));
        ListView l = m.findViewById(R.id.listMyAnnualPkg);
        assertTrue(until(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2));
        assertTrue(row(l, 1).contains("23 entries|10 coins|"));
        assertTrue(row(l, 1).contains("SILVER COIN"));
    }

    @Test
    public void subscribeStoresMembershipAndDebitsWallet() {
        logIn("1001");
        double bal = server.balance("1001");
        DVPMembership m = open(DVPMembership.class, new Intent().putExtra("LocID", "121"));
        ListView l = m.findViewById(R.id.listMembership);
        assertTrue(until(() -> l.getAdapter() != null && row(l, 0).contains("FUN ZONE KIDS CLUB|")));
        l.performItemClick(null, 0, 0);
        next(m, DVPPackage.class);
        assertEquals("1001", server.find("dvp_subscriptions", "DVPMS_LOC_ID", "121").optString("DVPMS_MEMBER_ID"));
        assertEquals(bal - 20, server.balance("1001"), 0.001);
    }

    @Test
    public void myMembershipsAreListed() {
        logIn("1001");
        DVPMyMembership m = open(DVPMyMembership.class, new Intent().putExtra("LocID", "120"));
        ListView l = m.findViewById(R.id.listMyMembership);
        assertTrue(until(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1));
        assertTrue(row(l, 0).contains("2027-06-07"));
        m.onBackPressed();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(m, DVPPackage.class).getFlags());
    }

    @Test
    public void playDeductsCoinsOrAnAnnualPassEntry() {
        logIn("1001");
        Intent q = scan("M01/120/17", DVPPlayGame.class);
        DVPPlayGame g = play(q, 1, 1);
        assertEquals("2", text(g, R.id.txtMacGamePrice));
        assertEquals("8", text(g, R.id.txtCoinBal));
        g.findViewById(R.id.btnConfirmSM).performClick();
        next(g, LandingPage.class);
        assertEquals(8 - 4, coins("120", "GOLD"));
        DVPPlayGame a = play(q, 2, 0);
        assertEquals("12", text(a, R.id.txtCoinBal));
        a.findViewById(R.id.btnConfirmSM).performClick();
        next(a, LandingPage.class);
        assertEquals("10", server.find("dvp_passes", "DVPMAP_ID", "1").optString("DVPMAP_BAL_COINS_CUR_ENTRY"));
        assertEquals(3, server.list("dvp_games").size());
    }

    @Test
    public void playWithNoCoinsShowsTheCodesMessage() {
        logIn("1001");
        Intent q = scan("K01/121/17", DVPPlayGame.class);
        assertFalse(open(DVPPlayGame.class, q).findViewById(R.id.btnConfirmSM).isShown());
        DVPPlayGame g = play(q, 1, 0);
        assertEquals("0", text(g, R.id.txtCoinBal));
        g.findViewById(R.id.btnConfirmSM).performClick();
        assertEquals("YOU HAVE INSUFFICIENT COIN TO PLAY THIS GAME.", toast());
        assertEquals(1, server.list("dvp_games").size());
    }

    @Test
    public void annualPassScreenListsAndBuyOpensBuyScreen() {
        logIn("1001");
        DVPAnnualPass a = open(DVPAnnualPass.class, new Intent().putExtra("LocID", "120"));
        ListView l = a.findViewById(R.id.listAnnualPkg);
        assertTrue(until(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2));
        a.findViewById(R.id.btnAnnualPkg).performClick();
        Intent b = next(a, DVPBuyPackage.class);
        assertEquals("0/120/0/0", b.getStringExtra("QrCode"));
        DVPBuyPackage buy = buy(b);
        assertEquals(2, ((ListView) buy.findViewById(R.id.listPackage)).getAdapter().getCount());
        buy.findViewById(R.id.btnBack).performClick();
        assertEquals(LandingPage.class.getName(), started(buy).getComponent().getClassName());
    }

    private static DVPViewPackage view(String kind, int category) {
        DVPViewPackage v = open(DVPViewPackage.class, new Intent().putExtra("LocID", "120").putExtra("normalORannual", kind));
        pick(v.findViewById(R.id.spinPackageCategory), category);
        return v;
    }

    private static DVPBuyPackage buy(Intent i) {
        DVPBuyPackage b = open(DVPBuyPackage.class, i);
        ListView l = b.findViewById(R.id.listPackage);
        assertTrue(until(() -> l.getAdapter() != null));
        return b;
    }

    /** Package type (1 Normal, 2 Annual Pass), the first coin type, players at index; waits for the machine details.
     *  The screen's own first "Select" callback resets the other spinners, so it must have run first. */
    private static DVPPlayGame play(Intent q, int type, int players) {
        ShadowToast.reset();
        DVPPlayGame g = open(DVPPlayGame.class, q);
        assertTrue(until(() -> "Please select package.".equals(toast())));
        pick(g.findViewById(R.id.spinPkgType), type);
        pick(g.findViewById(R.id.spinCoinType), 1);
        pick(g.findViewById(R.id.spinPlayers), players);
        assertTrue(until(() -> g.findViewById(R.id.btnConfirmSM).isShown()));
        return g;
    }

    /** Selects item i as a tap does (Robolectric's setSelection(int) would call the listener twice), once the
     *  spinner is filled and laid out and its first selection callback has run (that one reads the position late). */
    private static void pick(Spinner s, int i) {
        assertTrue(until(() -> s.getCount() > i && s.getSelectedView() != null));
        idle();
        s.setSelection(i, false);
    }

    private static Intent scan(String qr, Class<?> to) {
        ScanToPay s = open(ScanToPay.class, new Intent());
        s.handleResult(new Result(qr, null, null, BarcodeFormat.QR_CODE));
        return next(s, to);
    }

    private static void secureCode() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.otp_view)).setText("123456");
        d.findViewById(R.id.btnConfirm).performClick();
    }

    /** idleUntil, given longer: the shared machine is often busy. */
    private static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 5; i++) if (idleUntil(done)) return true;
        return false;
    }

    private int coins(String loc, String type) {
        for (JSONObject c : server.all("dvp_coins", "MEMBER_ID", "1001"))
            if (c.optString("LOC_ID").equals(loc) && c.optString("COIN_TYPE").equals(type)) return c.optInt("COINS");
        return -1;
    }

    private static View rowView(DVPBuyPackage b, int i) {
        ListView l = b.findViewById(R.id.listPackage);
        return l.getAdapter().getView(i, null, l);
    }

    private static String row(ListView l, int i) {
        StringBuilder b = new StringBuilder();
        texts(l.getAdapter().getView(i, null, l), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private static String text(Activity a, int id) { return text(a.findViewById(android.R.id.content), id); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
}
