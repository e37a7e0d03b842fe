/*
 * Shows and pays out rewards. A RewardEvent is turned into a RewardData payload, and the reward
 * screen is shown with this handler as data provider. The reward is applied only when collect
 * runs. A report still open when a new reward arrives, when CloseIncomeReportsEvent arrives, or
 * when the game pauses is collected at once, so the pending reward is applied rather than dropped.
 * The showingReport flag ties these paths together.
 */
package lv.yarr.invaders.game.logic.reward;

import com.badlogic.gdx.Gdx;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.events.BossRallyShipUnlockedEvent;
import lv.yarr.invaders.game.events.CloseIncomeReportsEvent;
import lv.yarr.invaders.game.events.HideRewardScreenEvent;
import lv.yarr.invaders.game.events.RewardEvent;
import lv.yarr.invaders.game.events.ShowRewardScreenEvent;
import lv.yarr.invaders.game.logic.GameLogic;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.screens.game.GameContext;

public class RewardReportHandler implements EventHandler, ShowRewardScreenEvent.RewardDataProvider {
    private static final String TAG = RewardReportHandler.class.getSimpleName();

    private final PowerUpsRewardData powerUpsRewardData;

    /**
     * Context of the last reward; its event bus receives the show, hide and ship-unlocked events.
     */
    private GameContext ctx;
    private RewardData rewardData;
    /**
     * True between showing a reward screen and collecting it; collect returns early when it is
     * false.
     */
    private boolean showingReport;

    public RewardReportHandler() {
        powerUpsRewardData = new PowerUpsRewardData();

        InvadersGame.inst().getEventManager().addHandler(this,
                RewardEvent.class,
                CloseIncomeReportsEvent.class
        );
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof RewardEvent) {
            // Income reports are asked to close before the reward screen opens; this handler also
            // listens for that event.
            CloseIncomeReportsEvent.dispatch(InvadersGame.inst().getEventManager());
            showRewardReport(((RewardEvent) event));
        } else if (event instanceof CloseIncomeReportsEvent) {
            consumeIfShowing();
        }
    }

    private void showRewardReport(RewardEvent event) {
        // A second reward arrived before the first was collected, so the first is applied now to
        // keep it from being lost.
        if (showingReport) {
            Gdx.app.error(TAG, "Invalid behavior");
            collect(); // Forcibly collect unhandled reward.
        }
        showingReport = true;
        ctx = event.getCtx();

        rewardData = resolveRewardData(event);

        ShowRewardScreenEvent.dispatch(ctx.getEvents(), this);
    }

    private RewardData resolveRewardData(RewardEvent event) {
        switch (event.getRewardType()) {
            case MONEY: {
                return new MoneyRewardData(event.getMoney());
            }
            case POWER_UPS: {
                // Reuses the one power-up instance, so each power-up reward replaces its list.
                powerUpsRewardData.init(event.getPowerUpRewards());
                return powerUpsRewardData;
            }
            case SPECIAL_SHIP: {
                return new SpecialShipRewardData(event.getShipModel());
            }
            default: {
                throw new IllegalStateException("Unknown reward type: " + event.getRewardType());
            }
        }
    }

    /**
     * A pending reward is applied on pause rather than left uncollected.
     */
    public void onPause() {
        consumeIfShowing();
    }

    public void consumeIfShowing() {
        if (showingReport) {
            collect(); // Forcibly collect unhandled reward.
        }
    }

    @Override
    public void collect() {
        if (!showingReport) {
            Gdx.app.error(TAG, "Invalid behavior");
            return;
        }


        GameLogic gameLogic = InvadersGame.inst().getGameLogic();

        switch (rewardData.getRewardType()) {
            case MONEY: {
                gameLogic.changeMoney(((MoneyRewardData) rewardData).getAmount());
                break;
            }
            case POWER_UPS: {
                PowerUpsRewardData powerUpsRewardData = (PowerUpsRewardData) rewardData;
                for (PowerUpReward powerUpReward: powerUpsRewardData.getPowerUpRewards()) {
                    gameLogic.activatePowerUp(powerUpReward.type, powerUpReward.durationMultiplier);
                }
                break;
            }
            case SPECIAL_SHIP: {
                SpecialShipRewardData shipRewardData = (SpecialShipRewardData) rewardData;
                ShipModel shipModel = shipRewardData.getShipModel();
                // Unlocks the ship in game logic, then announces it on the context's event bus.
                InvadersGame.inst().getGameLogic().unlockBossRallyShip(shipModel);
                BossRallyShipUnlockedEvent.dispatch(ctx.getEvents(), shipModel);
                break;
            }
            default: {
                throw new IllegalStateException("Unknown reward type: " + rewardData.getRewardType());
            }
        }

        // Cleared only after the reward is applied; if the switch throws, the flag stays set.
        showingReport = false;
        HideRewardScreenEvent.dispatch(ctx.getEvents());
    }

    public boolean isShowingReport() {
        return showingReport;
    }

    /**
     * Provider method that returns the payload resolved from the last RewardEvent.
     */
    @Override
    public RewardData getRewardData() {
        return rewardData;
    }
}
