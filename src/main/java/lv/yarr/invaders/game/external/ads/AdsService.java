package lv.yarr.invaders.game.external.ads;

public interface AdsService {

    /** Initialization method. */
    void init(boolean noAdsPurchased);

    /** Will be called when gdpr consent choice is changed. */
    void onGdprSettingChanged(boolean allowTargetAds);

    void showBanner();

    void hideBanner();

    void showInterstitial();

    /**
     * Check before showInterstitial so nothing is shown when no ad is ready.
     */
    boolean isInterstitialLoaded();

    void cacheRewardedVideo();

    /**
     * The listener receives rewardReceived when the ad completes and rewardVideoClosed when it is
     * closed.
     */
    void showRewardedVideo(RewardedVideoResultListener listener);

    boolean isRewardedLoaded();

}
