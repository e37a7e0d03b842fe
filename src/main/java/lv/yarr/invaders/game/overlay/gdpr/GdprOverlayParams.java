/*
 * Settings supplied by the caller when opening the overlay: the starting value of the two consent
 * flags, both true by default, and which set of pages to show.
 */
package lv.yarr.invaders.game.overlay.gdpr;

public class GdprOverlayParams {

    /**
     * Package-private so GdprOverlayModel can read these flags directly when it is built.
     */
    boolean allowTargetAds = true;
    boolean allowAnalytics = true;
    PageBehavior pageBehavior = PageBehavior.FULL;

    public boolean isAllowTargetAds() {
        return allowTargetAds;
    }

    public void setAllowTargetAds(boolean allowTargetAds) {
        this.allowTargetAds = allowTargetAds;
    }

    public boolean isAllowAnalytics() {
        return allowAnalytics;
    }

    public void setAllowAnalytics(boolean allowAnalytics) {
        this.allowAnalytics = allowAnalytics;
    }

    public PageBehavior getPageBehavior() {
        return pageBehavior;
    }

    public void setPageBehavior(PageBehavior pageBehavior) {
        this.pageBehavior = pageBehavior;
    }

    public enum PageBehavior {
        /** Displays a full GDPR consent form. */
        FULL,

        /** Displays only the options page. */
        OPTIONS_ONLY,
        ;
    }

}
