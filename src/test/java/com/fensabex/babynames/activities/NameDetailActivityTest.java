/*
 * Drives the name detail screen and its hand-off back to the gender list under Robolectric. The
 * first test opens the detail screen for "Meera" and walks it in order through every action. It
 * checks that the favourite toggle persists, that share opens a chooser, and that copy fills the
 * clipboard and shows a toast. It then checks that back returns the updated item. The second test
 * opens a row of the boys list, favourites it in the detail screen and passes the result back to
 * the list, checking that only that row changes.
 */
package com.fensabex.babynames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.data.BabyName;
import app.data.NameDatabase;

import com.fensabex.babynames.AppTestBase;
import com.fensabex.babynames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NameDetailActivityTest extends AppTestBase {

    @Test
    public void showsTheNameStoresTheFavouriteSharesCopiesAndReturnsTheItem() throws Exception {
        // The 5 given here is the position that must come back as the "pos" extra after back is
        // pressed.
        NameDetailActivity detail = open(screen(NameDetailActivity.class, 5, "name", "Meera"));
        assertEquals("Meera", ((TextView) detail.findViewById(R.id.title1)).getText().toString());
        assertEquals("Devotee of Krishna", ((TextView) detail.findViewById(R.id.title2)).getText().toString());
        assertTrue(shows(detail.findViewById(R.id.favText), R.drawable.ic_favorite_border_black_24dp));

        detail.findViewById(R.id.favText).performClick();
        // A fresh NameDatabase is read rather than the screen's own item, so the click must have
        // written the favourite flag to storage, not only swapped the icon.
        assertTrue(new NameDatabase(detail).findByName("Meera").isFavourite());
        assertTrue(shows(detail.findViewById(R.id.favText), R.drawable.ic_favorite_black_24dp));

        detail.findViewById(R.id.shareText).performClick();
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the prefix is checked, because the shared text continues after "at".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Name : Meera\n Meaning : Devotee of Krishna at"));

        detail.findViewById(R.id.copyText).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy uses the same leading text as share without that tail, and the toast repeats
        // exactly what went to the clipboard.
        assertEquals("Name : Meera\n Meaning : Devotee of Krishna", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Name : Meera\n Meaning : Devotee of Krishna", ShadowToast.getTextOfLatestToast());

        // The result code and intent checked below are set only by this back press, so it must
        // come after the favourite click for the item to carry the flag.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(5, result.getIntExtra("pos", -1));
        BabyName item = (BabyName) result.getSerializableExtra("NameItem");
        assertEquals("Meera", item.getName());
        assertTrue(item.isFavourite());
    }

    @Test
    public void theListReplacesTheRowThatTheDetailHandsBack() throws Exception {
        GenderListActivity boys = open(screen(GenderListActivity.class, "title", "Name of Boys", "category", "Boy"));
        row(rows(boys), 2).performClick();
        Intent opened = nextStarted(boys);
        NameDetailActivity detail = open(opened);
        // Row 2 of the boys list opens "Ethan", so the row checks below depend on the list's order
        // in the app's data.
        assertEquals("Ethan", ((TextView) detail.findViewById(R.id.title1)).getText().toString());

        detail.findViewById(R.id.favText).performClick();
        detail.onBackPressed();
        // Robolectric does not pass results between the two activities by itself, so the detail's
        // result intent is handed to the list here as the system would deliver it.
        shadowOf(boys).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

        assertTrue(shows(row(rows(boys), 2).findViewById(R.id.favText), R.drawable.ic_favorite_black_24dp));
        // Row 1 stays unfavoured, which shows the list replaced only the row at the returned
        // position.
        assertFalse(shows(row(rows(boys), 1).findViewById(R.id.favText), R.drawable.ic_favorite_black_24dp));
    }
}
