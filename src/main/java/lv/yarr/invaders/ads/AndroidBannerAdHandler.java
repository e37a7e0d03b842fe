/*
 * Owns one MoPub banner view placed in the activity's RelativeLayout. The constructor picks the
 * phone or tablet ad unit, turns on auto-refresh and attaches the listener. init adds the view
 * top-centered, hides it and starts loading. show and hide only change visibility on the UI
 * thread. The listener logs a banner view only for loads that arrive while the banner is visible,
 * and logs every click.
 */
package lv.yarr.invaders.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.ads.AdAction;
import lv.yarr.invaders.game.ads.AdType;
import lv.yarr.invaders.game.analytics.Analytics;

public class AndroidBannerAdHandler {

    private final Activity activity;
    private final MoPubView bannerView;
    private final RelativeLayout rootLayout;
    private final ShowRequest showRequest = new ShowRequest();
    private final HideRequest hideRequest = new HideRequest();
    private final BannerListener bannerListener = new BannerListener();

    public AndroidBannerAdHandler(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;

        bannerView = new MoPubView(activity);
        // Constants.IS_TABLET decides which of the two ad unit ids this view requests.
        bannerView.setAdUnitId(Constants.IS_TABLET ? "YOUR_MOPUB_TABLET_BANNER_AD_UNIT_ID" : "YOUR_MOPUB_PHONE_BANNER_AD_UNIT_ID");
        // With auto-refresh on, the view keeps reloading, so onBannerLoaded can fire many times
        // for one view.
        bannerView.setAutorefreshEnabled(true);
        bannerView.setBannerAdListener(bannerListener);
    }

    public void init() {
        // Adding a view to the layout must happen on the UI thread, so init can be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bannerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rootLayout.addView(bannerView, bannerViewParams);

                // The banner starts hidden and loads in the background. It appears only after
                // show() is called.
                hideBanner();

                bannerView.loadAd();
            }
        });
    }

    public void show() {
        activity.runOnUiThread(showRequest);
    }

    private void showBanner() {
        bannerView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        activity.runOnUiThread(hideRequest);
    }

    private void hideBanner() {
        // INVISIBLE rather than GONE, so the view keeps its layout slot while hidden.
        bannerView.setVisibility(View.INVISIBLE);
    }

    public void onDestroy() {
        bannerView.destroy();
    }

    private class ShowRequest implements Runnable {

        @Override
        public void run() {
            showBanner();
        }

    }

    private class HideRequest implements Runnable {

        @Override
        public void run() {
            hideBanner();
        }

    }

    private class BannerListener implements MoPubView.BannerAdListener {

        @Override
        public void onBannerLoaded(MoPubView banner) {
            // Each load that lands while the banner is visible counts as one view. For example,
            // three refreshes while shown log three views, and loads while hidden log none.
            if (bannerView.getVisibility() == View.VISIBLE) {
                Analytics.logAdEvent(AdType.BANNER, AdAction.VIEW);
            }
        }

        /**
         * Failures are neither logged nor retried here.
         */
        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            Analytics.logAdEvent(AdType.BANNER, AdAction.CLICK);
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
        }
    }

}
