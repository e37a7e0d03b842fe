/*
 * Reports a power-up model together with an ACTIVATED or DEACTIVATED tag through the EventManager.
 * Both fields live on one shared instance and are overwritten together on every dispatch, so they
 * always describe the latest one.
 */
package lv.yarr.invaders.game.model.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.model.PowerUpModel;

public class PowerUpModelChangedEvent implements EventInfo {
    private Type type;
    private PowerUpModel model;

    public Type getType() {
        return type;
    }

    public PowerUpModel getModel() {
        return model;
    }

    private static final PowerUpModelChangedEvent inst = new PowerUpModelChangedEvent();

    public static void dispatch(EventManager eventManager, Type type, PowerUpModel model) {
        inst.type = type;
        inst.model = model;
        eventManager.dispatchEvent(inst);
    }

    /**
     * Describes event type
     */
    public enum Type {
        ACTIVATED, DEACTIVATED
    }

}
