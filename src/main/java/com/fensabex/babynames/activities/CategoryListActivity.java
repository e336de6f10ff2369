/*
 * Shows the baby names of one religious or raashi category and lets the user narrow them by
 * gender, religion, raashi and name prefix, then opens a detail screen for a tapped name. onCreate
 * reads the incoming "Bundle" extras, starts a background load of the category's names, and wires
 * two spinners, a gender radio group and a search box that all lead to filterNames, which rebuilds
 * a SQL query and swaps the adapter's list. A tap stores the name and position in the shared
 * extras bundle, then either shows a loaded interstitial, whose dismissal opens the detail screen,
 * or opens it directly. A result for request code 101 writes the returned name back into the list
 * at that position.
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

/*
* List of Baby names by Religiuos and Raashi
* */
public class CategoryListActivity extends AppCompatActivity implements NameListAdapter.OnItemClickListener {

    /**
     * Current result list, written by the background load task and by filterNames and then handed
     * to the adapter.
     */
    private ArrayList<BabyName> names;
    private NameListAdapter adapter;
    private SearchView searchView;
    /**
     * Bundle received from the launching screen; it is reused and gets "name" and "pos" added
     * before each detail launch, so the detail screen also receives the title and category keys.
     */
    private Bundle extras;
    private InterstitialAd interstitialAd;
    private Spinner raashiSpinner, religiousSpinner;
    /**
     * Each flag becomes true on its spinner's first selection callback; only later callbacks rerun
     * filterNames.
     */
    private boolean religiousSelected = false;
    private boolean raashiSelected = false;
    /**
     * An empty value means no gender condition in filterNames; the radio group sets it to "Boy" or
     * "Girl".
     */
    private String gender = "";
    /**
     * title picks the column of the initial load ("Religious" uses religious, any other title uses
     * rashi) and categoryName is the value matched in that column.
     */
    private String title, categoryName;
    private NameDatabase database;


    /**
     * Replaces any earlier interstitial with a new one from AdManager and starts loading it, then
     * attaches the listener. On dismissal the listener loads the next ad and opens the detail
     * screen with the extras that onItemClick filled, so the ad path and the direct path end in
     * the same launch with request code 101.
     */
    private void loadInterstitialAd() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = AdManager.getInstance(CategoryListActivity.this).createInterstitialAd(); //intersrtitial displaye after clicking the list item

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

                Intent intent = new Intent(CategoryListActivity.this, NameDetailActivity.class);
                intent.putExtra("Bundle", extras);
                startActivityForResult(intent, 101);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged; nothing retries the load here.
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
        // Builds the WHERE clause step by step. Spinner position 0 adds no condition; any other
        // position adds an equality on the selected text. Example: gender "Girl", religious
        // spinner at position 2 showing X, raashi at 0 and name "An" give: select *from names
        // where status=1  and gender= 'Girl' and religious= 'X' and name like 'An%'.
        String query;

        if (gender.isEmpty()) {

            query = "where status=1 ";
        } else {

            query = "where status=1  and gender= '" + gender + "'";
        }
        if (religiousSpinner.getSelectedItemPosition() != 0) {
            query = query +" and religious= '" + religiousSpinner.getSelectedItem().toString()+"'";
        }

        if (raashiSpinner.getSelectedItemPosition() != 0) {
            query = query + " and rashi= '" + raashiSpinner.getSelectedItem().toString()+"'";
        }

        // An empty name drops the LIKE clause; otherwise the appended % makes it a prefix match,
        // and sqlEscapeString quotes the whole pattern so the % sits inside the literal.
        if (!name.isEmpty()) {

            query = "select *from names "+query+" and name like " + DatabaseUtils.sqlEscapeString(name + "%");
        } else {
            query = "select *from names "+query;

        }

        Log.e("Search Query",query);
        // Overwrites the shared names field, so the category load's list is no longer the one held
        // here.
        names = database.queryNames(query);

