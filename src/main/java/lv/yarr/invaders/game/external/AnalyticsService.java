/*
 * Records named analytics events with string parameters and reacts to consent changes.
 */
package lv.yarr.invaders.game.external;

import java.util.Map;

public interface AnalyticsService {

    void logEvent(String name, Map<String, String> params);

    void onGdprSettingChanged(boolean allowAnalytics);
}
