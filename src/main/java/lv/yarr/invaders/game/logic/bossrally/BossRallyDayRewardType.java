package lv.yarr.invaders.game.logic.bossrally;

/**
 * Reward kinds for a rally day; anything other than COMMON is resolved to a special ship.
 */
public enum BossRallyDayRewardType {
    COMMON,
    /** Special ship SPECIAL_1 */
    SHIP_1,
    /** Special ship SPECIAL_2 */
    SHIP_2,
}
