/*
 * Money reward payload; RewardReportHandler adds the amount through GameLogic.changeMoney on
 * collect.
 */
package lv.yarr.invaders.game.logic.reward;

public class MoneyRewardData extends RewardData {
    private double amount;

    public MoneyRewardData(double amount) {
        super(RewardType.MONEY);
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }
}
