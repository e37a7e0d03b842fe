/*
 * Signals, with no payload, that a level was completed; every dispatch sends one shared instance.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class LevelCompletedEvent implements EventInfo {

    private static final LevelCompletedEvent inst = new LevelCompletedEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
