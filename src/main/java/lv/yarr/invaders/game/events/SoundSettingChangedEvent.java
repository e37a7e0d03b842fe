/*
 * Broadcasts a sound on/off flag through the given EventManager, using one shared instance whose
 * boolean each call overwrites.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class SoundSettingChangedEvent implements EventInfo {
    private static final SoundSettingChangedEvent inst = new SoundSettingChangedEvent();

    public static void dispatch(EventManager eventManager, boolean enabled) {
        // Not reset after dispatch, so isSoundEnabled() keeps the last dispatched value.
        inst.soundEnabled = enabled;
        eventManager.dispatchEvent(inst);
    }

    private boolean soundEnabled;

    public boolean isSoundEnabled() {
        return soundEnabled;
    }
}
