/*
 * Logs the current sound and vibration settings to analytics when either changes, throttled
 * separately for each setting. Each setting keeps its own last-log time. A change is logged only
 * if more than LOG_INTERVAL milliseconds have passed since that setting was last logged.
 */
package lv.yarr.invaders.game.systems;

import com.badlogic.gdx.utils.TimeUtils;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.events.SoundSettingChangedEvent;
import lv.yarr.invaders.game.events.VibrationSettingChangedEvent;
import lv.yarr.invaders.game.presets.Settings;

public class SettingsChangeTrackSystem extends AppSystemAdapter implements EventHandler {

    private static final long LOG_INTERVAL = 30 * 1000;

    /**
     * Both start at 0, so the first change of each kind always logs.
     */
    private long soundLogTime;
    private long vibroLogTime;

    public SettingsChangeTrackSystem() {
        InvadersGame
                .inst()
                .getEventManager()
                .addHandler(this, SoundSettingChangedEvent.class, VibrationSettingChangedEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof SoundSettingChangedEvent) {
            soundLogTime = tryLog(soundLogTime);
        } else if (event instanceof VibrationSettingChangedEvent) {
            vibroLogTime = tryLog(vibroLogTime);
        }
    }

    /**
     * Returns the new last-log time: the current time if it logged, otherwise the old value.
     * Example: after a log at 0 s, a change at 20 s is dropped and a change at 31 s logs. Both
     * settings' values are logged either way.
     */
    private long tryLog(long lastChangeTime) {
        long currentTime = TimeUtils.millis();
        if (currentTime - lastChangeTime > LOG_INTERVAL) {
            Settings settings = InvadersGame.inst().settings;
            Analytics.logSettingsChange(settings.isSoundEnabled(), settings.isVibrationEnabled());
            return currentTime;
        }
        return lastChangeTime;
    }
}
