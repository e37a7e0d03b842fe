/*
 * Tells listeners whether a touch went down or up, reusing a single shared instance whose type is
 * overwritten on every dispatch.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class GameInputEvent implements EventInfo {

    public static enum Type {
        TOUCH_DOWN, TOUCH_UP
    }

    private static final GameInputEvent inst = new GameInputEvent();

    private Type type;

    public Type getType() {
        return type;
    }

    public static void dispatch(EventManager eventManager, Type type) {
        // The type stays set after dispatch, so getType returns the last dispatched value until
        // the next call.
        inst.type = type;
        eventManager.dispatchEvent(inst);
    }
}
