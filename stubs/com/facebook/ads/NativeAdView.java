// Stand-in for the Meta Audience Network SDK, which no registry here serves: no network and no
// ad content, only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Renders a native ad: an empty view.
 */
public class NativeAdView {
    /**
     * Always empty, unlike the SDK's rendered ad layout.
     */
    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
