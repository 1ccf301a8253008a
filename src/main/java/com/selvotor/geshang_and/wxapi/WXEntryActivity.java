/*
 * Declares an activity that takes all its behaviour from the Umeng WeChat callback activity.
 */
package com.selvotor.geshang_and.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
