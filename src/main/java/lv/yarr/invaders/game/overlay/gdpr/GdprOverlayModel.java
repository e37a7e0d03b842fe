/*
 * Mutable consent state edited while the overlay is open: two permission flags seeded from the
 * params, plus the current page index, which closeOverlay copies into the result.
 */
package lv.yarr.invaders.game.overlay.gdpr;

public class GdprOverlayModel {

    /**
     * Starts at 0 and is not taken from the params; only setPageIndex changes it.
     */
    private int pageIndex;
    /**
     * These false defaults apply only to the no-arg constructor; the params constructor overwrites
     * both flags.
     */
    private boolean allowTargetAds = false;
    private boolean allowAnalytics = false;

    public GdprOverlayModel() {
    }

    public GdprOverlayModel(GdprOverlayParams params) {
        this.allowTargetAds = params.allowTargetAds;
        this.allowAnalytics = params.allowAnalytics;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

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

    public void allowEverything() {
        allowTargetAds = true;
        allowAnalytics = true;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
