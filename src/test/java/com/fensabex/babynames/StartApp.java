/*
 * Builds, starts and shows MainActivity, then prints its visible view tree, one view per line,
 * indented two spaces per level, with its class name, resource entry name and any text.
 */
package com.fensabex.babynames;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensabex.babynames.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start: runs MainActivity in its host, Robolectric, on a phone-sized screen and prints
 * what the screen shows. Not a test; see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        print(main.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // GONE and INVISIBLE views are dropped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Views without an id report -1 (View.NO_ID), so they skip the name lookup.
        if (view.getId() > 0) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // a view with a generated id
            }
        }
        // Empty text is left off so blank fields do not print empty quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children print in child order, one level deeper.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
