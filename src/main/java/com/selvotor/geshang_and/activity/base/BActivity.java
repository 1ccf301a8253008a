/*
 * Base activity that applies the language saved in the preferences file "languagesDate" under the
 * key "language": 1 (the default) is simplified Chinese, 2 is traditional Chinese and 3 is US
 * English. onCreate changes this activity's resources, while wrapContext returns a new Context set
 * to that locale.
 */
package com.selvotor.geshang_and.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import java.util.Locale;

public abstract class BActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so resources loaded during creation already use the chosen
        // locale. Any stored value other than 1, 2 or 3 leaves the current locale unchanged.
        SharedPreferences mSharedPreferences = this.getSharedPreferences("languagesDate", MODE_PRIVATE);
        int languageSetting = mSharedPreferences.getInt("language", 1);
        if (languageSetting == 1) {
            baseChangeAppLanguage(Locale.SIMPLIFIED_CHINESE);
        } else if (languageSetting == 2) {
            baseChangeAppLanguage(Locale.TRADITIONAL_CHINESE);
        } else if (languageSetting == 3) {
            baseChangeAppLanguage(Locale.US);
        }
        super.onCreate(savedInstanceState);
    }

    public static Context wrapContext(Context context) {
        Locale language;
        Resources resource = context.getResources();
        // Unlike onCreate, an unknown stored value here falls back to simplified Chinese.
        language = Locale.SIMPLIFIED_CHINESE;
        SharedPreferences mSharedPreferences = context.getSharedPreferences("languagesDate", MODE_PRIVATE);
        int languageSetting = mSharedPreferences.getInt("language", 1);
        if (languageSetting == 1) {
            language = Locale.SIMPLIFIED_CHINESE;
        } else if (languageSetting == 2) {
            language = Locale.TRADITIONAL_CHINESE;
        } else if (languageSetting == 3) {
            language = Locale.US;
        }

        Configuration config = resource.getConfiguration();
        // apply locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(language);
            LocaleList localeList = new LocaleList(language);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context = context.createConfigurationContext(config);
        } else {
            config.setLocale(language);
            context = context.createConfigurationContext(config);
        }
        return context;
    }

    public void baseChangeAppLanguage(Locale locale) {
        // Updates this activity's own Resources in place rather than creating a new context.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置语言类型
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, dm);
    }
}
