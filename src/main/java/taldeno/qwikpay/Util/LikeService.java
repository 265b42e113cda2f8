/*
 * A Service whose onBind returns null, so clients cannot bind to it. It declares two private keys
 * for intent extras.
 */
package taldeno.qwikpay.Util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class LikeService extends Service {

    private static final String IMAGE_URL_EXTRA = "imageUrl";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
