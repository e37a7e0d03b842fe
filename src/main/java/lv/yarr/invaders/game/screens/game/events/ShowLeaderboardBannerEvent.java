/*
 * Signals, with no payload, that the leaderboard banner should be shown; every dispatch sends the
 * same shared instance.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class ShowLeaderboardBannerEvent implements EventInfo {

    private static final ShowLeaderboardBannerEvent inst = new ShowLeaderboardBannerEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
