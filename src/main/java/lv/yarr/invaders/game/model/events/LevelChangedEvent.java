/*
 * Sends a level number through the EventManager on a single reused instance, so getLevel returns
 * the value of the latest dispatch.
 */
package lv.yarr.invaders.game.model.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class LevelChangedEvent implements EventInfo {
    private int level;

    public int getLevel() {
        return level;
    }

    private static final LevelChangedEvent inst = new LevelChangedEvent();

    public static void dispatch(EventManager eventManager, int level) {
        inst.level = level;
        eventManager.dispatchEvent(inst);
    }
}
