/*
 * Shows a single name and its meaning, looked up by the "name" string in the incoming "Bundle"
 * extra, and lets the user mark it as a favourite, share it or copy it. The favourite toggle
 * changes the in-memory BabyName, the heart icon and the database row together. When Back is
 * pressed, the possibly changed item and the incoming "pos" go back to the caller as RESULT_OK, so
 * the caller can refresh that row.
 */
package com.fensabex.babynames.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdManager;
import app.data.BabyName;
import app.data.NameDatabase;

import com.fensabex.babynames.R;

public class NameDetailActivity extends AppCompatActivity {

    private NameDatabase database;
    private BabyName nameItem;
    /**
     * Holds the incoming extras so that onBackPressed can read "pos" again.
     */
    private Bundle args;

    /**
     * Copy text to clip board
     */
    private void copyToClipboard(Context context, String text) {

        // Stores the text under the label "name", then shows the same text in a toast as
        // confirmation.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("name", text);
        clipboard.setPrimaryClip(clip);
        showToast(context, text);
    }

    private void shareName(String item) {

        Intent share_play = new Intent(Intent.ACTION_SEND);
        share_play.setType("text/plain");


        //Introduce subject and body text
        String shareSubText = "Share Name";
        // The body is the name-and-meaning text, followed by a store link built from this app's
        // package name.
        String shareBodyText = item + " at\n\n" + "Download this App\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        share_play.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
        share_play.putExtra(Intent.EXTRA_TEXT, shareBodyText);


        startActivity(Intent.createChooser(share_play, "Share Via"));
    }

    /**
     * Show a toast text
     */
    private void showToast(Context context, String text) {

        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

        toast.show();
    }

    @Override
    public void onBackPressed() {

        // Only Back returns data; the toolbar Up button calls finish without setResult, so the
        // caller then receives RESULT_CANCELED. When the caller put no "pos", as the search in
        // MainActivity does, getInt gives 0.
        Intent intent = new Intent();
        intent.putExtra("NameItem", nameItem);
        intent.putExtra("pos", args.getInt("pos"));
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_namedetail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        database = new NameDatabase(this);

        args = getIntent().getBundleExtra("Bundle");
        String name = args.getString("name");
        // Everything below uses this looked-up item for the texts, the icon and the favourite id.
        nameItem = database.findByName(name);

        final TextView titleText1 = findViewById(R.id.title1);
        final TextView titleText2 = findViewById(R.id.title2);
        titleText1.setText(nameItem.getName());
        titleText2.setText(nameItem.getMeaning());
        // The icon starts out showing the favourite state stored in the database.
        if (nameItem.isFavourite()) {


            ((ImageView) findViewById(R.id.favText)).setImageResource(R.drawable.ic_favorite_black_24dp);
        } else {


            ((ImageView) findViewById(R.id.favText)).setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }
        findViewById(R.id.favText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap flips the state and stores 1 or 0 for this id, so the icon, the object
                // and the database row stay in step.
                if (nameItem.isFavourite()) {

                    ((ImageView) findViewById(R.id.favText)).setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    nameItem.setFavourite(false);
                    database.setFavourite(nameItem.getId(), 0);
                    showToast(NameDetailActivity.this, "Removed From Favourite List");

                } else {

                    ((ImageView) findViewById(R.id.favText)).setImageResource(R.drawable.ic_favorite_black_24dp);
                    nameItem.setFavourite(true);
                    database.setFavourite(nameItem.getId(), 1);
                    showToast(NameDetailActivity.this, "Added To Favourite List");

                }
            }
        });

        findViewById(R.id.shareText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Share and copy build the same "Name : … Meaning : …" text.
                String textToMail = "Name : " + nameItem.getName() + "\n Meaning : " + nameItem.getMeaning();
                shareName(textToMail);
            }
        });

        findViewById(R.id.copyText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String textToMail = "Name : " + nameItem.getName() + "\n Meaning : " + nameItem.getMeaning();
                copyToClipboard(NameDetailActivity.this, textToMail);
            }
        });

        // Show Native Ad
        ViewGroup container = findViewById(R.id.native_ad_container);
        AdManager adManager = AdManager.getInstance(this);
        adManager.showNativeAd(container);

    }
}
