package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.Login;
import taldeno.qwikpay.UI.MyProfile;

/** Log in, active login, register, forgot password, log out, change password (Login, MyProfile). */
public class AccountTest extends AppTestBase {
    @Test
    public void logInOpensLandingPage() {
        Login l = open(Login.class, new Intent());
        signIn(l, "ali@example.com", "password1", "Login successful.");
        next(l, LandingPage.class);
        assertEquals("1001", user().getUID());
        assertEquals("Y", server.member("1001").optString("logged_in"));
    }

    @Test
    public void loginScreenErrors() throws Exception {
        Login l = open(Login.class, new Intent());
        signIn(l, "ali@example.com", " ", "Please enter required details.");
        signIn(l, "ali@example.com", "password2", "Invalid email or password.");
        assertNull(started(l));
        assertNull(user());
        l.findViewById(R.id.btnRegister).performClick();
        fill(l, "Aminah", "", "0191112222");
        click(l.findViewById(R.id.btnSignUp), "Enter required details.");
        fill(l, "Aminah", "aminah@example.com", "0191112222");
        click(l.findViewById(R.id.btnSignUp), "Please check the terms and conditions.");
        List<JSONObject> tnc = server.all("season_tnc", "LOC_ID", "161");
        tnc.get(1).put("LOC_ID", "0");
        tnc.get(2).put("LOC_ID", "0");
        click(l.findViewById(R.id.ckbTerms), "Could not get Terms & Conditions.");
        assertFalse(((CheckBox) l.findViewById(R.id.ckbTerms)).isChecked());
        assertNull(server.find("members", "MEMBER_PERSONAL_EMAIL", "aminah@example.com"));
    }

    @Test
    public void activeLoginIsReleasedFromTheDialog() throws Exception {
        server.member("1001").put("logged_in", "Y");
        Login l = open(Login.class, new Intent());
        signIn(l, "ali@example.com", "password1", "You are currently logged in on another device. Please logout first.");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("You are currently logged in on another device. Please logout first.", text(d.findViewById(R.id.txtDesp)));
        click(d.findViewById(R.id.btnLogout), "Logout successful.");
        assertEquals("N", server.member("1001").optString("logged_in"));
        Login again = open(Login.class, next(l, Login.class));
        signIn(again, "ali@example.com", "password1", "Login successful.");
        next(again, LandingPage.class);
    }

    @Test
    @Config(shadows = {PlayServices.class, Geo.class})
    public void registerMakesAMemberWhoCanLogIn() {
        Login l = open(Login.class, new Intent());
        Location at = new Location("gps");
        at.setLatitude(3.16);
        at.setLongitude(101.71);
        ((LocationCallback) ReflectionHelpers.getField(l, "mLocationCallback")).onLocationResult(LocationResult.create(List.of(at)));
        l.findViewById(R.id.btnRegister).performClick();
        fill(l, "Aminah", "aminah@example.com", "0191112222");
        ((EditText) l.findViewById(R.id.edtLastName)).setText("Yusof");
        memberType(l, "QP");
        assertEquals("QWIKPAY", text(l.findViewById(R.id.edtMemberType)));
        memberType(l, "PNP");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("QWIKPAY", text(l.findViewById(R.id.edtMemberType)));
        l.findViewById(R.id.ckbTerms).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree) != null));
        Dialog tnc = ShadowDialog.getLatestDialog();
        assertEquals("QWIKPAY TERMS AND CONDITIONS", text(tnc.findViewById(R.id.txtTNCTitle)));
        assertTrue(text(tnc.findViewById(R.id.txtTNCDesp3)).startsWith("3. Privacy."));
        tnc.findViewById(R.id.btnAgree).performClick();
        l.findViewById(R.id.btnSignUp).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE),
                "Registration successful. Your login details have been sent to aminah@example.com.");
        JSONObject m = server.find("members", "MEMBER_PERSONAL_EMAIL", "aminah@example.com");
        assertEquals("Aminah Yusof", m.optString("MEMBER_NAME"));
        assertEquals("QP", m.optString("MEMBER_QP_SEGMENT_CODE"));
        assertEquals("1 Jalan Ampang, Kuala Lumpur /G", m.optString("location"));
        String pass = m.optString("password");
        assertTrue(server.find("outbox", "TO", "aminah@example.com").optString("BODY").contains(pass));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        Login again = open(Login.class, next(l, Login.class));
        signIn(again, "aminah@example.com", pass, "Login successful.");
        next(again, LandingPage.class);
        assertEquals(m.optString("MEMBER_ID"), user().getUID());
    }

    @Test
    public void forgotPasswordMailsANewOne() {
        Login l = open(Login.class, new Intent());
        l.findViewById(R.id.btnForgotPassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.btnOK), "Please enter email address.");
        ((EditText) d.findViewById(R.id.edtRegEmail)).setText("ali@example.com");
        click(d.findViewById(R.id.btnOK), "A temporary password has been sent to ali@example.com.");
        String pass = server.member("1001").optString("password");
        assertNotEquals("password1", pass);
        assertTrue(server.find("outbox", "TO", "ali@example.com").optString("BODY").contains(pass));
        signIn(l, "ali@example.com", pass, "Login successful.");
    }

    @Test
    public void logoutFromMyProfile() throws Exception {
        server.member("1001").put("logged_in", "Y");
        logIn("1001");
        MyProfile p = open(MyProfile.class, new Intent());
        click(p.findViewById(R.id.btnLogout), "Logout successful.");
        next(p, Login.class);
        assertNull(user());
        assertEquals("N", server.member("1001").optString("logged_in"));
    }

    @Test
    public void changePasswordReplacesTheOldOne() {
        logIn("1001");
        MyProfile p = open(MyProfile.class, new Intent());
        changePassword(p, "", "s3cret99", "Please enter required details.");
        changePassword(p, "password9", "s3cret99", "Old password is incorrect.");
        assertEquals("password1", server.member("1001").optString("password"));
        changePassword(p, "password1", "s3cret99", "Password changed. Please login again.");
        assertEquals("s3cret99", server.member("1001").optString("password"));
        Login l = open(Login.class, next(p, Login.class));
        signIn(l, "ali@example.com", "password1", "Invalid email or password.");
        signIn(l, "ali@example.com", "s3cret99", "Login successful.");
        next(l, LandingPage.class);
    }

    private static void changePassword(MyProfile p, String old, String pass, String toast) {
        p.findViewById(R.id.layUChangePassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtOldPass)).setText(old);
        ((EditText) d.findViewById(R.id.edtNewPass)).setText(pass);
        ((EditText) d.findViewById(R.id.edtNewPassConfirm)).setText(pass);
        click(d.findViewById(R.id.btnSave), toast);
    }

    private static void signIn(Login l, String email, String pass, String toast) {
        ((EditText) l.findViewById(R.id.edtEmailIN)).setText(email);
        ((EditText) l.findViewById(R.id.edtPasswordIN)).setText(pass);
        click(l.findViewById(R.id.btnSignIn), toast);
    }

    private static void fill(Login l, String first, String email, String phone) {
        ((EditText) l.findViewById(R.id.edtFullName)).setText(first);
        ((EditText) l.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) l.findViewById(R.id.edtPhoneNo)).setText(phone);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Taps the member-type field and picks the type with this code from its list. */
    private static void memberType(Login l, String code) {
        l.findViewById(R.id.edtMemberType).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listMemberType);
        assertTrue(idleUntil(() -> types.getAdapter() != null));
        for (int i = 0; i < types.getCount(); i++) if (code.equals(types.getAdapter().getItem(i))) types.performItemClick(null, i, i);
    }
}
