/*
 * Dispatches a single shared, data-free instance via InvadersGame.inst().getEventManager();
 * listeners identify it purely by its class.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.invaders.game.InvadersGame;

public class AdRewardedShowEvent implements EventInfo {
    private static final AdRewardedShowEvent inst = new AdRewardedShowEvent();

    public static void dispatch() {
        InvadersGame.inst().getEventManager().dispatchEvent(inst);
    }
}
