package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.invaders.game.InvadersGame;

/**
 * Asks the game to hold (or release) a global suspend while something outside it runs, such as a
 * purchase. One shared instance is reused for every dispatch.
 */
public class GlobalSuspendEvent implements EventInfo {
    private static final GlobalSuspendEvent inst = new GlobalSuspendEvent();

    public static void dispatchHold() {
        dispatch(Action.HOLD);
    }

    public static void dispatchRelease() {
        dispatch(Action.RELEASE);
    }

    private static void dispatch(Action action) {
        inst.action = action;
        InvadersGame.inst().getEventManager().dispatchEvent(inst);
    }

    private Action action;

    public Action getAction() {
        return action;
    }

    public enum Action {
        HOLD, RELEASE
    }
}
