/*
 * Crop rectangle drawn over an image and edited by touch. cropRect is the source of truth in image
 * coordinates; computeLayout maps it through matrix to screen pixels, and drawRect caches the
 * result for drawing. The touch code calls getHit first to find which edges or the body were
 * touched, then passes each drag to handleMotion, which turns screen deltas into image deltas for
 * moveBy or growBy. Both of those keep the rectangle inside imageRect and invalidate the view.
 */
package com.selvotor.geshang_and.travel.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * 裁剪框：在图片上画出选中的矩形（框外变暗），可拖动整体或拖边缩放。
 * cropRect 为图片坐标，经 matrix 换算成屏幕上的 drawRect；CircleHighlightView 画成圆形。
 */
public class HighlightView {

    /**
     * Bit flags that can be combined. getHit starts from GROW_NONE and ORs edges onto it, so a
     * touch on the left edge returns GROW_NONE | GROW_LEFT_EDGE = 3, not 2.
     */
    public static final int GROW_NONE = (1 << 0);
    public static final int GROW_LEFT_EDGE = (1 << 1);
    public static final int GROW_RIGHT_EDGE = (1 << 2);
    public static final int GROW_TOP_EDGE = (1 << 3);
    public static final int GROW_BOTTOM_EDGE = (1 << 4);
    public static final int MOVE = (1 << 5);

    /**
     * In raw screen pixels; unlike the handle radius, it is not scaled by density.
     */
    private static final float HIT_TOLERANCE = 20f;
    private static final float HANDLE_RADIUS_DP = 12f;
    /**
     * Applied to cropRect, so the minimum is in image units, not screen pixels.
     */
    private static final float MIN_SIZE = 25f;

    enum ModifyMode {None, Move, Grow}

    enum HandleMode {Changing, Always, Never}

    /**
     * Only the matrix links the two coordinate systems; drawRect is valid only after a
     * computeLayout following the last change.
     */
    RectF cropRect = new RectF();     // 图片坐标
    Rect drawRect = new Rect();       // 屏幕坐标
    Matrix matrix = new Matrix();
    /**
     * Bounds that moveBy and growBy keep cropRect inside.
     */
    RectF imageRect = new RectF();
    View viewContext;

    Paint outsidePaint = new Paint();
    Paint outlinePaint = new Paint();
    Paint handlePaint = new Paint();
    float outlineWidth;
    int highlightColor;
    HandleMode handleMode = HandleMode.Changing;
    ModifyMode modifyMode = ModifyMode.None;

    boolean isFocused;              // 裁剪视图选中此框时置 true
    private float handleRadius;

    public HighlightView(View ctx) {
        viewContext = ctx;
        float density = ctx.getResources().getDisplayMetrics().density;
        highlightColor = 0xFF33B5E5;
        outlineWidth = 2f * density;
        handleRadius = HANDLE_RADIUS_DP * density;
        // Alpha 125 of 255 gives a half-transparent grey dim outside the frame.
        outsidePaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        handlePaint.setColor(highlightColor);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
    }

    public boolean hasFocus() {
        return isFocused;
    }

    /**
     * 画框：框外变暗，框线，需要时画四边的拖动点
     */
    protected void draw(Canvas canvas) {
        // The save is needed so the clip added below can be undone by restore.
        canvas.save();
        Path path = new Path();
        outlinePaint.setStrokeWidth(outlineWidth);
        if (!hasFocus()) {
            outlinePaint.setColor(Color.BLACK);
            canvas.drawRect(drawRect, outlinePaint);
        } else {
            Rect viewDrawingRect = new Rect();
            viewContext.getDrawingRect(viewDrawingRect);
            path.addRect(new RectF(drawRect), Path.Direction.CW);
            outlinePaint.setColor(highlightColor);
            // DIFFERENCE leaves everything except the crop rectangle drawable, so the full-view
            // fill on the next line dims only the area outside it.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(viewDrawingRect, outsidePaint);
            // Removes the clip before the outline is stroked; otherwise the inner half of the
            // stroke, which lies inside the excluded rectangle, would be cut off.
            canvas.restore();
            canvas.drawPath(path, outlinePaint);
            // Handles show in Always mode, or in Changing mode only while growing; Never hides
            // them.
            if (handleMode == HandleMode.Always
                    || (handleMode == HandleMode.Changing && modifyMode == ModifyMode.Grow)) {
                drawHandles(canvas);
            }
        }
    }

    void drawHandles(Canvas canvas) {
        // Midpoints of the edges: left 100 and right 300 give xMiddle 200.
        int xMiddle = drawRect.left + ((drawRect.right - drawRect.left) / 2);
        int yMiddle = drawRect.top + ((drawRect.bottom - drawRect.top) / 2);
        canvas.drawCircle(drawRect.left, yMiddle, handleRadius, handlePaint);
        canvas.drawCircle(xMiddle, drawRect.top, handleRadius, handlePaint);
        canvas.drawCircle(drawRect.right, yMiddle, handleRadius, handlePaint);
        canvas.drawCircle(xMiddle, drawRect.bottom, handleRadius, handlePaint);
    }

