// Desktop example standing in for the phone (not part of the Android game): opens a portrait
// window with the real game and plain desktop stand-ins for the platform services. There is no
// sign-in; banner and interstitial show nothing; a rewarded video is always "loaded" and, when
// shown, rewards and closes; analytics, notifications and the rate request are only logged.
package lv.yarr.invaders.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.Map;

import lv.yarr.invaders.game.ActionResolver;
import lv.yarr.invaders.game.AppParams;
import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.events.AdRewardedCloseEvent;
import lv.yarr.invaders.game.events.AdRewardedLoadedEvent;
import lv.yarr.invaders.game.external.AnalyticsService;
import lv.yarr.invaders.game.external.ads.AdsService;
import lv.yarr.invaders.game.external.ads.RewardedVideoResultListener;
import lv.yarr.invaders.game.external.cloud.CloudServices;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;
import lv.yarr.invaders.game.gdpr.GdprUtil;
import lv.yarr.invaders.game.notifications.NotificationService;
import lv.yarr.invaders.game.notifications.NotificationType;

public class DesktopLauncher implements ActionResolver {
    private static final String TAG = "Desktop";

    private final CloudServices cloud = new DesktopCloud();
    private final AdsService ads = new DesktopAds();
    private final AnalyticsService analytics = new DesktopAnalytics();
    private final NotificationService notifications = new DesktopNotifications();

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Invaders");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new InvadersGame(new DesktopLauncher(), new AppParams()), config);
    }

    @Override
    public CloudServices getCloudServices() {
        return cloud;
    }

    @Override
    public AdsService getAdsService() {
        return ads;
    }

    @Override
    public AnalyticsService getAnalyticsService() {
        return analytics;
    }

    @Override
    public NotificationService getNotificationService() {
        return notifications;
    }

    @Override
    public void rateApp() {
        Gdx.app.log(TAG, "rateApp");
    }

    @Override
    public boolean isGdprApplicable() {
        return GdprUtil.isGdprApplicableIfFrameworkCantDecide();
    }

    private static class DesktopCloud implements CloudServices {
        @Override
        public void login() {
            Gdx.app.log(TAG, "No sign-in on desktop");
        }

        @Override
        public void submitLeaderboardScore(LeaderboardType leaderboardType, long value) {
        }

        @Override
        public void showLeaderboard(LeaderboardType leaderboardType) {
            Gdx.app.log(TAG, "No leaderboards on desktop");
        }
    }

    private static class DesktopAds implements AdsService {
        @Override
        public void init(boolean noAdsPurchased) {
        }

        @Override
        public void onGdprSettingChanged(boolean allowTargetAds) {
            Gdx.app.log(TAG, "Ads consent: " + allowTargetAds);
        }

        @Override
        public void showBanner() {
        }

        @Override
        public void hideBanner() {
        }

        @Override
        public void showInterstitial() {
            Gdx.app.log(TAG, "Interstitial shown");
        }

        @Override
        public boolean isInterstitialLoaded() {
            return true;
        }

        @Override
        public void cacheRewardedVideo() {
            AdRewardedLoadedEvent.dispatch();
        }

        @Override
        public void showRewardedVideo(RewardedVideoResultListener listener) {
            Gdx.app.log(TAG, "Rewarded video shown");
            listener.rewardReceived();
            AdRewardedCloseEvent.dispatch();
            listener.rewardVideoClosed();
        }

        @Override
        public boolean isRewardedLoaded() {
            return true;
        }
    }

    private static class DesktopAnalytics implements AnalyticsService {
        @Override
        public void logEvent(String name, Map<String, String> params) {
            Gdx.app.log("Analytics", name + " " + params);
        }

        @Override
        public void onGdprSettingChanged(boolean allowAnalytics) {
            Gdx.app.log("Analytics", "Analytics consent: " + allowAnalytics);
        }
    }

    private static class DesktopNotifications implements NotificationService {
        @Override
        public boolean hasPushPermissions() {
            return true;
        }

        @Override
        public void askForPermission() {
        }

        @Override
        public void clearLocalNotifications() {
        }

        @Override
        public void showNotification(long delaySeconds, String text, NotificationType type) {
            Gdx.app.log("Notifications", type + " in " + delaySeconds + " s: " + text);
        }
    }
}
