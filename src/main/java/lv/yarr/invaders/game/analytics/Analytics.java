/*
 * Static helpers that turn game occurrences (ads, purchases, retention, levels, bosses, ships,
 * consent, settings) into named analytics events. Each method fetches the single shared
 * EventLogger from the game's AnalyticsWrapper, sets a name from AnalyticsEvents, adds parameters
 * and finishes with log(). log() sends the event and resets the logger for the next call. The
 * wrapper refuses to hand out a logger whose chain was started but not logged, so every chain must
 * end in log() before another helper runs. Booleans are sent as strings, and int arguments resolve
 * to the long param overload.
 */
package lv.yarr.invaders.game.analytics;

import com.badlogic.gdx.pay.Transaction;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.ads.AdAction;
import lv.yarr.invaders.game.ads.AdType;
import lv.yarr.invaders.game.ads.RewardedAdLaunchSource;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.model.ShipModel;

public class Analytics {
    /**
     * Goes through the InvadersGame singleton on every call. Throws IllegalStateException if an
     * earlier chain called name() or param() without reaching log().
     */
    public static AnalyticsWrapper.EventLogger logger() {
        return InvadersGame.inst().getAnalyticsWrapper().obtainEventLogger();
    }

    /**
     * The event has no parameters, so the logger passes a null map rather than an empty one.
     */
    public static void log(String eventName) {
        logger().name(eventName).log();
    }

    public static void logAdEvent(AdType adType, AdAction adAction) {
        logger().name(AnalyticsEvents.AdEvent.EVENT_NAME)
                .param(AnalyticsEvents.AdEvent.PARAM_AD_TYPE, adType.value)
                .param(AnalyticsEvents.AdEvent.PARAM_ACTION, adAction.value)
                .log();
    }

    /**
     * Price is the transaction cost divided by 100.0, so a cost of 199 is sent as 1.99. Quantity
     * is always 1 and the currency code is passed through unchanged. Any string value over 100
     * characters makes the logger throw.
     */
    public static void logRevenue(String productId, Transaction transaction) {
        logger().name(AnalyticsEvents.Revenue.EVENT_NAME)
                .param(AnalyticsEvents.Revenue.PARAM_PRODUCT_ID, productId)
                .param(AnalyticsEvents.Revenue.PARAM_PRICE, transaction.getPurchaseCost() / 100.0)
                .param(AnalyticsEvents.Revenue.PARAM_QUANTITY, 1L)
                .param(AnalyticsEvents.Revenue.PARAM_CURRENCY, transaction.getPurchaseCostCurrency())
                .log();
    }

    public static void logRetention(int day) {
        logger().name(AnalyticsEvents.UserRetention.EVENT_NAME)
                .param(AnalyticsEvents.UserRetention.PARAM_DAY, day)
                .log();
    }

    /**
     * Minutes go through the long overload and arrive at the service as decimal text.
     */
    public static void logTimePlayed(int minutes) {
        logger().name(AnalyticsEvents.TimePlayed.EVENT_NAME)
                .param(AnalyticsEvents.TimePlayed.PARAM_TIME_MINUTES, minutes)
                .log();
    }

    public static void logLevelCleared(int level) {
        logger().name(AnalyticsEvents.LevelCleared.EVENT_NAME)
                .param(AnalyticsEvents.LevelCleared.PARAM_LEVEL, level)
                .log();
    }

    public static void logWereAway(double moneyEarned) {
        logger().name(AnalyticsEvents.YouWereAway.EVENT_NAME)
                .param(AnalyticsEvents.YouWereAway.PARAM_EARNED, moneyEarned)
                .log();
    }

    public static void logPowerUpActivation(PowerUpType type) {
        logger().name(AnalyticsEvents.PowerUp.EVENT_NAME)
                .param(AnalyticsEvents.PowerUp.PARAM_POWER_UP_TYPE, type.key)
                .log();
    }

    public static void logShipPurchase(ShipModel shipModel) {
        logger().name(AnalyticsEvents.ShipPurchase.EVENT_NAME)
                .param(AnalyticsEvents.ShipPurchase.PARAM_NAME, shipModel.getType().key)
                .log();
    }

