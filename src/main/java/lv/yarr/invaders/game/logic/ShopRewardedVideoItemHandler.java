/*
 * Runs the shop item that pays coins for watching a rewarded video, and blocks it for a 15-minute
 * cooldown after each watch. The watch time is saved in preferences, so the cooldown carries over
 * between sessions. init and onReturnToGame turn the elapsed time into a countdown on
 * disableTimer, which only advances through update. Ad load and close events from the global event
 * manager, and ship changes from the game context, keep hasAd and the reward current. Each change
 * dispatches a state-changed event for the UI. When the cooldown ends, an availability event goes
 * out at once if an ad is loaded, and otherwise on the next load.
 */
package lv.yarr.invaders.game.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import com.soldatix.common.Timer;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.ads.RewardedAdLaunchSource;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.common.PreferencesHelper;
import lv.yarr.invaders.game.data.IncomeCalculator;
import lv.yarr.invaders.game.events.AdRewardedCloseEvent;
import lv.yarr.invaders.game.events.AdRewardedLoadedEvent;
import lv.yarr.invaders.game.events.RewardEvent;
import lv.yarr.invaders.game.events.ShopRewardedVideoAvailableEvent;
import lv.yarr.invaders.game.events.ShopRewardedVideoItemStateChangedEvent;
import lv.yarr.invaders.game.external.ads.RewardedVideoResultListener;
import lv.yarr.invaders.game.model.events.ShipModelChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;

public class ShopRewardedVideoItemHandler implements Timer.Listener, EventHandler, RewardedVideoResultListener {
    private static final String KEY_LAST_WATCH_TIME = "time";
    private static final String PREFS_NAME = "shop_rewarded_ad";
    /**
     * Cooldown of 900 seconds, compared against elapsed seconds derived from millisecond
     * timestamps.
     */
    private static final float AD_OFFSET_DURATION = 60f * 15; //15 minutes

    private static final String TAG = ShopRewardedVideoItemHandler.class.getSimpleName();

    private final Timer disableTimer = new Timer();
    private final PreferencesHelper prefs = new PreferencesHelper(PREFS_NAME);

    private GameContext ctx;

    /**
     * True while the cooldown countdown is running; the shop UI reads it through
     * isDisabledByTimer.
     */
    private boolean disabledByTimer;
    private boolean hasAd;
    /**
     * Set when the cooldown ended with no ad loaded, so the next AdRewardedLoadedEvent sends the
     * availability event instead.
     */
    private boolean notifyOnLoad;

    private double reward;

    /**
     * Reward captured when the ad is launched; rewardReceived pays this value, so a reward
     * recalculated while the ad plays does not change the payout.
     */
    private double coinsToReward;

    /**
     * Must run before the other methods, because refreshReward, notifyAvailable and rewardReceived
     * all read ctx.
     */
    public void init(GameContext ctx) {
        this.ctx = ctx;

        this.hasAd = isAdLoaded();
        refreshReward();

        long lastWatchTime = getLastWatchTime();
        long currTime = TimeUtils.millis();
        float diffSeconds = (currTime - lastWatchTime) / 1000f;
        // The lower bound skips a non-positive elapsed time, such as a clock set backwards. With
        // no saved time the default 0 makes the elapsed time huge, so the item starts enabled.
        // Example: a watch 300 s ago gives a 600 s countdown.
        if (diffSeconds > 0f && diffSeconds < AD_OFFSET_DURATION) {
            // Show disabled and start counter
            startDisableTimer(AD_OFFSET_DURATION - diffSeconds);
        }

        ctx.getEvents().addHandler(this, ShipModelChangedEvent.class);
        InvadersGame.inst().getEventManager().addHandler(this,
                AdRewardedLoadedEvent.class,
                AdRewardedCloseEvent.class);
    }

    /**
     * Recomputes the cooldown from the saved wall-clock time, so time that passed outside update
     * calls still counts. Restarting with the remainder replaces whatever the timer had left.
     */
    public void onReturnToGame() {
        long lastWatchTime = getLastWatchTime();
        long currTime = TimeUtils.millis();
        float diffSeconds = (currTime - lastWatchTime) / 1000f;

        // Once the full cooldown has elapsed, a countdown that is still running is cut short. If
        // the timer already fired, disabledByTimer is false and nothing happens.
        if (diffSeconds >= AD_OFFSET_DURATION) {
            // Enable if disabled. Also hide disabled timer.
            if (disabledByTimer) {
                resetDisabledTimer();
            }
        } else if (diffSeconds > 0f) {
            // Show disabled and start counter
            startDisableTimer(AD_OFFSET_DURATION - diffSeconds);
        }
    }

