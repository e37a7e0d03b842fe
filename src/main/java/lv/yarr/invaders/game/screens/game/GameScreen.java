/*
 * Builds and runs the main gameplay screen. The constructor gives the screen its own event manager
 * and attaches it to the model. It then builds the Data bundle of pools, state, input, wave
 * generator, game field and panel mediator, creates the renderer and controller, and hands them to
 * the base screen. show and hide add and remove the input processor and create and dispose the
 * HUD, so render and the HUD accessors are only usable between them. Separately, global GDPR
 * overlay events hide or show the ad banner.
 */
package lv.yarr.invaders.game.screens.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.soldatix.common.PauseManager;
import com.soldatix.common.PrioritizedInputMultiplexer;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.eventmanager.RegularEventManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.controllers.GameAudioController;
import lv.yarr.invaders.game.controllers.GameController;
import lv.yarr.invaders.game.controllers.GameFieldLoader;
import lv.yarr.invaders.game.controllers.PanelEventMediator;
import lv.yarr.invaders.game.data.WaveGenerator;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameEvent;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.Gun;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.events.AdBannerEvent;
import lv.yarr.invaders.game.gamebase.BaseScreen;
import lv.yarr.invaders.game.gamebase.CallablePool;
import lv.yarr.invaders.game.logic.GameLogic;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.overlay.events.GdprOverlayActionEvent;
import lv.yarr.invaders.game.screens.game.hud.GameHud;
import lv.yarr.invaders.game.state.GameState;
import lv.yarr.invaders.game.views.GameRenderer;

public class GameScreen extends BaseScreen<GameScreen.Data, InvadersGame> implements GameContext, EventHandler {
    private static final String TAG = GameScreen.class.getSimpleName();

    private final PauseManager pauseManager;
    private final GameModel gameModel;
    private final GameLogic gameLogic;
    private final GameRenderer gameRenderer;
    private final EventManager eventManager;

    private GameHud gameHud;

    /**
     * Pixels taken off the window height before the screen and HUD are resized. For example, a
     * 1920 window height with a reduction of 100 resizes both to 1820.
     */
    private int heightReduction;

    public GameScreen(final InvadersGame game, GameModel gameModel, int heightReduction) {
        super(game);
        this.heightReduction = heightReduction;

        pauseManager = game.getPauseManager();

        // A manager private to this screen, separate from the game-wide InvadersGame event manager
        // used for the GDPR subscription below.
        eventManager = new RegularEventManager();
        this.gameModel = gameModel;
        this.gameLogic = game.getGameLogic();

        gameModel.setEventManager(eventManager);

        // Load heavy data sets
        data = loadData(game, this);

        // Initialize views and controller
        gameRenderer = new GameRenderer(this, game);
        GameController controller = new GameController(this, gameRenderer, game);

        setWorkflow(data, gameRenderer, controller);

        // Connect panel's event listener with the renderer.
        data.panelEventListener.setGameRenderer(gameRenderer);

        game.getGameLogic().getShopRewardedVideoItemHandler().init(this);

        // Subscribe to Gdpr events
        InvadersGame.inst().getEventManager().addHandler(this, GdprOverlayActionEvent.class);
    }

    public void setHeightReduction(int heightReduction) {
        this.heightReduction = heightReduction;
        // Resizes at once with the current window size so the new reduction applies without
        // waiting for a real resize.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        // Events of any other type are ignored.
        if (event instanceof GdprOverlayActionEvent) {
            onGdprOverlayEvent((GdprOverlayActionEvent) event);
        }
    }

    private void onGdprOverlayEvent(GdprOverlayActionEvent event) {
        if (event.getAction() == GdprOverlayActionEvent.Action.SHOWN) {
            // Make sure banner is hidden while Gdpr dialog is shown
            AdBannerEvent.dispatch(AdBannerEvent.Action.HIDE, TAG);
        } else if (event.getAction() == GdprOverlayActionEvent.Action.HIDDEN) {
            AdBannerEvent.dispatch(AdBannerEvent.Action.SHOW, TAG);
        }
    }

    @Override
    public void show() {
        super.show();
        gameLogic.onGameShow(this);
        InvadersGame.inst().inputMultiplexer.addProcessor(data.inputMultiplexer);
        // The HUD exists only from show to hide; before the first show getHud returns null.
        gameHud = new GameHud(this);
        data.gameField.onShow();
        ((GameController) controller).onShow();
        // Applies changes that accumulated while away, the same call resume makes.
        updateIdleChanges();
    }

    @Override
    public void hide() {
        super.hide();
        InvadersGame.inst().inputMultiplexer.removeProcessor(data.inputMultiplexer);
        gameLogic.onGameHide();
        // Nulling the HUD lets resize skip it while the screen is hidden.
        gameHud.dispose();
        gameHud = null;
    }

    @Override
    public void resume() {
        super.resume();
        // Runs the same return-to-game update as show before the field resumes.
        updateIdleChanges();
        data.gameField.onResume();
    }

    private void updateIdleChanges() {
        InvadersGame.inst().getGameLogic().onReturnToGame(this);
    }

