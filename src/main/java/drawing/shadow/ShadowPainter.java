/*
 * Paints the soft shadow of a shape in two kinds of pieces: drawCorner fills an arc wedge with a
 * radial gradient, and drawEdge fills a strip with a vertical linear gradient. Both build their
 * shaders from three colors that setColors derives from one base color by alpha. Both draw between
 * save and restore after concatenating the caller's matrix. The gradient color and stop arrays are
 * static, so every instance shares them, and each draw call fills the ones it uses just before
 * building its shader. Both draw methods can change the RectF they are given.
 */
package drawing.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {
    /**
     * Given color 0 in the constructor, so the wedge path drawn with it in drawCorner paints
     * nothing visible.
     */
    private Paint edgePaint;
    private final Paint cornerPaint;
    private final Paint shadowPaint;
    private final Paint fillPaint;
    private final Path path;

    private int startColor;
    private int middleColor;
    private int endColor;

    /**
     * Slot 0 stays transparent; drawCorner fills slots 1 to 3 with the shadow colors in an order
     * set by the sign of the sweep.
     */
    private static final int[] radialColors = new int[4];
    /**
     * Stops 0 and 3 stay at 0 and 1; drawCorner rewrites stops 1 and 2 from the offset and radius
     * on every call.
     */
    private static final float[] radialStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    private static final int[] linearColors = new int[3];
    private static final float[] linearStops = new float[]{0.0F, 0.5F, 1.0F};

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        this.path = new Path();
        this.edgePaint = new Paint();
        // fillPaint must exist before setColors runs on the next line, since setColors sets its
        // color.
        this.fillPaint = new Paint();

        this.setColors(color);

        this.edgePaint.setColor(0);

        this.cornerPaint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint = new Paint(this.cornerPaint);
    }

    public void drawCorner(Canvas canvas, Matrix toShadowSpace, RectF bounds, int offset, float start, float sweep) {
        // A negative sweep skips the wedge path and the outward inset, and the gradient runs from
        // endColor inward to startColor instead.
        boolean negativeSweep = sweep < 0.0F;
        if (negativeSweep) {
            radialColors[0] = 0;
            radialColors[1] = this.endColor;
            radialColors[2] = this.middleColor;
            radialColors[3] = this.startColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, start, sweep);
            path.close();
            // Grows the caller's bounds outward by offset on every side, so the gradient reaches
            // offset past the arc.
            bounds.inset(-offset, -offset);
            radialColors[0] = 0;
            radialColors[1] = this.startColor;
            radialColors[2] = this.middleColor;
            radialColors[3] = this.endColor;
        }

        float radius = bounds.width() / 2.0F;
        if (radius <= 0.0F) {
            return;
        }

        // Worked: bounds 48 wide grown by 8 give radius 32, so centerFactor is 0.75 and the stops
        // become 0, 0.75, 0.875, 1, placing startColor at three quarters of the radius and
        // middleColor at 0.875.
        float centerFactor = 1.0F - offset / radius;
        radialStops[1] = centerFactor;
        radialStops[2] = centerFactor + (1.0F - centerFactor) / 2.0F;
        RadialGradient radialGradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        this.cornerPaint.setShader(radialGradient);
        canvas.save();
        canvas.concat(toShadowSpace);
        // Scales the vertical axis by height over width so the circular gradient fits elliptical
        // bounds; for a square rect the factor is 1.
        canvas.scale(1.0F, bounds.height() / bounds.width());
        if (!negativeSweep) {
            // Keeps the wedge between the center and the original arc from being painted, so the
            // shadow shows only in the ring outside it.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.edgePaint);
        }

        canvas.drawArc(bounds, start, sweep, true, this.cornerPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix toShadowSpace, RectF bounds, int offset) {
        // With the next line this moves the top up by offset and keeps the bottom: top 10, bottom
        // 20, offset 4 gives top 6, bottom 20.
        bounds.bottom += offset;
        bounds.offset(0.0F, -offset);
        // Runs from endColor at the top to startColor at the bottom, so the strip is most opaque
        // at its lower edge.
        linearColors[0] = this.endColor;
        linearColors[1] = this.middleColor;
        linearColors[2] = this.startColor;
        LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, linearColors, linearStops, Shader.TileMode.CLAMP);
        this.shadowPaint.setShader(linearGradient);
        canvas.save();
        canvas.concat(toShadowSpace);
        canvas.drawRect(bounds, this.shadowPaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    /**
     * Alpha values 68, 20 and 0 out of 255 replace the base color's alpha while its RGB is kept;
     * fillPaint takes the most opaque one.
     */
    public void setColors(int color) {
        this.startColor = ColorUtils.setAlphaComponent(color, 68);
        this.middleColor = ColorUtils.setAlphaComponent(color, 20);
        this.endColor = ColorUtils.setAlphaComponent(color, 0);
        this.fillPaint.setColor(this.startColor);
    }
}
