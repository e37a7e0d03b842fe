/*
 * Tilts each ship according to how far it moved sideways since the previous frame. The constructor
 * makes one Node per ship and records its starting x. Each update turns the x change into a target
 * angle and rotates the current tilt toward it at no more than MAX_ROTATION_SPEED degrees per
 * second, then passes the result to the ship.
 */
package lv.yarr.invaders.game.screens.game.controllers.ship;

import com.badlogic.gdx.utils.Array;
import com.soldatix.common.MathUtilsExt;

import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.controllers.Controller;

public class ShipTiltController implements Controller {
    private static final float MAX_X_SPEED = 50f;
    private static final float MAX_ANGLE = 30f;
    private static final float MAX_ROTATION_SPEED = 50f;

    private final Array<Node> nodes = new Array<>();

    public ShipTiltController(GameContext ctx) {
        Array<Ship> ships = ctx.getData().state.ships;

        for (int i = 0; i < ships.size; i++) {
            Node node = new Node(ships.get(i));
            nodes.add(node);
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void update(float delta) {
        for (int i = 0; i < nodes.size; i++) {
            nodes.get(i).update(delta);
        }
    }

    private class Node {
        private final Ship ship;
        /**
         * This is only refreshed while the ship is unlocked, so the first frame after unlocking
         * measures all movement since the last unlocked frame.
         */
        private float prevShipX;
        private float tiltCurrent;
        private float tiltTarget;

        public Node(Ship ship) {
            this.ship = ship;
            prevShipX = ship.position.x;
        }

        public void update(float delta) {
            if (!ship.isLocked()) {
                float x = ship.position.x;
                // The difference is per frame and is not divided by delta, so the same on-screen
                // speed gives a larger value at lower frame rates.
                float deltaX = x - prevShipX;
                prevShipX = x;

                tiltTarget = MathUtilsExt.lerpCut(deltaX, -MAX_X_SPEED, MAX_X_SPEED, MAX_ANGLE, -MAX_ANGLE);

                // Animate rotation
                float dif = tiltTarget - tiltCurrent;
                float difAbs = Math.abs(dif);
                // For example, delta 0.1 allows 5 degrees this frame. From 0 toward 30 the tilt
                // becomes 5. A remaining gap of 3 is below the step, so the tilt snaps to the
                // target.
                float tiltDeltaAbs = MAX_ROTATION_SPEED * delta;
                if (difAbs < tiltDeltaAbs) {
                    tiltCurrent = tiltTarget;
                } else {
                    tiltCurrent += Math.signum(dif) * tiltDeltaAbs;
                }
                ship.setTilt(tiltCurrent);
            }
        }
    }
}
