/*
 * Sends game analytics events to AppsFlyer on Android. The constructor initializes the AppsFlyer
 * singleton with the dev key and a conversion listener, starts tracking for the application, and
 * only then builds an EventLogger bound to the application context. logEvent passes each event to
 * that logger, which copies the parameters into a reused map, sends them and clears the map. GDPR
 * changes switch device tracking on the same singleton.
 */
package lv.yarr.invaders.analytics;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.external.AnalyticsService;

public class AndroidAnalyticsService implements AnalyticsService {
	
	private final Context appContext;
	private final EventLogger eventLogger;
    private final ConversionListener conversionListener;

	public AndroidAnalyticsService(Activity activity) {
        this.conversionListener = new ConversionListener();
		this.appContext = activity.getApplicationContext();
        // init has to run before startTracking; both act on the shared AppsFlyerLib instance that
        // EventLogger later calls as well.
        AppsFlyerLib.getInstance().init(Constants.Integrations.APP_FLYER_DEV_KEY, conversionListener, appContext);
        AppsFlyerLib.getInstance().startTracking(activity.getApplication());
		this.eventLogger = new EventLogger(appContext);
	}

    @Override
	public void logEvent(String eventName, Map<String, String> params) {
		eventLogger.log(eventName, params);
	}

    @Override
    public void onGdprSettingChanged(boolean allowAnalytics) {
        // The flag is inverted here: allowAnalytics true turns device tracking back on, false
        // disables it.
        AppsFlyerLib.getInstance().setDeviceTrackingDisabled(!allowAnalytics);
    }

    private class ConversionListener implements AppsFlyerConversionListener {

        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
        }
    }
	
	private static class EventLogger {
		/**
		 * Scratch map reused by every log call; reset empties it after each send, so entries never
		 * carry over to the next event.
		 */
		private final Map<String, Object> params = new HashMap<String, Object>();
		private final Context appContext;
		
		private EventLogger(Context appContext) {
			this.appContext = appContext;
		}

		/**
		 * A null name throws IllegalStateException; null eventParams is allowed and sends the
		 * event without parameters.
		 */
		public void log(String eventName, Map<String, String> eventParams) {
	        if (eventName == null)
	            throw new IllegalStateException("You forgot to set event name");

            if (eventParams != null) {
                for (Map.Entry<String, String> paramEntry : eventParams.entrySet()) {
                    params.put(paramEntry.getKey(), paramEntry.getValue());
                }
            }

            // An empty map becomes null, so an event given eventParams null or {} reaches
            // trackEvent as (context, name, null).
            logEvent(eventName, params.size() > 0 ? params : null);
	        reset();
		}

		private void logEvent(String eventName, Map<String, Object> eventParams) {
            AppsFlyerLib.getInstance().trackEvent(appContext, eventName, eventParams);
		}

		private void reset() {
			params.clear();
		}
	}
}
