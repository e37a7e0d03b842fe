/*
 * Chooses which boss fight comes next and at which level, keeps that choice across sessions, and
 * builds the boss's enemy parts when a boss wave is generated. The constructor registers each
 * generator with a fixed level, and init then reads the saved boss index and level and writes the
 * next boss level into the GameModel. generateWave asks the generator for the current index, which
 * cycles through the recyclable subset once the fixed list runs out. onLevelCompleted moves to the
 * next boss only when the boss level is beaten, while onLevelFailed keeps the same boss and pushes
 * its level back. Every generator lays parts on a grid through createPart, links protectors and
 * joints, and sets firing schedules.
 */
package lv.yarr.invaders.game.controllers.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pool;
import com.soldatix.common.CommonUtils;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.common.PreferencesHelper;
import lv.yarr.invaders.game.data.GunTypeRepository;
import lv.yarr.invaders.game.entities.BossType;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.EnemyJointPlacement;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.Gun;
import lv.yarr.invaders.game.entities.Wave;
import lv.yarr.invaders.game.events.RewardEvent;
import lv.yarr.invaders.game.logic.reward.PowerUpReward;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.screens.game.GameContext;

public class BossGenerationController {

    /**
     * Log tag, used when init finds the boss level clashing with the daily boss level.
     */
    private static final String TAG = BossGenerationController.class.getSimpleName();
    /**
     * Preference key for bossIndex; a stored -1 or a missing key is treated as unset.
     */
    private static final String KEY_BOSS_INDEX = "index";
    /**
     * Preference key for the next boss level, read back in init and written by save.
     */
    private static final String KEY_BOSS_LEVEL = "level";

    /**
     * Separate preference store, so boss progress is saved apart from other settings.
     */
    private final PreferencesHelper prefs = new PreferencesHelper("bosses");

    /**
     * Fixed boss levels, sorted; entry i is the level for generators entry i.
     */
    private final IntArray bossLevels = new IntArray();
    private final Array<BossGenerator> generators = new Array<>();
    /**
     * Generators reused in a cycle after every fixed boss has been beaten; Boss1 and Boss2 are not
     * in it.
     */
    private final Array<BossGenerator> recycleGenerators = new Array<>();
    private final GameContext ctx;

    /**
     * Count of bosses beaten so far; it keeps growing past generators.size, and
     * getCurrentBossGenerator then switches to recycleGenerators.
     */
    private int bossIndex;

    public BossGenerationController(GameContext ctx) {
        this.ctx = ctx;
        // Register in ascending level order: finishRegistration sorts only bossLevels, so index i
        // pairs level i with generator i only while the calls stay in that order.
        registerGenerator(10, new Boss1Generator(), false);
        registerGenerator(50, new Boss2Generator(), false);
        registerGenerator(70, new Boss3Generator(), true);
        registerGenerator(100, new Boss4Generator(), true);
        registerGenerator(120, new Boss5Generator(), true);
        registerGenerator(140, new Boss6Generator(), true);
        registerGenerator(160, new Boss7Generator(), true);
        registerGenerator(200, new Boss8Generator(), true);

        finishRegistration();
    }

    /**
     * Must run before generateWave or the level callbacks, because bossIndex is only loaded from
     * preferences here.
     */
    public void init(GameModel gameModel) {
        bossIndex = prefs.getInt(KEY_BOSS_INDEX, -1);
        int bossLevel = prefs.getInt(KEY_BOSS_LEVEL, -1);

        // A missing saved index starts the player at the first fixed boss.
        if (bossIndex < 0) {
            bossIndex = 0;
        }
        // With no saved level, a fixed boss takes its registered level, and an endless boss takes
        // the current level plus 10 to 15.
        if (bossLevel < 0) {
            if (bossIndex < bossLevels.size) {
                bossLevel = bossLevels.get(bossIndex);
            } else {
                // Setup random endless boss here
                bossLevel = gameModel.getLevel() + evalRecycleBossLevelOffset();
            }
        }

        // Sanity check
        if (bossLevel < gameModel.getLevel()) {
            bossLevel = gameModel.getLevel() + 5;
        }

        // Do not put the normal boss on the daily boss level
        if (bossLevel == gameModel.getNextDailyBossLevel()) {
            Gdx.app.error(TAG, "Invalid state");
            bossLevel = gameModel.getNextDailyBossLevel() + 5;
        }

        gameModel.setNextBossLevel(bossLevel);

        // Saves at once, so the fixed-up values are written back even when they came from
        // defaults.
        save(gameModel);
    }

