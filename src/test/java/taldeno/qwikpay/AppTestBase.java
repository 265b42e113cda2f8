package taldeno.qwikpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
