// Stand-in for the support library's LinearLayoutManager (v7): lays the RecyclerView's items out one after another,
// top to bottom (VERTICAL) or left to right (HORIZONTAL); GridLayoutManager reuses it with several columns.
// Every item is measured and placed; there is no scrolling.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int mOrientation;
    boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    /** 每行（竖排）的列数；GridLayoutManager 覆盖。 */
    int getColumns() {
        return 1;
    }

    /** 按显示顺序排好的、未 GONE 的条目。 */
    private List<View> visibleItems(RecyclerView rv) {
        List<View> items = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                items.add(child);
            }
        }
        // Reversing the list gives the same visual order as the library's reverseLayout, but here
        // the items still start at the top or left padding, whereas the library lays them out from
        // the bottom or right end.
        if (mReverseLayout) {
            Collections.reverse(items);
        }
        return items;
    }

    @Override
    void onMeasure(RecyclerView rv, int widthSpec, int heightSpec) {
        int padH = rv.getPaddingLeft() + rv.getPaddingRight();
        int padV = rv.getPaddingTop() + rv.getPaddingBottom();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        List<View> items = visibleItems(rv);

        if (mOrientation == HORIZONTAL) {
            int totalWidth = padH;
            int maxHeight = 0;
            for (View child : items) {
                Rect insets = rv.getItemDecorInsets(child);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int hUsed = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
                int vUsed = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
                child.measure(ViewGroup.getChildMeasureSpec(unspecified, hUsed, lp.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, padV + vUsed, lp.height));
                totalWidth += child.getMeasuredWidth() + hUsed;
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + vUsed);
            }
            rv.setMeasured(View.resolveSize(totalWidth, widthSpec), View.resolveSize(maxHeight + padV, heightSpec));
            return;
        }

        int columns = getColumns();
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int cellSpec;
        int cellPadding;
        if (columns > 1 && widthMode != View.MeasureSpec.UNSPECIFIED) {
            cellSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, (widthSize - padH) / columns),
                    View.MeasureSpec.EXACTLY);
            cellPadding = 0;
        } else {
            cellSpec = widthSpec;
            cellPadding = padH;
        }
        int totalHeight = padV;
        int rowHeight = 0;
        int rowWidth = 0;
        int maxWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            View child = items.get(i);
            Rect insets = rv.getItemDecorInsets(child);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int hUsed = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int vUsed = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            child.measure(ViewGroup.getChildMeasureSpec(cellSpec, cellPadding + hUsed, lp.width),
                    ViewGroup.getChildMeasureSpec(unspecified, vUsed, lp.height));
            if (i % columns == 0) {
                totalHeight += rowHeight;
                rowHeight = 0;
                rowWidth = 0;
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + vUsed);
            rowWidth += child.getMeasuredWidth() + hUsed;
            maxWidth = Math.max(maxWidth, rowWidth);
        }
        totalHeight += rowHeight;
        rv.setMeasured(View.resolveSize(maxWidth + padH, widthSpec), View.resolveSize(totalHeight, heightSpec));
    }

    @Override
    void onLayoutChildren(RecyclerView rv) {
        List<View> items = visibleItems(rv);
        int left = rv.getPaddingLeft();
        int top = rv.getPaddingTop();

        if (mOrientation == HORIZONTAL) {
            int x = left;
            for (View child : items) {
                Rect insets = ((RecyclerView.LayoutParams) child.getLayoutParams()).mDecorInsets;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int cl = x + insets.left + lp.leftMargin;
                int ct = top + insets.top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                x = cl + child.getMeasuredWidth() + lp.rightMargin + insets.right;
            }
            return;
        }

        int columns = getColumns();
        int cellWidth = columns > 1 ? Math.max(0, (rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()) / columns) : 0;
        int y = top;
        int rowHeight = 0;
        int x = left;
        for (int i = 0; i < items.size(); i++) {
            View child = items.get(i);
            Rect insets = ((RecyclerView.LayoutParams) child.getLayoutParams()).mDecorInsets;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int column = i % columns;
            if (column == 0) {
                y += rowHeight;
                rowHeight = 0;
            }
            x = left + column * cellWidth;
            int cl = x + insets.left + lp.leftMargin;
            int ct = y + insets.top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    + insets.top + insets.bottom);
        }
    }
}