    /**
     * MathUtils.random(int, int) includes both ends, so the offset is any whole number from 10 to
     * 15.
     */
    private int evalRecycleBossLevelOffset() {
        return MathUtils.random(10, 15);
    }

    /**
     * Stores the level read from the model, so call it after the model has been updated.
     */
    private void save(GameModel gameModel) {
        prefs.putInt(KEY_BOSS_INDEX, bossIndex);
        prefs.putInt(KEY_BOSS_LEVEL, gameModel.getNextBossLevel());
    }

    private void finishRegistration() {
        bossLevels.sort();
    }

    /**
     * Adds to two lists in step, and optionally to the recycle list, which keeps the same order as
     * registration.
     */
    private void registerGenerator(int level, BossGenerator generator, boolean addToRecycle) {
        bossLevels.add(level);
        generators.add(generator);

        if (addToRecycle) {
            recycleGenerators.add(generator);
        }
    }

    /**
     * The level argument only goes into the exception message; the generator comes from bossIndex
     * alone.
     */
    public void generateWave(Array<Enemy> target, int level, Wave wave, GameField field, Pool<Enemy> enemyPool) {
        BossGenerator generator = getCurrentBossGenerator();
        if (generator == null) {
            throw new IllegalStateException("Invalid boss wave generation call on level " + level);
        }
        generator.generate(target, wave, field, enemyPool);
    }

    /**
     * With 8 generators and 6 recyclable ones, bossIndex 8 gives (8 - 7) % 6 = 1, which is
     * Boss4Generator; index 13 gives 6 % 6 = 0, which is Boss3Generator, and the cycle then
     * repeats.
     */
    private BossGenerator getCurrentBossGenerator() {
        BossGenerator generator = null;
        if (bossIndex < generators.size) {
            generator = generators.get(bossIndex);
        } else {
            int recycleBossIndex = (bossIndex - (generators.size - 1)) % recycleGenerators.size;
            generator = recycleGenerators.get(recycleBossIndex);
        }
        return generator;
    }

    /**
     * Only the level equal to the stored next boss level counts, so clearing ordinary levels does
     * nothing here.
     */
    public void onLevelCompleted(GameModel gameModel, int completedLevel) {
         if (gameModel.getNextBossLevel() == completedLevel) {
            // Picks one power-up type at random from all PowerUpType values, with the duration
            // scaled by the boss reward multiplier.
            PowerUpType powerUpType = CommonUtils.random(PowerUpType.values());
            PowerUpReward reward = new PowerUpReward(powerUpType, Constants.BOSS_POWER_UP_REWARD_DURATION_MUL);

            RewardEvent.powerUpsReward(InvadersGame.inst().getEventManager(), ctx, reward);
            // Logs the index of the boss just beaten, before increaseBossLevel moves it on.
            Analytics.logBossLevel(completedLevel, bossIndex, true);

            // Move to the next level only on success
            increaseBossLevel(gameModel);
        }
    }

    /**
     * bossIndex stays the same, so the same boss returns, 3 levels later and after the daily-boss
     * check in setNextBossLevel.
     */
    public void onLevelFailed(GameModel gameModel) {
        // Give a player a chance to retry
        if (gameModel.isBossLevel()) {
            setNextBossLevel(gameModel, gameModel.getNextBossLevel() + 3);
            save(gameModel);

            Analytics.logBossLevel(gameModel.getLevel(), bossIndex, false);
        }
    }

