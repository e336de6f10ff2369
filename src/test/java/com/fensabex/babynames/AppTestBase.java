/*
 * Shared helpers for the screen tests: building screens from intents, pulling rows out of
 * RecyclerViews by position, and reading which screen was started next. A screen is opened either
 * from the intent a previous screen started (nextStarted, then open) or from one built with
 * screen, which packs string pairs into the "Bundle" extra. Row helpers find the list by
 * R.id.recycler_view_name and the row title by R.id.title1.
 */
package com.fensabex.babynames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Runs the screens' AsyncTasks in line, so that a screen has its rows once it is set up.
 */
public abstract class AppTestBase {

    @Before
    public void runTasksInLine() {
        // Set before each test, ahead of any screen being built, so background loads finish inside
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Lets posted work and animations run. */
    protected static void settle() {
        // Advances the main looper's clock by two seconds, running whatever becomes due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lays a list out on a tall screen and gives the row view of that position. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The layout pass binds the holder; without it, or for a position outside the adapter,
        // this lookup gives null and the call fails.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static Intent nextStarted(Activity activity) {
        // Removes the intent from the recorded queue, so each started screen is seen once; null
        // when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen that an intent names, with that intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent that opens a screen with the "Bundle" extra holding these pairs. */
    protected static Intent screen(Class<? extends Activity> type, String... pairs) {
        Bundle extras = new Bundle();
        // Pairs are key then value: ("title", "Name of Girls", "category", "Girl") gives two
        // string extras; an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            extras.putString(pairs[i], pairs[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("Bundle", extras);
        return intent;
    }

    /** The same, with an int "pos" in the bundle. */
    protected static Intent screen(Class<? extends Activity> type, int pos, String... pairs) {
        Intent intent = screen(type, pairs);
        intent.getBundleExtra("Bundle").putInt("pos", pos);
        return intent;
    }

    protected static int rowCount(Activity list) {
        return rows(list).getAdapter().getItemCount();
    }

    protected static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recycler_view_name);
    }

    protected static String rowName(Activity list, int position) {
        return ((TextView) row(rows(list), position).findViewById(R.id.title1)).getText().toString();
    }

    /** Whether an image view shows the drawable of that resource. */
    protected static boolean shows(View image, int drawableId) {
        Drawable expected = ContextCompat.getDrawable(image.getContext(), drawableId);
        // Compared by constant state, which drawables loaded from the same resource share.
        return ((ImageView) image).getDrawable().getConstantState() == expected.getConstantState();
    }
}
