/*
 * Passes a ShipModel to listeners of a caller-supplied EventManager, using one static instance
 * that holds the model only while dispatching.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.model.ShipModel;

public class BossRallyShipUnlockedEvent implements EventInfo {
    private static final BossRallyShipUnlockedEvent inst = new BossRallyShipUnlockedEvent();

    public static void dispatch(EventManager eventManager, ShipModel shipModel) {
        inst.shipModel = shipModel;
        eventManager.dispatchEvent(inst);
        // Clearing here means the shared instance keeps no reference to the ship once
        // dispatchEvent returns.
        inst.shipModel = null;
    }

    private ShipModel shipModel;

    public ShipModel getShipModel() {
        return shipModel;
    }
}
