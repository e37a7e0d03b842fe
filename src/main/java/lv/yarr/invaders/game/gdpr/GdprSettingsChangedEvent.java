/*
 * Event announcing new ad and analytics consent values. dispatch writes both values into one
 * static instance and sends it, so each dispatch overwrites what earlier handlers read; handlers
 * should copy the flags rather than keep the event.
 */
package lv.yarr.invaders.game.gdpr;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class GdprSettingsChangedEvent implements EventInfo {
    private static final GdprSettingsChangedEvent inst = new GdprSettingsChangedEvent();

    private boolean allowTargetAds;
    private boolean allowAnalytics;

    public boolean isAllowTargetAds() {
        return allowTargetAds;
    }

    public boolean isAllowAnalytics() {
        return allowAnalytics;
    }

    public static void dispatch(EventManager eventManager, boolean allowTargetAds, boolean allowAnalytics) {
        inst.allowTargetAds = allowTargetAds;
        inst.allowAnalytics = allowAnalytics;
        eventManager.dispatchEvent(inst);
    }

}
