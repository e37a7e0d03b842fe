/*
 * This controller brightens the support ships after five seconds without touch input and dims them
 * again on the next touch. The idle timer only advances while no touch is held, and a touch-up
 * restarts it. On timeout, a stage action animates a shared opacity value from 0.25 to 0.5 over
 * 1.5 s, then turns on support-ship fire. A touch-down turns fire off at once and animates the
 * value back. While the effect is active, each update copies the value onto every support ship.
 */
package lv.yarr.invaders.game.screens.game.controllers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.soldatix.common.Timer;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.common.CustomActions;
import lv.yarr.invaders.game.common.MutableFloat;
import lv.yarr.invaders.game.entities.ShipAutopilot;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.screens.game.events.GameInputEvent;
import lv.yarr.invaders.game.screens.game.events.SelectedShipChangedEvent;

public class UserIdleController implements Controller, EventHandler, Timer.Listener {
    /**
     * The idle time in seconds before the brightening starts.
     */
    private final float IDLE_OFFSET = 5;
    private final float DEFAULT_SUPPORT_SHIPS_OPACITY = .25f;
    private final float IDLE_SUPPORT_SHIPS_OPACITY = .5f;

    private final GameContext ctx;
    private final GameScreen.Data data;

    private final Timer idleTimer = new Timer();
    private final MutableFloat supportShipsOpacity = new MutableFloat();

    private final DeactivationFinishedCallback deactivationFinishedCallback = new DeactivationFinishedCallback();
    private final ActivationFinishedCallback activationFinishedCallback = new ActivationFinishedCallback();

    /**
     * True from activate until the fade-back animation finishes, so update keeps copying opacity
     * throughout the dimming as well.
     */
    private boolean effectActive;
    private boolean userInteracting;
    /**
     * The running fade action, if any. Each activate or deactivate removes it before queuing a new
     * one, so only one animation drives supportShipsOpacity.
     */
    private Action opacityChangeAction;

    public UserIdleController(GameContext ctx) {
        this.ctx = ctx;
        this.data = ctx.getData();

        ctx.getEvents().addHandler(this, GameInputEvent.class, SelectedShipChangedEvent.class);

        idleTimer.start(IDLE_OFFSET, this);
        supportShipsOpacity.setValue(DEFAULT_SUPPORT_SHIPS_OPACITY);
        // This is applied once here because update only copies opacity while the effect is active.
        setSupportShipsOpacity(supportShipsOpacity.getValue());
    }

    @Override
    public void onShow() {
    }

    @Override
    public void update(float delta) {
        // Holding a touch freezes the idle countdown without resetting it. The reset comes from
        // restart on touch-up.
        if (!userInteracting) {
            idleTimer.update(delta);
        }

        if (effectActive) {
            setSupportShipsOpacity(supportShipsOpacity.getValue());
        }
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof GameInputEvent) {
            onGameInput((GameInputEvent)event);
        } else if (event instanceof SelectedShipChangedEvent) {
            onSelectedShipChanged((SelectedShipChangedEvent)event);
        }
    }

    private void onSelectedShipChanged(SelectedShipChangedEvent event) {
        // The newly controlled ship is set to full opacity. The support ships are given the
        // current shared value, covering a ship that has just joined them.
        data.gameField.controlledShip.setOpacity(1f);
        setSupportShipsOpacity(supportShipsOpacity.getValue());
    }

    private void onGameInput(GameInputEvent event) {
        switch (event.getType()) {
            case TOUCH_DOWN:
                onTouchDown();
                break;
            case TOUCH_UP:
                onTouchUp();
                break;
        }
    }

    private void onTouchUp() {
        userInteracting = false;
        // Each release starts a full idle period again.
        idleTimer.restart();
    }

    private void onTouchDown() {
        // Dimming only starts if the effect is active. A touch-down in idle state just pauses the
        // timer.
        if (effectActive) deactivate();
        userInteracting = true;
    }

    @Override
    public void onTimeUp() {
        activate();
    }

    private void activate() {
        effectActive = true;

        // Removing the running action also drops its callback. An interrupted dimming therefore
        // never clears effectActive, and the new animation starts from the current value.
        if (opacityChangeAction != null) {
            getRootActor().removeAction(opacityChangeAction);
        }
        opacityChangeAction = Actions.sequence(
                CustomActions.changeFloatAction(supportShipsOpacity, IDLE_SUPPORT_SHIPS_OPACITY, 1.5f, Interpolation.pow2Out),
                Actions.run(activationFinishedCallback)
        );
        getRootActor().addAction(opacityChangeAction);
    }

    private void deactivate() {
        Actor rootActor = getRootActor();

        if (opacityChangeAction != null) {
            rootActor.removeAction(opacityChangeAction);
        }
        opacityChangeAction = Actions.sequence(
                CustomActions.changeFloatAction(supportShipsOpacity, DEFAULT_SUPPORT_SHIPS_OPACITY, 1.5f, Interpolation.pow2Out),
                Actions.run(deactivationFinishedCallback)
        );

        rootActor.addAction(opacityChangeAction);
        // Fire is switched off as soon as dimming starts, whereas activation only switches it on
        // after the brightening ends.
        data.gameField.showSupportShipsFire = false;
    }

    private Actor getRootActor() {
        return ctx.getRenderer().getStage().getRoot();
    }

    private void setSupportShipsOpacity(float opacity) {
        for (int i = 0; i < data.gameField.supportShips.size; i++) {
            ShipAutopilot shipAutopilot = data.gameField.supportShips.get(i);
            shipAutopilot.ship.setOpacity(opacity);
        }
    }

    private class DeactivationFinishedCallback implements Runnable {
        @Override
        public void run() {
            // Once effectActive is cleared, update stops copying opacity. The ships keep the
            // default value the animation reached.
            effectActive = false;
            opacityChangeAction = null;
        }
    }

    private class ActivationFinishedCallback implements Runnable {
        @Override
        public void run() {
            // Fire is turned on only once full idle opacity is reached. effectActive stays true,
            // so the next touch-down triggers deactivation.
            opacityChangeAction = null;
            data.gameField.showSupportShipsFire = true;
        }
    }
}
