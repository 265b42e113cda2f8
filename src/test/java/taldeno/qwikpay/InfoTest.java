package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNotificationManager;

import taldeno.qwikpay.FBO.FBOLandingPage;
import taldeno.qwikpay.Info.*;
import taldeno.qwikpay.Redeem.RetailOnTheGoLocations;
import taldeno.qwikpay.SeasonPass.SPLandingPage;
import taldeno.qwikpay.UI.LandingPage;
import taldeno.qwikpay.UI.Login;
import taldeno.qwikpay.Util.Config;
import taldeno.qwikpay.Util.LikeService;
import taldeno.qwikpay.Util.MyFirebaseMessagingService;

public class InfoTest extends AppTestBase {

    @Test
    public void operatingSitesSearchAndDetails() {
        Extras extras = go(tile(logIn("1001"), R.id.layExtra), Extras.class);
        extras.findViewById(R.id.cardSites).performClick();
        OperatingSites sites = go(extras, OperatingSites.class);
        ListView list = sites.findViewById(R.id.listSites);
        int all = server.list("locations").size(), parking = server.all("locations", "LOCATION_CATEGORY", "PARKING").size();
        assertTrue(idleUntil(() -> list.getCount() == all));
        ((Spinner) sites.findViewById(R.id.spinCategory)).setSelection(1);
        assertTrue(idleUntil(() -> list.getCount() == parking));
        OperatingSiteDetails mid = site(sites, "mid valley");
        assertEquals("PARKING (MALL)", text(mid, R.id.txtLocCategory));
        assertTrue(idleUntil(() -> text(mid, R.id.txtWInitialFee).equals("RM 4.00")));
        assertEquals("RM 3.00", text(mid, R.id.txtSInitialFee));
        assertTrue(idleUntil(() -> ((ImageView) mid.findViewById(R.id.imgLoc)).getDrawable() != null));
        mid.findViewById(R.id.cardFBO).performClick();
        assertEquals("0/101/0/11", go(mid, FBOLandingPage.class).getIntent().getStringExtra("QrCode"));
        mid.findViewById(R.id.cardSeason).performClick();
        go(mid, SPLandingPage.class);
        mid.findViewById(R.id.cardRetail).performClick();
        assertEquals("OperatingSiteDetails", go(mid, RetailOnTheGoLocations.class).getIntent().getStringExtra("Page"));
        OperatingSiteDetails sunway = site(sites, "sunway pyramid");
        assertEquals(View.VISIBLE, sunway.findViewById(R.id.cardSeason).getVisibility());
        assertEquals(View.GONE, sunway.findViewById(R.id.cardRetail).getVisibility());
        assertEquals(View.GONE, sunway.findViewById(R.id.cardFBO).getVisibility());
    }

    @Test
    public void operatingSitesNoneAndOffline() throws Exception {
        logIn("1001");
        server.rows("location_category").put(new JSONObject().put("DISPLAY_VALUE", "EV").put("RETURN_VALUE", "99"));
        OperatingSites sites = open(OperatingSites.class, new Intent());
        Spinner spin = sites.findViewById(R.id.spinCategory);
        assertTrue(idleUntil(() -> spin.getCount() == server.list("location_category").size()));
        spin.setSelection(spin.getCount() - 1);
        assertTrue(idleUntil(() -> "No locations.".equals(toast())));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(OperatingSites.class, new Intent());
        assertTrue(ShadowToast.showedToast("No internet connection."));
    }

    @Test
    public void socialLinksOpenBrowser() {
        Extras extras = go(tile(logIn("1001"), R.id.layExtra), Extras.class);
        extras.findViewById(R.id.cardSocial).performClick();
        SocialNetwork social = go(extras, SocialNetwork.class);
        assertEquals("http://www.samplebrand.example", view(social, R.id.cardQPNews));
        assertEquals("https://www.facebook.com/samplecompany/", view(social, R.id.cardFB));
        assertEquals("https://twitter.com/SAMPLECOMPANY", view(social, R.id.cardTwitter));
        assertEquals("https://www.instagram.com/samplebrand/", view(social, R.id.cardInstagram));
    }

