/*
 * Runs the real game through HeadlessGame and checks the world's rules by driving frames and
 * input: the splash, ship control and fire, support ships, clearing a wave and the level progress,
 * the restart after a wave reaches the ship, enemy fire, boss levels, saving and notification
 * scheduling. Time passes only through run.frames, seconds and until, at 1/60 s a frame, so every
 * duration here is game time rather than clock time. Each test keeps its game in run, which the
 * @After method closes along with its temp preferences. restart() replaces run with a fresh game
 * on the same folder. The helpers count bullets by owner and total the enemy lives.
 */
package lv.yarr.invaders.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Test;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.GameFieldState;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.model.CommonShipUnlockData;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.notifications.NotificationService;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.screens.splash.SplashScreen;

/** The world (ships, waves, levels, bosses, saving) as the started game runs it. */
public class GameWorldTest {
    /**
     * Assigned by each test and reassigned on restart, so close() always ends the latest game.
     */
    private HeadlessGame run;

    @After
    public void close() {
        // Null when a test fails before it starts a game.
        if (run != null) run.close();
    }

    @Test
    public void splashPlaysOnceThenTheGameScreenRunsAndTakesInput() {
        // true plays the splash first; the other tests pass false to start straight on the game
        // screen.
        run = HeadlessGame.firstStart(true);
        run.frames(1);
        assertTrue(run.game.getScreen() instanceof SplashScreen);

        // until returns false if the game screen has not come within 10 s of frames, which fails
        // the test instead of hanging it.
        assertTrue(run.until(() -> run.game.getScreen() instanceof GameScreen, 10f));
        GameScreen screen = (GameScreen) run.game.getScreen();
        GameField field = screen.getData().gameField;
        // getMinEnemyY is the wave's lowest point; its drop over 10 s shows the world advancing
        // with frames.
        float top = field.getMinEnemyY();
        run.seconds(10f);
        assertSame(screen, run.game.getScreen());
        assertTrue(field.getMinEnemyY() < top);

        // (360, 700) is mid-width on the 720x1280 screen. The touch alone enables fire, with no
        // frame run before the check.
        run.input().touchDown(360, 700, 0, Input.Buttons.LEFT);
        assertTrue(field.controlledShip.gun.isFireEnabled);
    }

    @Test
    public void controlledShipFollowsTouchAndKeysAndFiresWhileHeld() {
        run = HeadlessGame.firstStart(false);
        GameScreen screen = screen();
        GameField field = screen.getData().gameField;
        Ship ship = field.controlledShip;
        InputProcessor input = run.input();
        float x = ship.position.x;

        input.touchDown(360, 700, 0, Input.Buttons.LEFT);
        // Two frames give the gun time to emit at least one bullet once fire is enabled.
        run.frames(2);
        assertTrue(bullets(field, Bullet.Owner.Player) > 0);

        // A drag moves the ship as far as the finger went, in UI units, up to the field's edge.
        input.touchDragged(460, 700, 0);
        // The UI camera's width over 720 screen pixels converts the 100-pixel drag (360 to 460)
        // into world units.
        float unitsPerPixel = screen.getRenderer().getUiCamera().viewportWidth / HeadlessGame.WIDTH;
        assertEquals(x + 100 * unitsPerPixel, ship.position.x, 0.01f);
        // A drag to the right screen edge would go past the field, so x is clamped at half the
        // field width, with x measured from the field's centre.
        input.touchDragged(HeadlessGame.WIDTH, 700, 0);
        assertEquals(field.width / 2f, ship.position.x, 0f);
        // Each key press moves one fixed step of 30 units; RIGHT then goes back to the clamped
        // edge and not past it.
        input.keyDown(Input.Keys.LEFT);
        assertEquals(field.width / 2f - 30f, ship.position.x, 0f);
        input.keyDown(Input.Keys.RIGHT);
        assertEquals(field.width / 2f, ship.position.x, 0f);

        // Release stops the fire; the first release also brings the controls tip, which holds
        // the world for up to 10 s.
        input.touchUp(HeadlessGame.WIDTH, 700, 0, Input.Buttons.LEFT);
        // 12 s covers the up to 10 s hold of the tip plus time for bullets already fired to be
        // removed; a shorter wait could still find player bullets.
        run.seconds(12f);
        assertEquals(0, bullets(field, Bullet.Owner.Player));

        // SPACE toggles fire: the first press starts it and the second press stops it.
        input.keyDown(Input.Keys.SPACE);
        run.frames(2);
        assertTrue(bullets(field, Bullet.Owner.Player) > 0);
        input.keyDown(Input.Keys.SPACE);
        // 3 s lets bullets already in flight be removed before counting.
        run.seconds(3f);
        assertEquals(0, bullets(field, Bullet.Owner.Player));
    }

