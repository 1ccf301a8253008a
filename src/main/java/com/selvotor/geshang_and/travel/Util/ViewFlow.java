/*
 * Holds at most one child, the page at current, which onLayout builds when it is missing.
 * Selection, adapter and data changes drop that child and request a layout, so the next pass asks
 * the adapter again. Auto-advance is a Runnable that reposts itself and is removed on detach.
 */
package com.selvotor.geshang_and.travel.Util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 轮播图：一次显示适配器的一页，显示在窗口上时每隔 timeSpan 毫秒自动翻到下一页；
 * 页面在布局时才向适配器要（看不见的轮播不加载图片）
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter adapter;
    private int current;
    /**
     * How many dots the indicator shows; the page index is reduced modulo this value.
     */
    private int sideBuffer = 1;
    private long timeSpan = 3000;
    private boolean autoFlow;
    private CircleFlowIndicator indicator;
    private View currentView;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null && current >= adapter.getCount()) {
                // Keeps the page in range after items are removed, and an empty adapter gives 0.
                current = Math.max(0, adapter.getCount() - 1);
            }
            removeCurrentView();
            requestLayout();
        }
    };

    private final Runnable flowTask = new Runnable() {
        @Override
        public void run() {
            if (autoFlow && adapter != null && adapter.getCount() > 0) {
                setSelection(current + 1);
                // The task reposts itself only while enabled and while the adapter has pages, so
                // an empty adapter ends the chain until the next attach or startAutoFlowTimer.
                postDelayed(this, timeSpan);
            }
        }
    };

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unhooked so its changes no longer reset this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        current = 0;
        removeCurrentView();
        requestLayout();
    }

    /**
     * 实际的页数（无限循环的适配器按 sideBuffer 算圆点）
     */
    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    @Override
    public View getSelectedView() {
        return currentView;
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Wraps both ways, so with 5 pages, 5 becomes 0 and -1 becomes 4.
        current = ((position % adapter.getCount()) + adapter.getCount()) % adapter.getCount();
        removeCurrentView();
        requestLayout();
        if (indicator != null) {
            // A looping adapter of 1000 pages with sideBuffer 4 shows page 6 as dot 2, and max(1,
            // …) avoids dividing by zero.
            indicator.onSwitched(current % Math.max(1, sideBuffer), sideBuffer);
        }
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps repeated calls from stacking extra ticks; when the view isn't
        // attached, onAttachedToWindow posts the first tick instead.
        removeCallbacks(flowTask);
        if (isAttachedToWindow()) {
            postDelayed(flowTask, timeSpan);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            postDelayed(flowTask, timeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks while off screen, and since autoFlow stays set, reattaching resumes
        // them.
        removeCallbacks(flowTask);
        super.onDetachedFromWindow();
    }

    private void removeCurrentView() {
        if (currentView != null) {
            // The in-layout variant makes no layout request of its own, so callers request one
            // afterwards.
            removeViewInLayout(currentView);
            currentView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentView == null && adapter != null && adapter.getCount() > 0) {
            // No view is reused, so each page change builds a fresh one.
            currentView = adapter.getView(current, null, this);
            addViewInLayout(currentView, 0, generateDefaultLayoutParams(), true);
        }
        if (currentView != null) {
            currentView.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            currentView.layout(0, 0, right - left, bottom - top);
        }
    }
}
