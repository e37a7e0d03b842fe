/*
 * Defines each gun as a Gun.Type constant whose fire method lays out a pattern of bullets and
 * hands them to a FireHandler. Every fire override empties the type's own bullets array and
 * obtains bullets from the caller's pool. It then sets each bullet's velocity and position
 * relative to firePosition, and owner, damage and bullet type are stamped on before the handler is
 * called. Only GUN_SPECIAL_2 releases some bullets later, scheduling them as stage actions through
 * the static deferredFireHandler. Because the bullets array and the temp vectors belong to the
 * constant, all guns using one type share that state and their fire calls must not overlap.
 */
package lv.yarr.invaders.game.data;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Entity;
import lv.yarr.invaders.game.entities.Gun;
import lv.yarr.invaders.game.entities.LaserBulletData;
import lv.yarr.invaders.game.screens.game.GameContext;

/**
 * Abstract and holding only static members, so it serves purely as a container for the constants.
 */
public abstract class GunTypeRepository {

    /**
     * GUN_SPECIAL_2 uses it to build delayed callbacks, each tying one bullet to its source and to
     * the handler that will receive it.
     */
    private static final DeferredFireHandler deferredFireHandler = new DeferredFireHandler();

    /**
     * The array a handler receives is the gun type's reused bullets list, which the next fire
     * clears, so a handler must copy out whatever it keeps.
     */
    public static interface FireHandler {
        void handleFire(Array<Bullet> bullets);
    }

    /**
     * Runs after positions and velocities are set and returns the same array, so each fire can
     * pass the result straight to its handler.
     */
    private static Array<Bullet> prepareBullets(Array<Bullet> bullets, Bullet.Type bulletType, Bullet.Owner owner, long damage) {
        for (int i = 0; i < bullets.size; i++) {
            Bullet bullet = bullets.get(i);
            prepareBullet(bullet, bulletType, owner, damage);
        }
        return bullets;
    }

    /**
     * Stamps shooter side, damage and bullet type onto one bullet; GUN_SPECIAL_2 calls this
     * directly for bullets it sends one at a time.
     */
    private static void prepareBullet(Bullet bullet, Bullet.Type bulletType, Bullet.Owner owner, long damage) {
        bullet.owner = owner;
        bullet.damage = damage;
        bullet.applyType(bulletType);
    }

