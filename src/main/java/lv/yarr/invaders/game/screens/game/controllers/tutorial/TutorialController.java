/*
 * Runs the tutorial as a sequence of part handlers and saves progress in preferences so it resumes
 * where it stopped. The constructor reads the completed flag and skips the whole tutorial if it
 * never began and SHIP_2 is already opened. onShow hides the ad banner, builds the handlers in a
 * fixed order and starts the saved part. Each handler reports back through partCompleted, which
 * starts the next part. Running past the last part marks the tutorial complete and shows the
 * banner again.
 */
package lv.yarr.invaders.game.screens.game.controllers.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.common.PreferencesHelper;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.events.AdBannerEvent;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.controllers.Controller;

public class TutorialController implements Controller, TutorialPartHandler.Listener {
    private static final String TAG = TutorialController.class.getSimpleName();

    private final GameContext ctx;
    private final Storage storage = new Storage();

    private Array<TutorialPartHandler> handlers;
    private TutorialPartHandler activeHandler;

    private boolean completed;

    public TutorialController(GameContext ctx) {
        this.ctx = ctx;
        completed = storage.isCompleted();
        if (!completed) {
            int activePartIndex = storage.getActivePartIndex();
            //Skip the tutorial if it hasn't started yet and isn't needed anymore
            if (activePartIndex == 0 && tutorialNotActual()) {
                storage.setCompleted();
                completed = true;
            }
        }
    }

    @Override
    public void onShow() {
        if (!completed) {
            int activePartIndex = storage.getActivePartIndex();

            AdBannerEvent.dispatch(AdBannerEvent.Action.HIDE, TAG);
            registerPartHandlers();
            initPartHandler(activePartIndex);
        }
    }

    private boolean tutorialNotActual() {
        return ctx.getModel().findShip(ShipType.SHIP_2).getState() == ShipState.OPENED;
    }

    /**
     * The saved index refers to positions in this list, so reordering or inserting handlers
     * changes which part a saved index resumes.
     */
    private void registerPartHandlers() {
        handlers = new Array<>();
        handlers.add(new ControlsTutorialPartHandler(this));
        handlers.add(new CollectTutorialPartHandler(this));
        handlers.add(new ShipPurchaseTutorialPartHandler(this));
        handlers.add(new PowerUpBannerTutorialPartHandler(this));
    }

    private void initPartHandler(int index) {
        if (index < handlers.size) {
            // The index is saved before init, so quitting mid-part resumes at that same part.
            storage.setActivePartIndex(index);
            activeHandler = handlers.get(index);
            // Parts that do not apply are skipped by recursion. For example, resuming at COLLECT
            // with money above zero moves on to SHIP_PURCHASE, which starts if SHIP_2 is still
            // locked.
            if (activeHandler.isActual(ctx)) {
                activeHandler.init();
            } else {
                initPartHandler(index + 1);
            }
        } else {
            storage.setCompleted();
            completed = true;

            AdBannerEvent.dispatch(AdBannerEvent.Action.SHOW, TAG);
            activeHandler = null;
        }
    }

    @Override
    public void partCompleted(TutorialPartHandler handler) {
        // The lookup is by identity, so only handler instances from the current list are
        // recognised.
        int handlerIndex = handlers.indexOf(handler, true);
        if (handlerIndex < 0) {
            Gdx.app.error(TAG, "Invalid state");
        } else {
            initPartHandler(handlerIndex + 1);
        }
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public GameContext getCtx() {
        return ctx;
    }

    /**
     * Wraps the "tutorial" preferences. With no stored values, the tutorial is not completed and
     * the active part index is 0.
     */
    private class Storage {
        private final static String KEY_COMPLETED = "completed";
        private final static String KEY_TUTORIAL_PART_INDEX = "index";

        private final PreferencesHelper prefs = new PreferencesHelper("tutorial");

        public void setCompleted() {
            prefs.putBoolean(KEY_COMPLETED, true);
        }

        public boolean isCompleted() {
            return prefs.getBoolean(KEY_COMPLETED, false);
        }

        public void setActivePartIndex(int index) {
            prefs.putInt(KEY_TUTORIAL_PART_INDEX, index);
        }

        public int getActivePartIndex() {
            return prefs.getInt(KEY_TUTORIAL_PART_INDEX, 0);
        }
    }
}
