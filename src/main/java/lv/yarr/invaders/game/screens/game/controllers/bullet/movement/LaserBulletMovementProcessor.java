/*
 * Keeps laser bullets aligned horizontally with the SPECIAL_1 ship and expires each one when the
 * countdown in its LaserBulletData runs out. Expiry goes through the game field, which calls back
 * onBulletRemoved; that drops the bullet from the list and returns its data object to the libGDX
 * pools.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.movement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.LaserBulletData;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.screens.game.GameContext;

public class LaserBulletMovementProcessor extends BulletMovementProcessor {

    private static final String TAG = LaserBulletMovementProcessor.class.getSimpleName();

    private final Array<Bullet> bullets = new Array<>();
    /**
     * Reused buffer so expired lasers are removed after the scan; removing inside the scan would
     * shrink bullets while it is being indexed.
     */
    private final Array<Bullet> bulletsToRemove = new Array<>();
    private final GameContext ctx;

    public LaserBulletMovementProcessor(GameContext ctx) {
        this.ctx = ctx;
    }

    @Override
    protected void update(float delta) {
        // With no lasers the ship lookup is skipped entirely.
        if (bullets.size > 0) {
            Ship ship = ctx.getData().gameField.findShip(ShipType.SPECIAL_1);
            // Without the ship the whole frame is skipped, so timers do not tick and the lasers
            // stay in place.
            if (ship == null) {
                Gdx.app.error(TAG, "Laser exists without ship");
                return;
            }
            for (int i = 0; i < bullets.size; i++) {
                Bullet bullet = bullets.get(i);
                // Assumes every bullet routed here carries LaserBulletData as its optional data.
                LaserBulletData laserBulletData = (LaserBulletData) bullet.getOptionalData();
                laserBulletData.timeLeft -= delta;
                // Only x follows the ship; y keeps whatever value the bullet was given.
                bullet.position.x = ship.position.x;
                // Example: timeLeft 0.02 and delta 0.016 leave 0.004, so the laser survives; the
                // next frame takes it to -0.012 and it is queued.
                if (laserBulletData.timeLeft <= 0f) {
                    bulletsToRemove.add(bullet);
                }
            }
            if (bulletsToRemove.size > 0) {
                for (int i = 0; i < bulletsToRemove.size; i++) {
                    // Per the processor contract, the field answers with onBulletRemoved, which
                    // edits bullets; that is why removal waits until the scan above is done.
                    ctx.getData().gameField.removeBullet(bulletsToRemove.get(i));
                }
                bulletsToRemove.clear();
            }
        }
    }

    @Override
    protected void onBulletsAdded(Array<Bullet> bullets) {
        this.bullets.addAll(bullets);
    }

    @Override
    protected void onBulletRemoved(Bullet bullet) {
        bullets.removeValue(bullet, true);
        Pools.free(bullet.getOptionalData());
    }
}
