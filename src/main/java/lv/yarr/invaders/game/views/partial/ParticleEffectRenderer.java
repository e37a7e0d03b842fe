/*
 * Turns the frame's visual events into particle effects: enemy deaths and player hits each spawn
 * an effect from their own pool at the event position. Active effects are kept in two lists. They
 * are advanced and drawn once per frame inside one batch pass, and they go back to their pool when
 * complete. dispose returns the still-running effects and then empties both pools.
 */
package lv.yarr.invaders.game.views.partial;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.GameEvent;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.screens.game.ParticleEffectManager;

public class ParticleEffectRenderer extends PartialRenderer<GameScreen.Data> {
    private final ParticleEffectPool enemyDeathEffectPool;
    private final ParticleEffectPool playerHitEffectPool;
    private final Array<ParticleEffectPool.PooledEffect> enemyDeathEffects;
    private final Array<ParticleEffectPool.PooledEffect> playerHitEffects;

    public ParticleEffectRenderer(Viewport viewport, OrthographicCamera camera, Batch batch, ShapeRenderer shapeRenderer, GameScreen.Data data) {
        super(viewport, camera, batch, shapeRenderer);

        ParticleEffectManager particleEffects = InvadersGame.inst().particleEffects;
        // The pools start with no pre-made effects and have no practical limit on how many freed
        // effects they keep.
        enemyDeathEffectPool = new ParticleEffectPool(particleEffects.get("enemy_death"), 0, Integer.MAX_VALUE);
        playerHitEffectPool = new ParticleEffectPool(particleEffects.get("player_hit"), 0, Integer.MAX_VALUE);
        enemyDeathEffects = new Array<>();
        playerHitEffects = new Array<>();
    }

    @Override
    public void render(GameScreen.Data data, float deltaTime) {
        for (GameEvent event : data.visualEvents) {
            // Event types other than these two spawn nothing here.
            switch (event.type) {
                case ENEMY_DEAD:
                    spawnEffect(enemyDeathEffectPool, enemyDeathEffects, event.position);
                    break;
                case PLAYER_HIT:
                    spawnEffect(playerHitEffectPool, playerHitEffects, event.position);
                    break;
            }
        }
        // Effects spawned from this frame's events are drawn in the same frame.
        updateCurrentEffects(deltaTime);
    }

    @Override
    public void dispose() {
        super.dispose();

        // Active effects are returned first so that the pool clears below also drop them.
        freePooledEffects(enemyDeathEffects);
        freePooledEffects(playerHitEffects);
        enemyDeathEffectPool.clear();
        playerHitEffectPool.clear();
    }

    private void updateCurrentEffects(float deltaTime) {
        batch.begin();
        updatePooledEffects(batch, enemyDeathEffects, deltaTime);
        updatePooledEffects(batch, playerHitEffects, deltaTime);
        batch.end();
    }

    private static void spawnEffect(ParticleEffectPool pool, Array<ParticleEffectPool.PooledEffect> effects, Vector2 position) {
        ParticleEffectPool.PooledEffect effect = pool.obtain();
        // Reset restarts an effect that may be a reused instance, so it plays from its beginning.
        effect.reset();
        effect.setPosition(position.x, position.y);
        effects.add(effect);
    }

    private static void updatePooledEffects(Batch batch, Array<ParticleEffectPool.PooledEffect> effects, float deltaTime) {
        // Walking backwards lets removeIndex drop finished effects without skipping the element
        // that slides into the freed slot.
        for (int i = effects.size - 1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            // Drawing with a delta both advances the effect and renders it.
            effect.draw(batch, deltaTime);
            if (effect.isComplete()) {
                effect.free();
                effects.removeIndex(i);
            }
        }
    }

    private static void freePooledEffects(Array<ParticleEffectPool.PooledEffect> pooledEffects) {
        for (ParticleEffectPool.PooledEffect effect : pooledEffects) {
            effect.free();
        }
        pooledEffects.clear();
    }
}
