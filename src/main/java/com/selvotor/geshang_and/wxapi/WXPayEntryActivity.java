/*
 * Receives WeChat Pay results. On create and on every new intent, the intent is passed to the
 * WeChat SDK through handleIntent, which calls back onResp on this activity. onResp logs and
 * toasts the error code, then closes the activity for pay responses with codes 0, -1 or -2.
 */
package com.selvotor.geshang_and.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.selvotor.geshang_and.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return this intent instead of
        // the one that launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信支付回调。
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // The toast appears for every response, before the response type is checked.
        Toast.makeText(getApplication(), getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)), Toast.LENGTH_SHORT).show();

        // Any other response type, or any other error code, leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    finish();
                    break;
                case -1:
                    finish();
                    break;
                case -2:
                    finish();
                    break;
            }
        }
    }
}
