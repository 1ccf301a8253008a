/*
 * A phone-number login screen. The user picks a dialing code from a popup, requests a verification
 * code, then sends the number and code to the login endpoint; on success the user info is stored
 * through LocationApplication and MainActivity opens. A code request starts a 60-second countdown:
 * oneSecondThread runs on a background HandlerThread looper, waits one second, lowers time and
 * messages uiHandler, which relabels the button and posts the runnable again until time reaches
 * zero or terminateCount is set. onCreate also asks for runtime permissions, and if a user token
 * already exists the screen forwards straight to MainActivity.
 */
package com.selvotor.geshang_and.activity.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.map.MainActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.NetWorkUtils;
import com.selvotor.geshang_and.util.StringUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.CustomPopWindow;
import com.selvotor.geshang_and.view.DialogThridUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    protected EditText login_name;
    protected EditText login_code;
    protected TextView tvLoginCountryCode;
    protected ImageView btn_login;
    protected TextView text_get_code;
    /**
     * Time in milliseconds of the last back-press toast, used by onKeyDown for the
     * press-twice-within-2000-ms exit.
     */
    private long lastTime;
    /**
     * Reused by ShowToast so a new message replaces the visible one instead of queuing behind it.
     */
    private Toast mToast;
    private CustomPopWindow popupWindow;
    /**
     * Wait dialog shown while the login request is in flight; both login callbacks close it.
     */
    private Dialog mDialog;
    /**
     * Selected dialing code, "+86" by default; it picks the easyCheck rule and is sent with the
     * code request.
     */
    private String codeStr = "+86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        setTitle(getString(R.string.title_login), getResources().getColor(R.color.white), getResources().getDrawable(R.mipmap.login_logo));
        initView();

        // A dedicated looper named "count" with priority 5 lets oneSecondThread call Thread.sleep
        // without blocking the UI thread; mHandler must be set here before getCode can post the
        // countdown.
        HandlerThread handlerThread = new HandlerThread("count", 5);
        handlerThread.start();

        mHandler = new Handler(handlerThread.getLooper());

        initPerssion();

    }


    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View view) {
        titleBar.equals(TitleBar.LEFT);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        login_name = (EditText) findViewById(R.id.login_name);
        login_code = (EditText) findViewById(R.id.login_code);
        btn_login = (ImageView) findViewById(R.id.btn_login);
        text_get_code = (TextView) findViewById(R.id.text_code);
        tvLoginCountryCode = (TextView) findViewById(R.id.tv_login_country_code);

        text_get_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tvLoginCountryCode.setOnClickListener(this);

        // Cleared before the token check, so the field always starts empty.
        login_name.setText("");
        // A non-null token means an earlier login succeeded, so the screen jumps to MainActivity
        // and finishes to keep it off the back stack; populateAutoComplete still runs afterward
        // because finish does not return early.
        if (LocationApplication.userToken != null) {
            Intent intent_login = new Intent(this, MainActivity.class);
            startActivity(intent_login);
            finish();
        }
        populateAutoComplete();
    }

    private void initPerssion() {
        // Marshmallow+ 权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_WIFI_STATE

            };
            // Requests the whole list when any checked permission is missing; the system only
            // prompts for the ones not yet granted.
            if (!checkIsNeedPermission()) {
                ActivityCompat.requestPermissions(this, permissions, 123);
            }
        }
    }

    private boolean checkIsNeedPermission() {
        // True only when every permission checked here is granted, so one missing grant makes
        // initPerssion send the request.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Marshmallow+ 权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * 检查联系人和电话状态权限
     *
     * @return boolean 是否已授权
     */
    private boolean mayRequestContacts() {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Requires both READ_CONTACTS and READ_PHONE_STATE; it only checks them and never requests
        // them.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    private void populateAutoComplete() {
        if (!mayRequestContacts()) {
            return;
        }
        // Any exception from the telephony calls or the loader start is printed and skipped,
        // leaving the AppConstant identifiers as they were.
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            AppConstant.IMEI = tm.getDeviceId();
            AppConstant.IMSI = tm.getSubscriberId();// （唯一识别码）
            // Loader id 0 with this activity as callbacks leads to onCreateLoader below.
            getLoaderManager().initLoader(0, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 验证手机号格式（初步判断）
     */
    private boolean easyCheck() {
        String phoneNumber = login_name.getText().toString().trim();
        // For "+86" the trimmed number must be exactly 11 characters starting with "1":
        // "13800000000" passes, while "2380000000" fails on both counts. Any other code only needs
        // a non-empty value that StringUtil.isNumeric accepts.
        if ("+86".equals(codeStr) ? (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) : (phoneNumber.isEmpty() || !isTelnoValid(phoneNumber))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; initView registers these three views with this listener.
        switch (v.getId()) {
            case R.id.btn_login:
                // The login request is only sent after easyCheck passes; otherwise an
                // invalid-number toast is shown.
                if (!easyCheck()) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_invalid_tel), Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
            case R.id.text_code:
                getCode();
                break;
            case R.id.tv_login_country_code:
                //国家区号
                showCodeData();
                break;
            default:
                break;
        }
    }

    //登录
    private void login() {
        HashMap<String, String> params = new HashMap<>();

        if (TextUtils.isEmpty(login_name.getText().toString())) {
            ShowToast(getString(R.string.input_phone));
        }
        // The wait dialog stays up until one of the two callbacks below closes it.
        mDialog = DialogThridUtils.showWaitDialog(this, "正在登录...", false, true);

        if (TextUtils.isEmpty(login_code.getText().toString())) {
            ShowToast("请输入验证码");
        }
        // The untrimmed field text is sent, while easyCheck tested the trimmed value.
        params.put("username", login_name.getText().toString());
        params.put("VCode", login_code.getText().toString());

        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/auth" + Urls.LOGIN, "", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    DialogThridUtils.closeDialog(mDialog);
                    // errorCode 0 marks success, and data must then hold uid, nickName and
                    // userHeader; a missing key throws a JSONException, and the catch below closes
                    // the dialog.
                    if (result.getInt("errorCode") == 0) {
                        LocationApplication.setUserInfo(login_name.getText().toString(), result.getJSONObject("data").get("uid").toString(), result.getJSONObject("data").get("nickName").toString(), result.getJSONObject("data").get("userHeader").toString());

                        Intent intent_login = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent_login);
                        finish();
                    } else {
                        // A non-zero errorCode shows the server's own message text.
                        ShowToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogThridUtils.closeDialog(mDialog);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                DialogThridUtils.closeDialog(mDialog);
                // The toast appears only when the device has no connection; other request errors
                // are only logged.
                if (!NetWorkUtils.isNetworkConnected(LoginActivity.this)) {
                    showShortToast("网络异常，请稍后再试");
                }

            }
        });
    }

    /**
     * Validity for codes other than "+86" rests entirely on StringUtil.isNumeric.
     */
    private boolean isTelnoValid(String telno) {
        return StringUtil.isNumeric(telno);
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 0;
    }

    /**
     * Constants looked up by ordinal in handler, so their order matters: 0 is GETVCODE_SUCCESS and
     * 2 is LOGIN_SUCCESS.
     */
    enum handler_key {
        GETVCODE_SUCCESS, GETVCODE_FAILD, LOGIN_SUCCESS, LOGIN_FAILD
    }

    ;

    /**
     * 获取验证码
     */
    private void getCode() {
        // Reset errors.
        login_name.setError(null);
        // Clearing old error markers first means only the current check's outcome is visible.
        login_code.setError(null);
        View focusView = null;
        boolean cancel = false;
        // An empty number and a badly formed one get different toasts, but both cancel the request
        // and focus the number field.
        if (TextUtils.isEmpty(this.login_name.getText().toString())) {
            this.ShowToast(getString(R.string.input_phone));
            focusView = this.login_name;
            cancel = true;
            text_get_code.setEnabled(true);
        } else if (!easyCheck()) {
            this.ShowToast(getString(R.string.error_invalid_tel));
            focusView = this.login_name;
            cancel = true;
            text_get_code.setEnabled(true);
        }

        // focusView is always set whenever cancel is true, so requestFocus has a target.
        if (cancel) {
            // There was an error; don't attempt go and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("username", this.login_name.getText().toString());
            // The dialing code is URL-encoded, so "+852" is sent as "%2B852".
            params.put("code", Uri.encode(codeStr));
            // Resetting to 60 and clearing the stop flag before the request means a successful
            // reply starts a full fresh countdown.
            time = 60;
            terminateCount = false;
            // The code button and number field stay disabled through the request and countdown;
            // failure branches or the end of the countdown in uiHandler enable them again.
            text_get_code.setEnabled(false);
            this.login_name.setEnabled(false);
            // 未登录获取验证码
            VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.GET_VCODE, "", params, new VolleyListenerInterface(this) {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        if (result.getInt("errorCode") == 0) {
                            JSONObject object = result.getJSONObject("data");
                            // A "result" of "0" fills the code field with the returned Vcode and
                            // starts the countdown on the background looper; "1" shows the server
                            // message and restores the controls.
                            if ("0".equals(object.getString("result"))) {
                                login_code.setText(object.get("Vcode").toString());
                                mHandler.post(oneSecondThread);
                            } else if ("1".equals(object.getString("result"))) {
                                showShortToast(result.getString("message"));
                                btn_login.setEnabled(true);
                                text_get_code.setEnabled(true);
                                login_name.setEnabled(true);
                            }
                        } else {
                            // A non-zero errorCode gives a generic failure toast and enables the
                            // controls again so the user can retry.
                            showShortToast("获取验证码失败");
                            btn_login.setEnabled(true);
                            text_get_code.setEnabled(true);
                            login_name.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    Log.e("onErrorResponse", error.toString());
                    // A network or server error also restores the controls so another request can
                    // be made.
                    ShowToast("验证码取得失败");
                    btn_login.setEnabled(true);
                    text_get_code.setEnabled(true);
                    login_name.setEnabled(true);
                }
            });
        }
    }

    /**
     * Seconds left in the resend countdown; oneSecondThread lowers it, and getCode and uiHandler
     * set it back to 60.
     */
    int time = 60;
    /**
     * When true, both oneSecondThread and uiHandler stop the countdown; getCode clears it before
     * each request.
     */
    boolean terminateCount = false;
    /**
     * Maps msg.what to handler_key by ordinal; a value outside 0 to 3 raises an index exception
     * that the empty catch absorbs.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                handler_key what = handler_key.values()[msg.what];

                switch (what) {
                    case GETVCODE_SUCCESS:
                        break;
                    case LOGIN_SUCCESS:
                        break;
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * Used only as a Runnable posted to mHandler, so run executes on the "count" looper rather
     * than in a thread of its own; each run performs a single tick.
     */
    Thread oneSecondThread = new Thread(new Runnable() {
        public void run() {
            try {
                // Trace after getCode: time 60 becomes 59, the runnable sleeps one second and
                // sends arg1 59; uiHandler shows 59 and posts again. When time goes from 1 to 0
                // the message carries 0, and uiHandler takes the reset branch, so the label counts
                // 59 down to 1.
                if (time > 0 && !terminateCount) {
                    time--;
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.arg1 = time;
                    uiHandler.sendMessage(message);
                }
            } catch (Exception ex) {
            }
        }
    });
    /**
     * Created during construction on the main thread, so it is bound to the main looper and may
     * update views.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Once time hits 0 or terminateCount is set, the counter goes back to 60, the
                // label switches to the resend-again text, and the code button and number field
                // are enabled again.
                if (time > 0 && !terminateCount) {
                    text_get_code.setText(msg.arg1 + getString(R.string.code_resend));
                    mHandler.post(oneSecondThread);
                } else {
                    time = 60;
                    text_get_code.setText(getString(R.string.code_resendagain));
                    text_get_code.setEnabled(true);
                    login_name.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 各国区号
     */
    private void showCodeData() {
        // Inflates the popup that offers four dialing codes.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_country_code, null);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the choice is applied; a click on any other id
                // only dismisses.
                if (popupWindow != null) {
                    popupWindow.dissmiss();
                }

                switch (v.getId()) {
                    case R.id.tv_code_first:
                        // Changing codeStr here changes the rule the next easyCheck applies and
                        // the code sent by getCode.
                        codeStr = "+86";
                        tvLoginCountryCode.setText(codeStr);
                        break;
                    case R.id.tv_code_second:
                        codeStr = "+886";
                        tvLoginCountryCode.setText(codeStr);
                        break;
                    case R.id.tv_code_third:
                        codeStr = "+852";
                        tvLoginCountryCode.setText(codeStr);
                        break;
                    case R.id.tv_code_fourth:
                        codeStr = "+853";
                        tvLoginCountryCode.setText(codeStr);
                        break;
                }
            }
        };

        contentView.findViewById(R.id.tv_code_first).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tv_code_second).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tv_code_third).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tv_code_fourth).setOnClickListener(onClickListener);

        //创建并显示popWindow
        popupWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).enableBackgroundDark(false).setBgDarkAlpha(1f).size(tvLoginCountryCode.getWidth(), LayoutParams.WRAP_CONTENT).setOnDissmissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        }).create().showAsDropDown(tvLoginCountryCode, 0, 20);
    }


    @Override
    public void ShowToast(String stringToast) {
        try {
            // Null or empty strings are ignored, since TextUtils.isEmpty covers both.
            if (!TextUtils.isEmpty(stringToast)) {
                if (mToast == null) {
                    // The application context keeps the cached toast from holding a reference to
                    // this activity.
                    mToast = Toast.makeText(this.getApplicationContext(), stringToast, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(stringToast);
                }
                mToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Exit handling runs only when AppManager.isNone() is true; otherwise back is
                // consumed and nothing happens. A first press shows a toast and stores the time, a
                // second press 1500 ms later finishes the activity, and one 2500 ms later shows
                // the toast again.
                if (AppManager.getAppManager().isNone()) {
                    if (System.currentTimeMillis() - lastTime > 2000) {
                        Toast.makeText(this, getString(R.string.toast_finish), Toast.LENGTH_SHORT).show();
                        lastTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
                // Returning true consumes every back press unless an exception occurred, in which
                // case the default handling runs.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries the device owner's profile data rows, keeping only rows whose MIME type is email
        // and listing primary addresses first, with columns taken from ProfileQuery.PROJECTION.
        return new CursorLoader(this, Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY), ProfileQuery.PROJECTION, // Select only email addresses.
                ContactsContract.Contacts.Data.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, // Show primary email addresses first. Note that there won't be
                // a primary email address if the user hasn't specified one.
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * 联系方式的数据接口
     */
    private interface ProfileQuery {
        String[] PROJECTION = {ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.IS_PRIMARY,};

        /**
         * The index constants follow PROJECTION order: ADDRESS is column 0 and IS_PRIMARY is
         * column 1.
         */
        int ADDRESS = 0;
        int IS_PRIMARY = 1;
    }

    /**
     * Bound to the "count" HandlerThread looper in onCreate; getCode and uiHandler post the
     * countdown runnable through it.
     */
    private Handler mHandler;

}
