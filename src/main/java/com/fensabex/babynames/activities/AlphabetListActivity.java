/*
 * Shows a filterable list of baby names and opens a detail screen for the chosen name. Gender
 * radio buttons, two spinners (religion and alphabet) and a submitted search prefix each start a
 * LoadNamesTask. That task builds a SQL query from the current filter state on a background thread
 * and then fills the adapter. A tap on a row saves the name and position into the shared extras
 * bundle. The detail screen opens either at once or after an interstitial ad is dismissed, and the
 * edited item it returns replaces that row.
 */
package com.fensabex.babynames.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.data.BabyName;
import app.data.NameDatabase;
import ui.names.NameListAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fensabex.babynames.R;

import java.util.ArrayList;

public class AlphabetListActivity extends AppCompatActivity implements NameListAdapter.OnItemClickListener{

    /**
     * Bundle received in the launching intent. It is reused as the payload for the detail screen,
     * so the name and position written on a click travel with the original title and category
     * values.
     */
    private Bundle extras;

    private SearchView searchView;
    private NameListAdapter adapter;

    private NameDatabase database;
    /**
     * Rebuilt by queryNames on the background thread and read in onPostExecute on the UI thread.
     */
    private ArrayList<BabyName> names = new ArrayList<>();

    private Spinner religiousSpinner,alphabetSpinner;
    private InterstitialAd interstitialAd;

    /**
     * An empty string means no gender filter; it is set only by the radio group.
     */
    private String gender = "";
    /**
     * These flags swallow each spinner's first selection callback so the initial selection does
     * not start a second load beside the one at the end of onCreate.
     */
    private boolean religiousInitialized = false,alphabetInitialized = false;


