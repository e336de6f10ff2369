/*
 * Runs the home screen, where the user reaches name lists through a category grid or a navigation
 * drawer and searches names through a SearchView. Grid and drawer picks end in openCategory, which
 * either starts a list activity or first shows a choice dialog. Boy, girl and favorites picks may
 * show an interstitial ad first; the index saved in selectedCategory is then opened when the ad is
 * dismissed. Searches build a SQL filter from the gender radio group, the two spinners and any
 * typed prefix, run it through NameDatabase, and load the resulting cursor into a new suggestion
 * adapter. onCreate must run first, because it creates the database and looks up the views that
 * the other methods read.
 */
package com.fensabex.babynames.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.names.CategoryAdapter;
import ui.names.SuggestionAdapter;
import app.ads.AdManager;
import app.callback.ResultListener;
import app.data.NameDatabase;
import app.data.NameSummary;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;
import com.fensabex.babynames.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SuggestionAdapter.SuggestionListener {
    /**
     * Each flag is set by the first onItemSelected call from its spinner, and that first call runs
     * no search; only later selections call searchNames.
     */
    private boolean raashiInitialized;
    private boolean religiousInitialized;
    private DrawerLayout drawerLayout;
    private SearchView searchView;
    private Spinner religiousSpinner;
    private Spinner raashiSpinner;
    private InterstitialAd interstitialAd;
    /**
     * Stays -1 until a category is picked, so a dismissed ad opens nothing before then. After that
     * it keeps the last index stored, and a later dismissal reopens that category.
     */
    private int selectedCategory = -1;

    /**
     * An empty string means no gender filter in queryNames. The radio group sets it to "Boy" or
     * "Girl", and nothing here clears it again.
     */
    private String gender = "";
    private NameDatabase database;

    /**
     * Open category
     */
    private void openCategory(int itId) {

        // Extras go into a Bundle put under the key "Bundle"; NameDetailActivity reads its own
        // extras back with that key.
        Bundle bundle = new Bundle();
        Intent intent;
        // The indices follow the order of the category grid built in onCreate: 0 boys, 1 girls, 2
        // religious, 3 raashi, 4 alphabet, 5 favorites. Any other value, -1 included, does
        // nothing.
        switch (itId) {
            case 0: // boy
            case 1: //girl

                if (itId == 0) {
                    bundle.putString("title", "Name of Boys");
                    bundle.putString("category", "Boy");
                } else {
                    bundle.putString("title", "Name of Girls");
                    bundle.putString("category", "Girl");
                }

                intent = new Intent(this, GenderListActivity.class);
                intent.putExtra("Bundle", bundle);
                startActivity(intent);
                break;

            // religious list
            case 2:
                showChoiceDialog("Religious", getResources().getStringArray(R.array.religious_array));
                break;

            // raashi list
            case 3:
                showChoiceDialog("Raashi", getResources().getStringArray(R.array.raashi_array));
                break;

            // alphabet list
            case 4:
                showChoiceDialog("Alphabet", getResources().getStringArray(R.array.alphabet_array));
                break;

            case 5:
                startActivity(new Intent(this, FavoriteListActivity.class));
                break;
        }
    }


    /**
     * Load an interstitial ad
     */
    private void loadInterstitialAd() {

        // Any ad already held is destroyed before it is replaced, so the activity keeps at most
        // one interstitial.
        AdManager adManager = AdManager.getInstance(this);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = adManager.createInterstitialAd();
        // Load the ad and set listeners for it
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Interstitial ", "Dismissed");
                // A new ad starts loading for the next tap, and then the category that led to this
                // ad opens. Opening it here is the only way a gated category opens once an ad has
                // been shown.
                loadInterstitialAd();
                if (selectedCategory != -1) {

                    openCategory(selectedCategory);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Interstitial Error ", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Interstitial Ad ", "Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Interstitial ", "Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Interstitial ", "Impression");
            }
        });
    }


    /**
     * Creates and shows a choice dialog
     */
    public void showChoiceDialog(final String title, final String[] items) {

        // Initializes the builder object using the
        // current Activity context and a theme ID
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        // Set the title text for the dialog.
        dialogBuilder.setTitle("Choose " + title);


        // The tapped index goes in as "pos" and its text as "category_name". Alphabet starts
        // AlphabetListActivity; Religious and Raashi both start CategoryListActivity, which can
        // tell them apart by "title". For example, tapping the third raashi entry sends pos 2.
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            // Triggered when an item of the list is chosen.
            public void onClick(DialogInterface dialog, int which) {

                Bundle bundle = new Bundle();
                Intent intent;
                if (title.equals("Alphabet")) {

                    intent = new Intent(MainActivity.this, AlphabetListActivity.class);
                } else {

                    intent = new Intent(MainActivity.this, CategoryListActivity.class);
                }

                bundle.putString("title", title);
                bundle.putString("category_name", items[which]);
                bundle.putInt("pos", which);
                intent.putExtra("Bundle", bundle);
                startActivity(intent);
            }
        });


        // Skips showing when the activity is finishing, so the dialog is not attached to a window
        // that is going away.
        if (!isFinishing()) {

            dialogBuilder.show();
        }
    }


    /**
     * An empty query lists every name that passes the current filters; the spinner listeners use
     * it this way.
     */
    private void searchNames(String query) {

        Cursor cursor = queryNames(query);
        setSuggestions(cursor);

    }


    /**
     * Builds a new adapter for each search, so suggestions always reflect the latest cursor. The
     * adapter it replaces has its cursor closed.
     */
    private void setSuggestions(Cursor cursor) {

        if (searchView.getSuggestionsAdapter() != null) {
            searchView.getSuggestionsAdapter().changeCursor(null);
        }
        // The activity is passed both as the context and as the SuggestionListener, so a tap on a
        // suggestion comes back to onSuggestionSelected.
        SuggestionAdapter adapter = new SuggestionAdapter(this, cursor, searchView, this);
        searchView.setSuggestionsAdapter(adapter);

    }

    @Override
    public void onSuggestionSelected(String name) {

        // Takes focus off the search box before the detail screen opens.
        searchView.clearFocus();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);

        Intent intent = new Intent(MainActivity.this, NameDetailActivity.class);
        intent.putExtra("Bundle", bundle);
        startActivity(intent);
    }


    private void openUrl(String urlString) {

        // If no app can handle the link, the exception is swallowed and nothing happens.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
        } catch (ActivityNotFoundException ane) {
        }

    }


    /**
     * Always keeps rows with status=1. It adds a gender, religious or rashi condition only when
     * that filter is set; position 0 of either spinner means no filter.
     */
    private Cursor queryNames(String startWith) {

        String action = "where status=1";
        if (!gender.isEmpty()) {

            action = action + " and gender= '" + gender + "'";
        }

        if (religiousSpinner.getSelectedItemPosition() != 0) {

            action = action + " and religious= '" + religiousSpinner.getSelectedItem().toString() + "'";
        }

        if (raashiSpinner.getSelectedItemPosition() != 0) {

            action = action + " and rashi= '" + raashiSpinner.getSelectedItem().toString() + "'";
        }

        String startWithAction = "";

        // With gender "Girl", both spinners at position 0 and startWith "An", the query is: select
        // *from names where status=1 and gender= 'Girl' and name like 'An%'.
        if (!startWith.isEmpty()) {

            // Escape quotes so the typed text cannot break out of the literal
            startWithAction = " and name like '" + startWith.replace("'", "''") + "%'";
        }

        String query = "select *from names " + action + startWithAction;

        Log.e("Search Query", query);

        // The caller takes ownership of the returned cursor; setSuggestions hands it to an
        // adapter, which drops it on the next search.
        return database.runRawQuery(query);
    }

    @Override
    public void onBackPressed() {

        // If the drawer is open, Back only closes it and the activity stays.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Closes the drawer first, whichever entry was chosen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // Boys, girls and favorites only store their index and fall through to the ad check.
        // Religious, raashi and alphabet open their dialogs at once, without changing
        // selectedCategory. The remaining entries handle themselves and return. An id that is not
        // listed also reaches the ad check, carrying whatever selectedCategory held before.
        switch (menuItem.getItemId()) {
            case R.id.nav_boys:

                selectedCategory = 0;
                break;

            case R.id.nav_girls:

                selectedCategory = 1;
                break;

            case R.id.nav_religious:

                openCategory(2);
                return true;

            case R.id.nav_raashi:

                openCategory(3);
                return true;

            case R.id.nav_alphabet:

                openCategory(4);
                return true;

            case R.id.nav_fav:

                selectedCategory = 5;
                break;

            case R.id.nav_share:

                shareApp();
                return true;

            case R.id.nav_more:

                openUrl("https://play.google.com/store/apps/developer?id=SampleStudio");
                return true;

            case R.id.nav_rate:

                openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
                return true;

            case R.id.nav_exit:

                finish();
                return true;


        }

        // Shows the ad only if it has loaded and AdManager allows it; then onInterstitialDismissed
        // opens the category. In every other case the category opens straight away.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && AdManager.getInstance(this).shouldShowAd()) {

            interstitialAd.show();

        } else {

            openCategory(selectedCategory);
        }

        return true;
    }

    /**
     * Share App
     */
    private void shareApp() {

        // Wraps a plain-text send intent in a chooser, so the user picks the target app each time.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.setType("text/plain");


        String shareSubText = getString(R.string.app_name);

        String shareBodyText = "Hey! Try this awesome app '" + shareSubText + "' at\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n" + "This app has been shared with you..\n";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);

        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);


        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Prepared once here, before any search can call queryNames.
        database = new NameDatabase(this);
        database.prepareDatabase();

        religiousSpinner = findViewById(R.id.spinner_religious);


        // queryNames treats position 0 of both spinner arrays as no filter.
        ArrayAdapter<CharSequence> cadapter = ArrayAdapter.createFromResource(this,
                R.array.spiner_religious_array, R.layout.spinner_item);

        religiousSpinner.setAdapter(cadapter);


        raashiSpinner = findViewById(R.id.spinner_raashi);


        cadapter = ArrayAdapter.createFromResource(this,
                R.array.spiner_raashi_array, R.layout.spinner_item);

        raashiSpinner.setAdapter(cadapter);

        searchView = findViewById(R.id.search);
        // search_src_text is the text field inside the SearchView; its size and font are changed
        // here to a dimension resource and a font loaded from assets.
        AutoCompleteTextView autoComplete = findViewById(R.id.search_src_text);
        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14sdp));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "rajdhani_regular.ttf");
        autoComplete.setTypeface(typeface);

        // The order of these entries sets the indices that openCategory switches on; reordering
        // them changes which screen each tile opens.
        ArrayList<NameSummary> categories = new ArrayList<>();

        categories.add(new NameSummary(R.drawable.icon_boy, "Name of", "Boys", "Boy"));
        categories.add(new NameSummary(R.drawable.icon_girl, "Name of", "Girls", "Girl"));
        categories.add(new NameSummary(R.drawable.icon_religous, "Name by", "Religious", ""));
        categories.add(new NameSummary(R.drawable.icon_rasshi, "Name by", "Raashi", ""));
        categories.add(new NameSummary(R.drawable.icon_a_z, "Name by", "Alphabet", ""));
        categories.add(new NameSummary(R.drawable.icon_favorites, "Yours", "Favorites", ""));

        RecyclerView recyclerView = findViewById(R.id.recycler_view_cat);
        // Lays the six categories out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        CategoryAdapter adapter = new CategoryAdapter(this, categories);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ResultListener() {

            @Override
            public void onResult(int listPos) {

                // The index is stored before the branch so that onInterstitialDismissed can open
                // it later. Indices 2 to 4 only open a dialog and never wait for an ad.
                selectedCategory = listPos;
                if (listPos == 2 || listPos == 3 || listPos == 4) {

                    openCategory(listPos);
                } else if (interstitialAd != null && interstitialAd.isAdLoaded() && AdManager.getInstance(MainActivity.this).shouldShowAd()) {

                    interstitialAd.show();

                } else {

                    openCategory(listPos);
                }


            }
        });

        // After the skipped first call, any new religious choice reruns the filter-only search
        // with an empty prefix.
        religiousSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                Log.e("Religious", arg0.getItemAtPosition(arg2).toString());
                if (!religiousInitialized) {

                    // The first time the callback is triggered we do
                    //  nothing
                    religiousInitialized = true;
                } else {
                    Log.e("Religious", arg0.getItemAtPosition(arg2).toString());
                    searchNames("");
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {


            }

        });

        raashiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if (!raashiInitialized) {

                    // The first time the callback is triggered we do
                    //  nothing
                    raashiInitialized = true;
                } else {
                    Log.e("Raashi", arg0.getItemAtPosition(arg2).toString());
                    searchNames("");

                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {


            }

        });

        // Searches run only on submit. Returning false from both callbacks leaves the SearchView's
        // default handling in place, so typing alone queries nothing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                searchNames(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {

                return false;

            }
        });


        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        // Only stores the gender; it takes effect at the next search. A checked id other than the
        // two listed leaves gender as it was.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {

                    case R.id.radio_boy:

                        Log.e("Name", "Boy");
                        gender = "Boy";
                        break;

                    case R.id.radio_girls:

                        Log.e("Name", "Girl");
                        gender = "Girl";
                        break;
                }
            }
        });


        // Starts loading the first interstitial so one may be ready by the first category tap.
        loadInterstitialAd();

        // Show Native Ad
        ViewGroup container = findViewById(R.id.native_ad_container);
        AdManager adManager = AdManager.getInstance(this);
        adManager.showNativeAd(container);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the current interstitial along with the activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // These menu ids are the drawer ids reused, so each action matches its drawer entry. Every
        // path still reaches super.
        switch (item.getItemId()) {

            case R.id.nav_exit:

                finish();
                break;
            case R.id.nav_share:
                shareApp();
                break;
            case R.id.nav_rate:
                openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
                break;

            case R.id.nav_more:
                openUrl("https://play.google.com/store/apps/developer?id=SampleStudio");
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
