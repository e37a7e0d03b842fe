/*
 * Base for the per-type collision processors. The controller drives update and the add and remove
 * notifications, while the protected helpers pass removals and hits back to it. The two-argument
 * handleEnemyHit applies the controller's common removal rules. Passing false instead lets a
 * subclass keep a bullet after a hit.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.collision;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.Ship;

public abstract class BulletCollisionProcessor {

    private final BulletCollisionController controller;

    public BulletCollisionProcessor(BulletCollisionController controller) {
        this.controller = controller;
    }

    protected abstract void update(float delta);

    protected abstract void onBulletsAdded(Array<Bullet> bullets);

    protected abstract void onBulletRemoved(Bullet bullet);

    protected void removeBullet(Bullet bullet) {
        controller.removeBullet(bullet);
    }

    protected void handleEnemyHit(Enemy enemy, Bullet bullet) {
        handleEnemyHit(enemy, bullet, true);
    }

    protected void handleEnemyHit(Enemy enemy, Bullet bullet, boolean commonRemoveLogic) {
        controller.handleEnemyHit(enemy, bullet, commonRemoveLogic);
    }

    protected void handlePlayerHit(Ship ship, Bullet bullet) {
        controller.handlePlayerHit(ship, bullet);
    }
}
