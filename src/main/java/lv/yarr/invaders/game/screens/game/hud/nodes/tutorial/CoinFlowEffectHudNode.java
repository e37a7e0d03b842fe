/*
 * Sends a burst of coin sprites flying from a source point to a destination along a curve, drawn
 * in one of two HUD layer groups. createEffect picks the group by layer and takes a pooled
 * EffectHandler. The handler pulls pooled CoinActors into that group and gives each one scene2d
 * actions: a staggered start, movement along a Bezier path, a random sideways drift, and a
 * grow-then-shrink scale. A delayed run action on the group then calls destroyEffect, which
 * returns the handler, its coins and its EffectParams to their pools. initialize must run before
 * createEffect, because the two groups are looked up there.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.soldatix.common.scene2d.actions.ActionsExt;

import lv.yarr.invaders.game.screens.game.hud.GameHud;
import lv.yarr.invaders.game.screens.game.hud.nodes.LmlHudNode;

public class CoinFlowEffectHudNode extends LmlHudNode {
    private static final String TAG = CoinFlowEffectHudNode.class.getSimpleName();
    /**
     * Static scratch vector shared by startEffect and the EffectParams src/dst methods; every use
     * overwrites it and reads it back at once.
     */
    private static final Vector2 tmpVec2 = new Vector2();

    private Group effectGroupBottom;
    private Group effectGroupTop;

    /**
     * Handlers of the bursts now running; destroyEffect removes them by identity.
     */
    private final DelayedRemovalArray<EffectHandler> effectHandlers = new DelayedRemovalArray<>(true, 16);

    private final Pool<EffectHandler> effectHandlerPool = new Pool<EffectHandler>() {
        @Override
        protected EffectHandler newObject() {
            return new EffectHandler();
        }
    };

    private final Pool<CoinActor> coinActorPool = new Pool<CoinActor>() {
        @Override
        protected CoinActor newObject() {
            // Every coin draws the skin's "coin0-face" drawable, so a pooled actor fits any
            // effect.
            return new CoinActor(skin.getDrawable("coin0-face"));
        }
    };

    public CoinFlowEffectHudNode(GameHud hud) {
        super(hud);
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);

        // createEffect adds coins to whichever of these groups the effect's layer selects.
        effectGroupBottom = hudRoot.findActor("coinFlowEffectGroupBottom");
        effectGroupTop = hudRoot.findActor("coinFlowEffectGroupTop");
    }

    public void createEffect(EffectParams effectParams) {
        Group parent;
        switch (effectParams.layer) {
            case BOTTOM: {
                parent = effectGroupBottom;
                break;
            }
            case TOP: {
                parent = effectGroupTop;
                break;
            }
            // A null layer fails at the switch with a NullPointerException before it reaches this
            // branch.
            default: throw new IllegalStateException("Unexpected layer: " + effectParams.layer);
        }
        // init attaches the hidden coins before startEffect schedules their actions. From here on
        // the handler owns effectParams and frees it in its reset.
        EffectHandler effectHandler = effectHandlerPool.obtain()
                .init(effectParams, parent);
        effectHandlers.add(effectHandler);

        effectHandler.startEffect();
    }

    /**
     * Called by the delayed run action of each handler. Pool.free calls the handler's reset, which
     * detaches and frees its coins and params.
     */
    private void destroyEffect(EffectHandler effectHandler) {
        effectHandlers.removeValue(effectHandler, true);
        effectHandlerPool.free(effectHandler);
    }

    private static PositionDeviationAction deviation(float devFromX, float devFromY, float devToX, float devToY, float duration, Interpolation interpolation) {
        // Taken from the Actions pool, so the action returns to that pool when it finishes or its
        // actor is cleared.
        PositionDeviationAction action = Actions.action(PositionDeviationAction.class);
        action.setDevFromX(devFromX);
        action.setDevFromY(devFromY);
        action.setDevToX(devToX);
        action.setDevToY(devToY);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /**
     * Shifts the actor each frame with moveBy by an offset interpolated between the from and to
     * values. The shift adds to whatever other actions move the actor. For example, from (0,0) to
     * (10,0) at percent .5 shifts it by (5,0) that frame.
     */
    static class PositionDeviationAction extends TemporalAction {
        float devFromX;
        float devFromY;
        float devToX;
        float devToY;

        @Override
        public void reset() {
            devFromX = 0f;
            devFromY = 0f;
            devToX = 0f;
            devToY = 0f;

            super.reset();
        }

        @Override
        protected void update(float percent) {
            float devX = devFromX + (devToX - devFromX) * percent;
            float devY = devFromY + (devToY - devFromY) * percent;

            actor.moveBy(devX, devY);
        }

        public void setDevFromX(float devFromX) {
            this.devFromX = devFromX;
        }

        public void setDevFromY(float devFromY) {
            this.devFromY = devFromY;
        }

        public void setDevToX(float devToX) {
            this.devToX = devToX;
        }

        public void setDevToY(float devToY) {
            this.devToY = devToY;
        }
    }

    /**
     * Draws the drawable centred on the actor's x,y at its min size times the actor's scale, and
     * ignores the actor's own width and height.
     */
    private static class CoinActor extends Actor {

        private final Drawable drawable;

        public CoinActor(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Multiplies the actor color's alpha by the parent alpha, so fading the parent group
            // also fades the coin.
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

            // For example, a 40-wide drawable at scale .5 is drawn 20 wide, starting at x - 10.
            float width = drawable.getMinWidth() * getScaleX();
            float height = drawable.getMinHeight() * getScaleY();
            drawable.draw(batch, getX() - width * .5f, getY() - height * .5f, width, height);
        }
    }

    /**
     * Holds one running burst; between init and reset it owns its coin actors and its params.
     */
    private class EffectHandler implements Pool.Poolable {

        private EffectParams params;
        private Group parent;
        private final Array<CoinActor> coinActors = new Array<>(16);

        private final Vector2 splineBegin = new Vector2();
        private final Vector2 splineMiddle = new Vector2();
        private final Vector2 splineEnd = new Vector2();
        /**
         * A cubic Bezier with the middle control point used twice, so the path bows toward
         * splineMiddle.
         */
        private final Bezier<Vector2> spline = new Bezier<>(splineBegin, splineMiddle, splineMiddle, splineEnd);

        public EffectHandler init(EffectParams params, Group parent) {
            this.params = params;
            this.parent = parent;

            // A coinAmount of zero adds no coins; startEffect still schedules the destroy action.
            for (int i = 0; i < params.coinAmount; i++) {
                CoinActor coinActor = coinActorPool.obtain();
                coinActor.setVisible(false);
                coinActors.add(coinActor);
                parent.addActor(coinActor);
            }
            return this;
        }

        @Override
        public void reset() {
            // Clearing each coin's actions stops any pending ones before the coin goes back to the
            // pool. parent and params are cleared last because this loop and the free call still
            // use them.
            for (int i = 0; i < coinActors.size; i++) {
                CoinActor coinActor = coinActors.get(i);
                coinActor.clear();
                parent.removeActor(coinActor);
                coinActorPool.free(coinActor);
            }
            coinActors.clear();

            EffectParams.free(params);

            params = null;
            parent = null;
        }

        public void startEffect() {
            // One random factor from .8 to 1.2 applies to every coin of the burst. For example, a
            // path of 1024 at speed 2048 takes .5 at the base speed and between about .42 and .63
            // after the factor.
            final float speed = params.speed * MathUtils.random(.8f, 1.2f);
            final float spawnInterval = params.spawnInterval;
            final float displaceFactor = .2f;

            float distanceX = params.dstX - params.srcX;
            float distanceY = params.dstY - params.srcY;
            float len = tmpVec2.set(distanceX, distanceY).len();

            float duration = len / speed;

            // Initialize spline
            splineBegin.set(params.srcX, params.srcY);
            splineEnd.set(params.dstX, params.dstY);
            // The control point is the midpoint plus 20% of the src-to-dst vector rotated 90°
            // clockwise. For example, src (0,0) and dst (100,0) give the midpoint (50,0) plus
            // (0,-20), so the path bows below the straight line.
            splineMiddle
                    .set(splineEnd).sub(splineBegin).scl(.5f)
                    .add(splineBegin)
                    .add(tmpVec2.set(distanceX, distanceY).scl(displaceFactor).rotate90(-1));
            spline.set(splineBegin, splineMiddle, splineMiddle, splineEnd);

            for (int i = 0; i < coinActors.size; i++) {
                CoinActor coinActor = coinActors.get(i);
                // Each coin starts at the source at half size; the first scale action grows it to
                // full size.
                coinActor.setPosition(params.srcX, params.srcY);
                coinActor.setScale(.5f);

                // MathUtils.random(.05f) returns 0 to .05, so each axis drifts up to 5% of the
                // path length either way; for a length of 1000 that is up to ±50.
                float devX = MathUtils.random(.05f) * len * MathUtils.randomSign();
                float devY = MathUtils.random(.05f) * len * MathUtils.randomSign();

                // Coin i waits spawnInterval * i and then shows. Over the same duration it follows
                // the path with pow3 easing, drifts out and back in two halves, and scales to 1
                // and then to 0. It is hidden once all of these finish.
                coinActor.addAction(
                        Actions.delay(spawnInterval * i,
                                Actions.sequence(
                                        Actions.visible(true),
                                        Actions.parallel(
                                                ActionsExt.moveByPath(spline, duration, Interpolation.pow3),
                                                Actions.sequence(
                                                // Initial coin displacement
                                                deviation(0f, 0f, devX, devY, .5f * duration, Interpolation.linear),
                                                deviation(devX, devY, 0f, 0f, .5f * duration, Interpolation.linear)),
                                                Actions.sequence(
                                                        Actions.scaleTo(1f, 1f, .5f * duration, Interpolation.pow4Out),
                                                        Actions.scaleTo(0f, 0f, .5f * duration, Interpolation.pow4In))),
                                        Actions.visible(false))));
            }

            // This action resets the handler after all coins were moved and destroyed.
            parent.addAction(Actions.delay(spawnInterval * coinActors.size + duration,
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The delay covers the last coin: with 5 coins, an interval of .075
                            // and a duration of .5, it is .875, while the last coin starts at .3
                            // and lands at .8.
                            destroyEffect(EffectHandler.this);
                        }
                    })));
        }
    }

    /**
     * A pooled, chainable set of effect settings. Obtain it, set its fields, then pass it to
     * createEffect, which takes ownership and frees it when the burst ends.
     */
    public static class EffectParams implements Pool.Poolable {
        public int coinAmount = 5;
        public float spawnInterval = .075f;
        public float speed = 2048f;
        public float srcX, srcY;
        public float dstX, dstY;
        public Layer layer = Layer.BOTTOM;

        public static EffectParams obtain() {
            return Pools.obtain(EffectParams.class);
        }
        public static void free(EffectParams effectParams) {
            Pools.free(effectParams);
        }

        /**
         * Holds the default values that reset copies back into a pooled instance.
         */
        private static final EffectParams proto = new EffectParams();

        @Override
        public void reset() {
            coinAmount = proto.coinAmount;
            spawnInterval = proto.spawnInterval;
            srcX = proto.srcX;
            srcY = proto.srcY;
            dstX = proto.dstX;
            dstY = proto.dstY;
            speed = proto.speed;
            layer = proto.layer;
        }

        public EffectParams coinAmount(int coinAmount) {
            this.coinAmount = coinAmount;
            return this;
        }

        public EffectParams spawnInterval(float spawnInterval) {
            this.spawnInterval = spawnInterval;
            return this;
        }

        public EffectParams src(float x, float y) {
            this.srcX = x;
            this.srcY = y;
            return this;
        }

        /**
         * Converts the offset from the actor's local coordinates into stage coordinates, using the
         * shared tmpVec2 scratch vector.
         */
        public EffectParams src(Actor actor, float offsetX, float offsetY) {
            Vector2 v = tmpVec2.set(offsetX, offsetY);
            actor.localToStageCoordinates(v);
            this.srcX = v.x;
            this.srcY = v.y;
            return this;
        }

        /**
         * getX(align) - getX() gives the aligned point's offset from the actor's bottom-left. For
         * example, the centre of a 100x40 actor gives (50,20).
         */
        public EffectParams src(Actor actor, int align) {
            return src(actor, actor.getX(align) - actor.getX(), actor.getY(align) - actor.getY());
        }

        public EffectParams dst(float x, float y) {
            this.dstX = x;
            this.dstY = y;
            return this;
        }

        public EffectParams dst(Actor actor, float offsetX, float offsetY) {
            Vector2 v = tmpVec2.set(offsetX, offsetY);
            actor.localToStageCoordinates(v);
            this.dstX = v.x;
            this.dstY = v.y;
            return this;
        }

        /**
         * Same offset rule as src(Actor, int), applied to the destination.
         */
        public EffectParams dst(Actor actor, int align) {
            return dst(actor, actor.getX(align) - actor.getX(), actor.getY(align) - actor.getY());
        }

        public EffectParams speed(float speed) {
            this.speed = speed;
            return this;
        }

        public EffectParams layer(Layer layer) {
            this.layer = layer;
            return this;
        }

        public enum Layer {
            BOTTOM, TOP
        }
    }
}
