/*
 * On boss and daily boss levels, this controller flies the support ships off the battlefield; on
 * other levels it brings them back if they are disabled. It re-checks this on every level-changed
 * and level-failed event. Each transition queues one move action per support ship on the stage
 * root. It also queues a delayed callback that runs once the longest possible move has ended and
 * resets transitionState to NONE; after a removal, that callback also hides the ships. While a
 * transition is pending, a change of selected ship retargets any move action aimed at the newly
 * selected ship.
 */
package lv.yarr.invaders.game.screens.game.controllers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.common.CustomActions;
import lv.yarr.invaders.game.common.MoveShipToAction;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipAutopilot;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.events.LevelChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.LevelFailedEvent;
import lv.yarr.invaders.game.screens.game.events.SelectedShipChangedEvent;

public class BossBattleController implements Controller, EventHandler {
    /**
     * Each ship's move time is drawn at random from the range between these two values. The finish
     * callbacks wait MAX_ANIM_TIME, so by the time they run, every move from the same transition
     * has ended.
     */
    private final static float MIN_ANIM_TIME = 1f;
    private final static float MAX_ANIM_TIME = 2f;

    private final GameContext ctx;

    private final RemoveFinishedCallback removeFinishedCallback = new RemoveFinishedCallback();
    private final ReturnFinishedCallback returnFinishedCallback = new ReturnFinishedCallback();

    /**
     * REMOVE or RETURN is set when a transition's actions are queued. Only the finish callbacks
     * set it back to NONE.
     */
    private TransitionState transitionState = TransitionState.NONE;

    public BossBattleController(GameContext ctx) {
        this.ctx = ctx;

        ctx.getEvents().addHandler(this,
                LevelChangedEvent.class,
                SelectedShipChangedEvent.class,
                LevelFailedEvent.class);

        // Running the check from the constructor means a screen opened directly on a boss level
        // starts clearing its support ships straight away, without waiting for an event.
        updateBattleState();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof LevelChangedEvent) {
            updateBattleState();
        } else if (event instanceof SelectedShipChangedEvent) {
            onSelectedShipChanged((SelectedShipChangedEvent) event);
        } else if (event instanceof LevelFailedEvent) {
            updateBattleState();
        }
    }

    /**
     * There can be the case when user selected another ship during ship transition.
     * In this case we want to adjust our transition target.
     **/
    private void onSelectedShipChanged(SelectedShipChangedEvent event) {
        // Only a pending transition can have live move actions. Both callbacks fire after the
        // longest move time, so by NONE every move has finished.
        if (transitionState == TransitionState.NONE) return;

        Array<Action> actions = getRootActor().getActions();
        for (int i = 0; i < actions.size; i++) {
            Action action = actions.get(i);
            if (action instanceof MoveShipToAction) {
                MoveShipToAction moveAction = (MoveShipToAction) action;
                // Only the first matching action is retargeted. It will move the previously
                // selected ship instead, and the newly selected one stays where it is.
                if (moveAction.getShip() == event.getSelectedShip()) {
                    moveAction.setShip(event.getPrevSelectedShip());
                    return;
                }
            }
        }
    }

    /**
     * On a solo level, removal runs on every call, including a repeated level-failed event on a
     * boss level. On other levels, ships are only returned when the first support ship is
     * disabled, so a normal level that already has its ships in play triggers no movement.
     */
    private void updateBattleState() {
        if (isSoloLevel()) {
            removeSupportShipsFromBattleField();
        } else if (isSupportShipsDisabled()) {
            returnSupportShipsToBattleField();
        }
    }

    private boolean isSoloLevel() {
        GameModel model = ctx.getModel();
        return model.isBossLevel() || model.isDailyBossLevel();
    }

    private void removeSupportShipsFromBattleField() {
        setSupportShipsDisable(true);

        // This X lies 360 units past half the stage width, beyond either edge. For a width of 720
        // it is 720, and each ship picks +720 or -720 at random.
        float outerX = ctx.getRenderer().getStage().getWidth() / 2f + 360;

        Array<ShipAutopilot> supportShips = ctx.getData().gameField.supportShips;
        for (int i = 0; i < supportShips.size; i++) {
            Ship supportShip = supportShips.get(i).ship;
            float targetX = MathUtils.randomBoolean() ? outerX : -outerX;

            getRootActor().addAction(CustomActions.moveShipTo(supportShip, targetX, supportShip.position.y,
                    MathUtils.random(MIN_ANIM_TIME, MAX_ANIM_TIME), Interpolation.pow2In));
        }

        // Ships are not hidden until this delayed callback runs, so they stay visible while flying
        // out.
        getRootActor().addAction(Actions.delay(MAX_ANIM_TIME, Actions.run(removeFinishedCallback)));

        transitionState = TransitionState.REMOVE;
    }

    private void returnSupportShipsToBattleField() {
        // Ships are made visible and enabled before their moves start, so they can be seen flying
        // in from their off-screen positions.
        setSupportShipsVisibility(true);
        setSupportShipsDisable(false);

        // Return targets are spread over 70% of the half width. For a width of 720, innerX is 252,
        // and each ship lands at a random X in [-252, 252].
        float innerX = ctx.getRenderer().getStage().getWidth() / 2f * .7f;

        Array<ShipAutopilot> supportShips = ctx.getData().gameField.supportShips;
        for (int i = 0; i < supportShips.size; i++) {
            Ship supportShip = supportShips.get(i).ship;
            float targetX = MathUtils.random(-innerX, innerX);

            getRootActor().addAction(CustomActions.moveShipTo(supportShip, targetX, supportShip.position.y,
                    MathUtils.random(MIN_ANIM_TIME, MAX_ANIM_TIME), Interpolation.pow2Out));
        }

        getRootActor().addAction(Actions.delay(MAX_ANIM_TIME, Actions.run(returnFinishedCallback)));

        transitionState = TransitionState.RETURN;
    }

    private boolean isSupportShipsDisabled() {
        Array<ShipAutopilot> supportShips = ctx.getData().gameField.supportShips;
        // An empty list gives false, so nothing is returned. Only the first ship is checked, on
        // the basis that setSupportShipsDisable always sets the same flag on every support ship.
        return supportShips.size > 0 && supportShips.first().ship.isDisabled();
    }

    private Actor getRootActor() {
        return ctx.getRenderer().getStage().getRoot();
    }

    private void setSupportShipsVisibility(boolean visible) {
        Array<ShipAutopilot> supportShips = ctx.getData().gameField.supportShips;
        for (int i = 0; i < supportShips.size; i++) {
            Ship supportShip = supportShips.get(i).ship;
            supportShip.setVisible(visible);
        }
    }

    private void setSupportShipsDisable(boolean disable) {
        Array<ShipAutopilot> supportShips = ctx.getData().gameField.supportShips;
        for (int i = 0; i < supportShips.size; i++) {
            Ship supportShip = supportShips.get(i).ship;
            supportShip.setDisabled(disable);
        }
    }

    private enum TransitionState {
        REMOVE, RETURN, NONE
    }

    /**
     * Runs after the longest removal move, once every ship is off-screen, and hides them there.
     */
    private class RemoveFinishedCallback implements Runnable {
        @Override
        public void run() {
            setSupportShipsVisibility(false);
            transitionState = TransitionState.NONE;
        }
    }

    /**
     * Returning ships stay visible, so this callback only ends the transition.
     */
    private class ReturnFinishedCallback implements Runnable {
        @Override
        public void run() {
            transitionState = TransitionState.NONE;
        }
    }
}
