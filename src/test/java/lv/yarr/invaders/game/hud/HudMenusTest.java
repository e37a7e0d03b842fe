/*
 * Drives the footer tabs by tapping the headless game, then checks what the HUD shows and what the
 * model and preferences hold afterwards. Ship items are reached through ShipRosterHudNode's item
 * view for a ShipType, so ids such as btnPurchase resolve inside one item. Several tests call
 * restart(), which rebuilds the game over the same preferences directory, to prove that a choice
 * was stored. In these runs rewarded videos pay out at once, while store purchases grant nothing.
 */
package lv.yarr.invaders.game.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;
import lv.yarr.invaders.game.model.PowerUpModel;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.overlay.events.GdprOverlayActionEvent;
import lv.yarr.invaders.game.purchases.PurchaseKey;
import lv.yarr.invaders.game.screens.game.hud.nodes.ShipRosterHudNode;

/** The footer's tabs: ship roster, power-ups, shop and settings. */
public class HudMenusTest extends AbstractHudTest {

    @Test
    public void aShipThatMoneyAllowsIsBoughtSelectedAndKept() {
        start();
        Button purchase = find(item(ShipType.SHIP_2), "btnPurchase");
        // Money starts at zero, so the purchase button is disabled. Adding one more than the price
        // leaves exactly 1.0 after buying.
        assertTrue(purchase.isDisabled());
        logic().changeMoney(price(ShipType.SHIP_2) + 1);
        run.frames(1);
        assertFalse(purchase.isDisabled());

        tap(purchase);
        ShipModel ship2 = model().findShip(ShipType.SHIP_2);
        assertEquals(ShipState.OPENED, ship2.getState());
        assertEquals(1.0, model().getMoney(), 1e-9);
        // A bought ship swaps its purchase button for an upgrade button and becomes the controlled
        // ship, marked by its selection frame.
        assertFalse(shown(purchase));
        assertTrue(shown(find(item(ShipType.SHIP_2), "btnUpgrade")));
        assertTrue(shown(find(item(ShipType.SHIP_2), "imgSelectionFrame")));
        assertSame(ship2, model().getControlledShip());

        // Tapping an opened ship's frame takes control of it.
        tap(find(item(ShipType.SHIP_1), "btnItemFrame"));
        assertSame(model().findShip(ShipType.SHIP_1), model().getControlledShip());
        assertTrue(shown(find(item(ShipType.SHIP_1), "imgSelectionFrame")));
        assertFalse(shown(find(item(ShipType.SHIP_2), "imgSelectionFrame")));

        // The restart reads back the stored preferences, so the ship's opened state must have been
        // saved.
        restart();
        assertTrue(shown(find(item(ShipType.SHIP_2), "btnUpgrade")));
        assertFalse(shown(find(item(ShipType.SHIP_2), "btnPurchase")));
    }

    @Test
    public void aTapUpgradesOnceAndAHeldButtonKeepsUpgrading() {
        start();
        logic().changeMoney(1000);
        ShipModel ship1 = model().findShip(ShipType.SHIP_1);
        Button upgrade = find(item(ShipType.SHIP_1), "btnUpgrade");
        assertEquals("1/5", text(find(item(ShipType.SHIP_1), "lblUpgradeProgress")));
        // Read before the tap, since the money check needs the price of this upgrade, not of the
        // next one.
        double price = ship1.getNextUpgradePrice();
        int damageLevel = ship1.getDamageLevel();

        tap(upgrade);
        assertEquals(damageLevel + 1, ship1.getDamageLevel());
        assertEquals(1000 - price, model().getMoney(), 1e-6);
        assertEquals("2/5", text(find(item(ShipType.SHIP_1), "lblUpgradeProgress")));

        // Repeats after 0.40, 0.35 and 0.23 s, faster the longer it is held.
        hold(upgrade, 1f);
        // Three repeats fit in the one-second hold: 0.40 + 0.35 + 0.23 = 0.98 s. Together with the
        // earlier tap, the level rises by four in all.
        assertEquals(damageLevel + 4, ship1.getDamageLevel());
        // Once the finger is lifted, a further second adds no more upgrades.
        run.seconds(1f);
        assertEquals(damageLevel + 4, ship1.getDamageLevel());
    }

    @Test
    public void aPowerUpActivatedThroughAVideoCountsDownAndItsEndIsFlagged() {
        start();
        tap("btnTabPowerUps");
        // Power-up items sit in itemHolder in PowerUpType order, so SHIELDS is picked by its
        // ordinal.
        Group item = (Group) ((Group) find(find("footerTabContentHolder"), "itemHolder")).getChildren().get(PowerUpType.SHIELDS.ordinal());
        // Tapping the frame plays the video, which activates the power-up at once in this run.
        tap(find(item, "btnContentFrame"));
        PowerUpModel shields = model().getPowerUp(PowerUpType.SHIELDS);
        assertTrue(shields.isActive());
        assertTrue(shown(find(item, "imgActivationFrame")));
        run.seconds(2f);
        assertEquals("57s", text(find(item, "lblDuration")));

        // The end puts a dot on the closed tab and offers the power-up again for a while.
        tap("btnTabShips");
        // Another 59 seconds, 61 after activation, run past the end of the power-up.
        run.seconds(59f);
        assertFalse(shields.isActive());
        assertTrue(shown(find(find("btnTabPowerUps"), "imgNotificationToken")));
        assertTrue(shown(find("btnPuFrame")));
        // Eight seconds later the offer banner has been removed from its container.
        run.seconds(8f);
        assertEquals(0, ((Group) find("powerUpBannerContainer")).getChildren().size);
    }

