/*
 * Runs the daily boss rally. It loads the day model from storage, marks the active day COMPLETED
 * on DailyBossDefeatedEvent, and, on return to the game, moves to the next day once more than 20
 * hours have passed since the active day began. Rewards go out as RewardEvents: money for COMMON
 * days and a special ship otherwise. Every state change is saved. onReturnToGame sets the context
 * used for popups and rewards, so it must run before any reward is claimed.
 */
package lv.yarr.invaders.game.logic.bossrally;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.data.IncomeCalculator;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.events.DailyBossDefeatedEvent;
import lv.yarr.invaders.game.events.RewardEvent;
import lv.yarr.invaders.game.events.ShowBossRallyPopupEvent;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.screens.game.GameContext;

public class BossRallyHandler implements EventHandler {
    private static final String TAG = BossRallyHandler.class.getSimpleName();
    /**
     * 20 * 3600 * 1000 = 72,000,000 ms, i.e. 20 hours, the least time before a completed or
     * claimed day gives way to the next.
     */
    private static final long DAY_GAP_MILLIS = 20 * 3600 * 1000L;

    private final BossRallyStorage storage = new BossRallyStorage();
    private final BossRallyModel model;
    /**
     * Set by onReturnToGame and read when dispatching the popup and when computing and sending
     * rewards.
     */
    private GameContext ctx;

    public BossRallyHandler() {
        model = storage.load();

        InvadersGame.inst().getEventManager().addHandler(this,
                DailyBossDefeatedEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof DailyBossDefeatedEvent) {
            onDailyBossDefeat((DailyBossDefeatedEvent) event);
        }
    }

    public void onReturnToGame(GameContext ctx) {
        this.ctx = ctx;

        if (!model.isRallyFinished()) {
            BossRallyDay activeDay = model.getActiveDay();
            BossRallyDayState activeDayState = activeDay.getState();

            // An INCOMPLETE day never advances, however long ago it began; its boss must be beaten
            // first.
            if (activeDayState != BossRallyDayState.INCOMPLETE) {
                long activeDayStartTime = model.getActiveDayStartTime();
                long currentTime = TimeUtils.millis();
                // Example: for a COMPLETED day begun 21 hours ago, the reward is claimed, the
                // index moves on, and the new day starts now as INCOMPLETE.
                if (currentTime - activeDayStartTime > DAY_GAP_MILLIS) {
                    // If next day is available
                    if (activeDayState == BossRallyDayState.COMPLETED) {
                        // Automatically claim previous reward if missed
                        claimRewardInternal();
                    }
                    // Switch to next day
                    if (isLastActiveDay()) {
                        model.setActiveDayIndex(-1); // Finish rally as there are no more days left
                    } else {
                        model.setActiveDayIndex(model.getActiveDayIndex() + 1);
                        // Reset day start time
                        model.setActiveDayStartTime(currentTime);
                        // Reset state
                        model.getActiveDay().setState(BossRallyDayState.INCOMPLETE);
                    }
                }
                // Saved for any non-INCOMPLETE day, even when the gap has not passed yet.
                save();
            }
        }
    }

    /**
     * Public claim path. It applies the reward of a COMPLETED active day and persists the CLAIMED
     * state; calls from any other state are only logged.
     */
    public void claimReward() {
        claimRewardInternal();
        save();
    }

    public BossRallyModel getModel() {
        return model;
    }

    private void onDailyBossDefeat(DailyBossDefeatedEvent event) {
        if (model.isRallyFinished()) {
            Gdx.app.error(TAG, "Rally has finished.");
            return;
        }

        BossRallyDay activeDay = model.getActiveDay();
        BossRallyDayState activeDayState = activeDay.getState();
        if (activeDayState != BossRallyDayState.INCOMPLETE) {
            Gdx.app.error(TAG, "Invalid active day state: " + activeDayState);
            return;
        }

        // Saved before the context check, so the completion is kept even when no popup can be
        // shown.
        activeDay.setState(BossRallyDayState.COMPLETED);
        save();

        if (ctx == null) {
            Gdx.app.error(TAG, "Invalid state. Context is null");
            return;
        }

        // Show boss rally popup
        ShowBossRallyPopupEvent.dispatch(ctx.getEvents());
    }

    private boolean isLastActiveDay() {
        // With the seven days built by storage, this is true at index 6.
        return model.getActiveDayIndex() == model.getRallyDays().size -1;
    }

    private void claimRewardInternal() {
        BossRallyDay activeDay = model.getActiveDay();
        if (activeDay.getState() != BossRallyDayState.COMPLETED) {
            Gdx.app.error(TAG, "Invalid claim call from state: " + activeDay.getState());
            return;
        }

        // The state becomes CLAIMED before the reward event goes out, so the same day cannot be
        // claimed twice.
        model.getActiveDay().setState(BossRallyDayState.CLAIMED);
        rewardForDay(model.getActiveDayIndex(), model.getActiveDay());
    }

    private void rewardForDay(int idx, BossRallyDay activeDay) {
        EventManager eventManager = InvadersGame.inst().getEventManager();

        if (activeDay.getRewardType() == BossRallyDayRewardType.COMMON) {
            // Money equal to the IncomeCalculator income for
            // Constants.HOURS_OF_PLAY_FOR_DAILY_BOSS_COMMON_REWARD hours, computed from the
            // context's model.
            double rewardAmount = IncomeCalculator.getHourIncomeUnlimited(ctx.getModel(), Constants.HOURS_OF_PLAY_FOR_DAILY_BOSS_COMMON_REWARD);
            RewardEvent.moneyReward(eventManager, rewardAmount, ctx);
        } else {
            // Ship days hand over the matching special ship model found in the game model.
            ShipType shipType = resolveShipType(activeDay.getRewardType());
            ShipModel shipModel = InvadersGame.inst().getGameModel().findShip(shipType);
            RewardEvent.specialShipReward(eventManager, ctx, shipModel);
        }
    }

    /**
     * Maps SHIP_1 to SPECIAL_1 and SHIP_2 to SPECIAL_2. COMMON falls through to the exception, so
     * callers handle COMMON before calling.
     */
    private ShipType resolveShipType(BossRallyDayRewardType rewardType) {
        switch (rewardType) {
            case SHIP_1:
                return ShipType.SPECIAL_1;
            case SHIP_2:
                return ShipType.SPECIAL_2;
        }
        throw new IllegalStateException("Unknown ship reward: " + rewardType);
    }

    private void save() {
        storage.save(model);
    }

}
