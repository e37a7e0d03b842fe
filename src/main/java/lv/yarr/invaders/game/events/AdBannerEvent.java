/*
 * Sends a SHOW or HIDE action and a key string through the event manager from InvadersGame.inst().
 * One static instance is reused, and each dispatch() overwrites both fields before sending it.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.invaders.game.InvadersGame;

public class AdBannerEvent implements EventInfo {
    private static final AdBannerEvent inst = new AdBannerEvent();

    public static void dispatch(Action action, String key) {
        inst.action = action;
        inst.key = key;
        InvadersGame.inst().getEventManager().dispatchEvent(inst);
    }

    private Action action;
    private String key;

    public Action getAction() {
        return action;
    }

    public String getKey() {
        return key;
    }

    public enum Action{
        SHOW, HIDE
    }
}
