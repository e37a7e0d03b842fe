/*
 * Reward kinds; each maps to one RewardData subclass in RewardReportHandler.
 */
package lv.yarr.invaders.game.logic.reward;

public enum RewardType {
    MONEY,
    POWER_UPS,
    SPECIAL_SHIP,
}