    private void refreshReward() {
        // The reward is the model's income over Constants.HOURS_OF_PLAY_FOR_REWARDED_AD hours,
        // recalculated whenever the ship model changes.
        reward = IncomeCalculator.getHourIncomeUnlimited(ctx.getModel(), Constants.HOURS_OF_PLAY_FOR_REWARDED_AD);
    }

    private boolean isAdLoaded() {
        return InvadersGame.inst().getActionResolver().getAdsService().isRewardedLoaded();
    }

    //================================================
    // Timer logic
    //================================================

    private void startDisableTimer(float duration) {
        // Restarting replaces any countdown in progress. The flag is set before onChange so
        // listeners see the disabled state.
        disableTimer.start(duration, this);
        disabledByTimer = true;
        onChange();
    }

    private void resetDisabledTimer() {
        // Does nothing unless a countdown is active, so a late call cannot send the availability
        // event a second time after onTimeUp already did.
        if (disableTimer.isRunning()) {
            disableTimer.reset();
            disabledByTimer = false;
            onChange();
            onDisableTimerVanished();
        }
    }

    private void onDisableTimerVanished() {
        // Shared end-of-cooldown step for both natural expiry in onTimeUp and an early reset.
        if (hasAd) {
            // Enable immediately
            notifyAvailable();
        } else {
            // Wait until ad becomes available
            notifyOnLoad = true;
        }
    }

    //================================================
    // Listener and EventHandler logic
    //================================================

    @Override
    public void onTimeUp() {
        disabledByTimer = false;
        onChange();
        onDisableTimerVanished();
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ShipModelChangedEvent) {
            refreshReward();
            onChange();
        } else if (event instanceof AdRewardedLoadedEvent) {
            hasAd = true;
            onChange();
            // Rewarded ad has been loaded
            if (notifyOnLoad) {
                notifyAvailable();
            }
        } else if (event instanceof AdRewardedCloseEvent) {
            // Re-runs the cooldown check from the saved time, then asks the ads service again
            // whether a rewarded ad is loaded.
            onReturnToGame();
            hasAd = isAdLoaded();
            onChange();
        }
    }

    private void notifyAvailable() {
        notifyOnLoad = false;
        // Goes to the game context's event manager, while onChange uses the global one.
        ShopRewardedVideoAvailableEvent.dispatch(ctx.getEvents());
    }

    //================================================
    // Game logic
    //================================================

    public void watchRewardedAd() {
        // Asks the ads service directly rather than trusting the cached hasAd.
        if (!isAdLoaded()) {
            Gdx.app.error(TAG, "Rewarded ad is not loaded yet");
            return;
        }

        coinsToReward = reward;
        InvadersGame.inst().getActionResolver().getAdsService().showRewardedVideo(this);
        Analytics.logRewardedAdLaunch(RewardedAdLaunchSource.SHOP_COINS);

        // The cooldown starts when the ad is launched, not when the reward arrives. Closing the ad
        // early therefore still disables the item for the full 900 s.
        saveLastWatchTime();
        startDisableTimer(AD_OFFSET_DURATION);
    }

    public void update(float delta) {
        // The only place the countdown advances, and where onTimeUp is triggered from.
        disableTimer.update(delta);
    }

    //================================================
    // Data management logic
    //================================================

    private void saveLastWatchTime() {
        prefs.putLong(KEY_LAST_WATCH_TIME, TimeUtils.millis());
    }

    private long getLastWatchTime() {
        // Returns 0 when nothing was saved, meaning the ad was never watched.
        return prefs.getLong(KEY_LAST_WATCH_TIME, 0L);
    }

    //================================================
    // Getters / setters
    //================================================

    public double getReward() {
        return reward;
    }

    public boolean isDisabledByTimer() {
        return disabledByTimer;
    }

    public float getDisableTimeLeft() {
        return disableTimer.getTimeLeft();
    }

    public boolean hasAd() {
        return hasAd;
    }

    private void onChange() {
        ShopRewardedVideoItemStateChangedEvent.dispatch(InvadersGame.inst().getEventManager());
    }

    //================================================
    // Ads event listener implementation
    //================================================

    @Override
    public void rewardVideoClosed() {

    }

    @Override
    public void rewardReceived() {
        RewardEvent.moneyReward(InvadersGame.inst().getEventManager(),
                coinsToReward,
                ctx);
    }
}
