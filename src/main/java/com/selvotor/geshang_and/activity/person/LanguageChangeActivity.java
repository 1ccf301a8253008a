/*
 * Lets the user pick one of three app languages and applies the choice. The saved code is read
 * from the "languagesDate" preferences under "language" (1 simplified Chinese, 2 traditional
 * Chinese, 3 English, default 1) to set the starting flag and highlighted marker. Tapping a row
 * only moves the flag and marker. The title bar's right button applies the matching locale,
 * restarts MainActivity in a fresh task and then stores the code. The three boolean flags are the
 * state shared between the click handler, the marker painter and the apply step.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.map.MainActivity;

import java.util.Locale;

public class LanguageChangeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_language_china;
    private LinearLayout ll_language_complex;
    private LinearLayout ll_language_english;
    private ImageView iv_china;
    private ImageView iv_complex;
    private ImageView iv_english;
    /**
     * After onClick, exactly one of these three flags is true. defaultImage sets one flag from the
     * saved code.
     */
    private boolean isChina = false;
    private boolean isComplex = false;
    private boolean isEnglish = false;
    private SharedPreferences mSharedPreferences;
    /**
     * Starts at 1, so 1 is what gets stored if no flag is set when the right button is pressed.
     */
    public int languagestate = 1;//1 简体中文 2 繁体中文 3 英文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_change);
        setTitle(getString(R.string.title_language_change));
        // The right-hand text button is the apply action handled in HandleTitleBarEvent.
        setNavBtn(R.mipmap.iv_back, "",0, "完成");
        initView();
    }

    private void initView() {

        ll_language_china = (LinearLayout) findViewById(R.id.ll_language_china);
        ll_language_complex = (LinearLayout) findViewById(R.id.ll_language_complex);
        ll_language_english = (LinearLayout) findViewById(R.id.ll_language_english);
        iv_china = (ImageView) findViewById(R.id.iv_china);
        iv_complex = (ImageView) findViewById(R.id.iv_complex);
        iv_english = (ImageView) findViewById(R.id.iv_english);
        ll_language_china.setOnClickListener(this);
        ll_language_complex.setOnClickListener(this);
        ll_language_english.setOnClickListener(this);
        defaultImage();
    }

    /**
     * Reads the saved code, getting 1 if nothing was stored yet. For example, a stored 2
     * highlights the traditional row and sets isComplex. A value outside 1 to 3 leaves every flag
     * false and the markers as the layout drew them.
     */
    private void defaultImage() {
        SharedPreferences sPreferences = getSharedPreferences("languagesDate", Context.MODE_PRIVATE);
        int language = sPreferences.getInt("language",1);
        if (language==1){
            iv_china.setBackgroundResource(R.mipmap.blue_circle_select);
            iv_complex.setBackgroundResource(R.mipmap.gray_circle_normal);
            iv_english.setBackgroundResource(R.mipmap.gray_circle_normal);
            isChina = true;
        }else if(language==2){
            iv_china.setBackgroundResource(R.mipmap.gray_circle_normal);
            iv_complex.setBackgroundResource(R.mipmap.blue_circle_select);
            iv_english.setBackgroundResource(R.mipmap.gray_circle_normal);
            isComplex = true;
        }else if (language==3){
            iv_china.setBackgroundResource(R.mipmap.gray_circle_normal);
            iv_complex.setBackgroundResource(R.mipmap.gray_circle_normal);
            iv_english.setBackgroundResource(R.mipmap.blue_circle_select);
            isEnglish = true;
        }
    }
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // The back button leaves without applying or saving anything.
        if (titleBar.equals(TitleBar.LEFT)) {
            finish();
        } else if (titleBar.equals(TitleBar.RIGHT)) {
            // The first true flag wins. onClick keeps only one flag set, so the order only matters
            // if several were ever true.
            if (isChina) {
                changeAppLanguage(Locale.SIMPLIFIED_CHINESE);
                languagestate = 1;
            } else if (isComplex) {
                changeAppLanguage(Locale.TRADITIONAL_CHINESE);
                languagestate = 2;
            } else if (isEnglish) {
                changeAppLanguage(Locale.US);
                languagestate = 3;
            }
            // This runs after changeAppLanguage has already started MainActivity. commit writes
            // synchronously, so the new code is stored before this handler returns, and
            // defaultImage reads it back next time.
            mSharedPreferences = this.getSharedPreferences("languagesDate", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("language", languagestate);
            editor.commit();
        }
    }
    /**
     * 修改应用内语言显示
     */
    public void changeAppLanguage(Locale locale) {
        //获取当前应用的屏幕信息
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //获取当前屏幕的配置信息
        Configuration config = getResources().getConfiguration();

        // Uses setLocale on API 17 and above, and the older public locale field below that.
        if (Build.VERSION.SDK_INT >= 17) {
            //设置新的状态，需要API 级别 >= 17
            config.setLocale(locale);
        }
        else {
            //设置新的状态
            config.locale = locale;
        }
        //使重新以上设置生效
        getResources().updateConfiguration(config, dm);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the existing task,
        // including this one, so screens are recreated under the new configuration.
        Intent intent = new Intent(LanguageChangeActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Each row sets its own flag and clears the other two. Any other id leaves the flags
        // unchanged, but the markers are still repainted.
        switch (v.getId()) {
            case R.id.ll_language_china:
                isChina = true;
                isComplex = false;
                isEnglish = false;
                break;
            case R.id.ll_language_complex:
                isChina = false;
                isComplex = true;
                isEnglish = false;
                break;
            case R.id.ll_language_english:
                isChina = false;
                isComplex = false;
                isEnglish = true;
                break;
            default:
                break;
        }
        changeImage();
    }
    /**
     * Paints the blue marker only when exactly one flag is set. Any other combination leaves the
     * markers as they were.
     */
    private void changeImage() {
        if (isChina && !isComplex && !isEnglish) {
            iv_china.setBackgroundResource(R.mipmap.blue_circle_select);
            iv_complex.setBackgroundResource(R.mipmap.gray_circle_normal);
            iv_english.setBackgroundResource(R.mipmap.gray_circle_normal);
        } else if (!isChina && isComplex && !isEnglish) {
            iv_china.setBackgroundResource(R.mipmap.gray_circle_normal);
            iv_complex.setBackgroundResource(R.mipmap.blue_circle_select);
            iv_english.setBackgroundResource(R.mipmap.gray_circle_normal);
        } else if (!isChina && !isComplex && isEnglish) {
            iv_china.setBackgroundResource(R.mipmap.gray_circle_normal);
            iv_complex.setBackgroundResource(R.mipmap.gray_circle_normal);
            iv_english.setBackgroundResource(R.mipmap.blue_circle_select);
        }
    }
}
