/*
 * Places a rewarded ad can be launched from, each with a snake_case label in value.
 */
package lv.yarr.invaders.game.ads;

public enum RewardedAdLaunchSource {

    SHOP_COINS("shop_coins"),
    POWER_UP_FOOTER("power_up_footer"),
    POWER_UP_BANNER("power_up_banner"),
    AWAY_REPORT("away_report");

    public final String value;

    RewardedAdLaunchSource(String value) {
        this.value = value;
    }
}
