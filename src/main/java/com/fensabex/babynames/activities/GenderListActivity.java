/*
 * Lists the boy or girl names chosen by the launching screen and lets the user narrow them with
 * religious and raashi spinners and a name-prefix search. onCreate reads the gender from the
 * "category" extra and starts GenderNamesTask, which loads every active name of that gender into
 * the shared names list. Spinner changes and submitted searches call filterNames, which rebuilds a
 * query that always keeps the gender condition and replaces the adapter's rows. A tap stores the
 * name and position in the extras bundle and reaches the detail screen either after an
 * interstitial is dismissed or at once; a result for request code 101 updates the row at that
 * position.
 */
package com.fensabex.babynames.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

/*
* List of Baby boy or girl names
* */
public class GenderListActivity extends AppCompatActivity implements NameListAdapter.OnItemClickListener {

    /**
     * Starts as an empty list so the adapter receives a non-null list before the load task
     * finishes.
     */
    private ArrayList<BabyName> names = new ArrayList<>();
    private NameListAdapter adapter;
    private SearchView searchView;
    private NameDatabase database;
    private Bundle extras;

    private InterstitialAd interstitialAd;

    private Spinner religiousSpinner, raashiSpinner;
    /**
     * Each flag turns true on its spinner's first selection callback; only later callbacks rerun
     * filterNames.
     */
    private boolean religiousSelected = false;
    private boolean raashiSelected = false;

    /**
     * Default value only; onCreate overwrites it with the "category" extra, and every query of
     * this screen matches on it.
     */
    private  String gender = "Boy";

    /**
     * Replaces any earlier interstitial with a new one from AdManager and starts loading it, then
     * attaches the listener. On dismissal the listener loads the next ad and opens the detail
     * screen with the extras set in onItemClick, using the same request code 101 as the direct
     * path.
     */
    private void loadInterstitialAd() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = AdManager.getInstance(GenderListActivity.this).createInterstitialAd(); //intersrtitial displaye after clicking the list item
        interstitialAd.loadAd();

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Interstitial ", "Dismissed");
                // Reloading here lets a later tap show an ad again; the dismissed instance is
                // destroyed at the top of this call.
                loadInterstitialAd();

                Intent intent = new Intent(GenderListActivity.this, NameDetailActivity.class);
                intent.putExtra("Bundle", extras);
                startActivityForResult(intent, 101);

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

