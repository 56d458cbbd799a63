/*
 * Posts local promo notifications that open MainActivity with extras naming the subscription
 * screen. Each show method builds an Intent and hands it to a builder, which first makes sure the
 * "com.ellezo.saltNOTICE" channel exists. The result is posted under an id taken from the current
 * time, so repeated calls add new notifications instead of replacing an earlier one.
 */
package com.ellezo.salt.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.compat.Constants;
import com.ellezo.salt.ui.MainActivity;

public abstract class NotificationUtils {

    private static void ensureNotificationChannel(Context context) {
        // Channels are only created when Constants.supportsNotificationChannels is set; otherwise
        // the builder is still given the channel id, and NotificationCompat ignores it on
        // platforms without channels.
        if (!Constants.supportsNotificationChannels) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        // Creating a channel with an id that already exists does not add a second channel, so this
        // can run before every notification. The id must equal the one passed to
        // NotificationCompat.Builder.
        NotificationChannel channel = new NotificationChannel("com.ellezo.saltNOTICE",
                context.getString(R.string.notification_channel_watermark_messages_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(context.getString(R.string.notification_channel_watermark_messages_description));

        manager.createNotificationChannel(channel);
    }

    private static Notification buildHalfOffPromoNotification(Context context, Intent notificationIntent) {
        ensureNotificationChannel(context);
        // The millisecond clock cut to int gives a request code that differs between calls, so
        // each notification gets its own PendingIntent rather than sharing one.
        int pendingIntentId = (int) System.currentTimeMillis();
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        // FLAG_UPDATE_CURRENT only takes effect if the same request code comes up again.
        PendingIntent pIntent = PendingIntent.getActivity(context, pendingIntentId,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Where channels are used, the channel's own sound setting governs instead of this one.
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        return new NotificationCompat.Builder(context, "com.ellezo.saltNOTICE")
                .setContentTitle(context.getText(R.string.notification_half_off_promo_title))
                .setContentText(context.getString(R.string.notification_half_off_promo_info))
                .setSmallIcon(R.drawable.ic_logo_notification)
                .setColor(ColorCompat.getColor(context, R.color.main_watermark))
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .build();
    }

    /**
     * Matches the half-off builder except for the title and text resources.
     */
    private static Notification buildIntroductoryPromoNotification(Context context, Intent notificationIntent) {
        ensureNotificationChannel(context);
        int pendingIntentId = (int) System.currentTimeMillis();
        PendingIntent pIntent = PendingIntent.getActivity(context, pendingIntentId,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        return new NotificationCompat.Builder(context, "com.ellezo.saltNOTICE")
                .setContentTitle(context.getText(R.string.notification_introductory_promo_title))
                .setContentText(context.getString(R.string.notification_introductory_promo_info))
                .setSmallIcon(R.drawable.ic_logo_notification)
                .setColor(ColorCompat.getColor(context, R.color.main_watermark))
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .build();
    }

    public static void showHalfOffPromoNotification(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        final Intent notificationIntent = new Intent(context, MainActivity.class);
        // These extras travel inside the PendingIntent and reach MainActivity when the
        // notification is tapped.
        notificationIntent.putExtra("push_local", true);
        notificationIntent.putExtra("action_show", "subs_screen");

        final Notification notification = buildHalfOffPromoNotification(context, notificationIntent);

        // The clock-based id makes each call post a separate notification, and setAutoCancel
        // removes it when tapped.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    public static void showIntroductoryPromoNotification(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        final Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("push_local", true);
        // Uses the same extras as the half-off promo, so both notifications lead to the same
        // screen.
        notificationIntent.putExtra("action_show", "subs_screen");

        final Notification notification = buildIntroductoryPromoNotification(context, notificationIntent);

        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

}