    /**
     * Each call destroys any earlier ad before creating and loading a new one, so only one
     * interstitial is held at a time.
     */
    private void loadInterstitialAd(){
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = AdManager.getInstance(this).createInterstitialAd();
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Interstitial ","Dismissed");
                AlphabetListActivity.this.loadInterstitialAd();
                Intent i = new Intent(AlphabetListActivity.this, NameDetailActivity.class);
                i.putExtra("Bundle", extras);
                startActivityForResult(i, 101);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Interstitial Error ",adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Interstitial Ad ","Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Interstitial ","Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Interstitial ","Impression");
            }
        });
    }


    /**
     * Builds a SQL query from the current filters and stores the result in names. Position 0 of
     * either spinner means no filter for it. For example, gender "Girl", alphabet item "A" and
     * search text O'Neil give: select *from names where status=1  and gender= 'Girl' and
     * alphabate= 'A' and name like 'O''Neil%'.
     */
    private void queryNames(String s) {

        String query = "where status=1 ";

        if (!gender.isEmpty()) {
            // This assignment replaces the base clause, so the gender condition must be added
            // before the spinner conditions are appended.
            query = "where status=1  and gender= '" + gender + "'";
        }

        int religiousId = religiousSpinner.getSelectedItemPosition();
        if (religiousId != 0) {
            query += " and religious= '" + religiousSpinner.getSelectedItem().toString() + "'";
        }

        int alphabetId = alphabetSpinner.getSelectedItemPosition();
        if (alphabetId != 0) {
            query += " and alphabate= '" + alphabetSpinner.getSelectedItem().toString() + "'";
        }


        // Quotes in the search text are doubled so they stay inside the SQL literal
        query = "select *from names " + (s.isEmpty() ? query : query + " and name like '" + s.replace("'", "''") + "%'");

        Log.e("Search Query", query);

        // This runs from doInBackground, so the database read stays off the UI thread.
        names = database.queryNames(query);

    }

    @Override
    public void onItemClick(BabyName babyName, int position) {
        searchView.clearFocus();
        extras.putString("name", babyName.getName());
        extras.putInt("pos", position);
        // An ad is shown only when one has finished loading and AdManager allows it. Otherwise the
        // detail screen opens directly with the same bundle and request code.
        if (interstitialAd !=null && interstitialAd.isAdLoaded() && AdManager.getInstance(this).shouldShowAd()){
            interstitialAd.show();
        }else {
            Intent i = new Intent(this, NameDetailActivity.class);
            i.putExtra("Bundle", extras);
            startActivityForResult(i, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // The row at the returned position is replaced with the item sent back.
            if (resultCode == RESULT_OK) {
                BabyName name = (BabyName) data.getSerializableExtra("NameItem");
                // The position falls back to 0 when the result carries no "pos" extra.
                int position = data.getIntExtra("pos", 0);
                adapter.updateItem(position, name);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabetlist);
        Toolbar myChildToolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        database = new NameDatabase(this);
        // The launching intent must carry this bundle; it is read right away without a null check.
        extras = getIntent().getBundleExtra("Bundle");
        String title = extras.getString("title");
        final int position = extras.getInt("pos");
        String category_name = extras.getString("category_name");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(String.format("Name by %s", title));
        }

        religiousSpinner = findViewById(R.id.spinner_religious);
        ArrayAdapter<CharSequence> religiousAdapter = ArrayAdapter.createFromResource(this,
                R.array.spiner_religious_array, R.layout.spinner_item);
        religiousSpinner.setAdapter(religiousAdapter);


        alphabetSpinner = findViewById(R.id.spinner_alphabet);
        ArrayAdapter<CharSequence> alphabetAdapter = ArrayAdapter.createFromResource(this,
                R.array.spinner_alphabet_array, R.layout.spinner_item);
        alphabetSpinner.setAdapter(alphabetAdapter);
        // The offset skips the entry at index 0, which queryNames treats as no filter. For
        // example, a received pos of 0 selects index 1, the first real letter.
        alphabetSpinner.setSelection(position + 1);


        searchView = findViewById(R.id.search);
        SearchView.SearchAutoComplete autoCompleteEditText = findViewById(R.id.search_src_text);
        // Sets the search text size from a dimension resource in raw pixels, so
        // TypedValue.COMPLEX_UNIT_PX keeps it from being scaled a second time.
        autoCompleteEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14sdp));
        Typeface custom = Typeface.createFromAsset(getAssets(), "rajdhani_regular.ttf");
        autoCompleteEditText.setTypeface(custom);


        RecyclerView recyclerView =  findViewById(R.id.recycler_view_name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the still-empty list; later loads pass new data through
        // replaceNames.
        adapter = new NameListAdapter(this, names);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);


        RadioGroup radioGroup =  findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that matches neither case leaves gender unchanged, but the list is
                // still reloaded.
                switch (checkedId) {
                    case R.id.radio_boy:
                        Log.e("Name", "Boy");
                        gender = "Boy";
                        break;
                    case R.id.radio_girls:
                        Log.e("Name", "Girl");
                        gender = "Girl";
                        break;
                }
                new LoadNamesTask().execute("");
            }
        });

        religiousSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!religiousInitialized) {
                    religiousInitialized = true;
                } else {
                    Log.e("Religious", parent.getItemAtPosition(position).toString());
                    new LoadNamesTask().execute("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        alphabetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if (!alphabetInitialized) {
                    alphabetInitialized = true;
                } else {
                    Log.e("Alphabet", parent.getItemAtPosition(position).toString());
                    new LoadNamesTask().execute("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only onQueryTextSubmit triggers a reload, with the text as a name prefix;
                // onQueryTextChange leaves text changes without a reload.
                new LoadNamesTask().execute(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });



        // Initial load with no search prefix, using the default alphabet position chosen above.
        new LoadNamesTask().execute("");
        loadInterstitialAd();
        AdManager.getInstance(this).showBannerAd(findViewById(R.id.banner_ad_container));
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadNamesTask extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... params) {
            queryNames(params[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute hides it, whether or not any rows
            // are found.
            findViewById(R.id.loadProgressBar).setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // An empty result clears the adapter instead of keeping the old rows, and shows the
            // empty-state text.
            if (names.size() > 0) {
                findViewById(R.id.isEmptyText).setVisibility(View.GONE);
                adapter.replaceNames(names);
            } else {
                adapter.clear();
                findViewById(R.id.isEmptyText).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.loadProgressBar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial and detaches this activity from the adapter's click listener.
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adapter != null) {
            adapter.setOnItemClickListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes this screen and returns to the caller.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
