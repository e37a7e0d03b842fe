/*
 * Dispatches a stateless, shared static instance on the given EventManager; listeners tell it
 * apart only by class, since it has no fields.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class HideAwayScreenEvent implements EventInfo {
    private static final HideAwayScreenEvent inst = new HideAwayScreenEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
