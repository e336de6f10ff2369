/*
 * Checks how the interstitial gate, shouldShowAd, decides whether a tap opens its screen straight
 * away or only after the interstitial is dismissed, and that list, favourites and detail screens
 * get their ad views. Each click test first sets the shared counter with gateAnswersNext and then
 * counts logged dismissals.
 */
package com.fensabex.babynames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.facebook.ads.AdView;
import com.fensabex.babynames.AppTestBase;
import com.fensabex.babynames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

    /** Asks the gate until it lets an ad through, then leaves it so that the next ask gets the answer given. */
    private static void gateAnswersNext(boolean open) {
        AdManager ads = AdManager.getInstance(RuntimeEnvironment.getApplication());
        // Stops once the count is a multiple of 3, whatever earlier asks left it at.
        while (!ads.shouldShowAd()) {
            // every third ask is let through
        }
        // With the count at, say, 6: left alone, the next ask is 7 and shut; after asking 7 and 8
        // here, the next is 9 and open.
        if (open) {
            ads.shouldShowAd();
            ads.shouldShowAd();
        }
    }

    private static int adsDismissed() {
        // Counts log entries with message "Dismissed" under that exact tag, trailing space
        // included.
        return (int) ShadowLog.getLogsForTag("Interstitial ").stream().filter(log -> log.msg.equals("Dismissed")).count();
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        Intent started = nextStarted(from);
        // Consumes the recorded start, so the next check sees only later ones.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void boysOpensAtOnceWhileTheGateIsShutAndOnTheAdsDismissalWhenOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view_cat);

        gateAnswersNext(false);
        row(grid, 0).performClick();
        assertOpened(main, GenderListActivity.class);
        assertEquals(0, adsDismissed());

        gateAnswersNext(true);
        row(grid, 0).performClick();
        assertOpened(main, GenderListActivity.class);
        // The count is cumulative within the test, so one dismissal here means only the second
        // click went through the ad.
        assertEquals(1, adsDismissed());
    }

    @Test
    public void aListRowOpensTheDetailAtOnceOrThroughTheAd() throws Exception {
        GenderListActivity girls = open(screen(GenderListActivity.class, "title", "Name of Girls", "category", "Girl"));

        gateAnswersNext(false);
        row(rows(girls), 0).performClick();
        assertOpened(girls, NameDetailActivity.class);
        assertEquals(0, adsDismissed());

        gateAnswersNext(true);
        row(rows(girls), 1).performClick();
        Intent detail = nextStarted(girls);
        assertEquals(1, adsDismissed());
        // Row 1 of the girls list is Leela, and the detail still gets her name after the ad.
        assertEquals("Leela", detail.getBundleExtra("Bundle").getString("name"));
    }

    @Test
    public void listScreensHoldABannerAndTheOthersANativeAd() throws Exception {
        GenderListActivity boys = open(screen(GenderListActivity.class, "title", "Name of Boys", "category", "Boy"));
        ViewGroup banner = boys.findViewById(R.id.banner_ad_container);
        // The banner is added as the container's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        FavoriteListActivity favourites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) favourites.findViewById(R.id.native_ad_container)).getChildCount());
        NameDetailActivity detail = open(screen(NameDetailActivity.class, "name", "Tara"));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.native_ad_container)).getChildCount());
    }
}
