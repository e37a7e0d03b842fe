package lv.yarr.invaders.game.external.ads;

/**
 * Callbacks for a single rewarded video shown through AdsService.
 */
public interface RewardedVideoResultListener {

    /**
     * Called, when the ad is being closed on users behalf
     */
    void rewardVideoClosed();

    /**
     * Called, when the ad is being completed on users behalf
     */
    void rewardReceived();

}
