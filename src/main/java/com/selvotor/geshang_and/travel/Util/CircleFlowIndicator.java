/*
 * Draws count white dots in a row centred in the view and fills the one at current; onSwitched
 * stores both values and redraws.
 */
package com.selvotor.geshang_and.travel.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的页码圆点：当前页实心，其余空心
 */
public class CircleFlowIndicator extends View {

    private int count;
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        super(context);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 轮播切到第 position 页（共 count 页）
     */
    public void onSwitched(int position, int count) {
        this.current = position;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getResources().getDisplayMetrics().density * 3;
        float spacing = radius * 4;
        // Dots are 3dp in radius with centres 12dp apart and centred as a group, so at density 2
        // three dots in a 200px-wide view sit at 76, 100 and 124.
        float start = (getWidth() - spacing * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // A current outside 0..count-1 leaves every dot hollow, and count 0 draws nothing.
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(start + i * spacing, getHeight() / 2f, radius, paint);
        }
    }
}
