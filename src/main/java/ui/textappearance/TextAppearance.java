/*
 * Reads a text appearance style resource once into fields, then resolves a Typeface and applies
 * it, with size, letter spacing, color and shadow, to a TextPaint. A font resource is loaded
 * synchronously when it is cached or TextAppearanceConfig asks for synchronous loading, otherwise
 * through the asynchronous ResourcesCompat call, and a typeface built from the family name or the
 * typeface enum serves meanwhile. The fontResolved flag ends loading: once set, later calls reuse
 * the stored typeface and try no further load. Results reach callers through
 * TextAppearanceFontCallback, so applyFont and updateDrawState may set the paint's typeface twice.
 */
package ui.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceConfig;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class TextAppearance {
    private static final String TAG = "TextAppearance";
    private static final int[] LETTER_SPACING_ATTRS = {android.R.attr.letterSpacing};
    /**
     * Set once a load attempt ends, whether it succeeded or failed, and never cleared.
     */
    private boolean fontResolved = false;
    /**
     * 0 when the family attribute is not a resource reference; fetchFont then treats the font as
     * resolved.
     */
    private final int fontId;
    public final String fontFamilyName;
    /**
     * Not final, so callers may change it; applyFontToPaint reads it on every call.
     */
    public float textSize;
    public final ColorStateList textColor;
    public final int textStyle;
    public final int fontFamily;
    private Typeface typeface;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    public TextAppearance(Context context, int resId) {
        // Read into fields in one pass and recycled before the second TypedArray below is
        // obtained.
        TypedArray ta = context.obtainStyledAttributes(resId, R.styleable.TextAppearance);
        this.textSize = ta.getDimension(R.styleable.TextAppearance_android_textSize, 0);
        this.textColor = AttrResources.getColorStateList(context, ta, R.styleable.TextAppearance_android_textColor);
        AttrResources.getColorStateList(context,ta,R.styleable.TextAppearance_android_textColorHint);
        AttrResources.getColorStateList(context,ta,R.styleable.TextAppearance_android_textColorLink);
        this.textStyle = ta.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        // Defaults to 1, which resolveTypeface maps to sans-serif.
        this.fontFamily = ta.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // Both the resource id and the family string are read at the single index that
        // AttrResources.getIndexWithValue returns for the two font family attributes.
        int ix = AttrResources.getIndexWithValue(ta, R.styleable.TextAppearance_fontFamily, R.styleable.TextAppearance_android_fontFamily);
        this.fontId = ta.getResourceId(ix, 0);
        this.fontFamilyName = ta.getString(ix);
        ta.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.shadowColor = AttrResources.getColorStateList(context,ta,R.styleable.TextAppearance_android_shadowColor);
        this.shadowDx = ta.getFloat(R.styleable.TextAppearance_android_shadowDx,0.0F);
        this.shadowDy = ta.getFloat(R.styleable.TextAppearance_android_shadowDy,0.0F);
        this.shadowRadius = ta.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        ta.recycle();

        // letterSpacing exists only from API 21, so older devices get the flag off and spacing 0.
        if(Build.VERSION.SDK_INT >= 21) {
            TypedArray tr = context.obtainStyledAttributes(resId,LETTER_SPACING_ATTRS);
            // Records whether the style set a value, so an explicit spacing of 0 is still applied.
            this.hasLetterSpacing = tr.hasValue(0);
            this.letterSpacing = tr.getFloat(0,0.0F);
            tr.recycle();
        } else {
            this.hasLetterSpacing = false;
            this.letterSpacing = 0.0f;
        }
    }

    private void resolveTypeface(){
        // A typeface already stored is never replaced here, so a loaded font wins over both
        // fallbacks.
        if (this.typeface == null) {
            if(this.fontFamilyName != null) {
                this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);
            }
        }

        if (this.typeface == null) {
            // Worked: typeface 2 with textStyle 1 gives a bold serif face; any value outside 1 to
            // 3 gives the default face.
            switch (this.fontFamily) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
                    break;
            }

            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    private boolean isFontResourceReady(Context context) {

        // Synchronous loading by config counts as ready even when fontId is 0 or nothing is
        // cached.
        if (TextAppearanceConfig.shouldLoadFontSynchronously()) {
            return true;
        } else {
            return fontId != 0 && ResourcesCompat.getCachedFont(context,this.fontId) != null;
        }
    }

    public Typeface getTypeface() {
        resolveTypeface();

        return this.typeface;
    }

    public Typeface loadFontSync (Context context) {

        // After the first full run the stored typeface is returned without touching the context
        // again.
        if ( fontResolved) {
            return this.typeface;
        }

        if ( !context.isRestricted() ) {
            try {
                // Overwrites typeface; a null result is filled by resolveTypeface below, and an
                // exception from getFont leaves the earlier value.
                this.typeface = ResourcesCompat.getFont(context,fontId);

                if (typeface != null ) {
                    this.typeface = Typeface.create(typeface,textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
                // falls back to the typeface resolved below
            } catch (Exception e) {
                Log.d(TAG, "Error loading font " + fontFamilyName, e);
            }
        }

        // Ensures a typeface exists on every path before loading is marked done.
        resolveTypeface();

        // Set even when the resource load failed, so the fallback typeface sticks for later calls.
        this.fontResolved = true;

        return this.typeface;
    }

    public void applyTextAppearance(Context context, final TextPaint textPaint, final TextAppearanceFontCallback loadFontListener) {

        // The paint gets the fallback typeface at once so text can draw before an asynchronous
        // font arrives.
        applyFontToPaint(textPaint,getTypeface());

        TextAppearanceFontCallback sub = new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrieved(Typeface font, boolean fontAvailable) {
                // Only success updates the paint; on failure it keeps the fallback applied above.
                applyFontToPaint(textPaint,font);
                loadFontListener.onFontRetrieved(font,fontAvailable);
            }

            @Override
            public void onFontRetrievalFailed(int status) {
                loadFontListener.onFontRetrievalFailed(status);
            }
        };

        fetchFont(context,sub);
    }

    public void fetchFont (Context context, final TextAppearanceFontCallback loadFontListener) {

        if ( isFontResourceReady(context)) {
            loadFontSync(context);
        } else {
            resolveTypeface();
        }

        // With no font resource there is nothing to fetch, so the current typeface is final.
        if (fontId == 0) {
            this.fontResolved = true;
        }

        if (  fontResolved ) {
            // This immediate path passes true; the asynchronous success below passes false.
            loadFontListener.onFontRetrieved(this.typeface,true);
        } else {
            try {
                ResourcesCompat.getFont(context, fontId, new ResourcesCompat.FontCallback() {
                    @Override
                    public void onFontRetrievalFailed(int reason) {
                        // Marked resolved so no later call retries; the stored fallback stays in
                        // use.
                        fontResolved = true;
                        loadFontListener.onFontRetrievalFailed(reason);
                    }

                    @Override
                    public void onFontRetrieved(Typeface result) {
                        // Applies textStyle to the retrieved font, stores it and marks loading
                        // done before notifying.
                        typeface = Typeface.create(result,textStyle);
                        fontResolved = true;
                        loadFontListener.onFontRetrieved(typeface,false);
                    }
                },null);

            } catch (Resources.NotFoundException e) {
                // A missing resource is reported as FAIL_REASON_FONT_NOT_FOUND, while any other
                // failure is logged and reported as FAIL_REASON_FONT_LOAD_ERROR.
                fontResolved = true;
                loadFontListener.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
            } catch (Exception e){
                Log.d(TAG,"Error loading font " + fontFamilyName, e);
                fontResolved = true;
                loadFontListener.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
            }
        }
    }

    public void updateDrawState(Context context, TextPaint textPaint, TextAppearanceFontCallback fontCallback) {
        applyFont(context,textPaint,fontCallback);
        // The paint's current drawable state picks the text and shadow colors, with each list's
        // default color used when no state matches.
        int drawableState[] = textPaint.drawableState;
        // Black when the style gave no text color.
        textPaint.setColor( this.textColor != null ? this.textColor.getColorForState(drawableState,this.textColor.getDefaultColor()) : Color.BLACK);
        // Shadow color 0 when none was set; Android removes the shadow layer when shadowRadius is
        // 0.
        textPaint.setShadowLayer(this.shadowRadius,this.shadowDx,this.shadowDy,this.shadowColor!= null ?
                this.shadowColor.getColorForState(drawableState, this.shadowColor.getDefaultColor()) : 0);
    }

    public void applyFont(Context context, TextPaint textPaint, TextAppearanceFontCallback fontCallback) {
        // A ready font is applied synchronously and fontCallback is not called; otherwise
        // applyTextAppearance applies the fallback and notifies fontCallback when the fetch ends.
        if (isFontResourceReady(context)) {
            applyFontToPaint(textPaint,loadFontSync(context));
        } else {
            applyTextAppearance(context,textPaint,fontCallback);
        }
    }

    /**
     * typeface must not be null, since its style is read below.
     */
    public void applyFontToPaint(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);

        // Keeps only the styles the typeface itself lacks. For example, textStyle 3 on a typeface of
        // style 1 gives 2, so only the skew is faked.
        int styleFlags = this.textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((styleFlags & Typeface.BOLD) != 0);
        // Fakes italic with a skew of -0.25 only when the face lacks italic, and resets the skew
        // to 0 otherwise.
        textPaint.setTextSkewX((styleFlags & Typeface.ITALIC) != 0 ? -0.25F : 0.0F);

        textPaint.setTextSize(this.textSize);

        // Without a style value the paint keeps whatever letter spacing it already had.
        if(Build.VERSION.SDK_INT >= 21 && hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
