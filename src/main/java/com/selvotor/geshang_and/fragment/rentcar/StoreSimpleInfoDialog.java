/*
 * Shows a small panel with one store's name and address, and passes taps on its navigation icon to
 * an OnCarNavigation listener along with that store. builder(content) binds the text fields and
 * the click handler and must come before setData. setData fills in the texts, keeps the StoreBean
 * and slides the panel in. show and close each post a 500 ms vertical TranslateAnimation onto
 * content and use isShow to ignore repeated calls.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.response.StoreBean;

    public class StoreSimpleInfoDialog {

    private static final String TAG = "StoreCartListDialog";

    @BindView(R.id.text_name) TextView text_name;
    @BindView(R.id.text_address) TextView text_address;
    /**
     * The panel view that builder binds against and that show and close animate.
     */
    View content;//整个的父容器
    private Context context;
    StoreBean bean;

    private OnCarNavigation mOnCarSelect;


    private volatile boolean isShow = false;
    public StoreSimpleInfoDialog(Context context) {
        this.context = context;

    }


    public StoreSimpleInfoDialog builder(View content) {
        this.content = content;
        ButterKnife.bind(this, content);

        return this;
    }

    @OnClick({R.id.iv_navigation})
    public void onClick(View view) {
        // Passes the bean from the last setData call, or null if setData has not been called yet.
        if (mOnCarSelect != null) {
            mOnCarSelect.onCarNavigation(bean);
        }
    }

    public void setData(StoreBean bean) {
        this.bean = bean;
        text_name.setText(bean.getStoreName());
        text_address.setText(bean.getAddress());

        show();
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * isShow flips before the posted animation runs, so a second call in the meantime returns
     * early. The panel starts 1000 px below its place and slides up, becoming VISIBLE when the
     * animation starts.
     */
    public synchronized void show() {
        if (isShow) {
            return;
        }
        isShow = true;
        content.getVisibility();

        content.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        0, 1000, 0, 0);  //平行移动的位置
                animation.setDuration(500);  //动画持续时间
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        content.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isShow = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                content.startAnimation(animation);
            }
        });
    }

    /**
     * Slides content 1000 px down over 500 ms and sets it to GONE only when the animation ends.
     * isShow is cleared at once, so show can start again straight away.
     */
    public synchronized void close() {
        if (!isShow) {
            return;
        }
        isShow = false;
        content.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        0, 0, 0, 1000);  //平行移动的位置
                animation.setDuration(500);  //动画持续时间
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        content.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        content.setVisibility(View.GONE);
                        isShow = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                content.startAnimation(animation);
            }
        });

    }

    public StoreSimpleInfoDialog setOnCarSelect(OnCarNavigation onCarSelect) {
        mOnCarSelect = onCarSelect;
        return this;
    }


    /**
     * Receives the StoreBean from the last setData when the navigation icon is tapped.
     */
    public interface OnCarNavigation {
        void onCarNavigation(StoreBean bean);
    }

}
