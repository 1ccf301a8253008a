/*
 * Custom view that fills a white triangle whose top edge runs along the top of the view and whose
 * apex sits at the bottom center. onSizeChanged stores the size left after padding, and onDraw
 * builds the path from those stored values.
 */
package com.selvotor.geshang_and.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TriangleView extends View {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path;

        // 底部三角形的高度
        int height;
        int width;

        public TriangleView(Context context) {
            this(context, null);
        }

        public TriangleView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            paint.setColor(Color.WHITE);
            path = new Path();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Padding is excluded; for example h = 40 with 5 px top and 5 px bottom padding gives
            // height 30.
            height = h - getPaddingBottom() - getPaddingTop();
            width = w - getPaddingLeft() - getPaddingRight();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The path starts at the origin, so the vertices are (0,0), (width,0) and
            // (width/2,height).
            path.lineTo(width, 0);
            path.lineTo(width / 2, height);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
