package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import taldeno.qwikpay.UI.EmergencyContact;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.MyProfile;
import taldeno.qwikpay.UI.MyProfileAddress;
import taldeno.qwikpay.UI.MyProfileAddressView;
import taldeno.qwikpay.UI.MyProfileAuthCode;
import taldeno.qwikpay.UI.MyProfileCompany;
import taldeno.qwikpay.UI.MyProfileCompanyView;
import taldeno.qwikpay.UI.MyProfileUpdate;
import taldeno.qwikpay.UI.MyProfileUpdateView;
import taldeno.qwikpay.UI.TransferCredit;

public class ProfileTest extends AppTestBase {

    private MyProfile profile(String id) {
        LandingPage home = logIn(id);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navMyProfile));
        return go(home, MyProfile.class);
    }

    private static <T extends Activity> T tap(Activity a, int id, Class<T> c) {
        a.findViewById(id).performClick();
        return go(a, c);
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static void type(Activity a, int id, String v) { ((EditText) a.findViewById(id)).setText(v); }

    private static void pick(Activity a, int id, String item) {
        Spinner sp = a.findViewById(id);
        assertTrue(idleUntil(() -> sp.getAdapter() != null && sp.getCount() > 1));
        for (int i = 0; i < sp.getCount(); i++) if (sp.getItemAtPosition(i).equals(item)) sp.setSelection(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void clickSave(Activity a, String toast) {
        ShadowToast.reset();
        a.findViewById(R.id.btnSave).performClick();
        assertTrue(idleUntil(() -> toast.equals(toast())));
    }

    /** Back on My Profile: its member-details refresh rewrites the stored row. */
    private static void refreshed(Activity saved, java.util.function.BooleanSupplier done) {
        go(saved, MyProfile.class);
        assertTrue(idleUntil(done));
    }

    @Test
    public void profileHubShowsStoredDetailsAndAuthCodeBadge() {
        MyProfile p = profile("1003");
        assertEquals("CHONG WEI", text(p, R.id.txtName));
        assertEquals("QP0000003", text(p, R.id.txtQPID));
        assertEquals("0143334444", text(p, R.id.txtPhoneNo));
        assertEquals("chong@example.com", text(p, R.id.txtEmail));
        assertEquals("RM 20.00", text(p, R.id.txtBalance));
        assertEquals("0 points earned", text(p, R.id.txtPoint));
        TextView badge = ReflectionHelpers.getField(p, "badge");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void personalDetailsEditReachesServerAndShowsAfterRefresh() throws Exception {
        MyProfileUpdateView view = tap(profile("1001"), R.id.layUProfile, MyProfileUpdateView.class);
        assertEquals("ALI BIN ABU", text(view, R.id.txtFullName));
        MyProfileUpdate edit = tap(view, R.id.btnEdit, MyProfileUpdate.class);
        type(edit, R.id.edtFullName, "ALI BIN AHMAD");
        type(edit, R.id.edtDOB, "1985-01-31");
        clickSave(edit, "Profile updated.");
        assertEquals("ALI BIN AHMAD", server.member("1001").getString("MEMBER_NAME"));
        refreshed(edit, () -> !user().getUDob().isEmpty());
        view = open(MyProfileUpdateView.class, new Intent());
        assertEquals("ALI BIN AHMAD", text(view, R.id.txtFullName));
        assertEquals("31/01/1985", text(view, R.id.txtDOB));
    }

    @Test
    public void addressEditSavesCodesAndShowsNamesAfterRefresh() throws Exception {
        MyProfileAddress edit = tap(tap(profile("1003"), R.id.layUAddress, MyProfileAddressView.class), R.id.btnEdit, MyProfileAddress.class);
        pick(edit, R.id.spinCountry, "SINGAPORE");
        pick(edit, R.id.spinState, "JOHOR");
        clickSave(edit, "Address must not be empty.");
        type(edit, R.id.edtAddressLine1, "8 JALAN AMBANG");
        type(edit, R.id.edtCity, "JOHOR BAHRU");
        clickSave(edit, "Address updated.");
        JSONObject m = server.member("1003");
        assertEquals("8 JALAN AMBANG", m.getString("CORR_ADDRESS_LINE_1"));
        assertEquals("JHR", m.getString("CORR_ADDRESS_STATE"));
        assertEquals("SG", m.getString("CORR_ADDRESS_COUNTRY"));
        refreshed(edit, () -> !user().getUAddress().isEmpty());
        MyProfileAddressView view = open(MyProfileAddressView.class, new Intent());
        assertEquals("JOHOR BAHRU", text(view, R.id.txtCity));
        assertEquals("JOHOR", text(view, R.id.txtState));
        assertEquals("SINGAPORE", text(view, R.id.txtCountry));
    }

    @Test
    public void companyEditSavesDetailsAndShowsAfterRefresh() throws Exception {
        MyProfileCompany edit = tap(tap(profile("1003"), R.id.layUCompany, MyProfileCompanyView.class), R.id.btnEdit, MyProfileCompany.class);
        pick(edit, R.id.spinCountry, "MALAYSIA");
        pick(edit, R.id.spinState, "PERAK");
        clickSave(edit, "Company name must not be empty.");
        type(edit, R.id.edtCompName, "WEI ENTERPRISE");
        type(edit, R.id.edtCompTel2, "0355556666");
        clickSave(edit, "Company details updated.");
        JSONObject m = server.member("1003");
        assertEquals("WEI ENTERPRISE", m.getString("COMPANY_NAME"));
        assertEquals("PRK", m.getString("COMPANY_ADDRESS_STATE"));
        assertEquals("0355556666", m.getString("MEMBER_COMP_TEL_2"));
        refreshed(edit, () -> !user().getUComName().isEmpty());
        MyProfileCompanyView view = open(MyProfileCompanyView.class, new Intent());
        assertEquals("WEI ENTERPRISE", text(view, R.id.txtCompanyName));
        assertEquals("PERAK", text(view, R.id.txtState));
    }

    /** MyProfileAuthCode from My Profile, with password typed into its password dialog and Confirm tapped. */
    private MyProfileAuthCode authCode(String password) {
        MyProfileAuthCode a = tap(profile("1003"), R.id.layAuthCode, MyProfileAuthCode.class);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtOldPass)).setText(password);
        d.findViewById(R.id.btnConfirm).performClick();
        return a;
    }

    @Test
    public void secureCodeIsStoredAndPaymentCheckAcceptsIt() throws Exception {
        MyProfileAuthCode a = authCode("password3");
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        type(a, R.id.edtSecureCode, "A1B2C3");
        type(a, R.id.edtSecureCodeConfirm, "A1B2C3");
        clickSave(a, "Secure code saved.");
        assertEquals("A1B2C3", server.member("1003").getString("secure_code"));
        assertEquals(LandingPage.class.getName(), started(a).getComponent().getClassName());
        assertEquals("YES", user().getUAuthCodeStatus());

        TransferCredit t = open(TransferCredit.class, new Intent());
        type(t, R.id.edtResQPID, "QP0000001");
        t.findViewById(R.id.btnSearch).performClick();
        assertTrue(idleUntil(() -> !text(t, R.id.txtResName).isEmpty()));
        type(t, R.id.edtAmtTransfer, "1");
        t.findViewById(R.id.btnConfirm).performClick();
        Dialog scv = ShadowDialog.getLatestDialog();
        ((EditText) scv.findViewById(R.id.otp_view)).setText("A1B2C3");
        scv.findViewById(R.id.btnConfirm).performClick();
        assertTrue(idleUntil(() -> server.balance("1003") == 19.0));
    }

    @Test
    public void secureCodeErrorsShowTheirMessages() throws Exception {
        MyProfileAuthCode a = authCode("");
        assertEquals("Please enter the login password.", toast());
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtOldPass)).setText("wrong");
        d.findViewById(R.id.btnConfirm).performClick();
        assertTrue(idleUntil(() -> "Invalid email or password.".equals(toast())));
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.edtOldPass)).setText("password3");
        d.findViewById(R.id.btnConfirm).performClick();
        assertTrue(idleUntil(() -> !d.isShowing()));
        String[][] cases = {{"", "", "Secure code cannot be empty."}, {"123456", "654321", "Secure code does not match."},
                {"12345", "12345", "Secure code must be six letters."}};
        for (String[] c : cases) {
            ShadowToast.reset();
            type(a, R.id.edtSecureCode, c[0]);
            type(a, R.id.edtSecureCodeConfirm, c[1]);
            a.findViewById(R.id.btnSave).performClick();
            assertTrue(c[2], ShadowToast.showedToast(c[2]));
        }
        idle();
        assertEquals("", server.member("1003").getString("secure_code"));
    }

    @Test
    public void emergencyContactSavesPickedRelationshipAndShowsAfterRefresh() throws Exception {
        EmergencyContact e = tap(profile("1001"), R.id.layUEmergencyContact, EmergencyContact.class);
        assertEquals("AMINAH", text(e, R.id.edtNameEM));
        e.findViewById(R.id.edtRelationEM).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listRelationship);
        assertEquals(5, list.getCount());
        int i = 0;
        while (!list.getItemAtPosition(i).equals("SIBLING")) i++;
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        type(e, R.id.edtNameEM, "ABU");
        clickSave(e, "SUCCESSFULLY SAVED.");
        assertTrue(idleUntil(() -> server.member("1001").optString("EMERGENCY_CONTACT_NAME").equals("ABU")));
        assertEquals("SIBLING", server.member("1001").getString("EMERGENCY_CONTACT_RELATIONSHIP"));
        refreshed(e, () -> user().getUEmNAme().equals("ABU"));
        e = open(EmergencyContact.class, new Intent());
        assertEquals("ABU", text(e, R.id.edtNameEM));
        assertEquals("SIBLING", text(e, R.id.edtRelationEM));
    }
}
