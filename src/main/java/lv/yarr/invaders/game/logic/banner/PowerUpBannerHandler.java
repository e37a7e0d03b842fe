/*
 * Decides when to offer a temporary power-up banner, which power-up it grants, and whether
 * claiming it needs a rewarded video. showBannerTimer fires one reusable ShowBannerCallback whose
 * fields hold the single pending schedule. hideBannerTimer expires the visible banner, and both
 * timers advance only through update. An ad-backed common banner recurs every 300 s, while boss
 * levels, power-up deactivation and a tutorial event create special banners. tryShowBanner,
 * hideBanner and activateBanner keep at most one banner active and send show and hide events to
 * the UI.
 */
package lv.yarr.invaders.game.logic.banner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.Timer;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;
import com.soldatix.common.eventmanager.EventParams;

import java.util.Iterator;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.ads.RewardedAdLaunchSource;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.events.HidePowerUpBannerEvent;
import lv.yarr.invaders.game.events.ShowPowerUpBannerEvent;
import lv.yarr.invaders.game.external.ads.RewardedVideoResultListener;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.model.events.LevelChangedEvent;
import lv.yarr.invaders.game.model.events.PowerUpModelChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.CreateTutorialPowerUpBannerEvent;

public class PowerUpBannerHandler implements RewardedVideoResultListener, EventHandler {
    /**
     * 300 s between common banners; this delay is restarted after every show attempt.
     */
    private static final float BANNER_TIME_OFFSET = 60 * 5;
    /**
     * Retry delay in seconds when a banner needs an ad that is not loaded yet.
     */
    private static final float AD_NOT_LOADED_BANNER_TIME_OFFSET = 15;
    private static final float POWER_UP_DURATION_MULTIPLIER = 2.0f;
    private static final float BANNER_DURATION = 30f;

    private static final String TAG = PowerUpBannerHandler.class.getSimpleName();

    /**
     * Context strings sent to analytics when a banner is activated.
     */
    private static final String CONTEXT_BOSS_LEVEL = "boss_level";
    private static final String CONTEXT_TUTORIAL = "tutorial";
    private static final String CONTEXT_POWER_UP_DEACTIVATION = "power_up_deactivation";
    private static final String CONTEXT_COMMON = "common";

    private final ShowBannerCallback showBannerCallback = new ShowBannerCallback();
    private final HideBannerCallback hideBannerCallback = new HideBannerCallback();
    private final Timer showBannerTimer = new Timer();
    private final Timer hideBannerTimer = new Timer();

    private GameContext ctx;

    /**
     * The visible banner, or null; tryShowBanner will not create a second one while it is set.
     */
    private PowerUpBannerModel  activeBanner;
    private String              bannerContext;
    /**
     * Copies of the activated banner's type and multiplier. They are kept because hideBanner
     * clears activeBanner before an ad's rewardReceived callback can arrive.
     */
    private PowerUpType  rewardPowerUpType;
    private float               rewardPowerUpDurationMul;

    /**
     * Scratch list reused by the resolvePowerUpTypeForBanner overloads; each call overwrites its
     * contents.
     */
    private final Array<PowerUpType> tmpArray = new Array<>();

    public PowerUpBannerHandler() {
        // Schedules the first common banner before any context exists; it can only fire once
        // update is called.
        showBannerAfter(BANNER_TIME_OFFSET);
    }

    /**
     * Also calls onNewLevel right away, so starting on a boss level schedules its banner without
     * waiting for a level change.
     */
    public void onGameShow(GameContext ctx) {
        this.ctx = ctx;

        ctx.getEvents().addHandler(this,
                LevelChangedEvent.class,
                PowerUpModelChangedEvent.class,
                CreateTutorialPowerUpBannerEvent.class);

        // Force trigger new level logic
        onNewLevel();
    }

