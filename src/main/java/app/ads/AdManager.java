/*
 * Hands out ads for the app's screens and gates interstitials with a single process-wide counter.
 * Screens get the shared instance from getInstance, ask shouldShowAd before each interstitial, and
 * pass a container view to showBannerAd or showNativeAd, which create, attach and load the ad view
 * themselves.
 */
package app.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

/**
 * The app's one door to the Audience Network ads: one instance per process.
 */
public class AdManager {
    private static final String INTERSTITIAL_PLACEMENT = "babynames_interstitial";
    private static final String BANNER_PLACEMENT = "babynames_banner";
    private static final String NATIVE_PLACEMENT = "babynames_native";
    /** One interstitial is let through for this many asks. */
    private static final int AD_INTERVAL = 3;

    private static AdManager instance;

    private final Context context;
    /**
     * Never reset, so every caller of the shared instance adds to one running count.
     */
    private int adRequests;

    private AdManager(Context context) {
        // The application context is kept so the singleton does not hold on to the activity it was
        // first asked from.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public InterstitialAd createInterstitialAd() {
        return new InterstitialAd(context, INTERSTITIAL_PLACEMENT);
    }

    /**
     * Counts its calls and allows every third one.
     */
    public boolean shouldShowAd() {
        // Calls 1 and 2 return false and call 3 returns true (3 % 3 == 0), then calls 6, 9 and so
        // on.
        adRequests++;
        return adRequests % AD_INTERVAL == 0;
    }

    public void showBannerAd(ViewGroup container) {
        AdView adView = new AdView(container.getContext(), BANNER_PLACEMENT, AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }

    public void showNativeAd(ViewGroup container) {
        NativeAd nativeAd = new NativeAd(container.getContext(), NATIVE_PLACEMENT);
        nativeAd.loadAd();
        container.addView(NativeAdView.render(container.getContext(), nativeAd));
    }
}
