/*
 * Draws ShadowPainter edges and corners into a 40 by 40 bitmap with native graphics, then reads
 * pixel alpha to check where each gradient is darkest. It also checks how each draw call grows the
 * bounds it is given. A corner of zero radius must leave both the bitmap and the canvas save level
 * untouched.
 */
package drawing.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Drawn for real (native graphics), so the gradients are read back from the pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowPainterTest {
    private final Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);
    /**
     * The fill paint takes this colour at alpha 0x44, as the first assertion shows.
     */
    private final ShadowPainter painter = new ShadowPainter(0xFF112233);

    private int alpha(int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    /** The alpha at a distance and angle from the centre (20, 20), y pointing down. */
    private int alphaAround(double radius, double degrees) {
        double angle = Math.toRadians(degrees);
        // The casts truncate, e.g. radius 8 at 45 degrees gives (25.66, 25.66) and so reads pixel
        // (25, 25).
        return alpha((int) (20 + radius * Math.cos(angle)), (int) (20 + radius * Math.sin(angle)));
    }

    @Test
    public void threeShadesFillTheEdgeFromTheLastAtTheTopToTheFirstAtTheBottom() {
        assertEquals(0x44112233, painter.getFillPaint().getColor());
        painter.setColors(Color.RED);
        assertEquals(0x44FF0000, painter.getFillPaint().getColor());

        RectF bounds = new RectF(0, 10, 10, 30);
        painter.drawEdge(canvas, new Matrix(), bounds, 4);
        // The edge grows upward by the shadow size, 10 - 4 = 6, and its other sides stay put.
        assertEquals(new RectF(0, 6, 10, 30), bounds);
        // Alpha rises from 0 at the new top through about 20 mid-way to 68 (0x44) at the bottom
        // row, with 3 allowed for rounding.
        assertEquals(0, alpha(5, 6), 3);
        assertEquals(20, alpha(5, 18), 3);
        assertEquals(68, alpha(5, 29), 3);
    }

    @Test
    public void aCornerGrowsForAPositiveSweepAndReversesItsShadesForANegativeOne() {
        RectF grown = new RectF(10, 10, 30, 30);
        painter.drawCorner(canvas, new Matrix(), grown, 4, 0, 90);
        // A positive sweep grows every side by 4: 10 to 6 and 30 to 34.
        assertEquals(new RectF(6, 6, 34, 34), grown);
        // Radius 8 lies inside the corner's inner radius of 10, so nothing is drawn there; across
        // the ring from 10 to 14 the inner side is at least 20 alpha darker.
        assertEquals(0, alphaAround(8, 45));
        assertTrue(alphaAround(10.8, 45) > alphaAround(13.2, 45) + 20);

        RectF kept = new RectF(6, 6, 34, 34);
        painter.drawCorner(canvas, new Matrix(), kept, 4, 0, -90);
        // A negative sweep leaves the bounds as given, and the darker shade moves to the outer
        // side of the ring.
        assertEquals(new RectF(6, 6, 34, 34), kept);
        assertTrue(alphaAround(10.8, -45) + 20 < alphaAround(13.2, -45));
    }

    @Test
    public void aCornerOfZeroRadiusDrawsNothing() {
        RectF empty = new RectF(20, 20, 20, 20);
        painter.drawCorner(canvas, new Matrix(), empty, 4, 0, -90);
        assertEquals(new RectF(20, 20, 20, 20), empty);
        // A save count of 1 is the canvas's starting level, so no save was left open, and the
        // bitmap still matches a blank one.
        assertEquals(1, canvas.getSaveCount());
        assertTrue(bitmap.sameAs(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }
}