    /**
     * 屏幕上 (x, y) 落在框的哪里：边（可组合）、框内 MOVE、框外 GROW_NONE
     */
    public int getHit(float x, float y) {
        // Maps cropRect afresh instead of trusting drawRect, so a matrix change since the last
        // draw is taken into account.
        Rect r = computeLayout();
        int retval = GROW_NONE;
        // A band HIT_TOLERANCE wide around the rectangle, so an edge counts as hit only near its
        // own span.
        boolean verticalCheck = (y >= r.top - HIT_TOLERANCE) && (y < r.bottom + HIT_TOLERANCE);
        boolean horizCheck = (x >= r.left - HIT_TOLERANCE) && (x < r.right + HIT_TOLERANCE);
        // The checks do not exclude one another, so a touch near a corner sets two edge bits and
        // grows in both directions.
        if ((Math.abs(r.left - x) < HIT_TOLERANCE) && verticalCheck) {
            retval |= GROW_LEFT_EDGE;
        }
        if ((Math.abs(r.right - x) < HIT_TOLERANCE) && verticalCheck) {
            retval |= GROW_RIGHT_EDGE;
        }
        if ((Math.abs(r.top - y) < HIT_TOLERANCE) && horizCheck) {
            retval |= GROW_TOP_EDGE;
        }
        if ((Math.abs(r.bottom - y) < HIT_TOLERANCE) && horizCheck) {
            retval |= GROW_BOTTOM_EDGE;
        }
        // MOVE only when no edge is near and the point is inside; Rect.contains includes left and
        // top but excludes right and bottom.
        if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
            retval = MOVE;
        }
        return retval;
    }

    /**
     * 手指移动 (dx, dy)（屏幕坐标）：按 edge 拖动或缩放
     */
    void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        if (edge == MOVE) {
            // Screen deltas are scaled by the ratio of image size to screen size: a crop 200 image
            // pixels wide shown 400 pixels wide turns dx 10 into 5.
            moveBy(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
        } else {
            // Dragging only a top or bottom edge ignores sideways motion, and dragging only a left
            // or right edge ignores vertical motion.
            if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
                dx = 0;
            }
            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
                dy = 0;
            }
            float xDelta = dx * (cropRect.width() / r.width());
            float yDelta = dy * (cropRect.height() / r.height());
            // growBy grows both sides symmetrically, so the sign is flipped for the left and top
            // edges: dragging the left edge by -10 becomes growBy(10, ...) and widens each side by
            // 10.
            growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * xDelta,
                    (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * yDelta);
        }
    }

    /**
     * 整体平移（图片坐标），不出图片范围
     */
    void moveBy(float dx, float dy) {
        // The old screen rectangle is kept so the invalidated area covers both the old and the new
        // position.
        Rect invalRect = new Rect(drawRect);
        cropRect.offset(dx, dy);
        // If the move pushed the crop past the left or top of the image, these offsets shift it
        // back inside.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        // Same for the right and bottom; a positive overshoot yields a negative offset.
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        invalRect.union(drawRect);
        // A negative inset enlarges the area by the handle radius, so the handle circles drawn on
        // the edges are repainted too.
        invalRect.inset(-(int) handleRadius, -(int) handleRadius);
        viewContext.invalidate(invalRect);
    }

    /**
     * 四周各放大 dx、dy（图片坐标），不小于最小尺寸、不出图片范围
     */
    void growBy(float dx, float dy) {
        RectF r = new RectF(cropRect);
        // Caps growth so the width cannot exceed the image: image 500, crop 400 and dx 80 give
        // 560, so dx becomes 50 and the crop fills 500.
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
        }
        // A negative inset moves each side outward by dx and dy; positive values shrink.
        r.inset(-dx, -dy);
        // A rectangle narrower than MIN_SIZE is widened evenly: width 15 gets 5 more on each side
        // to reach 25.
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2F, 0F);
        }
        if (r.height() < MIN_SIZE) {
            r.inset(0F, -(MIN_SIZE - r.height()) / 2F);
        }
        // Overflow past the image is fixed by shifting, not shrinking, which is possible because
        // the size was already capped above.
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }
        cropRect.set(r);
        drawRect = computeLayout();
        // The whole view is invalidated because the size changed, not just the position.
        viewContext.invalidate();
    }

    /**
     * cropRect（图片坐标）换算成屏幕坐标
     */
    Rect computeLayout() {
        // A copy is made because mapRect writes its result into the RectF it is given.
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        matrix.mapRect(r);
        // Rounding, not truncation, so 10.6 maps to 11.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
