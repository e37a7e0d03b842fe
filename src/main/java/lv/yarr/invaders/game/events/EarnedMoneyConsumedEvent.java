/*
 * Fires a stateless notification on the EventManager passed by the caller, reusing a single static
 * instance instead of creating one per call.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class EarnedMoneyConsumedEvent implements EventInfo {
    private static final EarnedMoneyConsumedEvent inst = new EarnedMoneyConsumedEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
