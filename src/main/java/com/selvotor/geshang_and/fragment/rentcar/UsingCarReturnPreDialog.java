/*
 * Drives a slide-up panel shown while a rented car is in use, and sends car commands to the
 * server. The constructor binds the views and click handlers inside content through ButterKnife.
 * setData stores the order, store and destination, fills the text views, sets the lock buttons
 * from the order's lock flag and slides the panel in. Lock and unlock taps post a command and, on
 * success, fetch the current order again so the buttons follow the server's lock state. setData
 * must run before any click handler, since payRule, searchCar, carLock and the return-car tap read
 * the order it stores.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.map.CarStateUploadActivity;
import com.selvotor.geshang_and.activity.message.RentCarPayRulesActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarCommond;
import com.selvotor.geshang_and.bean.response.CheckOrderResponse;
import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.bean.response.StoreBean;
import com.selvotor.geshang_and.fragment.RentalCarFragment;
import com.selvotor.geshang_and.map.RoutePlanHelper;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.RentNtifyNavigationDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UsingCarReturnPreDialog {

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

    @BindView(R.id.text_name)
    TextView text_name;

    @BindView(R.id.text_address)
    TextView text_address;

    @BindView(R.id.tv_locking)
    TextView tv_locking;

    @BindView(R.id.tv_unlock)
    TextView tv_unlock;

    /**
     * Root of the panel; show and close toggle its focus and visibility and run their slide
     * animations on it.
     */
    private FrameLayout content;
    /**
     * Guards show and close so a repeated call does not replay an animation or flip the state
     * twice.
     */
    private boolean isShow;
    private Context context;
    StoreBean storeBean;
    private OrderBean bean;
    /**
     * Destination coordinates from setData, used as the end point of the navigation dialog.
     */
    private Double latitude, longitude;
    private String orderId;
    /**
     * May be null; close cleans it only when one was passed in.
     */
    RoutePlanHelper routePlanHelper;
    /**
     * Opens the pay rules screen for the current car; needs bean set by setData first.
     */
    @OnClick(R.id.lay_rent_car_rule)
    void payRule(){
        Intent intent = new Intent(context, RentCarPayRulesActivity.class);
        intent.putExtra("car_id",bean.getCarid());
        context.startActivity(intent);
    }

    /**
     * Returns an empty string while no order has been set, so callers get a value without checking
     * for null.
     */
    public String getCarId(){
        if (null!=bean){
            return bean.getCarid();
        }
        return "";
    }

    /**
     * Binding goes through UsingCarReturnPreDialog_ViewBinding, so content must contain every view
     * id that class looks up.
     */
    public UsingCarReturnPreDialog(Context context, FrameLayout content,RoutePlanHelper helper) {
        this.routePlanHelper=helper;
        this.context = context;
        this.content = content;
        ButterKnife.bind(this, content);
    }

    /**
     * Ends with show, so a second call while the panel is up only refreshes the texts and buttons
     * without replaying the slide-in. lat and lng are the destination, not the user's position.
     */
    public void setData(String orderId, StoreBean storeBean, OrderBean bean,Double lat,Double lng) {
        this.orderId = orderId;
        this.bean = bean;
        this.storeBean=storeBean;
        item_name.setText(bean.getCarBrand());
        item_license.setText(bean.getCarPlateNumber());
        item_fee.setText(AppUtils.setDouble(bean.getTripMoney(), 2));

        text_name.setText(storeBean.getStoreName());
        text_address.setText(storeBean.getAddress());
        tv_1.setText(String.valueOf(bean.getTripMileage()));
        tv_2.setText(bean.getTripTime());
        latitude=lat;
        longitude=lng;
        resetLockData();
        show();
    }

    /**
     * A trip lock of "1" enables tv_unlock with lock_open_normal and disables tv_locking with
     * lock_close_pressed. Any other value enables tv_locking with lock_close_normal and disables
     * tv_unlock with lock_open_pressed. Only the enabled button takes a tap.
     */
    private void resetLockData(){
        if (null!=bean){
            if (bean.getTripLock().equals("1")){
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
     * Replaces the stored order with the one returned by checkOrder and redraws only the lock
     * buttons. The texts filled by setData keep their values.
     */
    private void resetData(OrderBean bean){

        this.bean = bean;

        resetLockData();
    }

    /**
     * A tap on ll_1 is consumed with no action.
     */
    @OnClick({R.id.ll_1, R.id.tv_return_car, R.id.tv_find, R.id.tv_locking, R.id.tv_unlock, R.id.iv_navigation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_1:
                break;
            case R.id.tv_return_car:
                // Return car: hands the order, its id and the store to CarStateUploadActivity with
                // status 2.
                Intent intent=new Intent(context, CarStateUploadActivity.class);
                intent.putExtra("status",2);
                intent.putExtra("orderbean",bean);
                intent.putExtra("orderId",orderId);
                intent.putExtra("storeBean",storeBean);
                context.startActivity(intent);
                //还车
                break;
            case R.id.tv_find:
                //找车
                searchCar();
                break;
            case R.id.tv_locking:
                // Locking sends "1" and unlocking sends "0", the same values resetLockData reads
                // from the trip lock flag.
                carLock("1");
                break;
            case R.id.tv_unlock:
                carLock("0");
                break;
            case R.id.iv_navigation:
                // The start point is the shared location in RentalCarFragment.locationLatlng. The
                // end point is the destination from setData, labelled with the shown address.
                new RentNtifyNavigationDialog(context, RentalCarFragment.locationLatlng.latitude, RentalCarFragment.locationLatlng.longitude,
                        latitude, longitude, text_address.getText().toString().trim()).builder().show();
                break;
        }
    }

    /**
     * Slides the panel from 1000 px below its place back to it over 500 ms. It becomes visible
     * only once the animation starts.
     */
    public void show() {
        if (isShow) {
            return;
        }
        isShow = true;
        content.setFocusable(true);
        content.requestFocus();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 1000, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        content.startAnimation(translateAnimation);
    }

    /**
     * The route helper is cleaned even when the panel is already hidden, before the isShow check
     * returns early.
     */
    public void close() {
        if(null!=routePlanHelper){
            routePlanHelper.clean();
        }
        if (!isShow) {
            return;
        } else {
            isShow = false;
        }
        content.setFocusable(false);
        // Slides the panel 1000 px down over 500 ms, then sets it GONE so it stops taking space
        // and touches.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 1000);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        content.startAnimation(translateAnimation);
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Posts one "search" command with value "1", serialized by Gson as a JSON array in the
     * "commonds" parameter. Only a nonzero errorCode is shown, as a toast with the server message.
     * Success and network errors only log.
     */
    private void searchCar(){
        List<CarCommond> commonds=new ArrayList<>();
        Map<String, String> map= new HashMap<>();
        map.put("uid", LocationApplication.uid);
        map.put("carId",bean.getCarid());
        CarCommond commond=new CarCommond();
        commond.setCommond("search");
        commond.setValue("1");
        commonds.add(commond);
        map.put("commonds",new Gson().toJson(commonds));
        VolleyRequestUtil.RequestPost(context,"http://203.0.113.10:8888/rest/api" + Urls.CAR_CONTROLL, "", map, new VolleyListenerInterface(context) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if(result.getInt("errorCode")!=0){
                        Toast.makeText(context,result.get("message").toString(),Toast.LENGTH_SHORT).show();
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
     * Builds the same request as searchCar but with a "lock" command. On errorCode 0 it calls
     * checkOrder rather than changing the buttons itself, so they only change once the server
     * reports the new state.
     */
    private void carLock(String value){

        List<CarCommond> commonds=new ArrayList<>();
        Map<String, String> map= new HashMap<>();
        map.put("uid", LocationApplication.uid);
        map.put("carId",bean.getCarid());
        CarCommond commond=new CarCommond();
        commond.setCommond("lock");
        commond.setValue(value);
        commonds.add(commond);
        map.put("commonds",new Gson().toJson(commonds));
        VolleyRequestUtil.RequestPost(context,"http://203.0.113.10:8888/rest/api" + Urls.CAR_CONTROLL, "", map, new VolleyListenerInterface(context) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    if(result.getInt("errorCode")==0){
                        checkOrder();
                    }else{
                        Toast.makeText(context,result.get("message").toString(),Toast.LENGTH_SHORT).show();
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
     * Asks the restoreOrder endpoint for the user's current order. Only data whose type is "2"
     * replaces bean through resetData; other types are ignored, and a nonzero errorCode shows the
     * message.
     */
    private void checkOrder() {
        String url = "http://203.0.113.10:8888/rest/api/order/restoreOrder";
        Map<String, String> map = new HashMap<>();
        map.put("userid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(context, url, "send-check", map,
                new VolleyListenerInterface(context) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        Log.d("onResponse", result.toString());
                        try {
                            if (result.getInt("errorCode") == 0) {
                                CheckOrderResponse response = JsonUtils.fromJsonToO(result.toString(), CheckOrderResponse.class);
                                if ("2".equals(response.getData().getType())) {
                                    resetData(response.getData());
                                }
                            } else {
                                Toast.makeText(context, result.get("message").toString(), Toast.LENGTH_SHORT).show();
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
     * 为控件设置图标
     *
     * @param view
     */
    private void setHomeMenuTextDrawableTop(TextView view, Drawable topDrawable) {
        // Skips the call if the view or the drawable is null. Otherwise it sets only the top
        // drawable, which clears the left, right and bottom ones.
        if (view != null && topDrawable != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            view.invalidate();
        }
    }
}
