// Plain stand-in for the lucky-wheel view rubikstudio.library.LuckyWheelView (not served by any
// registry here): draws the slices it is given (colour, label, icon) under a pointer at the top,
// spins with a short rotation to the slice it is told (index counted from 1), then reports that
// same index to its listener.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.pelvenor.luck.by.spim.wheel.WheelItem;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheelView extends View {
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<WheelItem> items = new ArrayList<>();
    private final List<Drawable> icons = new ArrayList<>();
    private LuckyRoundItemSelectedListener listener;
    private float angle;
    private ValueAnimator animator;

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setData(List<WheelItem> data) {
        items = data;
        icons.clear();
        for (WheelItem item : data) {
            icons.add(item.imageResId != 0 ? getContext().getDrawable(item.imageResId) : null);
        }
        invalidate();
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener l) {
        listener = l;
    }

    /** Spins so that slice number {@code index} (1 = first item) stops under the pointer. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        if (animator != null) animator.cancel();
        float sweep = 360f / items.size();
        float rest = ((360f - (index - 1 + 0.5f) * sweep) % 360f + 360f) % 360f;
        float target = angle - (angle % 360f) + 4 * 360f + rest;
        animator = ValueAnimator.ofFloat(angle, target);
        animator.setDuration(2500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                angle = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                angle = angle % 360f;
                if (!cancelled && listener != null) listener.LuckyRoundItemSelected(index);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx - getPaddingLeft(), cy - getPaddingTop());
        if (n == 0 || r <= 0) return;
        float sweep = 360f / n;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < n; i++) {
            WheelItem item = items.get(i);
            float start = -90f + i * sweep;
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            // label and icon along the slice's middle line, the label towards the rim
            canvas.save();
            canvas.rotate(start + sweep / 2f + 90f, cx, cy);
            if (item.label != null) canvas.drawText(item.label, cx, cy - r * 0.78f, textPaint);
            Drawable icon = icons.get(i);
            if (icon != null) {
                int half = (int) (r * 0.1f);
                int iy = (int) (cy - r * 0.55f);
                icon.setBounds((int) cx - half, iy - half, (int) cx + half, iy + half);
                icon.draw(canvas);
            }
            canvas.restore();
        }
        canvas.restore();
        // the pointer, fixed at the top
        Path pointer = new Path();
        pointer.moveTo(cx - r * 0.08f, cy - r);
        pointer.lineTo(cx + r * 0.08f, cy - r);
        pointer.lineTo(cx, cy - r * 0.85f);
        pointer.close();
        paint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, paint);
    }
}
