/*
 * Sets FLAG_SECURE, which blocks screenshots and screen recording of a window's content; the
 * Activity, Fragment and Dialog overloads resolve to a Window, and the LayoutParams overload sets
 * the bit directly.
 */
package taldeno.qwikpay.Util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

public final class PreventScreenshot {

    public static void on(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void on(Activity activity) {
        on(activity.getWindow());
    }

    public static void on(Fragment fragment) {
        on(fragment.getActivity());
    }

    /**
     * Changes only this params object; it takes effect once the params are applied to a window.
     */
    public static void on(WindowManager.LayoutParams wlp) {
        wlp.flags |= WindowManager.LayoutParams.FLAG_SECURE;
    }

    public static void on(Dialog dialog) {
        on(dialog.getWindow());
    }
}
