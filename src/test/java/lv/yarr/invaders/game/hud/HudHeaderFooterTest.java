/*
 * Runs the game headless through AbstractHudTest and checks the header and the footer. Each test
 * drives game logic or the model directly, then runs frames or seconds so the HUD can catch up
 * before labels, button states and visibility are read by LML id. Every test begins with start(),
 * a fresh game over a new temporary preferences directory, so nothing carries over between tests.
 * Taps go through the game's input, so a hidden or off-screen actor fails the test instead of
 * being pressed.
 */
package lv.yarr.invaders.game.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

import org.junit.Test;

import java.util.Collections;

import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;
import lv.yarr.invaders.game.presets.FormattingUtils;

/** The header (money, earnings, level, bosses, leaderboard button) and the footer's folding tabs. */
public class HudHeaderFooterTest extends AbstractHudTest {

    @Test
    public void earningsAreCollectedIntoTheMoneyAndTheButtonRestsTwoSeconds() {
        start();
        Button collect = find("btnCollectEarnedMoney");
        // A fresh save holds no money and no earnings, so the collect button starts disabled.
        assertEquals("$0.00", text(find("lblCurrentMoney")));
        assertTrue(collect.isDisabled());

        // Hits earn money that waits in the header until collected.
        logic().addMoneyEarned(25);
        // One frame lets the HUD pick up the new earnings before the label is read.
        run.frames(1);
        assertEquals("$" + FormattingUtils.formatMoney(25), text(find("lblEarnedMoney")));
        assertFalse(collect.isDisabled());

        tap(collect);
        assertEquals("$" + FormattingUtils.formatMoney(25), text(find("lblCurrentMoney")));
        assertEquals("$0.00", text(find("lblEarnedMoney")));
        // Collecting is also written to the "model" preferences, where the money is read back as a
        // string and parsed here.
        assertEquals(25.0, Double.parseDouble(run.prefs("model").getString("money")), 0.0);

        // After the tap the button stays disabled for two seconds even with new earnings waiting.
        // It is still off 1.5 s after the tap and back on at 2.5 s.
        logic().addMoneyEarned(5);
        run.seconds(1.5f);
        assertTrue(collect.isDisabled());
        run.seconds(1f);
        assertFalse(collect.isDisabled());
    }

    @Test
    public void levelItsProgressAndTheNearerBossAreShown() {
        start();
        assertEquals("1", text(find("lblLevelNumber")));
        assertTrue(shown(find("groupBossLevelInfo")));
        assertEquals("10", text(find("lblBossLevelNumber")));
        assertFalse(shown(find("groupDailyBossLevelInfo")));

        // The bar eases towards the share of the wave's lives taken.
        ProgressBar progress = find("pbLevelProgress");
        assertEquals(0f, progress.getValue(), 0f);
        // Adds half of the wave's maximum progress. Three seconds give the easing bar time to
        // settle within 0.02 of 0.5.
        logic().addLevelProgress(model().getLevelProgressMax().longValue() / 2);
        run.seconds(3f);
        assertEquals(0.5f, progress.getValue(), 0.02f);

        logic().increaseLevel();
        run.frames(1);
        assertEquals("2", text(find("lblLevelNumber")));

        // A daily boss nearer than the next boss takes its place.
        model().setNextDailyBossLevel(5);
        run.frames(1);
        assertTrue(shown(find("groupDailyBossLevelInfo")));
        assertEquals("5", text(find("lblDailyBossLevelNumber")));
        assertFalse(shown(find("groupBossLevelInfo")));
    }

    @Test
    public void footerFoldsUnfoldsAndSwitchesTabs() {
        start();
        Group content = find("footerTabContentHolder");
        Button ships = find("btnTabShips");
        // The ships tab is open after start, so the roster's item frames are in the content
        // holder.
        assertTrue(ships.isChecked());
        assertNotNull(content.findActor("btnItemFrame"));

        // Switching tabs replaces the holder's content: the shop's ad button is added and the ship
        // items are gone.
        tap("btnTabShop");
        assertFalse(ships.isChecked());
        assertNotNull(content.findActor("btnRewardedAd"));
        assertNull(content.findActor("btnItemFrame"));

        tap("btnFooterMenuToggle");
        // Folding both hides the shrink container and empties the content holder.
        assertFalse(shown(find("footerTabShrinkContainer")));
        assertEquals(0, content.getChildren().size);

        // Unfolding opens the first tab.
        tap("btnFooterMenuToggle");
        assertTrue(shown(find("footerTabShrinkContainer")));
        assertTrue(ships.isChecked());
        assertNotNull(content.findActor("btnItemFrame"));

        // A tab tapped while folded unfolds the menu.
        tap("btnFooterMenuToggle");
        tap("btnTabSettings");
        assertTrue(shown(find("footerTabShrinkContainer")));
        assertNotNull(content.findActor("btnSettingsSound"));
    }

    @Test
    public void aTabWithNewsShowsADotUntilItIsOpened() {
        start();
        tap("btnTabSettings");
        // find(Actor, id) searches only inside the ships tab button, so this is that tab's own
        // dot. Settings is open, so the ships tab is closed and can show it.
        Actor shipsDot = find(find("btnTabShips"), "imgNotificationToken");
        assertFalse(shown(shipsDot));

        // Enough money for a new ship.
        logic().changeMoney(price(ShipType.SHIP_2));
        run.frames(1);
        assertTrue(shown(shipsDot));

        tap("btnTabShips");
        assertFalse(shown(shipsDot));
    }

    @Test
    public void leaderboardButtonShowsForThirtySecondsOnceFiveShipsAreOpened() {
        start();
        Button leaderboards = find("btnShowLeaderboards");
        // Three purchases plus the ship opened at start make four opened ships, one short of the
        // five the button needs.
        for (ShipType type : new ShipType[] {ShipType.SHIP_2, ShipType.SHIP_3, ShipType.SHIP_4}) {
            buy(type);
        }
        run.seconds(1f);
        assertFalse(shown(leaderboards));

        buy(ShipType.SHIP_5);
        run.seconds(1f);
        assertTrue(shown(leaderboards));
        tap(leaderboards);
        // The header button opens the level leaderboard, recorded by the Resolver's
        // showLeaderboard.
        assertEquals(Collections.singletonList(LeaderboardType.LEVEL), leaderboardsShown);

        // Thirty more seconds after it appeared, the button hides again.
        run.seconds(30f);
        assertFalse(shown(leaderboards));
    }

    /**
     * Adds exactly the ship's price first, so the purchase is affordable whatever money was
     * already there.
     */
    private void buy(ShipType type) {
        logic().changeMoney(price(type));
        logic().purchaseShip(model().findShip(type));
    }
}
