/*
 * Runs the libGDX lifecycle for the game: create() builds overlays, audio, analytics, the saved
 * game model and its logic, purchases, ads and a list of app systems, then shows either a splash
 * screen or the game screen. Each frame, render() clamps the frame time and hands it to the
 * current screen, then the overlays, then every system in list order. pause(), resume() and
 * dispose() forward to the overlays and systems the same way. create() stores the instance so
 * other code can reach the shared model, logic, events and services through inst(), and dispose()
 * followed by create() rebuilds the game in place.
 */
package lv.yarr.invaders.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.PauseManager;
import com.soldatix.common.PrioritizedInputMultiplexer;
import com.soldatix.common.eventmanager.EventManager;
import com.soldatix.common.eventmanager.RegularEventManager;

import lv.yarr.invaders.game.analytics.AnalyticsWrapper;
import lv.yarr.invaders.game.controllers.DummyGameAudioController;
import lv.yarr.invaders.game.controllers.GameAudioController;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.events.ShowBossRallyPopupEvent;
import lv.yarr.invaders.game.external.ads.AdsService;
import lv.yarr.invaders.game.external.cloud.CloudServices;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;
import lv.yarr.invaders.game.gdpr.GdprManager;
import lv.yarr.invaders.game.logic.GameLogic;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.GameModelStorage;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.model.events.PowerUpModelChangedEvent;
import lv.yarr.invaders.game.overlay.InvadersOverlayManager;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlayParams;
import lv.yarr.invaders.game.presets.YarrGame;
import lv.yarr.invaders.game.purchases.DebugPurchaseManager;
import lv.yarr.invaders.game.purchases.PurchaseController;
import lv.yarr.invaders.game.purchases.PurchasesHandler;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.screens.game.events.HideLeaderboardBannerEvent;
import lv.yarr.invaders.game.screens.game.events.NewShipAvailableForPurchaseEvent;
import lv.yarr.invaders.game.screens.game.events.ShowLeaderboardBannerEvent;
import lv.yarr.invaders.game.screens.splash.SplashScreen;
import lv.yarr.invaders.game.systems.AdsManagerSystem;
import lv.yarr.invaders.game.systems.AppSystem;
import lv.yarr.invaders.game.systems.EarnedMoneyConsumptionSystem;
import lv.yarr.invaders.game.systems.FirstShotsTrackSystem;
import lv.yarr.invaders.game.systems.NotificationSystem;
import lv.yarr.invaders.game.systems.RetentionTrackSystem;
import lv.yarr.invaders.game.systems.SettingsChangeTrackSystem;
import lv.yarr.invaders.game.systems.TimePlayedTrackSystem;

public class InvadersGame extends YarrGame {
    private static final String TAG = InvadersGame.class.getSimpleName();

    /**
     * Upper bound on the frame time passed to updates; a 0.1 s stall is cut to about 0.033 s, so
     * one slow frame cannot advance the game by a large step.
     */
    private static final float MAX_DELTA = 1f / 30f;

    /**
     * Set in create(), not the constructor, so inst() fails until the lifecycle has started.
     */
    private static InvadersGame instance;

    /**
     * App systems, updated each frame and told of pause and resume in insertion order; filled by
     * initSystems and emptied by dispose.
     */
    private final Array<AppSystem> systems = new Array<>();

    private final AppParams params;
    private final ActionResolver actionResolver;
    private final EventManager eventManager;
    private GdprManager gdprManager;
    private PurchaseController purchaseController;
    private TimePlayedTrackSystem timePlayedTrackSystem;

    private InvadersOverlayManager overlayManager;
    /**
     * Installed as the Gdx input processor in create(); overlays are registered on it with
     * priority 1000 and the debug keys with Integer.MIN_VALUE + 1.
     */
    public final PrioritizedInputMultiplexer inputMultiplexer;
    private GameAudioController audioController;
    private final PauseManager pauseManager;
    private AnalyticsWrapper analyticsWrapper;

    private GameModelStorage gameModelStorage;
    private GameModel gameModel;
    private GameLogic gameLogic;

    private GameScreen gameScreen;

    /**
     * Only stores the platform services and builds the event manager, input multiplexer and pause
     * manager; the rest of the game is built in create().
     */
    public InvadersGame(ActionResolver actionResolver, AppParams params) {
        this.actionResolver = actionResolver;
        this.params = params;
        this.eventManager = new RegularEventManager();

        this.inputMultiplexer = new PrioritizedInputMultiplexer();
        this.pauseManager = new PauseManager();
    }

