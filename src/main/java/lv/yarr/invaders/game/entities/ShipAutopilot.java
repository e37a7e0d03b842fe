/*
 * Pairs a support ship with its current enemy target and a move speed, which defaults to a shared
 * constant when omitted.
 */
package lv.yarr.invaders.game.entities;

import lv.yarr.invaders.game.Constants;

public class ShipAutopilot {

    public Enemy target;
    public final Ship ship;
    public final float moveSpeed;

    public ShipAutopilot(Ship ship, float moveSpeed) {
        this.ship = ship;
        this.moveSpeed = moveSpeed;
    }

    public ShipAutopilot(Ship ship) {
        this(ship, Constants.SUPPORT_GUN_SPEED);
    }

}
