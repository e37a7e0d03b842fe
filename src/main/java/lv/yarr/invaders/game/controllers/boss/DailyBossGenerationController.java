/*
 * Schedules the daily boss of a boss-rally day onto a game level and builds that boss's wave as a
 * grid of linked enemy parts. The hooks onReturnToGame, onLevelCompleted and onLevelFailed each
 * return at once when the rally is finished. Otherwise they read the shared rally model and the
 * GameModel's next daily boss level, then pick, clear or push back that level and save common
 * state after each change. Scheduling goes through trySetNextDailyBossLevel, which keeps the daily
 * boss off the regular boss level and its two neighbours. generateWave picks the generator whose
 * list position matches the active day index. Each generator places its parts through createPart,
 * which takes pooled enemies, puts them on a tile grid, rolls their lives and appends them to the
 * target array.
 */
package lv.yarr.invaders.game.controllers.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.soldatix.common.CommonUtils;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.data.GunTypeRepository;
import lv.yarr.invaders.game.entities.BossType;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.EnemyJointPlacement;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.Gun;
import lv.yarr.invaders.game.entities.Wave;
import lv.yarr.invaders.game.events.DailyBossDefeatedEvent;
import lv.yarr.invaders.game.logic.bossrally.BossRallyDay;
import lv.yarr.invaders.game.logic.bossrally.BossRallyDayState;
import lv.yarr.invaders.game.logic.bossrally.BossRallyModel;
import lv.yarr.invaders.game.model.GameModel;

public class DailyBossGenerationController {

    /**
     * Earliest level for the boss of the first rally day: on day index 0, a player below this
     * level gets the boss set here instead of 3 to 5 levels ahead.
     */
    private static final int FIRST_DAILY_BOSS_LEVEL = 15;

    /**
     * One generator per rally day. List position must equal the active day index that generateWave
     * uses, so the registration order below is the day order, and there must be at least as many
     * generators as rally days.
     */
    private final Array<BossGenerator> generators;
    private final BossRallyModel bossRallyModel;

    public DailyBossGenerationController() {
        generators = new Array<>();
        // Read once here, so the game instance and its boss rally handler must already exist when
        // this controller is built; every later call shares this model.
        bossRallyModel = InvadersGame.inst().getGameLogic().getBossRallyHandler().getModel();

        // Registration order fixes which boss each day shows: Boss1Generator lands at index 0 and
        // Boss7Generator at index 6.
        registerGenerator(new Boss1Generator());
        registerGenerator(new Boss2Generator());
        registerGenerator(new Boss3Generator());
        registerGenerator(new Boss4Generator());
        registerGenerator(new Boss5Generator());
        registerGenerator(new Boss6Generator());
        registerGenerator(new Boss7Generator());
    }

    public void onReturnToGame(GameModel gameModel) {
        // Each hook starts with this guard, so after the rally ends no daily boss level is set,
        // cleared or logged.
        if (bossRallyModel.isRallyFinished()) return;

        int activeDayIndex = bossRallyModel.getActiveDayIndex();
        BossRallyDay activeDay = bossRallyModel.getActiveDay();

        // A value of zero or below means no daily boss is scheduled (onLevelCompleted resets it to
        // -1). So a level already chosen is kept across returns, and nothing is scheduled for a
        // day that is no longer INCOMPLETE.
        if (activeDay.getState() == BossRallyDayState.INCOMPLETE && gameModel.getNextDailyBossLevel() <= 0) {
            // Only the first rally day is held back to FIRST_DAILY_BOSS_LEVEL. A player already at
            // level 15 or beyond, or on any later day, gets a level 3 to 5 ahead instead.
            if (activeDayIndex == 0 && gameModel.getLevel() < FIRST_DAILY_BOSS_LEVEL) {
                // Activating the day and we're not there yet.
                trySetNextDailyBossLevel(gameModel, FIRST_DAILY_BOSS_LEVEL, 2);
            } else {
                evalAndSetNotFirstDailyBossLevel(gameModel);
            }
        }
    }

