/*
 * Static helpers for reading styled attributes whose values may be either references or literals;
 * the class cannot be instantiated.
 */
package ui.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Reads attribute values that may be given as a resource or as a plain value.
 */
public final class AttrResources {
    private AttrResources() {
    }

    /**
     * The colour state list at index: a colour resource is loaded through AppCompat (so themed
     * colour lists resolve), a plain colour becomes a one-colour list, and no value gives null.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // A literal colour such as #FF0000 has no resource id, so it skips this branch and is
            // wrapped by the TypedArray call below.
            if (resourceId != 0) {
                ColorStateList colors = AppCompatResources.getColorStateList(context, resourceId);
                // A null from AppCompat also falls through to the TypedArray.
                if (colors != null) {
                    return colors;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * index when the attributes hold a value there, otherwise fallbackIndex.
     */
    public static int getIndexWithValue(TypedArray attributes, int index, int fallbackIndex) {
        // Example: with index 2 unset and fallbackIndex 5 the result is 5, and the caller then
        // reads from index 5.
        return attributes.hasValue(index) ? index : fallbackIndex;
    }
}
