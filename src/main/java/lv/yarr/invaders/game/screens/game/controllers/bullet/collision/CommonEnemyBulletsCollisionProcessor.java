/*
 * Tests every enemy bullet against the player's ship and, only when that misses, against the
 * support ships, turning the first overlap into a player hit. Ship boxes are built from centre
 * positions, while the bullet box comes from the bullet itself. Each hit goes through
 * handlePlayerHit, which queues the bullet for removal. The bullet therefore stays in the list
 * until the controller flushes removals.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.collision;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipAutopilot;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;

public class CommonEnemyBulletsCollisionProcessor extends BaseBulletCollisionProcessor {

    private final GameScreen.Data data;
    private final Rectangle tmpBulletRect = new Rectangle();
    private final Rectangle tmpShipRect = new Rectangle();

    public CommonEnemyBulletsCollisionProcessor(GameContext ctx, BulletCollisionController controller) {
        super(controller);
        this.data = ctx.getData();
    }

    @Override
    protected void update(float delta) {
        for (int i = 0; i < bullets.size; i++) {
            Bullet bullet = bullets.get(i);
            bullet.getBoundingRectangle(tmpBulletRect);

            // Check against the player's ship
            Ship ship = data.gameField.controlledShip;
            tmpShipRect.set(ship.position.x - ship.width / 2f, ship.position.y - ship.height / 2f, ship.width, ship.height);
            // A bullet that hits the controlled ship is not checked against support ships, so one
            // bullet hits at most one ship per update.
            if (tmpShipRect.overlaps(tmpBulletRect)) {
                handleShipHit(ship, bullet);
            } else {
                // Check against support ships if the player's ship is not hit.
                Array<ShipAutopilot> supportShips = data.gameField.supportShips;
                for (int j = 0; j < supportShips.size; j++) {
                    Ship supportShip = supportShips.get(j).ship;
                    tmpShipRect.set(supportShip.position.x - supportShip.width / 2f, supportShip.position.y - supportShip.height / 2f, supportShip.width, supportShip.height);
                    if (tmpShipRect.overlaps(tmpBulletRect)) {
                        handleShipHit(supportShip, bullet);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Every ship hit, whether controlled or support, is handled the same way.
     */
    private void handleShipHit(Ship ship, Bullet bullet) {
        handlePlayerHit(ship, bullet);
    }

}