    /**
     * Sends two events in order: the generic one with name and level, then one with no params
     * whose name is "ship_upgraded_" followed by the ship key. The first log() must finish before
     * the second logger() call, because only that log() resets the shared logger.
     */
    public static void logShipUpgrade(ShipModel shipModel) {
        // log event with ship name and level
        logger().name(AnalyticsEvents.ShipUpgraded.EVENT_NAME)
                .param(AnalyticsEvents.ShipUpgraded.PARAM_NAME, shipModel.getType().key)
                .param(AnalyticsEvents.ShipUpgraded.PARAM_LEVEL, evalShipLevel(shipModel))
                .log();

        // log special event for ship
        logger().name(AnalyticsEvents.ShipUpgraded.EVENT_NAME + "_" + shipModel.getType().key)
                .log();
    }

    /**
     * The reported level is just the damage level; other upgrade levels are not included.
     */
    private static int evalShipLevel(ShipModel shipModel) {
        // TODO maybe implement evaluation of overall ship level based on damage, speed, etc?
        return shipModel.getDamageLevel();
    }

    /**
     * Sends an empty context string, which passes the logger's length check.
     */
    public static void logRewardedAdLaunch(RewardedAdLaunchSource source) {
        logRewardedAdLaunch(source, "");
    }

    public static void logRewardedAdLaunch(RewardedAdLaunchSource source, String context) {
        logger().name(AnalyticsEvents.RewardedAdLaunch.EVENT_NAME)
                .param(AnalyticsEvents.RewardedAdLaunch.PARAM_SOURCE, source.value)
                .param(AnalyticsEvents.RewardedAdLaunch.PARAM_EXTRA_CONTEXT, context)
                .log();
    }

    public static void logBossLevel(int level, int bossIndex, boolean bossDefeated) {
        logger().name(AnalyticsEvents.BossLevel.EVENT_NAME)
                .param(AnalyticsEvents.BossLevel.PARAM_LEVEL, level)
                .param(AnalyticsEvents.BossLevel.PARAM_INDEX, bossIndex)
                .param(AnalyticsEvents.BossLevel.PARAM_DEFEATED, convertBooleanParam(bossDefeated))
                .log();
    }

    public static void logDailyBossLevel(int level, int day, boolean bossDefeated) {
        logger().name(AnalyticsEvents.DailyBossLevel.EVENT_NAME)
                .param(AnalyticsEvents.DailyBossLevel.PARAM_LEVEL, level)
                .param(AnalyticsEvents.DailyBossLevel.PARAM_DAY, day)
                .param(AnalyticsEvents.DailyBossLevel.PARAM_DEFEATED, convertBooleanParam(bossDefeated))
                .log();
    }

    public static void logGdprConsent(boolean allowTargetAds, boolean allowAnalytics, int pageIndex) {
        logger().name(AnalyticsEvents.GdprConsent.EVENT_NAME)
                .param(AnalyticsEvents.GdprConsent.PARAM_ALLOW_ADS, convertBooleanParam(allowTargetAds))
                .param(AnalyticsEvents.GdprConsent.PARAM_ALLOW_ANALYTICS, convertBooleanParam(allowAnalytics))
                .param(AnalyticsEvents.GdprConsent.PARAM_PAGE_INDEX, pageIndex)
                .log();
    }

    /**
     * The formatted text is sent unchanged; if it is longer than 100 characters, the logger
     * throws.
     */
    public static void logFirstShots(String timePlayedFormatted) {
        logger().name(AnalyticsEvents.FirstShots.EVENT_NAME)
                .param(AnalyticsEvents.FirstShots.PARAM_TIME_PLAYED, timePlayedFormatted)
                .log();
    }

    public static void logCollect(String timePlayedFormatted) {
        logger().name(AnalyticsEvents.Collect.EVENT_NAME)
                .param(AnalyticsEvents.Collect.PARAM_TIME_PLAYED, timePlayedFormatted)
                .log();
    }

    public static void logSettingsChange(boolean soundEnabled, boolean vibrationEnabled) {
        logger().name(AnalyticsEvents.SettingsChange.EVENT_NAME)
                .param(AnalyticsEvents.SettingsChange.PARAM_SOUND, convertSettingBooleanParam(soundEnabled))
                .param(AnalyticsEvents.SettingsChange.PARAM_VIBRATION, convertSettingBooleanParam(vibrationEnabled))
                .log();
    }

    /**
     * Settings use on/off wording, unlike the true/false strings of convertBooleanParam.
     */
    private static  String convertSettingBooleanParam(boolean value) {
        return value ? "on" : "off";
    }

    /**
     * The logger has no boolean overload, so flags are sent as the strings true or false.
     */
    private static String convertBooleanParam(boolean value) {
        return value ? "true" : "false";
    }
}
