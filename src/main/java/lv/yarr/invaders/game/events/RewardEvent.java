/*
 * Delivers a money amount, a list of power-up rewards or a special ship, together with a
 * GameContext, through one static instance. Each static factory sets only the fields for its
 * RewardType, dispatches, then calls reset() so the next dispatch starts from empty values.
 * Listeners check getRewardType() to know which getter holds data.
 */
package lv.yarr.invaders.game.events;

import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.logic.reward.PowerUpReward;
import lv.yarr.invaders.game.logic.reward.RewardType;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.screens.game.GameContext;

public class RewardEvent implements EventInfo {
    private static final RewardEvent inst = new RewardEvent();

    private GameContext ctx;
    private RewardType rewardType;
    /**
     * Final and cleared in reset() rather than replaced, so one Array is reused;
     * getPowerUpRewards() returns this live array, which is emptied after dispatchEvent returns.
     */
    private final Array<PowerUpReward> powerUpRewards = new Array<>();
    private double money;
    private ShipModel shipModel;

    public double getMoney() {
        return money;
    }

    public ShipModel getShipModel() {
        return shipModel;
    }

    public GameContext getCtx() {
        return ctx;
    }

    public RewardType getRewardType() {
        return rewardType;
    }

    public Array<PowerUpReward> getPowerUpRewards() {
        return powerUpRewards;
    }

    public static void moneyReward(EventManager eventManager, double reward, GameContext ctx) {
        inst.ctx = ctx;
        inst.rewardType = RewardType.MONEY;
        inst.money = reward;
        eventManager.dispatchEvent(inst);
        inst.reset();
    }

    public static void powerUpsReward(EventManager eventManager, GameContext ctx, PowerUpReward... powerUpRewards) {
        inst.ctx = ctx;
        inst.rewardType = RewardType.POWER_UPS;
        // addAll appends, relying on the previous reset() having emptied the array; calling with
        // no varargs dispatches an empty list.
        inst.powerUpRewards.addAll(powerUpRewards);
        eventManager.dispatchEvent(inst);
        inst.reset();
    }

    public static void specialShipReward(EventManager eventManager, GameContext ctx, ShipModel shipModel) {
        inst.ctx = ctx;
        inst.rewardType = RewardType.SPECIAL_SHIP;
        inst.shipModel = shipModel;
        eventManager.dispatchEvent(inst);
        inst.reset();
    }

    private void reset() {
        ctx = null;
        rewardType = null;
        powerUpRewards.clear();
        money = 0;
        shipModel = null;
    }
}
