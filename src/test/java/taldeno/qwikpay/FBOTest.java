package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import taldeno.qwikpay.FBO.*;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MoreFeatures;

/** Food and beverage ordering (FBO). */
public class FBOTest extends AppTestBase {

    @Test
    public void outletOpensLandingPageAndViewMenuGoesToMenuOrUnpaidOrder() throws Exception {
        LandingPage home = logIn("1001");
        home.findViewById(R.id.layMore).performClick();
        MoreFeatures m = go(home, MoreFeatures.class);
        m.findViewById(R.id.cardFBO).performClick();
        FBOLocations l = go(m, FBOLocations.class);
        AdapterView<?> list = l.findViewById(R.id.listFBOLocations);
        assertTrue(idleUntil(() -> list.getCount() == 2));
        list.performItemClick(null, 1, 1);
        FBOLandingPage p = go(l, FBOLandingPage.class);
        assertEquals("0/140/0/15", p.getIntent().getStringExtra("QrCode"));
        assertTrue(idleUntil(() -> text(p, R.id.txtOutletName).equals("SRI MELAKA CAFE")));
        p.findViewById(R.id.btnViewMenu).performClick();
        Intent menu = go(p, FBOViewMenuGroup.class).getIntent();
        assertEquals("No pending payment.", toast());
        assertEquals("0 140 15", extras(menu, "TableID", "TableLocID", "TableContID"));

        String id = order("8.40").getString("ORDER_ID");
        FBOLandingPage t = table();
        t.findViewById(R.id.btnViewMenu).performClick();
        Intent sum = go(t, FBOSummary.class).getIntent();
        assertEquals("You have 1 unpaid order(s). Please complete the payment.", toast());
        assertEquals(id + " 8.40 100 140", extras(sum, "purchaseID", "TtlAmt", "ptBal", "LocID"));
    }

    @Test
    public void menuSearchItemDetailsAndAddToCart() throws Exception {
        logIn("1001");
        inCart("4", "2.80", 3);
        FBOViewMenuGroup g = menu();
        AdapterView<?> groups = g.findViewById(R.id.listMenuGroup);
        assertTrue(idleUntil(() -> groups.getCount() == 2 && "1".equals(badge(g))));
        groups.performItemClick(null, 0, 0);
        FBOViewMenuCategory c = go(g, FBOViewMenuCategory.class);
        AdapterView<?> cats = c.findViewById(R.id.gridMenuCategory);
        assertTrue(idleUntil(() -> cats.getCount() == 2));
        cats.performItemClick(null, 0, 0);
        FBOViewMenuItem i = go(c, FBOViewMenuItem.class);
        AdapterView<?> items = i.findViewById(R.id.listMenuItem);
        assertTrue(idleUntil(() -> items.getCount() == 2 && "1".equals(badge(i))));
        ((SearchView) i.findViewById(R.id.searchItem)).setQuery("goreng", false);
        assertEquals(1, items.getCount());
        items.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("NASI GORENG KAMPUNG RM 8.50", text(d, R.id.txtItemName) + " " + text(d, R.id.txtItemPrice));
        d.findViewById(R.id.imgMinus).performClick();
        assertEquals("Quantity must be at least 1.", toast());
        d.findViewById(R.id.imgPlus).performClick();
        ((TextView) d.findViewById(R.id.edtInstruction)).setText("less spicy");
        d.findViewById(R.id.btnAddToCart).performClick();
        assertTrue(idleUntil(() -> "NASI GORENG KAMPUNG x2 added to cart.".equals(toast())));
        assertEquals("2", badge(i));
        JSONObject row = server.find("fbo_cart", "FBO_ORDCART_ITEM_ID", "2");
        assertEquals("1001 1 140 2 17.00 less spicy", extras(row, "FBO_ORDCART_MEMBER_ID", "FBO_ORDCART_TABLE_ID", "FBO_ORDCART_LOC_ID",
                "FBO_ORDCART_QTY", "FBO_ORDCART_TOTAL", "FBO_ORDCART_INSTRUCTION"));
    }

