/*
 * Inflates view_info_window_pop straight into this LinearLayout and exposes its text view, so
 * callers set the bubble text through getText_content().
 */
package com.selvotor.geshang_and.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

/**
 * 地图上接驾点的气泡：显示司机到达时间等文字
 */
public class InfoWindowPopView extends LinearLayout {

    private TextView text_content;

    public InfoWindowPopView(Context context) {
        super(context);
        // With attachToRoot true this layout becomes the parent, so findViewById finds the text
        // view right away.
        LayoutInflater.from(context).inflate(R.layout.view_info_window_pop, this, true);
        text_content = (TextView) findViewById(R.id.text_content);
    }

    public TextView getText_content() {
        return text_content;
    }
}
