package taldeno.qwikpay;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;
import java.util.Locale;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.provider.FirebaseInitProvider;

import server.ReplacementServer;
import taldeno.qwikpay.Database.UserDBHelper;
import taldeno.qwikpay.UI.LandingPage;

/** Shared by the tests: a fresh replacement server a test, looper idling, a logged-in member. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(0);
        System.setProperty("qwikpay.server", "http://127.0.0.1:" + server.port());
        startHost();
    }

    /** The host's part: Android creates the manifest's content providers (here Firebase's) before any screen. */
    static void startHost() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "taldeno.qwikpay.firebaseinitprovider");
    }

    /** The device's part: Android keeps a sticky battery broadcast, which the payment screens read. */
    @Before
    public void battery() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** A device with Google Play services (for tests that declare it), so the screens set up their location lookups. */
    @Implements(value = GooglePlayServicesUtil.class, isInAndroidSdk = false)
    public static class PlayServices {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context c) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The device's geocoder (for tests that declare it): every point is at one street address. */
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "1 Jalan Ampang, Kuala Lumpur");
            return List.of(a);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Volley answers on the main looper: idle it until done holds (bounded); true if it did. */
    protected static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** Lets answers already on their way arrive. */
    protected static void idle() {
        int[] n = {0};
        idleUntil(() -> ++n[0] > 10);
    }

    /** Stores the user row as Login does on a successful login, then lets LandingPage fill it from the server. */
    protected LandingPage logIn(String memberId) {
        new UserDBHelper(RuntimeEnvironment.getApplication()).UserInfo("Insert", memberId, "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "NO");
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        idleUntil(() -> !user().getUEmail().isEmpty());
        return home;
    }

    protected static taldeno.qwikpay.Model.UserInfo user() {
        return new UserDBHelper(RuntimeEnvironment.getApplication()).retrieveUserInfo();
    }

    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks and waits for the toast. */
    protected static void click(View v, String toast) {
        ShadowToast.reset();
        v.performClick();
        assertTrue("toast \"" + toast + "\", latest: " + toast(), idleUntil(() -> ShadowToast.showedToast(toast)));
    }

    /** Waits for a to start an activity of class c, passing over others (e.g. permission requests). */
    protected static Intent next(Activity a, Class<?> c) {
        Intent[] found = {null};
        idleUntil(() -> {
            for (Intent i = started(a); i != null; i = started(a))
                if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) return (found[0] = i) != null;
            return false;
        });
        assertNotNull(c.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** next(a, c), opened. */
    protected static <T extends Activity> T go(Activity a, Class<T> c) {
        return open(c, next(a, c));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
