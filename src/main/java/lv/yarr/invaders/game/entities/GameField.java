/*
 * Holds the live contents of a play field centred on the origin: bullets, enemies, dead enemies
 * and support ships. It tells registered listeners about changes made through its add and remove
 * methods. A reset frees dead enemies to their pool and removes live ones with notifications. It
 * then refills the field either at once or, after a timer delay, through the reused fill task
 * while the state reads INTERMISSION. Filling sets the state to ENEMY_LEVEL, asks the generation
 * controller for a wave, sets level progress to the sum of enemy lives and staggers support ship
 * reloads.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;

import java.math.BigInteger;
import java.util.Random;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.controllers.EnemiesGenerationController;
import lv.yarr.invaders.game.data.WaveGenerator;
import lv.yarr.invaders.game.gamebase.CallablePool;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.state.GameState;
import lv.yarr.invaders.game.util.MathHelper;

public class GameField implements Disposable {

    private static final String TAG = GameField.class.getSimpleName();

    /**
     * Callbacks for bullet changes; onBulletRemoved runs before the removed bullet is freed to the
     * bullet pool.
     */
    public interface BulletsListener {
        void onBulletsAdded(Array<Bullet> bullets);
        void onBulletRemoved(Bullet bullet);
    }

    /**
     * Callbacks for enemy changes; common enemies and bosses share one enemies list but get
     * separate add callbacks.
     */
    public interface EnemiesListener {
        void onCommonEnemiesAdded(Array<Enemy> enemies);
        void onBossAdded(Array<Enemy> enemies);
        void onEnemyRemoved(Enemy enemy);
    }

    private final Array<BulletsListener> bulletsListeners = new Array<>();
    private final Array<EnemiesListener> enemiesListeners = new Array<>();

    private final GameContext ctx;
    
    public final float width;
    public final float height;
    private final Array<Bullet> bullets;
    private final Array<Enemy> enemies;
    /**
     * Enemies collected here are freed to the enemy pool on the next resetEnemies call, then the
     * list is cleared.
     */
    public final Array<Enemy> deadEnemies;
    public final Array<ShipAutopilot> supportShips;
    private final EnemiesGenerationController enemiesGenerationController;
    private final FillLevelTask fillLevelTask;

    /**
     * Must be set through setBulletPool before any bullet is removed, because removeBullet frees
     * into it.
     */
    private CallablePool<Bullet> bulletPool;

    /**
     * Must be non-null before findShip is called, since its model is read first.
     */
    public Ship controlledShip;

    public boolean showSupportShipsFire;

    /**
     * Stays null until the first resetEnemies, fillLevel or setState call.
     */
    private GameFieldState state;

    public GameField(GameContext ctx, float width, float height) {
        this.ctx = ctx;
        this.width = width;
        this.height = height;
        bullets = new Array<>();
        enemies = new Array<>();
        deadEnemies = new Array<>();
        supportShips = new Array<>();
        enemiesGenerationController = new EnemiesGenerationController(ctx);
        fillLevelTask = new FillLevelTask();
    }

    @Override
    public void dispose() {
        bullets.clear();
        enemies.clear();
        deadEnemies.clear();
        supportShips.clear();
        bulletsListeners.clear();
        fillLevelTask.cancel();
    }

    public void onShow() {
        randomizeGuns();
    }

    public void onResume() {
        enemiesGenerationController.onReturnToGame();
    }

    public boolean isInsidePlayArea(Vector2 position) {
        // Margin beyond each half-extent; with a width of 720 the accepted x range is -440 to 440.
        final float buffer = 80;
        final float heightMax = height / 2 + buffer;
        final float widthMax = width / 2 + buffer;
        return !(position.y < -heightMax || position.y > heightMax) && !(position.x < -widthMax || position.x > widthMax);
    }

    public Ship findShip(ShipType type) {
        // The controlled ship wins over a support ship of the same type; null is returned when no
        // ship matches.
        if (controlledShip.getModel().getType() == type) return controlledShip;

        for (int i = 0; i < supportShips.size; i++) {
            ShipAutopilot autopilot = supportShips.get(i);
            Ship ship = autopilot.ship;
            if (ship.getModel().getType() == type) return ship;
        }

        return null;
    }

    public void resetEnemies(GameState gameState, WaveGenerator waveGenerator, Pool<Enemy> enemyPool) {
        resetEnemies(gameState, waveGenerator, enemyPool, 1.2f);
    }

    public void resetEnemies(GameState gameState, WaveGenerator waveGenerator, Pool<Enemy> enemyPool, float delay) {
        // Dead enemies go back to the pool, while live ones are only taken off the list and
        // announced to listeners.
        if (deadEnemies.size > 0) enemyPool.freeAll(this.deadEnemies);
        removeEnemies();
        deadEnemies.clear();
        // Clearing targets keeps autopilots from aiming at enemies that were just removed.
        for (ShipAutopilot autopilot : supportShips) autopilot.target = null;

        if (delay > 0) {
            // A placeholder progress of 0 of 100 is shown during the intermission until fillLevel
            // sets the real maximum.
            InvadersGame.inst().getGameModel().setLevelProgress(
                    BigInteger.valueOf(0), BigInteger.valueOf(100));

            // The same task instance is reused, so a second reset before it fires cancels it and
            // re-inits it with the newer arguments.
            fillLevelTask.cancel();
            Timer.schedule(fillLevelTask.init(gameState, waveGenerator, enemyPool), delay);
            state = GameFieldState.INTERMISSION;
        } else {
            // With no delay the state goes straight to ENEMY_LEVEL inside fillLevel, with no
            // intermission.
            fillLevel(waveGenerator, enemyPool);
        }
    }

    public void fillLevel(WaveGenerator waveGenerator, Pool<Enemy> enemyPool) {
        state = GameFieldState.ENEMY_LEVEL;

        final int level = InvadersGame.inst().getGameModel().getLevel();
        enemiesGenerationController.createEnemyWave(level, this, waveGenerator, enemyPool);

        // Must follow wave creation, or the summed maximum would be zero.
        evalLevelProgress();
        randomizeGuns();
    }

    private void evalLevelProgress() {
        BigInteger levelProgressMax = BigInteger.valueOf(0L);
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            // The maximum is the total lives of all enemies; three enemies with 5, 5 and 10 lives
            // give a maximum of 20.
            levelProgressMax = levelProgressMax.add(BigInteger.valueOf(enemy.lives));
        }
        InvadersGame.inst().getGameModel().setLevelProgress(
                BigInteger.valueOf(0), levelProgressMax);
    }

    private void randomizeGuns() {
        Random rand = MathHelper.getRandom();
        for (ShipAutopilot sa : supportShips) {
            // Picks a value from 0 up to one less than the reload ticks so support ships don't
            // fire in unison; nextInt throws IllegalArgumentException if the model's reload ticks
            // are 0 or less.
            sa.ship.gun.reloadTicksLeft = rand.nextInt(sa.ship.getModel().getReloadTicks());
        }
    }

    public float getMinEnemyY() {
        // With no enemies the result stays Float.MAX_VALUE.
        float result = Float.MAX_VALUE;
        for (Enemy enemy : enemies) {
            result = Math.min(result, enemy.position.y);
        }
        return result;
    }

    public Array<Bullet> getBullets() {
        return bullets;
    }

    public void addBullets(Array<Bullet> bullets) {
        this.bullets.addAll(bullets);

        for (int i = 0; i < bulletsListeners.size; i++) {
            // Listeners receive only the batch passed in, not the whole bullets list.
            bulletsListeners.get(i).onBulletsAdded(bullets);
        }
    }

    public Array<Enemy> getEnemies() {
        return enemies;
    }

    public void addCommonEnemies(Array<Enemy> enemies) {
        addEnemies(enemies);
        for (int i = 0; i < enemiesListeners.size; i++) {
            enemiesListeners.get(i).onCommonEnemiesAdded(enemies);
        }
    }

    public void addBoss(Array<Enemy> enemies) {
        addEnemies(enemies);
        for (int i = 0; i < enemiesListeners.size; i++) {
            enemiesListeners.get(i).onBossAdded(enemies);
        }
    }

    private void addEnemies(Array<Enemy> enemies) {
        this.enemies.addAll(enemies);
    }

    private void removeEnemies() {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            for (int j = 0; j < enemiesListeners.size; j++) {
                enemiesListeners.get(j).onEnemyRemoved(enemy);
            }
        }
        enemies.clear();
    }

    public void removeEnemy(Enemy enemy) {
        // Matches by identity; on a miss an error is logged and no listener is called.
        boolean removed = enemies.removeValue(enemy, true);
        if (!removed) {
            Gdx.app.error(TAG, "Invalid enemy removal for enemy " + enemy);
        } else {
            for (int i = 0; i < enemiesListeners.size; i++) {
                enemiesListeners.get(i).onEnemyRemoved(enemy);
            }
        }
    }

    public void removeBullet(Bullet bullet) {
        boolean removed = bullets.removeValue(bullet, true);
        if (!removed) {
            Gdx.app.error(TAG, "Invalid bullet removal for bullet " + bullet);
        } else {
            for (int i = 0; i < bulletsListeners.size; i++) {
                bulletsListeners.get(i).onBulletRemoved(bullet);
            }

            // Freed last, so listeners still see the bullet before it goes back to the pool.
            bulletPool.free(bullet);
        }
    }

    public void addBulletsListener(BulletsListener bulletsListener) {
        bulletsListeners.add(bulletsListener);
    }

    public void removeBulletsListener(BulletsListener bulletsListener) {
        bulletsListeners.removeValue(bulletsListener, true);
    }

    public void addEnemiesListener(EnemiesListener enemiesListener) {
        enemiesListeners.add(enemiesListener);
    }

    public void setBulletPool(CallablePool<Bullet> bulletPool) {
        this.bulletPool = bulletPool;
    }

    public void setState(GameFieldState state) {
        this.state = state;
    }

    public GameFieldState getState() {
        return state;
    }

    public EnemiesGenerationController getEnemiesGenerationController() {
        return enemiesGenerationController;
    }

    /**
     * Timer task that calls the outer fillLevel with the arguments stored by init; being an inner
     * class, it fills this same field.
     */
    private class FillLevelTask extends Timer.Task {

        private GameState gameState;
        private WaveGenerator waveGenerator;
        private Pool<Enemy> enemyPool;

        @Override
        public void run() {
            fillLevel(waveGenerator, enemyPool);
        }

        public Timer.Task init(GameState gameState, WaveGenerator waveGenerator, Pool<Enemy> enemyPool) {
            this.gameState = gameState;
            this.waveGenerator = waveGenerator;
            this.enemyPool = enemyPool;
            return this;
        }
    }
}