        // A non-empty result hides the empty-state text and replaces the rows; an empty one clears
        // the adapter and shows that text.
        if (names.size() > 0) {
            findViewById(R.id.isEmptyText).setVisibility(View.GONE);
            adapter.replaceNames(names);
        } else {
            adapter.clear();
            findViewById(R.id.isEmptyText).setVisibility(View.VISIBLE);
        }
    }

    // on Name clicked Name detail Screen Launched
    @Override
    public void onItemClick(BabyName name, int position) {
        // Search focus is dropped before leaving the screen; the extras then carry the tapped name
        // and its row index.
        searchView.clearFocus();
        extras.putString("name", name.getName());
        extras.putInt("pos", position);

        // The ad is shown only when it exists, has finished loading and AdManager allows it; the
        // detail screen then opens from onInterstitialDismissed instead of here.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && AdManager.getInstance(CategoryListActivity.this).shouldShowAd()) {
            interstitialAd.show();
        } else {
            Intent intent = new Intent(CategoryListActivity.this, NameDetailActivity.class);
            intent.putExtra("Bundle", extras);
            startActivityForResult(intent, 101);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from request 101 is applied: the returned "NameItem" replaces
        // the row at "pos", which defaults to 0 if the extra is missing.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            BabyName name = (BabyName) data.getSerializableExtra("NameItem");
            adapter.updateItem(data.getIntExtra("pos", 0), name);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catlist);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // The launcher must supply a "Bundle" extra holding "title", "pos" and "category_name";
        // title is compared with equals below.
        extras = getIntent().getBundleExtra("Bundle");
        title = extras.getString("title");
        int pos = extras.getInt("pos");
        categoryName = extras.getString("category_name");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // For example a title of "Raashi" shows "Name by Raashi".
            getSupportActionBar().setTitle(String.format("Name by %s", title));
        }

        //load names for given category name
        database = new NameDatabase(this);
        // The task is started before the adapter is built, but onPostExecute runs on the main
        // thread only after onCreate returns, so the adapter exists by then.
        new NamesLoadTask().execute();

        religiousSpinner = findViewById(R.id.spinner_religious);
        ArrayAdapter<CharSequence> religiousAdapter = ArrayAdapter.createFromResource(this,
                R.array.spiner_religious_array, R.layout.spinner_item);
        religiousSpinner.setAdapter(religiousAdapter);
        // filterNames treats index 0 as no filter, so category index pos maps to spinner entry
        // pos+1; pos 0 selects entry 1.
        if(title.equals("Religious")){
            religiousSpinner.setSelection(pos+1);
        }

        raashiSpinner = findViewById(R.id.spinner_raashi);
        ArrayAdapter<CharSequence> raashiAdapter = ArrayAdapter.createFromResource(this,
                R.array.spiner_raashi_array, R.layout.spinner_item);
        raashiSpinner.setAdapter(raashiAdapter);
        if(title.equals("Raashi")){
            raashiSpinner.setSelection(pos+1);
        }

        searchView = findViewById(R.id.search);
        SearchView.SearchAutoComplete autoComplete = findViewById(R.id.search_src_text);
        // getDimensionPixelSize already returns pixels, so the size is applied in pixel units.
        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14sdp));
        autoComplete.setTypeface(Typeface.createFromAsset(getAssets(), "rajdhani_regular.ttf"));

        RecyclerView recyclerView = findViewById(R.id.recycler_view_name);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The category list reaches the adapter through replaceNames when the load task finishes.
        adapter = new NameListAdapter(this, names);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        RadioGroup genderGroup = findViewById(R.id.radioGroup);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two radio ids change gender; another id leaves it unchanged but still
                // refilters.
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
                // A gender change refilters with an empty prefix, so submitted search text no
                // longer applies.
                filterNames("");

            }
        });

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
                // Only a submitted query runs a search; text changes do nothing. Returning false
                // leaves the SearchView's default submit handling in place.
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

    /**
     * The inner task keeps a reference to the activity, which the lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    private class NamesLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {

            // key is set on both branches, so the emptiness check below passes every time.
            String key ="religious";
            if(!title.equals("Religious")){
                key = "rashi";

            }
            if(!key.isEmpty()){

                // Unlike filterNames, this load has no gender condition; it too takes status=1.
                names = database.queryNames("select * from names where status=1 and "+key+" ='"+categoryName+"'");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the background query, then hides the progress bar in
            // either case.
            if(adapter!=null){
                adapter.replaceNames(names);
            }
            findViewById(R.id.loadProgressBar).setVisibility(View.GONE);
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
