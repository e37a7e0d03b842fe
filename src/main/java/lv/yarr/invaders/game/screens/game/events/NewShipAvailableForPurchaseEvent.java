/*
 * Signals, with no payload, that a new ship can be bought; every dispatch sends the same shared
 * instance.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class NewShipAvailableForPurchaseEvent implements EventInfo {

    private static final NewShipAvailableForPurchaseEvent inst = new NewShipAvailableForPurchaseEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
