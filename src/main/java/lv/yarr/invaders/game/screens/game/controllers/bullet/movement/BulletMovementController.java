/*
 * Routes bullet lifecycle events from the game field to per-type movement processors and drives
 * every processor once per frame. The constructor subscribes to the game field as its bullets
 * listener and then maps each bullet type to one processor instance; one processor can serve many
 * types. Added batches and single removals are forwarded to the processor indexed for the bullet's
 * type, so that processor's own list stays in step with the field.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.movement;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.BulletType;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.screens.game.GameContext;

public class BulletMovementController implements GameField.BulletsListener {

    /**
     * Type-to-processor lookup used for dispatch; a type must be registered before any bullet of
     * that type reaches the field, because get returns null for unknown keys.
     */
    private final ObjectMap<BulletType, BulletMovementProcessor> processorsIndex = new ObjectMap<>();
    /**
     * Every registered processor in registration order, which is the order update runs them.
     */
    private final Array<BulletMovementProcessor> processors = new Array<>();

    private final GameContext ctx;

    public BulletMovementController(GameContext ctx) {
        this.ctx = ctx;
        ctx.getData().gameField.addBulletsListener(this);

        registerProcessor(new LinearBulletMovementProcessor(ctx),
                BulletType.ENEMY, BulletType.BULLET_1, BulletType.BULLET_2, BulletType.BULLET_3, BulletType.BULLET_4,
                BulletType.BULLET_5, BulletType.BULLET_6, BulletType.BULLET_7, BulletType.BULLET_8, BulletType.BULLET_9,
                BulletType.BULLET_10, BulletType.BULLET_11, BulletType.BULLET_12, BulletType.BULLET_13,
                BulletType.BULLET_14, BulletType.BULLET_SPECIAL_2);
        registerProcessor(new LaserBulletMovementProcessor(ctx), BulletType.BULLET_SPECIAL_1);
        // Replaces the linear processor registered above for BULLET_7
        registerProcessor(new SpreadingBulletMovementProcessor(ctx, 225f, 1f, 0.0f, 40f, 0f).spreadToSides(true),
                BulletType.BULLET_7);
    }

    /**
     * A later call for an already mapped type overwrites that type's index entry, but the
     * processor is still appended to the list, so it keeps being updated even if no type maps to
     * it any more.
     */
    private void registerProcessor(BulletMovementProcessor processor, BulletType ... types) {
        for (BulletType type : types) {
            processorsIndex.put(type, processor);
        }
        processors.add(processor);
    }

    public void update(float delta) {
        for (int i = 0; i < processors.size; i++) {
            processors.get(i).update(delta);
        }
    }

    @Override
    public void onBulletsAdded(Array<Bullet> bullets) {
        getProcessor(bullets).onBulletsAdded(bullets);
    }

    @Override
    public void onBulletRemoved(Bullet bullet) {
        processorsIndex.get(bullet.getBulletType()).onBulletRemoved(bullet);
    }

    /**
     * The whole batch goes to the first bullet's processor, so a batch is assumed to share one
     * type; Array.first throws on an empty batch.
     */
    private BulletMovementProcessor getProcessor(Array<Bullet> bullets) {
        return processorsIndex.get(bullets.first().getBulletType());
    }

}
