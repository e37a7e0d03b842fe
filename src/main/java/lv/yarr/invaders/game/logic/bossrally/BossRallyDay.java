/*
 * One day of the boss rally. Its reward type is fixed when it is built, and its progress state is
 * changed by the handler and by storage.
 */
package lv.yarr.invaders.game.logic.bossrally;

public class BossRallyDay {
    private BossRallyDayState state;
    private final BossRallyDayRewardType rewardType;

    public BossRallyDay(BossRallyDayState state, BossRallyDayRewardType rewardType) {
        this.state = state;
        this.rewardType = rewardType;
    }

    public void setState(BossRallyDayState state) {
        this.state = state;
    }

    public BossRallyDayState getState() {
        return state;
    }

    public BossRallyDayRewardType getRewardType() {
        return rewardType;
    }
}
