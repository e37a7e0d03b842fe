/*
 * Applies and removes power-up effects on ship models: activation sets multipliers, update counts
 * remaining time down each frame, and expiry or explicit deactivation reverts the multipliers. The
 * constructor reapplies effects for power-ups already active in the loaded model, which needs a
 * controlled ship to be set. Between onGameShow and onGameHide it listens for controlled ship
 * changes so the speed boost follows the newly controlled ship. Activation and deactivation both
 * funnel through onPowerUpActivation and onPowerUpDeactivation, which are the only places effects
 * are set.
 */
package lv.yarr.invaders.game.logic;

import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.controllers.GameAudioController;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.PowerUpModel;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.events.ControlledShipChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;

/**
 * This class solely contains only logic of usage of {@link lv.yarr.invaders.game.model.PowerUpModel}
 */
public class PowerUpHandler implements EventHandler {

    private final GameModel model;
    private final Array<PowerUpModel> powerUps;
    private GameContext ctx;

    /**
     * Reapplies effects for saved active power-ups without changing their remaining time or
     * playing a sound.
     */
    public PowerUpHandler(GameModel model) {
        this.model = model;
        powerUps = model.getPowerUps();

        for (PowerUpModel powerUp : powerUps) {
            if (powerUp.isActive()) {
                onPowerUpActivation(powerUp);
            }
        }
    }

    public void onGameShow(GameContext ctx) {
        this.ctx = ctx;

        ctx.getEvents().addHandler(this,
                ControlledShipChangedEvent.class);
    }

    @Override
    public void handle(EventInfo e, EventParams params) {
        if (e instanceof ControlledShipChangedEvent) {
            onControlledShipChanged((ControlledShipChangedEvent) e);
        }
    }

    /**
     * With SELF_SPEED_UP active, the new controlled ship gets the x2 multiplier and every other
     * ship is reset to 1, which takes the boost away from the previously controlled ship.
     */
    private void onControlledShipChanged(ControlledShipChangedEvent e) {
        if (model.getPowerUp(PowerUpType.SELF_SPEED_UP).isActive()) {
            activateSelfSpeedUp();
            setAutoPilotDefaultSpeedUp();
        }
    }

    /**
     * Relies on onGameShow having set ctx; calling it first would dereference null.
     */
    public void onGameHide() {
        ctx.getEvents().removeHandler(this);
        ctx = null;
    }

    /**
     * Example: timeLeft 0.5 and delta 0.7 gives -0.2, so the power-up is deactivated and the
     * remaining time is not stored; exactly 0 also deactivates.
     */
    public void update(float delta) {
        for (int i = 0; i < powerUps.size; i++) {
            PowerUpModel powerUpModel = powerUps.get(i);
            if (powerUpModel.isActive()) {
                float timeLeft = powerUpModel.getTimeLeft() - delta;
                if (timeLeft <= 0) {
                    deactivateInternal(powerUpModel);
                } else {
                    powerUpModel.setTimeLeft(timeLeft);
                }
            }
        }
    }

    /**
     * Duration is the type's duration times the multiplier, truncated to int: 30 x 1.5 gives 45,
     * 25 x 1.5 gives 37. Re-activating only extends time, so effects are not applied twice, and
     * the sound plays in both cases.
     */
    public void activate(PowerUpType type, float durationMultiplier) {
        PowerUpModel powerUpModel = model.getPowerUp(type);

        int duration = (int) (powerUpModel.getType().duration * durationMultiplier);
        // If power up is already active, just adding time.
        if (powerUpModel.isActive()) {
            powerUpModel.setTimeLeft(powerUpModel.getTimeLeft() + duration);
        } else {
            powerUpModel.activate(duration);
            onPowerUpActivation(powerUpModel);
        }

        playActivationSound(type);
    }

    /**
     * The guard stops effects from being reverted on a power-up that is not active.
     */
    public void deactivate(PowerUpModel powerUpModel) {
        if (powerUpModel.isActive()) {
            deactivateInternal(powerUpModel);
        }
    }

    /**
     * update calls this directly because it has already checked isActive.
     */
    private void deactivateInternal(PowerUpModel powerUpModel) {
        powerUpModel.deactivate();
        onPowerUpDeactivation(powerUpModel);
    }

    /**
     * Runs after the model has changed in activate, so an unhandled type throws only once the
     * power-up state is already updated.
     */
    private void playActivationSound(PowerUpType type) {
        String name;
        switch (type) {
            case SELF_SPEED_UP:
                name = "ship_upgade_speed";
                break;
            case INCREASE_REVENUE:
                name = "ship_powerup_activate";
                break;
            case SHIELDS:
                name = "ship_shield_activate";
                break;
            default:
                throw new IllegalStateException("Unknown power up type: " + type);
        }

        final GameAudioController audioController = InvadersGame.inst().getAudioController();
        audioController.forcePlay(name, 1);
    }

    /**
     * SHIELDS has no ship multiplier to set here.
     */
    private void onPowerUpActivation(PowerUpModel powerUpModel) {
        switch (powerUpModel.getType()) {
            case SELF_SPEED_UP:
                activateSelfSpeedUp();
                InvadersGame.inst().getAudioController().setIncreasedPlayerFireSoundsLimit();
                break;
            case INCREASE_REVENUE:
                setRevenueMultiplier(2);
                break;
            case SHIELDS:
                break;
            default:
                throw new IllegalStateException("Unknown type: " + powerUpModel.getType());
        }
    }

    private void activateSelfSpeedUp() {
        setSelfSpeedUp(2);
    }

    private void onPowerUpDeactivation(PowerUpModel powerUpModel) {
        switch (powerUpModel.getType()) {
            case SELF_SPEED_UP:
                setSelfSpeedUp(1);
                InvadersGame.inst().getAudioController().setDefaultPlayerFireSoundsLimit();
                break;
            case INCREASE_REVENUE:
                setRevenueMultiplier(1);
                break;
            case SHIELDS:
                break;
            default:
                throw new IllegalStateException("Unknown type: " + powerUpModel.getType());
        }
    }

    /**
     * Sets the multiplier on every ship in the model, whatever its state.
     */
    private void setRevenueMultiplier(int multiplier) {
        Array<ShipModel> ships = model.getShips();
        for (int i = 0; i < ships.size; i++) {
            ships.get(i).setRevenueMultiplier(multiplier);
        }
    }

    private void setAutoPilotDefaultSpeedUp() {
        Array<ShipModel> ships = model.getShips();
        for (int i = 0; i < ships.size; i++) {
            ShipModel ship = ships.get(i);
            if (model.getControlledShip() != ship) {
                ship.setSpeedMultiplier(1);
            }
        }
    }

    /**
     * Touches only the current controlled ship, so deactivation resets that ship alone; other
     * ships are reset in setAutoPilotDefaultSpeedUp.
     */
    private void setSelfSpeedUp(int speedMultiplier) {
        ShipModel controlledShip = model.getControlledShip();
        controlledShip.setSpeedMultiplier(speedMultiplier);
    }
}
