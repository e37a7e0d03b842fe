/*
 * Wraps one MoPub interstitial and tracks whether an ad is ready. init starts the first load, and
 * loads and shows are posted to the UI thread. A failed load schedules a retry through the libGDX
 * Timer. A dismissed ad triggers the next load, so the handler keeps one ad ready in a cycle.
 */
package lv.yarr.invaders.ads;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import lv.yarr.invaders.game.ads.AdAction;
import lv.yarr.invaders.game.ads.AdType;
import lv.yarr.invaders.game.analytics.Analytics;

public class AndroidInterstitialAdHandler implements MoPubInterstitial.InterstitialAdListener {

    private static final String TAG = AndroidInterstitialAdHandler.class.getSimpleName();
    /**
     * Delay in seconds, as Timer.schedule expects.
     */
    private static final float ON_FAIL_LOAD_DELAY = 10;

    private final Activity ctx;
    private final MoPubInterstitial interstitial;
    private LoadTask loadTask;
    private final ShowRequest showRequest = new ShowRequest();
    private final LoadRequest loadRequest = new LoadRequest();

    /**
     * Set by the loaded callback and cleared by the shown callback. Failure and dismissal leave it
     * unchanged, and show() does not consult it.
     */
    private boolean loaded;

    public AndroidInterstitialAdHandler(Activity activity) {
        ctx = activity;
        interstitial = new MoPubInterstitial(ctx, "YOUR_MOPUB_AD_UNIT_ID");
        interstitial.setInterstitialAdListener(this);
    }

    public void init() {
        load();
    }

    private void load() {
        ctx.runOnUiThread(loadRequest);
        // A request event is logged on every load, including timer retries.
        Analytics.logAdEvent(AdType.INTERSTITIAL, AdAction.REQUEST);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        ctx.runOnUiThread(showRequest);
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Gdx.app.debug(TAG, "Loaded");
        loaded = true;
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Gdx.app.debug(TAG, "Failed: " + errorCode);
        // One LoadTask is created lazily and reused. The isScheduled check keeps at most one retry
        // pending. For example, failures at 0 s and 4 s still give a single load at 10 s.
        if (loadTask == null) {
            loadTask = new LoadTask();
        }
        if (!loadTask.isScheduled()) {
            Timer.schedule(loadTask, ON_FAIL_LOAD_DELAY);
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Gdx.app.debug(TAG, "Shown");
        // Cleared as soon as the ad appears. isLoaded then stays false until the load started
        // after dismissal succeeds.
        loaded = false;
        Analytics.logAdEvent(AdType.INTERSTITIAL, AdAction.VIEW);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Gdx.app.debug(TAG, "Clicked");
        Analytics.logAdEvent(AdType.INTERSTITIAL, AdAction.CLICK);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Gdx.app.debug(TAG, "Dismissed");
        // Starts loading the next ad once the current one is closed.
        load();
    }

    public void onDestroy() {
        interstitial.destroy();
    }

    private class ShowRequest implements Runnable {

        @Override
        public void run() {
            interstitial.show();
        }

    }

    private class LoadRequest implements Runnable {

        @Override
        public void run() {
            interstitial.load();
        }

    }

    private class LoadTask extends Timer.Task {

        @Override
        public void run() {
            load();
        }

    }

}
