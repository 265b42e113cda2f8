package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.bumptech.glide.request.target.ViewTarget;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import taldeno.qwikpay.Redeem.CashBack;
import taldeno.qwikpay.Redeem.ROGSummary;
import taldeno.qwikpay.Redeem.Redemption;
import taldeno.qwikpay.Redeem.RetailOnTheGo;
import taldeno.qwikpay.Redeem.RetailOnTheGoLocations;
import taldeno.qwikpay.Redeem.ViewCart;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MoreFeatures;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.DataCallback;
import taldeno.qwikpay.Util.JSONData;

/** Points, cash back, the Retail-On-The-Go shop, its cart and paying an order with points. */
public class RedeemTest extends AppTestBase {

    @Test
    public void pointsSummary() {
        LandingPage home = logIn("1001");
        home.findViewById(R.id.layRedeem).performClick();
        Redemption r = open(Redemption.class, next(home, Redemption.class));
        assertTrue(idleUntil(() -> text(r, R.id.txtAmtBal).equals("100 points")));
        assertEquals("200 points", text(r, R.id.txtAmtTtl));
        assertEquals("100 points", text(r, R.id.txtAmtUsed));
    }

    @Test
    public void cashBackCreditsTheWallet() {
        logIn("1001");
        Redemption r = open(Redemption.class, new Intent());
        r.findViewById(R.id.imgCashBack).performClick();
        CashBack c = open(CashBack.class, next(r, CashBack.class));
        SeekBar bar = c.findViewById(R.id.seekBar);
        assertEquals(100, bar.getMax());
        bar.setProgress(99);
        click(c.findViewById(R.id.btnRedeem), "Minimum points to redeem is 100 points.");
        bar.setProgress(100);
        assertEquals("RM 1.0", text(c, R.id.txtAmt));
        click(c.findViewById(R.id.btnRedeem), "100 points redeemed for RM 1.00.");
        Redemption back = open(Redemption.class, next(c, Redemption.class));
        assertTrue(idleUntil(() -> text(back, R.id.txtAmtBal).equals("0 points")));
        assertEquals(588.50, server.balance("1001"), 0.001);
    }

