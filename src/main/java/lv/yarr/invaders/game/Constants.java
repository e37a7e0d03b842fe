/*
 * Shared tuning values and integration keys for the game: asset folder prefixes, sizes in a 1080
 * by 1920 reference space, ship and enemy geometry, tick counts, sound timing, frame stepping,
 * reward multipliers, and per-service keys in the nested classes. IS_TABLET and BANNER_AD_HEIGHT
 * read Gdx.graphics when the class initializes, so Constants must first be touched only after
 * libGDX graphics exist, and both values stay fixed for the run.
 */
package lv.yarr.invaders.game;

import com.badlogic.gdx.Gdx;

public abstract class Constants {

    /**
     * The float cast avoids integer division. A 1080x1920 screen gives 1.78, not a tablet;
     * 1536x2048 gives 1.33, a tablet.
     */
    public static final boolean IS_TABLET = Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth() < 1.5f;

    public static final boolean DEBUG_MODE = false;

    /**
     * Each folder prefix ends with a slash so a file name can be appended directly.
     */
    public static final String FONTS_RESOURCE_PATH = "ttf-fonts/";
    public static final String ATLAS_RESOURCE_PATH = "atlases/";
    public static final String EFFECTS_RESOURCE_PATH = "effects/";
    public static final String SOUNDS_RESOURCE_PATH = "sounds/";

    public static final boolean STOP_MOVEMENT_ON_FREEZE = false;

    public static final int SHIP_SPECIAL_1_MIN_ROSTER_POS = 4;
    public static final int SHIP_SPECIAL_2_MIN_ROSTER_POS = 7;
    public static final int SHIP_SPECIAL_2_ROSTER_POS_OFFSET = 3;

    /**
     * The reference size is portrait: 1920 tall by 1080 wide.
     */
    public static final float REFERENCE_WIDTH = 1080f;
    public static final float REFERENCE_HEIGHT = 1920f;
    public static final float CAMERA_ZOOM_DEFAULT = 1.0f;
    public static final float SHIP_BASE_WIDTH = 180;
    public static final float SHIP_BASE_HEIGHT = 144;

    public static final float PLAYER_GUN_POSITION_Y = 515;

    public static final int ENEMIES_IN_ROW = 6;
    public static final int ENEMY_MOVE_TICKS = 60;
    public static final int ENEMY_DEATH_ANIMATION_TICKS = 50;
    public static final int ENEMY_FIRE_TICKS = 200;

    public static final float ENEMY_WIDTH = 120;
    public static final float ENEMY_HEIGHT = 126.4f;
    public static final float ENEMY_JOINT_WIDTH = 40;
    public static final float ENEMY_JOINT_HEIGHT = 81.6f;
    public static final float ENEMY_PROTECTION_WIDTH = 38.4f;
    public static final float ENEMY_PROTECTION_HEIGHT = 49.6f;

    /**
     * Half sizes are derived rather than typed, e.g. a joint of 40 by 81.6 gives 20 by 40.8, so
     * they follow any edit to the full sizes.
     */
    public static final float ENEMY_JOINT_HALF_WIDTH = ENEMY_JOINT_WIDTH / 2;
    public static final float ENEMY_JOINT_HALF_HEIGHT = ENEMY_JOINT_HEIGHT / 2;
    public static final float ENEMY_PROTECTION_HALF_WIDTH = ENEMY_PROTECTION_WIDTH / 2;
    public static final float ENEMY_PROTECTION_HALF_HEIGHT = ENEMY_PROTECTION_HEIGHT / 2;

    public static final float ENEMY_HORIZONTAL_STEP = 36;
    public static final float ENEMY_VERTICAL_SPAN = 30;
    public static final float ENEMY_HORIZONTAL_SPAN = 30;
    public static final float ENEMY_FALL_DISTANCE = 80f;
    public static final float ENEMY_HIT_SCALE = 1.3f;
    public static final float ENEMY_HIT_OFFSET = 8f;
    public static final int ENEMY_HIT_ANIMATION_TICKS = 50;

    public static final float SUPPORT_GUN_OFFSET = 88f;
    public static final float SUPPORT_GUN_SPEED = 5f;
    public static final float SUPPORT_GUN_SOUND_RATIO = 0.5f;
    public static final float SUPPORT_GUN_SCALE = 0.75f;

    public static final int PLAYER_GUN_HIT_FREEZE_TICKS = 200;

    public static final float UI_HEADER_HEIGHT = 192f;
    public static final float UI_FOOTER_HEIGHT = 384f;
    public static final float UI_FOOTER_FOLD_BUTTON_HEIGHT = 70f;

