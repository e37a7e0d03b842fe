/*
 * Handles the alarm broadcast scheduled by AndroidNotificationService and posts a notification
 * with the message it carries, on the channel that service registers. Tapping the notification
 * opens AndroidLauncher and dismisses it.
 */
package lv.yarr.invaders.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import lv.yarr.invaders.game.AndroidLauncher;
import lv.yarr.invaders.game.R;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(AndroidNotificationService.KEY_MSG);
        // The id falls back to 1 when the extra is missing. Posting with the id of a notification
        // still shown replaces it, so each type shows at most one.
        int id = intent.getIntExtra(AndroidNotificationService.KEY_NOT_ID, 1);

        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context, AndroidNotificationService.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Idle Invaders")
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(createNotificationIntent(context)).setAutoCancel(true);

        NotificationManagerCompat.from(context).notify(id, notBuilder.build());
    }

    private PendingIntent createNotificationIntent(Context context) {
        Intent i = new Intent(context, AndroidLauncher.class);
        // SINGLE_TOP reuses the launcher activity when it is already on top instead of starting
        // another instance.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and no flags make all these notifications share one PendingIntent.
        return PendingIntent.getActivity(context, 0, i, 0);
    }
}
