/*
 * Triggers listeners on the caller's EventManager with one reusable, field-less instance, so
 * consecutive dispatches carry no leftover data.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class HideBossRallyPopupEvent implements EventInfo {
    private static final HideBossRallyPopupEvent inst = new HideBossRallyPopupEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