    /**
     * Advances to the next boss, looks up its fixed level or draws an endless one, and keeps it at
     * least 3 levels ahead.
     */
    private void increaseBossLevel(GameModel gameModel) {
        bossIndex++;

        int bossLevel;
        if (bossIndex < bossLevels.size) {
            bossLevel = bossLevels.get(bossIndex);
        } else {
            bossLevel = gameModel.getLevel() + evalRecycleBossLevelOffset();
        }

        // Ensure min level offset
        if (bossLevel <= gameModel.getLevel() + 2) {
            bossLevel = gameModel.getLevel() + 5;
        }

        setNextBossLevel(gameModel, bossLevel);
        save(gameModel);
    }

    // Do not call normal boss on a daily boss level
    private void setNextBossLevel(GameModel gameModel, int bossLevel) {
        // The band runs from one below to one above the daily boss level, as CommonUtils.inRange
        // judges it; with a daily level of 30, a boss level of 30 becomes 34.
        int nextDailyLevel = gameModel.getNextDailyBossLevel();
        if (CommonUtils.inRange(bossLevel, nextDailyLevel - 1, nextDailyLevel + 1)) {
            gameModel.setNextBossLevel(bossLevel + 4);
        } else {
            gameModel.setNextBossLevel(bossLevel);
        }
    }

    /**
     * Shorthand that uses the default EnemyFire gun and no horizontal offset.
     */
    private Enemy createPart(Array<Enemy> target, int col, int row, Wave wave, GameField field, Pool<Enemy> enemyPool,
                             BossType bossType, Color color, String imageName, float livesMultiplier) {
        return createPart(target, col, row, wave, field, enemyPool, bossType, GunTypeRepository.EnemyFire, color,
                imageName, livesMultiplier, 0);
    }

    /**
     * Takes an enemy from the pool, sets its boss type, places it on a grid, rolls its lives and
     * image, and adds it to target; the caller wires the returned part into the boss.
     */
    private Enemy createPart(Array<Enemy> target, int col, int row, Wave wave, GameField field, Pool<Enemy> enemyPool,
                             BossType bossType, Gun.Type gunType,
                             Color color, String imageName, float livesMultiplier, float xOffset) {
        // Origin at the field's top-left corner, taking x = -width/2 and y = height/2 as the field
        // edges.
        final float startY = field.height/2;
        final float startX = -field.width/2;

        Enemy enemy = enemyPool.obtain();
        enemy.applyBossType(bossType, gunType);
        // Columns are 160 units apart and rows 166.4 units apart going downward; col 0 sits 30
        // units in plus half the part width, and xOffset nudges it sideways.
        enemy.position.set(
                startX + (col * 160) + enemy.width/2 + 30f + xOffset,
                startY - (row * 166.4f));

        // Lives come only from the first min/max pair of the wave; for example, a range of 100 to
        // 200 with a multiplier of 5 gives 500 to 1000, cut to a whole number.
        Vector2 livesRange = wave.minMaxLevels.get(0);
        enemy.lives = (long)(MathUtils.random(livesRange.x, livesRange.y) * livesMultiplier);

        enemy.setOriginColor(color);
        // Loads the image from the "main" atlas; imageName must be a region in that atlas.
        enemy.setImage(InvadersGame.inst().atlases.getRegion("main", imageName));
        target.add(enemy);
        return enemy;
    }

    /**
     * Inner class, so its helpers call the outer createPart and pass the fixed boss type, color
     * and lives multiplier of each boss.
     */
    private abstract class BaseBossGenerator implements BossGenerator {

        protected final String elementImageName1 = "boss-element1";
        protected final String elementImageName2 = "boss-element2";
        protected final String elementImageName3 = "boss-element3";
        protected final String elementImageName4 = "boss-element4";

