/*
 * Logs retention analytics for days 1, 3 and 7 after first launch, each once across launches. Days
 * elapsed are computed from the stored first-launch time at construction and on every resume. A
 * per-day preference flag keeps each day from logging twice.
 */
package lv.yarr.invaders.game.systems;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.common.PreferencesHelper;

public class RetentionTrackSystem extends AppSystemAdapter {

    /**
     * 86,400,000 fits in an int. The division in process is done in long because the timestamp
     * difference is long.
     */
    private static final int DAYS_TO_MILLIS = 24 * 60 * 60 * 1000;

    private static final String PREFS_NAME = "retention_tracking";
    private static final String KEY_PREFIX = "day_";

    private final IntArray timeEventTriggers = new IntArray();
    private final PreferencesHelper prefHelper = new PreferencesHelper(PREFS_NAME);

    public RetentionTrackSystem() {
        registerEventTriggers(1, 3, 7);

        process();
    }

    private void registerEventTriggers(int... eventTimesDays) {
        for (int eventTimeDays : eventTimesDays) {
            timeEventTriggers.add(eventTimeDays);
        }
    }

    @Override
    public void onResume() {
        process();
    }

    private void process() {
        long firstTimeLaunched = InvadersGame.inst().settings.getFirstTimeLaunched();

        // Whole days, truncated. Example: 3.5 days since first launch gives 3.
        int daysElapsed = (int) ((TimeUtils.millis() - firstTimeLaunched) / DAYS_TO_MILLIS);

        for (int i = 0; i < timeEventTriggers.size; i++) {
            int eventTime = timeEventTriggers.get(i);

            // Strictly greater, so a day logs only once the next full day has passed. Example:
            // with daysElapsed 3, day 1 logs but day 3 does not yet.
            if (daysElapsed > eventTime) {
                tryTriggerEvent(eventTime);
            }
        }
    }

    private void tryTriggerEvent(int day) {
        String key = KEY_PREFIX + day;

        boolean triggered = prefHelper.getBoolean(key, false);
        if (!triggered) {
            Analytics.logRetention(day);
            prefHelper.putBoolean(key, true);
        }
    }
}
