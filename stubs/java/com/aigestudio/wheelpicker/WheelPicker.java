/*
 * Stand-in for the WheelPicker library's com.aigestudio.wheelpicker.WheelPicker (not served by
 * any registry): a vertical wheel of text items. visibleItemCount rows show, the middle one is
 * the current item; dragging turns the wheel (round and round when cyclic), and when the finger
 * lifts it settles on the nearest item and reports a changed item to the OnItemSelectedListener.
 * Curved: rows shrink away from the middle; atmospheric: they fade.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's WheelPicker reads its wheel_* XML attributes; this stub passes attrs only to View
 * and sets nothing from them, so its values come from the defaults here (seven rows, 18sp, gray
 * and black) or from the setters. It also lacks the library's one-argument constructor.
 */
public class WheelPicker extends View {

    private List<?> data = new ArrayList<>();
    private int visibleItemCount = 7;
    private boolean cyclic;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int itemTextSize;
    private boolean atmospheric;
    private boolean curved;
    private int currentPosition;
    /** the wheel's turn, in items: the item at the middle while it is dragged */
    private float turn;
    private float lastY;
    private int positionAtTouch;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        currentPosition = clamp(currentPosition);
        turn = currentPosition;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        currentPosition = clamp(position);
        turn = currentPosition;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        invalidate();
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    /** size in pixels */
    public void setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
        requestLayout();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private int itemHeight() {
        return itemTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = data.size();
        if (size == 0) {
            return;
        }
        int itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int half = visibleItemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = currentPosition + i;
            if (cyclic) {
                position = Math.floorMod(position, size);
            } else if (position < 0 || position >= size) {
                continue;
            }
            float y = centerY + (i + currentPosition - turn) * itemHeight;
            float distance = Math.min(1f, Math.abs(y - centerY) / (half * itemHeight));
            paint.setTextSize(curved ? itemTextSize * (1 - 0.3f * distance) : itemTextSize);
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? selectedItemTextColor : itemTextColor);
            if (atmospheric) {
                paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(String.valueOf(data.get(position)), centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                positionAtTouch = currentPosition;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                turnTo(turn - (event.getY() - lastY) / itemHeight());
                lastY = event.getY();
                return true;
            // On release, the stub snaps to the nearest item at once. The library's wheel flings
            // with the release speed and animates the settle, so here a quick swipe moves the
            // wheel only as far as the finger moved.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                turnTo(Math.round(turn));
                turn = currentPosition;
                if (currentPosition != positionAtTouch && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(this, data.get(currentPosition), currentPosition);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Turns the wheel (it stops at its ends unless cyclic); the nearest item becomes current. */
    private void turnTo(float newTurn) {
        int size = data.size();
        if (!cyclic) {
            newTurn = Math.max(0, Math.min(newTurn, size - 1));
        }
        int nearest = Math.round(newTurn);
        // keeps turn within one round of the current item, so a cyclic wheel never drifts
        turn = newTurn - (nearest - Math.floorMod(nearest, size));
        currentPosition = Math.floorMod(nearest, size);
        invalidate();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