        private final BossType bossType;
        private final Color color;

        /**
         * Set to 5 in the constructor, so each part has five times the wave's rolled lives unless
         * a subclass changes it.
         */
        protected float livesMultiplier;

        public BaseBossGenerator(BossType bossType, String colorHex) {
            this.bossType = bossType;
            // Parses a hex string with Color.valueOf; every subclass passes six hex digits.
            this.color = Color.valueOf(colorHex);
            livesMultiplier = 5;
        }

        protected Enemy createPart(Array<Enemy> target, int col, int row, Wave wave, GameField field, Pool<Enemy> enemyPool, String imageName, float xOffset) {
            return BossGenerationController.this.createPart(target, col, row, wave, field, enemyPool, bossType,
                    GunTypeRepository.EnemyFire, color, imageName, livesMultiplier, xOffset);
        }

        protected Enemy createPart(Array<Enemy> target, int col, int row, Wave wave, GameField field,
                                   Pool<Enemy> enemyPool, String imageName) {
            return BossGenerationController.this.createPart(target, col, row, wave, field, enemyPool, bossType, color, imageName, livesMultiplier);
        }

    }

    /**
     * Three parts in one row, with the middle part protecting the two sides.
     */
    private class Boss1Generator extends BaseBossGenerator {
        public Boss1Generator() {
            super(BossType.BOSS1, "f32d51");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy leftPart = createPart(target, 0, 0, wave, field, enemyPool, elementImageName2);
            Enemy midPart = createPart(target, 1, 0, wave, field, enemyPool, "enemy-special2");
            Enemy rightPart = createPart(target, 2, 0, wave, field, enemyPool, elementImageName2);

            // Group and joint
            midPart.protector(leftPart).protector(rightPart);
            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);

            // The sides share one cooldown, while the middle uses half of it; the right side and
            // the middle also pass a second timing value.
            float coolDownBase = 1f;

