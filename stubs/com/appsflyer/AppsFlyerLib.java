// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib (served only as an Android AAR): it
// sends nothing; it keeps and logs the tracked events and the device-tracking-disabled flag.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final List<TrackedEvent> trackedEvents = new ArrayList<>();
    private boolean deviceTrackingDisabled;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The key and listener are ignored, so no conversion callback ever arrives, unlike the SDK,
     * which reports conversion data to the listener.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // The values are copied: the caller reuses and clears its map right after this call.
        Map<String, Object> values = eventValues == null ? null : new HashMap<>(eventValues);
        trackedEvents.add(new TrackedEvent(eventName, values));
        Log.i(TAG, "trackEvent " + eventName + " " + values);
    }

    public void setDeviceTrackingDisabled(boolean disabled) {
        deviceTrackingDisabled = disabled;
        Log.i(TAG, "setDeviceTrackingDisabled " + disabled);
    }

    public List<TrackedEvent> getTrackedEvents() {
        return trackedEvents;
    }

    public boolean isDeviceTrackingDisabled() {
        return deviceTrackingDisabled;
    }

    public static class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
