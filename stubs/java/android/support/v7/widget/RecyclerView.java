// Stand-in for the support library's RecyclerView (v7): a ViewGroup that asks its Adapter for one ViewHolder per
// position (onCreateViewHolder + onBindViewHolder) and lays every item out at once in the order its LayoutManager
// gives (vertical or horizontal list, vertical grid). It does not scroll or recycle off-screen rows: all items are
// present as children. Adapter changes (notifyDataSetChanged/notifyItemChanged) are applied on the next pass of the
// main looper, as the real widget does on its next layout. Item decorations add their offsets around each item and
// draw under the items; item touch listeners see the touch events before the items do.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private boolean mHasFixedSize;
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveOnItemTouchListener;
    private final State mState = new State();
    private final Rect mTempRect = new Rect();

    private Handler mHandler;
    private boolean mUpdatePending;
    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mUpdatePending) {
                rebuildItems();
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mState.mOwner = this;
    }

    public void setLayoutManager(LayoutManager layout) {
        // Unlike the library, this does not check whether the manager is already attached to
        // another RecyclerView, which the library rejects with an IllegalArgumentException; the
        // manager also keeps no reference back to this view.
        mLayout = layout;
        scheduleUpdate();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        // 换了 Adapter：旧的条目全部作废
        removeAllViewsInLayout();
        scheduleUpdate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // The flag is only stored: nothing in this stub reads it, while the library uses it to
        // avoid re-measuring the whole view when only adapter contents change.
        mHasFixedSize = hasFixedSize;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
        invalidate();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    // ---- adapter changes ----

    private void scheduleUpdate() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (!mUpdatePending) {
            mUpdatePending = true;
            mHandler.post(mUpdateRunnable);
        }
    }

    void onAdapterChanged() {
        scheduleUpdate();
    }

    void onAdapterItemChanged(int position) {
        if (mUpdatePending || mAdapter == null || mLayout == null) {
            scheduleUpdate();
            return;
        }
        if (mAdapter.getItemCount() != getChildCount() || position < 0 || position >= getChildCount()) {
            // 条目数已变：整表重排
            scheduleUpdate();
            return;
        }
        ViewHolder holder = getChildViewHolder(getChildAt(position));
        if (holder == null || holder.mItemViewType != mAdapter.getItemViewType(position)) {
            scheduleUpdate();
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUpdatePending || mAdapter == null || position >= getChildCount()) {
                    return;
                }
                ViewHolder h = getChildViewHolder(getChildAt(position));
                if (h != null) {
                    h.mPosition = position;
                    mAdapter.onBindViewHolder(h, position);
                    requestLayout();
                    invalidate();
                }
            }
        });
    }

    /** 按 Adapter 当前的数据重建全部条目：同类型的旧 ViewHolder 复用，其余新建，然后逐个绑定。 */
    @SuppressWarnings("unchecked")
    private void rebuildItems() {
        mUpdatePending = false;
        SparseArray<List<ViewHolder>> scrap = new SparseArray<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder old = getChildViewHolder(getChildAt(i));
            if (old != null) {
                List<ViewHolder> list = scrap.get(old.mItemViewType);
                if (list == null) {
                    list = new ArrayList<>();
                    scrap.put(old.mItemViewType, list);
                }
                list.add(old);
                old.mPosition = NO_POSITION;
            }
        }
        removeAllViewsInLayout();
        if (mAdapter == null || mLayout == null) {
            requestLayout();
            invalidate();
            return;
        }
        int count = mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = null;
            List<ViewHolder> list = scrap.get(type);
            if (list != null && !list.isEmpty()) {
                holder = list.remove(0);
            }
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
            }
            View itemView = holder.itemView;
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            LayoutParams rvLp;
            if (lp instanceof LayoutParams) {
                rvLp = (LayoutParams) lp;
            } else if (lp == null) {
                rvLp = generateDefaultLayoutParams();
            } else {
                rvLp = generateLayoutParams(lp);
            }
            rvLp.mViewHolder = holder;
            holder.mPosition = position;
            addViewInLayout(itemView, -1, rvLp, true);
            mAdapter.onBindViewHolder(holder, position);
        }
        requestLayout();
        invalidate();
    }

    // ---- measure / layout ----

    Rect getItemDecorInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.mDecorInsets.set(0, 0, 0, 0);
        for (ItemDecoration decor : mItemDecorations) {
            mTempRect.set(0, 0, 0, 0);
            decor.getItemOffsets(mTempRect, child, this, mState);
            lp.mDecorInsets.left += mTempRect.left;
            lp.mDecorInsets.top += mTempRect.top;
            lp.mDecorInsets.right += mTempRect.right;
            lp.mDecorInsets.bottom += mTempRect.bottom;
        }
        return lp.mDecorInsets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            return;
        }
        mLayout.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null) {
            mLayout.onLayoutChildren(this);
        }
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    // ---- touch: item touch listeners look at events first ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mActiveOnItemTouchListener != null) {
            mActiveOnItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = null;
            }
            return true;
        }
        // Every listener is asked on every event, even after a child has called
        // requestDisallowInterceptTouchEvent(true). In the library, the listeners are consulted
        // from onInterceptTouchEvent, which the ViewGroup skips while interception is disallowed.
        for (OnItemTouchListener listener : new ArrayList<>(mOnItemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e)) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    mActiveOnItemTouchListener = listener;
                }
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        boolean handled = super.dispatchTouchEvent(e);
        return handled || !mOnItemTouchListeners.isEmpty();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.onAdapterChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.onAdapterItemChanged(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = 0;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // Gives the position last assigned even while a notifyDataSetChanged rebuild is still
            // queued; the library returns NO_POSITION after such a change until the next layout
            // pass.
            return mPosition;
        }
    }

    /** 决定条目如何排布；LinearLayoutManager / GridLayoutManager 实现具体的测量与摆放。 */
    public abstract static class LayoutManager {

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        abstract void onMeasure(RecyclerView rv, int widthSpec, int heightSpec);

        abstract void onLayoutChildren(RecyclerView rv);
    }

    public abstract static class ItemDecoration {

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class State {
        private RecyclerView mOwner;

        public int getItemCount() {
            return mOwner != null && mOwner.mAdapter != null ? mOwner.mAdapter.getItemCount() : 0;
        }
    }
}
