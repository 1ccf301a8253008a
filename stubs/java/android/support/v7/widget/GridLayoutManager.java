// Stand-in for the support library's GridLayoutManager (v7): a vertical LinearLayoutManager that places the items
// spanCount to a row, each in a column of equal width.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    @Override
    int getColumns() {
        return mSpanCount;
    }
}
