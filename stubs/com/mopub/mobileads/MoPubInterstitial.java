// Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubInterstitial: load() reports a loaded ad at
// once; show() of a loaded ad reports it shown and then dismissed (both are called on the UI thread).
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        // With no listener set this throws; the SDK checks for one.
        listener.onInterstitialLoaded(this);
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
