package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import taldeno.qwikpay.History.DVPHistory;
import taldeno.qwikpay.History.HistoryLandingPage;
import taldeno.qwikpay.History.LoyaltyRewardHistory;
import taldeno.qwikpay.History.ParkingHistory;
import taldeno.qwikpay.History.PurchaseHistory;
import taldeno.qwikpay.History.TopUpHistory;
import taldeno.qwikpay.History.TransferCreditHistory;
import taldeno.qwikpay.Util.Config;

public class HistoryTest extends AppTestBase {

    /** A POST as the app's payment screens send it. */
    private void pay(String name, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(
                (String) Config.class.getField(name).get(new Config(RuntimeEnvironment.getApplication()))).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(b.toString().getBytes(StandardCharsets.UTF_8)); }
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"1\""));
    }

    /** The texts of the list's first row, once the screen's answer is in. */
    private static String firstRow(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return texts(list.getAdapter().getView(0, null, list));
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void hubOpensEachHistory() {
        logIn("1001");
        HistoryLandingPage hub = open(HistoryLandingPage.class, null);
        int[] cards = {R.id.cardParking, R.id.cardTopUp, R.id.cardPurchase, R.id.cardPoint, R.id.cardTransfer, R.id.cardDVP};
        Class<?>[] screens = {ParkingHistory.class, TopUpHistory.class, PurchaseHistory.class, LoyaltyRewardHistory.class,
                TransferCreditHistory.class, DVPHistory.class};
        for (int i = 0; i < cards.length; i++) {
            hub.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), started(hub).getComponent().getClassName());
        }
        hub.findViewById(R.id.cardSummon).performClick();
        assertEquals("Coming soon.", toast());
        hub.findViewById(R.id.layPortal).performClick();
        Intent portal = started(hub);
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https://members.payportal.example/v21/", portal.getDataString());
    }

    @Test
    public void parkingPaymentShowsFirstInParkingHistory() throws Exception {
        logIn("1001");
        pay("PAY_LOST_TICKET", "member_id", "1001", "loc_id", "161", "zone_id", "1", "cont_id", "14", "amount", "30.00");
        String row = firstRow(open(ParkingHistory.class, null), R.id.listParkHistory);
        assertTrue(row, row.contains("SUNWAY PYRAMID") && row.contains("RM 30.00"));
    }

    @Test
    public void creditShowsFirstInTopUpHistory() throws Exception {
        logIn("1001");
        pay("TRANSFER_CREDIT", "sender_member_id", "1002", "recipient_member_id", "1001", "amount", "7.25", "token_id", "tok1002");
        String row = firstRow(open(TopUpHistory.class, null), R.id.listTopUpHistory);
        assertTrue(row, row.contains("7.25"));
    }

    @Test
    public void purchaseShowsFirstInPurchaseHistory() throws Exception {
        logIn("1001");
        pay("RETAIL_PAYMENT_VOUCHER", "member_id", "1001", "loc_id", "130", "amount", "8.40", "counter", "C01", "purpose", "P", "voucher_id", "0");
        String row = firstRow(open(PurchaseHistory.class, null), R.id.listPurchaseHistory);
        assertTrue(row, row.contains("8.40"));
    }

    @Test
    public void redeemedPointsShowFirstInPointsHistory() throws Exception {
        logIn("1001");
        pay("REDEEM_CASH_BACK", "member_id", "1001", "redeem_point", "100");
        String row = firstRow(open(LoyaltyRewardHistory.class, null), R.id.listPointHistory);
        assertTrue(row, row.contains("-100"));
    }

    @Test
    public void gamePlayedShowsFirstInGameHistory() throws Exception {
        logIn("1001");
        pay("DVP_PLAY_GAME_NORMAL_PLAYER_COUNT", "loc_id", "120", "machine_id", "M02", "member_id", "1001", "game_price", "1",
                "coin_balance", "8", "coin_type", "GOLD", "player_count", "3", "token_id", "tok1001");
        String row = firstRow(open(DVPHistory.class, null), R.id.listDVPHistory);
        assertTrue(row, row.contains("BASKETBALL"));
    }

    @Test
    public void transferHistoryOpensAndGoesBack() {
        logIn("1001");
        TransferCreditHistory screen = open(TransferCreditHistory.class, null);
        screen.findViewById(R.id.btnBack).performClick();
        assertEquals(HistoryLandingPage.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void emptyParkingHistoryShowsMessage() {
        logIn("1003");
        open(ParkingHistory.class, null);
        assertTrue(idleUntil(() -> "NO PARKING TRANSACTIONS.".equals(toast())));
    }
}
