/*
 * Draws particle bursts where projectiles land and, when a level is completed, a timed volley of
 * rocket blasts at random points on screen. Hit events and level-completed events arrive through
 * the context's event manager. Each one becomes an effect taken from one of three particle pools,
 * chosen by the bullet's impact type, and the effect is added to an active list. Every render call
 * draws that list and then returns finished effects to their pools. The level-completion volley is
 * scheduled as delayed stage actions that all share one runnable, whose spawn ranges are set from
 * the viewport just before scheduling.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.particle;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.BulletImpactType;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.screens.game.ParticleEffectManager;
import lv.yarr.invaders.game.screens.game.events.LevelCompletedEvent;
import lv.yarr.invaders.game.screens.game.events.PlayerBulletHitEvent;
import lv.yarr.invaders.game.views.partial.PartialRenderer;

/** Apart from bullet shots, in this game players also have visual feedback on projectile impacts
 * happening on field. */
public class BulletImpactRenderer extends PartialRenderer<GameScreen.Data> implements EventHandler {
    private static final String TAG = BulletImpactRenderer.class.getSimpleName();

    private final GameContext ctx;
    private final GameField gameField;

    /**
     * One pool per impact look, each starting at 16 effects with no upper limit; hits pick a pool
     * by impact type, and the level-completion volley always uses the rocket pool.
     */
    private final ParticleEffectPool bulletPool;
    private final ParticleEffectPool rocketPool;
    private final ParticleEffectPool penetrationPool;
    /**
     * Kept ordered, so removing an index shifts later entries down instead of moving the last
     * entry into the gap.
     */
    private final Array<ParticleEffectPool.PooledEffect> activeEffects = new Array<>(true, 16);
    /**
     * Indices of finished effects gathered during one render pass, highest first, and cleared at
     * the end of every pass.
     */
    private final IntArray effectsToRemove = new IntArray(true, 16);

    /**
     * Scratch vector for impact positions, reused across hits instead of allocating one per event.
     */
    private final Vector2 tmpVec = new Vector2();
    private final CreateRocketImpactAtRandomRunnable createRocketImpactAtRandomRunnable = new CreateRocketImpactAtRandomRunnable();

    public BulletImpactRenderer(GameContext ctx, Viewport viewport, OrthographicCamera camera, Batch batch, ShapeRenderer shapeRenderer) {
        super(viewport, camera, batch, shapeRenderer);
        this.ctx = ctx;
        gameField = ctx.getData().gameField;

        ParticleEffectManager particleEffects = InvadersGame.inst().particleEffects;
        bulletPool = new ParticleEffectPool(particleEffects.get("proj_impact_bullet"), 16, Integer.MAX_VALUE);
        rocketPool = new ParticleEffectPool(particleEffects.get("proj_impact_rocket"), 16, Integer.MAX_VALUE);
        penetrationPool = new ParticleEffectPool(particleEffects.get("proj_impact_penetration"), 16, Integer.MAX_VALUE);

        // Only hit and level-completed events reach handle; dispose removes this registration.
        ctx.getEvents().addHandler(this, PlayerBulletHitEvent.class, LevelCompletedEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof PlayerBulletHitEvent) {
            onPlayerBulletHit((PlayerBulletHitEvent) event);
        } else if (event instanceof LevelCompletedEvent) {
            onLevelCompleted((LevelCompletedEvent) event);
        }
    }

    private void onLevelCompleted(LevelCompletedEvent event) {
        Stage stage = ctx.getRenderer().getStage();
        // Four back-to-back windows (0 to 0.2, 0.2 to 0.45, 0.45 to 0.7 and 0.7 to 1 seconds)
        // receive 15, 13, 12 and 11 rockets, 51 in all, so the volley is densest at the start and
        // thins out over one second.
        float delay0 = 0.2f, delay1 = 0.45f, delay2 = 0.7f, delay3 = 1f;
        // Ranges must be set before any action runs; every action shares this runnable, so each
        // one reads the ranges at the moment it runs.
        createRocketImpactAtRandomRunnable.init();
        createRandomRocketImpacts(stage, 15, 0, delay0);
        createRandomRocketImpacts(stage, 13, delay0, delay1);
        createRandomRocketImpacts(stage, 12, delay1, delay2);
        createRandomRocketImpacts(stage, 11, delay2, delay3);
    }

