/*
 * Signals, with no payload, that the level-failed state has finished; every dispatch sends the
 * same shared instance.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class LevelFailedStateFinishedEvent implements EventInfo {

    private static final LevelFailedStateFinishedEvent inst = new LevelFailedStateFinishedEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
