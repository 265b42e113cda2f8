package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taldeno.qwikpay.SeasonPass.SPLandingPage;
import taldeno.qwikpay.SeasonPass.SPLocations;
import taldeno.qwikpay.SeasonPass.SPNew;
import taldeno.qwikpay.SeasonPass.SPRenew;
import taldeno.qwikpay.SeasonPass.SPTerminate;
import taldeno.qwikpay.SeasonPass.SPViewDetails;
import taldeno.qwikpay.UI.LandingPage;

public class SeasonTest extends AppTestBase {

    @Test
    public void seasonTileListsPassesWithStatusAndDetails() {
        LandingPage home = logIn("1001");
        home.findViewById(R.id.laySeasonPark).performClick();
        SPLandingPage p = open(SPLandingPage.class, next(home, SPLandingPage.class));
        View r = status(list(p, 3), 1, "Status - NEW");
        assertEquals("MID VALLEY MEGAMALL", text(r, R.id.txtSLocName));
        assertEquals("Expiry Date - 2027-03-31", text(r, R.id.txtSExpiryDate));
        status(list(p, 3), 0, "Status - ACTIVE");
        SPViewDetails d = details(p, 1);
        assertTrue(until(() -> text(d, R.id.txtSStatus).equals("NEW")));
        assertEquals("ZONE A|MID VALLEY TENANTS|NON RESERVED|3 MONTHS|RM 501.60", text(d, R.id.txtSZone) + "|" + text(d, R.id.txtSOrgName)
                + "|" + text(d, R.id.txtSType) + "|" + text(d, R.id.txtSDuration) + "|" + text(d, R.id.txtSTotalAmt));
    }

    @Test
    public void detailsRefuseRenewAwaitingApprovalOrRejectedAndTerminateRejected() {
        logIn("1001");
        SPLandingPage p = landing();
        SPViewDetails n = details(p, 1);
        n.findViewById(R.id.btnRenewSP).performClick();
        assertEquals("You cannot renew season pass till it is approved by parking management.", toast());
        SPViewDetails r = details(p, 2);
        r.findViewById(R.id.btnRenewSP).performClick();
        assertEquals("You cannot renew rejected season pass. Please apply new season pass.", toast());
        r.findViewById(R.id.btnTerminateSP).performClick();
        assertEquals("You cannot terminate rejected season pass. Please apply new season pass.", toast());
    }

