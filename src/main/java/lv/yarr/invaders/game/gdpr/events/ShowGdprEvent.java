/*
 * Event asking for the consent overlay; dispatch sends one shared instance that carries no data.
 */
package lv.yarr.invaders.game.gdpr.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class ShowGdprEvent implements EventInfo {
    private static final ShowGdprEvent inst = new ShowGdprEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }

}
