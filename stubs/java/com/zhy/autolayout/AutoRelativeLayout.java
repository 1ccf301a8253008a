// Stand-in for AutoLayout's AutoRelativeLayout: the framework RelativeLayout; the screen-size scaling of the
// library is not done (sizes stay as the layout gives them).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
