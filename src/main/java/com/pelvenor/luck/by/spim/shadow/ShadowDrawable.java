/*
 * Wraps another drawable and paints a soft rounded-rectangle shadow around it using the Material
 * components FAB shadow colors. Size and radius setters round and clamp their input, then mark the
 * state dirty; the next draw insets the bounds by the shadow margin, sizes the wrapped drawable to
 * that content area and rebuilds a quarter-ring corner path with radial and linear gradients.
 * Drawing stamps that path at all four corners, rotated and scaled per side, fills the straight
 * edge strips between them, and then lets the wrapped drawable paint on top. The padding and
 * minimum-size helpers use the same margin formulas.
 */
package com.pelvenor.luck.by.spim.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import androidx.appcompat.graphics.drawable.DrawableWrapper;
import com.google.android.material.R;

public class ShadowDrawable extends DrawableWrapper {

    /**
     * Multiplies the shadow size into shadowOffset and into the top and bottom margins, while side
     * margins use the size unscaled: a max size of 4 gives 6 px above and below but 4 px at each
     * side.
     */
    static final float SHADOW_MULTIPLIER = 1.5f;
    /**
     * Fractions of shadowSize trimmed from a corner's reach on the top, sides and bottom by the
     * scale factors in drawShadow; a bottom value of 1 trims it all, so bottom corners keep scale
     * 1 vertically.
     */
    static final float SHADOW_TOP_SCALE = 0.25f;
    static final float SHADOW_HORIZ_SCALE = 0.5f;
    static final float SHADOW_BOTTOM_SCALE = 1f;
    /**
     * About 0.7071; (1 - COS_45) * cornerRadius is the per-axis gap between a square corner and
     * the 45° point on its rounded arc.
     */
    static final double COS_45 = Math.cos(Math.toRadians(45));
    /**
     * Quarter-ring outline for one corner, built around the origin by buildShadow and reused for
     * all four corners.
     */
    Path path;
    float maxShadowSize;
    float shadowSize;
    /**
     * 缓存的最大阴影大小
     *
     * @see #setShadowAndMaxShadowSize(float, float)
     */
    float shadowSizeCache;
    /**
     * 阴影端和内容之间的距离
     */
    float shadowOffset;
    float cornerRadius;
    final Paint edgePaint;
    final Paint shadowPaint;
    /**
     * Degrees the shadow is turned about the content center; the wrapped drawable is drawn after
     * this rotation is undone.
     */
    private float rotation;
    private final int startColor;
    private final int midColor;
    private final int endColor;
    /**
     * Starts true and is set again by bounds, size and radius changes; draw clears it after
     * rebuilding, so several changes before a frame cost one rebuild.
     */
    private boolean dirty = true;
    private boolean addPaddingForCorners = true;
    private boolean clipped = false;
    /**
     * The area left for the wrapped drawable once shadow margins are taken off the bounds;
     * drawShadow anchors every corner to it.
     */
    final RectF contentBounds;


    public ShadowDrawable(Context context, Drawable drawable,
                          float radius, float shadowSize, float maxShadowSize) {
        super(drawable);
        // Start is the color at the inner edge of the shadow, end the color at its outer edge.
        startColor = ContextCompat.getColor(context, R.color.design_fab_shadow_start_color);
        midColor = ContextCompat.getColor(context, R.color.design_fab_shadow_mid_color);
        endColor = ContextCompat.getColor(context, R.color.design_fab_shadow_end_color);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Rounded to whole pixels here and in setCornerRadius, so radii equal after rounding
        // compare equal there.
        cornerRadius = Math.round(radius);

        contentBounds = new RectF();

        // Copies shadowPaint's flags and fill style; anti-aliasing is then turned off for the
        // straight strips.
        edgePaint = new Paint(shadowPaint);
        edgePaint.setAntiAlias(false);

        // Size fields start at 0, so when both sizes round to 0 this returns early and
        // shadowOffset stays 0; dirty already starts true, so the first draw still builds the
        // path. A negative size throws from the constructor.
        setShadowAndMaxShadowSize(shadowSize, maxShadowSize);
    }