    @Override
    public void pause() {
        super.pause();
        GameLogic gameLogic = InvadersGame.inst().getGameLogic();
        // The whole state is saved before onPause, since the app may not come back from a pause.
        gameLogic.saveWholeState(true);
        gameLogic.onPause();
    }

    @Override
    public void render(float delta) {
        // Logic and the base render receive the delta as altered by the pause manager, while the
        // HUD below gets the raw delta.
        float deltaAffected = pauseManager.affect(delta);

        gameLogic.update(deltaAffected);
        super.render(deltaAffected);
        // Re-applies the HUD viewport after the base render, which may have left its own viewport
        // active. This call assumes show has run, since gameHud is used without a null check.
        gameHud.getStage().getViewport().apply();
        gameHud.update(delta);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height - heightReduction);
        // Resize can arrive while the screen is hidden or before the first show, for example
        // through setHeightReduction, when no HUD exists.
        if (gameHud != null) {
            gameHud.resize(width, height - heightReduction);
        }
    }

    @Override
    public GameLogic getLogic() {
        return gameLogic;
    }

    @Override
    public GameRenderer getRenderer() {
        return gameRenderer;
    }

    @Override
    public GameState getState() {
        return data.state;
    }

    @Override
    public EventManager getEvents() {
        return eventManager;
    }

    @Override
    public GameModel getModel() {
        return gameModel;
    }

    @Override
    public GameScreen.Data getData() {
        return data;
    }

    @Override
    public GameHud getHud() {
        return gameHud;
    }

    @Override
    public GameAudioController getAudio() {
        // Taken from the game instance on every call rather than stored on the screen.
        return InvadersGame.inst().getAudioController();
    }

    @Override
    public PauseManager getPauseManager() {
        return pauseManager;
    }

    /**
     * The order of steps matters. State needs the ship and gun pools, the field needs state, wave
     * generator and pools, and the mediator needs field and state. Each pool factory returns a
     * blank instance built with null and zero arguments. Where a second number is passed, it goes
     * to CallablePool as given.
     */
    private static Data loadData(final InvadersGame game, GameContext ctx) {
        GameScreen.Data data = new GameScreen.Data();

        // Initialize object pools
        data.bulletPool = new CallablePool<Bullet>(new Callable<Bullet>() {
            @Override
            public Bullet call() {
                return new Bullet(null, 0f, 0f, 0f, 0f, null);
            }
        }, 32);

        data.enemyPool = new CallablePool<Enemy>(new Callable<Enemy>() {
            @Override
            public Enemy call() {
                return new Enemy(null, 0f, 0f, 0L);
            }
        }, 32);

        data.gunPool = new CallablePool<Gun>(new Callable<Gun>() {
            @Override
            public Gun call() {
                return new Gun(null);
            }
        }, 8);

        data.shipPool = new CallablePool<Ship>(new Callable<Ship>() {
            @Override
            public Ship call() {
                return new Ship(null, 0f, 0f, null);
            }
        });

        data.eventPool = new CallablePool<GameEvent>(new Callable<GameEvent>() {
            @Override
            public GameEvent call() {
                return new GameEvent();
            }
        });
        data.visualEvents = new ArrayList<GameEvent>();

        data.state = game.getGameLogic().createState(data.shipPool, data.gunPool);

        data.inputMultiplexer = new PrioritizedInputMultiplexer();
        data.inputMultiplexer.setMaxPointers(1);

        data.waveGenerator = new WaveGenerator();

        // Load game field
        data.gameField = GameFieldLoader.load(
                ctx,
                data.state, data.waveGenerator,
                data.shipPool, data.gunPool, data.enemyPool);
        // The loader takes no bullet pool, so the field receives it in a separate call.
        data.gameField.setBulletPool(data.bulletPool);

        // Create panel events listener
        data.panelEventListener = new PanelEventMediator(ctx, game.settings, data.gameField,
                data.state);

        return data;
    }

    private static ParticleEffect loadParticleEffect(String name, TextureAtlas atlas) {
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal("effects/" + name), atlas);
        return effect;
    }

    /**
     * Holds the per-screen resources created by loadData. dispose releases the field and all five
     * pools and empties the visual event list, so the bundle should not be used after that.
     */
    public static class Data extends BaseScreen.Data {
        public CallablePool<Bullet> bulletPool;
        public CallablePool<Enemy> enemyPool;
        public CallablePool<Gun> gunPool;
        public CallablePool<Ship> shipPool;
        public CallablePool<GameEvent> eventPool;

        public List<GameEvent> visualEvents;

        public GameField gameField;
        public WaveGenerator waveGenerator;
        public PrioritizedInputMultiplexer inputMultiplexer;
        public PanelEventMediator panelEventListener;

        public GameState state;

        @Override
        public void dispose() {
            super.dispose();
            // The field is released before the pools it was loaded with.
            gameField.dispose();
            bulletPool.dispose();
            enemyPool.dispose();
            gunPool.dispose();
            shipPool.dispose();
            eventPool.dispose();
            visualEvents.clear();
        }
    }
}
