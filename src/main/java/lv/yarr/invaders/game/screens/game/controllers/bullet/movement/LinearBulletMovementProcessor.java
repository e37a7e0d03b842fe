/*
 * Moves bullets in a straight or curved line by adding acceleration to velocity and then velocity
 * to position on each update.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.movement;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.screens.game.GameContext;

public class LinearBulletMovementProcessor extends BulletMovementProcessor {

    private final Array<Bullet> bullets = new Array<>();

    public LinearBulletMovementProcessor(GameContext ctx) {
        
    }

    @Override
    protected void update(float delta) {
        // Steps are per call and not scaled by delta: velocity (0, 5) with zero acceleration moves
        // a bullet 5 units every frame.
        for (int i = 0; i < bullets.size; i++) {
            Bullet bullet = bullets.get(i);
            bullet.velocity.add(bullet.acceleration);
            bullet.position.add(bullet.velocity);
        }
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
