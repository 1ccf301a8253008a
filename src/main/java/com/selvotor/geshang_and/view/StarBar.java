/*
 * Draws five stars across the view and holds a score from 0 to 5. setStarMark normalises every
 * value, whether it comes from code or from touches, and notifies the listener only when the
 * stored value changes. Touches map the x position straight onto the score, and onDraw colours
 * each star by how much of the score covers it.
 */
package com.selvotor.geshang_and.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级条：5颗星，显示分数（可为小数），可用时点击/拖动打分；整数模式下分数向上取整
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private float starMark = 0f;
    private boolean integerMark = false;
    private OnStarChangeListener onStarChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next setStarMark call; the current score is not rounded again.
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * 设分数（0~5），整数模式向上取整；分数变了通知监听者
     */
    public void setStarMark(float mark) {
        // Integer mode rounds up; otherwise the value is rounded to one decimal. For example, 2.1
        // becomes 3 in integer mode and stays 2.1 otherwise, and 3.46 becomes 3.5. Anything
        // outside 0..5 is then clamped, so 7 becomes 5 and -1 becomes 0.
        float value = integerMark ? (float) Math.ceil(mark) : Math.round(mark * 10) / 10f;
        value = Math.max(0f, Math.min(STAR_COUNT, value));
        // The comparison uses the normalised value, so dragging within the same tenth does not
        // repeat the callback.
        boolean changed = value != starMark;
        starMark = value;
        if (changed && onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base star size is 16 dp in pixels, and the preferred width leaves room for one extra
        // star. At density 2 that gives 32 px high and 192 px wide, subject to the parent's
        // measure spec.
        int size = (int) (getResources().getDisplayMetrics().density * 16);
        setMeasuredDimension(resolveSize(size * STAR_COUNT + size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the touch to other views; the width check avoids
        // dividing by zero before layout.
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // The x position is scaled to 0..5 over the view width; x 150 on a 300 px view gives
            // 2.5. Touches past either edge are clamped by setStarMark.
            setStarMark(event.getX() * STAR_COUNT / getWidth());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The star size is capped by both the height and a fifth of the width, so all five stars
        // fit.
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            // This is the share of star i that the score covers, from 0 to 1. A star is
            // highlighted only when at least half covered: a score of 2.5 lights stars 0, 1 and 2,
            // while 2.4 lights only 0 and 1.
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            paint.setColor(fill >= 0.5f ? Color.rgb(0xFF, 0xB4, 0x00) : Color.LTGRAY);
            canvas.drawPath(star(i * size + size / 2, size / 2, size / 2), paint);
        }
    }

    private Path star(float cx, float cy, float r) {
        Path path = new Path();
        // The ten points alternate between the full radius and 0.4 of it, one every 36 degrees,
        // starting straight up at -90 degrees; this gives a five-pointed outline.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
