/*
 * Draws a divider below each row of a vertical RecyclerView. getItemOffsets reserves a gap the
 * height of the drawable under every item, and onDraw paints the drawable into that gap across the
 * list's width inside its padding.
 */
package com.selvotor.geshang_and.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的分割线：在每一项下方画 drawableId 指定的图形（高度取图形自身高度）。
 */
public class MyRecyclerViewDirection extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public MyRecyclerViewDirection(Context context, int drawableId) {
        divider = context.getResources().getDrawable(drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getIntrinsicHeight returns -1 for drawables with no set size, so it is clamped to 0.
        outRect.set(0, 0, 0, Math.max(0, divider.getIntrinsicHeight()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts at each visible child's bottom edge, where getItemOffsets left the gap.
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + Math.max(0, divider.getIntrinsicHeight()));
            divider.draw(c);
        }
    }
}
