/*
 * Base activity that provides a header bar, a side drawer and, for users with no stored uid, a
 * two-step phone login. The first dialog collects a phone number and the second asks the server
 * for a verification code, then submits it. Subclasses call initBase once their layout is set.
 * initBase binds the header buttons and locks or unlocks the drawer according to
 * LocationApplication.uid. A successful login stores the uid, loads the profile into the drawer
 * header and unlocks the drawer, while logout clears the uid and locks the drawer again. The
 * resend countdown alternates between a background handler that sleeps one second per tick and a
 * main-thread handler that updates the label, sharing the time and terminateCount fields.
 */
package com.selvotor.geshang_and.travel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.crop.util.GraphicsUtil;
import com.selvotor.geshang_and.travel.Util.AES;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.travel.module.UserInfo;
import com.selvotor.geshang_and.travel.view.AlertDialogUserDifine;
import com.selvotor.geshang_and.travel.view.VerificationCodeInput;
import com.selvotor.geshang_and.util.StringUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class SideBaseActivity extends BActivity implements View.OnClickListener {

    /**
     * Request code passed when CALL_PHONE is requested at runtime.
     */
    private static final int REQUEST_CALL_PHONE_CONTACTS = 0;
    protected TextView leftBtn, rightBtn;
    protected LinearLayout llPerson, llTravel, llWallet, llAbout, llVersion, llService, llRule,
            btnLogout;
    protected DrawerLayout mDrawerLayout;
    protected ImageView ivAvatar;
    protected TextView tvNickname, tvVersion,tv_loginalertagreement;
    private AutoLinearLayout ll_coupons;
    private AutoLinearLayout rl_noclick;
    private Bitmap myBitmap;
    private Context context;
    /**
     * dialog is the phone-number dialog and dialog2 the code-entry dialog; showGetCodeAlertdialog
     * dismisses dialog, so dialog must already exist when it runs.
     */
    private Dialog dialog,dialog2;
    private EditText et_userphonenum;
    private TextView tv_getcodemiao;
    private VerificationCodeInput verificationCodeInput;
    private ProgressBar pb_progressbarload;
    private String phonenumber;
    private Button btn_loginnext;
    /**
     * Handler on the background "count" thread; countdown ticks run here so their one-second sleep
     * does not block the UI.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The thread must be started before getLooper can hand its looper to mHandler.
        HandlerThread countThread = new HandlerThread("count", Thread.NORM_PRIORITY);
        countThread.start();
        mHandler = new Handler(countThread.getLooper());
    }

    /**
     * Must run after the subclass has set its content view, because setHeader and initSidebar look
     * up views by id; setHeader then sets context to this activity whatever was passed.
     */
    public void initBase(Context context) {
        this.context = context;
        setHeader();
        initSidebar();
    }

    private void setHeader() {
        context = this;
        leftBtn = (TextView) findViewById(R.id.header_left_btn);
        rightBtn = (TextView) findViewById(R.id.header_right_btn);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }


    private void initSidebar() {
        // The drawer is locked for logged-out users and the version label is filled in; any
        // failure in the version lookup or the label update is swallowed so setup continues.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        isLogin();
        try {
            String versionName = this.getPackageManager().getPackageInfo("com.tt.travel_and", 0).versionName;
            tvVersion.setText("v" + versionName);
        } catch (Exception e) {
        }
    }

    //set Image URL to imageView
    private void setIvAvatar(String userlogo) throws Exception {

        // The profile's logo path is appended to the fixed API base and passed through
        // LocationApplication.rewriteUrl; Picasso loads it asynchronously into ivAvatar.
        Picasso.with(this).load(LocationApplication.rewriteUrl("http://203.0.113.10:8888/rest/api" + userlogo)).into(ivAvatar);

    }

    @Override
    public void onClick(View v) {
        // These are separate if-blocks rather than else-if, so every id check runs on each click,
        // but the ids differ and at most one block acts.
        if (v.getId() == R.id.header_left_btn) {
            // A null uid means logged out; the drawer is locked then, so the login dialog opens
            // instead.
            if(LocationApplication.uid!=null) {
                mDrawerLayout.openDrawer(Gravity.START);
            }else {
                showAlertdialog();
            }
        }

        Intent intentService = null;
        if (v.getId() == R.id.ll_service) {
            // On Android 6+ without CALL_PHONE this starts the permission request and returns
            // false, so the user has to tap again after granting.
            if (!mayRequestContacts()) {
                ShowToast("请开启电话权限");
                return;
            } else {
                intentService = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstant.COMPLAIN_TEL));
            }
        }

        // Logging out asks for confirmation first; the negative listener does nothing itself.
        if (v.getId() == R.id.llBtn_logout) {
            if(LocationApplication.uid!=null) {
                AlertDialogUserDifine ad = new AlertDialogUserDifine(this);
                ad.builder().setTitle("是否确定退出")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }else{
                showAlertdialog();
            }

        }


        // Only the service block sets intentService, so this runs only for a dial request that
        // passed the permission check.
        if (intentService != null) {
            intentService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentService);
        }
    }

    private void showAlertdialog() {
        // Inflated with a null parent and installed later through the dialog window's
        // setContentView.
        RelativeLayout dialogView= (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.travel_view_loginalertdialog,null);
        btn_loginnext= (Button) dialogView.findViewById(R.id.btn_loginnext);
        btn_loginnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        final ImageView iv_agreement= (ImageView) dialogView.findViewById(R.id.iv_agreement);
        iv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isconsent holds the agreement state: 1 means agreed and enables the next button
                // in blue, 0 shows the unchecked icon and disables it with a gray background.
                if(isconsent==1){
                    iv_agreement.setImageResource(R.mipmap.unagreement);
                    btn_loginnext.setEnabled(false);
                    btn_loginnext.setBackgroundResource(R.drawable.radius_light_gray_bg);
                    isconsent=0;
                }else {
                    iv_agreement.setImageResource(R.mipmap.paychoose);
                    btn_loginnext.setEnabled(true);
                    btn_loginnext.setBackgroundResource(R.drawable.radius_light_blue_bg);
                    isconsent=1;
                }
            }
        });
        final ImageView iv_deletephonenum= (ImageView) dialogView.findViewById(R.id.iv_deletephonenum);
        iv_deletephonenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_userphonenum.setText("");
            }
        });
        et_userphonenum= (EditText) dialogView.findViewById(R.id.et_userphonenum);
        et_userphonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text.
                if(et_userphonenum.getText().toString().length()>0){
                    iv_deletephonenum.setVisibility(View.VISIBLE);
                }else {
                    iv_deletephonenum.setVisibility(View.GONE);
                }
            }
        });
        tv_loginalertagreement= (TextView) dialogView.findViewById(R.id.tv_loginalertagreement);
        tv_loginalertagreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ImageView iv_close= (ImageView) dialogView.findViewById(R.id.iv_closelogin);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog= new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        // The content view is set after show() so that it replaces the default AlertDialog layout,
        // which is installed when the dialog is first shown.
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom layout bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
    /**
     * Starts at 1, so the agreement counts as accepted until the user taps the icon.
     */
    int isconsent=1;
    private void showGetCodeAlertdialog() {
        RelativeLayout dialogGetCodeView= (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.travel_view_getcodealertdialog,null);
        verificationCodeInput = (VerificationCodeInput) dialogGetCodeView.findViewById(R.id.verificationCodeInput);
        pb_progressbarload= (ProgressBar) dialogGetCodeView.findViewById(R.id.pb_progressbarload);
        ImageView iv_close= (ImageView) dialogGetCodeView.findViewById(R.id.iv_closealert);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dialog2.dismiss();
            }
        });
        TextView tv_userphonenum= (TextView) dialogGetCodeView.findViewById(R.id.tv_userphonenum);
        tv_getcodemiao= (TextView) dialogGetCodeView.findViewById(R.id.tv_getcodemiao);
        // Resend stays disabled until the countdown ends and uiHandler re-enables it.
        tv_getcodemiao.setEnabled(false);
        tv_getcodemiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend starts a new countdown from time, which uiHandler has already reset to
                // 60.
                getCode();
                tv_getcodemiao.setEnabled(false);
            }
        });
        tv_userphonenum.setText(phonenumber);
        //输入框输入完成
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String code) {
                if(code!=null||!code.contains("")){
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    // The entered code is kept in Vcode for Login; the input hides behind the
                    // progress bar until a failed response restores it.
                    Vcode=code;
                    verificationCodeInput.setVisibility(View.GONE);
                    pb_progressbarload.setVisibility(View.VISIBLE);
                    Login();
                }
            }
        });
        // Outside touches do not close this dialog, so it closes only through the close icon or a
        // successful login.
        dialog2= new AlertDialog.Builder(this,R.style.NoExitAnimDialog).create();
        dialog2.setCanceledOnTouchOutside(false);
        // Closes the phone dialog; it exists here because this method is reached only from that
        // dialog's next button.
        dialog.dismiss();
        dialog2.show();
        dialog2.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog2.getWindow().setContentView(dialogGetCodeView);
        dialog2.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The first code request goes out as soon as the dialog opens.
        getCode();
    }

    /**
     * Validates the typed number: empty shows input_phone, a value failing StringUtil.isNumeric
     * shows error_invalid_tel, otherwise the number is saved to phonenumber and the code dialog
     * opens.
     */
    private void attemptLogin() {
        if(et_userphonenum!=null){
            if (TextUtils.isEmpty(et_userphonenum.getText().toString())) {
                ShowToast(getString(R.string.input_phone));
                return;
            } if (!StringUtil.isNumeric(et_userphonenum.getText().toString())) {
                ShowToast(getString(R.string.error_invalid_tel));
                return;
            } else {
                phonenumber=et_userphonenum.getText().toString();
                showGetCodeAlertdialog();
            }
        }
    }

    /**
     * Main-thread handler in which msg.what is a handler_key ordinal, so what 0 selects
     * SET_IVATAR; an out-of-range value throws inside the try and is ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                handler_key key = handler_key.values()[msg.what];

                switch (key) {
                    case SET_IVATAR:
                        ivAvatar.setImageBitmap(GraphicsUtil.getCircleBitmap(myBitmap));
                        break;
                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * Requests a verification code for phonenumber and starts the resend countdown.
     */
    private void getCode() {
        final String mPhone=phonenumber;
        // Queues the first countdown tick on the background thread before the request is built.
        mHandler.post(oneSecondThread);

        HashMap<String, String> map = new HashMap<>();
        try {
            // The phone is AES-encrypted and then URL-encoded; if UTF-8 were unsupported, the map
            // would lack username and the request would still be sent.
            map.put("username", URLEncoder.encode(new AES().encrypt(mPhone.getBytes("UTF-8")), "UTF-8"));
        } catch (UnsupportedEncodingException except) {
            except.printStackTrace();
        }
        // Clears the stop flag that each tick checks before counting.
        terminateCount=false;
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobileUser/getVCode", "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // errorCode is read but not acted on; a failure here only prints the stack
                    // trace.
                    result.getInt("errorCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
    /**
     * Seconds left before resend is allowed; 60 at rest and again after each finished countdown.
     */
    int time=60;
    boolean terminateCount=false;
    /**
     * Used as a Runnable posted to mHandler; each run is one tick that decrements time, sleeps a
     * second and sends the new value to uiHandler in arg1. Example: from 60 the first tick sends
     * 59 after one second, and the sixtieth sends 0.
     */
    Thread oneSecondThread=new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                    // When time is 0 or the stop flag is set, no message is sent and the chain of
                    // ticks ends.
                    if (time > 0&&!terminateCount) {
                        time--;
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.arg1 = time;

                        uiHandler.sendMessage(message);
                    }

            } catch (Exception e) {
            }

        }
    });
    String Vcode;
    /**
     * Sends the phone number and the entered code, each AES-encrypted and URL-encoded, to the
     * login endpoint.
     */
    private void Login() {
        HashMap<String, String> map = new HashMap<>();
        try {
            AES aes=new AES();
            map.put("username", URLEncoder.encode(aes.encrypt(phonenumber.getBytes("UTF-8")), "UTF-8"));
            map.put("vcode", URLEncoder.encode(aes.encrypt(Vcode.getBytes("UTF-8")), "UTF-8"));
        } catch (UnsupportedEncodingException except) {
            except.printStackTrace();
        }
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobileUser/login", "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int errorCode = result.getInt("errorCode");
                    // errorCode 0 is success: the uid from data is stored, the code dialog closes,
                    // the profile is loaded and the drawer unlocked.
                    if (errorCode == 0) {
                        // mobileToken is read but not kept; a missing token throws into the catch
                        // below and the login is not applied.
                        result.getString("mobileToken");
                        JSONObject oData = result.getJSONObject("data");
                        LocationApplication.setUserInfo(phonenumber, oData.getString("uid"), null, null);
                        dialog2.dismiss();
                        getUserInfo();
                        isLogin();
                    } else {
                        // Any other code shows the input again and toggles the keyboard so the
                        // user can retype.
                        verificationCodeInput.setVisibility(View.VISIBLE);
                        pb_progressbarload.setVisibility(View.GONE);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    verificationCodeInput.setVisibility(View.VISIBLE);
                    pb_progressbarload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ShowToast("网络异常,请检查网络");
                verificationCodeInput.setVisibility(View.VISIBLE);
                pb_progressbarload.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Main-thread side of the countdown. It decides from the shared time field, not msg.arg1,
     * whether to show the seconds left and post the next tick, or to reset to 60 and re-enable
     * resend.
     */
    Handler uiHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (time > 0&&!terminateCount) {
                    //验证码不为0重复调用
                    tv_getcodemiao.setText(msg.arg1+getString(R.string.code_resend));
                    mHandler.post(oneSecondThread);
                }else{
                    // Reached when time hits 0: the tick that takes time from 1 to 0 sends arg1 0
                    // and lands here, so the label shows the resend-again text instead of 0.
                    time=60;
                    tv_getcodemiao.setText(getString(R.string.code_resendagain));
                    tv_getcodemiao.setEnabled(true);
                    verificationCodeInput.setVisibility(View.VISIBLE);
                    pb_progressbarload.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    };

    /**
     * Keys for handler; a message's what value is one of their ordinals.
     */
    private enum handler_key {
        SET_IVATAR,
    }

    /**
     * Posts an empty logout request; on errorCode 0 the stored user info is cleared, the drawer
     * closes and is locked again.
     */
    private void logout() {
        HashMap<String, String> map = new HashMap<>();


        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/logout", "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int errorCode = result.getInt("errorCode");
                    if (errorCode == 0) {
                        LocationApplication.setUserInfo(null, null, null, null);
                        mDrawerLayout.closeDrawers();
                        isLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Returns whether CALL_PHONE can be used now: below Android 6 it is granted at install; above
     * that it is checked and, if missing, requested with REQUEST_CALL_PHONE_CONTACTS.
     */
    private boolean mayRequestContacts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE_CONTACTS);

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) { //电话
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }


    /**
     * Loads the passenger profile into the drawer header and caches the nickname and logo for
     * onResume.
     */
    protected void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Uses AddRequestPost with the tag "TAG", while the other requests here use RequestPost
        // with an empty tag.
        VolleyRequestUtil.AddRequestPost(context, "http://203.0.113.10:8888/rest/api/travel/mobile/getPassengerUserInfo", "TAG", map, new VolleyListenerInterface(context) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int errorCode = result.getInt("errorCode");
                    if (errorCode == 0) {
                        JSONObject oData = result.getJSONObject("data");

                        UserInfo userInfo = new Gson().fromJson(oData.toString(), UserInfo.class);

                        // Falls back to the username when the nickname is null or empty.
                        if (userInfo.getNikename() == null || userInfo.getNikename().isEmpty()) {
                            tvNickname.setText(userInfo.getUsername());
                        } else {
                            tvNickname.setText(userInfo.getNikename());
                        }
                        LocationApplication.nickname=tvNickname.getText().toString();
                        // If setIvAvatar throws, the catch skips the AppConstant updates below, so
                        // the cached nickname and logo keep their old values.
                        if (userInfo.getUser_logo() != null && !userInfo.getUser_logo().isEmpty()) {
                            setIvAvatar(userInfo.getUser_logo());
                        }
                        AppConstant.nickname=tvNickname.getText().toString();

                        AppConstant.userlogo=userInfo.getUser_logo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the header from the cached profile; the nickname is refreshed only when a logo
        // is cached.
        if (AppConstant.userlogo != null && !AppConstant.userlogo.isEmpty()) {
            try {
                setIvAvatar(AppConstant.userlogo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvNickname.setText(AppConstant.nickname);

        }
    }

    /**
     * Locked-closed mode stops a logged-out user from swiping the drawer open; when logged in it
     * opens by swipe or by the left header button.
     */
    private void isLogin() {
        if (LocationApplication.uid != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private Toast mToast;

    /**
     * One Toast is reused so rapid calls replace its text instead of queueing; null or empty text
     * is ignored.
     */
    public void ShowToast(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                if (mToast == null) {
                    mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                }
                mToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays slide animations as the activity closes.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


}
