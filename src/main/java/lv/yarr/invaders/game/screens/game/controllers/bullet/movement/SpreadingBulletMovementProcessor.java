/*
 * Moves bullets the same way as linear motion and, each time a bullet has travelled distToSpread
 * units, spawns child bullets to its left and right. Each tracked bullet owns a pooled Node that
 * holds its travelled distance and whether it may spread again, and nodesIndex finds that node on
 * removal. New children and parents to destroy are buffered during update and handed to the game
 * field afterwards. The field then calls back through the controller into onBulletsAdded or
 * onBulletRemoved, so children get their own nodes. Settings come from the constructor and the
 * fluent setters, which must be called before bullets arrive.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.movement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Direction;
import lv.yarr.invaders.game.gamebase.CallablePool;
import lv.yarr.invaders.game.screens.game.GameContext;

public class SpreadingBulletMovementProcessor extends BulletMovementProcessor {

    private static final String TAG = SpreadingBulletMovementProcessor.class.getSimpleName();

    /**
     * Iteration order for update; kept in step with nodesIndex by the add and remove callbacks.
     */
    private final Array<Node> nodes = new Array<>();
    private final ObjectMap<Bullet, Node> nodesIndex = new ObjectMap<>();
    private final Pool<Node> nodePool = new Pool<Node>() {
        @Override
        protected Node newObject() {
            return new Node();
        }
    };
    /**
     * Scratch vectors reused on every spread to avoid allocating per child.
     */
    private final Vector2 tmpVec0 = new Vector2();
    private final Vector2 tmpVec1 = new Vector2();
    private final Array<Bullet> createdBullets = new Array<>();
    private final Array<Bullet> bulletsToRemove = new Array<>();

    private final GameContext ctx;

    private final float distToSpread;
    /**
     * A float count: the loop runs while i < count + 1, so 1 gives one pair and 2.5 gives three (i
     * = 1, 2, 3).
     */
    private final float sideBulletsCount;
    /**
     * Degrees, as Vector2.rotate takes them; pair i is turned by angleOffset * i.
     */
    private final float angleOffset;
    private final float xOffset;
    private final float yOffset;

    private boolean destroyParent;
    private boolean oneSpreadPerBullet;
    /**
     * When set, children are tagged LEFT or RIGHT and later spread only further toward their own
     * side.
     */
    private boolean spreadToSides;

    public SpreadingBulletMovementProcessor(GameContext ctx, float distToSpread, float sideBulletsCount, float angleOffset, float xOffset, float yOffset) {
        this.ctx = ctx;
        this.distToSpread = distToSpread;
        this.sideBulletsCount = sideBulletsCount;
        this.angleOffset = angleOffset;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public SpreadingBulletMovementProcessor destroyParent(boolean destroyParent) {
        this.destroyParent = destroyParent;
        return this;
    }

    public SpreadingBulletMovementProcessor oneSpreadPerBullet(boolean oneSpreadPerBullet) {
        this.oneSpreadPerBullet = oneSpreadPerBullet;
        return this;
    }

    public SpreadingBulletMovementProcessor spreadToSides(boolean spreadToSides) {
        this.spreadToSides = spreadToSides;
        return this;
    }

    @Override
    protected void update(float delta) {
        int i;
        for (i = 0; i < nodes.size; i++) {
            Node node = nodes.get(i);
            node.bullet.velocity.add(node.bullet.acceleration);
            node.bullet.position.add(node.bullet.velocity);
            if (node.spreadAvailable) {
                // Path length grows by the speed each frame; with distToSpread 225 and speed 10,
                // the spread fires on the 23rd frame (230 >= 225).
                node.passedDist += node.bullet.velocity.len();
                if (node.passedDist >= distToSpread) {
                    // Reset to zero rather than carrying the overshoot, so the 5 extra units in
                    // that example are dropped.
                    node.passedDist = 0f;
                    spreadBullet(node.bullet);
                    if (oneSpreadPerBullet) {
                        node.spreadAvailable = false;
                    }
                }
            }
        }
        // Removal after the loop, since removeBullet leads back to onBulletRemoved, which edits
        // nodes.
        if (bulletsToRemove.size > 0) {
            for (i = 0; i < bulletsToRemove.size; i++) {
                ctx.getData().gameField.removeBullet(bulletsToRemove.get(i));
            }
            bulletsToRemove.clear();
        }
        if (createdBullets.size > 0) {
            // Children go through the game field so whichever processor owns their type receives
            // them, possibly this one.
            ctx.getData().gameField.addBullets(createdBullets);
            createdBullets.clear();
        }
    }

    private void spreadBullet(Bullet bullet) {
        CallablePool<Bullet> bulletPool = ctx.getData().bulletPool;
        float x = bullet.position.x;
        float y = bullet.position.y;
        for (int i = 1; i < sideBulletsCount + 1; i++) {
            // Position offset for pair i: with xOffset 40, yOffset 0 and angleOffset 0, pair 1
            // lands 40 units left and right of the parent.
            tmpVec0.set(xOffset * i, yOffset * i).rotate(angleOffset * i);
            Direction directionAllowed = null;
            // Untagged bullets, or any bullet when spreadToSides is off, spawn on both sides.
            if (spreadToSides && bullet.getOptionalData() != null) {
                directionAllowed = (Direction) bullet.getOptionalData();
            }

            // A RIGHT-tagged parent skips the left child; a LEFT-tagged one skips the right child
            // below.
            if (directionAllowed != Direction.RIGHT) {
                // Left children turn the parent velocity by +angleOffset * i, right children by
                // the negative.
                tmpVec1.set(bullet.velocity).rotate(angleOffset * i);
                Bullet leftBullet = createBullet(bullet, bulletPool, x - tmpVec0.x, y + tmpVec0.y, tmpVec1.x, tmpVec1.y);
                if (spreadToSides) {
                    leftBullet.setOptionalData(Direction.LEFT);
                }
                createdBullets.add(leftBullet);
            }
            if (directionAllowed != Direction.LEFT) {
                tmpVec1.set(bullet.velocity).rotate(-angleOffset * i);
                Bullet rightBullet = createBullet(bullet, bulletPool, x + tmpVec0.x, y + tmpVec0.y, tmpVec1.x, tmpVec1.y);
                if (spreadToSides) {
                    rightBullet.setOptionalData(Direction.RIGHT);
                }
                createdBullets.add(rightBullet);
            }
        }

        if (destroyParent) {
            bulletsToRemove.add(bullet);
        }
    }

    /**
     * The child takes owner, damage and prototype from the parent, with the given position and
     * velocity.
     */
    private Bullet createBullet(Bullet parent, Pool<Bullet> bulletPool, float x, float y, float xSpeed, float ySpeed) {
        Bullet bullet = bulletPool.obtain();
        bullet.position.set(x, y);
        bullet.velocity.set(xSpeed, ySpeed);
        bullet.owner = parent.owner;
        bullet.damage = parent.damage;
        bullet.applyType(parent.getPrototype());
        return bullet;
    }

    @Override
    protected void onBulletsAdded(Array<Bullet> bullets) {
        for (int i = 0; i < bullets.size; i++) {
            Bullet bullet = bullets.get(i);
            // Each new bullet starts with zero distance and may spread, because reset restores
            // those values for pooled nodes.
            Node node = nodePool.obtain();
            node.init(bullet);
            nodes.add(node);
            nodesIndex.put(bullet, node);
        }
    }

    @Override
    protected void onBulletRemoved(Bullet bullet) {
        Node node = nodesIndex.remove(bullet);
        // An unknown bullet is logged rather than thrown, leaving both collections unchanged.
        if (node == null) {
            Gdx.app.error(TAG, "Invalid buller removal: " + bullet);
        } else {
            nodes.removeValue(node, true);
            // Freeing calls reset, clearing the bullet reference so the node holds nothing until
            // reused.
            nodePool.free(node);
        }
    }

    private static class Node implements Pool.Poolable {
        public Bullet bullet;
        public float passedDist;
        public boolean spreadAvailable = true;

        public void init(Bullet bullet) {
            this.bullet = bullet;
        }

        @Override
        public void reset() {
            bullet = null;
            passedDist = 0f;
            spreadAvailable = true;
        }
    }

}
