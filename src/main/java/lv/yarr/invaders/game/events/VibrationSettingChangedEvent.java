/*
 * Broadcasts a vibration on/off flag through the caller's EventManager via one static instance
 * whose boolean each dispatch overwrites.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class VibrationSettingChangedEvent implements EventInfo {
    private static final VibrationSettingChangedEvent inst = new VibrationSettingChangedEvent();

    public static void dispatch(EventManager eventManager, boolean enabled) {
        // Left in place after dispatch, so isVibrationEnabled() keeps reporting the most recent
        // value.
        inst.vibrationEnabled = enabled;
        eventManager.dispatchEvent(inst);
    }

    private boolean vibrationEnabled;

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }
}
