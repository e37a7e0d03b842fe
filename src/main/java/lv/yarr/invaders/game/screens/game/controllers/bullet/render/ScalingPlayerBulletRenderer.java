/*
 * Draws player bullets like its parent, but takes one tint for the whole frame from the first
 * bullet. It also scales each sprite by how much the bullet's width has changed from its
 * prototype's width.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.screens.game.GameContext;

public class ScalingPlayerBulletRenderer extends SimplePlayerBulletRenderer {

    public ScalingPlayerBulletRenderer(String bulletImageName, GameContext ctx) {
        super(ctx, bulletImageName);
    }

    @Override
    public void render(Batch batch, float delta) {

        if(bullets.size == 0) {
            return;
        }

        batch.begin();
        // Tint and alpha modulation are read once from the first bullet and applied to every
        // bullet, so all bullets drawn here share that one color.
        Bullet bulletProto = bullets.first();
        Color color = tmpColor.set(bulletProto.color);
        color.a = color.a * getBulletAlphaModulation(ctx, bulletProto);
        batch.setColor(color);

        for(int i = 0; i < bullets.size; ++i) {
            Bullet bullet = bullets.get(i);
            Vector2 position = bullet.position;

            float scale = 1, deg = 0;
            if(aligned) {
                deg = bullet.velocity.angle() - 90;
            }
            if(bullet.getPrototype() != null) {
                // Scale is the current width over the prototype's width, used for both axes around
                // the sprite center. A bullet 30 wide whose prototype is 10 wide draws at 3x.
                scale = bullet.width / bullet.getPrototype().width;
            }

            batch.draw(this.bulletRegion,
                    position.x - width * 0.5f + shiftX, position.y - height * 0.5f + shiftY,
                    0.5f * width, 0.5f * height, width, height,
                    scale, scale, deg);
        }

        batch.end();

    }
}
