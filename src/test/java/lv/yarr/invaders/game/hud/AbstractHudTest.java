package lv.yarr.invaders.game.hud;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.After;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lv.yarr.invaders.game.AppParams;
import lv.yarr.invaders.game.HeadlessGame;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.external.cloud.CloudServices;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;
import lv.yarr.invaders.game.logic.GameLogic;
import lv.yarr.invaders.game.model.CommonShipUnlockData;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.screens.game.GameScreen;

/** Drives the started game through its HUD: actors are found by their LML ids and tapped through the game's input. */
abstract class AbstractHudTest {
    protected HeadlessGame run;

    @After
    public void close() {
        // run stays null when start() was never reached or the game could not be built.
        if (run != null) run.close();
    }

    /** Leaderboards the player opened. */
    protected final List<LeaderboardType> leaderboardsShown = new ArrayList<>();

    /** A first start without the splash; the footer opens its first tab on the next frame. */
    protected void start() {
        AppParams params = new AppParams();
        params.setShowSplash(false);
        try {
            // A new temporary directory per test keeps stored preferences from carrying over
            // between tests.
            run = new HeadlessGame(new Resolver(), params, Files.createTempDirectory("invaders-hud").toFile());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The first frame builds the screen and the second lets the footer open its first tab.
        run.frames(2);
    }

    /** Starts again with the stored preferences. */
    protected void restart() {
        // restart() returns a new run, so the field is replaced and close() shuts the live one.
        run = run.restart();
        run.frames(2);
    }

    /** The desktop stand-ins, with leaderboards that record what they show. */
    protected class Resolver extends HeadlessGame.Resolver implements CloudServices {
        @Override
        public CloudServices getCloudServices() {
            // The resolver is its own cloud services, so every showLeaderboard call lands in
            // leaderboardsShown.
            return this;
        }

        @Override
        public void login() {
        }

        @Override
        public void submitLeaderboardScore(LeaderboardType type, long value) {
        }

        @Override
        public void showLeaderboard(LeaderboardType type) {
            leaderboardsShown.add(type);
        }
    }

    protected GameScreen screen() {
        return (GameScreen) run.game.getScreen();
    }

    protected GameModel model() {
        return run.game.getGameModel();
    }

    protected GameLogic logic() {
        return run.game.getGameLogic();
    }

    /** The first actor of that id on the HUD stage. */
    protected <T extends Actor> T find(String id) {
        return find(screen().getHud().getStage().getRoot(), id);
    }

    protected static <T extends Actor> T find(Actor in, String id) {
        // findActor searches the whole subtree; a wrong T fails at the caller's assignment, not
        // here.
        T actor = ((Group) in).findActor(id);
        assertNotNull(id, actor);
        return actor;
    }

    /** Taps the shown actor of that id where it is on screen, then runs a frame. */
    protected void tap(String id) {
        tap(find(id));
    }

    protected void tap(Actor actor) {
        // A hidden or scrolled-out actor fails the test instead of being tapped where nobody could
        // reach it.
        assertTrue(actor.getName() + " is not shown", shown(actor));
        Vector2 point = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        assertTrue(actor.getName() + " is off screen", point.x >= 0 && point.x < HeadlessGame.WIDTH && point.y >= 0 && point.y < HeadlessGame.HEIGHT);
        run.tap(actor);
        run.frames(1);
    }

    /** Holds a finger on the middle of the actor for that many seconds. */
    protected void hold(Actor actor, float seconds) {
        Vector2 point = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        // Pointer 0 throughout; coordinates are truncated towards zero.
        run.input().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        run.seconds(seconds);
        run.input().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        run.frames(1);
    }

    /** Drags a finger across the middle of the actor by dx screen pixels, and lets it settle. */
    protected void swipe(Actor actor, int dx) {
        Vector2 point = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        int x = (int) point.x, y = (int) point.y;
        run.input().touchDown(x, y, 0, Input.Buttons.LEFT);
        // Ten steps, one frame apart, so the pane sees motion; with dx = -600 each step moves 60
        // pixels.
        for (int i = 1; i <= 10; i++) {
            run.frames(1);
            run.input().touchDragged(x + dx * i / 10, y, 0);
        }
        run.input().touchUp(x + dx, y, 0, Input.Buttons.LEFT);
        // Two seconds let the scroll fling come to rest.
        run.seconds(2f);
    }

    /** On the stage and neither it nor a parent hidden. */
    protected static boolean shown(Actor actor) {
        return actor.getStage() != null && actor.ascendantsVisible();
    }

    protected static String text(Actor actor) {
        // Any actor other than a TextButton is cast to Label and throws if it is not one.
        return actor instanceof TextButton ? ((TextButton) actor).getText().toString() : ((Label) actor).getText().toString();
    }

    protected double price(ShipType type) {
        // Assumes the ship's unlock data is CommonShipUnlockData.
        return ((CommonShipUnlockData) model().findShip(type).getUnlockData()).getPurchasePrice();
    }
}
