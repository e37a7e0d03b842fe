/*
 * Constant event and parameter names, one nested holder per event, that Analytics passes to the
 * event logger. These strings are what reaches the analytics service, so renaming one changes the
 * reported event. Parameter names must stay between 1 and 40 characters, or the logger throws.
 */
package lv.yarr.invaders.game.analytics;

public class AnalyticsEvents {
    public static class AdEvent {
        public static final String EVENT_NAME = "ad_action";
        public static final String PARAM_AD_TYPE = "ad_type";
        public static final String PARAM_ACTION = "action";
    }

    public static class Revenue {
        /**
         * Unlike the other events, these names use an af_ prefix. Analytics sends the price
         * already divided by 100.
         */
        public static final String EVENT_NAME = "af_purchase";
        public static final String PARAM_PRODUCT_ID = "af_content_id"; // it is "af_content_id" param for AppsFlyer
        public static final String PARAM_PRICE = "af_revenue";
        public static final String PARAM_QUANTITY = "af_quantity";
        public static final String PARAM_CURRENCY = "af_currency";
    }

    public static class UserRetention {
        public static final String EVENT_NAME = "user_retention";
        /**
         * The day number goes through the long parameter overload, so it arrives as decimal text.
         */
        public static final String PARAM_DAY = "day";
    }

    public static class TimePlayed {
        public static final String EVENT_NAME = "time_played";
        public static final String PARAM_TIME_MINUTES = "time_minutes";
    }

    public static class LevelCleared {
        public static final String EVENT_NAME = "level_cleared";
        public static final String PARAM_LEVEL = "level";
    }

    public static class YouWereAway {
        public static final String EVENT_NAME = "you_were_away";
        public static final String PARAM_EARNED = "earned";
    }

    public static class PowerUp {
        public static final String EVENT_NAME = "power_up";
        public static final String PARAM_POWER_UP_TYPE = "type";
    }

    public static class ShipPurchase {
        public static final String EVENT_NAME = "ship_purchased";
        public static final String PARAM_NAME = "name";
    }

    public static class ShipUpgraded {
        /**
         * Analytics also sends a second event whose name is this one, an underscore and the ship
         * key. Per-ship event names therefore share this prefix.
         */
        public static final String EVENT_NAME = "ship_upgraded";
        public static final String PARAM_NAME = "name";
        public static final String PARAM_LEVEL = "level";
    }

    public static class RewardedAdLaunch {
        public static final String EVENT_NAME = "rewarded_ad_launch";
        public static final String PARAM_SOURCE = "source";
        /**
         * Receives an empty string when no context is given.
         */
        public static final String PARAM_EXTRA_CONTEXT = "context";
    }

    public static class BossLevel {
        public static final String EVENT_NAME = "boss_level";
        public static final String PARAM_LEVEL = "level";
        public static final String PARAM_INDEX = "boss_index";
        /**
         * Values are the strings true or false.
         */
        public static final String PARAM_DEFEATED = "defeated";
    }

    public static class DailyBossLevel {
        public static final String EVENT_NAME = "daily_boss_level";
        public static final String PARAM_LEVEL = "level";
        public static final String PARAM_DAY = "day";
        public static final String PARAM_DEFEATED = "defeated";
    }

    public static class GdprConsent {
        public static final String EVENT_NAME = "gdpr_consent";
        public static final String PARAM_ALLOW_ADS = "allow_ads";
        /**
         * Both allow flags are sent as true or false strings.
         */
        public static final String PARAM_ALLOW_ANALYTICS = "allow_analytics";
        public static final String PARAM_PAGE_INDEX = "page_index";
    }

    public static class FirstShots {
        public static final String EVENT_NAME = "first_shots";
        /**
         * Analytics sends a preformatted time string here, not a number.
         */
        public static final String PARAM_TIME_PLAYED = "time_played";
    }

    public static class Collect {
        public static final String EVENT_NAME = "collect";
        public static final String PARAM_TIME_PLAYED = "time_played";
    }

    public static class SettingsChange {
        public static final String EVENT_NAME = "settings_changed";
        /**
         * Sound and vibration values are on or off rather than true or false.
         */
        public static final String PARAM_SOUND = "sound";
        public static final String PARAM_VIBRATION = "vibration";
    }
}
