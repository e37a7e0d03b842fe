/*
 * Shows MoPub ads on Android for the game's AdsService interface. The constructor starts the SDK
 * and creates the rewarded handler. init(false) then builds the banner and interstitial handlers
 * on the UI thread. The owning activity must forward its lifecycle events to the matching methods
 * here, which pass them on to MoPub. Banner show and hide calls are posted to the UI thread, and
 * interstitial calls go straight to their handler. Each of these checks that its handler exists
 * and logs "Invalid call" if it does not. GDPR consent changes go to MoPub's personal information
 * manager.
 */
package lv.yarr.invaders.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;

import lv.yarr.invaders.game.external.ads.AdsService;
import lv.yarr.invaders.game.external.ads.RewardedVideoResultListener;
import lv.yarr.invaders.game.gdpr.GdprUtil;

public class AndroidAdsService implements AdsService {
    private final static String TAG = AndroidAdsService.class.getSimpleName();

    private final Activity activity;
    private final RelativeLayout rootLayout;
    private final AndroidRewardedAdHandler rewardedAdHandler;
    /**
     * Stays null until init(false) has run and its UI-thread runnable has executed. The same holds
     * for interstitialAdHandler. Calls made before then log an error instead of acting.
     */
    private AndroidBannerAdHandler bannerAdHandler;
    private AndroidInterstitialAdHandler interstitialAdHandler;
    /**
     * One runnable instance per request is reused on every call, so showing or hiding the banner
     * allocates nothing.
     */
    private final ShowBannerRequest showBannerRequest = new ShowBannerRequest();
    private final HideBannerRequest hideBannerRequest = new HideBannerRequest();

    public AndroidAdsService(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;

        final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build();
        // The SDK is initialized before the rewarded handler is built, and the create event is
        // forwarded at the end of the constructor. The owner does not call an onCreate method
        // here.
        MoPub.initializeSdk(activity, sdkConfiguration, null);

        // Built unconditionally, so rewarded videos stay available even when noAdsPurchased is
        // true.
        rewardedAdHandler = new AndroidRewardedAdHandler(activity);

        MoPub.onCreate(activity);
    }

    @Override
    public void init(boolean noAdsPurchased) {
        // With noAdsPurchased true, neither handler is ever created, so banner and interstitial
        // calls only log errors.
        if (!noAdsPurchased) {
            // The handler fields are assigned inside this runnable. Until it runs,
            // isInterstitialLoaded returns false even though init has already returned.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAdHandler = new AndroidBannerAdHandler(activity, rootLayout);
                    bannerAdHandler.init();

                    interstitialAdHandler = new AndroidInterstitialAdHandler(activity);
                    interstitialAdHandler.init();
                }
            });
        }
    }

    public void onPause() {
        MoPub.onPause(activity);
    }

    public void onResume() {
        MoPub.onResume(activity);
    }

    @Override
    public boolean isInterstitialLoaded() {
        // Returns false instead of throwing, so callers treat a missing handler like an ad that is
        // not ready.
        if(interstitialAdHandler == null) {
            Gdx.app.error(TAG, "Invalid call");
            return false;
        }
        return interstitialAdHandler.isLoaded();
    }

    @Override
    public void showInterstitial() {
        if(interstitialAdHandler == null) {
            Gdx.app.error(TAG, "Invalid call");
        }
        else {
            interstitialAdHandler.show();
        }
    }

    @Override
    public void cacheRewardedVideo() {
        rewardedAdHandler.load();
    }

    @Override
    public boolean isRewardedLoaded() {
        return rewardedAdHandler.isLoaded();
    }

    @Override
    public void showRewardedVideo(RewardedVideoResultListener listener) {
        rewardedAdHandler.show(listener);
    }

    @Override
    public void showBanner() {
        // The null check inside ShowBannerRequest happens when the runnable runs, not when the
        // call is made.
        activity.runOnUiThread(showBannerRequest);
    }

    @Override
    public void hideBanner() {
        activity.runOnUiThread(hideBannerRequest);
    }

    public void onDestroy() {
        // Either handler may be null if init skipped ads or was never called.
        if(bannerAdHandler != null) {
            bannerAdHandler.onDestroy();
        }
        if(interstitialAdHandler != null) {
            interstitialAdHandler.onDestroy();
        }
        MoPub.onDestroy(activity);
    }

    public void onBackPressed() {
        MoPub.onBackPressed(activity);
    }

    public void onStop() {
        MoPub.onStop(activity);
    }

    public void onRestart() {
        MoPub.onRestart(activity);
    }

    public void onStart() {
        MoPub.onStart(activity);
    }

    @Override
    public void onGdprSettingChanged(boolean allowTargetAds) {
        PersonalInfoManager pim = MoPub.getPersonalInformationManager();
        // With no manager, the consent choice is logged and dropped, not kept for later.
        if (pim == null) {
            Gdx.app.error(TAG, "PersonalInfoManager is null. Aborting consent grant/revoke.");
            return;
        }
        if (allowTargetAds) {
            pim.grantConsent();
        } else {
            pim.revokeConsent();
        }
    }

    public boolean isGDPRApplicable() {
        // gdprApplies gives a nullable Boolean. When it is null, meaning MoPub cannot decide,
        // GdprUtil supplies the answer.
        Boolean moPubResult = MoPub.getPersonalInformationManager().gdprApplies();
        return moPubResult != null ? moPubResult : GdprUtil.isGdprApplicableIfFrameworkCantDecide();
    }

    /**
     * Runs on the UI thread and reads bannerAdHandler at that moment, not when the hide was
     * requested.
     */
    private class HideBannerRequest implements Runnable {

        @Override
        public void run() {
            if(bannerAdHandler == null) {
                Gdx.app.error(TAG, "Invalid call");
                return;
            }
            bannerAdHandler.hide();
        }

    }

    private class ShowBannerRequest implements Runnable {

        @Override
        public void run() {
            if(bannerAdHandler == null) {
                Gdx.app.error(TAG, "Invalid call");
                return;
            }
            bannerAdHandler.show();
        }

    }
}
