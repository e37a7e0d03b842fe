/*
 * Signals, with no payload, that a level was failed; every dispatch sends one shared instance.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class LevelFailedEvent implements EventInfo {

    private static final LevelFailedEvent inst = new LevelFailedEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
