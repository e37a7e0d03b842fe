/*
 * Immutable snapshot of the choices at close time, meaning both consent flags and the model's page
 * index, passed to the listener.
 */
package lv.yarr.invaders.game.overlay.gdpr;

public class GdprOverlayResult {

    private final boolean allowTargetAds;
    private final boolean allowAnalytics;
    private final int pageIndex;

    public GdprOverlayResult(boolean allowTargetAds, boolean allowAnalytics, int pageIndex) {
        this.allowTargetAds = allowTargetAds;
        this.allowAnalytics = allowAnalytics;
        this.pageIndex = pageIndex;
    }

    public boolean isAllowTargetAds() {
        return allowTargetAds;
    }

    public boolean isAllowAnalytics() {
        return allowAnalytics;
    }

    public int getPageIndex() {
        return pageIndex;
    }

}
