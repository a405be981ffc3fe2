// Stand-in for RangeBar (com.edmodo.rangebar), not served here: a bar of ticks with a left and a
// right thumb; a tap moves the nearer thumb to the tapped tick and tells the listener (if_, the
// library's change listener).
package com.edmodo.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface if_ {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tickCount = 5;
    private int leftIndex = 0;
    private int rightIndex = 4;
    private if_ listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to View, so tick count, colours and sizes written in a layout
     * are ignored in this stub, unlike the library, which reads its own styled attributes from
     * XML.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(4f);
    }

    public void setOnRangeBarChangeListener(if_ listener) {
        this.listener = listener;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(2, tickCount);
        setThumbIndices(0, this.tickCount - 1);
    }

    public void setThumbIndices(int left, int right) {
        if (left < 0 || right >= tickCount || left > right) {
            throw new IllegalArgumentException("Thumb indices out of range: " + left + ", " + right);
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) {
            listener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    private float tickX(int index) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * index / (tickCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, paint);
        canvas.drawCircle(tickX(leftIndex), y, y / 2f, paint);
        canvas.drawCircle(tickX(rightIndex), y, y / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0) {
            return true;
        }
        int nearest = 0;
        for (int i = 1; i < tickCount; i++) {
            if (Math.abs(tickX(i) - event.getX()) < Math.abs(tickX(nearest) - event.getX())) {
                nearest = i;
            }
        }
        if (Math.abs(nearest - leftIndex) <= Math.abs(nearest - rightIndex) && nearest <= rightIndex) {
            setThumbIndices(nearest, rightIndex);
        } else if (nearest >= leftIndex) {
            setThumbIndices(leftIndex, nearest);
        }
        return true;
    }
}
