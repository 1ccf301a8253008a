// Stand-in for the support library's DrawerLayout (v4): a FrameLayout whose children with a horizontal
// layout_gravity (start / left / end / right) are drawers. Drawers start closed (hidden); openDrawer shows the
// drawer at that edge unless the lock mode keeps it closed; closeDrawers hides them all. No sliding animation,
// no edge swipe.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private int lockMode = LOCK_MODE_UNLOCKED;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeDrawers();
    }

    /** The drawer's absolute edge (Gravity.LEFT / RIGHT), 0 for the content (no layout_gravity, or no side). */
    private int edge(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK
                & (Gravity.LEFT | Gravity.RIGHT);
    }

    public void openDrawer(int gravity) {
        // The library still lets code open a locked-closed drawer; here it stays closed.
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            return;
        }
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & (Gravity.LEFT | Gravity.RIGHT);
        // A gravity with no drawer is ignored here; the library throws IllegalArgumentException.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (edge(child) != 0 && edge(child) == wanted) {
                child.setVisibility(VISIBLE);
                child.bringToFront();
            }
        }
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (edge(child) != 0) {
                child.setVisibility(GONE);
            }
        }
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers();
        }
    }
}
