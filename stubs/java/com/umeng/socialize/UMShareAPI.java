// Stand-in for Umeng Share's UMShareAPI: the per-app share entry the app hands activity results to and
// releases on destroy. No share platform answers here (see ShareAction), so there is no result to route.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform client was started, so no activity result belongs to a share
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            instance = null;
        }
    }
}
