/*
 * Sends the next boss level through the EventManager on one shared instance. Every dispatch
 * overwrites the stored number, so getNextBossLevel reflects the latest dispatch.
 */
package lv.yarr.invaders.game.model.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class NextBossLevelChangedEvent implements EventInfo {
    private int nextBossLevel;

    public int getNextBossLevel() {
        return nextBossLevel;
    }

    private static final NextBossLevelChangedEvent inst = new NextBossLevelChangedEvent();

    public static void dispatch(EventManager eventManager, int nextBossLevel) {
        inst.nextBossLevel = nextBossLevel;
        eventManager.dispatchEvent(inst);
    }
}
