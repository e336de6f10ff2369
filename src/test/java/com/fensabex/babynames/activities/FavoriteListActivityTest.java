/*
 * Checks the favourites screen: its empty text, the order of its rows, and that rows leave when a
 * name is unfavourited on the row or in the detail screen. Favourites are set straight through
 * NameDatabase before the screen is built, so its first load already sees them.
 */
package com.fensabex.babynames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.data.NameDatabase;

import com.fensabex.babynames.AppTestBase;
import com.fensabex.babynames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListActivityTest extends AppTestBase {

    private static boolean emptyTextShown(Activity favourites) {
        // text_validate is the favourites screen's own empty message.
        return favourites.findViewById(R.id.text_validate).getVisibility() == View.VISIBLE;
    }

    @Test
    public void noFavouritesShowsTheText() {
        FavoriteListActivity favourites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        assertTrue(emptyTextShown(favourites));
    }

    @Test
    public void favouritesAreSortedAndLeaveWhenUnfavourited() throws Exception {
        NameDatabase database = new NameDatabase(RuntimeEnvironment.getApplication());
        database.prepareDatabase();
        // A lowercase name is added so the order check covers case as well.
        database.getWritableDatabase().execSQL("insert into names (name, meaning, gender, religious, rashi, alphabate)"
                + " values (?, ?, ?, ?, ?, ?)", new Object[]{"aarti", "Hymn of praise", "Girl", "Hindu", "Mesh", "A"});
        for (String name : new String[]{"Zoya", "aarti", "Meera", "Ananya"}) {
            database.setFavourite(database.findByName(name).getId(), 1);
        }

        FavoriteListActivity favourites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        // Ananya, Meera, Zoya, then aarti: every capitalised name comes before the lowercase one.
        assertEquals("Ananya", rowName(favourites, 0));
        assertEquals("Meera", rowName(favourites, 1));
        assertEquals("Zoya", rowName(favourites, 2));
        assertEquals("aarti", rowName(favourites, 3));

        row(rows(favourites), 0).findViewById(R.id.favText).performClick();
        assertFalse(database.findByName("Ananya").isFavourite());
        // Unfavouriting on the row also removes it, leaving 3.
        assertEquals(3, rowCount(favourites));

        // Back from a detail where Meera was un-favourited removes her row.
        row(rows(favourites), 0).performClick();
        // Row 0 is now Meera.
        Intent opened = nextStarted(favourites);
        NameDetailActivity detail = open(opened);
        detail.findViewById(R.id.favText).performClick();
        detail.onBackPressed();
        // The detail's result is handed back by hand, since the test drives both screens.
        shadowOf(favourites).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(2, rowCount(favourites));
        assertEquals("Zoya", rowName(favourites, 0));
        assertFalse(emptyTextShown(favourites));

        // The first tap removes Zoya, after which row 0 is aarti, so the second tap removes her.
        row(rows(favourites), 0).findViewById(R.id.favText).performClick();
        row(rows(favourites), 0).findViewById(R.id.favText).performClick();
        assertEquals(0, rowCount(favourites));
        assertTrue(emptyTextShown(favourites));
    }
}
