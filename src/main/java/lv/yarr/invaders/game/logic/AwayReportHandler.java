package lv.yarr.invaders.game.logic;

import com.badlogic.gdx.utils.TimeUtils;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.data.IncomeCalculator;
import lv.yarr.invaders.game.events.AdRewardedCloseEvent;
import lv.yarr.invaders.game.events.CloseIncomeReportsEvent;
import lv.yarr.invaders.game.events.HideAwayScreenEvent;
import lv.yarr.invaders.game.events.ShowAwayScreenEvent;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.PowerUpModel;
import lv.yarr.invaders.game.screens.game.GameContext;

/**
 * When player returns to the game ({@link #onReturnToGame}) this class calculates income he's
 * earned during that afk time, then notifies that the report is ready to show.
 *
 * The report is collected when it is closed or the game is paused ({@link #consumeIfShowing()}).
 *
 * Player can collect reward or get it doubled.
 */
public class AwayReportHandler implements EventHandler {

    /**
     * Threshold in seconds, compared against whole seconds away; 300 s is 5 minutes, so 301 s away
     * offers doubling and 300 s does not.
     */
    private static final long DOUBLE_OPTION_OFFSET = 300; // 5 mins

    private GameContext ctx;
    private boolean showingReport;
    private double totalIdleIncome;
    private boolean showDoubleOption;

    public AwayReportHandler() {
        InvadersGame.inst().getEventManager().addHandler(this, CloseIncomeReportsEvent.class, AdRewardedCloseEvent.class);
    }

    @Override
    public void handle(EventInfo e, EventParams params) {
        if (e instanceof CloseIncomeReportsEvent) {
            consumeIfShowing();
        } else if (e instanceof AdRewardedCloseEvent) {
            onAdRewardedClose();
        }
    }

    /**
     * The new timestamp keeps time spent watching the ad from counting as away time on the next
     * return.
     */
    private void onAdRewardedClose() {
        // Reset last played time after ad watching.
        InvadersGame.inst().getGameModel().setLastPlayedTime(TimeUtils.millis());
    }

    /**
     * Does nothing while a report is showing, so a second return cannot replace the pending total
     * before it is collected.
     */
    public void onReturnToGame(GameContext ctx) {
        // We shouldn't overwrite report show in case, if it's already preparing.
        if (!showingReport) {
            this.ctx = ctx;
            GameModel gameModel = ctx.getModel();

            boolean hasLastPlayedTime = gameModel.hasLastPlayedTime();
            if (hasLastPlayedTime) {
                // Whole seconds since the last save; integer division drops the remainder, so an
                // absence under one second gives 0 and no report.
                long timePassedSeconds = (System.currentTimeMillis() - gameModel.getLastPlayedTime()) / 1000;
                if (timePassedSeconds > 0) {
                    totalIdleIncome = IncomeCalculator.getIncomeForTimePeriodOneDayLimited(gameModel, timePassedSeconds);

                    for (PowerUpModel powerUpModel : gameModel.getPowerUps()) {
                        if (powerUpModel.isActive()) {
                            float timeLeft = powerUpModel.getTimeLeft();
                            // A power-up that outlasts the absence only pays for the time away;
                            // one that runs out pays for its remaining time and is then
                            // deactivated.
                            boolean powerUpWillStayActive = timeLeft > timePassedSeconds;
                            if (powerUpWillStayActive) {
                                timeLeft = timePassedSeconds;
                            }

                            // Adding special income
                            switch (powerUpModel.getType()) {
                                case SELF_SPEED_UP:
                                    double bestShipIncomePerSecond = IncomeCalculator.getIncomePerSecondForBestShip(gameModel);

                                    // Stacking it into total income.
                                    totalIdleIncome += bestShipIncomePerSecond * timeLeft;
                                    break;
                                case INCREASE_REVENUE:
                                    // Adding double revenue for particular powerUp activation time left.
                                    totalIdleIncome += IncomeCalculator.getIncomeForTimePeriodOneDayUnlimited(ctx.getModel(), ((long) timeLeft));
                                    break;
                            }

                            // Consuming left-out power up's time.
                            if (powerUpWillStayActive) {
                                // Reads the stored time again, because the local timeLeft now
                                // holds the covered seconds; e.g. 500 left after 120 s away leaves
                                // 380.
                                powerUpModel.setTimeLeft(powerUpModel.getTimeLeft() - timeLeft);
                            } else {
                                ctx.getLogic().deactivatePowerUp(powerUpModel);
                            }
                        }
                    }

                    // With no positive income, no report is shown and showingReport stays false,
                    // so a later return can compute a new one.
                    if (totalIdleIncome > 0) {
                        // Closing any dialogs that may be opened at this moment.
                        CloseIncomeReportsEvent.dispatch(InvadersGame.inst().getEventManager());
                        showingReport = true;
                        // Show double option if time passed is bigger than DOUBLE_OPTION_OFFSET
                        showDoubleOption = timePassedSeconds > DOUBLE_OPTION_OFFSET;
                        ShowAwayScreenEvent.dispatch(ctx.getEvents());
                    }
                }
            }
        }
    }

    /**
     * Collects at most once per report, since collect clears showingReport.
     */
    private void consumeIfShowing() {
        if (showingReport) {
            collect();
        }
    }

    /**
     * Multiplies the pending total in place; calling it twice gives four times the income.
     */
    public void doubleIncome() {
        totalIdleIncome *= 2;
    }

    /**
     * Uses the ctx from the last onReturnToGame, so it needs a prior report to have been prepared.
     */
    public void collect() {
        InvadersGame.inst().getGameLogic().changeMoney(totalIdleIncome);
        showingReport = false;
        HideAwayScreenEvent.dispatch(ctx.getEvents());
    }

    public boolean showDoubleOption() {
        return showDoubleOption;
    }

    public double getTotalIdleIncome() {
        return totalIdleIncome;
    }

    public void onPause() {
        consumeIfShowing();
    }
}
