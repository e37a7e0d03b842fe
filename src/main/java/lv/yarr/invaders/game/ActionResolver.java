/*
 * Platform hooks that the shared game code calls: getters for cloud, ads, analytics and
 * notification services, plus app rating and a GDPR applicability check; AndroidLauncher
 * implements it.
 */
package lv.yarr.invaders.game;

import lv.yarr.invaders.game.external.AnalyticsService;
import lv.yarr.invaders.game.external.ads.AdsService;
import lv.yarr.invaders.game.external.cloud.CloudServices;
import lv.yarr.invaders.game.notifications.NotificationService;

public interface ActionResolver {
    CloudServices getCloudServices();
    AdsService getAdsService();
    AnalyticsService getAnalyticsService();
    NotificationService getNotificationService();
    void rateApp();
    boolean isGdprApplicable();
}
