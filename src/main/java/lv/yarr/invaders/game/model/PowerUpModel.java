/*
 * One power-up's remaining time, active while it is above zero; activate and deactivate send
 * events, while setTimeLeft changes the time silently.
 */
package lv.yarr.invaders.game.model;

import lv.yarr.invaders.game.model.events.PowerUpModelChangedEvent;

public class PowerUpModel extends ModelElement {

    private final PowerUpType type;
    private float timeLeft;

    public PowerUpModel(PowerUpType type) {
        this.type = type;
    }

    public void activate(float duration) {
        // Activating while time remains throws, so a running power-up is never restarted or
        // extended through this method.
        if (this.timeLeft > 0f) throw new IllegalStateException();
        setTimeLeft(duration);
        dispatch(PowerUpModelChangedEvent.Type.ACTIVATED);
    }

    public void setTimeLeft(float timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void deactivate() {
        // Always dispatches DEACTIVATED, even when the power-up was already inactive.
        setTimeLeft(0f);
        dispatch(PowerUpModelChangedEvent.Type.DEACTIVATED);
    }

    public float getTimeLeft() {
        return timeLeft;
    }

    public boolean isActive() {
        return timeLeft > 0f;
    }

    public PowerUpType getType() {
        return type;
    }

    private void dispatch(PowerUpModelChangedEvent.Type type) {
        if (hasEventManager()) {
            PowerUpModelChangedEvent.dispatch(getEventManager(), type, this);
        }
    }
}
