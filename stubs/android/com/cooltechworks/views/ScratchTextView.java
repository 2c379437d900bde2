// Plain stand-in for the scratch card view com.cooltechworks.views.ScratchTextView (not served by
// any registry here): its text lies under a grey scratch layer (a bitmap overlay) that touch
// erases (PorterDuff CLEAR along the finger's path). It reports the revealed share of the text's
// area and, once that area is fully cleared, the reveal, through its IRevealListener.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ScratchTextView extends TextView {
    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    private static final int CELLS = 24; // the text area is measured on a CELLS x CELLS grid
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float brush;
    private Bitmap layer;
    private Canvas layerCanvas;
    private boolean[] cleared;
    private Rect area;
    private float lastX, lastY, percent;
    private boolean revealed;
    private IRevealListener revealListener;

    public ScratchTextView(Context context) {
        this(context, null);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush = 24 * getResources().getDisplayMetrics().density;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(brush);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        layerCanvas.drawColor(revealed ? Color.TRANSPARENT : Color.LTGRAY);
        cleared = new boolean[CELLS * CELLS];
        area = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null && !revealed) canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null || revealed) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                erase(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                erase(lastX, lastY, x, y);
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Clears the layer along a stroke, marks the text-area cells it covers and reports the share. */
    private void erase(float x0, float y0, float x1, float y1) {
        layerCanvas.drawLine(x0, y0, x1, y1, erasePaint);
        invalidate();
        Rect r = textArea();
        float cw = r.width() / (float) CELLS, ch = r.height() / (float) CELLS, half = brush / 2f;
        int count = 0;
        for (int i = 0; i < cleared.length; i++) {
            if (!cleared[i]) {
                float cx = r.left + (i % CELLS + 0.5f) * cw, cy = r.top + (i / CELLS + 0.5f) * ch;
                cleared[i] = distance(cx, cy, x0, y0, x1, y1) <= half;
            }
            if (cleared[i]) count++;
        }
        float share = count / (float) cleared.length;
        if (share != percent) {
            percent = share;
            if (revealListener != null) revealListener.onRevealPercentChangedListener(this, percent);
        }
        if (count == cleared.length) {
            revealed = true;
            layer.eraseColor(Color.TRANSPARENT);
            if (revealListener != null) revealListener.onRevealed(this);
        }
    }

    /** The bounds of the laid-out text (the whole content area when there is no layout yet). */
    private Rect textArea() {
        if (area != null) return area;
        Layout layout = getLayout();
        Rect r = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (layout != null && layout.getLineCount() > 0 && getText().length() > 0) {
            float left = Float.MAX_VALUE, right = 0;
            for (int i = 0; i < layout.getLineCount(); i++) {
                left = Math.min(left, layout.getLineLeft(i));
                right = Math.max(right, layout.getLineRight(i));
            }
            int dx = getTotalPaddingLeft(), dy = getTotalPaddingTop();
            r.set(dx + (int) left, dy, dx + (int) Math.ceil(right), dy + layout.getHeight());
            if (r.width() <= 0 || r.height() <= 0) return r;
            area = r;
        }
        return r;
    }

    private static float distance(float px, float py, float x0, float y0, float x1, float y1) {
        float dx = x1 - x0, dy = y1 - y0, len = dx * dx + dy * dy;
        float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - x0) * dx + (py - y0) * dy) / len));
        return (float) Math.hypot(px - (x0 + t * dx), py - (y0 + t * dy));
    }
}