    @Test
    public void shopVideoPaysHalfAnHourOfIncomeThenRestsFifteenMinutes() {
        start();
        tap("btnTabShop");
        // Money starts at zero, so after collecting, the current money must equal the advertised
        // reward with its "Get " prefix removed.
        String reward = text(find("lblRewardedAd")).replace("Get ", "");
        tap("btnRewardedAd");
        tap("btnCollectReward");
        assertEquals(reward, text(find("lblCurrentMoney")));
        assertFalse(shown(find("btnRewardedAd")));
        assertTrue(shown(find("rewardedAdDisabled")));
        assertEquals("15m", text(find("lblRewardedAdDisabledTimer")));

        // The rest is kept over a restart and counted down.
        restart();
        tap("btnTabShop");
        assertTrue(shown(find("rewardedAdDisabled")));
        // A second more than the rest: 54000 float frame steps add up to 899.82 s.
        run.seconds(901f);
        assertTrue(shown(find("btnRewardedAd")));
        assertFalse(shown(find("rewardedAdDisabled")));
    }

    @Test
    public void purchasesGoToTheStoreAndWithoutOneGrantNothing() {
        start();
        // Caches a local price for the first coin tier only. The restart makes the shop read it,
        // and tiers without a cached price show "---".
        run.prefs("purch_cache.xml").putString("local_price_" + PurchaseKey.COINS_TIER_1.getSku(), "0.99 EUR").flush();
        restart();
        tap("btnTabShop");
        assertEquals("0.99 EUR", text(find("btnPriceCoins1")));
        assertEquals("---", text(find("btnPriceCoins2")));

        // Tries every store action in turn. None adds money, opens a popup or sets no_ads, and the
        // no-ads item stays shown.
        tap("btnPriceCoins1");
        tap("btnPriceCoins3");
        tap("btnTabSettings");
        tap("btnNoAds");
        tap("btnRestorePurchases");
        // One second lets any delayed store result arrive before the checks.
        run.seconds(1f);
        assertEquals(0.0, model().getMoney(), 0.0);
        assertEquals(0, ((Group) find("popupHolder")).getChildren().size);
        assertFalse(run.prefs("idle-invaders").getBoolean("no_ads", false));
        assertTrue(shown(find("itemNoAds")));
    }

    @Test
    public void soundAndVibrationTogglesAreKept() {
        start();
        tap("btnTabSettings");
        // The labels name the action, so "Turn off" means the setting is currently on.
        assertEquals("Turn off", text(find("btnSettingsSound")));
        tap("btnSettingsSound");
        tap("btnSettingsVibration");
        assertEquals("Turn on", text(find("btnSettingsSound")));
        assertEquals("Turn on", text(find("btnSettingsVibration")));
        // The getBoolean defaults are true, so reading false proves the key was written.
        assertFalse(run.prefs("idle-invaders").getBoolean("sound", true));
        assertFalse(run.prefs("idle-invaders").getBoolean("vibration", true));

        restart();
        tap("btnTabSettings");
        assertEquals("Turn on", text(find("btnSettingsSound")));
        assertEquals("Turn on", text(find("btnSettingsVibration")));
    }

    @Test
    public void settingsOpenLeaderboardsAndWhereGdprAppliesItsOptions() {
        start();
        tap("btnTabSettings");
        // Scrolls the settings list up by 600 pixels so the lower buttons come on screen, because
        // tap() fails on off-screen actors.
        swipe(find("contentScrollPane"), -600);
        tap("btnSettingsLeaderboards");
        assertEquals(Collections.singletonList(LeaderboardType.LEVEL), leaderboardsShown);
        // Without GDPR marked as applicable, its settings item is hidden.
        assertFalse(shown(find("itemGdpr")));

        // Answered at an earlier start; the options page opens on request.
        run.prefs("gdpr.xml").putBoolean("first_time_shown", true).flush();
        ((Resolver) run.resolver).gdprApplicable = true;
        restart();
        List<GdprOverlayActionEvent.Action> overlay = new ArrayList<>();
        // Registered after the restart, on the running game's event manager, to record every GDPR
        // overlay action.
        InvadersGame.inst().getEventManager().addHandler((event, params) ->
                overlay.add(((GdprOverlayActionEvent) event).getAction()), GdprOverlayActionEvent.class);
        tap("btnTabSettings");
        swipe(find("contentScrollPane"), -600);
        tap("btnGdprOptions");
        // The options tap records exactly one action, SHOWN.
        assertEquals(Collections.singletonList(GdprOverlayActionEvent.Action.SHOWN), overlay);
    }

    /**
     * Returns the root group of one ship's roster item, so ids repeated across items resolve
     * inside it.
     */
    private Group item(ShipType type) {
        return screen().getHud().getHudNode(ShipRosterHudNode.class).findItemViewController(type).getRoot();
    }
}