    @Test
    public void cartEditRemoveAndPlaceOrder() throws Exception {
        logIn("1001");
        inCart("1", "9.90", 1);
        inCart("4", "2.80", 2);
        FBOViewMenuGroup g = menu();
        assertTrue(idleUntil(() -> "2".equals(badge(g))));
        g.findViewById(R.id.btnViewCart).performClick();
        FBOViewCart c = go(g, FBOViewCart.class);
        AdapterView<?> list = c.findViewById(R.id.listViewCart);
        assertTrue(idleUntil(() -> list.getCount() == 2));
        assertEquals("RM 15.50 RM 15.50", text(c, R.id.txtTtlAmt) + " " + text(c, R.id.txtAmtToPay));
        list.performItemClick(null, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("TEH TARIK 2", text(d, R.id.txtItemName) + " " + text(d, R.id.txtItemQty));
        d.findViewById(R.id.imgPlus).performClick();
        ((TextView) d.findViewById(R.id.edtInstruction)).setText("kurang manis");
        Object shown = list.getAdapter();
        d.findViewById(R.id.laySaveCart).performClick();
        assertTrue(idleUntil(() -> "Successfully update item.".equals(toast()) && list.getAdapter() != shown));
        JSONObject teh = server.find("fbo_cart", "FBO_ORDCART_ITEM_ID", "4");
        assertEquals("3 8.40 kurang manis", extras(teh, "FBO_ORDCART_QTY", "FBO_ORDCART_TOTAL", "FBO_ORDCART_INSTRUCTION"));
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.layRemoveCart).performClick();
        assertTrue(idleUntil(() -> "Order Information Deleted Successfully.".equals(toast()) && list.getCount() == 1));
        assertTrue(idleUntil(() -> text(c, R.id.txtTtlAmt).equals("RM 8.40")));
        c.findViewById(R.id.btnPlaceOrder).performClick();
        Intent sum = go(c, FBOSummary.class).getIntent();
        assertEquals("Order placed. Please proceed to payment.", toast());
        JSONObject o = server.find("fbo_orders", "MEMBER_ID", "1001");
        assertEquals("UNPAID 8.40", extras(o, "STATUS", "TOTAL_AMOUNT"));
        assertEquals(o.getString("ORDER_ID") + " 8.40 100 140", extras(sum, "purchaseID", "TtlAmt", "ptBal", "LocID"));
        assertTrue(server.list("fbo_cart").isEmpty());
        c.onBackPressed();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(c, FBOViewMenuGroup.class).getFlags());
    }

    @Test
    public void payWithPointsAndSecureCode() throws Exception {
        logIn("1001");
        JSONObject o = order("8.40");
        FBOSummary s = open(FBOSummary.class, new Intent().putExtra("purchaseID", o.getString("ORDER_ID"))
                .putExtra("TtlAmt", "8.40").putExtra("ptBal", "100").putExtra("LocID", "140"));
        s.findViewById(R.id.btnUsePts).performClick();
        assertEquals("Please enter the points to use.", toast());
        ((TextView) s.findViewById(R.id.edtPtsUse)).setText("50");
        s.findViewById(R.id.btnUsePts).performClick();
        assertTrue(idleUntil(() -> "Amount to pay: RM 7.90 after redeeming 50 points.".equals(toast())));
        assertEquals("RM 7.90 RM 0.50 50 points", text(s, R.id.txtTtlAmtToPay) + " " + text(s, R.id.txtTtlAmtRedeem) + " " + text(s, R.id.txtNewPt));
        double before = server.balance("1001");
        s.findViewById(R.id.btnConfirmPayment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.otp_view)).setText("123456");
        d.findViewById(R.id.btnConfirm).performClick();
        assertTrue(idleUntil(() -> "Payment of RM 7.90 successful.".equals(toast())));
        assertEquals(before - 7.90, server.balance("1001"), 0.001);
        assertEquals(50, server.points("1001")[0] - server.points("1001")[1]);
        assertEquals("PAID 50", extras(o, "STATUS", "POINTS_USED"));
        assertEquals(LandingPage.class.getName(), started(s).getComponent().getClassName());
    }

    /** The landing page of table T01 at SRI MELAKA CAFE, opened as a scanned QR opens it. */
    private FBOLandingPage table() {
        FBOLandingPage t = open(FBOLandingPage.class, new Intent().putExtra("QrCode", "T01/140/21/0"));
        assertTrue(idleUntil(() -> text(t, R.id.txtOutletName).equals("SRI MELAKA CAFE")));
        return t;
    }

    /** The table's menu, reached with View Menu. */
    private FBOViewMenuGroup menu() {
        FBOLandingPage t = table();
        t.findViewById(R.id.btnViewMenu).performClick();
        return go(t, FBOViewMenuGroup.class);
    }

    private JSONObject order(String total) throws Exception {
        return server.add("fbo_orders", "ORDER_ID", server.row("MEMBER_ID", "1001", "LOC_ID", "140", "LINES", new JSONArray(), "TOTAL_AMOUNT", total, "STATUS", "UNPAID"));
    }

    private void inCart(String item, String price, int qty) throws Exception {
        server.add("fbo_cart", "FBO_ORDCART_ID", server.row("FBO_ORDCART_MEMBER_ID", "1001", "FBO_ORDCART_LOC_ID", "140", "FBO_ORDCART_TABLE_ID", "1",
                "FBO_ORDCART_ITEM_ID", item, "FBO_ORDCART_PRICE", price, "FBO_ORDCART_QTY", "" + qty, "FBO_ORDCART_TOTAL", server.money(Double.parseDouble(price) * qty)));
    }

    private static String extras(Intent i, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) b.append(" ").append(i.getStringExtra(k));
        return b.toString().trim();
    }

    private static String extras(JSONObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) b.append(" ").append(o.optString(k));
        return b.toString().trim();
    }

    private static String badge(Activity a) { return ((TextView) ReflectionHelpers.getField(a, "badge")).getText().toString(); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }
}
