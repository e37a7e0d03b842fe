/*
 * Immutable pair of a power-up type and the duration multiplier passed to
 * GameLogic.activatePowerUp on collect.
 */
package lv.yarr.invaders.game.logic.reward;

import lv.yarr.invaders.game.model.PowerUpType;

public class PowerUpReward {
    public final PowerUpType type;
    public final float durationMultiplier;

    public PowerUpReward(PowerUpType type, float durationMultiplier) {
        this.type = type;
        this.durationMultiplier = durationMultiplier;
    }
}
