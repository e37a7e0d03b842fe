/*
 * Progress of a rally day, from INCOMPLETE to COMPLETED to CLAIMED, each with a string key used in
 * saved data.
 */
package lv.yarr.invaders.game.logic.bossrally;

public enum  BossRallyDayState {
    INCOMPLETE("incomplete"),
    COMPLETED("completed"),
    CLAIMED("claimed");

    public final String key;

    BossRallyDayState(String key) {
        this.key = key;
    }

    /**
     * Returns null when no key matches.
     */
    public static BossRallyDayState fromKey(String key) {
        for (BossRallyDayState state : BossRallyDayState.values()) {
            if (state.key.equals(key)) return state;
        }
        return null;
    }
}
