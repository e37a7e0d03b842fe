/*
 * Builds the enemies for one level and hands them to the game field. A level equal to the model's
 * next boss level or next daily boss level is built by the matching boss controller and starts
 * with a jingle. Any other level gets a grid of randomly typed enemies whose lives, colour and
 * image come from the wave description. In every case the enemies are sorted by y before the field
 * receives them, and the shared scratch array is then cleared. Level completion, failure and
 * returning to the game are passed on to the boss controllers with the game model.
 */
package lv.yarr.invaders.game.controllers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Sort;

import java.util.Comparator;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.controllers.boss.BossGenerationController;
import lv.yarr.invaders.game.controllers.boss.DailyBossGenerationController;
import lv.yarr.invaders.game.data.EnemyTypeRepository;
import lv.yarr.invaders.game.data.WaveGenerator;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.Wave;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.util.MathHelper;

public class EnemiesGenerationController {

    /**
     * Sorts by ascending y, so the enemy with the lowest vertical position comes first.
     */
    private final Comparator<Enemy> enemyDistanceComparator = new Comparator<Enemy>() {
        @Override
        public int compare(Enemy o1, Enemy o2) {
            return Float.compare(o1.position.y, o2.position.y);
        }
    };

    /**
     * Scratch list reused for every wave: each createEnemyWave call fills it, passes it to the
     * field, then clears it.
     */
    private final Array<Enemy> enemies = new Array<Enemy>();
    private final Array<String> basicEnemiesImages = Array.with("enemy-basic1", "enemy-basic2", "enemy-basic3", "enemy-basic4");

    private final GameContext ctx;
    private final BossGenerationController bossGenerationController;
    private final DailyBossGenerationController dailyBossGenerationController;
    private final GameModel gameModel;

    public EnemiesGenerationController(GameContext ctx) {
        this.ctx = ctx;

        bossGenerationController = new BossGenerationController(ctx);
        dailyBossGenerationController = new DailyBossGenerationController();
        gameModel = InvadersGame.inst().getGameModel();

        bossGenerationController.init(gameModel);
        // Also called at construction, so creating this controller counts as a return to the game
        // for the daily boss logic.
        dailyBossGenerationController.onReturnToGame(gameModel);
    }

    public void onLvlCompleted(int completedLevel) {
        bossGenerationController.onLevelCompleted(gameModel, completedLevel);
        dailyBossGenerationController.onLevelCompleted(gameModel, completedLevel);
    }

    public void onLvlFailed() {
        bossGenerationController.onLevelFailed(gameModel);
        dailyBossGenerationController.onLevelFailed(gameModel);
    }

    public void onReturnToGame() {
        dailyBossGenerationController.onReturnToGame(gameModel);
    }

    public void createEnemyWave(int level, GameField field, WaveGenerator waveGenerator, Pool<Enemy> enemyPool) {
        int nextBossLevel = gameModel.getNextBossLevel();
        int nextDailyBossLevel = gameModel.getNextDailyBossLevel();
        Wave wave = waveGenerator.generateWave(level);

        // The regular boss check comes first, so if both next boss levels equal this level, the
        // regular boss wave is built.
        if (level == nextBossLevel) {
            createBossWave(enemies, level, wave, field, enemyPool);
            ctx.getAudio().forcePlay("boss_jingle", SoundCategories.COMMON);

            Sort.instance().sort(enemies, enemyDistanceComparator);
            field.addBoss(enemies);

        } else if (level == nextDailyBossLevel) {
            dailyBossGenerationController.generateWave(enemies, wave, field, enemyPool);

            ctx.getAudio().forcePlay("boss_jingle", SoundCategories.COMMON);
            Sort.instance().sort(enemies, enemyDistanceComparator);
            field.addBoss(enemies);

        } else {
            createBaseWave(enemies, level, wave, field, enemyPool);

            Sort.instance().sort(enemies, enemyDistanceComparator);
            field.addCommonEnemies(enemies);
        }
        enemies.clear();
    }

    private void createBossWave(Array<Enemy> target, int level, Wave wave, GameField field, Pool<Enemy> enemyPool) {
        bossGenerationController.generateWave(target, level, wave, field, enemyPool);
    }

