/*
 * Carries the newly controlled ship through the EventManager on one shared instance, so each
 * dispatch overwrites the previous ship.
 */
package lv.yarr.invaders.game.model.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.model.ShipModel;

public class ControlledShipChangedEvent implements EventInfo {
    private ShipModel controlledShip;

    public ShipModel getControlledShip() {
        return controlledShip;
    }

    private static final ControlledShipChangedEvent inst = new ControlledShipChangedEvent();
    /**
     * Returns the same shared instance that dispatch fills and sends.
     */
    public static ControlledShipChangedEvent getInst() {
        return inst;
    }

    public static void dispatch(EventManager eventManager, ShipModel controlledShip) {
        inst.controlledShip = controlledShip;
        eventManager.dispatchEvent(inst);
    }

}
