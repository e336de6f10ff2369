/*
 * Checks the three list screens, gender, category and alphabet, and how they narrow their rows by
 * spinner, gender radio and search prefix. Each filter is applied on top of the ones already set,
 * so the expected counts step down through a test. The last test covers the row buttons:
 * favourite, share and copy.
 */
package com.fensabex.babynames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;

import app.data.NameDatabase;

import com.fensabex.babynames.AppTestBase;
import com.fensabex.babynames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppTestBase {

    private static boolean emptyTextShown(Activity list) {
        return list.findViewById(R.id.isEmptyText).getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the search text and submits it in one step, as pressing the search key would.
     */
    private static void submit(Activity list, String prefix) {
        ((SearchView) list.findViewById(R.id.search)).setQuery(prefix, true);
    }

    @Test
    public void genderListNarrowsBySpinnerAndPrefixAndShowsEmptyText() throws Exception {
        GenderListActivity girls = open(screen(GenderListActivity.class, "title", "Name of Girls", "category", "Girl"));
        assertEquals(27, rowCount(girls));

        ((Spinner) girls.findViewById(R.id.spinner_religious)).setSelection(3);
        // The selection reaches the screen through posted work, so the looper is run before
        // counting.
        settle();
        assertEquals(3, rowCount(girls));

        submit(girls, "R");
        // The prefix search keeps the spinner's choice: of its 3 rows only Rachel starts with R.
        assertEquals(1, rowCount(girls));
        assertEquals("Rachel", rowName(girls, 0));
        assertFalse(emptyTextShown(girls));

        submit(girls, "Q");
        assertEquals(0, rowCount(girls));
        assertTrue(emptyTextShown(girls));
    }

    @Test
    public void listsLeaveOutInactiveNamesFromTheFirstLoad() throws Exception {
        // Changed before any screen opens, so the first load already has to leave the row out.
        new NameDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update names set status = 0 where name = ?", new Object[]{"Vidya"});

        // Vidya is a girl and in Vrishabh, so both counts drop by one: 27 to 26 and 10 to 9.
        assertEquals(26, rowCount(open(screen(GenderListActivity.class, "title", "Name of Girls", "category", "Girl"))));
        assertEquals(9, rowCount(open(screen(CategoryListActivity.class, 1, "title", "Raashi", "category_name", "Vrishabh"))));
    }

    @Test
    public void categoryListNarrowsByGenderRadio() throws Exception {
        CategoryListActivity vrishabh = open(screen(CategoryListActivity.class, 1, "title", "Raashi", "category_name", "Vrishabh"));
        assertEquals(10, rowCount(vrishabh));

        vrishabh.findViewById(R.id.radio_girls).performClick();
        // Half of Vrishabh's 10 names are girls; Vidya leads the list.
        assertEquals(5, rowCount(vrishabh));
        assertEquals("Vidya", rowName(vrishabh, 0));
    }

    @Test
    public void alphabetListNarrowsByGenderRadioAndPrefix() throws Exception {
        // pos 18 counts from A as 0, so it is S.
        AlphabetListActivity letterS = open(screen(AlphabetListActivity.class, 18, "title", "Alphabet", "category_name", "S"));
        assertEquals(3, rowCount(letterS));

        letterS.findViewById(R.id.radio_boy).performClick();
        settle();
        assertEquals(1, rowCount(letterS));
        assertEquals("Samir", rowName(letterS, 0));

        // Si is matched within the boys only, and Samir does not start with it.
        submit(letterS, "Si");
        settle();
        assertEquals(0, rowCount(letterS));
        assertTrue(emptyTextShown(letterS));
    }

    @Test
    public void rowActionsStoreTheFavouriteShareAndCopy() throws Exception {
        GenderListActivity boys = open(screen(GenderListActivity.class, "title", "Name of Boys", "category", "Boy"));
        NameDatabase database = new NameDatabase(boys);
        // Aarav is row 0 of the boys list.
        View aarav = row(rows(boys), 0);

        aarav.findViewById(R.id.favText).performClick();
        assertTrue(database.findByName("Aarav").isFavourite());
        assertTrue(shows(aarav.findViewById(R.id.favText), R.drawable.ic_favorite_black_24dp));
        assertEquals("Added To Favourite List", ShadowToast.getTextOfLatestToast());
        aarav.findViewById(R.id.favText).performClick();
        assertFalse(database.findByName("Aarav").isFavourite());

        aarav.findViewById(R.id.shareText).performClick();
        // The share is wrapped in a chooser; the text to share sits in the inner intent.
        Intent share = nextStarted(boys).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Name : Aarav\n Meaning : Peaceful at"));

        aarav.findViewById(R.id.copyText).performClick();
        ClipboardManager clipboard = (ClipboardManager) boys.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text ends at the meaning, while the shared text carries more after it.
        assertEquals("Name : Aarav\n Meaning : Peaceful", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
