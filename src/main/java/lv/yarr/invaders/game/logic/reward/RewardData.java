/*
 * Base for reward payloads; the type tells RewardReportHandler which subclass to cast to.
 */
package lv.yarr.invaders.game.logic.reward;

public abstract class RewardData {
    private final RewardType rewardType;

    protected RewardData(RewardType rewardType) {
        this.rewardType = rewardType;
    }

    public RewardType getRewardType() {
        return rewardType;
    }
}