    @Test
    public void inboxOpensNotificationAndMarksItRead() {
        LandingPage home = logIn("1001");
        assertTrue(idleUntil(() -> unread(home).equals("1")));
        NotiInbox inbox = nav(home, R.id.navInbox, NotiInbox.class);
        ListView list = inbox.findViewById(R.id.listNotiInbox);
        assertTrue(idleUntil(() -> list.getCount() == 2));
        assertEquals("2", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Parking fee of RM 4.00 paid.", ((TextView) d.findViewById(R.id.txtTitleMsg)).getText().toString());
        assertEquals("MID VALLEY MEGAMALL", ((TextView) d.findViewById(R.id.txtLocName)).getText().toString());
        assertTrue(idleUntil(() -> server.find("notifications", "NOTIFICATION_ID", "2").optString("NOTIFICATION_READ").equals("Y")));
        d.findViewById(R.id.imgClose).performClick();
        inbox.findViewById(R.id.btnBack).performClick();
        LandingPage again = go(inbox, LandingPage.class);
        assertTrue(idleUntil(() -> unread(again).equals("0")));
    }

    @Test
    public void inboxWithoutNotifications() {
        nav(logIn("1003"), R.id.navInbox, NotiInbox.class);
        assertTrue(idleUntil(() -> "No notification.".equals(toast())));
    }

    @Test
    public void aboutShowsVersion() {
        assertEquals("Version -2.5.147", text(nav(logIn("1001"), R.id.navAbout, AboutQP.class), R.id.txtVersion));
    }

    @Test
    public void helpCentreLinks() {
        HelpCenter help = nav(logIn("1001"), R.id.navHelp, HelpCenter.class);
        help.findViewById(R.id.cardTutorial).performClick();
        go(help, Tutorial.class);
        help.findViewById(R.id.cardContact).performClick();
        go(help, ContactUs.class);
        assertEquals("http://payservice.example/index.php/faq/", view(help, R.id.cardFAQ));
        assertEquals("https://payservice.example/index.php/privacy-policy/", view(help, R.id.cardPrivacy));
        assertEquals("https://payservice.example/index.php/terms-and-conditions/", view(help, R.id.cardTerms));
    }

    @Test
    public void tutorialGatedParkingSlider() {
        HelpCenter help = nav(logIn("1001"), R.id.navHelp, HelpCenter.class);
        help.findViewById(R.id.cardTutorial).performClick();
        Tutorial tutorial = go(help, Tutorial.class);
        GridView g = tutorial.findViewById(R.id.gridTutorial);
        assertEquals(3, g.getCount());
        g.performItemClick(null, 0, 0);
        ViewGroup slider = ShadowDialog.getLatestDialog().findViewById(R.id.tutorialSlider);
        assertEquals(3, slider.getChildCount());
        assertEquals("Step 1:Launch SampleBrand App & Scan QR Code", ((TextView) slider.getChildAt(0).findViewById(R.id.txtMoreInfo)).getText().toString());
        assertEquals(View.GONE, slider.getChildAt(1).getVisibility());
        g.performItemClick(null, 1, 1);
        g.performItemClick(null, 2, 2);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void contactChannels() throws Exception {
        HelpCenter help = nav(logIn("1001"), R.id.navHelp, HelpCenter.class);
        help.findViewById(R.id.cardContact).performClick();
        ContactUs contact = go(help, ContactUs.class);
        assertEquals("tel:+603-0000-0000", view(contact, R.id.cardCusSup));
        contact.findViewById(R.id.cardEmail).performClick();
        Intent mail = started(contact).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("careline@payservice.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("smsto:60100000000", view(contact, R.id.cardWhatsapp));
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wa);
        assertEquals("whatsapp://send?phone=60100000000", view(contact, R.id.cardWhatsapp));
        assertEquals("http://www.payservice.example", view(contact, R.id.cardWebsite));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        contact.findViewById(R.id.cardEmail).performClick();
        assertEquals("There is no email client installed.", toast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("https://contact.example/index.php/contact/", view(open(Login.class, new Intent()), R.id.imgContactUs));
    }

    @Test
    public void settingsShowsItsSwitches() {
        SettingLandingPage settings = nav(logIn("1001"), R.id.navSetting, SettingLandingPage.class);
        assertEquals(settings.getString(R.string.slp_title), text(settings, R.id.txtPageTitle));
        for (int id : new int[]{R.id.swNoti, R.id.swLPR, R.id.swEmail, R.id.swSMS, R.id.swWhatsapp, R.id.swCall})
            assertEquals(View.VISIBLE, settings.findViewById(id).getVisibility());
    }

    @Test
    public void pushMessagePostsNotificationThatOpensInbox() throws Exception {
        // the device's notification sound, which the service plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_NOTIFICATION_URI), new MediaInfo(500, 0));
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("qwikpay@fcm.example").addData("title", "Parking")
                .addData("message", "Parking fee paid.").addData("image_url", new Config(fcm).GET_LOCATIONS_IMAGE + "101").build());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ShadowNotificationManager nm = shadowOf(manager);
        assertEquals(1, nm.getAllNotifications().size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("admin_channel", n.getChannelId());
        assertNotNull(manager.getNotificationChannel("admin_channel"));
        assertEquals("Parking", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        n.contentIntent.send();
        assertEquals(NotiInbox.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        n.actions[0].actionIntent.send();
        Intent like = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LikeService.class.getName(), like.getComponent().getClassName());
        Robolectric.buildService(LikeService.class, like).create().startCommand(0, 1);
    }

    private static LandingPage tile(LandingPage home, int id) {
        home.findViewById(id).performClick();
        return home;
    }

    private static <T extends Activity> T nav(LandingPage home, int item, Class<T> c) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return go(home, c);
    }

    private static String unread(LandingPage home) {
        return ((TextView) ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navInbox).getActionView()).getText().toString();
    }

    private static OperatingSiteDetails site(OperatingSites sites, String query) {
        ((SearchView) sites.findViewById(R.id.searchSites)).setQuery(query, false);
        ListView list = sites.findViewById(R.id.listSites);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        return go(sites, OperatingSiteDetails.class);
    }

    /** Clicks id and gives the data of the intent it started. */
    private static String view(Activity a, int id) {
        a.findViewById(id).performClick();
        return started(a).getDataString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
