package com.selvotor.geshang_and.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

/**
 * 标题栏 + 页面内容
 */
public class BaseTitleLayout extends LinearLayout {

    public TextView leftBtn;
    public TextView rightBtn;
    public TextView title;
    public View lay_title;

    public BaseTitleLayout(Context context, int layoutResID) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        lay_title = inflater.inflate(R.layout.layout_title_bar, this, false);
        addView(lay_title);
        leftBtn = (TextView) lay_title.findViewById(R.id.title_left);
        rightBtn = (TextView) lay_title.findViewById(R.id.title_right);
        title = (TextView) lay_title.findViewById(R.id.title_text);
        addView(inflater.inflate(layoutResID, this, false), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
