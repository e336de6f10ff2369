/*
 * Checks how MaterialThemeOverlay.wrap layers a style's materialThemeOverlay over the app theme,
 * judged by which colour colorControlNormal resolves to. Without a default style the context comes
 * back untouched. With one it is wrapped once, and wrapping again returns the same wrapper. A
 * theme given in the view's attributes goes on top of the overlay, and android:theme is taken over
 * app:theme when both are present.
 */
package com.google.android.material.theme.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {
    /** A style whose materialThemeOverlay is ThemeOverlay.MaterialComponents.BottomAppBar.Primary. */
    private static final int OVERLAID = R.style.Widget_MaterialComponents_BottomAppBar_Colored;
    private static final String SURFACE = "@style/ThemeOverlay.MaterialComponents.BottomAppBar.Surface";
    private static final String PRIMARY = "@style/ThemeOverlay.MaterialComponents.BottomAppBar.Primary";

    /** The app's theme, as its screens have it. */
    private final Context app = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.fensabex.babynames.R.style.AppTheme);

    /**
     * Passing true follows references to the end, so tests can compare either the final colour in
     * data or the resource it came from in resourceId.
     */
    private static TypedValue controlColour(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorControlNormal, value, true);
        return value;
    }

    @Test
    public void wrapsTheContextInItsOverlayOnce() {
        // With both default style attribute and default style resource at 0 there is no overlay to
        // apply, so the very same context object is returned.
        assertSame(app, MaterialThemeOverlay.wrap(app, null, 0, 0));

        Context wrapped = MaterialThemeOverlay.wrap(app, null, 0, OVERLAID);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary, ((ContextThemeWrapper) wrapped).getThemeResId());
        // The Primary overlay resolves control colour to white, unlike the app theme underneath.
        assertEquals(Color.WHITE, controlColour(wrapped).data);
        // The wrapper already carries this overlay, so wrapping again returns it as is instead of
        // stacking a second copy.
        assertSame(wrapped, MaterialThemeOverlay.wrap(wrapped, null, 0, OVERLAID));
    }

    @Test
    public void theViewsThemeGoesOnTopAndAndroidThemeWinsOverAppTheme() {
        AttributeSet appTheme = Robolectric.buildAttributeSet().addAttribute(R.attr.theme, SURFACE).build();
        // The app:theme Surface is applied on top of the Primary overlay, so the control colour
        // comes from the medium-emphasis on-surface resource instead of white.
        assertEquals(R.color.material_on_surface_emphasis_medium, controlColour(MaterialThemeOverlay.wrap(app, appTheme, 0, OVERLAID)).resourceId);

        AttributeSet both = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.theme, SURFACE).addAttribute(R.attr.theme, PRIMARY).build();
        // Surface as android:theme and Primary as app:theme still give the Surface colour, so
        // android:theme is the one used.
        assertEquals(R.color.material_on_surface_emphasis_medium, controlColour(MaterialThemeOverlay.wrap(app, both, 0, OVERLAID)).resourceId);
    }
}
