/*
 * Draws each bullet in the inherited list with one atlas region, centered on the bullet position.
 * Each bullet is tinted by its own color, with alpha multiplied by getBulletAlphaModulation. Size,
 * offset and rotation are set through chainable setters that return this. render calls begin and
 * end on the batch itself, so it must be given a batch that is not already begun.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.screens.game.GameContext;

public class SimplePlayerBulletRenderer extends BaseBulletRenderer {

    /**
     * One scratch Color shared by all instances; each tint overwrites it, so a value only holds
     * until the next set.
     */
    protected static final Color tmpColor = new Color();

    protected final GameContext ctx;
    protected final TextureRegion bulletRegion;

    protected float width, height;
    protected float shiftX, shiftY;
    protected boolean aligned;

    public SimplePlayerBulletRenderer(GameContext ctx, String bulletImageName) {
        this.ctx = ctx;

        bulletRegion = InvadersGame.inst().atlases.getRegion("main", bulletImageName);
        if(bulletRegion == null) {
            // Construction fails when the name is not in the "main" atlas.
            throw new IllegalArgumentException("Can't find bullet image with name: " + bulletImageName);
        }
        // The draw size defaults to the region's pixel size until size() replaces it.
        width = bulletRegion.getRegionWidth();
        height = bulletRegion.getRegionHeight();
    }

    @Override
    public void dispose() {

    }

    public SimplePlayerBulletRenderer size(float width) {
        this.width = width;
        // Height keeps the region's aspect ratio, so a 4x16 region sized to width 8 draws at 8x32.
        this.height = bulletRegion.getRegionHeight() * width / bulletRegion.getRegionWidth();
        return this;
    }

    public SimplePlayerBulletRenderer size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public SimplePlayerBulletRenderer shift(float shiftX, float shiftY) {
        this.shiftX = shiftX;
        this.shiftY = shiftY;
        return this;
    }

    public SimplePlayerBulletRenderer shiftX(float shiftX) {
        this.shiftX = shiftX;
        return this;
    }

    public SimplePlayerBulletRenderer shiftY(float shiftY) {
        this.shiftY = shiftY;
        return this;
    }

    public SimplePlayerBulletRenderer aligned() {
        this.aligned = true;
        return this;
    }

    @Override
    public void render(Batch batch, float delta) {

        if(bullets.size == 0) {
            return;
        }

        batch.begin();

        for(int i = 0; i < bullets.size; ++i) {
            Bullet bullet = bullets.get(i);
            Vector2 position = bullet.position;
            float scale = 1f, deg = 0;

            Color color = tmpColor.set(bullet.color);
            color.a = color.a * getBulletAlphaModulation(ctx, bullet);
            batch.setColor(color);

            if(aligned) {
                // velocity.angle() is in degrees from the positive x axis. Subtracting 90 turns an
                // upward-drawn sprite to follow the velocity, so straight up (90) gives 0.
                deg = bullet.velocity.angle() - 90;
            }

            // With the origin at half the width and height, rotation is about the sprite center.
            // shiftX and shiftY then move the sprite off the bullet position.
            batch.draw(this.bulletRegion,
                    position.x - width * 0.5f + shiftX, position.y - height * 0.5f + shiftY,
                    0.5f * width, 0.5f * height, width, height,
                    scale, scale, deg);
        }

        batch.end();

    }

}
