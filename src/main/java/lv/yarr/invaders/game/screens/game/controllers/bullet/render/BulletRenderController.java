/*
 * Routes bullet lifecycle notifications from the game field to one renderer per bullet type and
 * draws all of them each frame. The constructor registers itself as the field's bullet listener.
 * It then fills a type-to-renderer map along with an array that fixes draw order. Additions and
 * removals are dispatched by bullet type, and render asks each renderer, in registration order, to
 * draw its own bullets with the shared batch.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.render;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.Viewport;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.BulletType;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.views.partial.PartialRenderer;

public class BulletRenderController extends PartialRenderer<GameScreen.Data> implements GameField.BulletsListener {

    /**
     * Lookup used for dispatch; every bullet type the field can emit needs an entry here, since
     * the lookup result is used without a null check.
     */
    private final ObjectMap<BulletType, BulletRenderer> renderersIndex = new ObjectMap<>();
    /**
     * The same renderers in registration order; render walks this, so enemy bullets are drawn
     * first and the two special weapons last.
     */
    private final Array<BulletRenderer> renderers = new Array<>();

    public BulletRenderController(GameContext ctx, Viewport viewport, OrthographicCamera camera, Batch batch, ShapeRenderer shapeRenderer) {
        super(viewport, camera, batch, shapeRenderer);
        ctx.getData().gameField.addBulletsListener(this);

        // Enemy bullets
        registerRenderer(BulletType.ENEMY, new CommonEnemyBulletRenderer());

        // Player bullets
        registerRenderer(BulletType.BULLET_1, new SimplePlayerBulletRenderer(ctx, "bullets/b15").size(28, 72));
        registerRenderer(BulletType.BULLET_2, new SimplePlayerBulletRenderer(ctx, "bullets/b3").size(22));
        registerRenderer(BulletType.BULLET_3, new SimplePlayerBulletRenderer(ctx, "bullets/default").size(20));
        registerRenderer(BulletType.BULLET_4, new SimplePlayerBulletRenderer(ctx, "bullets/b2").size(40, 40).aligned());
        registerRenderer(BulletType.BULLET_5, new SimplePlayerBulletRenderer(ctx, "bullets/b8").size(60));
        registerRenderer(BulletType.BULLET_6, new SimplePlayerBulletRenderer(ctx, "bullets/default").size(16, 20));
        registerRenderer(BulletType.BULLET_7, new SimplePlayerBulletRenderer(ctx, "bullets/b5").size(35, 45));
        registerRenderer(BulletType.BULLET_8, new SimplePlayerBulletRenderer(ctx, "bullets/default").size(12, 16));
        registerRenderer(BulletType.BULLET_9, new SimplePlayerBulletRenderer(ctx, "bullets/b1"));
        registerRenderer(BulletType.BULLET_10, new SimplePlayerBulletRenderer(ctx, "bullets/b7").size(56));
        registerRenderer(BulletType.BULLET_11, new SimplePlayerBulletRenderer(ctx, "bullets/b11").aligned());
        registerRenderer(BulletType.BULLET_12, new SimplePlayerBulletRenderer(ctx, "bullets/b2").size(35, 40));
        registerRenderer(BulletType.BULLET_13, new SimplePlayerBulletRenderer(ctx, "bullets/b6"));
        registerRenderer(BulletType.BULLET_14, new ScalingPlayerBulletRenderer("bullets/b14", ctx));

        registerRenderer(BulletType.BULLET_SPECIAL_1, new LaserGunBulletRenderer(ctx));
        registerRenderer(BulletType.BULLET_SPECIAL_2, new PulseRingBulletRenderer(ctx).size(54));
    }

    @Override
    public void dispose() {
        super.dispose();

        // Each registration adds a fresh renderer, so every renderer in the array is disposed
        // exactly once before both collections are emptied.
        for (int i = 0; i < renderers.size; i++) {
            renderers.get(i).dispose();
        }
        renderers.clear();
        renderersIndex.clear();
    }

    @Override
    public void render(GameScreen.Data data, float delta) {
        for (int i = 0; i < renderers.size; i++) {
            BulletRenderer renderer = renderers.get(i);
            // Each renderer begins and ends the batch itself, so nothing is opened here.
            renderer.render(batch, delta);
        }
    }

    @Override
    public void onBulletsAdded(Array<Bullet> bullets) {
        // The whole batch is dispatched by the type of its first bullet, so each added array must
        // be non-empty and hold a single bullet type.
        BulletType bulletType = bullets.first().getBulletType();
        BulletRenderer renderer = renderersIndex.get(bulletType);
        renderer.onBulletsAdded(bullets);
    }

    @Override
    public void onBulletRemoved(Bullet bullet) {
        // Removal reaches the same renderer the bullet was added to, because both paths look up by
        // the bullet's type.
        BulletRenderer renderer = renderersIndex.get(bullet.getBulletType());
        renderer.onBulletRemoved(bullet);
    }

    private void registerRenderer(BulletType type, BulletRenderer renderer) {
        renderersIndex.put(type, renderer);
        // The map serves dispatch while the array keeps draw order, so the two are always filled
        // together.
        renderers.add(renderer);
    }
}