    /**
     * A single bullet from the fire position; its negative y speed sends it down, while every
     * other type here uses a positive y speed.
     */
    public static final Gun.Type EnemyFire = new Gun.Type(BulletTypeRepository.ENEMY, 0, 0, Interpolation.linear, 1) {
        public final float BulletSpeed = -10;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            // Clearing first is needed because the bullets array lives on the type and still holds
            // the previous shot.
            bullets.clear();
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, BulletSpeed);
            bullet.position.set(firePosition);
            bullets.add(bullet);
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };
    // common bullets
    public static final Gun.Type GUN_1 = new Gun.Type(BulletTypeRepository.BULLET_1, 60, 10, Interpolation.pow2Out, 1) {
        // A single bullet moving straight up at speed 15 from the fire position.
        public final float BulletSpeed = 15;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, BulletSpeed);
            bullet.position.set(firePosition);
            bullets.add(bullet);
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };
    /**
     * Two parallel bullets placed 10 units either side of the fire position.
     */
    public static final Gun.Type GUN_2 = new Gun.Type(BulletTypeRepository.BULLET_2, 60, 5, Interpolation.pow2Out, 2) {
        public final float BulletSpeed = 15;
        public final float BulletOffset = 10f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            for (int i = 0; i < bulletCount; i++) {
                Bullet bullet = bulletPool.obtain();
                bullet.velocity.set(0, BulletSpeed);
                // Only index 0 goes left; every later index takes the right offset, so the layout
                // is built for two bullets.
                bullet.position.set(
                    (i == 0 ? -BulletOffset : BulletOffset) + firePosition.x,
                    firePosition.y
                );
                bullets.add(bullet);
            }
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };
    /**
     * Bullets start from one point 20 below the fire position and spread by x speed rather than by
     * start position.
     */
    public static final Gun.Type GUN_3 = new Gun.Type(BulletTypeRepository.BULLET_3, 40, 3, Interpolation.pow2Out, 3) {
        public final float BulletSpeed = 10;
        public final float BulletSpeedDiffX = 3f;
        public final float BulletDistanceOffset = 20f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            for (int i = 0; i < bulletCount; i++) {
                Bullet bullet = bulletPool.obtain();
                // For three bullets the x speed runs -3, 0, 3, a symmetric fan.
                bullet.velocity.set(i * BulletSpeedDiffX - BulletSpeedDiffX, BulletSpeed);
                bullet.position.set(
                    firePosition.x,
                    firePosition.y - BulletDistanceOffset
                );
                bullets.add(bullet);
            }
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };
    /**
     * Seven-bullet arrow: bullets are spaced 25 apart in x from -75 to 75, the middle one furthest
     * forward, and each is angled outward.
     */
    public static final Gun.Type GUN_4 = new Gun.Type(BulletTypeRepository.BULLET_4, 90, 20, Interpolation.linear, 7) {

        private final float xMaxOffset = 75f;
        // 25, so six steps from -75 land exactly on 75.
        private final float xOffsetDelta = xMaxOffset/3;
        private final float ySpeed = 20;
        private final float yBaseOffset = 30;
        private final float ySmallOffset = 10;
        private final float yBigOffset = 25;
        private final float speedAngleOffset = 3;
        // Reused for every velocity so a shot allocates no vectors; this works because
        // createBaseBullet copies its x and y out.
        private final Vector2 tmp = new Vector2();

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            final float baseY = firePosition.y - yBaseOffset;
            float xOffset = -xMaxOffset;
            // Starts at 9 degrees and drops 3 per bullet: 9, 6, 3, 0, -3, -6, -9.
            float speedAngle = speedAngleOffset * 3;
            float yOffset;
            for (int i = 0; i < bulletCount; i++) {
                yOffset = 0;
                // Outer pairs sit furthest back: i 0 and 6 by 60, 1 and 5 by 35, 2 and 4 by 10,
                // while i 3 keeps 0 and leads at baseY; any index past 6 also keeps 0.
                switch (i) {
                    case 0:
                    case 6:
                        yOffset = yBigOffset + yBigOffset + ySmallOffset;
                        break;
                    case 1:
                    case 5:
                        yOffset = yBigOffset + ySmallOffset;
                        break;
                    case 2:
                    case 4:
                        yOffset = ySmallOffset;
                        break;
                }
                // libGDX rotate turns counter-clockwise in degrees, so the left bullet at 9
                // degrees gets a velocity of about (-3.13, 19.75) and drifts left, and the right
                // one mirrors it.
                tmp.set(0, ySpeed).rotate(speedAngle);
                createBaseBullet(bulletPool, firePosition.x + xOffset, baseY - yOffset, tmp.x, tmp.y);

                xOffset += xOffsetDelta;
                speedAngle -= speedAngleOffset;
            }
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }

        // Adds the bullet to bullets itself, so the returned value is only needed for further
        // tweaks.
        private Bullet createBaseBullet(Pool<Bullet> bulletPool, float x, float y, float xSpeed, float ySpeed) {
            Bullet bullet = bulletPool.obtain();
            bullet.position.set(x, y);
            bullet.velocity.set(xSpeed, ySpeed);
            bullets.add(bullet);
            return bullet;
        }
    };
    /**
     * A single slower bullet at speed 10 straight up from the fire position.
     */
    public static final Gun.Type GUN_5 = new Gun.Type(BulletTypeRepository.BULLET_5, 50, 25, Interpolation.pow2Out, 1) {
        public final float BulletSpeed = 10;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, BulletSpeed);
            bullet.position.set(firePosition);
            bullets.add(bullet);
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };
    /**
     * Same two-bullet layout as GUN_2, but 60 units out on either side and at speed 16.
     */
    public static final Gun.Type GUN_6 = new Gun.Type(BulletTypeRepository.BULLET_6, 30, 2, Interpolation.pow2Out, 2) {
        public final float BulletSpeed = 16;
        public final float BulletOffset = 60f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            for (int i = 0; i < bulletCount; i++) {
                Bullet bullet = bulletPool.obtain();
                bullet.velocity.set(0, BulletSpeed);
                bullet.position.set(
                    (i == 0 ? -BulletOffset : BulletOffset) + firePosition.x,
                    firePosition.y
                );
                bullets.add(bullet);
            }
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };
    /**
     * A single bullet straight up at speed 20.
     */
    public static final Gun.Type GUN_7 = new Gun.Type(BulletTypeRepository.BULLET_7, 60, 10, Interpolation.pow2Out, 5) {
        public final float ySpeed = 20;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, ySpeed);
            bullet.position.set(firePosition);
            bullets.add(bullet);
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };
    /**
     * Four bullets in two pairs 40 below the fire position, with the outer ones at x ±85 and the
     * inner ones at ±70.
     */
    public static final Gun.Type GUN_8 = new Gun.Type(BulletTypeRepository.BULLET_8, 30, 2, Interpolation.pow2Out, 4) {
        public final float bulletSpeed = 15;
        public final float xOffset = 85f;
        public final float yOffset = -40f;
        public final float xPad = 15f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            Bullet bullet;
            // The left pair starts at -85 and steps right by xPad to -70.
            float bulletXOffset = -xOffset;
            for (int i = 0; i < 2; i++) {
                bullet = createBaseBullet(bulletPool);
                bullet.position.set(firePosition.x + bulletXOffset, firePosition.y + yOffset);
                bulletXOffset += xPad;
            }
            // The right pair mirrors it, starting at 85 and stepping left to 70.
            bulletXOffset = xOffset;
            for (int i = 0; i < 2; i++) {
                bullet = createBaseBullet(bulletPool);
                bullet.position.set(firePosition.x + bulletXOffset, firePosition.y + yOffset);
                bulletXOffset -= xPad;
            }
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }

        // Sets only the velocity and list membership; callers must set the position afterwards, as
        // both loops do.
        private Bullet createBaseBullet(Pool<Bullet> bulletPool) {
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, bulletSpeed);
            bullets.add(bullet);
            return bullet;
        }
    };
    /**
     * Three bullets: one at the fire position, flanked by two at x ±75 that start 40 lower.
     */
    public static final Gun.Type GUN_9 = new Gun.Type(BulletTypeRepository.BULLET_9, 30, 2, Interpolation.pow2Out, 3) {
        public final float bulletSpeed = 15;
        public final float xOffset = 75f;
        public final float yOffset = -40f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            addBullet(bulletPool, firePosition, -xOffset, yOffset);
            addBullet(bulletPool, firePosition, 0, 0);
            addBullet(bulletPool, firePosition, xOffset, yOffset);
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }

        private void addBullet(Pool<Bullet> bulletPool, Vector2 firePosition, float xOffset, float yOffset) {
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, bulletSpeed);
            bullet.position.set(firePosition.x + xOffset, firePosition.y + yOffset);
            bullets.add(bullet);
        }
    };
    /**
     * Two bullets at x ±65, 40 below the fire position.
     */
    public static final Gun.Type GUN_10 = new Gun.Type(BulletTypeRepository.BULLET_10, 60, 10, Interpolation.pow2Out, 2) {
        public final float bulletSpeed = 16;
        public final float xOffset = 65f;
        public final float yOffset = -40f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            for (int i = 0; i < bulletCount; i++) {
                Bullet bullet = bulletPool.obtain();
                bullet.velocity.set(0, bulletSpeed);
                // Index 0 takes the left side and any other index the right.
                bullet.position.set(
                    firePosition.x + (i == 0 ? -xOffset : xOffset),
                    firePosition.y + yOffset
                );
                bullets.add(bullet);
            }
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };
    /**
     * Five-bullet chevron whose bullets also fan out sideways.
     */
    public static final Gun.Type GUN_11 = new Gun.Type(BulletTypeRepository.BULLET_11, 65, 15, Interpolation.pow2Out, 5) {
        private final float bulletSpeed = 18;
        private final float xOffsetStep = 15f;
        private final float yOffsetStep = 10f;
        private final float xSpeedStep = 1f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            // Traced through, (xSpeed, xOffset, yOffset) runs (-2,-30,-20), (-1,-15,-10), (0,0,0),
            // (1,15,-10), (2,30,-20): x steps evenly while y climbs to the middle bullet and then
            // falls back.
            float xSpeed = -2, xOffset = -30, yOffset = -20;
            addBullet(bulletPool, firePosition, xSpeed, xOffset, yOffset);
            xSpeed += xSpeedStep;
            xOffset += xOffsetStep;
            yOffset += yOffsetStep;
            addBullet(bulletPool, firePosition, xSpeed, xOffset, yOffset);
            xSpeed += xSpeedStep;
            xOffset += xOffsetStep;
            yOffset += yOffsetStep;
            addBullet(bulletPool, firePosition, xSpeed, xOffset, yOffset);
            xSpeed += xSpeedStep;
            xOffset += xOffsetStep;
            // The y step flips sign here so the right half mirrors the left in height.
            yOffset -= yOffsetStep;
            addBullet(bulletPool, firePosition, xSpeed, xOffset, yOffset);
            xSpeed += xSpeedStep;
            xOffset += xOffsetStep;
            yOffset -= yOffsetStep;
            addBullet(bulletPool, firePosition, xSpeed, xOffset, yOffset);

            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }

        private void addBullet(Pool<Bullet> bulletPool, Vector2 firePosition, float xSpeed, float xOffset, float yOffset) {
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(xSpeed, bulletSpeed);
            bullet.position.set(firePosition.x + xOffset, firePosition.y + yOffset);
            bullets.add(bullet);
        }
    };
    /**
     * Four bullets: an inner pair at x ±22.5 level with the fire position and an outer pair at
     * ±60, 30 lower.
     */
    public static final Gun.Type GUN_12 = new Gun.Type(BulletTypeRepository.BULLET_12, 45, 10, Interpolation.pow2Out, 4) {
        public final float bulletSpeed = 15;
        public final float xBigOffset = 60f;
        public final float xSmallOffset = 22.5f;
        public final float yOffset = -30f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            addBullet(bulletPool, firePosition, -xBigOffset, yOffset);
            addBullet(bulletPool, firePosition, -xSmallOffset, 0);
            addBullet(bulletPool, firePosition, xSmallOffset, 0);
            addBullet(bulletPool, firePosition, xBigOffset, yOffset);
             fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }

        private void addBullet(Pool<Bullet> bulletPool, Vector2 firePosition, float xOffset, float yOffset) {
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, bulletSpeed);
            bullet.position.set(firePosition.x + xOffset, firePosition.y + yOffset);
            bullets.add(bullet);
        }
    };
    /**
     * Two bullets at x ±40, 15 below the fire position, at speed 20.
     */
    public static final Gun.Type GUN_13 = new Gun.Type(BulletTypeRepository.BULLET_13, 60, 15, Interpolation.pow2Out, 2) {
        public final float bulletSpeed = 20;
        public final float xOffset = 40f;
        public final float yOffset = -15f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            addBullet(bulletPool, firePosition, -xOffset, yOffset);
            addBullet(bulletPool, firePosition, xOffset, yOffset);
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }

        private void addBullet(Pool<Bullet> bulletPool, Vector2 firePosition, float xOffset, float yOffset) {
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, bulletSpeed);
            bullet.position.set(firePosition.x + xOffset, firePosition.y + yOffset);
            bullets.add(bullet);
        }
    };
    /**
     * One bullet at speed 10, laid out the same way as GUN_5.
     */
    public static final Gun.Type GUN_14 = new Gun.Type(BulletTypeRepository.BULLET_14, 50, 25, Interpolation.pow2Out, 1) {

        public final float bulletSpeed = 10f;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, bulletSpeed);
            bullet.position.set(firePosition);
            bullets.add(bullet);
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };

    // special bullets
    public static final Gun.Type GUN_SPECIAL_1 = new Gun.Type(BulletTypeRepository.BULLET_SPECIAL_1, 70, 15, Interpolation.pow2Out, 1) {
        // Half-second timer copied into the laser data of every shot.
        private final float laserLifetime = 0.5f;
        private final float bulletSpeed = 15;

        @Override
        public void fire(GameContext ctx, Entity source, Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();
            Bullet bullet = bulletPool.obtain();
            bullet.velocity.set(0, bulletSpeed);
            bullet.position.set(firePosition);
            // The laser data comes from libGDX's global Pools rather than bulletPool, and it is
            // attached to the bullet so that it travels with it.
            LaserBulletData laserBulletData = Pools.obtain(LaserBulletData.class);
            laserBulletData.timeLeft = laserLifetime;
            bullet.setOptionalData(laserBulletData);
            bullets.add(bullet);
            fireHandler.handleFire(prepareBullets(bullets, bulletType, owner, damage));
        }
    };
    /**
     * Three-shot burst: one bullet now and two more handed to the handler later.
     */
    public static final Gun.Type GUN_SPECIAL_2 = new Gun.Type(BulletTypeRepository.BULLET_SPECIAL_2, 85, 25, Interpolation.pow2Out, 3) {
        private final float bulletSpeed = 15;
        // Delay before each follow-up bullet, in the seconds that stage actions count.
        private final float shotOffset = 0.13f;
        private final float shotAreaRadius = 50f;
        private final Vector2 tmpVec0 = new Vector2();
        private final Vector2 tmpVec1 = new Vector2();

        @Override
        public void fire(GameContext ctx, Entity source, final Vector2 firePosition, Bullet.Owner owner, long damage, Pool<Bullet> bulletPool, FireHandler fireHandler) {
            bullets.clear();

            // The inner prepareBullet already stamps owner, damage and type, so the first bullet
            // goes out at once without prepareBullets.
            bullets.add(prepareBullet(bulletPool, firePosition, owner, damage));
            fireHandler.handleFire(bullets);

            // Both follow-ups are built now, so their position and velocity come from the current
            // firePosition.
            final Bullet bullet0 = prepareBullet(bulletPool, firePosition, owner, damage);
            final Bullet bullet1 = prepareBullet(bulletPool, firePosition, owner, damage);

            DeferredFireHandler.FireCallback fireCallback0 = deferredFireHandler.obtain(source, bullet0, fireHandler);
            DeferredFireHandler.FireCallback fireCallback1 = deferredFireHandler.obtain(source, bullet1, fireHandler);

            // sequence runs the delays one after another, so callback0 fires after 0.13 s and
            // callback1 after 0.26 s as the stage acts.
            ctx.getRenderer().getStage().addAction(
                Actions.sequence(
                    Actions.delay(shotOffset, Actions.run(fireCallback0)),
                    Actions.delay(shotOffset, Actions.run(fireCallback1))
                )
            );
        }

        // Picks a random angle a in [-5, 5] degrees and turns the velocity by a. The bullet is
        // placed on a circle of radius 50 centred 50 below the fire position, 3a around from its
        // top. At a = 0 it starts exactly at firePosition; at a = 5 it starts about (-12.9, -1.7)
        // away with a velocity of about (-1.31, 14.94).
        private Bullet prepareBullet(Pool<Bullet> bulletPool, final Vector2 firePosition, Bullet.Owner owner, long damage) {
            Bullet bullet = bulletPool.obtain();
            float angle = MathUtils.random(-5f, 5f);
            bullet.velocity.set(0, bulletSpeed).rotate(angle);
            tmpVec0.set(0, shotAreaRadius).rotate(angle * 3);
            tmpVec1.set(firePosition).sub(0, shotAreaRadius).add(tmpVec0);
            bullet.position.set(tmpVec1);

            // Qualified because this inner method's name hides the outer static one, so an
            // unqualified call would only find this inner overload.
            GunTypeRepository.prepareBullet(bullet, bulletType, owner, damage);

            return bullet;
        }
    };
}
