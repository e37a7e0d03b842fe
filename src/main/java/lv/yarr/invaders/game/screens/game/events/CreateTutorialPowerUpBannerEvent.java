/*
 * Signals through the event manager, with no payload, that a tutorial power-up banner should be
 * created; one shared instance is dispatched every time.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class CreateTutorialPowerUpBannerEvent implements EventInfo {

    private static final CreateTutorialPowerUpBannerEvent inst = new CreateTutorialPowerUpBannerEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