    /**
     * Returns the object registered by create(), and throws IllegalStateException if create() has
     * not run yet.
     */
    public static InvadersGame inst() {
        if (instance == null) {
            throw new IllegalStateException("InvadersGame is not initialized yet.");
        }
        return instance;
    }

    @Override
    public void create () {
        super.create();
        instance = this;

        overlayManager = new InvadersOverlayManager();

        inputMultiplexer.addProcessor(overlayManager.getInput(), 1000);
        inputMultiplexer.addProcessor(new DebugInputProcessor(), Integer.MIN_VALUE + 1);

        audioController = new GameAudioController(settings, Constants.SOUND_PLAY_INTERVAL_MILLIS, Constants.INCREASED_SOUND_PLAY_INTERVAL_MILLIS);

        this.analyticsWrapper = new AnalyticsWrapper(actionResolver);

        boolean noAdsPurchased = settings.isNoAdsPurchased();
        // With no-ads bought the game screen reserves no banner space; otherwise it reserves
        // BANNER_AD_HEIGHT, cast to int.
        int bannerAdHeight = (int) (noAdsPurchased ? 0 : Constants.BANNER_AD_HEIGHT);

        gameModelStorage = new GameModelStorage();
        // The model is loaded before the logic and the game screen are built, since both are given
        // it.
        gameModel = gameModelStorage.load();

        gameLogic = new GameLogic(gameModel, gameModelStorage);

        gdprManager = new GdprManager();

        // From here on libGDX sends every input event to the multiplexer.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // In debug mode purchases go through DebugPurchaseManager; otherwise null is passed to the
        // controller.
        purchaseController = new PurchaseController(params.isDebug() ? new DebugPurchaseManager() : null);
        // A single handler receives both completed and restored purchases.
        PurchasesHandler handler = new PurchasesHandler();
        purchaseController.setSuccessfulPurchaseListener(handler);
        purchaseController.setSuccessfulRestoreListener(handler);

        // Built now even when a splash is shown, because initSystems passes it to
        // FirstShotsTrackSystem and the splash callback switches to it.
        gameScreen = new GameScreen(this, gameModel, bannerAdHeight);

        actionResolver.getCloudServices().login();

        // The ad service learns whether no-ads was bought, then starts caching a rewarded video.
        initAds(noAdsPurchased);
        initSystems();

        gdprManager.init();

        // With a splash, the game screen is shown only once the splash reports that its animation
        // has finished.
        if (params.isShowSplash()) {
            setScreen(new SplashScreen(new SplashScreen.CompletionListener() {
                @Override
                public void onSplashAnimationFinished() {
                    setScreen(gameScreen);
                }
            }));
        } else {
            setScreen(gameScreen);
        }
    }

    /**
     * The order here is the order systems update each frame and get pause and resume calls; it
     * must run after gameScreen exists, and timePlayedTrackSystem is kept aside for its getter.
     */
    private void initSystems() {
        systems.add(new EarnedMoneyConsumptionSystem());
        systems.add(new AdsManagerSystem());
        systems.add(timePlayedTrackSystem = new TimePlayedTrackSystem());
        systems.add(new RetentionTrackSystem());
        systems.add(new NotificationSystem());
        systems.add(new FirstShotsTrackSystem(gameScreen));
        systems.add(new SettingsChangeTrackSystem());
    }

    private void initAds(boolean noAdsPurchased) {
        AdsService ads = actionResolver.getAdsService();
        ads.init(noAdsPurchased);
        ads.cacheRewardedVideo();
    }

