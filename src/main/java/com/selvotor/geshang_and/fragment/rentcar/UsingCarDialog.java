/*
 * Drives the in-trip panel for a rented car. setData fills the panel from an OrderBean, picks
 * which of the lock and unlock buttons is enabled, and slides the panel up. The lock, unlock and
 * find buttons each post a remote car command for the current order's car. After a successful lock
 * or unlock, checkOrder fetches the order again and, for type "2", calls setData once more, so the
 * buttons follow the lock state the server reports. Clicks on iv1, ll_1 or the return button hand
 * the current order to the OnUsingCarReturn listener. The constructor must bind the panel before
 * setData runs, because the bound views are null until then.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.message.RentCarPayRulesActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarCommond;
import com.selvotor.geshang_and.bean.response.CheckOrderResponse;
import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.GlideUtils;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UsingCarDialog {
    private boolean isShow;
    private Context context;
    private FrameLayout content;

    /**
     * Bound fields are package-private, not private, because UsingCarDialog_ViewBinding assigns
     * them directly from the same package.
     */
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.item_license)
    TextView item_license;
    @BindView(R.id.item_name)
    TextView item_name;
    @BindView(R.id.item_fee)
    TextView item_fee;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_locking)
    TextView tv_locking;
    @BindView(R.id.tv_unlock)
    TextView tv_unlock;



    /**
     * The order on display. It is null until the first setData, and pay, onClick, carLock and
     * searchCar all read its car id.
     */
    OrderBean bean;


    /**
     * Opens the pay rules screen for the current order's car, passing its id as the "car_id"
     * extra.
     */
    @OnClick(R.id.lay_rent_pay_rule)
    void pay() {

        Intent intent = new Intent(context, RentCarPayRulesActivity.class);
        intent.putExtra("car_id", bean.getCarid());
        context.startActivity(intent);
    }

    /**
     * ButterKnife.bind looks up every bound id inside content and throws IllegalStateException if
     * any is missing. Content must therefore already hold the panel layout, and the view fields
     * stay null until this call has run.
     */
    public UsingCarDialog(Context context, FrameLayout content) {
        this.context = context;
        this.content = content;
        ButterKnife.bind(this, content);
    }

    /**
     * checkOrder also calls this after a lock change. A second call while the panel is visible
     * only refreshes the text and buttons, because show returns early on a visible panel.
     */
    public void setData(OrderBean bean) {
        this.bean = bean;
        if (!TextUtils.isEmpty(bean.getCarPic())) {
            GlideUtils.load(context, bean.getCarPic(), iv1);
        }
        item_name.setText(bean.getCarBrand());
        item_license.setText(bean.getCarPlateNumber());
        item_fee.setText(AppUtils.setDouble(bean.getTripMoney(), 2));
        tv_1.setText(bean.getTripMileage());
        tv_2.setText(bean.getTripTime());
        resetLockData();
        show();
    }

    /**
     * Only one of the two buttons is enabled at a time, chosen from tripLock. With "1", unlock
     * (which sends value "0") is enabled and locking is disabled; any other value does the
     * reverse. The enabled button gets the normal icon and the disabled one gets the pressed icon.
     */
    private void resetLockData() {
        if (bean != null) {
            if (bean.getTripLock().equals("1")) {
                tv_unlock.setEnabled(true);
                setHomeMenuTextDrawableTop(tv_unlock, context.getResources().getDrawable(R.drawable.lock_open_normal));
                tv_locking.setEnabled(false);
                setHomeMenuTextDrawableTop(tv_locking, context.getResources().getDrawable(R.drawable.lock_close_pressed));
            } else {
                tv_locking.setEnabled(true);
                setHomeMenuTextDrawableTop(tv_unlock, context.getResources().getDrawable(R.drawable.lock_open_pressed));
                tv_unlock.setEnabled(false);
                setHomeMenuTextDrawableTop(tv_locking, context.getResources().getDrawable(R.drawable.lock_close_normal));
            }
        }
    }

    /**
     * iv1, ll_1 and the return button share one branch that passes the current order to the return
     * listener, if one has been set. The unlock and locking buttons send lock values "0" and "1".
     */
    @OnClick({R.id.iv1, R.id.ll_1, R.id.tv_return_car, R.id.tv_find, R.id.tv_unlock, R.id.tv_locking})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_find:
                searchCar();
                break;
            case R.id.iv1:
            case R.id.ll_1:
            case R.id.tv_return_car:
            {
                if (null != onUsingCarReturn) {
                    onUsingCarReturn.onUsingCarReturn(bean);
                }
            }
                break;
            case R.id.tv_unlock:
            {
                carLock("0");
            }
                break;
            case R.id.tv_locking:
            {
                carLock("1");
            }
                break;
            default:
                break;
        }
    }

    /**
     * Slides the panel in from 1000 pixels below its place over 500 ms and makes it visible when
     * the slide starts. A panel that is already VISIBLE is left alone, while a GONE or INVISIBLE
     * one starts the slide.
     */
    public synchronized void show() {
        if (content.getVisibility() == View.VISIBLE) {
            return;
        }
        content.setFocusable(true);
        content.requestFocus();
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 1000f, 0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        content.startAnimation(animation);
    }

    /**
     * Reverse of show: slides the panel 1000 pixels down over 500 ms and sets GONE only when the
     * animation ends, so the panel stays drawn during the slide. A panel that is already GONE
     * returns at once.
     */
    public synchronized void close() {
        if (content.getVisibility() == View.GONE) {
            return;
        }
        content.setFocusable(false);
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, 1000f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                content.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        content.startAnimation(animation);
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Posts one remote lock command for the order's car. The form carries uid, carId and commonds,
     * where commonds is a JSON array holding a single CarCommond with command "lock" and the given
     * value. A zero errorCode makes checkOrder reload the order and refresh the buttons. Any other
     * code, or a response without errorCode (getInt throws, and the exception is printed), leaves
     * the panel unchanged.
     */
    private void carLock(final String value) {
        List<CarCommond> commondList = new ArrayList<>();
        //上锁：锁车  解锁：开车
        final Map<String, String> map_login = new HashMap<>();
        map_login.put("uid", LocationApplication.uid);
        map_login.put("carId", bean.getCarid());
        CarCommond cCommond = new CarCommond();
        cCommond.setCommond("lock");
        cCommond.setValue(value);
        commondList.add(cCommond);
        Gson gson = new Gson();
        String commonds = gson.toJson(commondList);
        map_login.put("commonds", commonds);
        String TestUrl =  "http://203.0.113.10:8888/rest/api"+ Urls.CAR_CONTROLL;
        VolleyListenerInterface mListener = new VolleyListenerInterface(context) {

            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        checkOrder();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        };
        VolleyRequestUtil.RequestPost(context, TestUrl, "", map_login, mListener);
    }

    /**
     * Reloads the user's current order and refreshes the panel when its type is "2".
     */
    private void checkOrder() {
        Map<String, String> map_login = new HashMap<>();
        String userId = LocationApplication.uid;
        map_login.put("userid", userId);

        String TestUrl = "http://203.0.113.10:8888/rest/api/order/restoreOrder";
        VolleyListenerInterface mListener = new VolleyListenerInterface(context) {

            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());

                try {
                    if (result.getInt("errorCode") == 0) {
                        CheckOrderResponse checkOrderResponse = JsonUtils.fromJsonToO(result.toString(), CheckOrderResponse.class);
                        if ("2".equals(checkOrderResponse.getData().getType()))
                            setData(checkOrderResponse.getData());
                    }else {
                        // A non-zero errorCode is shown to the user as a short toast of the
                        // server's message.
                        Toast.makeText(context,result.get("message").toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        };
        VolleyRequestUtil.RequestPost(context, TestUrl, "send-check", map_login, mListener);
    }
   /**
    * Sends the same kind of form as carLock to the same endpoint, with command "search" and value
    * "1". A success changes nothing on screen; only a non-zero errorCode produces a toast of the
    * server message.
    */
   private void searchCar(){
        List<CarCommond> commondList = new ArrayList<>();
        final Map<String, String> map_login = new HashMap<>();
        map_login.put("uid", LocationApplication.uid);
        map_login.put("carId", bean.getCarid());
        CarCommond cCommond = new CarCommond();
        cCommond.setCommond("search");
        cCommond.setValue("1");
        commondList.add(cCommond);
        Gson gson = new Gson();
        String commonds = gson.toJson(commondList);
        map_login.put("commonds", commonds);
       String TestUrl =  "http://203.0.113.10:8888/rest/api"+ Urls.CAR_CONTROLL;
        VolleyListenerInterface mListener = new VolleyListenerInterface(context) {

            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if (result.getInt("errorCode") != 0) {
                        Toast.makeText(context,result.get("message").toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        };
        VolleyRequestUtil.RequestPost(context, TestUrl, "", map_login, mListener);
    }

    /**
     * Returns this so the listener can be set in a chain right after construction. Until it is
     * set, return clicks do nothing.
     */
    public UsingCarDialog setOnUsingCarReturn(OnUsingCarReturn onUsingCarReturn) {
        this.onUsingCarReturn = onUsingCarReturn;
        return this;
    }

    private OnUsingCarReturn onUsingCarReturn;

    public interface OnUsingCarReturn {
        void onUsingCarReturn(OrderBean bean);
    }

    /**
     * setCompoundDrawables draws only within the drawable's bounds, so the bounds are first set to
     * its minimum size; without them the icon would have zero size. A null text view or drawable
     * is skipped.
     */
    private void setHomeMenuTextDrawableTop(TextView tv, Drawable d) {

        // * set drawable top
        if (tv != null && d != null) {
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv.setCompoundDrawables(null, d, null, null);
            tv.invalidate();

        }

    }
}
