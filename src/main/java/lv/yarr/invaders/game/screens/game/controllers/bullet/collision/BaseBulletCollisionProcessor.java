/*
 * Keeps, for each concrete processor, a list of only the bullets routed to it. The list is filled
 * from add notifications and pruned by identity on removal, and processors scan it in their update
 * loops.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.collision;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;

public abstract class BaseBulletCollisionProcessor extends BulletCollisionProcessor {
    protected final Array<Bullet> bullets = new Array<Bullet>();

    public BaseBulletCollisionProcessor(BulletCollisionController controller) {
        super(controller);
    }

    @Override
    protected void onBulletsAdded(Array<Bullet> bullets) {
        this.bullets.addAll(bullets);
    }

    @Override
    protected void onBulletRemoved(Bullet bullet) {
        bullets.removeValue(bullet, true);
    }
}
