/*
 * Hands a PowerUpBannerModel to listeners of the given EventManager through one static instance
 * that holds the model only during dispatch.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.logic.banner.PowerUpBannerModel;

public class HidePowerUpBannerEvent implements EventInfo {
    private static final HidePowerUpBannerEvent inst = new HidePowerUpBannerEvent();

    public static void dispatch(EventManager eventManager, PowerUpBannerModel model) {
        inst.model = model;
        eventManager.dispatchEvent(inst);
        // Nulling drops the shared instance's hold on the model once dispatchEvent returns.
        inst.model = null;
    }

    private PowerUpBannerModel model;

    public PowerUpBannerModel getModel() {
        return model;
    }
}