    public static final long SOUND_PLAY_INTERVAL_MILLIS = 150;
    public static final long INCREASED_SOUND_PLAY_INTERVAL_MILLIS = 110;
    public static final float SOUND_PITCH_DIFF = 0.4f;
    public static final float SOUND_VOLUME = 0.7f;
    public static final float MUSIC_VOLUME_GAME = 0.6f;

    public static final int MAX_FPS = 60;
    public static final int MIN_FPS = 45;
    /**
     * Equals 1f / 30 as a float, twice GAME_TICK_TIME.
     */
    public static final float MAX_TIME_PER_FRAME = 0.033333335f;
    /**
     * 60 / 45 is integer division giving 1, plus 1 makes 2, stored as 2.0f; a MIN_FPS above 60
     * would give 0 + 1 = 1.
     */
    public static final float MAX_STEPS = (MAX_FPS / MIN_FPS) + 1;
    /**
     * 1f forces float division: 1 / 60 is about 0.0167 seconds, whereas the same division in ints
     * would yield 0.
     */
    public static final float GAME_TICK_TIME = 1f / MAX_FPS;

    public static final float IDLE_INCOME_MULTIPLIER = 0.375f;
    public static final int HOURS_OF_PLAY_FOR_COINS_TIER_1 = 24;
    public static final int HOURS_OF_PLAY_FOR_COINS_TIER_2 = 120;
    public static final int HOURS_OF_PLAY_FOR_COINS_TIER_3 = 240;
    public static final float HOURS_OF_PLAY_FOR_REWARDED_AD = 0.5f;
    public static final float BOSS_POWER_UP_REWARD_DURATION_MUL = 0.5f;
    public static final float HOURS_OF_PLAY_FOR_DAILY_BOSS_COMMON_REWARD = 2f;

    public static final float BANNER_AD_HEIGHT_DP = 50f;
    /**
     * Banner height in pixels: 50 dp scaled by screen density, e.g. a density of 2.0 gives 100.
     */
    public static final float BANNER_AD_HEIGHT = Constants.BANNER_AD_HEIGHT_DP * Gdx.graphics.getDensity();

    public static final float SAVE_STATE_INTERVAL_SECONDS = 60;

    /**
     * Keys and IDs read by platform code; APP_FLYER_DEV_KEY, for one, goes to AppsFlyer init in
     * AndroidAnalyticsService.
     */
    public abstract class Integrations {

        public static final String GOOGLE_IN_APP_PUBLIC_KEY = "YOUR_GOOGLE_IN_APP_PUBLIC_KEY";

        public static final String GAME_ANALYTICS_KEY = "YOUR_GAME_ANALYTICS_KEY";
        public static final String GAME_ANALYTICS_SECRET = "YOUR_GAME_ANALYTICS_SECRET";

        public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

        public static final String APP_STORE_ID = "YOUR_APP_STORE_ID";

        public static final String APP_FLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

        /**
         * MoPub ad unit IDs grouped by platform, with separate banner units for tablets.
         */
        public class Ads {
            public static final String MOPUB_ANDROID_BANNER_AD_UNIT_ID = "YOUR_MOPUB_ANDROID_BANNER_AD_UNIT_ID";
            public static final String MOPUB_ANDROID_BANNER_AD_UNIT_ID_TABLET = "YOUR_MOPUB_ANDROID_BANNER_AD_UNIT_ID_TABLET";
            public static final String MOPUB_ANDROID_INTERSTITIAL_AD_UNIT_ID = "YOUR_MOPUB_ANDROID_INTERSTITIAL_AD_UNIT_ID";
            public static final String MOPUB_ANDROID_REWARDED_VIDEO_AD_UNIT_ID_0 = "YOUR_MOPUB_ANDROID_REWARDED_VIDEO_AD_UNIT_ID_0";
            public static final String MOPUB_ANDROID_REWARDED_VIDEO_AD_UNIT_ID_1 = "YOUR_MOPUB_ANDROID_REWARDED_VIDEO_AD_UNIT_ID_1";

            public static final String MOPUB_IOS_BANNER_AD_UNIT_ID = "YOUR_MOPUB_IOS_BANNER_AD_UNIT_ID";
            public static final String MOPUB_IOS_BANNER_AD_UNIT_ID_TABLET = "YOUR_MOPUB_IOS_BANNER_AD_UNIT_ID_TABLET";
            public static final String MOPUB_IOS_INTERSTITIAL_AD_UNIT_ID = "YOUR_MOPUB_IOS_INTERSTITIAL_AD_UNIT_ID";
            public static final String MOPUB_IOS_REWARDED_VIDEO_AD_UNIT_ID_0 = "YOUR_MOPUB_IOS_REWARDED_VIDEO_AD_UNIT_ID_0";
        }
    }
}
