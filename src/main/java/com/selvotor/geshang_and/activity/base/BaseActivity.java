/*
 * Adds a custom title bar to BActivity. setContentView wraps each layout in a BaseTitleLayout and
 * routes clicks on its left button, right button and title to the abstract HandleTitleBarEvent.
 * The title and navigation setters all use the layout field, so they need setContentView to have
 * run first. The class also provides toasts, a single loading dialog, a network check and date
 * formatting helpers.
 */
package com.selvotor.geshang_and.activity.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.StatusBarUtil;
import com.selvotor.geshang_and.view.BaseTitleLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 标题栏基类/基类
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends BActivity {
    /**
     * 加载框
     */
    protected ProgressDialog bar;

    public enum TitleBar {
        LEFT, RIGHT, TITLE, RIGHT1, RIGHT2, MIDDLE
    }

    /**
     * 注意，如果要使用，在调用setContentView之前给layout初始化为null (layout = null)
     */
    public BaseTitleLayout layout;

    protected SystemBarTintManager tintManager;
    GestureDetector mGestureDetector;
    protected boolean mNeedBackGesture = false;

    /**
     * Compares the clicked view with the layout's three views and ignores any other view. It
     * depends on layout still being set.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(layout.leftBtn)) {
                HandleTitleBarEvent(TitleBar.LEFT, v);
            } else if (v.equals(layout.rightBtn)) {
                HandleTitleBarEvent(TitleBar.RIGHT, v);
            } else if (v.equals(layout.title)) {
                HandleTitleBarEvent(TitleBar.TITLE, v);
            }
        }

    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared after super.onCreate, so the next setContentView builds a new BaseTitleLayout
        // unless a subclass assigns layout first.
        layout = null;
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Does nothing when setTitle is false. Otherwise it ends by colouring the title bar, which
     * needs layout to be set.
     */
    public void setSystemBar(boolean setTitle,int color) {
        if(setTitle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }

            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.transparent));
            setTitleBarColor(color);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        try{
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A subclass must assign mGestureDetector before setting mNeedBackGesture to true. When
        // the detector consumes an event, normal dispatch is skipped.
        if (mNeedBackGesture) {
            return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void finish() {
        super.finish();
    }

    protected abstract void HandleTitleBarEvent(TitleBar component, View v);

    @SuppressLint("NewApi")
    public void setContentView(int layoutResID) {
        // An existing layout is reused. Each call reattaches the shared listener and resets the
        // bar background to the main blue.
        if (layout == null) {
            layout = new BaseTitleLayout(this, layoutResID);
        }
        super.setContentView(layout);
        setClickListener(new View[]{layout.leftBtn, layout.rightBtn, layout.title});
        layout.lay_title.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main_blue));
    }

    public void setTitle(CharSequence title) {
        // Titles longer than 12 characters get a smaller text size. An empty title keeps the text
        // already shown.
        setTitleBarColor(getResources().getColor(R.color.color_main_blue));
        if (title.length() > 12) {
            layout.title.setTextSize(AppUtils.px2dip(this, 8.0F));
        }
        if (!TextUtils.isEmpty(title)) {
            layout.title.setText(title);
        }
    }

    public void setTitle(CharSequence title, int color, Drawable drawable) {
        // Same as setTitle(CharSequence), and also sets the text colour of the title and both
        // buttons and places any drawable on the left of the title.
        setTitleBarColor(getResources().getColor(R.color.color_main_blue));
        if (title.length() > 12) {
            layout.title.setTextSize(AppUtils.px2dip(this, 8.0F));
        }
        if (!TextUtils.isEmpty(title)) {
            layout.title.setText(title);
        }

        setTitleColor(color);
        if (drawable != null) {
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            layout.title.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public int getTitleHeight() {
        // Returns 0 until the title view has been laid out.
        return layout.title.getHeight();
    }

    public void setTitleBarColor(int color) {
        layout.lay_title.setBackgroundColor(color);
    }
    public void setTitleBarBG(int color) {
        layout.lay_title.setBackground(ContextCompat.getDrawable(this,color));
    }

    public void setTitleColor(int color) {
        layout.title.setTextColor(color);
        layout.leftBtn.setTextColor(color);
        layout.rightBtn.setTextColor(color);
    }

    public void setLeftBarColor(int color) {
        layout.leftBtn.setBackgroundColor(color);
    }


    public void setRightTextColor(int color) {
        layout.rightBtn.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        layout.leftBtn.setTextColor(color);
    }

    /**
     * 设置业务导航图片
     */
    public void setNavBtn(int leftImage, int rightRImage) {
        // Does nothing if layout has not been set.
        if (layout != null) {
            setSingleNavBtn(layout.leftBtn, leftImage);
            setSingleNavBtn(layout.rightBtn, rightRImage);
        }
    }

    /**
     * 设置业务导航图片和文字
     *
     * @param leftImage       返回键图标
     * @param leftImageText   返回键文字
     * @param rightImageText  导航右边标题
     */
    public void setNavBtn(int leftImage, String leftImageText, int rightImage, String rightImageText) {
        if (layout != null) {
            setSingleNavBtn(layout.leftBtn, leftImage, leftImageText);
            setSingleNavBtn(layout.rightBtn, rightImage, rightImageText);
        }
    }

    /**
     * 设置业务导航图片和文字
     *
     * @param leftImage       返回键图标
     */
    public void setNavBtn(int leftImage, String rightImage) {
        // Sets only the left button, using the given text.
        if (layout != null) {
            setSingleNavBtn(layout.leftBtn, leftImage, rightImage);
        }
    }

    /**
     * 设置导航图片
     *
     * @param navBtn 哪个按钮
     * @param resId  资源id
     */
    private void setSingleNavBtn(TextView navBtn, int resId) {
        // An id of 0 or less leaves the button unchanged. Otherwise the icon goes on the right and
        // the text comes from navWord.
        if (resId > 0) {
            Drawable btnDrawable = getResources().getDrawable(resId);
            btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(),
                    btnDrawable.getMinimumHeight());
            navBtn.setCompoundDrawables(null, null, btnDrawable, null);
            navBtn.setText(navWord(resId));
        }
    }

    private void setSingleNavBtn(TextView navBtn, int resId, String text) {
        // The icon goes on the left with 20 px padding. Explicit text takes priority; otherwise,
        // if an icon was given, navWord supplies the text.
        if (resId > 0) {
            Drawable btnDrawable = getResources().getDrawable(resId);
            btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(),
                    btnDrawable.getMinimumHeight());
            navBtn.setCompoundDrawables(btnDrawable, null, null, null);
            navBtn.setCompoundDrawablePadding(20);
        }

        if (!TextUtils.isEmpty(text)) {
            navBtn.setText(text);
        } else if (resId > 0) {
            navBtn.setText(navWord(resId));
        }
    }

    /**
     * 只有图标的导航按钮配上的文字
     */
    private String navWord(int resId) {
        // Any unmatched id falls back to the end_location_back string.
        if (resId == R.mipmap.main_right_message) {
            return getString(R.string.title_message_center);
        } else if (resId == R.mipmap.tip) {
            return getString(R.string.rental_pay_rule);
        } else if (resId == R.mipmap.icon_i) {
            return getString(R.string.price_rule);
        }
        return getString(R.string.end_location_back);
    }

    /**
     * 设置导航文字
     *
     * @param navText 文字标签
     */
    private void setSingleNavText(TextView navBtn, int resId, String navText) {
        if (resId > 0) {
            Drawable btnDrawable = getResources().getDrawable(resId);
            btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(),
                    btnDrawable.getMinimumHeight());
            navBtn.setCompoundDrawables(null, null, btnDrawable, null);
        }

        if (!TextUtils.isEmpty(navText)) {
            navBtn.setText(navText);
        }
    }

    /**
     * 为各按钮设置统一的监听器
     */
    private void setClickListener(View[] params) {
        // Each view also hides the soft keyboard using its own window token.
        for (View view : params) {
            view.setOnClickListener(listener);
            hideSoftInput(view);
        }
    }

    public void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private Toast mToast;

    public void ShowToast(String strMsg) {
        // Reuses one Toast, so a quick series of calls replaces the text instead of queuing. Empty
        // messages are ignored.
        try {
            if (!TextUtils.isEmpty(strMsg)) {
                if (mToast == null)
                    mToast = Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT);
                else
                    mToast.setText(strMsg);

                mToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏自定义的标题栏
     */
    public void hideTitleBar() {
        try {
            // If titlebar_layout is not found, findViewById returns null. The resulting exception
            // is caught and printed.
            findViewById(R.id.titlebar_layout).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showShortToast(String msg) {
        // Creates a new Toast on each call, unlike ShowToast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getTime(Date date) {//可根据需要自行更改返回时间格式
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is built on each call and uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    public String getOilTime(Date date) {//可根据需要自行更改返回时间格式
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public  boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise returns
        // isAvailable, not isConnected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * 显示加载条
     */
    public void showLoading() {
        // Only one dialog exists at a time, and none is shown once the activity is finishing.
        if (bar == null) {
            if (isFinishing()) {
                return;
            }

            bar = ProgressDialog.show(this, null,"加载中...");
        }
    }

    protected void dismissLoading() {
        if (bar != null) {
            bar.dismiss();
            // Clearing the field lets the next showLoading create a new dialog.
            bar = null;
        }
    }

}
