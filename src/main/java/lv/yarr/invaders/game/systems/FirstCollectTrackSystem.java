/*
 * Logs a collect event to analytics for the first EarnedMoneyConsumedEvent ever seen. A flag in
 * preferences makes this happen once across launches. The handler is registered only while that
 * flag is unset, and it removes itself after triggering.
 */
package lv.yarr.invaders.game.systems;

import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.common.PreferencesHelper;
import lv.yarr.invaders.game.events.EarnedMoneyConsumedEvent;
import lv.yarr.invaders.game.presets.Util;

public class FirstCollectTrackSystem extends AppSystemAdapter implements EventHandler {

    private static final String KEY_TRACKED = "tracked";

    private final PreferencesHelper prefs = new PreferencesHelper("first_collect_tracking");
    private boolean tracked;

    public FirstCollectTrackSystem() {
        tracked = prefs.getBoolean(KEY_TRACKED, false);
        if (!tracked) {
            InvadersGame.inst().getEventManager().addHandler(this, EarnedMoneyConsumedEvent.class);
        }
    }

    private void trigger() {
        // Setting both the field and the stored flag stops this instance, and any later launch,
        // from registering or logging again.
        tracked = true;
        prefs.putBoolean(KEY_TRACKED, true);

        String timePlayedFormatted = Util.formatTimeWithoutSpaces((int) InvadersGame
                .inst()
                .getTimePlayedTrackSystem()
                .getTimePlayed());

        Analytics.logCollect(timePlayedFormatted);
        InvadersGame.inst().getEventManager().removeHandler(this);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof EarnedMoneyConsumedEvent) {
            trigger();
        }
    }
}
