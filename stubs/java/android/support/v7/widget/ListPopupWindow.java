// Stand-in for the support library's ListPopupWindow: the framework android.widget.ListPopupWindow (the app only
// declares a field of this type).
package android.support.v7.widget;

import android.content.Context;

/**
 * The support class does not extend the framework ListPopupWindow.
 */
public class ListPopupWindow extends android.widget.ListPopupWindow {

    public ListPopupWindow(Context context) {
        super(context);
    }
}
