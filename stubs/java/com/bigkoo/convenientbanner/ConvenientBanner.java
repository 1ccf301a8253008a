// Stand-in for ConvenientBanner: a plain pager (the support ViewPager stand-in) over the pages the app gives it;
// no automatic turning and no page indicator. The app only declares and binds it.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ConvenientBanner<T> extends ViewPager {

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
