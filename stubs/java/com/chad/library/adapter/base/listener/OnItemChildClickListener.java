// Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemChildClickListener: a RecyclerView item touch
// listener that watches taps on the RecyclerView and, when a tap lands on a child view that the row registered
// with BaseViewHolder.addOnClickListener, calls onItemChildClick(adapter, childView, position), which passes it on
// to onSimpleItemChildClick. It never takes the touch away from the rows.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    private View mPressedView;
    private int mPressedPosition = RecyclerView.NO_POSITION;
    private float mDownX;
    private float mDownY;

    public OnItemChildClickListener() {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                findPressedChild(rv, e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_MOVE: {
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - mDownX) > slop || Math.abs(e.getY() - mDownY) > slop) {
                    mPressedView = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                View pressed = mPressedView;
                int position = mPressedPosition;
                mPressedView = null;
                if (pressed != null && contains(rv, pressed, e.getX(), e.getY())
                        && rv.getAdapter() instanceof BaseQuickAdapter) {
                    onItemChildClick((BaseQuickAdapter) rv.getAdapter(), pressed, position);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mPressedView = null;
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    private void findPressedChild(RecyclerView rv, float x, float y) {
        mPressedView = null;
        mPressedPosition = RecyclerView.NO_POSITION;
        View itemView = rv.findChildViewUnder(x, y);
        if (itemView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(itemView);
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        for (Integer id : baseHolder.getChildClickViewIds()) {
            View child = baseHolder.getView(id);
            if (child != null && child.isShown() && contains(rv, child, x, y)) {
                mPressedView = child;
                // The position is the holder's adapter position, taken when the press starts. The
                // library's listener subtracts the adapter's header rows, which this adapter never
                // has, so the two give the same number here.
                mPressedPosition = baseHolder.getAdapterPosition();
            }
        }
    }

    // 点 (x, y)（RecyclerView 坐标）是否落在 view 内
    private static boolean contains(RecyclerView rv, View view, float x, float y) {
        float left = 0;
        float top = 0;
        View v = view;
        while (v != rv) {
            left += v.getLeft() + v.getTranslationX();
            top += v.getTop() + v.getTranslationY();
            ViewParent parent = v.getParent();
            if (!(parent instanceof View)) {
                return false;
            }
            v = (View) parent;
            if (v != rv) {
                left -= v.getScrollX();
                top -= v.getScrollY();
            }
        }
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
