/*
 * Signals, with no payload, that the leaderboard banner should be hidden; every dispatch sends the
 * same shared instance.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class HideLeaderboardBannerEvent implements EventInfo {

    private static final HideLeaderboardBannerEvent inst = new HideLeaderboardBannerEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