    /*
     * search names based on gender,religious,raashi
     * @params name
     * */
    private void filterNames(String name) {

        // Unlike the category screen, the gender condition is included unconditionally. Example:
        // gender "Boy", raashi spinner at position 3 showing Y, religious at 0 and name "Ar" give:
        // select *from names where status=1 and gender= 'Boy' and rashi= 'Y' and name like 'Ar%'.
        String query = "where status=1 and gender= '" + gender + "'";

        // Spinner position 0 adds no condition; any other position adds an equality on the shown
        // text.
        if (religiousSpinner.getSelectedItemPosition() != 0) {

            query = query + " and religious= '" + religiousSpinner.getSelectedItem().toString() + "'";
        }

        if (raashiSpinner.getSelectedItemPosition() != 0) {
            query = query + " and rashi= '" + raashiSpinner.getSelectedItem().toString() + "'";
        }

        // An empty name drops the LIKE clause; otherwise sqlEscapeString quotes the pattern with
        // the % inside it, making a prefix match.
        if (!name.isEmpty()) {

            query = "select *from names " + query + " and name like " + DatabaseUtils.sqlEscapeString(name + "%");
        } else {
            query = "select *from names " + query;

        }

        Log.e("Search Query", query);

        // Overwrites the shared list, replacing the initial gender load.
        names = database.queryNames(query);

        // A non-empty result hides the empty-state text and replaces the rows; an empty one shows
        // that text.
        if (names.size() > 0) {

            findViewById(R.id.isEmptyText).setVisibility(View.GONE);
            adapter.replaceNames(names);
        } else {

            adapter.clear();   //empty the Names Arraylist
            findViewById(R.id.isEmptyText).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(BabyName name, int position) {
        // Search focus is dropped before leaving the screen; the extras then carry the tapped name
        // and row index.
        searchView.clearFocus();
        extras.putString("name", name.getName());
        extras.putInt("pos",position);

        // The ad is shown only when it exists, has loaded and AdManager allows it; the detail
        // screen then opens from onInterstitialDismissed.
        if(interstitialAd!=null && interstitialAd.isAdLoaded() && AdManager.getInstance(GenderListActivity.this).shouldShowAd()){
            interstitialAd.show();
        }

        else {
        Intent intent = new Intent(GenderListActivity.this, NameDetailActivity.class);
        intent.putExtra("Bundle", extras);
        startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 101 is applied; "NameItem" replaces the row at
        // "pos", which defaults to 0 if the extra is missing.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            BabyName name = (BabyName) data.getSerializableExtra("NameItem");
            adapter.updateItem(data.getIntExtra("pos", 0), name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namelist);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // The launcher must supply a "Bundle" extra holding "title" and "category".
        extras = getIntent().getBundleExtra("Bundle");
        String title = extras.getString("title");

        gender = extras.getString("category");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        database = new NameDatabase(this);

        // The task starts before the adapter is built, but onPostExecute runs on the main thread
        // only after onCreate returns, so the adapter exists by then.
        new GenderNamesTask().execute();
        religiousSpinner = findViewById(R.id.spinner_religious);
        ArrayAdapter<CharSequence> religiousAdapter = ArrayAdapter.createFromResource(this,
                R.array.spiner_religious_array, R.layout.spinner_item);
        // Neither spinner gets setSelection here, so both stay at position 0, which filterNames
        // treats as no filter until the user picks another entry.
        religiousSpinner.setAdapter(religiousAdapter);

        raashiSpinner = findViewById(R.id.spinner_raashi);
        ArrayAdapter<CharSequence> raashiAdapter = ArrayAdapter.createFromResource(this,
                R.array.spiner_raashi_array, R.layout.spinner_item);
        raashiSpinner.setAdapter(raashiAdapter);

        searchView = findViewById(R.id.search);
        SearchView.SearchAutoComplete autoComplete = findViewById(R.id.search_src_text);
        // getDimensionPixelSize already returns pixels, so the size is applied in pixel units.
        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14sdp));
        autoComplete.setTypeface(Typeface.createFromAsset(getAssets(), "rajdhani_regular.ttf"));

        RecyclerView recyclerView = findViewById(R.id.recycler_view_name);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new NameListAdapter(this, names);

        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);


       /*
        * filter names based on Religious
        * */

        religiousSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // the first callback comes from the initial selection and is ignored
                if (!religiousSelected) {
                    religiousSelected = true;
                } else {
                    Log.e("Religious", adapterView.getItemAtPosition(i).toString());
                    filterNames("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

      /*
        * filter names based on Raashi
        * */

        raashiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Same first-callback skip as the religious spinner.
                if (!raashiSelected) {
                    raashiSelected = true;
                } else {
                    Log.e("Raashi", adapterView.getItemAtPosition(i).toString());
                    filterNames("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Only a submitted query runs a search; returning false leaves the SearchView's
                // default submit handling in place, and text changes do nothing.
                filterNames(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // The first interstitial starts loading here so it can be ready by the first tap.
        loadInterstitialAd();
        AdManager.getInstance(this).showBannerAd(findViewById(R.id.banner_ad_container));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad and detaches the click listener so the adapter no longer refers to this
        // activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (null != adapter) {
            adapter.setOnItemClickListener(null);
        }
    }

    /*
     * Load Names by Gender
     * */
    @SuppressLint("StaticFieldLeak")
    private class GenderNamesTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {


            // Like filterNames, the initial load lists only active (status=1) names.
            names = database.queryNames("select *from names where status=1 and gender= '" + gender + "'");


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread once the query returns, then hides the progress bar.
            if (adapter != null) {
                adapter.replaceNames(names);
            }
            findViewById(R.id.loadProgressBar).setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background query, showing the progress bar that
            // onPostExecute hides.
            super.onPreExecute();
            findViewById(R.id.loadProgressBar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
