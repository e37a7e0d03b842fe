/*
 * Drives the game through the HUD test harness to check the first-play tutorial: a controls tip
 * after the first touch, then a collect tip once earnings cover the second ship's price, a
 * purchase tip, and a free power-up banner tip. Progress is kept in the "tutorial" preferences
 * under "index" and "completed". Tests seed these values, flush them and then call restart(), so
 * that a fresh start sees them. The last test checks the geometry HoleFillActor draws, using
 * mocked drawables.
 */
package lv.yarr.invaders.game.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.soldatix.common.scene2d.HoleFillActor;

import org.junit.Test;

import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.screens.game.hud.nodes.ShipRosterHudNode;

/** The first play's tutorial: controls, collect, ship purchase and power-up banner tips. */
public class TutorialTest extends AbstractHudTest {

    @Test
    public void theControlsTipFollowsTheFirstTouchAndHoldsTheGameUntilTapped() {
        start();
        Group tips = find("tutorialHolder");
        // The tip appears only after a touch. The single child shows that one tip is mounted.
        touchTheField();
        assertTrue(shown(tips));
        assertEquals(1, tips.getChildren().size);
        // The wave steps down every few seconds, but not while the tip shows.
        float enemyY = field().getMinEnemyY();
        run.seconds(6f);
        // The delta is 0 because the wave must not move at all while the tip holds the game.
        assertEquals(enemyY, field().getMinEnemyY(), 0f);

        touchTheField();
        run.seconds(6f);
        assertEquals(0, tips.getChildren().size);
        assertTrue(field().getMinEnemyY() < enemyY);
        // Index 1 marks the controls step as done. The next test seeds this same value to skip
        // that step.
        assertEquals(1, run.prefs("tutorial").getInteger("index"));
    }

    @Test
    public void collectPurchaseAndBannerTipsFollowInTurn() {
        start();
        run.prefs("tutorial").putInteger("index", 1).flush();
        restart();
        tap("btnTabSettings");
        Group tips = find("tutorialHolder");

        // Earnings enough for the second ship: the collect button is pointed out.
        logic().addMoneyEarned(price(ShipType.SHIP_2));
        run.frames(1);
        assertEquals(1, tips.getChildren().size);
        float enemyY = field().getMinEnemyY();
        run.seconds(6f);
        assertEquals(enemyY, field().getMinEnemyY(), 0f);
        tap("btnCollectEarnedMoney");
        // The money must equal the collected earnings exactly, so it holds none before the
        // collect. The 1e-9 tolerance absorbs double rounding.
        assertEquals(price(ShipType.SHIP_2), model().getMoney(), 1e-9);

        // Then the second ship, in the roster it opens.
        run.seconds(1f);
        assertEquals(1, tips.getChildren().size);
        // The button is looked up under the SHIP_2 item's root, so that item's purchase button is
        // the one tapped.
        tap(find(screen().getHud().getHudNode(ShipRosterHudNode.class)
                .findItemViewController(ShipType.SHIP_2).getRoot(), "btnPurchase"));
        assertEquals(ShipState.OPENED, model().findShip(ShipType.SHIP_2).getState());

        // Seven seconds later a free power-up banner.
        run.seconds(7.5f);
        assertEquals(1, tips.getChildren().size);
        tap("btnPuFrame");
        assertTrue(model().getPowerUp(PowerUpType.SELF_SPEED_UP).isActive());
        run.seconds(1f);
        assertEquals(0, tips.getChildren().size);
        assertTrue(run.prefs("tutorial").getBoolean("completed"));
    }

    @Test
    public void aCompletedTutorialIsNotShownAgain() {
        start();
        run.prefs("tutorial").putBoolean("completed", true).flush();
        restart();
        touchTheField();
        run.frames(1);
        assertEquals(0, ((Group) find("tutorialHolder")).getChildren().size);
    }

    /**
     * The press and the release each get a frame of their own, at (360, 700) with pointer 0.
     */
    private void touchTheField() {
        run.input().touchDown(360, 700, 0, Input.Buttons.LEFT);
        run.frames(1);
        run.input().touchUp(360, 700, 0, Input.Buttons.LEFT);
        run.frames(1);
    }

    private GameField field() {
        return screen().getData().gameField;
    }

    @Test
    public void theFocusHoleAndItsFillAreDrawnWhereTheFocusActorStands() {
        Drawable hole = mock(Drawable.class);
        Drawable fill = mock(Drawable.class);
        HoleFillActor focus = new HoleFillActor(new HoleFillActor.Style(hole, fill));
        // The hole area is relative to the actor. Hole (50, 100) plus the origin (100, 50) gives
        // (150, 150). The fills then cover the four bands around it: below from y 50 to 150, above
        // from 450 to 650, left from x 100 to 150, and right from 350 to 500.
        focus.setBounds(100, 50, 400, 600);
        focus.setHoleArea(50, 100, 200, 300, false);
        Batch batch = mock(Batch.class);

        focus.draw(batch, 1f);
        verify(hole).draw(batch, 150, 150, 200, 300);
        verify(fill).draw(batch, 100, 50, 400, 100);
        verify(fill).draw(batch, 100, 450, 400, 200);
        verify(fill).draw(batch, 100, 150, 50, 300);
        verify(fill).draw(batch, 350, 150, 150, 300);
    }
}
