/*
 * Moves bullet pairs sideways along a sine wave. Each of the two bullets gets a pooled Node that
 * holds its phase, and the node is indexed by bullet so it can be removed. Each update advances
 * every node's phase and adds only the change in sine to the bullet's x, so the bullet's own
 * movement is kept.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.special;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import lv.yarr.invaders.game.entities.Bullet;

public class SinBulletProcessor extends SpecialBulletProcessor {

    private static final String TAG = SinBulletProcessor.class.getSimpleName();
    private static final float SIN_FUN_VELOCITY = 720f;
    private static final float SHIFT_RANGE = 40f;

    private final Array<Node> nodes = new Array<Node>();
    private final ObjectMap<Bullet, Node> nodesIndex = new ObjectMap<Bullet, Node>();
    private final Pool<Node> nodesPool = new Pool<Node>() {
        @Override
        protected Node newObject() {
            return new Node();
        }
    };

    @Override
    protected void update(float delta) {

        for(int i = 0; i < nodes.size; ++i) {
            Node node = nodes.get(i);
            node.update(delta);
        }

    }

    @Override
    protected void onBulletsAdded(Array<Bullet> bullets) {
        // Only pairs are handled; batches of any other size are logged and ignored.
        if(bullets.size != 2) {
            Gdx.app.error(TAG, "Supports only two bullets");
            return;
        }

        Bullet b1 = bullets.get(0), b2 = bullets.get(1);
        // The left bullet starts at -90 degrees and the right one at 90. They begin at opposite
        // extremes of the wave and first move toward each other.
        boolean b1left = b1.position.x < b2.position.x;
        addNode(b1, b1left);
        addNode(b2, !b1left);
    }

    private void addNode(Bullet bullet, boolean left) {
        Node node = nodesPool.obtain();
        node.init(bullet, left);
        nodesIndex.put(bullet, node);
        nodes.add(node);
    }

    private void removeNode(Bullet bullet) {
        // Bullets without a node are ignored; a found node leaves the list and returns to the
        // pool.
        Node node = nodesIndex.remove(bullet);
        if(node != null) {
            nodes.removeValue(node, true);
            nodesPool.free(node);
        }
    }

    @Override
    protected void onBulletRemoved(Bullet bullet) {
        removeNode(bullet);
    }

    private static class Node implements Pool.Poolable {

        private Bullet bullet;
        private float currentDeg;
        private float prevShift;

        public void init(Bullet bullet, boolean left) {
            this.bullet = bullet;

            prevShift = 0;
            currentDeg = left ? -90 : 90f;
            // prevShift starts at the starting sine value, so the first update moves the bullet
            // only by the change in phase, with no jump.
            prevShift = MathUtils.sinDeg(currentDeg);
        }

        public void update(float delta) {
            // At 720 degrees per second one full wave takes 0.5 s. Because sine spans -1 to 1, the
            // bullet sweeps 80 units across.
            currentDeg += SIN_FUN_VELOCITY * delta;
            float newShift = MathUtils.sinDeg(currentDeg);
            float xShiftDelta = newShift - prevShift;
            bullet.position.x += SHIFT_RANGE * xShiftDelta;
            prevShift = newShift;
        }

        @Override
        public void reset() {
            this.bullet = null;
        }
    }


}
