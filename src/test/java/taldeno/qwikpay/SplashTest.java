package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.Login;
import taldeno.qwikpay.UI.Splash;

public class SplashTest extends AppTestBase {

    @Test
    public void withoutStoredUserOpensLogin() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Login.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void withStoredUserOpensLandingPage() {
        logIn("1001");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = started(splash);
        assertEquals(LandingPage.class.getName(), next.getComponent().getClassName());
        assertEquals("ali@example.com", user().getUEmail());
    }
}
