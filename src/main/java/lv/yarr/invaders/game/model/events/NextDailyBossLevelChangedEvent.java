/*
 * Sends the next daily boss level through the EventManager on one shared instance. Every dispatch
 * overwrites the stored number, so getNextDailyBossLevel reflects the latest dispatch.
 */
package lv.yarr.invaders.game.model.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class NextDailyBossLevelChangedEvent implements EventInfo {
    private int nextDailyBossLevel;

    public int getNextDailyBossLevel() {
        return nextDailyBossLevel;
    }

    private static final NextDailyBossLevelChangedEvent inst = new NextDailyBossLevelChangedEvent();

    public static void dispatch(EventManager eventManager, int nextDailyBossLevel) {
        inst.nextDailyBossLevel = nextDailyBossLevel;
        eventManager.dispatchEvent(inst);
    }
}
