/*
 * Contract the controller calls for one kind of special bullet. It is told when a batch of bullets
 * is added or one is removed, and is updated each frame.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.special;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;

public abstract class SpecialBulletProcessor {

    abstract protected void onBulletsAdded(Array<Bullet> bullets);

    abstract protected void onBulletRemoved(Bullet bullet);

    abstract protected void update(float delta);

}
