/*
 * Dispatches one static, stateless instance on the global game event manager; the event carries no
 * fields, so listeners need only its type.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.invaders.game.InvadersGame;

public class PurchaseControllerInstalledEvent implements EventInfo {
    private static final PurchaseControllerInstalledEvent inst = new PurchaseControllerInstalledEvent();

    public static void dispatch() {
        InvadersGame.inst().getEventManager().dispatchEvent(inst);
    }
}