    //================================================
    // Event handler logic
    //================================================

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof LevelChangedEvent) {
            onNewLevel();
        } else if (event instanceof PowerUpModelChangedEvent) {
            onPowerUpModelChange((PowerUpModelChangedEvent) event);
        } else if (event instanceof CreateTutorialPowerUpBannerEvent) {
            createTutorialPowerUpBanner((CreateTutorialPowerUpBannerEvent) event);
        }
    }

    private void createTutorialPowerUpBanner(CreateTutorialPowerUpBannerEvent event) {
        // Any active banner is hidden first, because tryShowBanner only reschedules while a banner
        // is shown.
        if (activeBanner != null) hideBanner();
        // Tutorial banner: 30 s, 0.2x duration, no retry. activatedByAd is false, so it grants the
        // power-up without a video.
        tryShowBanner(CONTEXT_TUTORIAL, PowerUpType.SELF_SPEED_UP, BANNER_DURATION, 0.2f, false, false);
    }

    private void onPowerUpModelChange(PowerUpModelChangedEvent event) {
        // Remind about the power-up after its deactivation
        if (event.getType() == PowerUpModelChangedEvent.Type.DEACTIVATED) {
            // Offers the deactivated type again for 7 s at double duration, ad-backed. If no ad is
            // loaded the banner is dropped, because retry is off.
            tryShowBanner(CONTEXT_POWER_UP_DEACTIVATION,
                    event.getModel().getType(),
                    7f,
                    POWER_UP_DURATION_MULTIPLIER,
                    false,
                    true);
        }
    }

    private void onNewLevel() {
        GameModel model = ctx.getModel();

        // If current level is a boss level
        int currentLevel = model.getLevel();
        // Matching either boss level schedules a banner after 5 s offering only an inactive
        // speed-up or shield type, if one is inactive. This overwrites the pending common schedule
        // on the shared timer.
        if (currentLevel == model.getNextBossLevel() || currentLevel == model.getNextDailyBossLevel()) {
            float delay = 5f;
            PowerUpType type = resolvePowerUpTypeForBanner(PowerUpType.SELF_SPEED_UP, PowerUpType.SHIELDS);
            // The scheduled banner lasts 10 s, grants the normal 1x duration and is not retried
            // when no ad is loaded.
            if (type != null) showBannerAfter(CONTEXT_BOSS_LEVEL, delay, 10, 1, false, type);
        }
    }

    public void activateBanner() {
        // Activation needs a visible banner and, for ad-backed banners, a loaded ad. Otherwise it
        // logs and returns without hiding anything.
        if (activeBanner == null) {
            Gdx.app.error(TAG, "Invalid activate call. Active banner is null.");
            return;
        }

        if (activeBanner.isActivatedByAd() && !isRewardedAdLoaded()) {
            Gdx.app.error(TAG, "Invalid activate call. Rewarded is not loaded.");
            return; //Invalid case. Rewarded ad is not loaded.
        }

        rewardPowerUpType = activeBanner.getPowerUpType();
        rewardPowerUpDurationMul = activeBanner.getDurationMultiplier();

        // The ad path grants the power-up later through rewardReceived; the non-ad path grants it
        // immediately here.
        if (activeBanner.isActivatedByAd()) {
            // Banner is activated by ad
            InvadersGame.inst().getActionResolver().getAdsService().showRewardedVideo(this);
        } else {
            // Banner is activated by itself (not ad)
            rewardReceived();
        }

        if (bannerContext == null) {
            Gdx.app.error(TAG, "Banner context is null");
            bannerContext = "";
        }
        // Logged on both paths before the banner is hidden; a null context is replaced by an empty
        // string.
        Analytics.logRewardedAdLaunch(RewardedAdLaunchSource.POWER_UP_BANNER,
                bannerContext);

        hideBanner();
    }

    public void update(float delta) {
        showBannerTimer.update(delta);
        hideBannerTimer.update(delta);
        // Copies the hide timer's remaining time and the current ad availability into ad-backed
        // banners for the UI. Other banners keep their initial timeLeft.
        if (activeBanner != null && activeBanner.isActivatedByAd()) {
            activeBanner.setTimeLeft(hideBannerTimer.getTimeLeft());
            activeBanner.setHasAdToActivate(isRewardedAdLoaded());
        }
    }

    @Override
    public void rewardVideoClosed() {

    }

    @Override
    public void rewardReceived() {
        // Uses the fields captured in activateBanner, because activeBanner is already null by the
        // time this runs.
        InvadersGame.inst().getGameLogic().activatePowerUp(rewardPowerUpType, rewardPowerUpDurationMul);
    }


    private void showBannerAfter(float delay) {
        // Common banner: 30 s, double duration, retried when no ad is loaded, with a type picked
        // at random when the timer fires.
        showBannerAfter(CONTEXT_COMMON, delay, BANNER_DURATION, POWER_UP_DURATION_MULTIPLIER, true);
    }

    private void showBannerAfter(String context, float delay, float bannerDuration, float powerUpDurationMultiplier, boolean retryIfAdNotLoaded) {
        showBannerAfter(context, delay, bannerDuration, powerUpDurationMultiplier, retryIfAdNotLoaded, null);
    }

    private void showBannerAfter(String context, float delay, float bannerDuration, float powerUpDurationMultiplier, boolean retryIfAdNotLoaded, PowerUpType forcedType) {
        // Re-initialising the single callback and restarting the shared timer discards any pending
        // schedule, so only the latest call takes effect.
        showBannerCallback.init(context, bannerDuration, powerUpDurationMultiplier, retryIfAdNotLoaded, forcedType);
        showBannerTimer.start(delay, showBannerCallback);
    }

    private void tryShowBanner(String context, PowerUpType type, float bannerDuration, float powerUpDurationMultiplier, boolean retryIfAdNotLoaded, boolean activatedByAd) {
        // Every outcome except the ad-not-loaded branch restarts the 300 s common schedule. That
        // includes the cases where a banner is already visible or no inactive type exists.
        if (type != null && activeBanner == null) {
            // Do not activate if ad is not loaded
            if (activatedByAd && !isRewardedAdLoaded()) {
                // The retry uses the overload without forcedType, so it picks a fresh type.
                // Example: a common banner due at 300 s with no ad loaded is retried every 15 s
                // until an ad is ready.
                if (retryIfAdNotLoaded) {
                    showBannerAfter(context, AD_NOT_LOADED_BANNER_TIME_OFFSET, bannerDuration, powerUpDurationMultiplier, retryIfAdNotLoaded);
                }
                return;
            }
            activeBanner = new PowerUpBannerModel(
                    type,
                    bannerDuration,
                    powerUpDurationMultiplier,
                    activatedByAd);
            // Unless activated first, the banner hides itself after its duration through
            // HideBannerCallback.
            hideBannerTimer.start(activeBanner.getTimeLeft(), hideBannerCallback);
            bannerContext = context;

            // The next common banner is counted from this show, 300 s later.
            showBannerAfter(BANNER_TIME_OFFSET);
            ShowPowerUpBannerEvent.dispatch(getEventManager(), activeBanner);
        } else {
            showBannerAfter(BANNER_TIME_OFFSET);
        }
    }

    private void hideBanner() {
        if (activeBanner == null) {
            Gdx.app.error(TAG, "Invalid hide call. Active banner is null.");
        } else {
            HidePowerUpBannerEvent.dispatch(getEventManager(), activeBanner);
            activeBanner = null;
            // Resetting stops the expiry callback from calling hideBanner again for a banner that
            // is already hidden.
            hideBannerTimer.reset();
        }
    }

    //================================================
    // Utils
    //================================================

    private boolean isRewardedAdLoaded() {
        return InvadersGame.inst().getActionResolver().getAdsService().isRewardedLoaded();
    }

    private EventManager getEventManager() {
        return InvadersGame.inst().getEventManager();
    }

    private PowerUpType resolvePowerUpTypeForBanner() {
        tmpArray.clear();
        tmpArray.addAll(PowerUpType.values());
        return resolvePowerUpTypeForBanner(tmpArray);
    }

    private PowerUpType resolvePowerUpTypeForBanner(PowerUpType... types) {
        tmpArray.clear();
        tmpArray.addAll(types);
        return resolvePowerUpTypeForBanner(tmpArray);
    }

    /**
     * Removes, in place, the types whose power-up is active in the game model, then picks a random
     * survivor, or null if all are active. Example: with SELF_SPEED_UP active and SHIELDS
     * inactive, the boss-level call returns SHIELDS.
     */
    private PowerUpType resolvePowerUpTypeForBanner(Array<PowerUpType> variants) {
        // Filter variants. Leave only power-up types, which are inactive.
        Iterator<PowerUpType> iterator = variants.iterator();
        GameModel gameModel = InvadersGame.inst().getGameModel();
        while (iterator.hasNext()) {
            PowerUpType type = iterator.next();
            if (gameModel.getPowerUp(type).isActive()) {
                iterator.remove();
            }
        }

        return variants.size > 0 ? variants.random() : null;
    }

    //================================================
    // Callbacks
    //================================================
    private class ShowBannerCallback implements Timer.Listener {
        /**
         * Parameters for the pending show. Each init overwrites them, so only one schedule exists
         * at a time.
         */
        private PowerUpType forcedType;
        private String context;
        private float bannerDuration;
        private float powerUpDurationMultiplier;
        private boolean retryIfAdNotLoaded;

        public void init(String context, float bannerDuration, float powerUpDurationMultiplier, boolean retryIfAdNotLoaded) {
            init(context, bannerDuration, powerUpDurationMultiplier, retryIfAdNotLoaded, null);
        }

        public void init(String context, float bannerDuration, float powerUpDurationMultiplier, boolean retryIfAdNotLoaded, PowerUpType forcedType) {
            this.context = context;
            this.forcedType = forcedType;
            this.bannerDuration = bannerDuration;
            this.powerUpDurationMultiplier = powerUpDurationMultiplier;
            this.retryIfAdNotLoaded = retryIfAdNotLoaded;
        }

        @Override
        public void onTimeUp() {
            // Without a forced type, a random inactive type among all PowerUpType values is
            // chosen. A null result makes tryShowBanner just reschedule. Timer-driven banners are
            // always ad-backed.
            PowerUpType type = forcedType == null ? resolvePowerUpTypeForBanner() : forcedType;
            tryShowBanner(context, type, bannerDuration, powerUpDurationMultiplier, retryIfAdNotLoaded, true);
        }
    }

    private class HideBannerCallback implements Timer.Listener {
        @Override
        public void onTimeUp() {
            hideBanner();
        }
    }
}
