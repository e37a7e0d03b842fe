/*
 * Notifies the supplied EventManager's listeners with one shared, field-less instance; nothing is
 * set or cleared around the dispatch.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class ShowBossRallyPopupEvent implements EventInfo {
    private static final ShowBossRallyPopupEvent inst = new ShowBossRallyPopupEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
