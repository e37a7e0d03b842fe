/*
 * Makes each ship bob up and down around its resting height. The constructor builds one Node per
 * ship in the game state at that moment, so ships added later get no motion. Each frame, update
 * asks the renderer for the resting y, which differs for the controlled ship and support ships,
 * and hands it to that ship's Node. The Node keeps a vertical offset that drifts at a random
 * speed, in a random direction, for a random time, held within ±MAX_SHIFT. Locked ships are
 * skipped, so their offset and position stay as they were.
 */
package lv.yarr.invaders.game.screens.game.controllers.ship;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.CommonUtils;
import com.soldatix.common.Timer;

import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.controllers.Controller;
import lv.yarr.invaders.game.views.GameRenderer;

public class ShipShiftController implements Controller {
    /**
     * Speeds are in units per second, because the offset grows by velocity × delta.
     */
    private static final float MAX_SHIFT_VEL = 30f;
    private static final float MIN_SHIFT_VEL = 5f;
    /**
     * The offset is clamped to this range on both sides of the resting y.
     */
    private static final float MAX_SHIFT = 60;
    private static final float MAX_DIRECTION_CHANGE_DUR = 2f;
    private static final float MIN_DIRECTION_CHANGE_DUR = 0.4f;

    private final GameContext ctx;
    private final GameField gameField;
    private final GameRenderer renderer;
    private final Array<Node> nodes = new Array<>();

    public ShipShiftController(GameContext ctx, GameRenderer renderer) {
        this.ctx = ctx;
        gameField = ctx.getData().gameField;
        this.renderer = renderer;

        createNodes(ctx.getData().state.ships);
    }

    private void createNodes(Array<Ship> ships) {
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
            Node node = nodes.get(i);
            if (!node.ship.isLocked()) {
                // Update ship y-position
                float defaultY;
                // The resting y is queried every frame, so a change in the renderer's layout or in
                // which ship is controlled moves the bobbing centre with it.
                if (node.ship == gameField.controlledShip) {
                    defaultY = renderer.getDefaultControlledShipY(node.ship);
                } else {
                    defaultY = renderer.getDefaultSupportShipY(node.ship);
                }
                node.update(defaultY, delta);
            }
        }
    }

    /**
     * Holds one ship's offset state; the timer, direction and velocity are reset together by
     * restart.
     */
    private static class Node {
        private enum Direction {UP, DOWN, NONE}

        private final Timer directionChangeTimer = new Timer();
        private final Ship ship;

        private Direction direction;
        private float yShift = 0;
        private float velocity = 0;

        private final Array<Direction> tmp = new Array<>();

        public Node(Ship ship) {
            this.ship = ship;
        }

        public void update(float defaultY, float delta) {
            // Restart happens when the timer reports it is not running, which is how the first
            // call and each elapsed period pick a fresh movement.
            directionChangeTimer.update(delta);

            if (!directionChangeTimer.isRunning()) {
                restart();
            }
            else {
                float mul = 0;
                // NONE leaves mul at 0, so the ship holds its current offset until the timer runs
                // out.
                switch (direction) {
                    case UP:
                        mul = 1;
                        break;
                    case DOWN:
                        mul = -1;
                        break;
                }
                // For example, velocity 20, direction UP and delta 0.5 add 10 to the offset.
                yShift += velocity * mul * delta;
                // Crossing the limit snaps the offset to the edge and picks a new movement at
                // once. For example, 55 + 10 = 65 becomes 60, and the next direction can only be
                // DOWN or NONE.
                if (Math.abs(yShift) > MAX_SHIFT) {
                    if (yShift > 0) {
                        yShift = MAX_SHIFT;
                    } else {
                        yShift = -MAX_SHIFT;
                    }
                    restart();
                }
            }

            // The y position is rewritten every unlocked frame, so any other change to it is
            // overwritten here.
            ship.position.y = defaultY + yShift;
        }

        private void restart() {
            directionChangeTimer.start(MathUtils.random(MIN_DIRECTION_CHANGE_DUR, MAX_DIRECTION_CHANGE_DUR));
            direction = getNewDirection();
            velocity = MathUtils.random(MIN_SHIFT_VEL, MAX_SHIFT_VEL);
        }

        /**
         * The first pick draws from all three directions; later picks remove the current one and
         * draw from the other two, so the same direction never repeats back to back.
         */
        private Direction getNewDirection() {
            Direction direction;
            if (this.direction == null) {
                direction = CommonUtils.random(Direction.values());
            } else {
                tmp.clear();
                tmp.addAll(Direction.values());
                tmp.removeValue(this.direction, true);
                direction = tmp.random();
            }
            return direction;
        }
    }
}
