package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Both attribute arrays are read by index, so the order of their entries must match the indices
 * used below.
 */
public class a_2 {
    private static final int[] b = {R.attr.materialThemeOverlay};
    private static final int[] a = {16842752, R.attr.theme};

    private static int a(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, a);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        // The TypedArray is recycled only after both values have been read out of it.
        obtainStyledAttributes.recycle();
        // A nonzero first attribute wins; the second is used only when the first resolves to 0.
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    private static int b(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, b, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    // Wraps the context in the overlay theme unless it is missing or already applied.
    public static Context c(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int overlayId = b(context, attributeSet, defStyleAttr, defStyleRes);
        boolean alreadyApplied = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
        if (overlayId == 0 || alreadyApplied) {
            return context;
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, overlayId);
        int themeId = a(context, attributeSet);
        if (themeId != 0) {
            // Force is true, so this theme's values override any the overlay set for the same
            // attributes.
            contextThemeWrapper.getTheme().applyStyle(themeId, true);
        }
        return contextThemeWrapper;
    }
}