    @Test
    public void newPassIsStoredAwaitingApprovalAndListed() {
        logIn("1001");
        SPLandingPage p = landing();
        p.findViewById(R.id.btnNewSeason).performClick();
        SPLocations locs = open(SPLocations.class, next(p, SPLocations.class));
        ListView l = locs.findViewById(R.id.listSeasonLoc);
        assertTrue(until(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2));
        assertEquals("SUNWAY PYRAMID", text(l.getAdapter().getView(1, null, l), R.id.location_name));
        l.performItemClick(null, 1, 1);
        SPNew s = open(SPNew.class, next(locs, SPNew.class));
        cascade(s);
        assertEquals("50.00", text(s, R.id.txtSeasonDeposit));
        s.findViewById(R.id.ckbTerms).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtSeasonTNCTitle) != null));
        assertEquals("PRIVACY", text(ShadowDialog.getLatestDialog(), R.id.txtSeasonTNCTitle));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        date(s, R.id.txtDate);
        s.findViewById(R.id.btnSubmit).performClick();
        Dialog c = ShadowDialog.getLatestDialog();
        assertEquals("304.40", text(c, R.id.edtSeasonTotal));
        c.findViewById(R.id.btnConfirm).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp_view) != null));
        assertEquals(3, server.list("season_passes").size());
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.otp_view)).setText("123456");
        code.findViewById(R.id.btnConfirm).performClick();
        SPLandingPage back = open(SPLandingPage.class, next(s, SPLandingPage.class));
        assertEquals("Season pass SP161-00004 applied. It awaits approval by parking management.", toast());
        JSONObject sp = server.find("season_passes", "SEASON_REF_NO", "SP161-00004");
        assertEquals("N|1|NR|3", sp.optString("SEASON_STATUS") + "|" + sp.optString("SEASON_ORG_ID") + "|" + sp.optString("SEASON_TYPE") + "|" + sp.optString("SEASON_TOTAL_DURATION_MONTH"));
        assertEquals(587.50 - 304.40, server.balance("1001"), 0.001);
        status(list(back, 4), 3, "Status - NEW");
    }

    @Test
    public void newPassShowsTheMessageOfEachMissingChoice() {
        logIn("1001");
        SPNew s = open(SPNew.class, new Intent().putExtra("Page", "SPLocations").putExtra("sLocID", "161")
                .putExtra("sLocName", "SUNWAY PYRAMID").putExtra("sLocAddress", "").putExtra("sLocSeasonStatus", ""));
        assertTrue(until(() -> ShadowToast.showedToast("Please select season pass zone.")));
        View submit = s.findViewById(R.id.btnSubmit);
        submit.performClick();
        assertEquals("Please select duration.", toast());
        cascade(s);
        submit.performClick();
        assertEquals("Please agree to Terms & Conditions.", toast());
        s.findViewById(R.id.ckbTerms).performClick();
        submit.performClick();
        assertEquals("Please select commencement date.", toast());
        ((Spinner) s.findViewById(R.id.spinSeasonCompany)).setSelection(0);
        assertTrue(until(() -> "Please select company.".equals(toast())));
        submit.performClick();
        assertEquals("Please select company.", toast());
        ((Spinner) s.findViewById(R.id.spinSeasonType)).setSelection(0);
        assertTrue(until(() -> ShadowToast.showedToast("Please select season pass type.")));
        assertEquals(3, server.list("season_passes").size());
    }

    @Test
    public void renewActivePassPaysThroughSecureCodeAndExtendsIt() {
        logIn("1001");
        SPViewDetails d = details(landing(), 0);
        d.findViewById(R.id.btnRenewSP).performClick();
        SPRenew r = open(SPRenew.class, next(d, SPRenew.class));
        choose(r, R.id.spinSeasonDuration, 2);
        assertTrue(until(() -> text(r, R.id.edtSeasonToDate).equals("2027-09-30")));
        assertEquals("2027-07-01|318.00", text(r, R.id.edtSeasonFromDate) + "|" + text(r, R.id.edtSeasonTotal));
        r.findViewById(R.id.btnConfirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp_view) != null));
        Dialog c = ShadowDialog.getLatestDialog();
        ((EditText) c.findViewById(R.id.otp_view)).setText("123456");
        c.findViewById(R.id.btnConfirm).performClick();
        next(r, SPLandingPage.class);
        assertEquals("Season pass renewed until 2027-09-30.", toast());
        assertEquals("2027-09-30", server.find("season_passes", "SEASON_ID", "1").optString("SEASON_END_DATE"));
        assertEquals(587.50 - 318, server.balance("1001"), 0.001);
    }

    @Test
    public void terminateNeedsReasonAndDateThenPassShowsTerminating() throws Exception {
        logIn("1001");
        SPViewDetails d = details(landing(), 0);
        d.findViewById(R.id.btnTerminateSP).performClick();
        Intent i = next(d, SPTerminate.class);
        Object reasons = server.db.getJSONObject("codes").remove("QP_SEASON_TERMINATE_REASON");
        SPTerminate none = open(SPTerminate.class, i);
        assertTrue(until(() -> "No season reason details.".equals(toast())));
        date(none, R.id.txtTerminateDate);
        empty(none);
        server.db.getJSONObject("codes").put("QP_SEASON_TERMINATE_REASON", reasons);
        SPTerminate t = open(SPTerminate.class, i);
        choose(t, R.id.spinReason, 1);
        empty(t);
        t.findViewById(R.id.txtTerminateDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2027, 0, 5);
        picker.findViewById(R.id.btnConfirm).performClick();
        assertEquals("2027-01-05", text(t, R.id.txtTerminateDate));
        t.findViewById(R.id.btnConfirm).performClick();
        next(t, SPLandingPage.class);
        assertEquals("Termination request submitted.", toast());
        JSONObject sp = server.find("season_passes", "SEASON_ID", "1");
        assertEquals("RT|MOVE|" + text(t, R.id.txtTerminateDate), sp.optString("SEASON_STATUS") + "|" + sp.optString("SEASON_TERMINATION_REASON") + "|" + sp.optString("SEASON_TERMINATION_DATE"));
        SPLandingPage back = landing();
        status(list(back, 3), 0, "Status - TERMINATION REQUESTED");
        details(back, 0).findViewById(R.id.btnTerminateSP).performClick();
        assertEquals("Your season pass is already requested for termination.", toast());
    }

    /** Confirm with a field missing: the screen's message, no request. */
    private static void empty(SPTerminate t) {
        ShadowToast.reset();
        t.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Required details must not be empty.", toast());
    }

    private static SPLandingPage landing() { return open(SPLandingPage.class, new Intent()); }

    private static ListView list(SPLandingPage p, int n) {
        ListView l = p.findViewById(R.id.listSeason);
        assertTrue(until(() -> l.getAdapter() != null && l.getAdapter().getCount() == n));
        return l;
    }

    /** Row i of the list, once its status label from the code table reads s. */
    private static View status(ListView l, int i, String s) {
        View r = l.getAdapter().getView(i, null, l);
        assertTrue(until(() -> text(r, R.id.txtSStatus).equals(s)));
        return r;
    }

    private static SPViewDetails details(SPLandingPage p, int i) {
        ListView l = p.findViewById(R.id.listSeason);
        assertTrue(until(() -> l.getAdapter() != null));
        l.performItemClick(null, i, i);
        return open(SPViewDetails.class, next(p, SPViewDetails.class));
    }

    /** Zone LEVEL B1, NON RESERVED, SUNWAY GROUP STAFF, 3 months at Sunway Pyramid. */
    private static void cascade(SPNew s) {
        choose(s, R.id.spinSeasonZone, 1);
        choose(s, R.id.spinSeasonType, 2);
        choose(s, R.id.spinSeasonCompany, 1);
        choose(s, R.id.spinSeasonDuration, 2);
        assertTrue(until(() -> text(s, R.id.txtTtlAmt).equals("304.40")));
    }

    /** Picks pos once the list is there, again when a late second answer replaced the list. */
    private static void choose(Activity a, int id, int pos) {
        Spinner s = a.findViewById(id);
        assertTrue(until(() -> {
            Object ad = s.getAdapter();
            if (ad == null || s.getCount() <= pos) return false;
            if (s.getSelectedItemPosition() != pos) s.setSelection(pos);
            idle();
            return s.getAdapter() == ad && s.getSelectedItemPosition() == pos;
        }));
    }

    /** Opens the date picker and confirms it untouched (today). */
    private static void date(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
    }

    private static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 5; i++) if (idleUntil(done)) return true;
        return false;
    }

    private static String text(Activity a, int id) { return text(a.findViewById(android.R.id.content), id); }

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
}