    public void onLevelCompleted(GameModel gameModel, int completedLevel) {
        if (bossRallyModel.isRallyFinished()) return;

        // Exact match only: completing any other level leaves the schedule alone, and after the
        // reset to -1 a repeat of the same level does not trigger this again.
        if (gameModel.getNextDailyBossLevel() == completedLevel) {
            // Dispatched before the reset below, so while the event is handled the GameModel still
            // holds this level as the next daily boss level.
            DailyBossDefeatedEvent.dispatch(InvadersGame.inst().getEventManager());

            // Clearing to -1 lets onReturnToGame schedule the next boss, since it acts only when
            // the stored level is zero or below; the save right after persists the cleared value.
            gameModel.setNextDailyBossLevel(-1);
            InvadersGame.inst().getGameLogic().saveCommonState(false);

            // Logged with the day index as it stands now and true for a win; onLevelFailed makes
            // the same call with false.
            Analytics.logDailyBossLevel(completedLevel, bossRallyModel.getActiveDayIndex(), true);
        }
    }

    public void onLevelFailed(GameModel gameModel) {
        if (bossRallyModel.isRallyFinished()) return;

        // The GameModel decides whether the current level counts as the daily boss level; the boss
        // is pushed back only in that case.
        if (gameModel.isDailyBossLevel()) {
            // Moves the boss three levels past its old slot, not past the current level, and steps
            // by three again if that hits the regular boss. For example, a boss set at 22 becomes
            // 25, or 28 when the next regular boss is level 25.
            trySetNextDailyBossLevel(gameModel, gameModel.getNextDailyBossLevel() + 3, 3);

            // Logs the level just played, read from the GameModel, with false for a loss.
            Analytics.logDailyBossLevel(gameModel.getLevel(), bossRallyModel.getActiveDayIndex(), false);
        }
    }

    // ==========

    private void evalAndSetNotFirstDailyBossLevel(GameModel gameModel) {
        // Set next boss day randomly between 3 and 5 levels ahead.

        int nextBossLevel = gameModel.getLevel() + MathUtils.random(3, 5);
        // MathUtils.random(3, 5) includes both ends. For example, at level 11 a roll of 4 gives
        // 15. If the next regular boss is also 15, the candidate moves by 2 to 17, which lies
        // outside 14 to 16 and is stored.
        trySetNextDailyBossLevel(gameModel, nextBossLevel, 2);
    }

    /**
     * Sets the given level as the daily boss level, shifting it forward by {@code offsetIfLevelBusy}
     * while it lies next to (or on) the next regular boss level.
     */
    private void trySetNextDailyBossLevel(GameModel gameModel, int nextDailyBossLevel, int offsetIfLevelBusy) {
        int nextBossLevel = gameModel.getNextBossLevel();
        // The window spans nextBossLevel - 1 to nextBossLevel + 1, three levels wide. Every caller
        // passes an offset of 2 or 3, so a candidate leaves the window after at most two retries
        // and the recursion ends. An offset of zero would never leave it.
        if (CommonUtils.inRange(nextDailyBossLevel, nextBossLevel - 1, nextBossLevel + 1)) {
            // Can't set there, retrying

            // Check again is it suitable for the next level.
            trySetNextDailyBossLevel(gameModel, nextDailyBossLevel + offsetIfLevelBusy, offsetIfLevelBusy);
        } else {
            // We can set next boss day on this level

            gameModel.setNextDailyBossLevel(nextDailyBossLevel);
            // State is saved once, when a level is finally stored, not on each retry.
            InvadersGame.inst().getGameLogic().saveCommonState(false);
        }
    }

    // ==========

    private void registerGenerator(BossGenerator generator) {
        // Appends, so the call order in the constructor decides each generator's day index.
        generators.add(generator);
    }

    public void generateWave(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
        // There is no bounds handling here: an active day index at or beyond the seven registered
        // generators makes libGDX Array.get throw IndexOutOfBoundsException.
        int activeDayIndex = bossRallyModel.getActiveDayIndex();
        BossGenerator bossGenerator = generators.get(activeDayIndex);
        // Each generator only appends its parts to target and links them to each other; entries
        // already in target are left as they are.
        bossGenerator.generate(target, wave, field, enemyPool);
    }

    // ==========

    private Enemy createPart(Array<Enemy> target,
                             int col, int row,
                             Wave wave, GameField field, Pool<Enemy> enemyPool,
                             BossType bossType,
                             Color color, String imageName, float livesMultiplier) {
        // Short form that fixes the gun to EnemyFire and the horizontal shift to 0.
        return createPart(target, col, row, wave, field, enemyPool, bossType, GunTypeRepository.EnemyFire, color, imageName, livesMultiplier, 0);
    }