            leftPart.getBossData().oneShot(coolDownBase);
            rightPart.getBossData().oneShot(coolDownBase, coolDownBase / 2);
            midPart.getBossData().oneShot(coolDownBase / 2, 0.25f);
        }
    }

    /**
     * A row of three plus a part below the middle, all protected by the middle part.
     */
    private class Boss2Generator extends BaseBossGenerator {
        public Boss2Generator() {
            super(BossType.BOSS2, "d326f2");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy leftPart = createPart(target, 0, 0, wave, field, enemyPool, elementImageName4);
            Enemy midPart = createPart(target, 1, 0, wave, field, enemyPool, "enemy-special6");
            Enemy rightPart = createPart(target, 2, 0, wave, field, enemyPool, elementImageName4);
            Enemy botPart = createPart(target, 1, 1, wave, field, enemyPool, elementImageName4);

            // Group and joint
            midPart.protector(leftPart).protector(rightPart).protector(botPart);
            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);
            botPart.joint(EnemyJointPlacement.TOP);

            float coolDownBase = 1.25f;

            leftPart.getBossData().oneShot(coolDownBase);
            rightPart.getBossData().oneShot(coolDownBase);
            botPart.getBossData().oneShot(coolDownBase, coolDownBase / 2);
            midPart.getBossData().oneShot(coolDownBase / 3, 0.25f);
        }
    }

    /**
     * Same shape as Boss2, but the side parts are pulled 7 units toward the middle and the left
     * one is mirrored.
     */
    private class Boss3Generator extends BaseBossGenerator {

        public Boss3Generator() {
            super(BossType.BOSS3, "f32d51");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            final float xOffset = 7f;

            Enemy leftPart = createPart(target, 0, 0, wave, field, enemyPool, elementImageName3, xOffset).flipX();
            Enemy midPart = createPart(target, 1, 0, wave, field, enemyPool, "enemy-special8");
            Enemy rightPart = createPart(target, 2, 0, wave, field, enemyPool, elementImageName3, -xOffset);
            Enemy botPart = createPart(target, 1, 1, wave, field, enemyPool, elementImageName4);

            // Group and joint
            midPart.protector(leftPart).protector(rightPart).protector(botPart);
            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);
            botPart.joint(EnemyJointPlacement.TOP);

            float coolDownBase = 1.1f;

            leftPart.getBossData().oneShot(coolDownBase);
            rightPart.getBossData().oneShot(coolDownBase);
            // The bottom part fires on twice the base cooldown, while the middle part fires on a
            // third of it.
            botPart.getBossData().oneShot(coolDownBase * 2, coolDownBase / 2);
            midPart.getBossData().oneShot(coolDownBase / 3, 0.25f);
        }
    }

    /**
     * Row of three with a part under each side; each side part protects the part below it, and the
     * middle protects both sides, so the protection goes two levels deep.
     */
    private class Boss4Generator extends BaseBossGenerator {

        public Boss4Generator() {
            super(BossType.BOSS4, "51aa2a");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy leftPart = createPart(target, 0, 0, wave, field, enemyPool, elementImageName3).flipX().flipY();
            Enemy midPart = createPart(target, 1, 0, wave, field, enemyPool, "enemy-special1");
            Enemy rightPart = createPart(target, 2, 0, wave, field, enemyPool, elementImageName3).flipY();
            Enemy botLeftPart = createPart(target, 0, 1, wave, field, enemyPool, elementImageName4);
            Enemy botRightPart = createPart(target, 2, 1, wave, field, enemyPool, elementImageName4);

            // Group and joint
            midPart.protector(leftPart).protector(rightPart);
            leftPart.protector(botLeftPart);
            rightPart.protector(botRightPart);
            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);
            botLeftPart.joint(EnemyJointPlacement.TOP);
            botRightPart.joint(EnemyJointPlacement.TOP);

            // Attach shooting behaviour
            float bottomCoolDown = 2f;
            float bottomDelay = 0.25f;
            int bottomBursts = 3;

            float topCoolDown = 1f;

            // The bottom pair fires the same bursts of 3 with identical timing.
            botLeftPart.getBossData().multipleShots(bottomCoolDown, 0, bottomBursts, bottomDelay);
            botRightPart.getBossData().multipleShots(bottomCoolDown, 0, bottomBursts, bottomDelay);

            leftPart.getBossData().oneShot(topCoolDown);
            rightPart.getBossData().oneShot(topCoolDown, topCoolDown / 2);
            midPart.getBossData().multipleShots(3f, 0.25f, 4, 0.4f);
        }
    }

    /**
     * Cross shape: one part on top, a row of three in the middle, and one part below the centre.
     */
    private class Boss5Generator extends BaseBossGenerator {

        public Boss5Generator() {
            super(BossType.BOSS5, "f32d51");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy topPart = createPart(target, 1, 0, wave, field, enemyPool, "enemy-special6");
            Enemy leftPart = createPart(target, 0, 1, wave, field, enemyPool, elementImageName1);
            Enemy midPart = createPart(target, 1, 1, wave, field, enemyPool,"enemy-basic2");
            Enemy rightPart = createPart(target, 2, 1, wave, field, enemyPool, elementImageName1);
            Enemy botPart = createPart(target, 1, 2, wave, field, enemyPool, elementImageName2);

            // Group and joint
            midPart.protector(leftPart).protector(rightPart).protector(botPart);
            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);
            botPart.joint(EnemyJointPlacement.TOP);
            midPart.joint(EnemyJointPlacement.TOP);

            // The top part protects the centre, which in turn protects the sides and the bottom.
            topPart.protector(midPart);

            // Attach shooting behaviour
            float leftRightCd = 4.0f;
            float delay = 0.4f;
            leftPart.getBossData().oneShot(leftRightCd);
            rightPart.getBossData().oneShot(leftRightCd, delay);
            botPart.getBossData().multipleShots(leftRightCd, delay * 2.5f, 5, 0.2f);
            // addCooldown returns the same data, so further cooldowns can be chained after
            // multipleShots.
            midPart.getBossData().multipleShots(1.7f, 0f, 3, 0.25f).addCooldown(3f);
            topPart.getBossData().multipleShots(3.5f, 0f, 5, 0.35f);
        }
    }

    /**
     * Three rows; the top part protects the middle, the middle protects the sides, and each side
     * protects the corner part below it.
     */
    private class Boss6Generator extends BaseBossGenerator {

        public Boss6Generator() {
            super(BossType.BOSS6, "f32d51");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy topPart = createPart(target, 1, 0, wave, field, enemyPool, "enemy-special3");
            Enemy leftPart = createPart(target, 0, 1, wave, field, enemyPool, elementImageName2);
            Enemy midPart = createPart(target, 1, 1, wave, field, enemyPool,"enemy-basic2");
            Enemy rightPart = createPart(target, 2, 1, wave, field, enemyPool, elementImageName2);
            Enemy botLeftPart = createPart(target, 0, 2, wave, field, enemyPool, elementImageName4);
            Enemy botRightPart = createPart(target, 2, 2, wave, field, enemyPool, elementImageName4);

            // Group and joint
            topPart.protector(midPart);
            midPart.protector(leftPart).protector(rightPart);
            leftPart.protector(botLeftPart);
            rightPart.protector(botRightPart);

            midPart.joint(EnemyJointPlacement.TOP);

            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);
            botLeftPart.joint(EnemyJointPlacement.TOP);
            botRightPart.joint(EnemyJointPlacement.TOP);

            // Attach shooting behaviour
            float bottomCoolDown = 2.5f;
            float bottomDelay = 0.25f;
            int bottomBursts = 4;

            float topCoolDown = 2f;
            float topDelay = 0.2f;
            int topBursts = 5;

            botLeftPart.getBossData().multipleShots(bottomCoolDown, 0, bottomBursts, bottomDelay);
            botRightPart.getBossData().multipleShots(bottomCoolDown, 0, bottomBursts, bottomDelay);

            leftPart.getBossData().multipleShots(topCoolDown, 0, topBursts, topDelay);
            rightPart.getBossData().multipleShots(topCoolDown, 0, topBursts, topDelay);

            midPart.getBossData().multipleShots(2.0f, 0f, 5, 0.25f);
            // Two extra cooldowns are chained onto the top part's burst schedule.
            topPart.getBossData().multipleShots(1.75f, 0f, 3, 0.2f).addCooldown(1.4f).addCooldown(1f);
        }
    }

    /**
     * Five-wide row with one part below the centre; the inner sides protect the outer sides, and
     * the centre protects the inner sides and the bottom part.
     */
    private class Boss7Generator extends BaseBossGenerator {

        public Boss7Generator() {
            super(BossType.BOSS7, "f5b901");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            // The four non-centre parts of the row are pulled 7 units toward the centre.
            final float xOffset = 7f;

            Enemy leftPart = createPart(target, 0, 0, wave, field, enemyPool, elementImageName3, xOffset).flipX();
            Enemy leftMidPart = createPart(target, 1, 0, wave, field, enemyPool, elementImageName1, xOffset);
            Enemy midPart = createPart(target, 2, 0, wave, field, enemyPool, "enemy-special7");
            Enemy rightMidPart = createPart(target, 3, 0, wave, field, enemyPool, elementImageName1, -xOffset);
            Enemy rightPart = createPart(target, 4, 0, wave, field, enemyPool, elementImageName3, -xOffset);
            Enemy botPart = createPart(target, 2, 1, wave, field, enemyPool, elementImageName1);

            // Group and joint
            midPart.protector(leftMidPart).protector(rightMidPart)
                    .protector(botPart);
            leftMidPart.protector(leftPart);
            rightMidPart.protector(rightPart);

            leftPart.joint(EnemyJointPlacement.RIGHT);
            leftMidPart.joint(EnemyJointPlacement.RIGHT);
            rightMidPart.joint(EnemyJointPlacement.LEFT);
            rightPart.joint(EnemyJointPlacement.LEFT);
            botPart.joint(EnemyJointPlacement.TOP);

            float sideTurretCd = 0.75f;
            leftPart.getBossData().oneShot(sideTurretCd);
            rightPart.getBossData().oneShot(sideTurretCd);

            float sideMidCd = 1.25f;
            leftMidPart.getBossData().multipleShots(sideMidCd, 0, 2, 0.25f);
            rightMidPart.getBossData().multipleShots(sideMidCd, 0, 2, 0.25f);

            botPart.getBossData().multipleShots(3f, 0f, 3, 0.2f).addCooldown(1.5f);
            midPart.getBossData().multipleShots(1.5f, 0f, 2, 0.25f).addCooldown(0.75f).addCooldown(1.5f).addCooldown(1f);
        }
    }

    /**
     * Five-wide row with parts below the inner columns; each inner side protects its outer side
     * and the part below it.
     */
    private class Boss8Generator extends BaseBossGenerator {

        public Boss8Generator() {
            super(BossType.BOSS8, "3d59fb");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            // Zero offset, so the parts sit exactly on the grid columns.
            final float xOffset = 0f;

            Enemy leftPart = createPart(target, 0, 0, wave, field, enemyPool, elementImageName3, xOffset).flipX();
            Enemy leftMidPart = createPart(target, 1, 0, wave, field, enemyPool, elementImageName2, xOffset);
            Enemy midPart = createPart(target, 2, 0, wave, field, enemyPool, "enemy-special4");
            Enemy rightMidPart = createPart(target, 3, 0, wave, field, enemyPool, elementImageName2, -xOffset);
            Enemy rightPart = createPart(target, 4, 0, wave, field, enemyPool, elementImageName3, -xOffset);
            Enemy botLeftPart = createPart(target, 1, 1, wave, field, enemyPool, elementImageName4);
            Enemy botRightPart = createPart(target, 3, 1, wave, field, enemyPool, elementImageName4);

            // Group and joint
            midPart.protector(leftMidPart).protector(rightMidPart);

            leftMidPart.protector(leftPart).protector(botLeftPart);
            rightMidPart.protector(rightPart).protector(botRightPart);

            leftPart.joint(EnemyJointPlacement.RIGHT);
            leftMidPart.joint(EnemyJointPlacement.RIGHT);
            rightMidPart.joint(EnemyJointPlacement.LEFT);
            rightPart.joint(EnemyJointPlacement.LEFT);
            botLeftPart.joint(EnemyJointPlacement.TOP);
            botRightPart.joint(EnemyJointPlacement.TOP);

            float sideTurretCd = 0.75f;
            leftPart.getBossData().oneShot(sideTurretCd);
            rightPart.getBossData().oneShot(sideTurretCd);

            float bottomCd = 1.25f;
            botLeftPart.getBossData().multipleShots(bottomCd, 0, 2, 0.25f);
            botRightPart.getBossData().multipleShots(bottomCd, 0, 2, 0.25f);

            float sideMidCd = 3f;
            leftMidPart.getBossData().multipleShots(sideMidCd, 0, 3, 0.2f).addCooldown(1.5f);
            rightMidPart.getBossData().multipleShots(sideMidCd, 0, 3, 0.2f).addCooldown(1.5f);

            // The centre chains three extra cooldowns after its first burst schedule.
            midPart.getBossData().multipleShots(1.2f, 0f, 3, 0.3f).addCooldown(0.9f).addCooldown(1.2f).addCooldown(2f);
        }
    }

}
