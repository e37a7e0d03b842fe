/*
 * Dispatches a single shared, field-less instance on the given EventManager; no details travel
 * with it, so listeners must query any state they need elsewhere.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class ShopRewardedVideoItemStateChangedEvent implements EventInfo {
    private static final ShopRewardedVideoItemStateChangedEvent inst = new ShopRewardedVideoItemStateChangedEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