    @Test
    public void supportShipsFireByThemselvesAndAClearedWaveBringsTheNextLevel() {
        run = HeadlessGame.firstStart(false);
        GameModel model = run.game.getGameModel();
        GameField field = screen().getData().gameField;
        // The last ship bought is controlled, the others fly as support ships.
        buy(ShipType.SHIP_2);
        buy(ShipType.SHIP_3);
        // With the starting ship plus two bought, two ships fly as support.
        assertEquals(2, field.supportShips.size);
        int enemies = field.getEnemies().size;
        long lives = lives(field);
        // mostLives is the strongest enemy of the first wave, compared later with the next wave.
        long mostLives = 0;
        for (Enemy enemy : field.getEnemies()) mostLives = Math.max(mostLives, enemy.lives);
        // The level's progress maximum equals the wave's total lives, e.g. 10 enemies of 3 lives
        // give 30.
        assertEquals(BigInteger.valueOf(lives), model.getLevelProgressMax());

        run.seconds(1f);
        assertTrue(bullets(field, Bullet.Owner.Autopilot) > 0);
        assertEquals(0, bullets(field, Bullet.Owner.Player));
        // The support ships already shoot, yet their fire is not shown at first; the check at the
        // end shows it appearing after idle time.
        assertFalse(field.showSupportShipsFire);

        // Each hit takes lives and earns as much; killed enemies leave the field.
        assertTrue(run.until(() -> field.getEnemies().size < enemies, 10f));
        // Progress and money both equal the lives taken so far: if the wave had 30 lives and 24
        // remain, both are 6.
        assertEquals(BigInteger.valueOf(lives - lives(field)), model.getLevelProgress());
        assertEquals(lives - lives(field), model.getEarnedMoney(), 0.0);

        // The cleared wave completes the level, which is saved; after 1.2 s a stronger wave comes.
        assertTrue(run.until(() -> model.getLevel() == 2, 45f));
        // The prefs are read from disk, so this shows the level-up was flushed and not only held
        // in memory.
        assertEquals(2, run.prefs("model").getInteger("level"));
        assertEquals(GameFieldState.INTERMISSION, field.getState());
        assertEquals(0, field.getEnemies().size);
        // Still INTERMISSION 1 s in and ENEMY_LEVEL by 1.3 s, which brackets the 1.2 s delay.
        run.seconds(1f);
        assertEquals(GameFieldState.INTERMISSION, field.getState());
        run.seconds(0.3f);
        assertEquals(GameFieldState.ENEMY_LEVEL, field.getState());
        // Checked as max = progress + remaining lives, so lives already taken in the first frames
        // of the new wave still add up.
        assertEquals(model.getLevelProgressMax(), model.getLevelProgress().add(BigInteger.valueOf(lives(field))));
        // Every enemy of level 2 has more lives than the strongest enemy of level 1.
        for (Enemy enemy : field.getEnemies()) assertTrue(enemy.lives > mostLives);

        // After 5 s without a touch the support ships' fire is shown, until the next touch.
        assertTrue(run.until(() -> field.showSupportShipsFire, 7f));
        // The touch resets the idle time and hides the support fire at once, with no frame run.
        run.input().touchDown(360, 700, 0, Input.Buttons.LEFT);
        assertFalse(field.showSupportShipsFire);
    }

