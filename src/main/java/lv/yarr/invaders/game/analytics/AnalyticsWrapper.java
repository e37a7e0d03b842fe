package lv.yarr.invaders.game.analytics;

import java.util.HashMap;
import java.util.Map;

import lv.yarr.invaders.game.ActionResolver;
import lv.yarr.invaders.game.external.AnalyticsService;

/**
 * This holds a single EventLogger that is reused for every event, so only one event chain can be
 * built at a time.
 */
public class AnalyticsWrapper {
    private final EventLogger eventLogger;

    public AnalyticsWrapper(ActionResolver actionResolver) {
        this.eventLogger = new EventLogger(actionResolver);
    }

    public EventLogger obtainEventLogger() {
        // This throws if name() or param() has been called and log() has not yet reset the logger.
        // A chain that throws midway leaves the logger in use, and every later obtain fails.
        if (eventLogger.inUsage) {
            throw new IllegalStateException("EventLogger already in usage");
        }
        return eventLogger;
    }

    /**
     * This class is convenience wrapper for "AnalyticsService", adding some checks and conveniences for event logging.
     * It is, in fact, builder-like class that must be used in event-chain:
     * 1) obtain instance by call to AnalyticsWrapper.obtainEventLogger() (it will check, if logger is not currently used)
     * 2) set eventName by call to name(); this and any of following calls will set logger as in-use
     * 3) add event params by calls to param()
     * 4) call log() - it will check if eventName is set, then logs event and calls reset(), which sets inUsage as false
     *
     * Default usage:
     * analyticsWrapper.obtainEventLogger()
     *      .name("event")
     *      .param("param", 42)
     *      .log();
     */
    public static class EventLogger {
        private String eventName;
        private final Map<String, String> params = new HashMap<>();
        private final ActionResolver actionResolver;
        private boolean inUsage; // set by name() and param() calls; obtaining the logger while it is set throws

        EventLogger(ActionResolver actionResolver) {
            this.actionResolver = actionResolver;
        }

        public EventLogger name(String eventName) {
            onUsage();
            this.eventName = eventName;
            return this;
        }
        /**
         * String values longer than 100 characters throw before anything is stored, and the logger
         * is not marked in use.
         */
        public EventLogger param(String paramName, String paramValue) {
            checkStringParam(paramValue);
            return addParam(paramName, paramValue);
        }
        /**
         * Numbers are stored as their String.valueOf text, so an int becomes "42" and a double
         * becomes "1.5".
         */
        public EventLogger param(String paramName, long paramValue) {
            return addParam(paramName, String.valueOf(paramValue));
        }
        public EventLogger param(String paramName, double paramValue) {
            return addParam(paramName, String.valueOf(paramValue));
        }

        private void onUsage() {
            this.inUsage = true;
        }

        public void log() {
            if (eventName == null)
                throw new IllegalStateException("You forgot to set eventName");
            // With no params, null is passed instead of an empty map.
            if(params.isEmpty())
                getAnalytics().logEvent(eventName, null);
            else
                getAnalytics().logEvent(eventName, params);
            // reset only runs after logEvent returns. If logEvent throws, the logger stays in use.
            reset();
        }

        private EventLogger addParam(String paramName, String paramValue) {
            onUsage();
            checkParamName(paramName);
            this.params.put(paramName, paramValue);
            return this;
        }

        private void checkParamName(String name) {
            int len = name.length();
            // A param name must be 1 to 40 characters long. This check runs after onUsage, so a
            // bad name still marks the logger as in use.
            if (len == 0 || len > 40)
                throw new IllegalStateException("Event param name is invalid: " + name);
        }

        private void checkStringParam(String myParamValue) {
            if (myParamValue.length() > 100)
                throw new IllegalStateException("Event paramValue is too long: " + myParamValue);
        }

        private void reset() {
            this.inUsage = false;
            eventName = null;
            params.clear();
        }

        private AnalyticsService getAnalytics() {
            return actionResolver.getAnalyticsService();
        }
    }
}
