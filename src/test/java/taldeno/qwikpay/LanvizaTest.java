package taldeno.qwikpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.lanviza.e.TouchSettings;
import com.lanviza.Event;
import com.lanviza.n.ScreenTracker;
import com.lanviza.o.HashUtil;
import com.lanviza.o.WindowCallbackWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanvizaTest {

    @Test
    public void sha1HashesSaltThenData() {
        assertEquals("da23614e02469a0d7c7bd1bdab5c9c474b1904dc", HashUtil.sha1("b", "a"));
    }

    @Test
    public void screenviewHitCarriesLastScreenName() {
        List<Event> events = new ArrayList<>();
        ScreenTracker.setScreenName("Home");
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        new ScreenTracker(events::add).track(hit);
        assertEquals(22, events.get(0).type);
        assertEquals("Home", ((Map) events.get(0).data.get("data")).get("screenName"));
        assertEquals("analytics", events.get(0).data.get("source"));
    }

    @Test
    public void wrappedWindowReportsScaledTouchesUntilPaused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Event> events = new ArrayList<>();
        View[] views = {new View(activity)};
        WindowCallbackWrapper.wrap(views, events::add, new TouchSettings(0.5f));
        WindowCallbackWrapper.wrap(views, events::add, new TouchSettings(0.5f));
        Window.Callback wrapper = activity.getWindow().getCallback();
        assertTrue(wrapper instanceof WindowCallbackWrapper);

        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 41f, 0);
        wrapper.dispatchTouchEvent(touch);
        assertEquals(1, events.size());
        assertEquals(3, events.get(0).type);
        assertEquals(50, events.get(0).data.get("x"));
        assertEquals(20, events.get(0).data.get("y"));

        WindowCallbackWrapper.pause();
        wrapper.dispatchTouchEvent(touch);
        assertEquals(1, events.size());
        WindowCallbackWrapper.resume();
        wrapper.dispatchTouchEvent(touch);
        assertEquals(2, events.size());

        wrapper.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        wrapper.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(KeyEvent.KEYCODE_BACK, events.get(3).data.get("kc"));
        assertTrue(activity.isFinishing());
    }
}
