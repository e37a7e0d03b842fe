/*
 * Ship lock states, with the string keys used in saved data.
 */
package lv.yarr.invaders.game.model;

public enum ShipState {
    OPENED("opened"),
    LOCKED("locked");

    public final String key;

    ShipState(String key) {
        this.key = key;
    }

    /**
     * Returns null for an unknown or null key.
     */
    public static ShipState fromKey(String key) {
        for (ShipState state : values()) {
            if (state.key.equals(key)) {
                return state;
            }
        }
        return null;
    }
}
