/*
 * Reports a change of selected ship with the previous and new ship, reusing one shared instance
 * whose fields hold values only during each dispatch.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.entities.Ship;

public class SelectedShipChangedEvent implements EventInfo {

    private static final SelectedShipChangedEvent inst = new SelectedShipChangedEvent();

    private Ship prevSelectedShip;
    private Ship selectedShip;

    public Ship getPrevSelectedShip() {
        return prevSelectedShip;
    }

    public Ship getSelectedShip() {
        return selectedShip;
    }

    public static void dispatch(EventManager eventManager, Ship prevSelectedShip, Ship selectedShip) {
        inst.prevSelectedShip = prevSelectedShip;
        inst.selectedShip = selectedShip;
        eventManager.dispatchEvent(inst);
        // Both ships are cleared once listeners return; a listener that stores the event and reads
        // it later gets null for both.
        inst.prevSelectedShip = null;
        inst.selectedShip = null;
    }
}