    /**
     * Resumes the base game, then the overlays, then each system in list order.
     */
    @Override
    public void resume() {
        super.resume();
        overlayManager.resume();

        for (AppSystem system : systems) {
            system.onResume();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        overlayManager.resize(width, height);
    }

    /**
     * Replaces the base render with a clamped delta: a 0.05 s frame is passed on as 1/30 s, while
     * a 0.016 s frame passes unchanged.
     */
    @Override
    public void render () {
		float delta = Gdx.graphics.getDeltaTime();
        if (delta > MAX_DELTA) {
            delta = MAX_DELTA;
        }

        // Logic update
		if (screen != null) screen.render(delta);
        overlayManager.render(delta);

        for (int i = 0; i < systems.size; i++) {
            systems.get(i).update(delta);
        }
	}

    /**
     * Pauses the base game, then the overlays, then each system in list order.
     */
    @Override
    public void pause() {
        super.pause();
        overlayManager.pause();

        for (AppSystem system : systems) {
            system.onPause();
        }
    }

    /**
     * Records the cloud login in settings and submits the current level to the LEVEL leaderboard.
     */
    public void onCloudServicesLoggedIn() {
        settings.setLoggedInCloudServices();
        getCloudServices().submitLeaderboardScore(LeaderboardType.LEVEL, gameModel.getLevel());
    }

    public ActionResolver getActionResolver() {
        return actionResolver;
    }

    public PurchaseController getPurchaseController() {
        return purchaseController;
    }

    public AnalyticsWrapper getAnalyticsWrapper() {
        return analyticsWrapper;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public GameLogic getGameLogic() {
        return gameLogic;
    }

    public GameModel getGameModel() {
        return gameModel;
    }

    public InvadersOverlayManager getOverlays() {
        return overlayManager;
    }

    public TimePlayedTrackSystem getTimePlayedTrackSystem() {
        return timePlayedTrackSystem;
    }

    public PauseManager getPauseManager() {
        return pauseManager;
    }

    /**
     * Before create() or after dispose() the field is null; then an error is logged and a fresh
     * DummyGameAudioController is returned on every call.
     */
    public GameAudioController getAudioController() {
        if (audioController == null) {
            Gdx.app.error(TAG, "Audio controller is null. Invalid state.");
            return new DummyGameAudioController();
        }
        return audioController;
    }

    public CloudServices getCloudServices() {
        return actionResolver.getCloudServices();
    }

    /**
     * Tears down the base game, pause holds, input routing, game screen, overlays, systems and
     * audio controller; nulling the screen and overlays lets a second dispose skip them.
     */
    @Override
	public void dispose () {
        super.dispose();
        pauseManager.releaseAll();
        inputMultiplexer.clear();
        // Detaches the cleared multiplexer from libGDX; create() installs it again.
        Gdx.input.setInputProcessor(null);

        if (gameScreen != null) {
            gameScreen.dispose();
            gameScreen = null;
        }
        if (overlayManager != null) {
            overlayManager.dispose();
            overlayManager = null;
        }
        // The systems are disposed and removed from the list, so that create() builds a single set.
        for (int i = 0; i < systems.size; i++) {
            systems.get(i).dispose();
        }
        systems.clear();
        audioController = null;
	}

    @Override
    protected String getAppName() {
        return "idle-invaders";
    }

    /**
     * Rebuilds the whole game in place for the F8 debug key; inst() still returns this object,
     * since create() stores this again.
     */
    private void restartGame() {
        dispose();
        create();
    }

    /**
     * Passes the new banner height to the game screen; before create() or after dispose()
     * gameScreen is null and the call does nothing.
     */
    public void bannerAdSizeChanged(int heightPixels) {
        if (gameScreen != null) {
            gameScreen.setHeightReduction(heightPixels);
        }
    }

    /**
     * Debug key bindings, added to the multiplexer in create() whether or not debug mode is on;
     * each handled key returns true.
     */
    private class DebugInputProcessor extends InputAdapter {
        /**
         * True while P holds a pause under TAG, so the next P releases it.
         */
        boolean holdPause = false;
        @Override
        public boolean keyDown(int keycode) {
            switch (keycode) {
                case Input.Keys.F1: overlayManager.showGdpr(new GdprOverlayParams(), null); return true;

                case Input.Keys.F8: restartGame(); return true;
                case Input.Keys.F2: PowerUpModelChangedEvent.dispatch(gameScreen.getEvents(), PowerUpModelChangedEvent.Type.DEACTIVATED,
                        gameModel.getPowerUp(PowerUpType.INCREASE_REVENUE)); return true;
                case Input.Keys.F3: NewShipAvailableForPurchaseEvent.dispatch(gameScreen.getEvents()); return true;
                case Input.Keys.K: {
                    gameLogic.unlockBossRallyShip(gameModel.findShip(ShipType.SPECIAL_1));
                } return true;
                case Input.Keys.F4: {
                    ShowBossRallyPopupEvent.dispatch(gameScreen.getEvents());
                } return true;

                // Toggles a pause on the game screen's own pause manager, not the app-wide one,
                // using TAG to both hold and release.
                case Input.Keys.P: {
                    PauseManager pauseManager = gameScreen.getPauseManager();
                    if (holdPause) pauseManager.releasePause(TAG);
                    else pauseManager.holdPause(TAG);
                    holdPause = !holdPause;
                }
                return true;

                case Input.Keys.U: HideLeaderboardBannerEvent.dispatch(gameScreen.getEvents()); return true;
                case Input.Keys.Y: ShowLeaderboardBannerEvent.dispatch(gameScreen.getEvents()); return true;
            }

            // Any other key goes to InputAdapter, whose keyDown returns false.
            return super.keyDown(keycode);
        }
    }
}
