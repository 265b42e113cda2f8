package com.lanviza.o;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.lanviza.e.TouchSettings;
import com.lanviza.Event;
import com.lanviza.l.Hub;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps an activity window's callback to report key and touch events, and always passes every call
 * on to the original callback.
 */
public final class WindowCallbackWrapper
	implements Window.Callback {

	private static final int TOUCH_EVENT = 0;
	private static final int KEY_EVENT = 1;

	private final Window.Callback delegate;
	private final Hub sink;
	private final TouchSettings config;

	/**
	 * Shared by all wrappers. While set, report() drops events, but calls are still passed on to
	 * the delegate.
	 */
	private static boolean paused = false;
	/**
	 * Weak keys let a window be collected once its activity is gone. Checking membership stops a
	 * window from being wrapped twice, which would report each event twice.
	 */
	private static final WeakHashMap wrappedWindows = new WeakHashMap();

	public static void pause() {
		paused = true;
	}

	public static void resume() {
		paused = false;
	}

	private void report(Map data) {
		if (paused) {
			return;
		}
		sink.send(new Event(3, data));
	}

	public static void wrap(View[] targets, Hub sink, TouchSettings config) {
		for (View v : targets) {
			Context c = v.getContext();

			// Views whose context is not an Activity are skipped.
			if (c instanceof Activity) {
				Window w = ((Activity) c).getWindow();
				if (!wrappedWindows.containsKey(w)) {
					Window.Callback delegate = w.getCallback();
					Window.Callback wrapper = new WindowCallbackWrapper(sink, config, delegate);
					wrappedWindows.put(w, wrapper);
					w.setCallback(wrapper);
				}
			}
		}
	}

	private WindowCallbackWrapper(Hub sink, TouchSettings config, Window.Callback delegate) {
		this.sink = sink;
		this.config = config;
		this.delegate = delegate;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reporting errors are swallowed so the event still reaches the delegate.
		try {
			Map data = new HashMap(4);
			data.put("t", KEY_EVENT);
			data.put("act", event.getAction());
			data.put("kc", event.getKeyCode());
			report(data);
		} catch (Exception e) {
			// ignore
		}
		return delegate.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return delegate.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			float ux = event.getRawX();
			float uy = event.getRawY();

			// Raw screen coordinates are scaled by config.scale(). For example, a rawX of 1080 with a
			// factor of 0.5 gives x = 540. The int cast truncates toward zero.
			int x = (int) (ux * config.scale());
			int y = (int) (uy * config.scale());

			Map data = new HashMap(4);
			data.put("t", TOUCH_EVENT);
			data.put("act", event.getAction());
			data.put("x", x);
			data.put("y", y);
			report(data);
		} catch (Exception e) {
			// ignore
		}
		return delegate.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return delegate.dispatchTrackballEvent(event);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return delegate.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return delegate.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return delegate.onCreatePanelView(featureId);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return delegate.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return delegate.onPreparePanel(featureId, view, menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return delegate.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return delegate.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
		delegate.onWindowAttributesChanged(attrs);
	}

	@Override
	public void onContentChanged() {
		delegate.onContentChanged();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		delegate.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onAttachedToWindow() {
		delegate.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		delegate.onDetachedFromWindow();
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		delegate.onPanelClosed(featureId, menu);
	}

	@Override
	public boolean onSearchRequested() {
		return delegate.onSearchRequested();
	}

	@Override
	public boolean onSearchRequested(SearchEvent searchEvent) {
		return delegate.onSearchRequested(searchEvent);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		// Before Honeycomb the delegate is not asked, and null is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return delegate.onWindowStartingActionMode(callback);
		} else {
			return null;
		}
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
		return delegate.onWindowStartingActionMode(callback, type);
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			delegate.onActionModeStarted(mode);
		}
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			delegate.onActionModeFinished(mode);
		}
	}
}
