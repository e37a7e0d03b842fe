/*
 * Handles rewarded videos across a RewardedVideoPool of two ad unit ids, always loading and
 * showing the pool's active id. show() stores one RewardedVideoResultListener. MoPub callbacks
 * then turn into rewardReceived and rewardVideoClosed calls on it, along with game events and
 * analytics. The listener is cleared only when the video closes or fails to play. A new load
 * starts as soon as a video starts playing, and failed loads are retried after a delay on the
 * libGDX Timer.
 */
package lv.yarr.invaders.ads;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

import lv.yarr.invaders.game.ads.AdAction;
import lv.yarr.invaders.game.ads.AdType;
import lv.yarr.invaders.game.ads.RewardedVideoPool;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.events.AdRewardedCloseEvent;
import lv.yarr.invaders.game.events.AdRewardedLoadedEvent;
import lv.yarr.invaders.game.events.AdRewardedShowEvent;
import lv.yarr.invaders.game.external.ads.RewardedVideoResultListener;

public class AndroidRewardedAdHandler implements MoPubRewardedVideoListener {

    private static final String TAG = AndroidRewardedAdHandler.class.getSimpleName();
    /**
     * Seconds before a retry after a failed load.
     */
    private static final float ON_FAIL_LOAD_DELAY = 10;

    private final Activity activity;
    private LoadTask loadTask;
    private final ShowRequest showRequest = new ShowRequest();
    private final LoadRequest loadRequest = new LoadRequest();
    /**
     * Holds at most one listener waiting for a result. It is set in show() and cleared only in
     * onClose().
     */
    private RewardedVideoResultListener listener;

    private final RewardedVideoPool videoPool;

    public AndroidRewardedAdHandler(Activity activity) {
        this.activity = activity;

        videoPool = new RewardedVideoPool()
                .addVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID_1")
                .addVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID_2")
                .init();

        // Registered once here. Every callback below receives the ad unit id, and load success
        // passes that id to the pool.
        MoPubRewardedVideos.setRewardedVideoListener(this);
    }

    public void load() {
        activity.runOnUiThread(loadRequest);
        Analytics.logAdEvent(AdType.REWARDED, AdAction.REQUEST);
    }

    public boolean isLoaded() {
        return videoPool.isActiveVideoLoaded();
    }

    public void show(RewardedVideoResultListener listener) {
        // A listener still waiting from an earlier show is closed first, so it is not left without
        // a result before being replaced.
        if(this.listener != null) {
            Gdx.app.error(TAG, "listener already exists");
            this.listener.rewardVideoClosed();
        }

        this.listener = listener;

        // With nothing loaded, the new listener is closed at once through onClose and gets no
        // reward.
        if(!isLoaded()) {
            Gdx.app.error(TAG, "Trying to show not loaded ad");
            onClose();
            return;
        }

        activity.runOnUiThread(showRequest);
    }

    private void onClose() {
        if(checkListener()) {
            listener.rewardVideoClosed();
            listener = null;
        }
    }

    private void onReward() {
        // The listener is not cleared here, so it still receives rewardVideoClosed when the video
        // closes.
        if(checkListener()) {
            listener.rewardReceived();
        }
    }

    private boolean checkListener() {
        if(listener == null) {
            Gdx.app.error(TAG, "Listener is null");
            return false;
        }

        return true;
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        Gdx.app.debug(TAG, "Loaded");
        // The pool records which ad unit finished loading, and isLoaded reads this through
        // isActiveVideoLoaded.
        videoPool.setActiveVideoLoaded(adUnitId);
        AdRewardedLoadedEvent.dispatch();
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Gdx.app.debug(TAG, "Failed to load: " + errorCode);
        // Same single-pending-retry rule as the interstitial handler. Repeated failures within 10
        // s give only one retry.
        if(loadTask == null) {
            loadTask = new LoadTask();
        }
        if(!loadTask.isScheduled()) {
            Timer.schedule(loadTask, ON_FAIL_LOAD_DELAY);
        }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        Gdx.app.debug(TAG, "Started");
        // The pool is told the video started before load() runs, so the next load requests
        // whichever id the pool then reports as active.
        videoPool.onActiveVideoStarted();
        // Preloads the next video while the current one plays.
        load();
        AdRewardedShowEvent.dispatch();
        Analytics.logAdEvent(AdType.REWARDED, AdAction.VIEW);
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Gdx.app.debug(TAG, "Playback error: " + errorCode);
        // The failed video is spent: another is loaded and the waiting listener is closed.
        videoPool.resetActiveVideoLoaded();
        load();
        onClose();
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        Gdx.app.debug(TAG, "Clicked");
        Analytics.logAdEvent(AdType.REWARDED, AdAction.CLICK);
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        Gdx.app.debug(TAG, "Closed");
        // The close event is dispatched before the listener is notified and cleared.
        AdRewardedCloseEvent.dispatch();
        onClose();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        Gdx.app.debug(TAG, "Completed");
        // If completion arrives before close, the listener gets rewardReceived and then
        // rewardVideoClosed.
        onReward();
    }

    private class ShowRequest implements Runnable {

        @Override
        public void run() {
            // The active id is read when this runs on the UI thread, not when show() was called.
            MoPubRewardedVideos.showRewardedVideo(videoPool.getActiveVideoId());
        }

    }

    private class LoadRequest implements Runnable {

        @Override
        public void run() {
            MoPubRewardedVideos.loadRewardedVideo(videoPool.getActiveVideoId());
        }

    }

    private class LoadTask extends Timer.Task {

        @Override
        public void run() {
            load();
        }

    }

}
