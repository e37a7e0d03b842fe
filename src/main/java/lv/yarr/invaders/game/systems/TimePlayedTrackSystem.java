/*
 * Adds up play time in seconds from update calls, keeps it in preferences, and logs an analytics
 * event when the total first crosses 5, 30, 60 or 180 minutes. The total is loaded at construction
 * and saved on pause, on dispose and right after a mark is crossed. Other systems read it through
 * getTimePlayed.
 */
package lv.yarr.invaders.game.systems;

import com.badlogic.gdx.utils.IntArray;

import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.common.PreferencesHelper;

public class TimePlayedTrackSystem extends AppSystemAdapter {
    private static final String PREFS_NAME = "time_played_tracking";
    private static final String KEY_TIME_PLAYED = "timePlayed";

    private final IntArray timeEventTriggers = new IntArray();
    private final PreferencesHelper prefHelper = new PreferencesHelper(PREFS_NAME);

    private float timePlayed;

    public TimePlayedTrackSystem() {
        registerEventTriggers(
                5, // 5 minutes
                30, // 30 minutes
                60, // 1 hour
                180 // 3 hours
        );

        timePlayed = prefHelper.getFloat(KEY_TIME_PLAYED, 0);
    }

    private void registerEventTriggers(int... eventTimesMinutes) {
        for (int eventTimeMinutes : eventTimesMinutes) {
            // Converted to seconds so the marks compare directly with timePlayed.
            timeEventTriggers.add(eventTimeMinutes * 60);
        }
    }

    @Override
    public void onPause() {
        save();
    }

    @Override
    public void dispose() {
        save();
    }

    private void save() {
        prefHelper.putFloat(KEY_TIME_PLAYED, timePlayed);
    }

    @Override
    public void update(float deltaTime) {
        float currentTimePlayed = timePlayed + deltaTime;

        // Comparing the times before and after this frame fires each mark only at the moment it is
        // crossed. Marks already passed by a loaded total never fire again.
        boolean triggered = checkEvents(timePlayed, currentTimePlayed);

        timePlayed = currentTimePlayed; // Setting variable to a new time

        if (triggered) save();
    }

    public float getTimePlayed() {
        return timePlayed;
    }

    private boolean checkEvents(float oldTime, float newTime) {
        for (int i = 0; i < timeEventTriggers.size; i++) {
            int eventTime = timeEventTriggers.get(i);

            // Event occurred between old and current time
            if (oldTime < eventTime && newTime >= eventTime) {
                triggerEvent(eventTime);
                // Returns after the first crossed mark. If one update crosses two marks, the later
                // one is lost, because the next frame's old time is already past it.
                return true;
            } else if (oldTime < eventTime && newTime < eventTime) {
                break;
            }
        }

        return false;
    }

    private void triggerEvent(int eventTimeSeconds) {
        // Converts the mark back to minutes for the log.
        Analytics.logTimePlayed(eventTimeSeconds / 60);
    }

}
