/*
 * Sends the earned-money amount through the EventManager on one reused instance. Each dispatch
 * overwrites the previous amount.
 */
package lv.yarr.invaders.game.model.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class EarnedMoneyChangedEvent implements EventInfo {
    private double earnedMoney;

    public double getEarnedMoney() {
        return earnedMoney;
    }

    private static final EarnedMoneyChangedEvent inst = new EarnedMoneyChangedEvent();

    public static void dispatch(EventManager eventManager, double earnedMoney) {
        inst.earnedMoney = earnedMoney;
        eventManager.dispatchEvent(inst);
    }
}