    @Test
    public void aWaveThatReachesTheShipStartsTheLevelOver() {
        run = HeadlessGame.firstStart(false);
        GameModel model = run.game.getGameModel();
        GameField field = screen().getData().gameField;
        // The wave's starting height, compared with the new wave after the loss.
        float top = field.getMinEnemyY();

        // Nobody fires, so the wave comes down to the ship.
        assertTrue(run.until(() -> field.getState() == GameFieldState.INTERMISSION, 70f));
        // The intermission began with the wave less than 150 units above the ship.
        assertTrue(field.getMinEnemyY() < field.controlledShip.position.y + 150f);
        // Losing the wave leaves the level unchanged.
        assertEquals(1, model.getLevel());

        assertTrue(run.until(() -> field.getState() == GameFieldState.ENEMY_LEVEL, 5f));
        assertEquals(1, model.getLevel());
        // The new wave starts at the same height as the first one, and progress starts again from
        // zero with a maximum equal to its lives.
        assertEquals(top, field.getMinEnemyY(), 0f);
        assertEquals(BigInteger.ZERO, model.getLevelProgress());
        assertEquals(BigInteger.valueOf(lives(field)), model.getLevelProgressMax());
    }

    @Test
    public void aSecondDelayedResetBeforeTheWaveComesPutsTheWaveOff() {
        run = HeadlessGame.firstStart(false);
        GameScreen.Data data = screen().getData();
        GameField field = data.gameField;
        // The last argument is the delay in seconds before the wave comes. The second call at 0.5
        // s restarts that delay, so the wave arrives at 1.5 s instead of 1 s: still INTERMISSION
        // at 1.3 s, ENEMY_LEVEL at 1.7 s.
        field.resetEnemies(data.state, data.waveGenerator, data.enemyPool, 1f);
        run.seconds(0.5f);
        field.resetEnemies(data.state, data.waveGenerator, data.enemyPool, 1f);
        run.seconds(0.8f);
        assertEquals(GameFieldState.INTERMISSION, field.getState());
        run.seconds(0.4f);
        assertEquals(GameFieldState.ENEMY_LEVEL, field.getState());
    }

    @Test
    public void onlyTheLowestRowOfTheWaveFires() {
        run = HeadlessGame.firstStart(false);
        GameField field = screen().getData().gameField;
        // One enemy is left in the lowest row, under the full row above it.
        Array<Enemy> enemies = field.getEnemies();
        float lowest = field.getMinEnemyY();
        // Stopping at index 1 keeps enemies.first() as the one enemy left in the lowest row. Going
        // from the end keeps the indices still to visit valid when a removal shifts later
        // elements.
        for (int i = enemies.size - 1; i > 0; i--) {
            if (enemies.get(i).position.y == lowest) field.removeEnemy(enemies.get(i));
        }
        Enemy shooter = enemies.first();
        assertEquals(lowest, shooter.position.y, 0f);
        List<Float> shotHeights = new ArrayList<>();
        field.addBulletsListener(new GameField.BulletsListener() {
            @Override
            public void onBulletsAdded(Array<Bullet> bullets) {
                for (Bullet bullet : bullets) {
                    // Heights are taken relative to the shooter; a shot from the lowest row starts
                    // half an enemy height below its centre.
                    if (bullet.owner == Bullet.Owner.Enemy) shotHeights.add(bullet.position.y - shooter.position.y);
                }
            }

            @Override
            public void onBulletRemoved(Bullet bullet) {
            }
        });

        // A fixed seed makes the enemies' random firing choices the same on every run.
        MathUtils.random.setSeed(1);
        run.seconds(30f);
        // At least 8 shots in 30 s, each within 1 unit of -height/2 from the shooter, so every
        // shot came from the lone enemy in the lowest row and none from the full row above it.
        assertTrue(shotHeights.size() >= 8);
        for (float height : shotHeights) assertEquals(-shooter.height / 2f, height, 1f);
    }

    @Test
    public void aBossLevelBringsABossAndSendsTheSupportShipsAway() {
        run = HeadlessGame.firstStart(false);
        buy(ShipType.SHIP_2);
        // restart() pauses the game, which saves level 10, and the fresh game builds that level's
        // wave from the start.
        run.game.getGameModel().setLevel(10);
        run = run.restart();
        GameField field = screen().getData().gameField;

        // Level 10 is expected to be a boss level, with every enemy a part of the boss.
        assertTrue(run.game.getGameModel().isBossLevel());
        assertTrue(field.getEnemies().size > 0);
        for (Enemy enemy : field.getEnemies()) assertTrue(enemy.isBossPart());

        Ship support = field.supportShips.first().ship;
        // 2.5 s lets the support ship be disabled, fly out beyond the field's edge (|x| > width/2)
        // and leave no bullets behind.
        run.seconds(2.5f);
        assertTrue(support.isDisabled());
        assertTrue(Math.abs(support.position.x) > field.width / 2f);
        assertEquals(0, bullets(field, Bullet.Owner.Autopilot));
    }

