/*
 * Stores the Context and background View passed to its constructor and defines no behaviour.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.content.Context;
import android.view.View;

public class BaseDialog {
    Context context;
    View fl_bg;


    public BaseDialog(Context context, View fl_bg) {
        this.context = context;
        this.fl_bg = fl_bg;
    }

}
