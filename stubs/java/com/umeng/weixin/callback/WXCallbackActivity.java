// Stand-in for Umeng Share's WXCallbackActivity: the activity WeChat starts with its share/login answer.
// No WeChat client is installed here, so nothing ever starts it; it finishes at once when started.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
