/*
 * Draws each special laser bullet as a playing Spine shot animation. Every added bullet gets a
 * pooled node holding its own animation state, stored in a map keyed by the bullet, and removal
 * frees that node back to the pool. Render walks the nodes, and each node poses, places, tints and
 * draws one skeleton that all nodes share.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.screens.game.GameContext;

public class LaserGunBulletRenderer extends BaseBulletRenderer {
    private static final Color tmpColor = new Color(Color.WHITE);

    private final GameContext ctx;

    /**
     * One skeleton shared by all nodes; each node overwrites its pose, position and color just
     * before drawing, so at any moment it holds only the state of the node being drawn.
     */
    private final Skeleton shotSkeleton;

    /**
     * Render draws from this map rather than the inherited bullet list, so a bullet is visible
     * only once it has a node here.
     */
    private final ArrayMap<Bullet, BulletNode> bulletNodes = new ArrayMap<>();
    /**
     * BulletNode is an inner class, so each node the pool creates is bound to this renderer and
     * its skeleton.
     */
    private final Pool<BulletNode> nodePool = new Pool<BulletNode>() {
        @Override
        protected BulletNode newObject() {
            return new BulletNode();
        }
    };

    private final TextureAtlas.AtlasRegion whiteRegion;
    private final SkeletonRenderer skelRenderer;

    public LaserGunBulletRenderer(GameContext ctx) {
        super();
        this.ctx = ctx;
        TextureAtlas atlas = InvadersGame.inst().atlases.getAtlas("main");
        whiteRegion = atlas.findRegion("white-quad");

        skelRenderer = new SkeletonRenderer();
        SkeletonData skelData = new SkeletonJson(atlas)
                .readSkeletonData(Gdx.files.internal("skeletons/laser-gun-shot.json"));
        shotSkeleton = new Skeleton(skelData);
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
        batch.setColor(Color.WHITE);
        for (int i = 0; i < bulletNodes.size; i++) {
            bulletNodes.getValueAt(i).render(batch, delta);
        }

        batch.end();
    }

    private void onBulletAddedInternal(Bullet bullet) {
        // Starts the shot animation from the beginning for each new bullet, whether the node is
        // fresh or recycled.
        BulletNode bulletNode = nodePool.obtain().init(bullet);
        bulletNodes.put(bullet, bulletNode);
    }

    private void onBulletRemovedInternal(Bullet bullet) {
        BulletNode bulletNode = bulletNodes.removeKey(bullet);
        // A bullet that was never added yields null here, and that case is skipped because the
        // pool rejects freeing null.
        if (bulletNode != null) {
            nodePool.free(bulletNode);
        }
    }

    private class BulletNode implements Pool.Poolable {
        private final AnimationState animState;
        private Bullet model;

        public BulletNode() {
            AnimationStateData animStateData = new AnimationStateData(shotSkeleton.getData());
            animState = new AnimationState(animStateData);
        }

        public BulletNode init(Bullet model) {
            this.model = model;
            // Track 0 plays the skeleton's clip named animation once, without looping.
            animState.setAnimation(0, "animation", false);
            return this;
        }

        @Override
        public void reset() {
            // Clearing the tracks keeps a recycled node from carrying over the previous bullet's
            // animation.
            animState.clearTracks();
            model = null;
        }

        public void render(Batch batch, float delta) {
            // Advance the shot animation and apply it to the shared skeleton.
            animState.update(delta);
            animState.apply(shotSkeleton);

            // Applying base position for the skeleton.
            shotSkeleton.setPosition(model.position.x, model.position.y - 96f);

            // World transforms are recomputed only after both the pose and the position have
            // changed; otherwise the bones would be drawn where the previous node left them.
            shotSkeleton.updateWorldTransform();

            // Applying alpha modulation depending on the bullet's owner.
            shotSkeleton.setColor(tmpColor.set(Color.WHITE).mul(1, 1, 1, getBulletAlphaModulation(ctx, model)));

            // Draw the skeleton (the batch is already begun).
            skelRenderer.draw(batch, shotSkeleton);
        }

    }
}
