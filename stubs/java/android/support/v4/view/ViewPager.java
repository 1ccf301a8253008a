// Stand-in for the support library's ViewPager: a FrameLayout showing one page at a time, without swipe paging.
// All pages of the adapter are made when it is set (the app's pagers hold two or three pages); setCurrentItem
// shows that page, hides the others and tells the page-change listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private final List<Object> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.startUpdate(this);
            for (int i = 0; i < mItems.size(); i++) {
                mAdapter.destroyItem(this, i, mItems.get(i));
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            mItems.add(adapter.instantiateItem(this, i));
        }
        if (!mItems.isEmpty()) {
            adapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        }
        adapter.finishUpdate(this);
        updatePageVisibility();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mItems.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, mItems.size() - 1));
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        mAdapter.startUpdate(this);
        mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        mAdapter.finishUpdate(this);
        updatePageVisibility();
        // Only onPageSelected is reported here, whereas the library's ViewPager also calls
        // onPageScrolled and onPageScrollStateChanged while it scrolls to the page.
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
            l.onPageSelected(mCurItem);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // 页面的视图可能稍后才加入（Fragment 建好视图时）
        updatePageVisibility();
    }

    private void updatePageVisibility() {
        if (mAdapter == null) {
            return;
        }
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            for (int i = 0; i < mItems.size(); i++) {
                if (mAdapter.isViewFromObject(child, mItems.get(i))) {
                    child.setVisibility(i == mCurItem ? VISIBLE : GONE);
                    break;
                }
            }
        }
    }
}
