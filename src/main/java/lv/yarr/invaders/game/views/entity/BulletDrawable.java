package lv.yarr.invaders.game.views.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import lv.yarr.invaders.game.entities.Bullet;

/**
 * Draws a bullet's texture stretched to the bullet's width and height.
 */
public class BulletDrawable implements EntityDrawable<Bullet> {
    private final TextureRegion bulletTexture;

    public BulletDrawable(TextureRegion bulletTexture) {
        this.bulletTexture = bulletTexture;
    }

    @Override
    public void draw(Bullet data, Batch batch, float delta) {
        Vector2 position = data.position;
        // position is treated as the bullet's centre, so the draw starts half a width and half a
        // height back.
        batch.draw(bulletTexture, position.x - data.width / 2, position.y - data.height / 2, data.width, data.height);
    }
}
