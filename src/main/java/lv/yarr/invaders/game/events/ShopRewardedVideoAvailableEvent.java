/*
 * Sends a stateless marker through the EventManager the caller supplies, reusing one static
 * instance since there is nothing to reset between dispatches.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class ShopRewardedVideoAvailableEvent implements EventInfo {
    private static final ShopRewardedVideoAvailableEvent inst = new ShopRewardedVideoAvailableEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
