/*
 * Checks on Robolectric that the Android launcher activity sets up the game and its platform
 * services. Each test builds AndroidLauncher with setup() and then drives one service through the
 * launcher's getters rather than through the game: ads lifecycle, notifications, the rate dialog,
 * analytics and cloud. Results are read back from Android state through Robolectric shadows: the
 * alarm and notification managers, the latest alert dialog, started activities and the log. The
 * MoPub test mocks the static class with real methods, so the SDK still runs while each lifecycle
 * call is recorded in order.
 */
package lv.yarr.invaders.game;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.mopub.common.MoPub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import lv.yarr.invaders.game.external.cloud.CloudServices;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;
import lv.yarr.invaders.game.notifications.NotificationType;
import lv.yarr.invaders.notifications.NotificationBroadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts AndroidLauncher under Robolectric and runs its services' jobs through the launcher's own
 * instances (the game's create() is not needed here; see AndroidAdsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

    @Test
    public void startShowsGameViewInLayoutAndCreatesServices() {
        // setup() runs create, start, resume and makes the activity visible, so the game view is
        // attached to the window before the checks.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        ViewGroup content = launcher.findViewById(android.R.id.content);
        // The test expects the content's first child to be a RelativeLayout whose first child is
        // the libGDX surface view.
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), layout.getChildAt(0));
        // FLAG_FULLSCREEN is one bit among the window flags, so it is tested by masking; other
        // flags may also be set.
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Gdx.app is a static global, so the launcher must set it during start for game code that
        // reaches Gdx.app to talk to this activity.
        assertSame(launcher, Gdx.app);
        assertTrue(launcher.getApplicationListener() instanceof InvadersGame);
        assertNotNull(launcher.getAdsService());
        assertNotNull(launcher.getAnalyticsService());
        assertNotNull(launcher.getCloudServices());
        assertNotNull(launcher.getNotificationService());
    }

    @Test
    public void lifecycleIsForwardedToAds() {
        // CALLS_REAL_METHODS keeps MoPub's static methods running while the mock records each
        // call; try-with-resources ends the static mock so later tests see the plain class.
        try (MockedStatic<MoPub> moPub = Mockito.mockStatic(MoPub.class, Mockito.CALLS_REAL_METHODS)) {
            ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
            AndroidLauncher launcher = controller.get();
            // A restart between two starts gives a second onStart/onResume pair after onRestart,
            // which the InOrder check tells apart from the first pair.
            controller.pause().stop().restart().resume();
            launcher.onBackPressed();
            controller.pause().stop().destroy();

            // InOrder only requires these calls in this relative order; other MoPub calls may come
            // between them.
            InOrder order = Mockito.inOrder(MoPub.class);
            order.verify(moPub, () -> MoPub.onCreate(launcher));
            order.verify(moPub, () -> MoPub.onStart(launcher));
            order.verify(moPub, () -> MoPub.onResume(launcher));
            order.verify(moPub, () -> MoPub.onPause(launcher));
            order.verify(moPub, () -> MoPub.onStop(launcher));
            order.verify(moPub, () -> MoPub.onRestart(launcher));
            order.verify(moPub, () -> MoPub.onStart(launcher));
            order.verify(moPub, () -> MoPub.onResume(launcher));
            order.verify(moPub, () -> MoPub.onBackPressed(launcher));
            order.verify(moPub, () -> MoPub.onPause(launcher));
            order.verify(moPub, () -> MoPub.onStop(launcher));
            order.verify(moPub, () -> MoPub.onDestroy(launcher));
        }
    }

    @Test
    public void notificationIsScheduledPostedAndClearedOnResume() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher launcher = controller.get();
        ShadowAlarmManager alarms = shadowOf(launcher.getSystemService(AlarmManager.class));
        NotificationManager notifications = launcher.getSystemService(NotificationManager.class);

        // now is read before scheduling. A delay of 3600 s must trigger in [now + 3600000, now +
        // 3660000) ms, which leaves a minute of slack for the test's own run time.
        long now = System.currentTimeMillis();
        // The delay is given in seconds: 3600 here becomes an RTC alarm 3,600,000 ms after now.
        launcher.getNotificationService().showNotification(3600, "Ships are waiting", NotificationType.DAILY_EARNINGS);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(alarm.triggerAtTime >= now + 3600_000L && alarm.triggerAtTime < now + 3660_000L);
        // The shadow opens the alarm's PendingIntent to read the broadcast intent it wraps, with
        // the message under the "msg" extra.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Ships are waiting", intent.getStringExtra("msg"));

        // The alarm goes off: the system hands its intent to the receiver.
        assertEquals(NotificationBroadcastReceiver.class.getName(), intent.getComponent().getClassName());
        // The launcher serves as the Context, so the notification is posted through the same
        // NotificationManager read above.
        new NotificationBroadcastReceiver().onReceive(launcher, intent);
        // The notification is looked up by its type's id, so each NotificationType holds one
        // posted notification at a time.
        Notification notification = shadowOf(notifications).getNotification(NotificationType.DAILY_EARNINGS.id);
        assertEquals("notifications", notification.getChannelId());
        // The channel is checked as registered with the manager, not only named on the
        // notification.
        assertNotNull(notifications.getNotificationChannel("notifications"));
        assertEquals("Ships are waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
        // Tapping the notification fires contentIntent, which is expected to open AndroidLauncher.
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), launch.getComponent().getClassName());

        // A second, one-minute alarm of another type is left pending and never fired, so the
        // resume must cancel pending alarms as well as clear posted notifications.
        launcher.getNotificationService().showNotification(60, "Ship unlocked", NotificationType.ENOUGH_TO_UNLOCK_SHIP);
        // Only a pause followed by a resume is done here; afterwards the scheduled alarms and the
        // posted notifications are both expected to be empty.
        controller.pause().resume();
        assertEquals(Collections.emptyList(), alarms.getScheduledAlarms());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void rateAppShowsDialogAndRateNowOpensStorePage() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        launcher.rateApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Title, message and button text are compared with the resource strings rather than
        // literals, so the check follows whatever the resources hold.
        assertEquals(launcher.getString(R.string.rate_app_title), shadowOf(dialog).getTitle().toString());
        assertEquals(launcher.getString(R.string.rate_app_message), shadowOf(dialog).getMessage().toString());
        assertEquals(launcher.getString(R.string.rate_app_ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button click reaches its listener through a message on the main looper; idle() runs
        // it so the store intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent views the market details page for the game's package id.
        assertEquals("market://details?id=lv.yarr.invaders.game", store.getDataString());
    }

    @Test
    public void analyticsEventsReachAppsFlyerAndGdprRefusalStopsTracking() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        List<AppsFlyerLib.TrackedEvent> tracked = AppsFlyerLib.getInstance().getTrackedEvents();
        // The list is cleared after setup so only the event logged below is counted.
        tracked.clear();

        launcher.getAnalyticsService().logEvent("level_cleared", Collections.singletonMap("level", "7"));
        assertEquals(1, tracked.size());
        assertEquals("level_cleared", tracked.get(0).name);
        assertEquals(Collections.singletonMap("level", "7"), tracked.get(0).values);

        // Refusing consent (false) is expected to turn device tracking off in AppsFlyer, not only
        // to stop logging events.
        launcher.getAnalyticsService().onGdprSettingChanged(false);
        assertTrue(AppsFlyerLib.getInstance().isDeviceTrackingDisabled());
    }

    @Test
    public void cloudWithoutSessionSendsNoScoreAndLeaderboardAsksForLogin() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        CloudServices cloud = launcher.getCloudServices();
        // The log is cleared after setup so only the calls below are counted by tag.
        ShadowLog.clear();

        cloud.login();
        cloud.submitLeaderboardScore(LeaderboardType.LEVEL, 12);
        // After login and the score submit the tag holds one entry, so the submit adds none while
        // there is no session.
        assertEquals(1, ShadowLog.getLogsForTag("GameCenter").size());
        cloud.showLeaderboard(LeaderboardType.LEVEL);
        // Each log in fails with the stand-in (the listener logs it); the no-op client logs every
        // submit or leaderboard it would have sent.
        assertEquals(2, ShadowLog.getLogsForTag("GameCenter").size());
        // GS_NOOP staying empty shows that neither the score nor the leaderboard request reached
        // the client while there was no session.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("GS_NOOP"));
    }
}
