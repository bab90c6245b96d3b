/*
 * All placement state is in bounds: drawing scales the bitmap into that rectangle, and dragging
 * offsets it. A touch runs from down to move to up. A down on the handle removes the sticker. A
 * down on the bitmap brings it to the front and starts tracking, and an up that never passed the
 * touch slop selects it. Every outcome goes through the protected notify methods, which a subclass
 * can override to reach its own listener.
 */
package com.di.blendmecollage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A bitmap placed on the picture. The view fills its parent; the bitmap starts centred, scaled
 * down when it is larger than the view, and is moved by dragging. In edit mode a frame and a
 * delete handle (top-left corner) are drawn. Touches outside the bitmap are left to the views
 * below.
 */
public class StickerView extends View {

    private Bitmap bitmap;
    /** Where the bitmap is drawn, in view coordinates; empty until the view has a size. */
    private final RectF bounds = new RectF();
    private boolean inEdit;
    private StickerOperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; used both to draw the handle and as its hit radius.
     */
    private final float handleRadius;
    private final int touchSlop;
    /**
     * The down point feeds the slop test; the last point gives the step for each move.
     */
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Placement works only when the view already has a size. Otherwise bounds stay empty, and
        // onSizeChanged places the bitmap once a size arrives.
        place(getWidth(), getHeight());
        invalidate();
    }

    /** New pixels of the same size, drawn where the current bitmap is. */
    public void replaceBitmap(Bitmap bitmap) {
        // Bounds are kept as they are, so a bitmap of another size would be stretched to fit them.
        this.bitmap = bitmap;
        invalidate();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void place(int width, int height) {
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        // The scale is capped at 1, so a small bitmap keeps its size. For a 480x800 view and a
        // 640x80 bitmap, min(1, 0.75, 10) = 0.75, which gives a 480x60 rectangle from (0, 370) to
        // (480, 430).
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        bounds.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size places the bitmap, so later size changes do not undo a dragged
        // position.
        if (bounds.isEmpty()) {
            place(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, bounds, null);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            // The handle is centred on the bitmap's top-left corner, so three quarters of it lie
            // outside the bitmap. The two lines below draw an X of width handleRadius over it.
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, handlePaint);
            canvas.drawLine(bounds.left - handleRadius / 2, bounds.top - handleRadius / 2,
                    bounds.left + handleRadius / 2, bounds.top + handleRadius / 2, framePaint);
            canvas.drawLine(bounds.left + handleRadius / 2, bounds.top - handleRadius / 2,
                    bounds.left - handleRadius / 2, bounds.top + handleRadius / 2, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before the bounds test, so a down on the part of the handle outside the
                // bitmap still removes the sticker.
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= handleRadius) {
                    notifyRemove();
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    // Not consuming the down lets the parent offer the touch to the views beneath
                    // this one.
                    return false;
                }
                notifyBringToFront();
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Offsets by the step since the previous event, so a finger moving (100, 80) from
                // the down point shifts the bitmap by the same amount.
                bounds.offset(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                // Once the finger passes the slop, the flag stays set for the rest of the gesture,
                // even if the finger comes back.
                dragged |= Math.hypot(x - downX, y - downY) > touchSlop;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    notifySelect();
                }
                return true;
        }
        // Any other action, such as a cancel, is consumed and ignored.
        return true;
    }

    protected void notifyRemove() {
        if (operationListener != null) {
            operationListener.onRemove();
        }
    }

    protected void notifySelect() {
        if (operationListener != null) {
            operationListener.onSelect(this);
        }
    }

    protected void notifyBringToFront() {
        if (operationListener != null) {
            operationListener.onBringToFront(this);
        }
    }

    public interface StickerOperationListener {
        void onRemove();

        void onSelect(StickerView view);

        void onBringToFront(StickerView view);
    }
}
