package code.library.design.components;

import com.google.android.material.R;

/**
 * The attribute arrays TextAppearance reads, and the index of each attribute in its array.
 */
public final class StyleableAttrs {
    public static final int[] textAppearance = R.styleable.TextAppearance;
    public static final int textAppearanceTextSize = R.styleable.TextAppearance_android_textSize;
    public static final int textAppearanceTextColor = R.styleable.TextAppearance_android_textColor;
    public static final int textAppearanceHintColor = R.styleable.TextAppearance_android_textColorHint;
    public static final int textAppearanceLinkColor = R.styleable.TextAppearance_android_textColorLink;
    public static final int textAppearanceTextStyle = R.styleable.TextAppearance_android_textStyle;
    public static final int textAppearanceTypeface = R.styleable.TextAppearance_android_typeface;
    public static final int textAppearanceFontFamily = R.styleable.TextAppearance_fontFamily;
    public static final int textAppearanceFallbackFontFamily = R.styleable.TextAppearance_android_fontFamily;
    public static final int textAppearanceTextAllCaps = R.styleable.TextAppearance_textAllCaps;
    public static final int textAppearanceShadowColor = R.styleable.TextAppearance_android_shadowColor;
    public static final int textAppearanceShadowDx = R.styleable.TextAppearance_android_shadowDx;
    public static final int textAppearanceShadowDy = R.styleable.TextAppearance_android_shadowDy;
    public static final int textAppearanceShadowRadius = R.styleable.TextAppearance_android_shadowRadius;

    public static final int[] letterSpacingAttrs = {android.R.attr.letterSpacing};
    public static final int letterSpacingAttrsLetterSpacing = 0;

    private StyleableAttrs() {
    }
}
