/*
 * Checks the home screen: its grid of six category tiles, toolbar, drawer, filter controls, search
 * suggestions, ad slot, and the screens each entry opens. A fresh MainActivity is built before
 * every test, and choices offered in a dialog are picked through choose, which also starts the
 * screen the pick leads to. Opened screens are checked by their title, preselected spinner and row
 * count from the seeded names.
 */
package com.fensabex.babynames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.babynames.AppTestBase;
import com.fensabex.babynames.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * Set by start before each test, so no state crosses tests.
     */
    private MainActivity main;
    private RecyclerView grid;
    private NavigationView drawerMenu;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = main.findViewById(R.id.recycler_view_cat);
        drawerMenu = main.findViewById(R.id.nav_view);
    }

    private void drawerItem(int id) {
        // Runs the item's action as a tap would, without opening the drawer.
        drawerMenu.getMenu().performIdentifierAction(id, 0);
    }

    /** Picks an entry of the open choice dialog and starts the screen it opens. */
    private <T extends android.app.Activity> T choose(int which) throws Exception {
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // which is passed as both position and row id.
        choices.performItemClick(null, which, which);
        // Fails if the pick started nothing, since open needs an intent.
        return open(nextStarted(main));
    }

    @Test
    public void startsWithCategoriesToolbarMenuDrawerFiltersSearchAndAdSlot() {
        String[] titles = {"Boys", "Girls", "Religious", "Raashi", "Alphabet", "Favorites"};
        assertEquals(titles.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            // Tile titles live in R.id.title2, in the same order as the array.
            assertEquals(titles[i], ((TextView) row(grid, i).findViewById(R.id.title2)).getText().toString());
        }
        // Lets posted work run before the toolbar, drawer and filters are checked.
        settle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Baby Names", main.getSupportActionBar().getTitle().toString());
        assertNotNull(toolbar.getMenu().findItem(R.id.nav_rate));
        assertEquals(10, drawerMenu.getMenu().size());
        assertNotNull(main.findViewById(R.id.radio_boy));
        assertNotNull(main.findViewById(R.id.radio_girls));
        assertEquals(5, ((Spinner) main.findViewById(R.id.spinner_religious)).getCount());
        assertEquals(13, ((Spinner) main.findViewById(R.id.spinner_raashi)).getCount());
        assertNotNull(main.findViewById(R.id.search));
        // The native ad is the single child of its container.
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void boysFromTheGridAndGirlsFromTheDrawerOpenTheirNames() throws Exception {
        row(grid, 0).performClick();
        GenderListActivity boys = open(nextStarted(main));
        assertEquals("Name of Boys", boys.getSupportActionBar().getTitle().toString());
        assertEquals(27, rowCount(boys));
        assertEquals("Aarav", rowName(boys, 0));

        // The girls list is reached through the drawer instead of the grid tile.
        drawerItem(R.id.nav_girls);
        GenderListActivity girls = open(nextStarted(main));
        assertEquals(27, rowCount(girls));
        assertEquals("Ananya", rowName(girls, 0));
    }

    @Test
    public void religiousAndRaashiChoicesOpenTheirNamesWithSpinnerPreselected() throws Exception {
        // Tile 2 is Religious; entry 1 of its dialog is Muslim.
        row(grid, 2).performClick();
        CategoryListActivity muslim = choose(1);
        assertEquals("Muslim", ((Spinner) muslim.findViewById(R.id.spinner_religious)).getSelectedItem());
        // The spinner is preselected with the chosen religion and the list already filtered to its
        // 12 names.
        assertEquals(12, rowCount(muslim));

        drawerItem(R.id.nav_raashi);
        // Entry 3 of the raashi dialog is Kark, with 6 names.
        CategoryListActivity kark = choose(3);
        assertEquals("Name by Raashi", kark.getSupportActionBar().getTitle().toString());
        assertEquals("Kark", ((Spinner) kark.findViewById(R.id.spinner_raashi)).getSelectedItem());
        assertEquals(6, rowCount(kark));
    }

    @Test
    public void alphabetChoiceOpensThatLetter() throws Exception {
        row(grid, 4).performClick();
        // Entry 3 is the fourth letter, D, since A is entry 0.
        AlphabetListActivity letterD = choose(3);
        assertEquals("D", ((Spinner) letterD.findViewById(R.id.spinner_alphabet)).getSelectedItem());
        assertEquals(4, rowCount(letterD));
        for (int i = 0; i < 4; i++) {
            assertTrue(rowName(letterD, i).startsWith("D"));
        }
    }

    @Test
    public void searchFillsSuggestionsWithFiltersAndOpensTheChosenName() {
        SearchView search = main.findViewById(R.id.search);
        // Submitting fills the suggestions adapter rather than opening a list; 2 names start with
        // A.
        search.setQuery("A", true);
        CursorAdapter suggestions = search.getSuggestionsAdapter();
        assertEquals(2, suggestions.getCount());

        main.findViewById(R.id.radio_girls).performClick();
        // The girls radio narrows the same search to 1 suggestion.
        search.setQuery("A", true);
        assertEquals(1, search.getSuggestionsAdapter().getCount());

        // A spinner change searches with an empty prefix: the Sikh girls.
        ((Spinner) main.findViewById(R.id.spinner_religious)).setSelection(4);
        // Runs the posted spinner selection.
        settle();
        suggestions = search.getSuggestionsAdapter();
        assertEquals(3, suggestions.getCount());
        // The first suggestion row is made and tapped directly; it opens the detail screen for
        // Harleen.
        suggestions.getView(0, null, new FrameLayout(main)).performClick();
        Intent detail = nextStarted(main);
        assertEquals(NameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Harleen", detail.getBundleExtra("Bundle").getString("name"));
    }

    @Test
    public void appActionsFromTheDrawerAndTheMenu() {
        drawerItem(R.id.nav_share);
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries a link with the app's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.fensabex.babynames"));

        // Rate sits in the toolbar menu; its VIEW intent points at the app's details page.
        shadowOf(main).clickMenuItem(R.id.nav_rate);
        Intent rate = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=com.fensabex.babynames"));

        // With no app to handle the link, the tap is ignored.
        shadowOf(main.getApplication()).checkActivities(true);
        // checkActivities makes a start with no handler throw instead of being recorded, so both
        // the drawer and the menu More entries must survive that failure.
        drawerItem(R.id.nav_more);
        shadowOf(main).clickMenuItem(R.id.nav_more);
        assertNull(nextStarted(main));
        assertFalse(main.isFinishing());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it instead of finishing the screen.
        main.onBackPressed();
        // No frame is drawn here, so the drawer's closing slide is stepped by hand.
        settle();
        drawer.computeScroll();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void exitFromTheDrawerAndTheMenuFinishes() {
        drawerItem(R.id.nav_exit);
        assertTrue(main.isFinishing());

        // A second screen is built because the first is already finishing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(again).clickMenuItem(R.id.nav_exit);
        assertTrue(again.isFinishing());
    }
}
