/*
 * Passes a RewardDataProvider to listeners of the given EventManager through a shared instance
 * that keeps the provider only during dispatch and nulls it afterwards.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.logic.reward.RewardData;

public class ShowRewardScreenEvent implements EventInfo {
    private static final ShowRewardScreenEvent inst = new ShowRewardScreenEvent();

    public static void dispatch(EventManager eventManager, RewardDataProvider rewardDataProvider) {
        inst.rewardDataProvider = rewardDataProvider;
        eventManager.dispatchEvent(inst);
        inst.rewardDataProvider = null;
    }

    private RewardDataProvider rewardDataProvider;

    public RewardDataProvider getRewardDataProvider() {
        return rewardDataProvider;
    }

    /**
     * Implemented by the dispatcher; listeners pull the reward through getRewardData() and call
     * back through collect(), whose effect the implementor defines.
     */
    public interface RewardDataProvider {
        RewardData getRewardData();
        void collect();
    }
}
