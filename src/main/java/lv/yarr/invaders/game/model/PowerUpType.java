/*
 * Power-up kinds, each with a storage key and a duration: 300, 60 and 7200 units respectively.
 */
package lv.yarr.invaders.game.model;

public enum PowerUpType {
    SELF_SPEED_UP("self_speed_up", 5*60),
    SHIELDS("shields", 60),
    INCREASE_REVENUE("increase_revenue", 2*60*60);

    public final String key;
    public final int duration;

    PowerUpType(String key, int duration) {
        this.key = key;
        this.duration = duration;
    }
}
