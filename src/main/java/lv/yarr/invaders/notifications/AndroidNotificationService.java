/*
 * Schedules local game notifications on Android with AlarmManager. showNotification puts the
 * message and type id as extras on a broadcast Intent aimed at NotificationBroadcastReceiver,
 * which builds and posts the notification when the alarm fires. On Android 8.0 and later the
 * constructor registers the channel whose id the receiver posts to. clearLocalNotifications
 * removes notifications already shown and cancels pending alarms by rebuilding a matching
 * PendingIntent for each type id.
 */
package lv.yarr.invaders.notifications;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.invaders.game.notifications.NotificationService;
import lv.yarr.invaders.game.notifications.NotificationType;

public class AndroidNotificationService implements NotificationService {

    private static final String TAG = AndroidNotificationService.class.getSimpleName();
    public static final String CHANNEL_ID = "notifications";
    private static final String CHANNEL_NAME = "Notifications";
    private static final String CHANNEL_DESC = "Game notifications";
    public static final String KEY_NOT_ID = "notid";
    public static final String KEY_MSG = "msg";

    private final Activity ctx;

    public AndroidNotificationService(Activity ctx) {
        this.ctx = ctx;
        // Notification channels exist only from API 26 (O), so the channel is registered only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerChannel() {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
        channel.setDescription(CHANNEL_DESC);

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void showNotification(long delaySeconds, String message, NotificationType type) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(ctx, NotificationBroadcastReceiver.class);
        intent.putExtra(KEY_MSG, message);
        intent.putExtra(KEY_NOT_ID, type.id);
        // Using type.id as the request code keeps one pending alarm per type, and
        // FLAG_CANCEL_CURRENT replaces an earlier alarm of the same type, so a new message
        // overwrites the old one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, type.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The trigger time is wall-clock milliseconds, so delaySeconds 3600 fires 3,600,000 ms
        // from now. RTC alarms do not wake the device; a due alarm is delivered when it next
        // wakes.
        alarmManager.set(AlarmManager.RTC, TimeUtils.millis() + (delaySeconds * 1000), alarmIntent);
    }

    private NotificationManagerCompat getManager() {
        return NotificationManagerCompat.from(ctx);
    }

    @Override
    public void askForPermission() {
        // nop
    }

    @Override
    public boolean hasPushPermissions() {
        // Always true, so askForPermission is never needed on this platform.
        return true;
    }

    @Override
    public void clearLocalNotifications() {
        try {
            getManager().cancelAll();

            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctx, NotificationBroadcastReceiver.class);

            for (NotificationType type : NotificationType.values()) {
                // Intent equality ignores extras, so this bare intent with the same receiver and
                // request code matches the one set in showNotification.
                PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, type.id, intent, 0);
                alarmManager.cancel(alarmIntent);
            }
        } catch (Exception e) {
            // Failures are logged at debug level and swallowed, so clearing never throws to the
            // caller.
            Gdx.app.debug(TAG, "Error while clearing notifications", e);
        }
    }
}
