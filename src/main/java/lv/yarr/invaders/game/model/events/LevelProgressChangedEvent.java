/*
 * Signals a level-progress change through the EventManager. It carries no data, and the same
 * instance is sent every time.
 */
package lv.yarr.invaders.game.model.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class LevelProgressChangedEvent implements EventInfo {
    private static final LevelProgressChangedEvent inst = new LevelProgressChangedEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
