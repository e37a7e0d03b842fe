/*
 * Base for tutorial steps run by a StateQueueManager. It caches the HUD's stage, LML parser and
 * default skin for subclasses, records the manager while the state is active, and by default holds
 * a game pause for that time. The pause key is the class name plus the hash code, so each node
 * instance uses its own key for holdPause and releasePause. Subclasses call super.beginState and
 * super.endState and end themselves through tryFinishNode or tryFinishNodeAfter.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes.tutorial;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.soldatix.common.statequeue.StateQueueManager;
import com.soldatix.common.statequeue.StateQueueNode;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

abstract class TutorialNode implements StateQueueNode, LmlView, ActionContainer {

    /**
     * Non-null only between beginState and endState. tryFinishNode and setPauseGameWhenActive use
     * it to tell whether the node is active.
     */
    protected StateQueueManager stateManager;

    private boolean pauseGameWhenActive = true;
    private final String pauseHolderKey;

    protected final GameHud hud;
    protected final Group parent;
    protected final Stage stage;
    protected final LmlParser lmlParser;
    protected final Skin skin;

    public TutorialNode(GameHud hud, Group parent) {
        this.hud = hud;
        this.parent = parent;
        this.stage = hud.getStage();
        this.lmlParser = hud.getLmlParser();
        this.skin = lmlParser.getData().getDefaultSkin();

        pauseHolderKey = getClass().getSimpleName()+hashCode();
    }

    @Override
    public Stage getStage() {
        return null;
    }

    @Override
    public String getViewId() {
        // The view id is the simple class name, for example "ShipPurchaseTutorialNode".
        return getClass().getSimpleName();
    }

    @Override
    public void beginState(StateQueueManager stateManager) {
        this.stateManager = stateManager;
        // endState reads the same flag, which is why setPauseGameWhenActive rejects changes while
        // the node is active. A change in between would leave a hold unreleased or release one
        // that was never taken.
        if (pauseGameWhenActive) {
            InvadersGame.inst().getPauseManager().holdPause(pauseHolderKey);
        }
    }

    @Override
    public void endState(StateQueueManager stateManager) {
        this.stateManager = null;
        if (pauseGameWhenActive) {
            InvadersGame.inst().getPauseManager().releasePause(pauseHolderKey);
        }
    }

    protected void tryFinishNode() {
        if (stateManager != null) {
            stateManager.finishCurrentState(this);
        }
    }

    protected void tryFinishNodeAfter(float delay) {
        // The delayed action lives on parent and may fire after this node has ended. The null
        // check in tryFinishNode makes that late call do nothing.
        parent.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                tryFinishNode();
            }
        })));
    }

    protected void setPauseGameWhenActive(boolean pauseGame) {
        if (stateManager != null) {
            throw new IllegalStateException("Pause behavior cannot be changed when tutorial node is active.");
        }
        pauseGameWhenActive = pauseGame;
    }
}