    @Test
    public void shopSearchBrowseAndAddToCart() {
        LandingPage home = logIn("1001");
        home.findViewById(R.id.layMore).performClick();
        MoreFeatures m = open(MoreFeatures.class, next(home, MoreFeatures.class));
        click(m.findViewById(R.id.cardROG), "No pending payment.");
        RetailOnTheGoLocations l = open(RetailOnTheGoLocations.class, next(m, RetailOnTheGoLocations.class));
        AdapterView<?> locs = l.findViewById(R.id.listRetailLocs);
        assertTrue(idleUntil(() -> locs.getCount() == 2));
        ((SearchView) l.findViewById(R.id.searchLoc)).setQuery("ss2", false);
        assertEquals(1, locs.getCount());
        locs.performItemClick(null, 0, 0);
        Intent shop = next(l, RetailOnTheGo.class);
        assertEquals("130 YES NO NO", String.join(" ", shop.getStringExtra("LocID"), shop.getStringExtra("LocROGStatus"),
                shop.getStringExtra("LocFBOStatus"), shop.getStringExtra("LocSeasonStatus")));
        RetailOnTheGo g = open(RetailOnTheGo.class, shop);
        assertTrue(idleUntil(() -> "0".equals(badge(g))));
        Spinner cat = g.findViewById(R.id.spinCategory);
        AdapterView<?> grid = g.findViewById(R.id.gridProd);
        assertTrue(idleUntil(() -> cat.getCount() == 4 && grid.getCount() == 4));
        cat.setSelection(1);
        assertTrue(idleUntil(() -> grid.getCount() == 2));
        idle();
        grid.performItemClick(null, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("CHOCOLATE BAR", ((TextView) d.findViewById(R.id.txtProdName)).getText().toString());
        click(d.findViewById(R.id.imgMinus), "Quantity must be at least 1.");
        d.findViewById(R.id.imgPlus).performClick();
        d.findViewById(R.id.imgPlus).performClick();
        click(d.findViewById(R.id.imgPlus), "Maximum order for this product is 3");
        assertEquals("3", ((TextView) d.findViewById(R.id.txtProdQty)).getText().toString());
        click(d.findViewById(R.id.btnAddToCart), "CHOCOLATE BAR x3 added to cart.");
        assertEquals("1", badge(g));
        assertEquals("3", server.find("rog_cart", "RMPC_STOCK_ID", "3").optString("RMPC_QTY"));
    }

    @Test
    public void cartEditRemoveAndCheckOut() {
        logIn("1001");
        add("2", "2", "2.00", "1");
        add("1", "1", "3.50", "2");
        ViewCart v = cart();
        AdapterView<?> list = v.findViewById(R.id.listViewCart);
        assertTrue(idleUntil(() -> list.getCount() == 2 && text(v, R.id.txtTtlAmt).equals("RM 9.00")));
        list.performItemClick(null, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        Object image = ((View) d.findViewById(R.id.imgRetail)).getTag(ReflectionHelpers.getStaticField(ViewTarget.class, "tagId"));
        assertEquals(new Config(v).ROG_PRODUCTS_IMAGE + "1", ReflectionHelpers.getField(image, "model"));
        d.findViewById(R.id.imgPlus).performClick();
        click(d.findViewById(R.id.laySaveCart), "Quantity updated.");
        assertTrue(idleUntil(() -> text(v, R.id.txtTtlAmt).equals("RM 12.50")));
        list.performItemClick(null, 0, 0);
        Dialog w = ShadowDialog.getLatestDialog();
        click(w.findViewById(R.id.imgMinus), "Quantity must be at least 1.");
        click(w.findViewById(R.id.layRemoveCart), "Item removed from cart.");
        assertTrue(idleUntil(() -> list.getCount() == 1 && text(v, R.id.txtTtlAmt).equals("RM 10.50")));
        click(v.findViewById(R.id.btnCheckOut), "Order placed. Please proceed to payment.");
        Intent s = next(v, ROGSummary.class);
        JSONObject o = server.find("rog_orders", "MEMBER_ID", "1001");
        assertEquals("UNPAID 10.50", o.optString("STATUS") + " " + o.optString("TOTAL_AMOUNT"));
        assertEquals(o.optString("ORDER_ID") + " 10.50 100 130", s.getStringExtra("purchaseID") + " " + s.getStringExtra("TtlAmt") + " " + s.getStringExtra("ptBal") + " " + s.getStringExtra("LocID"));
        ViewCart empty = cart();
        assertTrue(idleUntil(() -> empty.findViewById(R.id.relEmptyCart).getVisibility() == View.VISIBLE));
        empty.onBackPressed();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(empty, RetailOnTheGo.class).getFlags());
    }

    @Test
    public void payTheOrderWithPoints() {
        LandingPage home = logIn("1001");
        add("1", "1", "3.50", "2");
        send(cb -> new JSONData(app()).sendDataSet2("t", new Config(app()).ROG_CHECK_OUT, "member_id", "loc_id", "1001", "130", cb));
        home.findViewById(R.id.layMore).performClick();
        MoreFeatures m = open(MoreFeatures.class, next(home, MoreFeatures.class));
        click(m.findViewById(R.id.cardROG), "You have 1 unpaid order(s). Please complete the payment.");
        ROGSummary s = open(ROGSummary.class, next(m, ROGSummary.class));
        assertEquals("RM 7.00", text(s, R.id.txtTtlAmt));
        click(s.findViewById(R.id.btnUsePts), "Please enter the points to use.");
        ((TextView) s.findViewById(R.id.edtPtsUse)).setText("100");
        click(s.findViewById(R.id.btnUsePts), "Amount to pay: RM 6.00 after redeeming 100 points.");
        assertEquals("RM 6.00 0 points", text(s, R.id.txtTtlAmtToPay) + " " + text(s, R.id.txtNewPt));
        ((TextView) s.findViewById(R.id.edtPtsUse)).setText("500");
        click(s.findViewById(R.id.btnUsePts), "You have only 100 points.");
        click(s.findViewById(R.id.btnConfirmPayment), "Payment of RM 6.00 successful. You earned 8 points.");
        next(s, LandingPage.class);
        assertEquals("PAID", server.find("rog_orders", "MEMBER_ID", "1001").optString("STATUS"));
        assertEquals(581.50, server.balance("1001"), 0.001);
        long[] p = server.points("1001");
        assertEquals(8, p[0] - p[1]);
    }

    /** Opens the cart of location 130 as RetailOnTheGo's View Cart does. */
    private static ViewCart cart() {
        RetailOnTheGo g = open(RetailOnTheGo.class, new Intent().putExtra("LocID", "130"));
        g.findViewById(R.id.btnViewCart).performClick();
        return open(ViewCart.class, next(g, ViewCart.class));
    }

    /** Puts stock at location 130 in member 1001's cart through the server. */
    private static void add(String stock, String prod, String price, String qty) {
        send(cb -> new JSONData(app()).sendDataSet6("t", new Config(app()).ROG_ADD_TO_CART, "member_id", "loc_id", "stock_id", "prod_id", "unit_price", "qty",
                "1001", "130", stock, prod, price, qty, cb));
    }

    private static void send(Consumer<DataCallback> call) {
        JSONObject[] r = {null};
        call.accept(o -> r[0] = o);
        assertTrue(idleUntil(() -> r[0] != null && r[0].optString("status").equals("1")));
    }

    private static android.app.Application app() { return RuntimeEnvironment.getApplication(); }

    private static String badge(RetailOnTheGo g) { return ((TextView) ReflectionHelpers.getField(g, "badge")).getText().toString(); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

}
