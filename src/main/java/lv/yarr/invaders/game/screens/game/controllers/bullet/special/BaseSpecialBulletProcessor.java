/*
 * Keeps a list of the bullets given to the processor, adding each batch and removing by identity.
 * Subclasses then only implement update over that list.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.special;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;

public abstract class BaseSpecialBulletProcessor extends SpecialBulletProcessor {

    protected final Array<Bullet> bullets = new Array<Bullet>();

    @Override
    protected void onBulletsAdded(Array<Bullet> addedBullets) {
        bullets.addAll(addedBullets);
    }

    @Override
    protected void onBulletRemoved(Bullet bullet) {
        bullets.removeValue(bullet, true);
    }

}
