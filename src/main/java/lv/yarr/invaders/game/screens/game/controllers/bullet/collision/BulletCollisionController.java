/*
 * Resolves bullet collisions on the game field and applies their effects: enemy damage and death,
 * player freezes, explosions and penetration. It listens to the field's bullet add and remove
 * notifications, keeps its own list of all live bullets, and routes each bullet to the processor
 * registered for its type. Each update first drops bullets that left the play area, then lets
 * every processor test its bullets. Processors report hits back through the package-private handle
 * methods. Removals are only queued during these passes and are applied to the field in batches by
 * removePending.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.collision;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.controllers.EventHandler;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.BulletImpactType;
import lv.yarr.invaders.game.entities.BulletType;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameEvent;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.GameFieldState;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.screens.game.events.PlayerBulletHitEvent;

public class BulletCollisionController implements GameField.BulletsListener {

    private final GameContext ctx;
    private final GameModel model;
    private final GameScreen.Data data;
    private final EventHandler eventHandler;

    private final Array<Bullet> bullets = new Array<Bullet>();
    private final Array<Bullet> bulletsToRemove = new Array<Bullet>();
    /**
     * Maps each bullet type to its processor. Several types may share one processor, which appears
     * only once in processors.
     */
    private final ObjectMap<BulletType, BulletCollisionProcessor> processorsIndex = new ObjectMap<BulletType, BulletCollisionProcessor>();
    private final Array<BulletCollisionProcessor> processors = new Array<BulletCollisionProcessor>();
    private final Rectangle tmpEnemyRect = new Rectangle();
    private final Rectangle tmpExplosionRect = new Rectangle();
    /**
     * Records the enemies each penetration bullet has already pierced, so the same bullet never
     * damages an enemy twice. The lists come from enemiesPool and go back to it when the bullet is
     * removed.
     */
    private final ObjectMap<Bullet, Array<Enemy>> penetrationAffectedEnemies = new ObjectMap<Bullet, Array<Enemy>>();
    private final Pool<Array<Enemy>> enemiesPool = new Pool<Array<Enemy>>() {
        @Override
        protected Array<Enemy> newObject() {
            return new Array<Enemy>(4);
        }

        // Clears the list as it is returned, so a reused list never carries enemies from an
        // earlier bullet.
        @Override
        public void free(Array<Enemy> object) {
            super.free(object);
            object.clear();
        }
    };

    public BulletCollisionController(GameContext ctx, EventHandler eventHandler) {
        this.ctx = ctx;
        this.eventHandler = eventHandler;
        this.data = ctx.getData();
        this.model = ctx.getModel();

        ctx.getData().gameField.addBulletsListener(this);

        registerProcessor(new CommonPlayerBulletsCollisionProcessor(ctx, this),
                BulletType.BULLET_1,
                BulletType.BULLET_2,
                BulletType.BULLET_3,
                BulletType.BULLET_4,
                BulletType.BULLET_5,
                BulletType.BULLET_6,
                BulletType.BULLET_7,
                BulletType.BULLET_8,
                BulletType.BULLET_9,
                BulletType.BULLET_10,
                BulletType.BULLET_11,
                BulletType.BULLET_12,
                BulletType.BULLET_13,
                BulletType.BULLET_14,
                BulletType.BULLET_SPECIAL_2
                );
        registerProcessor(new PlayerLaserCollisionProcessor(ctx, this),
                BulletType.BULLET_SPECIAL_1);
        registerProcessor(new CommonEnemyBulletsCollisionProcessor(ctx, this),
                BulletType.ENEMY);
    }

    private void registerProcessor(BulletCollisionProcessor processor, BulletType... types) {
        for (BulletType type : types) {
            processorsIndex.put(type, processor);
        }
        processors.add(processor);
    }

    public void update(float delta) {
        // Remove out of play field bullets
        for (int i = 0; i < bullets.size; i++) {
            Bullet bullet = bullets.get(i);
            if (!data.gameField.isInsidePlayArea(bullet.position)) {
                removeBullet(bullet);
            }
        }
        // Flushing here, between the two passes, hands out-of-area bullets to the game field for
        // removal before any processor tests them.
        removePending();

        // Run checks
        for (int i = 0; i < processors.size; i++) {
            processors.get(i).update(delta);
        }

        removePending();
    }

    /**
     * Only queues the bullet; the field itself is changed in removePending. This keeps the arrays
     * being looped over in update and in the processors unchanged while those loops run.
     */
    void removeBullet(Bullet bullet) {
        bulletsToRemove.add(bullet);
    }

    private void removePending() {
        for (int i = 0; i < bulletsToRemove.size; i++) {
            data.gameField.removeBullet(bulletsToRemove.get(i));
        }
        bulletsToRemove.clear();
    }

    /**
     * Passing commonRemoveLogic as false lets the caller keep the bullet alive after a hit, as the
     * laser processor does. During intermission, or against a protected enemy, nothing is damaged,
     * and the bullet is removed only when commonRemoveLogic allows it.
     */
    void handleEnemyHit(Enemy enemy, Bullet bullet, boolean commonRemoveLogic) {
        boolean isIntermission = ctx.getData().gameField.getState() == GameFieldState.INTERMISSION;

        if (isIntermission || enemy.isProtected()) {
            if (commonRemoveLogic) {
                removeBullet(bullet);
            }
        } else {
            // A penetration bullet skips any enemy it has already pierced, so staying inside one
            // enemy over several updates deals damage only once.
            if (bullet.getImpactData().getType() == BulletImpactType.PENETRATION) {
                Array<Enemy> affectedEnemies = penetrationAffectedEnemies.get(bullet);
                if (affectedEnemies != null && affectedEnemies.contains(enemy, true)) {
                    return;
                }
            }


            damageEnemy(enemy, bullet);
            onBulletHit(bullet, enemy, commonRemoveLogic);
        }
    }

    private void damageEnemy(Enemy enemy, Bullet bullet) {
        // The reported damage is capped at the lives left, while lives still drop by the full
        // amount. With 3 lives and damage 10, the event gets 3 and lives become -7.
        long damage = Math.min(enemy.lives, bullet.damage);

        enemy.lives -= bullet.damage;
        enemy.animationTicksLeft = Constants.ENEMY_HIT_ANIMATION_TICKS;
        eventHandler.registerEvent(GameEvent.EventType.ENEMY_HIT, enemy, bullet, damage);

        if (enemy.lives <= 0) {
            handleEnemyDead(enemy);
        }
    }

    /**
     * Shields cancel only the freeze and the hit event; the bullet is queued for removal in both
     * cases.
     */
    void handlePlayerHit(Ship ship, Bullet bullet) {
        final boolean shieldsActive = model.getPowerUp(PowerUpType.SHIELDS).isActive();

        if (!shieldsActive) {
            ship.freezeTicksLeft = Constants.PLAYER_GUN_HIT_FREEZE_TICKS;
            eventHandler.registerEvent(GameEvent.EventType.PLAYER_HIT, ship, bullet);
        }
        removeBullet(bullet);
    }

    private void onBulletHit(Bullet bullet, Enemy enemy, boolean commonRemoveLogic) {
        PlayerBulletHitEvent.dispatch(ctx.getEvents(), bullet, enemy);

        // The impact type decides what happens to the bullet after its target has been damaged. An
        // impact type not listed here throws.
        switch (bullet.getImpactData().getType()) {
            case COMMON:
            case LASER: {
                if (commonRemoveLogic) {
                    removeBullet(bullet);
                }
            } break;
            case PENETRATION: {
                handleBulletPenetration(bullet, enemy, commonRemoveLogic);
            } break;
            case EXPLOSION: {
                handleBulletExplosion(bullet, enemy);
                if (commonRemoveLogic) {
                    removeBullet(bullet);
                }
            } break;
            default:
                throw new IllegalStateException("Unknown impact type: " + bullet.getImpactData().getType());
        }
    }

    /**
     * Damages every other unprotected enemy whose box overlaps a square centred on the bullet,
     * with sides twice the radius. With radius 20 at (100, 50), the square is (80, 30, 40, 40).
     * The target is skipped because handleEnemyHit has already damaged it.
     */
    private void handleBulletExplosion(Bullet bullet, Enemy targetEnemy) {
        float explosionRadius = bullet.getImpactData().getExplosionRadius();
        float x = bullet.position.x - explosionRadius;
        float y = bullet.position.y - explosionRadius;
        float dimensions = explosionRadius * 2;

        tmpExplosionRect.set(x, y, dimensions, dimensions);

        Array<Enemy> enemies = data.gameField.getEnemies();
        for (int j = enemies.size - 1; j >= 0; j--) {
            Enemy enemy = enemies.get(j);

            if (enemy != targetEnemy) {
                // Calc enemy rect
                tmpEnemyRect.set(enemy.position.x - (enemy.width / 2f),
                        enemy.position.y - (enemy.height / 2f),
                        enemy.width, enemy.height);
                if (tmpEnemyRect.overlaps(tmpExplosionRect)
                        && !enemy.isProtected()) {
                    damageEnemy(enemy, bullet);
                }
            }
        }
    }

    /**
     * With a penetration amount of 2, hits on A and then B are recorded. A third hit finds two
     * entries and removes the bullet, though that third enemy was still damaged before this call.
     */
    private void handleBulletPenetration(Bullet bullet, Enemy enemy, boolean commonRemoveLogic) {
        Array<Enemy> affectedEnemies = penetrationAffectedEnemies.get(bullet);
        if (affectedEnemies == null) {
            affectedEnemies = enemiesPool.obtain();
            penetrationAffectedEnemies.put(bullet, affectedEnemies);
        }

        if (affectedEnemies.size == bullet.getImpactData().getPenetrationAmount()) {
            if (commonRemoveLogic) {
                removeBullet(bullet);
            }
        } else {
            affectedEnemies.add(enemy);
        }
    }

    /**
     * Starts the death animation and raises the death event; this method does not take the enemy
     * off the field.
     */
    private void handleEnemyDead(Enemy enemy) {
        enemy.animationTicksLeft = Constants.ENEMY_DEATH_ANIMATION_TICKS;
        eventHandler.registerEvent(GameEvent.EventType.ENEMY_DEAD, enemy);
    }

    /**
     * Treats a batch as a single bullet type, taken from its first element, and hands the whole
     * batch to that type's processor. An empty batch makes first() throw.
     */
    @Override
    public void onBulletsAdded(Array<Bullet> bullets) {
        this.bullets.addAll(bullets);
        BulletType bulletType = bullets.first().getBulletType();
        processorsIndex.get(bulletType).onBulletsAdded(bullets);
    }

    @Override
    public void onBulletRemoved(Bullet bullet) {
        this.bullets.removeValue(bullet, true);
        processorsIndex.get(bullet.getBulletType()).onBulletRemoved(bullet);

        // Releasing the penetration list here keeps penetrationAffectedEnemies from holding
        // bullets that were removed.
        Array<Enemy> affectedEnemies = penetrationAffectedEnemies.remove(bullet);
        if (affectedEnemies != null) {
            enemiesPool.free(affectedEnemies);
        }
    }

}
