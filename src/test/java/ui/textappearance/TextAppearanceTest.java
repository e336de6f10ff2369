/*
 * Checks TextAppearance, which reads text attributes from a style under the app theme, against two
 * fixtures. The badge is a Material style with a font family, bold style and letter spacing, and
 * the keyboard is a framework style with a shadow and no family. The tests cover the values read,
 * the typeface fallback and the synchronous font callback. They also cover how the appearance is
 * applied to a TextPaint, including how the text colour is chosen from the paint's drawable state.
 * The callback records each call in reports, so a test can compare the exact sequence of calls.
 */
package ui.textappearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceFontCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAppearanceTest {
    /** The app's theme, as its screens have it. */
    private final Context app = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.fensabex.babynames.R.style.AppTheme);
    /** Bold, sans-serif-medium, letter-spaced, coloured ?attr/colorOnError. */
    private final TextAppearance badge = new TextAppearance(app, R.style.Base_TextAppearance_MaterialComponents_Badge);
    /** A framework style with a shadow and no font family or typeface. */
    private final TextAppearance keyboard = new TextAppearance(app, android.R.style.Widget_KeyboardView);
    /**
     * Each callback call appends one line, so a test sees both how many calls came and in what
     * order.
     */
    private final List<String> reports = new ArrayList<>();

    private final TextAppearanceFontCallback callback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontAvailable) {
            reports.add("retrieved " + fontAvailable);
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            reports.add("failed " + reason);
        }
    };

    @Test
    public void readsSizeColourStyleFontAndShadowOfAStyle() {
        // textSize is in pixels, so it is compared with getDimension, which converts the dimension
        // for the display.
        assertEquals(app.getResources().getDimension(R.dimen.mtrl_badge_text_size), badge.textSize, 0.01);
        assertEquals(Typeface.BOLD, badge.textStyle);
        // The colour comes from ?attr/colorOnError, which resolves to white under the app theme.
        assertEquals(Color.WHITE, badge.textColor.getDefaultColor());
        assertEquals("sans-serif-medium", badge.fontFamilyName);
        assertTrue(badge.hasLetterSpacing);
        assertEquals(0.0892857143f, badge.letterSpacing, 0.0001);

        assertEquals(0xBB000000, keyboard.shadowColor.getDefaultColor());
        assertEquals(2.75f, keyboard.shadowRadius, 0.001);
    }

    @Test
    public void withNoFamilyTheTypefaceFallsBackByItsTypefaceCode() {
        // With no family and no typeface code, the keyboard style resolves to the plain sans-serif
        // typeface in normal style.
        assertEquals(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), keyboard.getTypeface());
        // The badge's family typeface is created with the style's bold flag.
        assertEquals(Typeface.BOLD, badge.getTypeface().getStyle());
    }

    @Test
    public void withNoFontResourceFetchFontReportsAtOnce() {
        keyboard.fetchFont(app, callback);
        // With no font resource there is nothing to load, so onFontRetrieved runs once with true
        // before fetchFont returns, and the list already holds it.
        assertEquals(List.of("retrieved true"), reports);
    }

    @Test
    public void applyFontToPaintFakesOnlyTheStylesTheTypefaceLacks() {
        TextPaint paint = new TextPaint();
        // Typeface.DEFAULT is not bold, so bold is faked on the paint, while skew stays 0 because
        // the style asks for no italic.
        badge.applyFontToPaint(paint, Typeface.DEFAULT);
        assertTrue(paint.isFakeBoldText());
        assertEquals(0f, paint.getTextSkewX(), 0);
        assertEquals(badge.textSize, paint.getTextSize(), 0.01);
        assertEquals(badge.letterSpacing, paint.getLetterSpacing(), 0.0001);

        // The same paint is reused, so a typeface that is already bold must clear fake bold, not
        // merely leave it as it was.
        badge.applyFontToPaint(paint, Typeface.DEFAULT_BOLD);
        assertFalse(paint.isFakeBoldText());
    }

    @Test
    public void updateDrawStateTakesTheColourForThePaintsState() {
        TextAppearance body = new TextAppearance(app, R.style.TextAppearance_AppCompat_Body1);
        TextPaint paint = new TextPaint();
        // The colour is taken from the state list for the paint's drawableState, here the enabled
        // state, which matches the default colour.
        paint.drawableState = new int[]{android.R.attr.state_enabled};
        body.updateDrawState(app, paint, callback);
        int enabled = paint.getColor();
        assertEquals(body.textColor.getDefaultColor(), enabled);

        paint.drawableState = new int[0];
        body.updateDrawState(app, paint, callback);
        // An empty state picks a different entry of Body1's colour list, so the paint's colour
        // follows its state on each call.
        assertNotEquals(enabled, paint.getColor());
        assertEquals(body.textColor.getColorForState(new int[0], 0), paint.getColor());

        keyboard.updateDrawState(app, paint, callback);
        // The keyboard style's shadow is applied as the paint's shadow layer, overwriting the
        // paint's state from the earlier call.
        assertEquals(0xBB000000, paint.getShadowLayerColor());
    }
}
