/*
 * Lists the saved favourite names sorted by name, opens the detail screen for a tapped one, and
 * drops a row when the detail screen returns it no longer marked favourite. A background task
 * reads the favourites from NameDatabase; only when that list is non-empty does it set up the
 * RecyclerView and create the FavoriteAdapter. Taps follow an interstitial-or-direct path to the
 * detail screen with request code 101, using a bundle created here that holds only "name" and
 * "pos".
 */
package com.fensabex.babynames.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import app.data.BabyName;
import app.data.NameDatabase;

import ui.names.FavoriteAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fensabex.babynames.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/*
* List of Favorite Names
* */


public class FavoriteListActivity extends AppCompatActivity implements FavoriteAdapter.FavoriteListener {

    private ArrayList<BabyName> names;
    private Bundle extras;

    private InterstitialAd interstitialAd ;
    /**
     * Stays null when there are no favourites, since the adapter is created only for a non-empty
     * list; onDestroy checks for that.
     */
    private FavoriteAdapter adapter;
    private NameDatabase database;

    /**
     * Replaces any earlier interstitial with a new one and starts loading it; on dismissal it
     * loads the next ad and opens the detail screen with the extras set by onItemClick.
     */
    private void loadInterstitialAd() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = AdManager.getInstance(FavoriteListActivity.this).createInterstitialAd(); //intersrtitial displaye after clicking the list item
        interstitialAd.loadAd();

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Interstitial ", "Dismissed");
                loadInterstitialAd();

                Intent intent = new Intent(FavoriteListActivity.this, NameDetailActivity.class);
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

    @Override
    public void onItemClick(BabyName name, int position) {
        // extras starts empty in onCreate, so the detail screen receives only these two keys.
        extras.putString("name", name.getName());
        extras.putInt("pos",position);

        // With no loaded ad, or when AdManager declines, the detail screen opens immediately;
        // otherwise the ad's dismissal opens it.
        if(interstitialAd!=null && interstitialAd.isAdLoaded() && AdManager.getInstance(FavoriteListActivity.this).shouldShowAd()){
            interstitialAd.show();
        }

        else {
        Intent intent = new Intent(FavoriteListActivity.this, NameDetailActivity.class);
        intent.putExtra("Bundle", extras);
        startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onListEmpty() {
        findViewById(R.id.text_validate).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 101 is applied; a name no longer marked favourite
        // is removed at "pos", while one still marked favourite is left unchanged.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            BabyName name = (BabyName) data.getSerializableExtra("NameItem");

            if (!name.isFavourite()) {
                adapter.removeItem(data.getIntExtra("pos", 0), name);

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favlist);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        extras = new Bundle();
        //load Saved favorites
        database = new NameDatabase(this);
        new FavoritesLoadTask().execute();

        loadInterstitialAd();

        // This screen uses a native ad container instead of a banner.
        AdManager.getInstance(this).showNativeAd(findViewById(R.id.native_ad_container));
    }

    @SuppressLint("StaticFieldLeak")
    private class FavoritesLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            names = database.getFavourites();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty list shows the message and leaves the RecyclerView without an adapter.
            if (names.size() <= 0) {
                findViewById(R.id.text_validate).setVisibility(View.VISIBLE);
            } else {
                RecyclerView recyclerView = findViewById(R.id.recycler_view_name);
                recyclerView.setLayoutManager(new LinearLayoutManager(FavoriteListActivity.this));

                // sort favourites by name


                Collections.sort(names, new Comparator<BabyName>() {
                    @Override
                    public int compare(final BabyName object1, final BabyName object2) {
                        // Names are compared with String.compareTo, which is case-sensitive, so
                        // "Zara" sorts before "anya".
                        if(object1!=null) {
                            return object1.getName().compareTo(object2.getName());
                        }

                        return 0;
                    }
                });



                adapter = new FavoriteAdapter(FavoriteListActivity.this, names);
                adapter.setItemListener(FavoriteListActivity.this);

                recyclerView.setAdapter(adapter);
            }
            // The progress bar is hidden in both branches.
            findViewById(R.id.loadProgressBar).setVisibility(View.GONE);

        }
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // Detaches the listener so the adapter no longer refers to this activity.
        if(adapter!=null){
            adapter.setItemListener(null);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
