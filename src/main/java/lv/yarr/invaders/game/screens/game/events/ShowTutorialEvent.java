/*
 * Tells listeners which tutorial part to show, reusing one shared instance whose part is
 * overwritten on every dispatch.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.screens.game.controllers.tutorial.TutorialPart;

public class ShowTutorialEvent implements EventInfo {

    private static final ShowTutorialEvent inst = new ShowTutorialEvent();

    private TutorialPart part;

    public TutorialPart getPart() {
        return part;
    }

    public static void dispatch(EventManager eventManager, TutorialPart part) {
        // The part is not cleared after dispatch, so getPart keeps returning the last value sent.
        inst.part = part;
        eventManager.dispatchEvent(inst);
    }
}
