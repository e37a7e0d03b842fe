/*
 * Sends the money amount through the EventManager on a single reused instance, so getMoney returns
 * the value of the latest dispatch.
 */
package lv.yarr.invaders.game.model.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class MoneyChangedEvent implements EventInfo {
    private double money;

    public double getMoney() {
        return money;
    }

    private static final MoneyChangedEvent inst = new MoneyChangedEvent();

    public static void dispatch(EventManager eventManager, double money) {
        inst.money = money;
        eventManager.dispatchEvent(inst);
    }
}