    private void createBaseWave(Array<Enemy> target, int level, Wave wave, GameField field, Pool<Enemy> enemyPool) {
        // The grid starts at the top half-height and the left edge (minus half the width), which
        // puts the origin at the field centre.
        float baseHeight = field.height/2;
        float baseWidth = -field.width/2;

        for (int x=0; x<wave.cols; x++ ) {
            for (int y=0; y<wave.rows; y++) {
                Enemy.Type enemyType = getRandomEnemyType();
                // A null type (5 of 100 rolls) leaves this grid cell empty and takes nothing from
                // the pool.
                if (enemyType == null) continue;
                Enemy enemy = enemyPool.obtain();
                enemy.applyType(enemyType);

                // Rows index minMaxLevels, so it needs at least wave.rows entries. Example: field
                // 1000x2000, enemy width 100, x=2, y=1 gives X = 300 - 500 + 50 + 30 = -120 and Y
                // = 1000 - 156.4 = 843.6. Lives are drawn inclusively from the row's truncated min
                // and max.
                Vector2 minMax = wave.minMaxLevels.get(y);
                enemy.position.set(x * 150 + baseWidth + enemy.width / 2 + 30, baseHeight - y * 156.4f);
                enemy.lives = MathUtils.random((long) minMax.x, (long) minMax.y);
                enemy.setOriginColor(getEnemyColor(wave, enemy, enemyType));
                enemy.setImage(resolveEnemyImage(enemyType));
                target.add(enemy);
            }
        }
    }

    private TextureRegion resolveEnemyImage(Enemy.Type enemyType) {
        String imageName;
        switch (enemyType.tag) {
            // Basic enemies pick one of four images at random each time, special tags map to fixed
            // images, and any other tag throws.
            case Basic:  imageName = basicEnemiesImages.random(); break;
            case Enemy1: imageName = "enemy-special1"; break;
            case Enemy2: imageName = "enemy-special2"; break;
            case Enemy3: imageName = "enemy-special3"; break;
            case Enemy4: imageName = "enemy-special4"; break;
            case Enemy5: imageName = "enemy-special5"; break;
            case Enemy6: imageName = "enemy-special6"; break;
            case Enemy7: imageName = "enemy-special7"; break;
            case Enemy8: imageName = "enemy-special8"; break;
            default:
                throw new IllegalStateException("Unsupported tag: " + enemyType.tag);
        }

        return InvadersGame.inst().atlases.getRegion("main", imageName);
    }

    private Color getEnemyColor(Wave wave, Enemy enemy, Enemy.Type type) {
        Color[] availableColors = type.getColorTransition();
        // The colour list splits globalMax into equal bands. Example: globalMax 100 and 4 colours
        // give a step of 25, so 60 lives picks index 2, and 100 lives gives 4, which is clamped to
        // 3. Math.max keeps the divisor at 1 or more when globalMax is smaller than the colour
        // count.
        long step = wave.globalMax / availableColors.length;
        int index = (int) (enemy.lives / Math.max(step, 1));
        return availableColors[MathUtils.clamp(index, 0, availableColors.length - 1)];
    }

    private Enemy.Type getRandomEnemyType() {
        // Cumulative thresholds on 0–99: 5% empty, 45% Basic, 10% each for Boss1 and Boss2, and 5%
        // each for Boss3 through Boss8.
        int rand = MathHelper.getRandom().nextInt(100);

        return
            rand < 5  ? null :
            rand < 50 ? EnemyTypeRepository.Basic :
            rand < 60 ? EnemyTypeRepository.Boss1 :
            rand < 70 ? EnemyTypeRepository.Boss2 :
            rand < 75 ? EnemyTypeRepository.Boss3 :
            rand < 80 ? EnemyTypeRepository.Boss4 :
            rand < 85 ? EnemyTypeRepository.Boss5 :
            rand < 90 ? EnemyTypeRepository.Boss6 :
            rand < 95 ? EnemyTypeRepository.Boss7 :EnemyTypeRepository.Boss8;
    }
}
