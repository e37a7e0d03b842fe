/*
 * Wraps a libGDX Preferences store as the game's persistent settings, where getters read a key
 * with a default and setters write and flush at once. Sound and vibration flags are read once at
 * construction and cached in fields, so their setters keep field and store in step and announce
 * changes through the game's event manager. Music, scores, ad, rating and cloud-login values are
 * read from the store on every call.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.events.SoundSettingChangedEvent;
import lv.yarr.invaders.game.events.VibrationSettingChangedEvent;

public class Settings {

    private static final String FIRST_TIME_LAUNCHED = "first_launch";
    private static final String APP_RATE_REQUESTED = "app_rate_requested";
    private static final String SOUND = "sound";
    private static final String MUSIC = "music";
    private static final String VIBRATION = "vibration";
    private static final String BEST_SCORE = "best_score";
    private static final String LAST_SCORE = "last_score";
    private static final String CLOUD_SERVICES_LOGGED = "cloud_services_logged";
    private static final String NO_ADS_PURCHASED = "no_ads";

    private final Preferences preferences;

    private boolean soundEnabled;
    private boolean vibrationEnabled;

    /**
     * The constructor runs init, so the cached flags and the first-launch key are ready before any
     * getter is called.
     */
    public Settings(Preferences preferences) {
        this.preferences = preferences;
        init();
    }

    private void init() {
        // Written only when the key is absent, so later launches keep the original timestamp that
        // getFirstTimeLaunched returns.
        if (!preferences.contains(FIRST_TIME_LAUNCHED)) {
            preferences.putLong(FIRST_TIME_LAUNCHED, TimeUtils.millis()).flush();
        }

        // Absent keys default to true, so a fresh install starts with sound and vibration on.
        soundEnabled = getSoundEnabled();
        vibrationEnabled = getVibrationEnabled();
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    private boolean getSoundEnabled() {
        return preferences.getBoolean(SOUND, true);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        // Comparing against the cache means a repeated call with the same value neither writes to
        // disk nor dispatches a SoundSettingChangedEvent; the store is flushed before the field
        // changes and listeners are told.
        if (this.soundEnabled != soundEnabled) {
            preferences.putBoolean(SOUND, soundEnabled).flush();
            this.soundEnabled = soundEnabled;
            SoundSettingChangedEvent.dispatch(getEventManager(), this.soundEnabled);
        }
    }

    public boolean isMusicEnabled() {
        return preferences.getBoolean(MUSIC, true);
    }

    /**
     * Unlike sound, music is not cached and sends no event; every call writes and flushes even
     * when the value is unchanged.
     */
    public void setMusicEnabled(boolean enabled) {
        preferences.putBoolean(MUSIC, enabled);
        preferences.flush();
    }

    public void setNoAdsPurchased() {
        preferences.putBoolean(NO_ADS_PURCHASED, true).flush();
    }

    public boolean isNoAdsPurchased() {
        return preferences.getBoolean(NO_ADS_PURCHASED, false);
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    private boolean getVibrationEnabled() {
        return preferences.getBoolean(VIBRATION, true);
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        if (this.vibrationEnabled != vibrationEnabled) {
            preferences.putBoolean(VIBRATION, vibrationEnabled).flush();
            this.vibrationEnabled = vibrationEnabled;
            VibrationSettingChangedEvent.dispatch(getEventManager(), this.vibrationEnabled);
        }
    }

    public long getLastScore() {
        return preferences.getLong(LAST_SCORE, 0L);
    }

    public void setLastScore(long score) {
        preferences.putLong(LAST_SCORE, score).flush();
    }

    public long getBestScore() {
        return preferences.getLong(BEST_SCORE, 0L);
    }

    /**
     * Stores the given value as is; nothing here compares it with the previous best.
     */
    public void setBestScore(long score) {
        preferences.putLong(BEST_SCORE, score).flush();
    }

    public void setLoggedInCloudServices() {
        preferences.putBoolean(CLOUD_SERVICES_LOGGED, true).flush();
    }

    public boolean isLoggedInCloudServices() {
        return preferences.getBoolean(CLOUD_SERVICES_LOGGED, false);
    }

    /**
     * Reads without a default, relying on init having stored the TimeUtils.millis timestamp.
     */
    public long getFirstTimeLaunched() {
        return preferences.getLong(FIRST_TIME_LAUNCHED);
    }

    public boolean isAppRateRequested() {
        return preferences.getBoolean(APP_RATE_REQUESTED, false);
    }

    public void setAppRateRequested() {
        preferences.putBoolean(APP_RATE_REQUESTED, true).flush();
    }

    /**
     * Goes through the InvadersGame singleton, so the dispatching setters need that instance to
     * exist when they run.
     */
    private EventManager getEventManager() {
        return InvadersGame.inst().getEventManager();
    }
}
