/*
 * Marker event with no data, sent through the EventManager the caller passes in; one static
 * instance serves every dispatch because nothing in it changes.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class CloseIncomeReportsEvent implements EventInfo {
    private static final CloseIncomeReportsEvent inst = new CloseIncomeReportsEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
