// Stand-in for the Meta Audience Network SDK, which no registry here serves: no network and no
// ad content, only the members this app calls.
package com.facebook.ads;

import android.content.Context;

/**
 * loadAd() marks the ad loaded at once; show() reports it displayed and then dismissed, and leaves
 * it unloaded. destroy() unloads it and drops its listener.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Loads instantly, unlike the SDK's asynchronous network load.
     */
    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    /**
     * Dismisses at once; the SDK shows a full-screen ad.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }
}
