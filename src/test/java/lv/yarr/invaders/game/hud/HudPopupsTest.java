/*
 * Checks the HUD popups by setting up model or event state, waiting for the popup, then tapping
 * through it. Each test then checks money, ship state or preferences, and that popupHolder is left
 * empty. The away report is triggered by pausing, moving the last played time an hour back and
 * resuming. Waits of about a second let popups open and their buttons appear before tapping, since
 * tap() fails on hidden actors.
 */
package lv.yarr.invaders.game.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Test;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.data.IncomeCalculator;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.events.DailyBossDefeatedEvent;
import lv.yarr.invaders.game.logic.AwayReportHandler;
import lv.yarr.invaders.game.logic.bossrally.BossRallyDayState;
import lv.yarr.invaders.game.logic.bossrally.BossRallyModel;
import lv.yarr.invaders.game.model.PowerUpModel;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.presets.FormattingUtils;

/** Popups (away report, reward, boss rally, starter pack) and the power-up banner. */
public class HudPopupsTest extends AbstractHudTest {

    @Test
    public void awayReportPaysTheIncomeOfTheTimeAwayDoubledByAVideo() {
        start();
        // The time is moved while paused, so the following resume measures one hour away.
        run.pause();
        model().setLastPlayedTime(System.currentTimeMillis() - 3600 * 1000L);
        run.resume();
        // A little over a second lets the report popup open.
        run.seconds(1.1f);
        AwayReportHandler report = logic().getAwayReportHandler();
        double income = report.getTotalIdleIncome();
        assertTrue(income > 0);
        assertEquals("$" + FormattingUtils.formatMoney(income), text(find("lblMoneyAmount")));

        tap("btnDoubleMoney");
        run.seconds(1.1f);
        // The video doubles the amount shown and removes its own button.
        assertEquals("$" + FormattingUtils.formatMoney(2 * income), text(find("lblMoneyAmount")));
        assertFalse(shown(find("btnDoubleMoney")));

        // Collect shows up after two seconds.
        run.seconds(1f);
        tap("btnCollect");
        // Collecting adds the doubled sum to money that started at zero, and closes the popup.
        assertEquals(2 * income, model().getMoney(), 1e-6);
        assertEquals(0, popups().getChildren().size);
    }

    @Test
    public void awayIncomePastTheLongRangeIsPaidInFull() {
        start();
        // A late-game ship: about 3.5e16 a second, so an hour earns far more than Long.MAX_VALUE.
        model().findShip(ShipType.SHIP_1).setSpecs(0, 60, Long.MAX_VALUE / 100);
        run.pause();
        model().setLastPlayedTime(System.currentTimeMillis() - 3600 * 1000L);
        run.resume();
        run.seconds(1.1f);
        // Expects the ship's rate times 3600, computed in doubles. The relative tolerance of 1e-3
        // allows for rounding but not for a total held far below an hour's worth.
        double hour = 3600 * IncomeCalculator.getIncomePerSecond(model());
        assertEquals(hour, logic().getAwayReportHandler().getTotalIdleIncome(), hour * 1e-3);
    }

    @Test
    public void aDefeatedDailyBossIsClaimedForMoneyInTheBossRally() {
        start();
        // The event alone marks the daily boss as beaten. The rally popup then opens on day 1 with
        // its claim enabled.
        DailyBossDefeatedEvent.dispatch(InvadersGame.inst().getEventManager());
        run.seconds(1f);
        assertEquals("Day 1", text(find("lblPathPinDay")));
        Button claim = find("btnClaimReward");
        assertFalse(claim.isDisabled());

        tap(claim);
        run.seconds(1f);
        // Read from the reward popup inside popupHolder. With zero money before, the current money
        // must match it after collecting.
        String reward = text(find(popups(), "lblMoneyAmount"));
        tap("btnCollectReward");
        assertEquals(reward, text(find("lblCurrentMoney")));
        assertTrue(model().getMoney() > 0);
        assertEquals(0, popups().getChildren().size);
        // The claim is saved in the boss_rally preferences under the CLAIMED state's key.
        assertTrue(run.prefs("boss_rally").getString("data").contains(BossRallyDayState.CLAIMED.key));
    }

    @Test
    public void theFourthRallyDayGivesTheFirstSpecialShip() {
        start();
        BossRallyModel rally = logic().getBossRallyHandler().getModel();
        // Index 3 is the fourth day, and marking it completed makes its reward claimable.
        rally.setActiveDayIndex(3);
        rally.getActiveDay().setState(BossRallyDayState.COMPLETED);

        tap("btnBossRally");
        run.seconds(1f);
        assertEquals("Day 4", text(find("lblPathPinDay")));
        tap("btnClaimReward");
        run.seconds(1f);
        // A ship icon in the reward popup shows that the reward is a ship.
        assertTrue(shown(find(popups(), "imgShipIcon")));
        tap("btnCollectReward");

        assertEquals(ShipState.OPENED, model().findShip(ShipType.SPECIAL_1).getState());
        // Collecting opens SPECIAL_1 and hands control to it.
        assertSame(model().findShip(ShipType.SPECIAL_1), model().getControlledShip());
        assertEquals(0, popups().getChildren().size);
    }

    @Test
    public void starterPackOpensAndWithoutAStoreBuysNothing() {
        start();
        tap("btnStarterPack");
        run.seconds(1f);
        assertTrue(shown(find("tableContent")));

        // Without a store, the buy closes the popup and grants no money.
        tap("btnBuyStarterPack");
        run.seconds(1f);
        assertEquals(0, popups().getChildren().size);
        assertEquals(0.0, model().getMoney(), 0.0);
    }

    @Test
    public void everyFiveMinutesABannerOffersAPowerUpForAVideo() {
        start();
        Group banners = find("powerUpBannerContainer");
        // 299 s is just short of five minutes, so no banner yet; two more seconds pass the mark.
        run.seconds(299f);
        assertEquals(0, banners.getChildren().size);
        run.seconds(2f);
        // The shop is flagged at the same time: five minutes after the first launch.
        assertTrue(shown(find(find("btnTabShop"), "imgNotificationToken")));

        tap("btnPuFrame");
        assertEquals(0, banners.getChildren().size);
        PowerUpModel active = null;
        for (PowerUpModel powerUp : model().getPowerUps()) {
            if (powerUp.isActive()) active = powerUp;
        }
        // The banner grants twice the power-up's normal duration, within one second.
        assertEquals(2 * active.getType().duration, active.getTimeLeft(), 1f);
    }

    private Group popups() {
        return find("popupHolder");
    }
}
