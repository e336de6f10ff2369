// Stand-in for the Meta Audience Network SDK, which no registry here serves: no network and no
// ad content, only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner: an empty view.
 */
public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Does nothing here; the SDK requests a banner over the network.
     */
    public void loadAd() {
    }
}
