/*
 * Lets the top-most child slide left over the first child by translating it horizontally, keeping
 * the offset between minus the first child's width and zero. Touch handling decides when a gesture
 * becomes a horizontal drag, takes it from the children and the parent, moves the surface with the
 * finger, and on release snaps it open or closed. The down position and starting offset are shared
 * fields that startTouch sets on every ACTION_DOWN, before checkDrag measures movement. With fewer
 * than two children nothing moves.
 */
package com.selvotor.geshang_and.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑行（AndroidSwipeLayout 的精简版）：最后一个子 View 是表层，前面的是底层（靠右放，如“删除”按钮）。
 * 表层向左拖动露出底层，松手时拖过底层一半宽度就打开，否则合上；合上时底层不可见。
 */
public class SwipeLayout extends FrameLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Index 0 is the bottom view only when there are at least two children; with one child, that
     * child is the surface and nothing can be revealed.
     */
    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applied after inflation so that the bottom view starts invisible and the surface starts
        // at rest.
        setOffset(0);
    }

    // 打开：露出底层
    private void open() {
        View bottom = getBottomView();
        setOffset(bottom == null ? 0 : -bottom.getWidth());
    }

    /** 合上：表层回到原位 */
    public void close() {
        setOffset(0);
    }

    private void setOffset(float offset) {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) {
            return;
        }
        // Clamped to the range from minus the bottom width to 0. With a 200 px bottom view, -250
        // becomes -200 and 30 becomes 0, so the surface never moves right or past the bottom view.
        offset = Math.max(-bottom.getWidth(), Math.min(0, offset));
        surface.setTranslationX(offset);
        // The bottom view is shown only while some part of it is exposed.
        bottom.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is never intercepted, so children still get taps. Interception starts only
                // once checkDrag flags a drag, and the rest of the gesture then goes to
                // onTouchEvent.
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // Returning true on DOWN keeps the gesture coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (mDragging) {
                    // The offset is measured from where the surface was at touch-down, so dragging
                    // an open row 50 px to the right from -200 gives -150.
                    setOffset(mStartOffset + ev.getX() - mDownX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    View bottom = getBottomView();
                    View surface = getSurfaceView();
                    // Opens when more than half of the bottom view is exposed: with a 200 px
                    // bottom view, a release at -120 opens and one at -80 closes. The surface is
                    // non-null whenever the bottom view exists.
                    if (bottom != null && surface.getTranslationX() < -bottom.getWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                }
                // Cleared so that a tap following a drag is not taken as a drag.
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        View surface = getSurfaceView();
        mStartOffset = surface == null ? 0 : surface.getTranslationX();
        mDragging = false;
    }

    // 横向移动超过触摸阈值且大于纵向移动时开始拖动，不让列表再拦截
    private void checkDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The horizontal movement must exceed both the slop and the vertical movement; with slop
        // 16, dx 20 and dy 5 start a drag, but dx 20 and dy 25 do not. Once set, the flag stays
        // until the next down.
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            if (getParent() != null) {
                // Stops an enclosing scrolling list from taking the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
