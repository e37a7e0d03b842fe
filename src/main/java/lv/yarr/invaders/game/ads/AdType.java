/*
 * Ad formats, each paired with the lowercase label kept in value.
 */
package lv.yarr.invaders.game.ads;

public enum AdType {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded");

    public final String value;

    AdType(String value) {
        this.value = value;
    }
}
