/*
 * Gives a view the context it should inflate and style with: the overlay named by
 * materialThemeOverlay is wrapped around the incoming context, and a theme given through
 * android:theme or theme is then applied on top of it. wrap is the only entry point; the two
 * private readers each pull one resource id out of a TypedArray and recycle it. With no overlay,
 * or when the context already carries it, the caller gets its own context back.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Both attribute arrays are read by index, so the order of their entries must match the indices
 * used below.
 */
public class MaterialThemeOverlay {
    private static final int[] MATERIAL_THEME_OVERLAY_ATTRS = {R.attr.materialThemeOverlay};
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = {android.R.attr.theme, R.attr.theme};

    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attributeSet) {
        // No default style is passed here, unlike the overlay lookup.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, ANDROID_THEME_OVERLAY_ATTRS);
        int androidThemeId = attributes.getResourceId(0, 0);
        int appThemeId = attributes.getResourceId(1, 0);
        // The TypedArray is recycled only after both values have been read out of it.
        attributes.recycle();
        // A nonzero first attribute wins; the second is used only when the first resolves to 0.
        return androidThemeId == 0 ? appThemeId : androidThemeId;
    }

    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // defStyleAttr and defStyleRes let the overlay come from the view's default style as well
        // as from the layout.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, MATERIAL_THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = attributes.getResourceId(0, 0);
        attributes.recycle();
        return resourceId;
    }

    // Wraps the context in the overlay theme unless it is missing or already applied.
    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int overlayId = obtainMaterialThemeOverlayId(context, attributeSet, defStyleAttr, defStyleRes);
        // A context whose theme is already this overlay is returned as is, so repeated calls do
        // not stack wrappers.
        boolean alreadyApplied = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
        if (overlayId == 0 || alreadyApplied) {
            return context;
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, overlayId);
        // Read from the original context, before the overlay is in effect.
        int themeId = obtainAndroidThemeOverlayId(context, attributeSet);
        if (themeId != 0) {
            // Force is true, so this theme's values override any the overlay set for the same
            // attributes.
            contextThemeWrapper.getTheme().applyStyle(themeId, true);
        }
        return contextThemeWrapper;
    }
}
