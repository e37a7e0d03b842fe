/*
 * Broadcasts a field-less marker event through InvadersGame.inst()'s event manager, reusing one
 * static instance; listeners react to its type alone.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.invaders.game.InvadersGame;

public class AdRewardedCloseEvent implements EventInfo {
    private static final AdRewardedCloseEvent inst = new AdRewardedCloseEvent();

    public static void dispatch() {
        InvadersGame.inst().getEventManager().dispatchEvent(inst);
    }
}
