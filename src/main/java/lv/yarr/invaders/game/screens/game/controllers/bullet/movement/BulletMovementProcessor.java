package lv.yarr.invaders.game.screens.game.controllers.bullet.movement;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;

/**
 * Each processor keeps its own list of the bullets it moves and must keep it in step with the
 * field's add and remove events.
 */
public abstract class BulletMovementProcessor {

    // Contract is:
    // 1. onBulletsAdded(Array<Bullet> bullets) is called first.
    // 2. When bullet AI wants to remove its bullet, it should remove it from GameField,
    //    and GameField invokes onBulletRemoved(Bullet bullet)


    protected abstract void onBulletRemoved(Bullet bullet);

    protected abstract void onBulletsAdded(Array<Bullet> bullets);

    protected abstract void update(float delta);

}