    /**
     * Top and bottom padding: 1.5 × maxShadowSize, plus the corner term when enabled. Size 4,
     * radius 10: 6 + 0.2929 × 10 ≈ 8.93.
     */
    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius,
                                                 boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize * SHADOW_MULTIPLIER;
        }
    }

    /**
     * Side padding: maxShadowSize plus the same corner term when enabled; size 4, radius 10 gives
     * about 6.93.
     */
    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius,
                                                   boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize;
        }
    }

    /**
     * Rounds, then lowers an odd result by one: 5.4 → 5 → 4, and 6.6 → 7 → 6. Its caller rejects
     * negatives first.
     */
    private static int toEvenInt(float value) {
        int i = Math.round(value);
        return i % 2 == 1 ? i - 1 : i;
    }

    private void buildShadow() {
        // The inner circle is the content corner; the outer one is grown by shadowOffset. Both are
        // centered on the origin.
        final RectF innerBounds = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        final RectF outerBounds = new RectF(innerBounds);
        outerBounds.inset(-shadowOffset, -shadowOffset);

        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        path.setFillType(Path.FillType.EVEN_ODD);

        // Traces the top-left quarter ring: out along the x-axis to the outer circle, clockwise
        // along the outer arc to the top, back counter-clockwise on the inner arc, then closed.
        path.moveTo(-cornerRadius, 0);
        path.rLineTo(-shadowOffset, 0);
        path.arcTo(outerBounds, 180f, 90f, false);
        path.arcTo(innerBounds, 270f, -90f, false);
        path.close();

        float shadowRadius = -outerBounds.top;
        // shadowRadius equals cornerRadius + shadowOffset; RadialGradient needs a positive radius,
        // so with both at 0 no new shader is set.
        if (shadowRadius > 0f) {
            // Stops as fractions of the outer radius: transparent at the center, start at the
            // inner edge, mid halfway across the ring, end outside. Radius 10, offset 6: 0.625 and
            // 0.8125.
            float startRatio = cornerRadius / shadowRadius;
            float midRatio = startRatio + ((1f - startRatio) / 2f);
            shadowPaint.setShader(new RadialGradient(0, 0, shadowRadius,
                    new int[]{0, startColor, midColor, endColor},
                    new float[]{0f, startRatio, midRatio, 1f},
                    Shader.TileMode.CLAMP));
        }

        // setup linear shadow
        edgePaint.setShader(new LinearGradient(0, innerBounds.top, 0, outerBounds.top,
                new int[]{startColor, midColor, endColor},
                new float[]{0f, .5f, 1f},
                Shader.TileMode.CLAMP));
        // The linear gradient runs from the inner edge (y = -cornerRadius) out to the outer edge
        // in corner space, so the straight strips shade like the ring.
        edgePaint.setAntiAlias(false);
    }

    /**
     * Affects only what getPadding reports; bounds and path are not marked dirty.
     */
    public void setAddPaddingForCorners(boolean addPaddingForCorners) {
        this.addPaddingForCorners = addPaddingForCorners;
        invalidateSelf();
    }

    /**
     * Invalidates only on a real change; rotation is applied at draw time, so no rebuild is
     * needed.
     */
    public final void setRotation(float rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            invalidateSelf();
        }
    }

    /**
     * Keeps the current max, and a size above it is clamped down to it.
     */
    public void setShadowSize(float shadowSize) {
        setShadowAndMaxShadowSize(shadowSize, maxShadowSize);
    }

    @Override
    public void draw(Canvas canvas) {
        if (dirty) {
            updateBounds(getBounds());
            dirty = false;
        }
        // The shadow goes first so the wrapped drawable paints over its inner part.
        drawShadow(canvas);
        super.draw(canvas);
    }

    /**
     * 获取阴影的当前大小。
     *
     * @return get the current size for shadow.
     */
    public float getShadowSize() {
        return shadowSize;
    }

    /**
     * 获取最大阴影大小（shadowSize <= maxShadowSize）。
     *
     * @return the max size of the shadow.
     */
    public float getMaxShadowSize() {
        return maxShadowSize;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Rounded up so integer padding never falls short of the margin: 8.93 becomes 9.
        int vOffset = (int) Math.ceil(calculateVerticalPadding(maxShadowSize,
                cornerRadius,
                addPaddingForCorners));
        int hOffset = (int) Math.ceil(calculateHorizontalPadding(maxShadowSize,
                cornerRadius,
                addPaddingForCorners));
        padding.set(hOffset, vOffset, hOffset, vOffset);
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only flags the change; updateBounds gives the wrapped drawable its inset bounds on the
        // next draw.
        dirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        // Content and both shadow paints share the alpha, so they fade together.
        super.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
        edgePaint.setAlpha(alpha);
    }

    /**
     * @return the corner radius
     */
    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Fits both rounded corners plus top and bottom shadow: size 4, radius 10 gives 2 × max(4, 13)
     * + 12 = 38.
     */
    public float getMinHeight() {
        final float content = 2 * Math
                .max(maxShadowSize, cornerRadius + maxShadowSize * SHADOW_MULTIPLIER / 2);
        return content + (maxShadowSize * SHADOW_MULTIPLIER * 2);
    }

    /**
     * Same idea for width with the unscaled size: 2 × max(4, 12) + 8 = 32.
     */
    public float getMinWidth() {
        final float content = 2 * Math.max(maxShadowSize, cornerRadius + maxShadowSize / 2);
        return content + (maxShadowSize * 2);
    }

    public void setShadowAndMaxShadowSize(float shadowSize, float maxShadowSize) {
        // Checked before rounding, so toEvenInt never receives a negative.
        if (shadowSize < 0 || maxShadowSize < 0) {
            throw new IllegalArgumentException("invalid shadow size");
        }
        shadowSize = toEvenInt(shadowSize);
        maxShadowSize = toEvenInt(maxShadowSize);
        if (shadowSize > maxShadowSize) {
            shadowSize = maxShadowSize;
            if (!clipped) {
                clipped = true;
            }
        }
        // Compared after rounding and clamping, so a call that lands on the current values does
        // nothing.
        if (this.shadowSize == shadowSize && this.maxShadowSize == maxShadowSize) {
            return;
        }
        this.shadowSize = shadowSize;
        this.maxShadowSize = maxShadowSize;
        // Size 5.3 becomes 4 above, giving an offset of 6.
        shadowOffset = Math.round(shadowSize * SHADOW_MULTIPLIER);
        this.shadowSizeCache = maxShadowSize;
        dirty = true;
        invalidateSelf();
    }
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The current shadowSize is kept, and clamped down if it now exceeds the new max.
     */
    public void setMaxShadowSize(float maxShadowSize) {
        setShadowAndMaxShadowSize(shadowSize, maxShadowSize);
    }

    public void setCornerRadius(float cornerRadius) {
        // A change marks dirty so the next draw rebuilds the path with the new radius.
        final int radius = Math.round(cornerRadius);
        if (this.cornerRadius == radius) {
            return;
        }
        this.cornerRadius = radius;
        dirty = true;
        invalidateSelf();
    }

    private void drawShadow(Canvas canvas) {
        final int rotateSaved = canvas.save();
        canvas.rotate(rotation, contentBounds.centerX(), contentBounds.centerY());
        final float edgeShadowTop = -cornerRadius - shadowOffset;
        // Strips are drawn only where the content is longer than two corner radii; otherwise the
        // corners already meet.
        final boolean drawHorizontalEdges = contentBounds.width() - 2 * cornerRadius > 0;
        final boolean drawVerticalEdges = contentBounds.height() - 2 * cornerRadius > 0;

        // Shrink factors for a corner: radius over radius plus the kept share of the shadow.
        // Radius 10, size 4: start 10/12 ≈ 0.83, top 10/13 ≈ 0.77, bottom 10/10 = 1.
        final float scaleStart = cornerRadius / (shadowSize - SHADOW_HORIZ_SCALE * shadowSize + cornerRadius);
        final float scaleTop = cornerRadius / (shadowSize - SHADOW_TOP_SCALE * shadowSize + cornerRadius);
        final float scaleBottom = cornerRadius / (shadowSize - shadowSize * SHADOW_BOTTOM_SCALE + cornerRadius);

        // LT
        final int saved = canvas.save();
        // Moves the origin to the top-left corner's circle center, where the path was built.
        canvas.translate(contentBounds.left + cornerRadius, contentBounds.top + cornerRadius);
        canvas.scale(scaleStart, scaleTop);
        canvas.drawPath(path, shadowPaint);
        if (drawHorizontalEdges) {//绘制中间部分
            // Undoes only the x scale so the strip spans the whole straight edge while its
            // thickness keeps the top scale.
            canvas.scale(1 / scaleStart, 1f);
            canvas.drawRect(0, edgeShadowTop,
                    contentBounds.width() - 2 * cornerRadius,
                    -cornerRadius,
                    edgePaint);
        }
        canvas.restoreToCount(saved);

        // RB
        int savedCount = canvas.save();
        canvas.translate(contentBounds.right - cornerRadius, contentBounds.bottom - cornerRadius);
        canvas.scale(scaleStart, scaleBottom);
        // After a 180° turn the path faces bottom-right; the strip's lower bound -cornerRadius +
        // shadowOffset also carries it shadowOffset under the content.
        canvas.rotate(180f);
        canvas.drawPath(path, shadowPaint);
        if (drawHorizontalEdges) {
            canvas.scale(1 / scaleStart, 1f);
            canvas.drawRect(0, edgeShadowTop,
                    contentBounds.width() - 2 * cornerRadius,
                    -cornerRadius + shadowOffset,
                    edgePaint);
        }
        canvas.restoreToCount(savedCount);

        // LB
        savedCount = canvas.save();
        canvas.translate(contentBounds.left + cornerRadius, contentBounds.bottom - cornerRadius);
        canvas.scale(scaleStart, scaleBottom);
        // The 270° and 90° turns point the same path at the bottom-left and top-right corners;
        // their strips run along the content height.
        canvas.rotate(270f);
        canvas.drawPath(path, shadowPaint);
        if (drawVerticalEdges) {
            canvas.scale(1 / scaleBottom, 1f);
            canvas.drawRect(0, edgeShadowTop,
                    contentBounds.height() - 2 * cornerRadius,
                    -cornerRadius,
                    edgePaint);
        }
        canvas.restoreToCount(savedCount);

        // RT
        savedCount = canvas.save();
        canvas.translate(contentBounds.right - cornerRadius, contentBounds.top + cornerRadius);
        canvas.scale(scaleStart, scaleTop);
        canvas.rotate(90f);
        canvas.drawPath(path, shadowPaint);
        if (drawVerticalEdges) {
            canvas.scale(1 / scaleTop, 1f);
            canvas.drawRect(0, edgeShadowTop,
                    contentBounds.height() - 2 * cornerRadius,
                    -cornerRadius,
                    edgePaint);
        }
        canvas.restoreToCount(savedCount);

        canvas.restoreToCount(rotateSaved);
    }

    private void updateBounds(Rect bounds) {
        // Uses the padding margins without the corner term: bounds 0,0,100,60 with max size 4 give
        // content 4,6,96,54.
        float vOffset = maxShadowSize * SHADOW_MULTIPLIER;
        float hOffset = maxShadowSize;
        contentBounds.set(bounds.left + hOffset,
                bounds.top + vOffset,
                bounds.right - hOffset,
                bounds.bottom - vOffset);
        // The wrapped drawable gets the content rectangle truncated to ints.
        getWrappedDrawable().setBounds((int) contentBounds.left, (int) contentBounds.top,
                (int) contentBounds.right, (int) contentBounds.bottom);
        buildShadow();
    }

}
