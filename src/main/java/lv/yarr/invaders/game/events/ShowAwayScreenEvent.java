/*
 * Raises a data-free event on the caller's EventManager, reusing one static instance for every
 * dispatch since it holds no fields.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class ShowAwayScreenEvent implements EventInfo {
    private static final ShowAwayScreenEvent inst = new ShowAwayScreenEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
