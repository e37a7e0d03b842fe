/*
 * Ad actions, each with the lowercase label kept in value.
 */
package lv.yarr.invaders.game.ads;

public enum AdAction {
    REQUEST("request"),
    VIEW("view"),
    CLICK("click");

    public final String value;

    AdAction(String value) {
        this.value = value;
    }
}
