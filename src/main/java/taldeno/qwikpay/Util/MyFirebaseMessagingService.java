/*
 * Turns each incoming data message into a posted notification on the admin channel.
 * onMessageReceived draws a random ID, builds a tap intent that opens NotiInbox and an action
 * intent that starts LikeService, makes sure the channel exists on Android O and later, and fills
 * a custom layout from the "title" and "message" data fields. When "image_url" is non-empty,
 * getBitmapfromUrl fetches the image synchronously and it becomes the large icon and big picture;
 * otherwise a text-only notification is built. setupChannels reads the notificationManager field,
 * so it has to run after onMessageReceived has assigned it.
 */
package taldeno.qwikpay.Util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import taldeno.qwikpay.Info.NotiInbox;
import taldeno.qwikpay.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String ADMIN_CHANNEL_ID ="admin_channel";
    private static final String NOTIFICATION_ID_EXTRA ="notificationId";
    private static final String IMAGE_URL_EXTRA ="imageUrl";
    /**
     * Fetched again for every message before setupChannels runs; setupChannels creates no channel
     * while this is still null.
     */
    private NotificationManager notificationManager;

     String img_url = "";
    String count = "";
    /**
     * Shared across messages, but each branch below assigns a new builder before notify, so no
     * settings carry over from an earlier message.
     */
    NotificationCompat.Builder notificationBuilder = null;

    @Override
    public void onMessageReceived(RemoteMessage nRemoteMessage) {
        Random random = new Random();
        // notificationId is in 0..59999, and notificationId+1 (1..60000) serves as both notification ID and request code. A
        // new message replaces an earlier one only when the random draw repeats.
        int notificationId = random.nextInt(60000);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(this,NotiInbox.class);
        System.out.println("Going to Notifications class.");
        // With CLEAR_TOP, if NotiInbox is already in the task, the activities above it are closed
        // and that instance comes forward instead of a new one being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT allows this PendingIntent to be sent only once; setAutoCancel below also
        // removes the notification when it is tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId + 1, i, PendingIntent.FLAG_ONE_SHOT);

        img_url = nRemoteMessage.getData().get("image_url");

        Intent intent = new Intent(this, LikeService.class);
        // LikeService receives notificationId and the image URL, so it can act on this particular notification.
        intent.putExtra(NOTIFICATION_ID_EXTRA,notificationId);
        intent.putExtra(IMAGE_URL_EXTRA,nRemoteMessage.getData().get("image_url"));
        // Uses the same request code as the activity intent, but a service PendingIntent is kept
        // apart from an activity one, so neither replaces the other; the action button added in
        // both branches fires it.
        final PendingIntent actionIntent = PendingIntent.getService(this,notificationId+1,intent,PendingIntent.FLAG_ONE_SHOT);

        // Channels exist only from API 26, and there a notification posted to an unknown channel
        // is not shown, so the channel is created before posting; creating it again with the same
        // ID on later messages is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }

        /* ------------------ Notification Custom layout  ------------------ */
        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_custom);
        // The same custom view is both the collapsed and the heads-up layout in either branch,
        // with the message title and text in its two text fields.
        contentView.setImageViewResource(R.id.notifAddDriverIcon, R.drawable.icon_logo);
        contentView.setTextViewText(R.id.notifAddDriverTitle, nRemoteMessage.getData().get("title"));
        contentView.setTextViewText(R.id.notifAddDriverSubtitle, nRemoteMessage.getData().get("message"));

        /* ------------------ System notif layout and Custom heads-up notif layout  ------------------ */

        if(TextUtils.isEmpty(nRemoteMessage.getData().get("image_url"))){

            // No image: the message text becomes plain content text.
            notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setCustomHeadsUpContentView(contentView)
                    .setCustomContentView(contentView)
                    .setSmallIcon(R.drawable.fcm_qp_icon)
                    .setContentTitle(nRemoteMessage.getData().get("title"))
                    .setContentText(nRemoteMessage.getData().get("message"))
                    .setAutoCancel(true)
                    .setNumber(1) // set number of badge icon
                    .setShowWhen(true)
                    .setBadgeIconType(1) // set badge icon flag
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
                    .addAction(R.drawable.fcm_qp_icon, "", actionIntent)
                    .setContentIntent(pendingIntent);

        } else {

            // Blocks the callback thread on a network fetch. If the fetch or the decode fails, the
            // bitmap is null and is passed to setLargeIcon and bigPicture as is, so the
            // notification still posts without a picture.
            Bitmap bitmap = getBitmapfromUrl(nRemoteMessage.getData().get("image_url"));
            notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setCustomHeadsUpContentView(contentView)
                    .setCustomContentView(contentView)
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.drawable.fcm_qp_icon)
                    .setContentTitle(nRemoteMessage.getData().get("title"))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(nRemoteMessage.getData().get("message"))
                            .bigPicture(bitmap))
                    .setAutoCancel(true)
                    .setNumber(1) // set number of badge icon
                    .setShowWhen(true)
                    .setBadgeIconType(1) // set badge icon flag
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
                    .addAction(R.drawable.fcm_qp_icon, "", actionIntent)
                    .setContentIntent(pendingIntent);

        }

        // Posted under notificationId+1, the same value used as the PendingIntent request codes.
        notificationManager.notify(notificationId+1,notificationBuilder.build());
        System.out.println("inboxID=="+nRemoteMessage.getData().get("inboxid"));
        System.out.println("TAG Noti===inboxID="+nRemoteMessage.getData().get("inboxid") +
                "title="+nRemoteMessage.getData().get("title")+
                "message"+nRemoteMessage.getData().get("message")+
                "img_rl="+nRemoteMessage.getData().get("image_url"));
    }
    /**
     * Opens an HTTP connection to the URL and decodes the response body into a Bitmap. Any
     * exception, from a malformed or null URL to an I/O failure, is printed and yields null, and
     * BitmapFactory also returns null for data it cannot decode. The finally block disconnects on
     * every path, after try-with-resources has closed the stream.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    /**
     * High importance allows heads-up display. On API 26 and later this channel's sound, vibration
     * and light settings take effect, not the builder's setSound and setVibrate.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void setupChannels(){
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //setting attributes for channel
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.canShowBadge();
        adminChannel.setShowBadge(true);
        adminChannel.setLightColor(Color.GRAY);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSound, audioAttributes);

        if(notificationManager !=null){
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

}