    @Test
    public void stateIsSavedEveryMinuteAndOnPauseAndLoadedAtTheNextStart() {
        run = HeadlessGame.firstStart(false);
        GameModel model = run.game.getGameModel();
        // The level and money are changed in the model only; the test then checks when they reach
        // disk.
        model.setLevel(7);
        model.setMoney(500);

        // At 59 s the disk still holds the first-start level, so no timed save has run yet. By 61
        // s the once-a-minute save has written level 7 and the money.
        run.seconds(59f);
        assertEquals(1, run.prefs("model").getInteger("level"));
        run.seconds(2f);
        Preferences saved = run.prefs("model");
        assertEquals(7, saved.getInteger("level"));
        // Money is stored as a string, so it is parsed before comparing.
        assertEquals(500.0, Double.parseDouble(saved.getString("money")), 0.0);
        // The timed save writes no lastPlayed; only the pause below writes it.
        assertFalse(saved.contains("lastPlayed"));

        model.setMoney(900);
        // pause saves at once, without waiting for the next minute.
        run.pause();
        saved = run.prefs("model");
        assertEquals(900.0, Double.parseDouble(saved.getString("money")), 0.0);
        assertEquals(model.getLastPlayedTime(), saved.getLong("lastPlayed"));

        // The new game reads the same temp folder, so it loads the values saved on pause.
        run = run.restart();
        assertEquals(7, run.game.getGameModel().getLevel());
        assertEquals(900.0, run.game.getGameModel().getMoney(), 0.0);
    }

    @Test
    public void afterTheF8RestartAPauseSchedulesEachNotificationOnce() {
        // A mocked service that reports push permission, so a pause schedules notifications and
        // every call is recorded.
        NotificationService notifications = mock(NotificationService.class);
        when(notifications.hasPushPermissions()).thenReturn(true);
        HeadlessGame.Resolver resolver = new HeadlessGame.Resolver() {
            @Override
            public NotificationService getNotificationService() {
                return notifications;
            }
        };
        run = HeadlessGame.firstStart(resolver, false);
        // The first pause gives the baseline count of showNotification calls.
        run.pause();
        long scheduled = scheduled(notifications);
        assertTrue(scheduled > 0);

        // Resume first and then clear the recorded calls, so only the pause after F8 is counted.
        run.resume();
        clearInvocations(notifications);
        // After F8 restarts the game from input, the next pause must schedule exactly the baseline
        // count, one call per notification and not one per start.
        run.input().keyDown(Input.Keys.F8);
        run.pause();
        assertEquals(scheduled, scheduled(notifications));
    }

    private static long scheduled(NotificationService notifications) {
        // Counts showNotification calls by method name in Mockito's recorded invocations, whatever
        // their arguments.
        return mockingDetails(notifications).getInvocations().stream()
                .filter(call -> call.getMethod().getName().equals("showNotification")).count();
    }

    private GameScreen screen() {
        return (GameScreen) run.game.getScreen();
    }

    /** Buys the ship as the roster's buy button does, with the money given for it. */
    private void buy(ShipType type) {
        ShipModel ship = run.game.getGameModel().findShip(type);
        // The price is added first, so the purchase cannot fail for lack of money.
        run.game.getGameLogic().changeMoney(((CommonShipUnlockData) ship.getUnlockData()).getPurchasePrice());
        run.game.getGameLogic().purchaseShip(ship);
    }

    private static int bullets(GameField field, Bullet.Owner owner) {
        int count = 0;
        // Owners seen in these tests: Player for the controlled ship, Autopilot for support ships,
        // Enemy for the wave.
        for (Bullet bullet : field.getBullets()) if (bullet.owner == owner) count++;
        return count;
    }

    private static long lives(GameField field) {
        long lives = 0;
        // The lives are summed into a long so the total can be compared with the BigInteger
        // progress values.
        for (Enemy enemy : field.getEnemies()) lives += enemy.lives;
        return lives;
    }
}
