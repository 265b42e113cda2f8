package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.ipay.IPayIHActivity;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MyProfileAuthCode;
import taldeno.qwikpay.UI.RefundRequest;
import taldeno.qwikpay.UI.TopUp;
import taldeno.qwikpay.UI.TopUpChannel;
import taldeno.qwikpay.UI.TransferCredit;

/** Top up through the iPay88 stand-in, transfer credit, refund request. */
public class WalletTest extends AppTestBase {

    @Test
    public void topUpIsCanceledByTheGatewayAndTheBalanceStays() {
        logIn("1001");
        TopUp t = open(TopUp.class, new Intent());
        assertTrue(idleUntil(() -> text(t, R.id.txtAmtBal).equals("587.50")));
        assertEquals("610.00", text(t, R.id.txtAmtTtl));
        assertEquals("22.50", text(t, R.id.txtAmtUsed));
        t.findViewById(R.id.btnTopUp).performClick();
        click(t.findViewById(R.id.btnConfirmAmt), "Top up amount must be more than RM 2.");
        type(t, R.id.edtAmt, "1.50");
        click(t.findViewById(R.id.btnConfirmAmt), "Top up amount must be more than RM 2.");
        type(t, R.id.edtAmt, ".");
        click(t.findViewById(R.id.btnConfirmAmt), "Top up amount must be more than RM 2.");
        type(t, R.id.edtAmt, "20");
        t.findViewById(R.id.btnConfirmAmt).performClick();
        TopUpChannel c = open(TopUpChannel.class, next(t, TopUpChannel.class));
        c.findViewById(R.id.cardIpay88).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        IntentForResult[] found = {null};
        assertTrue(idleUntil(() -> {
            for (IntentForResult i = shadowOf(c).getNextStartedActivityForResult(); i != null; i = shadowOf(c).getNextStartedActivityForResult())
                if (i.requestCode == 1) found[0] = i;
            return found[0] != null;
        }));
        IntentForResult pay = found[0];
        Object p = pay.intent.getSerializableExtra("payment");
        JSONObject ref = server.find("topups_pending", "MEMBER_ID", "1001");
        assertEquals(ref.optString("REFERENCE_NO"), ReflectionHelpers.getField(p, "refNo"));
        assertEquals("20", ReflectionHelpers.getField(p, "amount"));
        IPayIHActivity gateway = open(IPayIHActivity.class, pay.intent);
        ShadowToast.reset();
        shadowOf(c).receiveResult(pay.intent, shadowOf(gateway).getResultCode(), null);
        assertEquals("Request canceled!", toast());
        TopUp back = open(TopUp.class, next(c, TopUp.class));
        assertTrue(idleUntil(() -> text(back, R.id.txtAmtBal).equals("587.50")));
        assertEquals("PENDING", ref.optString("STATUS"));
    }

    @Test
    public void transferMovesCreditAfterTheSecureCode() {
        logIn("1001");
        TransferCredit t = open(TransferCredit.class, new Intent());
        assertEquals("RM 587.50", text(t, R.id.edtCurBal));
        type(t, R.id.edtAmtTransfer, "25");
        click(t.findViewById(R.id.btnConfirm), "Please search for the recipient's QP ID.");
        type(t, R.id.edtResQPID, "QP0000003");
        t.findViewById(R.id.btnSearch).performClick();
        assertTrue(idleUntil(() -> text(t, R.id.txtResName).equals("CHONG WEI")));
        type(t, R.id.edtAmtTransfer, "1000");
        click(secureCode(t), "Insufficient balance.");
        type(t, R.id.edtAmtTransfer, "25");
        click(secureCode(t), "RM 25.00 transferred to CHONG WEI.");
        LandingPage home = open(LandingPage.class, next(t, LandingPage.class));
        assertTrue(idleUntil(() -> text(home, R.id.txtBalance).equals("562.50")));
        assertEquals(45.0, server.balance("1003"), 0.001);
    }

    @Test
    public void transferChecksAndTheAuthCodeGate() {
        logIn("1003");
        TransferCredit t = open(TransferCredit.class, new Intent());
        click(t.findViewById(R.id.btnSearch), "Please enter recipient's QP ID");
        type(t, R.id.edtResQPID, "QP9999999");
        click(t.findViewById(R.id.btnSearch), "No recipient details.");
        type(t, R.id.edtAmtTransfer, "0");
        click(t.findViewById(R.id.btnConfirm), "Transfer amount must be at least RM 1.");
        type(t, R.id.edtAmtTransfer, "5");
        t.findViewById(R.id.btnConfirm).performClick();
        next(t, MyProfileAuthCode.class);
        assertEquals(20.0, server.balance("1003"), 0.001);
    }

    @Test
    @Config(shadows = Geo.class)
    public void refundRequestIsStored() {
        logIn("1001");
        RefundRequest r = open(RefundRequest.class, new Intent());
        Spinner bank = r.findViewById(R.id.spinBank), reason = r.findViewById(R.id.spinReason);
        assertTrue(idleUntil(() -> bank.getCount() == 4 && reason.getCount() == 3));
        type(r, R.id.edtAmount, "0");
        click(r.findViewById(R.id.btnRequest), "REFUND AMOUNT MUST BE MORE THAN ZERO.");
        type(r, R.id.edtAmount, "50");
        click(r.findViewById(R.id.btnRequest), "Required details must not be empty.");
        Location at = new Location("gps");
        at.setLatitude(3.16);
        at.setLongitude(101.71);
        ((LocationCallback) ReflectionHelpers.getField(r, "mLocationCallback")).onLocationResult(LocationResult.create(List.of(at)));
        bank.setSelection(1);
        reason.setSelection(2);
        type(r, R.id.edtAccountNo, "1234567890");
        type(r, R.id.edtRemarks, "Closing my account");
        r.findViewById(R.id.btnRequest).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(idleUntil(() -> ShadowToast.showedToast("Refund request of RM 50.00 submitted.")));
        next(r, LandingPage.class);
        JSONObject f = server.find("refunds", "MEMBER_ID", "1001");
        assertEquals(bank.getSelectedItem(), server.name("MALAYSIAN_BANK", f.optString("BANK")));
        assertEquals(reason.getSelectedItem(), server.name("REFUND_REASON", f.optString("REASON")));
        assertEquals("1234567890 Closing my account 1 Jalan Ampang, Kuala Lumpur 101.71 3.16", f.optString("ACCOUNT") + " "
                + f.optString("REMARKS") + " " + f.optString("GPS_LOCATION") + " " + f.optString("GPS_LONGITUDE") + " " + f.optString("GPS_LATITUDE"));
    }

    /** Confirms the transfer and types the member's secure code into the dialog; returns the dialog's Confirm. */
    private static View secureCode(TransferCredit t) {
        t.findViewById(R.id.btnConfirm).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.otp_view)).setText("123456");
        return d.findViewById(R.id.btnConfirm);
    }

    private static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

}
