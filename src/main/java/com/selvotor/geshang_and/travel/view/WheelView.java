/*
 * Custom View that draws a vertical wheel of text items from a WheelAdapter, with the current item
 * in the middle row, and turns vertical drags into item steps. currentItem is the only selection
 * state. setCurrentItem bounds or wraps it and notifies change listeners, onDraw paints
 * VISIBLE_ITEMS rows around it, and onTouchEvent turns drag distance into steps of itemHeight.
 * Every size comes from the static TEXT_SIZE, so changing it affects every wheel.
 */
package com.selvotor.geshang_and.travel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvotor.geshang_and.travel.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的选项，中间一项为当前项，上下拖动切换；可循环，可在当前项后显示单位（label）
 */
public class WheelView extends View {

    /** 选项文字大小（像素），页面按屏幕高度设置 */
    public static int TEXT_SIZE = 24;

    /**
     * An odd count keeps the current item in the middle row: 5 draws the offsets -2 to 2.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private String label;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastTouchY;
    private boolean isScrolling;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 换选项：当前项保持在新选项的范围内
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Example: current item 10 with a new 6-item adapter becomes 5, and an empty adapter gives
        // 0. Change listeners are not told about this adjustment.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设当前项（循环时越界回绕，否则不动），变了就通知监听者
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo keeps negative values in range: with 12 items, -1 becomes 11 and
            // 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener can add listeners during the callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemHeight() {
        // Each row is twice the text size, for example 48 px for the default of 24.
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 4 text sizes wide and 5 rows tall, for example 96 by 240 at 24;
        // resolveSize then fits it to the parent's spec.
        int width = resolveSize(TEXT_SIZE * 4, widthMeasureSpec);
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        int count = adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            // Only a cyclic wheel wraps. Otherwise an out-of-range index goes to the adapter
            // unchanged, and a null result skips that row.
            if (isCyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // The label is added only on the middle row, and only when the text does not already
            // end with it.
            if (i == 0 && label != null && !text.endsWith(label)) {
                text = text + label;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Adding TEXT_SIZE / 3 lowers the baseline so the text sits around the row's centre
            // instead of above it.
            canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight() + TEXT_SIZE / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            // Returning false when disabled or without an adapter, including on ACTION_DOWN, means
            // this view gets no further events of that gesture.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so a step is taken only after a full itemHeight
                // of drag. Moving the finger up gives positive steps and a later item. Example:
                // with rows of 48, a 100 px drag up gives 2 steps.
                int steps = (int) ((lastTouchY - event.getY()) / itemHeight());
                if (steps != 0) {
                    // The start callback fires on the first real step of a drag, not on
                    // touch-down, so a tap fires neither scroll callback.
                    if (!isScrolling) {
                        isScrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // Only the distance used up is removed, so the 4 px left over from 100 carries
                    // into the next move.
                    lastTouchY -= steps * itemHeight();
                    // Beyond the ends of a non-cyclic wheel, setCurrentItem ignores the value, so
                    // the item stays put while the drag distance is still used up.
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling) {
                    isScrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