    private Enemy createPart(Array<Enemy> target,
                             int col, int row,
                             Wave wave, GameField field, Pool<Enemy> enemyPool,
                             BossType bossType, Gun.Type gunType,
                             Color color, String imageName, float livesMultiplier, float xOffset) {

        // Grid constants in world units: columns are 160 apart, rows are 166.4 apart, and every
        // part is pushed 30 to the right of the starting edge.
        final float TILE_WIDTH = 160;
        final float TILE_HEIGHT = 166.4f;
        final float TILE_SPACE = 30;

        // If the field is centred on the origin, startX is its left edge and startY its top edge;
        // columns grow to the right and rows grow downward.
        final float startY = (field.height / 2);
        final float startX = -(field.width / 2);

        Enemy enemy = enemyPool.obtain();
        // The boss type and gun are applied first. The x formula below then adds half of
        // enemy.width, so a part's centre sits half its width in from its column start.
        enemy.applyBossType(bossType, gunType);
        // For example, col 2, row 1, no offset and a width of 100 give x = -field.width/2 + 320 +
        // 50 + 30 = -field.width/2 + 400 and y = field.height/2 - 166.4.
        enemy.position.set(startX + (col * TILE_WIDTH) + enemy.width / 2 + TILE_SPACE + xOffset,
                startY - (row * TILE_HEIGHT));

        // Only the first entry of wave.minMaxLevels is read, so the wave must hold at least one.
        Vector2 livesRange = wave.minMaxLevels.get(0);
        // A float is drawn between the range ends, scaled by the multiplier and truncated to long.
        // For example, range 10 to 20, a roll of 13.7 and a multiplier of 5 give 68.5, stored as
        // 68.
        enemy.lives = (long) (MathUtils.random(livesRange.x, livesRange.y) * livesMultiplier);

        enemy.setOriginColor(color);
        // The image is looked up by name in the main atlas, so every imageName the generators pass
        // must exist there.
        enemy.setImage(InvadersGame.inst().atlases.getRegion("main", imageName));

        // The part is both added to target and returned, so the generator can link it to other
        // parts.
        target.add(enemy);

        return enemy;
    }

    /**
     * Shared base for the seven bosses: it fixes the boss type and tint per generator and routes
     * both createPart overloads to the outer method with the EnemyFire gun.
     */
    private abstract class BaseBossGenerator implements BossGenerator {

        private final BossType bossType;
        private final Color color;

        /**
         * Default part image names; some generators pass the same strings as literals instead.
         */
        protected final String elementImageName1 = "boss-element1";
        protected final String elementImageName2 = "boss-element2";
        protected final String elementImageName3 = "boss-element3";
        protected final String elementImageName4 = "boss-element4";

        /**
         * Scales every part's rolled lives. The constructor sets it to 5 and no generator in this
         * class changes it.
         */
        protected float livesMultiplier;

        public BaseBossGenerator(BossType bossType, String colorHex) {
            this.bossType = bossType;
            // Color.valueOf parses the hex string into the tint given to every part of this boss.
            this.color = Color.valueOf(colorHex);

            livesMultiplier = 5;
        }

        protected Enemy createPart(Array<Enemy> target, int col, int row,
                                   Wave wave, GameField field, Pool<Enemy> enemyPool,
                                   String imageName, float xOffset) {
            // Adds xOffset to the computed x position; it is otherwise the same as the overload
            // below.
            return DailyBossGenerationController.this.createPart(target, col, row, wave, field, enemyPool,
                        bossType, GunTypeRepository.EnemyFire, color, imageName, livesMultiplier, xOffset);
        }

        protected Enemy createPart(Array<Enemy> target, int col, int row,
                                   Wave wave, GameField field, Pool<Enemy> enemyPool,
                                   String imageName) {
            // Goes through the outer overload without a gun type, which fills in EnemyFire and an
            // xOffset of 0.
            return DailyBossGenerationController.this.createPart(target, col, row, wave, field, enemyPool,
                        bossType, color, imageName, livesMultiplier);
        }
    }

    /**
     * Boss for day index 0: a head at column 1 of row 0 over a row of three parts at columns 0 to
     * 2.
     */
    private class Boss1Generator extends BaseBossGenerator {
        public Boss1Generator() {
            super(BossType.BOSS1, "f32d51");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy topPart = createPart(target, 1, 0, wave, field, enemyPool, "enemy-special7");

            Enemy leftPart = createPart(target, 0, 1, wave, field, enemyPool, elementImageName1);
            Enemy midPart = createPart(target, 1, 1, wave, field, enemyPool, elementImageName2);
            Enemy rightPart = createPart(target, 2, 1, wave, field, enemyPool, elementImageName1);

            // Protectors:

            midPart.protector(leftPart).protector(rightPart);
            // Each joint placement names the side facing the part it was linked to: leftPart in
            // column 0 gets RIGHT toward midPart, rightPart in column 2 gets LEFT, and midPart
            // below the head gets TOP.
            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);

