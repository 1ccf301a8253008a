/*
 * Drives the account-authorization screen, which asks for phone-state and storage permissions on
 * creation. A tap on the authorization row asks the server for an auth string, runs the Alipay
 * AuthTask with it on a new thread, and posts the result map to mHandler on the main thread. When
 * the result's status and code match the success values, the handler queues a second message that
 * pulls user_id from the result and sends it with the auth code to the server in getZhimaResult.
 * The handler shows a dialog with the result whether it succeeded or failed. getZhima and setData
 * fill the text with the score threshold taken from the system info.
 */
package com.selvotor.geshang_and.activity.person;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.ZhimaBean;
import com.selvotor.geshang_and.bean.ZhimaBeanNew;
import com.selvotor.geshang_and.bean.response.StringResponse;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.AuthResult;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhimaAuthorizationActivity extends BaseActivity {
    /**
     * The message codes for mHandler. The first carries the raw AuthTask result map, and the
     * second carries the parsed AuthResult for the server call.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private static final int GET_AUTH_ZHIMA = 3;
    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    @BindView(R.id.ll_go_authorization)
    LinearLayout ll_go_authorization;
    @BindView(R.id.tv_sesame)
    TextView tv_sesame;

    private ZhimaBean zhimaBean;
    /**
     * Set from the server response before the worker thread starts, and then read inside its run
     * method.
     */
    private String authCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhima_authorization);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_authorization_manage));
        setNavBtn(R.mipmap.iv_back, "");
        // 获取所需的权限
        requestPermission();
    }

    /**
     * The first step of authorization, whose View parameter is not used. Only errorCode 0 goes on
     * to the AuthTask; any other code shows the server message as a toast.
     */
    public void authV2(View view) {

        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        VolleyRequestUtil.RequestPost(ZhimaAuthorizationActivity.this, "http://203.0.113.10:8888/rest/api/user/getAliAuth", "", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(JSONObject result) {
                // The response is parsed twice: once into StringResponse for the code and message,
                // and once as raw JSON to read data.aliAuth.
                StringResponse res = JsonUtils.fromJsonToO(result.toString(), StringResponse.class);
                if (res.getErrorCode() == 0) {
                    try {
                        authCode = result.getJSONObject("data").getString("aliAuth").toString();
                        Runnable authRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造AuthTask 对象
                                AuthTask authTask = new AuthTask(ZhimaAuthorizationActivity.this);
                                // 调用授权接口，获取授权结果
                                Map<String, String> result = authTask.authV2(authCode, true);

                                Message msg = new Message();
                                msg.what = SDK_AUTH_FLAG;
                                msg.obj = result;
                                // The Message is queued on mHandler, whose handleMessage runs on
                                // the main thread, so the dialog code there may touch the UI.
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread authThread = new Thread(authRunnable);
                        authThread.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showShortToast(res.getMessage());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });


    }

    /**
     * Requests the system info for the current uid. The data.sysBasicInfo field is a JSON string
     * that Gson parses separately into ZhimaBeanNew.
     */
    private void getZhima() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(ZhimaAuthorizationActivity.this, "http://203.0.113.10:8888/rest/api/travel/mobile/getSysBaseInfo", "", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("errorCode");
                    if (code == 0) {
                        JSONObject data = result.getJSONObject("data");
                        String dataJson = data.getString("sysBasicInfo");
                        Gson gson = new Gson();
                        ZhimaBeanNew zbn = gson.fromJson(dataJson, ZhimaBeanNew.class);
                        setData(zbn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    /**
     * The last step, which sends the uid, the user id read from the auth result and the auth code.
     * On errorCode 0 the whole response is shown as a JSON toast.
     */
    private void getZhimaResult(String aliUid, String authCode) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);
        params.put("aliUid", aliUid);
        params.put("authCode", authCode);
        VolleyRequestUtil.RequestPost(ZhimaAuthorizationActivity.this, "http://203.0.113.10:8888/rest/api/user/aliAuth", "", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("errorCode");
                    if (code == 0) {
                        ShowToast(new Gson().toJson(result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为"9000"且result_code
                    // 为"200"则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.i("authResult ; ", "授权成功");

                        // Sent as a new message, not called directly, so the server request runs
                        // only after this message finishes and the success dialog is shown.
                        Message zhimaMsg =new Message();
                        zhimaMsg.what = GET_AUTH_ZHIMA;
                        zhimaMsg.obj =authResult;
                        mHandler.sendMessage(zhimaMsg);
                        showAlert(ZhimaAuthorizationActivity.this, "授权成功" + ":" + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(ZhimaAuthorizationActivity.this, "授权失败" + ":" + authResult);

                    }
                }
                break;
                case GET_AUTH_ZHIMA: {
                    AuthResult authResult = (AuthResult) msg.obj;
                    // The map built by AppUtils.getParams from the result string is expected to
                    // have a user_id entry.
                    Map<String, String> params = AppUtils.getParams(authResult.getResult());
                    getZhimaResult(params.get("user_id").toString(),authResult.getAuthCode());
                }
                break;
                default:
                    break;
            }
        }

    };

    /**
     * The same as the three-argument form with no dismiss listener. The dialog's only button is
     * the confirm button, which has no click handler.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss).show();
    }

    private void setData(ZhimaBeanNew zbn) {
        // Puts the threshold score from the system info into a fixed sentence.
        tv_sesame.setText("芝麻分达到" + zbn.getSesameLimit() + "分以上，可享受免押金服务");
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        switch (bar) {
            case LEFT:
                finish();
                break;
            case RIGHT:

                break;
        }
    }

    @OnClick({R.id.ll_go_authorization})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_go_authorization:
                authV2(view);
                break;
            default:
                break;
        }
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    private void requestPermission() {
        // The value 0 is PackageManager.PERMISSION_GRANTED, so both permissions are requested
        // again when either one is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != 0
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        } else {
            ShowToast("支付宝 SDK 已有所需的权限");
        }
    }

    /**
     * 处理权限申请的回调。
     *
     * @param requestCode  请求判断
     * @param permissions  准许的权限
     * @param grantResults 准许结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Android gives an empty result array when the request is interrupted, and the code
            // treats that the same as a denial.
            if (grantResults.length == 0) {
                ShowToast("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                return;
            }
            // A single denied permission is enough to show the failure toast and skip the success
            // message.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    ShowToast("无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                    return;
                }
            }
            ShowToast("支付宝 SDK 所需的权限已经正常获取");
        }
    }
}
