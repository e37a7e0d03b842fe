/*
 * Draws each pulse-ring bullet as a ring sprite in the bullet's own color that grows and shrinks
 * in a repeating cycle. Bullets get pooled nodes kept in a map keyed by bullet, removal frees them
 * back to the pool, and render draws from those nodes.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pool;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.screens.game.GameContext;

public class PulseRingBulletRenderer extends BaseBulletRenderer {
    private static final Color tmpColor = new Color();

    private final GameContext ctx;

    private final TextureRegion bulletRegion;

    private final ArrayMap<Bullet, BulletNode> bulletNodes = new ArrayMap<>();
    private final Pool<BulletNode> nodePool = new Pool<BulletNode>() {
        @Override
        protected BulletNode newObject() {
            return new BulletNode();
        }
    };

    /**
     * Base ring size before pulsing; it is 54 unless the size builder is called, which the
     * controller does when registering this renderer.
     */
    private float refSize = 54;

    public PulseRingBulletRenderer(GameContext ctx) {
        super();
        this.ctx = ctx;
        bulletRegion = InvadersGame.inst().atlases.getAtlas("main").findRegion("bullets/ring54");
    }

    public PulseRingBulletRenderer size(float size) {
        refSize = size;
        return this;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onBulletsAdded(Array<Bullet> bullets) {
        super.onBulletsAdded(bullets);
        for (int i = 0; i < bullets.size; i++) {
            onBulletAddedInternal(bullets.get(i));
        }
    }

    @Override
    public void onBulletRemoved(Bullet bullet) {
        super.onBulletRemoved(bullet);
        onBulletRemovedInternal(bullet);
    }

    @Override
    public void render(Batch batch, float delta) {
        batch.begin();

        // Nodes set the batch color themselves, so no tint is set here.
        for (int i = 0; i < bulletNodes.size; i++) {
            bulletNodes.getValueAt(i).render(batch, delta);
        }
        batch.end();
    }

    private void onBulletAddedInternal(Bullet bullet) {
        BulletNode bulletNode = nodePool.obtain().init(bullet);
        bulletNodes.put(bullet, bulletNode);
    }

    private void onBulletRemovedInternal(Bullet bullet) {
        BulletNode bulletNode = bulletNodes.removeKey(bullet);
        if (bulletNode != null) {
            nodePool.free(bulletNode);
        }
    }

    private class BulletNode implements Pool.Poolable {
        private static final float PULSE_DURATION = 0.2f;
        private static final float SCALE_MIN = 0.8f;
        private static final float SCALE_MAX = 1.2f;

        private Bullet model;
        private float counter;

        public BulletNode init(Bullet model) {
            this.model = model;
            return this;
        }

        @Override
        public void reset() {
            model = null;
        }

        public void render(Batch batch, float delta) {
            Color color = tmpColor.set(model.color);
            // The owner-based modulation multiplies the bullet's own alpha, so a half-transparent
            // non-player ring drawn while support fire is shown ends at 0.3.
            color.a *= getBulletAlphaModulation(ctx, model);
            batch.setColor(color);

            // The counter wraps every 0.2 seconds, and scale runs linearly from 0.8 to 1.2 across
            // each cycle and then jumps back; for example, counter 0.05 gives t 0.25 and scale
            // 0.9, which with refSize 54 makes a 48.6-unit ring.
            counter = (counter + delta) % PULSE_DURATION;
            float scale = MathUtils.lerp(SCALE_MIN, SCALE_MAX, counter / PULSE_DURATION);
            float size = refSize * scale;
            // Offsetting by half the size keeps the ring centred on the bullet position as it
            // scales.
            float x = model.position.x - size * 0.5f;
            float y = model.position.y - size * 0.5f;
            batch.draw(bulletRegion, x, y, size, size);
        }
    }
}