            topPart.protector(midPart);
            midPart.joint(EnemyJointPlacement.TOP);

            // With cd = 1.25 the mid part's values come to 0.625, 0.825 and 1.25, while the side
            // parts use a fixed 0.75 cooldown.
            float cd = 1.25f;
            // Fire data:
            leftPart.getBossData().oneShot(cd).addCooldown(0.75f);
            // rightPart takes leftPart's fire data, so leftPart must be configured before this
            // call.
            rightPart.getBossData().copyFireData(leftPart);
            midPart.getBossData().oneShot(cd/2).addCooldown(cd*0.66f).addCooldown(cd);
            // Only this part's first value comes from cd: multipleShots(1.25, 0, 2, 0.35) followed
            // by a cooldown of 2f.
            topPart.getBossData().multipleShots(cd, 0, 2, 0.35f).addCooldown(2f);
        }
    }

    /**
     * Boss for day index 1: Boss1's layout plus one part under each side part, at columns 0 and 2
     * of row 2.
     */
    private class Boss2Generator extends BaseBossGenerator {
        public Boss2Generator() {
            super(BossType.BOSS2, "d326f2");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy topPart = createPart(target, 1, 0, wave, field, enemyPool, "enemy-special2");

            Enemy leftPart = createPart(target, 0, 1, wave, field, enemyPool, elementImageName2);
            Enemy botLeftPart = createPart(target, 0, 2, wave, field, enemyPool, elementImageName1);

            Enemy midPart = createPart(target, 1, 1, wave, field, enemyPool, elementImageName2);

            Enemy rightPart = createPart(target, 2, 1, wave, field, enemyPool, elementImageName2);
            Enemy botRightPart = createPart(target, 2, 2, wave, field, enemyPool, elementImageName1);

            // Protectors:

            midPart.protector(leftPart).protector(rightPart);
            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);

            topPart.protector(midPart);

            midPart.joint(EnemyJointPlacement.TOP);

            leftPart.protector(botLeftPart);
            // botLeftPart sits directly below leftPart, so its joint faces TOP; botRightPart
            // mirrors this on the right.
            botLeftPart.joint(EnemyJointPlacement.TOP);

            rightPart.protector(botRightPart);
            botRightPart.joint(EnemyJointPlacement.TOP);

            // With cd = 1, the side parts get 1 then cooldowns of 0.5 and 2, midPart gets
            // multipleShots(1.5, 0, 2, 0.3), and the head gets multipleShots(1, 0, 3, 0.25) then 2
            // and 1.5.
            float cd = 1f;
            // Fire data:
            botLeftPart.getBossData().oneShot(cd);
            // Only this bottom part passes a second oneShot argument, cd*0.5 = 0.5, which sets it
            // apart from its left twin.
            botRightPart.getBossData().oneShot(cd, cd*0.5f);
            leftPart.getBossData().oneShot(cd).addCooldown(cd*0.5f).addCooldown(cd*2);
            rightPart.getBossData().copyFireData(leftPart);
            midPart.getBossData().multipleShots(cd*1.5f, 0, 2, cd*0.30f);
            topPart.getBossData().multipleShots(cd, 0, 3, cd*0.25f).addCooldown(cd*2).addCooldown(cd*1.5f);
        }
    }

    /**
     * Boss for day index 2: a head at column 1 over a full three-wide block in rows 1 and 2, with
     * enemy-basic2 at the centre.
     */
    private class Boss3Generator extends BaseBossGenerator {
        public Boss3Generator() {
            super(BossType.BOSS3, "f32d51");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy topPart = createPart(target, 1, 0, wave, field, enemyPool, "enemy-special1");

            Enemy leftPart = createPart(target, 0, 1, wave, field, enemyPool, elementImageName2);
            // The left copy of boss-element3 gets flipX(), while botRightPart uses the same image
            // unflipped.
            Enemy botLeftPart = createPart(target, 0, 2, wave, field, enemyPool, elementImageName3).flipX();

            Enemy midPart = createPart(target, 1, 1, wave, field, enemyPool, "enemy-basic2");

            Enemy rightPart = createPart(target, 2, 1, wave, field, enemyPool, elementImageName2);
            Enemy botRightPart = createPart(target, 2, 2, wave, field, enemyPool, elementImageName3);

            Enemy botMidPart = createPart(target, 1, 2, wave, field, enemyPool, elementImageName1);

            // Protectors:

            midPart.protector(leftPart).protector(rightPart).protector(botMidPart);
            botMidPart.joint(EnemyJointPlacement.TOP);

            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);

            topPart.protector(midPart);

            midPart.joint(EnemyJointPlacement.TOP);

            // The bottom corners are linked twice, to botMidPart and to the side part above, so
            // each carries two joints: TOP toward the side part, and RIGHT or LEFT toward
            // botMidPart.
            botMidPart.protector(botLeftPart).protector(botRightPart);

            leftPart.protector(botLeftPart);
            botLeftPart.joint(EnemyJointPlacement.TOP).joint(EnemyJointPlacement.RIGHT);

            rightPart.protector(botRightPart);
            botRightPart.joint(EnemyJointPlacement.TOP).joint(EnemyJointPlacement.LEFT);



            // With cd = 1.5, cd*0.66 is 0.99, cd/2 is 0.75 and cd*2 is 3; the head ignores cd and
            // uses fixed values.
            float cd = 1.5f;
            // Fire data:
            botLeftPart.getBossData().oneShot(cd).addCooldown(cd*0.66f);
            botRightPart.getBossData().oneShot(cd, cd/2).addCooldown(cd*0.66f);
            leftPart.getBossData().multipleShots(cd, 0, 2, 0.5f).addCooldown(cd*2);
            rightPart.getBossData().copyFireData(leftPart);
            botMidPart.getBossData().oneShot(cd).addCooldown(cd*0.66f);
            midPart.getBossData().oneShot(cd).addCooldown(cd*0.75f).addCooldown(cd*0.5f);
            topPart.getBossData().multipleShots(2.5f, 0, 3, 0.5f).addCooldown(2f);
        }
    }

    /**
     * Boss for day index 3, five columns wide: a head at column 2, a middle row at columns 1 to 3,
     * and a bottom row at columns 0, 1, 3 and 4 with column 2 empty.
     */
    private class Boss4Generator extends BaseBossGenerator {

        public Boss4Generator() {
            super(BossType.BOSS4, "51aa2a");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy topPart = createPart(target, 2, 0, wave, field, enemyPool, "enemy-special8");

            Enemy leftPart = createPart(target, 1, 1, wave, field, enemyPool, elementImageName3).flipX().flipY();
            Enemy botLeftPart = createPart(target, 1, 2, wave, field, enemyPool, elementImageName4);
            Enemy botMostLeftPart = createPart(target, 0, 2, wave, field, enemyPool, elementImageName1);

            Enemy midPart = createPart(target, 2, 1, wave, field, enemyPool, "enemy-basic2");

            Enemy rightPart = createPart(target, 3, 1, wave, field, enemyPool, elementImageName3).flipY();
            Enemy botRightPart = createPart(target, 3, 2, wave, field, enemyPool, elementImageName4);
            Enemy botMostRightPart = createPart(target, 4, 2, wave, field, enemyPool, elementImageName1);

            // Protectors:

            midPart.protector(leftPart).protector(rightPart);

            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);

            topPart.protector(midPart);

            midPart.joint(EnemyJointPlacement.TOP);

            leftPart.protector(botLeftPart);
            botLeftPart.joint(EnemyJointPlacement.TOP);

            rightPart.protector(botRightPart);
            botRightPart.joint(EnemyJointPlacement.TOP);

            // The outer bottom parts link inward to the bottom part beside them, with joints
            // facing that neighbour.
            botLeftPart.protector(botMostLeftPart);
            botMostLeftPart.joint(EnemyJointPlacement.RIGHT);

            botRightPart.protector(botMostRightPart);
            botMostRightPart.joint(EnemyJointPlacement.LEFT);


            // Fire data:
            botMostLeftPart.getBossData().multipleShots(2f, 0, 2, 0.75f).addCooldown(1.5f);
            botMostRightPart.getBossData().copyFireData(botMostLeftPart);
            botLeftPart.getBossData().oneShot(1.5f).addCooldown(1.2f).addCooldown(0.9f);
            // The delay is chained after the copy, so it is not part of what was copied from
            // botLeftPart.
            botRightPart.getBossData().copyFireData(botLeftPart).initialDelay(0.75f);
            leftPart.getBossData().multipleShots(2f, 0, 2, 0.5f).addCooldown(1.5f).addCooldown(1f);
            rightPart.getBossData().copyFireData(leftPart);
            midPart.getBossData().oneShot(1.5f).addCooldown(1.25f).addCooldown(1f).addCooldown(0.75f);
            // The head has the largest values of this boss: five shots per burst, a first value of
            // 4f and a cooldown of 6f.
            topPart.getBossData().multipleShots(4f, 0, 5, 0.75f).addCooldown(6f);
        }

    }

    /**
     * Boss for day index 4, with no separate head: enemy-special3 sits at column 2 of row 0 as
     * midPart, side parts are at columns 1 and 3 of the same row, and two lower rows hang from
     * them.
     */
    private class Boss5Generator extends BaseBossGenerator {
        public Boss5Generator() {
            super(BossType.BOSS5, "f32d51");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy leftPart = createPart(target, 1, 0, wave, field, enemyPool, elementImageName3).flipX().flipY();
            // These literal names equal the base class's elementImageName constants.
            Enemy botLeftPart = createPart(target, 1, 1, wave, field, enemyPool, "boss-element2");
            Enemy botMostLeftPart = createPart(target, 0, 1, wave, field, enemyPool, "boss-element1");
            Enemy mostBotLeftPart = createPart(target, 1, 2, wave, field, enemyPool, "boss-element4");

            Enemy midPart = createPart(target, 2, 0, wave, field, enemyPool, "enemy-special3");

            Enemy rightPart = createPart(target, 3, 0, wave, field, enemyPool, elementImageName3).flipY();
            Enemy botRightPart = createPart(target, 3, 1, wave, field, enemyPool, "boss-element2");
            Enemy botMostRightPart = createPart(target, 4, 1, wave, field, enemyPool, "boss-element1");
            Enemy mostBotRightPart = createPart(target, 3, 2, wave, field, enemyPool, "boss-element4");

            // Protectors:

            botRightPart.protector(mostBotRightPart);
            // mostBotRightPart is at column 3 of row 2, directly under botRightPart, so its joint
            // faces TOP; the left side repeats this at column 1.
            mostBotRightPart.joint(EnemyJointPlacement.TOP);

            botLeftPart.protector(mostBotLeftPart);
            mostBotLeftPart.joint(EnemyJointPlacement.TOP);

            midPart.protector(leftPart).protector(rightPart);

            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);

            leftPart.protector(botLeftPart);
            botLeftPart.joint(EnemyJointPlacement.TOP);

            rightPart.protector(botRightPart);
            botRightPart.joint(EnemyJointPlacement.TOP);

            botLeftPart.protector(botMostLeftPart);
            botMostLeftPart.joint(EnemyJointPlacement.RIGHT);

            botRightPart.protector(botMostRightPart);
            botMostRightPart.joint(EnemyJointPlacement.LEFT);


            // Fire data:
            mostBotLeftPart.getBossData().multipleShots(1.5f, 0, 2, 0.3f);
            mostBotRightPart.getBossData().copyFireData(mostBotLeftPart);
            botMostLeftPart.getBossData().oneShot(1f).addCooldown(1.25f).addCooldown(0.75f);
            // Copy plus initialDelay(0.5): the pair shares timings, and the right-hand one gets
            // the extra delay.
            botMostRightPart.getBossData().copyFireData(botMostLeftPart).initialDelay(0.5f);
            botLeftPart.getBossData().multipleShots(2.5f, 0, 2, 0.75f).addCooldown(1.5f);
            botRightPart.getBossData().copyFireData(botLeftPart);
            leftPart.getBossData().multipleShots(1f, 0, 3, 0.25f).addCooldown(2f);
            rightPart.getBossData().copyFireData(leftPart).initialDelay(0.5f);
            // midPart has no part linked above it and carries the longest burst of this boss: five
            // shots, then cooldowns of 1.75 and 2.
            midPart.getBossData().multipleShots(2.25f, 0, 5, 0.25f).addCooldown(1.75f).addCooldown(2f);
        }
    }

    /**
     * Boss for day index 5, nine parts: a head at column 2 over a full five-wide row 1 and a
     * bottom row at columns 1 to 3.
     */
    private class Boss6Generator extends BaseBossGenerator {
        public Boss6Generator() {
            super(BossType.BOSS6, "f32d51");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy topPart = createPart(target, 2, 0, wave, field, enemyPool, "enemy-special6");

            Enemy leftPart = createPart(target, 1, 1, wave, field, enemyPool, "boss-element2");
            // Both left-side boss-element3 parts get flipX(), while the right-side copies are left
            // unflipped.
            Enemy mostLeftPart = createPart(target, 0, 1, wave, field, enemyPool, "boss-element3").flipX();
            Enemy botLeftPart = createPart(target, 1, 2, wave, field, enemyPool, "boss-element3").flipX();

            Enemy midPart = createPart(target, 2, 1, wave, field, enemyPool, "enemy-basic2");

            Enemy rightPart = createPart(target, 3, 1, wave, field, enemyPool, "boss-element2");
            Enemy mostRightPart = createPart(target, 4, 1, wave, field, enemyPool, elementImageName3);
            Enemy botRightPart = createPart(target, 3, 2, wave, field, enemyPool, elementImageName3);

            Enemy botMidPart = createPart(target, 2, 2, wave, field, enemyPool, "boss-element1");

            // Protectors:

            midPart.protector(leftPart).protector(rightPart).protector(botMidPart);
            botMidPart.joint(EnemyJointPlacement.TOP);

            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);

            topPart.protector(midPart);

            midPart.joint(EnemyJointPlacement.TOP);

            botMidPart.protector(botLeftPart).protector(botRightPart);

            // leftPart is linked to the part below it and the part to its left, so each of those
            // gets a joint facing leftPart; botLeftPart also faces RIGHT toward botMidPart.
            leftPart.protector(botLeftPart).protector(mostLeftPart);
            botLeftPart.joint(EnemyJointPlacement.TOP).joint(EnemyJointPlacement.RIGHT);
            mostLeftPart.joint(EnemyJointPlacement.RIGHT);

            rightPart.protector(botRightPart).protector(mostRightPart);
            botRightPart.joint(EnemyJointPlacement.TOP).joint(EnemyJointPlacement.LEFT);
            mostRightPart.joint(EnemyJointPlacement.LEFT);

            // With cd = 0.25 every timing is a multiple of a quarter. For example, mostLeftPart
            // becomes multipleShots(1.5, 0, 2, 0.25) with a 0.75 cooldown, and mostRightPart
            // copies it with a 0.75 initial delay.
            float cd = 0.25f;
            // Fire data:
            mostLeftPart.getBossData().multipleShots(cd*6, 0, 2, cd).addCooldown(cd*3);
            mostRightPart.getBossData().copyFireData(mostLeftPart).initialDelay(cd*3);
            botLeftPart.getBossData().multipleShots(cd*8, 0, 3, cd*2).addCooldown(cd*10);
            botRightPart.getBossData().copyFireData(botLeftPart);
            botMidPart.getBossData().oneShot(cd*2).addCooldown(cd).addCooldown(cd*2).addCooldown(cd).addCooldown(cd*6);
            leftPart.getBossData().multipleShots(cd*4, 0, 2, cd).addCooldown(cd*4).addCooldown(cd*4).addCooldown(cd*12);
            // rightPart is set up on its own instead of copying leftPart: it starts with 3 where
            // leftPart starts with 1, and its last cooldown is 1 where leftPart's is 3.
            rightPart.getBossData().multipleShots(cd*12, 0, 2, cd).addCooldown(cd*4).addCooldown(cd*4).addCooldown(cd*4);
            midPart.getBossData().oneShot(cd).addCooldown(cd).addCooldown(cd*3).addCooldown(cd).addCooldown(cd).addCooldown(cd*8);
            // In units of cd the head's eleven values are 1, 1, 1, 4, 1, 1, 6, 1, 1, 1 and 4,
            // which is 0.25 up to 1.5.
            topPart.getBossData().oneShot(cd).addCooldown(cd).addCooldown(cd).addCooldown(cd*4).addCooldown(cd).addCooldown(cd).addCooldown(cd*6).addCooldown(cd).addCooldown(cd).addCooldown(cd).addCooldown(cd*4);
        }
    }

    /**
     * Boss for day index 6, ten parts in four rows: a head at column 2, row 1 at columns 0 to 4,
     * row 2 at columns 0, 2 and 4, and one part at column 2 of row 3.
     */
    private class Boss7Generator extends BaseBossGenerator {
        public Boss7Generator() {
            super(BossType.BOSS7, "f5b901");
        }

        @Override
        public void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool) {
            Enemy topPart = createPart(target, 2, 0, wave, field, enemyPool, "enemy-special7");

            // The side parts here use enemy-basic1 instead of a boss-element image.
            Enemy leftPart = createPart(target, 1, 1, wave, field, enemyPool, "enemy-basic1");
            Enemy mostLeftPart = createPart(target, 0, 1, wave, field, enemyPool, "boss-element3").flipX().flipY();
            Enemy botLeftPart = createPart(target, 0, 2, wave, field, enemyPool, "boss-element1");

            Enemy midPart = createPart(target, 2, 1, wave, field, enemyPool, "enemy-basic2");

            Enemy rightPart = createPart(target, 3, 1, wave, field, enemyPool, "enemy-basic1");
            Enemy mostRightPart = createPart(target, 4, 1, wave, field, enemyPool, "boss-element3").flipY();
            Enemy botRightPart = createPart(target, 4, 2, wave, field, enemyPool, "boss-element1");

            Enemy botMidPart = createPart(target, 2, 2, wave, field, enemyPool, "boss-element2");
            Enemy mostBotMidPart = createPart(target, 2, 3, wave, field, enemyPool, "boss-element4");

            // Protectors:

            midPart.protector(leftPart).protector(rightPart).protector(botMidPart);

            // The corner parts hang from the outer side parts, not from leftPart and rightPart;
            // the joints for all links are set further down.
            mostLeftPart.protector(botLeftPart);

            mostRightPart.protector(botRightPart);

            // joints:
            botMidPart.joint(EnemyJointPlacement.TOP);

            leftPart.joint(EnemyJointPlacement.RIGHT);
            rightPart.joint(EnemyJointPlacement.LEFT);

            topPart.protector(midPart);

            midPart.joint(EnemyJointPlacement.TOP);

            leftPart.protector(mostLeftPart);

            botLeftPart.joint(EnemyJointPlacement.TOP);
            mostLeftPart.joint(EnemyJointPlacement.RIGHT);

            rightPart.protector(mostRightPart);

            botRightPart.joint(EnemyJointPlacement.TOP);
            mostRightPart.joint(EnemyJointPlacement.LEFT);

            botMidPart.protector(mostBotMidPart);
            mostBotMidPart.joint(EnemyJointPlacement.TOP);

            // With cd = 0.5, mostBotMidPart is multipleShots(2.25, 0, 2, 0.25) then 0.5, and
            // midPart is multipleShots(1.5, 0, 3, 0.5) then 2 and 2.5.
            float cd = 0.5f;
            // Fire data:
            mostBotMidPart.getBossData().multipleShots(cd*4.5f, 0, 2, cd/2).addCooldown(cd);
            botMidPart.getBossData().oneShot(cd/2).addCooldown(cd*1.5f).addCooldown(cd/2).addCooldown(cd*1.5f).addCooldown(cd/2).addCooldown(cd/2).addCooldown(cd*4);
            midPart.getBossData().multipleShots(cd*3, 0, 3, cd).addCooldown(cd*4).addCooldown(cd*5);
            botLeftPart.getBossData().multipleShots(cd*2, 0, 2, cd*0.5f).addCooldown(cd*4).addCooldown(cd*2).addCooldown(cd*6);
            botRightPart.getBossData().copyFireData(botLeftPart);
            mostLeftPart.getBossData().oneShot(cd/2).addCooldown(cd/2).addCooldown(cd/2).addCooldown(cd*2).addCooldown(cd/2).addCooldown(cd*2);
            // mostRightPart copies mostLeftPart and adds an initial delay of cd*2 = 1.0.
            mostRightPart.getBossData().copyFireData(mostLeftPart).initialDelay(cd*2);
            leftPart.getBossData().multipleShots(cd*3, 0, 2, cd).addCooldown(cd*3).addCooldown(cd*1.5f);
            rightPart.getBossData().copyFireData(leftPart);
            // The head lists fifteen values, each 0.25, 0.75 or 1.0 with cd = 0.5.
            topPart.getBossData().oneShot(cd/2).addCooldown(cd/2).addCooldown(cd*1.5f).addCooldown(cd/2).addCooldown(cd/2).addCooldown(cd*1.5f).addCooldown(cd/2).addCooldown(cd/2).addCooldown(cd/2).addCooldown(cd*2).addCooldown(cd*2).addCooldown(cd/2).addCooldown(cd/2).addCooldown(cd/2).addCooldown(cd*2);
        }
    }
}
