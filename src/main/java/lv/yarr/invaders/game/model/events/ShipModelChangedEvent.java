/*
 * Reports a changed ShipModel, tagged with one Type value, through the EventManager, reusing one
 * shared instance.
 */
package lv.yarr.invaders.game.model.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.model.ShipModel;

public class ShipModelChangedEvent implements EventInfo {
    private Type type;
    private ShipModel shipModel;

    public Type getType() {
        return type;
    }

    public ShipModel getShipModel() {
        return shipModel;
    }

    private static final ShipModelChangedEvent inst = new ShipModelChangedEvent();

    public static void dispatch(EventManager eventManager, Type type, ShipModel shipModel) {
        inst.shipModel = shipModel;
        inst.type = type;
        eventManager.dispatchEvent(inst);
        // Once dispatchEvent returns, the model reference is dropped. getShipModel then yields
        // null between dispatches, while getType keeps the last tag.
        inst.shipModel = null;
    }

    /**
     * Describes event type
     */
    public enum Type {
        STATE,
        SPEED_LVL,
        DAMAGE_LVL,
        LEVEL,
        SPECS,
        MULTIPLIERS,
        TYPE_DATA
    }
}
