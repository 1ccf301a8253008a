// Stand-in for the support library's NestedScrollView: the framework ScrollView, whose scroll changes reach the
// app's NestedScrollView.OnScrollChangeListener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(final OnScrollChangeListener listener) {
        // Both listener kinds share the framework View's single slot in this stub, so setting one
        // replaces the other, whereas the library keeps them apart.
        super.setOnScrollChangeListener(listener == null ? null : new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                listener.onScrollChange(NestedScrollView.this, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }
}
