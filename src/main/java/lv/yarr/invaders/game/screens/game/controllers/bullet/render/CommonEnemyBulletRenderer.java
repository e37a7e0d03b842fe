/*
 * Draws every enemy bullet as the default bullet sprite tinted red, using one shared drawable for
 * all of them.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.views.entity.BulletDrawable;

public class CommonEnemyBulletRenderer extends BaseBulletRenderer {
    private final BulletDrawable bulletDrawable;

    public CommonEnemyBulletRenderer() {
        super();
        bulletDrawable = new BulletDrawable(InvadersGame.inst().atlases.getRegion("main", "bullets/default"));
    }

    @Override
    public void dispose() {
    }

    @Override
    public void render(Batch batch, float delta) {
        batch.begin();
        // Enemy bullets have red color which is for now the same for everything.
        batch.setColor(Color.RED);
        for (int i = 0; i < bullets.size; i++) {
            Bullet bullet = bullets.get(i);
            bulletDrawable.draw(bullet, batch, delta);
        }
        batch.end();
        // Resets the tint to white after drawing, so renderers that run later in the frame do not
        // inherit the red.
        batch.setColor(1, 1, 1, 1);
    }
}
