// Stand-in for AutoLayout's AutoLinearLayout: the framework LinearLayout; the screen-size scaling of the library
// is not done (sizes stay as the layout gives them).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
