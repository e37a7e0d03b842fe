/*
 * Decides when the consent overlay is shown, stores the user's ad and analytics consent in
 * preferences, and passes changes on to the ad and analytics services. init must run first: it
 * registers for ShowGdprEvent and caches whether consent applies at all. On a launch where no
 * answer has been stored, the full overlay opens; afterwards a ShowGdprEvent reopens it with
 * options only. The overlay calls back onGdprResult, which saves the choices, notifies the
 * services and broadcasts a GdprSettingsChangedEvent.
 */
package lv.yarr.invaders.game.gdpr;

import com.badlogic.gdx.Gdx;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.common.PreferencesHelper;
import lv.yarr.invaders.game.gdpr.events.ShowGdprEvent;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlayListener;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlayParams;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlayResult;

public class GdprManager implements GdprOverlayListener, EventHandler {
    private static final String TAG = GdprManager.class.getSimpleName();

    private static final String KEY_FIRST_TIME_SHOWN = "first_time_shown";
    private static final String KEY_CONSENT_ADS = "consent_ads";
    private static final String KEY_CONSENT_ANALYTICS = "consent_analytics";

    private final PreferencesHelper prefs = new PreferencesHelper("gdpr.xml");
    private boolean gdprNotApplicable;

    public void init() {
        // Listening for showing gdpr overlay
        InvadersGame.inst().getEventManager().addHandler(this, ShowGdprEvent.class);

        gdprNotApplicable = !InvadersGame.inst().getActionResolver().isGdprApplicable();
        if (gdprNotApplicable) {
            // GDPR does not apply, no consent UI is needed.
            return;
        }

        boolean isFirstTimeShown = isFirstTimeShown();
        if (!isFirstTimeShown) {
            // It's the first launch, gdpr wasn't yet shown.
            showConsentDialog(GdprOverlayParams.PageBehavior.FULL);
        } else {
            // Reads the stored consent states; the results are not used.
            isAnalyticsConsentGiven();
            isAdsConsentGiven();
        }
    }

    private void showConsentDialog(GdprOverlayParams.PageBehavior pageBehavior) {
        InvadersGame.inst().getOverlays().showGdpr(getParams(pageBehavior), this);
    }

    private GdprOverlayParams getParams(GdprOverlayParams.PageBehavior pageBehavior) {
        GdprOverlayParams p = new GdprOverlayParams();
        p.setAllowAnalytics(isAnalyticsConsentGiven());
        p.setAllowTargetAds(isAdsConsentGiven());
        p.setPageBehavior(pageBehavior);
        return p;
    }

    /**
     * Returns true once onGdprResult has stored a result, and false until the overlay has been
     * answered.
     */
    private boolean isFirstTimeShown() {
        return prefs.getBoolean(KEY_FIRST_TIME_SHOWN, false);
    }

    /**
     * Both consent getters default to true when nothing is stored, so getParams prefills the
     * overlay with both options enabled.
     */
    public boolean isAdsConsentGiven() {
        return prefs.getBoolean(KEY_CONSENT_ADS, true);
    }

    public boolean isAnalyticsConsentGiven() {
        return prefs.getBoolean(KEY_CONSENT_ANALYTICS, true);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ShowGdprEvent) {
            onShowGdprEvent((ShowGdprEvent) event);
        }
    }

    private void onShowGdprEvent(ShowGdprEvent event) {
        // Reopening is refused when init found consent not applicable; an error is logged instead.
        if (gdprNotApplicable) {
            Gdx.app.error(TAG, "Trying to show gdpr overlay when gdpr is not applicable");
            return;
        }
        showConsentDialog(GdprOverlayParams.PageBehavior.OPTIONS_ONLY);
    }

    @Override
    public void onGdprResult(GdprOverlayResult result) {
        boolean isFirstTimeShown = isFirstTimeShown();
        InvadersGame game = InvadersGame.inst();

        boolean isDirty = false;

        // On the first answer both services are notified and both values are saved
        // unconditionally; on later answers only a value that differs from the stored one is
        // touched. Example: both stored values are true and the user turns ads off, so only the
        // ads service receives false and the event is dispatched.
        if (!isFirstTimeShown || isAdsConsentGiven() != result.isAllowTargetAds()) {
            game.getActionResolver().getAdsService().onGdprSettingChanged(result.isAllowTargetAds());
            prefs.putBoolean(KEY_CONSENT_ADS, result.isAllowTargetAds());
            isDirty = true;
        }

        if (!isFirstTimeShown || isAnalyticsConsentGiven() != result.isAllowAnalytics()) {
            game.getActionResolver().getAnalyticsService().onGdprSettingChanged(result.isAllowAnalytics());
            prefs.putBoolean(KEY_CONSENT_ANALYTICS, result.isAllowAnalytics());
            isDirty = true;
        }

        // Written after the comparisons, which rely on the flag value captured at the top of the
        // method.
        prefs.putBoolean(KEY_FIRST_TIME_SHOWN, true);

        if (isDirty) {
            GdprSettingsChangedEvent.dispatch(game.getEventManager(), result.isAllowTargetAds(), result.isAllowAnalytics());
        }

        // The choices and the overlay page index go to analytics only for the first answer.
        if (!isFirstTimeShown) {
            Analytics.logGdprConsent(result.isAllowTargetAds(), result.isAllowAnalytics(), result.getPageIndex());
        }
    }

}