    private void createRandomRocketImpacts(Stage stage, int impactsAmount, float minDelay, float maxDelay) {
        for (int i = 0; i < impactsAmount; i++) {
            // Each impact gets its own delay, drawn uniformly within the window, and the stage
            // runs the runnable once that delay has elapsed.
            stage.addAction(Actions.delay(MathUtils.random(minDelay, maxDelay), Actions.run(createRocketImpactAtRandomRunnable)));
        }
    }

    private void createImpactEffect(float x, float y, ParticleEffectPool impactEffectPool) {
        // An obtained effect may be a recycled one that finished earlier, so reset restarts its
        // emitters before it is positioned and tracked for drawing.
        ParticleEffectPool.PooledEffect impactEffect = impactEffectPool.obtain();
        impactEffect.reset();
        impactEffect.setPosition(x, y);
        activeEffects.add(impactEffect);
    }

    private void onPlayerBulletHit(PlayerBulletHitEvent event) {
        // Bullets not owned by the player leave impacts only while support-ship fire is shown;
        // player bullets always do.
        if (gameField.showSupportShipsFire || event.getBullet().owner == Bullet.Owner.Player) {
            BulletImpactType impactType = event.getBullet().getImpactData().getType();

            final ParticleEffectPool impactEffectPool;
            // Penetration and laser share one look; any other impact type falls to default and
            // spawns nothing.
            switch (impactType) {
                case COMMON: impactEffectPool = bulletPool; break;
                case EXPLOSION: impactEffectPool = rocketPool; break;
                case PENETRATION:
                case LASER:
                    impactEffectPool = penetrationPool;
                    break;
                default:
                    return; // If no impact effect is specified, then do nothing.
            }

            Vector2 pos = tmpVec;
            if (impactType == BulletImpactType.LASER) {
                // Laser impact is placed half the enemy's height below the enemy's position.
                pos.set(event.getBullet().position.x, event.getEnemy().position.y).sub(0, event.getEnemy().height / 2f);
            } else {
                // Impact effect is placed at the tip of the bullet.
                pos.set(event.getBullet().position).add(0, event.getBullet().height / 2f);
            }
            createImpactEffect(pos.x, pos.y, impactEffectPool);
        }
    }

    @Override
    public void render(GameScreen.Data data, float delta) {
        // Skips begin and end on the batch entirely when nothing is playing.
        if (activeEffects.size == 0) return;
        batch.begin();
        // Walking from the end collects finished indices in descending order, so removing them in
        // that order never shifts an index still waiting to be removed; for example, finished
        // effects at 1 and 3 are removed as 3 then 1.
        for (int i = activeEffects.size - 1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = activeEffects.get(i);
            effect.draw(batch, delta);
            if (effect.isComplete()) {
                effectsToRemove.add(i);
            }
        }
        if (effectsToRemove.size > 0) {
            for (int i = 0; i < effectsToRemove.size; i++) {
                ParticleEffectPool.PooledEffect effect = activeEffects.removeIndex(effectsToRemove.get(i));
                // Returns the finished effect to the pool it came from, for reuse.
                effect.free();
            }
        }
        effectsToRemove.clear();
        batch.end();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Playing effects go back to their pools first, then every pool drops its stored effects,
        // and the event registration made in the constructor is undone.
        freePooledEffects(activeEffects);
        bulletPool.clear();
        rocketPool.clear();
        penetrationPool.clear();
        ctx.getEvents().removeHandler(this);
    }

    private void freePooledEffects(Array<ParticleEffectPool.PooledEffect> pooledEffects) {
        for (ParticleEffectPool.PooledEffect pooledEffect : pooledEffects) {
            pooledEffect.free();
        }
        pooledEffects.clear();
    }

    /**
     * One instance serves every delayed action of a volley, so all 51 impacts share a single
     * allocation.
     */
    private class CreateRocketImpactAtRandomRunnable implements Runnable {
        private float xRange;
        private float yMin, yMax;

        public CreateRocketImpactAtRandomRunnable init() {
            // Spawn bounds are symmetric around x zero and 100 units in from each side; for
            // example, a 1080-wide world gives x in -440..440, and a 1920-tall world gives y from
            // -160 up to 710.
            xRange = viewport.getWorldWidth() / 2f - 100f;
            yMin = -viewport.getWorldHeight() / 2f + 800f;
            yMax = viewport.getWorldHeight() / 2f - 250f;  // A bit below the top
            return this;
        }

        @Override
        public void run() {
            float x = MathUtils.random(-xRange, xRange);
            float y = MathUtils.random(yMin, yMax);
            createImpactEffect(x, y, rocketPool);
        }
    }
}
