/*
 * Drives a bottom sheet for a reserved rental car and its store. It fills bound views from a
 * CarBean, slides the sheet in and out, and runs a per-second countdown that writes the remaining
 * time into two labels and notifies an OnTimerFinish listener at the end. Taps and vertical flings
 * switch between two result panels. Buttons open navigation, send a find-car command, check the
 * order for timeout before use, or request cancellation, each through a Volley POST whose reply
 * may open a further dialog.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selvotor.geshang_and.bean.CarBean;
import com.selvotor.geshang_and.bean.CarCommond;
import com.selvotor.geshang_and.bean.response.CancelResponse;
import com.selvotor.geshang_and.bean.response.StringResponse;
import com.selvotor.geshang_and.eventbus.CancelSuccess;
import com.selvotor.geshang_and.fragment.RentalCarFragment;
import com.selvotor.geshang_and.travel.Util.DateUtils;
import com.selvotor.geshang_and.util.GlideUtils;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.RentCarCancelDialog;
import com.selvotor.geshang_and.view.RentCarNotefCheckDialog;
import com.selvotor.geshang_and.view.RentNtifyNavigationDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Call builder with the inflated content view before setData, because setData writes into views
 * that builder binds. setData then shows the sheet and starts the timer, and close stops the timer
 * and hides the sheet.
 */
public class SelectCarResultDialog {

	private static final String TAG = "StoreCartListDialog";
	/**
	 * Each view field ending in an underscore matches the field with the same name without it;
	 * setData and the timer write the same value into both.
	 */
	@BindView(R.id.text_name)
	 TextView text_name;
	@BindView(R.id.text_address)
	 TextView text_address;
	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.tv_time_)
	TextView tv_time_;
	@BindView(R.id.item_name)
	 TextView item_name;
	@BindView(R.id.item_name_)
	TextView item_name_;
	@BindView(R.id.item_license)
	 TextView item_license;
	@BindView(R.id.item_license_)
	TextView item_license_;
	@BindView(R.id.item_fee)
	 TextView item_fee;
	@BindView(R.id.item_fee_)
	TextView item_fee_;
	@BindView(R.id.item_unit)
	 TextView item_unit;
	@BindView(R.id.item_unit_)
	TextView item_unit_;
	@BindView(R.id.tv_xuhang)
	TextView tv_xuhang;
	@BindView(R.id.tv_car_color_)
	TextView tv_car_color_;
	@BindView(R.id.tv_car_name_)
	TextView tv_car_name_;



	@BindView(R.id.iv1)
	ImageView iv1;
	@BindView(R.id.iv1_)
	ImageView iv1_;
	@BindView(R.id.iv_map)
	ImageView iv_map;




	private Context context;
	ViewGroup parentView;
	View content;
	/**
	 * The running countdown, or null. show and close cancel and clear it, and only setData creates
	 * a new one.
	 */
	private TimeCount timeCount;
	/**
	 * Order id from setData, used by the start and cancel flows.
	 */
	private String orderId;
	/**
	 * Car from setData. pay, payRule and searchCar dereference it, so those paths need setData to
	 * have run first.
	 */
	private CarBean bean;
	private String storeName;
	private String address;
	/**
	 * Store coordinates, used as the navigation destination in onClick.
	 */
	private double latitude;
	private double longitude;

	/**
	 * Called by TimeCount.onFinish when the countdown ends; it may stay null.
	 */
	private OnTimerFinish listener;

	/**
	 * Height state flipped by expand; setData resets it to true.
	 */
	private boolean isExpand = true;
	/**
	 * True from show until close. It keeps the slide animations from repeating and gates the
	 * timer's label updates.
	 */
	private boolean isShow = false;

	/**
	 * Full content height measured in builder; expand animates between it and minHeight, which is
	 * read from resources in the constructor.
	 */
	int mHeight;
	int minHeight;

	/**
	 * Layout params of content, captured once in builder. The height animator writes into this
	 * object and then requests layout.
	 */
	private ViewGroup.LayoutParams mLayoutParams;
	//手势触摸对象
	private GestureDetector mGestureDetector;
	@BindView(R.id.rent_car_result_1)
	View rent_car_result_1;
	@BindView(R.id.rent_car_result_2)
	View rent_car_result_2;
	@BindView(R.id.ll_result)
	LinearLayout ll_result;

	/**
	 * Selects which of the two result panels is shown. Taps on ll_result toggle it and flings set
	 * it.
	 */
	private boolean isOpen = true;
	/**
	 * Set when onFinish runs with a listener present, or when onTick sees under one second left
	 * while shown; setData clears it.
	 */
	private boolean is_finish = false;


	/**
	 * Only reads the minimum height dimension; nothing is bound until builder is called.
	 */
	public SelectCarResultDialog(Context context) {
		this.context = context;
		minHeight = context.getResources().getDimensionPixelSize(
				R.dimen.bottom_dialog_min_height);
	}

	/**
	 * pay and payRule both open the pay rules screen with the car id, so bean must be set before
	 * either is tapped.
	 */
	@OnClick({ R.id.lay_pay_rule})
	void pay() {
		Intent intent = new Intent(context, RentCarPayRulesActivity.class);
		intent.putExtra("car_id",bean.getCarid());
		context.startActivity(intent);
	}
	@OnClick(R.id.lay_rent_pay_rule)
	void payRule() {
		Intent intent = new Intent(context, RentCarPayRulesActivity.class);
		intent.putExtra("car_id",bean.getCarid());
		context.startActivity(intent);
	}

	/**
	 * Registers the callback the countdown uses when time runs out, replacing any earlier one.
	 */
	public void finishTime(OnTimerFinish listener){
		this.listener = listener;
	}
	public View getContent() {
		return content;
	}

	/**
	 * Measures content with an unspecified size so mHeight holds its natural height. It then binds
	 * views and attaches a gesture detector to ll_result, and returns this for chaining.
	 */
	public SelectCarResultDialog builder(View content) {
		this.content = content;
		this.parentView = (ViewGroup) content.getParent();
		this.content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mHeight = this.content.getMeasuredHeight();

		// Fills the BindView fields and wires the OnClick methods through
		// SelectCarResultDialog_ViewBinding; those fields stay null until this runs.
		ButterKnife.bind(this, content);
		mLayoutParams = content.getLayoutParams();
		// A downward fling faster than 20 pixels per second shows the first panel, and an upward
		// one faster than 20 shows the second. Slower flings fall through to the default and are
		// not consumed.
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				//处理手势事件
				if (velocityY > 20) {
					//向下滑动
					isOpen = false;
					rent_car_result_1.setVisibility(View.VISIBLE);
					rent_car_result_2.setVisibility(View.GONE);
					return true;
				} else if (velocityY < -20) {
					//向上滑动
					isOpen = true;
					rent_car_result_1.setVisibility(View.GONE);
					rent_car_result_2.setVisibility(View.VISIBLE);
					return true;
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
		// Every touch on ll_result goes to the detector, and the detector's result becomes the
		// listener's return value.
		ll_result.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});



		return this;
	}

	/**
	 * Stores the order and store details, fills both copies of each car field, shows the sheet,
	 * and starts a countdown of currentEndTime seconds.
	 */
	public void setData(String orderId,String currentEndTime,final CarBean bean, String storeName, String address, double latitude, double longitude){
		this.orderId = orderId;
		this.bean = bean;
		this.storeName = storeName;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
		text_name.setText(storeName);
		text_address.setText(address);
		GlideUtils.load(context,bean.getCarPic(),iv1);
		GlideUtils.load(context,bean.getCarPic(),iv1_);

		item_name.setText(bean.getCarBrand());
		item_name_.setText(bean.getCarBrand());
		item_license.setText(bean.getCarNumber());
		item_license_.setText(bean.getCarNumber());
		item_fee.setText(bean.getPayRuleText());
		item_fee_.setText(bean.getPayRuleText());



		tv_car_color_.setText(bean.getCarColor());
		tv_car_name_.setText(bean.getCarModel());

		isExpand = true;
        // show must run before the new timer is created, because show cancels and clears any
        // existing timeCount. In the other order the fresh countdown would be stopped at once.
        show();

		// currentEndTime counts seconds: "90" becomes 90000 ms ticking every 1000 ms. A
		// non-numeric or null string makes Long.valueOf throw NumberFormatException, and no timer
		// starts.
		timeCount  = new TimeCount(this,Long.valueOf(currentEndTime)*1000,1000);
		timeCount.start();

		is_finish = false;
		
	}

	public boolean isShow(){
		return isShow;
	}
	/**
	 * Cancels any running countdown even when the sheet is already shown, then returns early if it
	 * is visible. Otherwise it slides content up from 1000 pixels below over 500 ms and makes it
	 * visible as the animation starts.
	 */
	public void show() {
		if (timeCount != null){
			timeCount.cancel();
			timeCount = null;
		}
		if(isShow) {
			return;
		}
		isShow = true;

		TranslateAnimation mCloseAnimation = new TranslateAnimation(0,0,1000,0);
		mCloseAnimation.setDuration(500);
		mCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
				content.setVisibility(View.VISIBLE);
			}

			@Override public void onAnimationEnd(Animation animation) {

			}

			@Override public void onAnimationRepeat(Animation animation) {

			}
		});

		content.startAnimation(mCloseAnimation);

	}

	/**
	 * Always stops the countdown. Only when the sheet is shown does it slide content 1000 pixels
	 * down over 500 ms and set it GONE at the end, so a repeat call while hidden does nothing
	 * more.
	 */
	public void close() {

		if (timeCount != null){

			timeCount.cancel();
			timeCount = null;
		}



		if(isShow) {
			isShow = false;



			TranslateAnimation mCloseAnimation = new TranslateAnimation(0,0,0,1000);
			mCloseAnimation.setDuration(500);
			mCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation) {
					content.setVisibility(View.VISIBLE);
				}

				@Override public void onAnimationEnd(Animation animation) {
					content.setVisibility(View.GONE);

				}

				@Override public void onAnimationRepeat(Animation animation) {

				}
			});

			content.startAnimation(mCloseAnimation);


		}

	}

	/**
	 * Flips isExpand and animates the content height between mHeight and minHeight, with the
	 * direction chosen by the new flag value. builder must have run so that both heights and
	 * mLayoutParams are set.
	 */
	public void expand() {
		isExpand = !isExpand;
		if (isExpand) {
			generateAnimator(mHeight, minHeight);
		} else {
			generateAnimator(minHeight, mHeight);
		}
	}

	/**
	 * Animates integer heights from `from` to `to` over 500 ms with ease-in-out, writing each
	 * value into the shared layout params and requesting layout. The set is started here and also
	 * returned.
	 */
	private AnimatorSet generateAnimator(int from, int to) {
		AnimatorSet set = new AnimatorSet();
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				//改变高度，注意这里得到的是整数
				int value = (int) animation.getAnimatedValue();
				mLayoutParams.height = value;
				content.requestLayout();
			}
		});
		set.play(animator);
		set.setDuration(500);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.start();
		return set;
	}

	/**
	 * Dispatches the five bound clicks by view id. A tap on ll_result toggles isOpen and shows the
	 * first panel when it becomes true, the second otherwise.
	 */
	@OnClick({R.id.tv_find,R.id.tv_cancel,R.id.tv_start,R.id.ll_result,R.id.iv_map})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.ll_result:
				isOpen = !isOpen;
				if (isOpen){
					rent_car_result_1.setVisibility(View.VISIBLE);
					rent_car_result_2.setVisibility(View.GONE);
				}else {

					rent_car_result_1.setVisibility(View.GONE);
					rent_car_result_2.setVisibility(View.VISIBLE);
				}

				break;
			// Opens navigation from RentalCarFragment.locationLatlng to the stored store
			// coordinates, labelled with the trimmed address text.
			case R.id.iv_map:
				//去导航
				new RentNtifyNavigationDialog(context,RentalCarFragment.locationLatlng.latitude,RentalCarFragment.locationLatlng.longitude,latitude,longitude,text_address.getText().toString().trim()).builder().show();
				break;
			case R.id.tv_find:
				//查找车辆
				searchCar();
				break;
			case R.id.tv_cancel:
                cancelDialog();
				break;
			// Starting to use the car first checks the order for timeout on the server.
			case R.id.tv_start:
				userCar(orderId);

				break;
		}
		
	}

	/**
	 * Reports whether the countdown has been treated as finished since the last setData.
	 */
	public boolean getIsFinish(){
		return is_finish;
	}



	/**
	 * Posts a single find-car command for the current user and car: one CarCommond with command
	 * "search" and value "1", serialized by Gson into the commonds parameter. The reply is only
	 * logged.
	 */
	private void searchCar() {

		List<CarCommond> list = new ArrayList<>();
		Map<String, String> param = new HashMap<>();
		param.put("uid", LocationApplication.uid);
		param.put("carId", bean.getCarid());

		CarCommond carCommond = new CarCommond();

		carCommond.setCommond("search");
		carCommond.setValue("1");
		list.add(carCommond);



		param.put("commonds", new Gson().toJson(list));



		VolleyRequestUtil.RequestPost(context, "http://203.0.113.1:8888/rest/api" + Urls.CAR_CONTROLL, "", param, new VolleyListenerInterface(context) {
			@Override
			public void onMySuccess(JSONObject response) {
				Log.d("onResponse", response.toString());

			}

			@Override
			public void onMyError(VolleyError error) {
				Log.e("onErrorResponse", error.toString());

			}
		});
	}



	/**
	 * Posts the given order id to the timeout check. errorCode 0 opens the pre-use check dialog
	 * for the stored orderId and bean; any other code shows a toast and closes the sheet.
	 */
	public void userCar(String orderId) {

		Map<String, String> params = new HashMap();
		params.put("orderid", orderId);

		VolleyRequestUtil.RequestPost(context, "http://203.0.113.1:8888/rest/api/order/checkTimeOut","check time", params, new VolleyListenerInterface(context) {
			@Override
			public void onMySuccess(JSONObject response) {
				Log.d("onResponse", response.toString());

				// A missing errorCode or a failed parse is caught and printed, and the sheet is
				// left as it is.
				try {
					int code = response.getInt("errorCode");
					if (code == 0){

						StringResponse stringResponse = JsonUtils.fromJsonToO(response.toString(),StringResponse.class);

						RentCarNotefCheckDialog dialog = new RentCarNotefCheckDialog(SelectCarResultDialog.this.context);
						dialog.builder(SelectCarResultDialog.this.orderId,bean).show();


					} else {

						Toast.makeText(mContext, "订单已超时，重新预约吧", Toast.LENGTH_SHORT).show();
						close();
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
	 * Requests cancellation details from the server. On errorCode 0 it parses them into a
	 * CancelResponse and shows a confirmation dialog for the stored orderId; otherwise it shows
	 * the server's message.
	 */
	public void cancelDialog() {

		HashMap<String, String> map = new HashMap();



		VolleyRequestUtil.RequestPost(context, "http://203.0.113.1:8888/rest/api/order/gocancel", "cancel-order", map, new VolleyListenerInterface(context) {
			@Override
			public void onMySuccess(JSONObject response) {
				Log.d("onResponse", response.toString());
				try {

					int code = response.getInt("errorCode");
					if (code == 0){
						CancelResponse cancelResponse = JsonUtils.fromJsonToO(response.toString(),CancelResponse.class);
						new RentCarCancelDialog(SelectCarResultDialog.this.context).builder().setData(
                                orderId,cancelResponse
                        ).setCancelListener(new RentCarCancelDialog.CancelListener() {
							// When the user confirms, the sheet closes and a CancelSuccess event
							// is posted to the default EventBus for its subscribers.
							@Override
							public void onCalcel() {
                                close();
                                //通知取消成功
                                CancelSuccess success = new CancelSuccess();
                                EventBus.getDefault().post(success);
							}
						}).show();

					}else {
						Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();
					}




				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Network failures are logged and shown as a short toast.
			@Override
			public void onMyError(VolleyError error) {
				Log.e("onErrorResponse", error.toString());
				Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	}



	/**
	 * CountDownTimer whose callbacks update the two time labels and notify the listener. They read
	 * the outer dialog's fields directly; the weak reference only gates the label updates.
	 */
	class TimeCount extends CountDownTimer {


		WeakReference<SelectCarResultDialog> reference;
		public TimeCount(SelectCarResultDialog dialog, long millisInFuture, long countDownInterval) {
			super(millisInFuture,countDownInterval);
			reference = new WeakReference<>(dialog);
		}

		@Override
		public void onFinish() {
			// The labels are reset to 00:00 only while the sheet is shown. The listener is called
			// whether or not the sheet is visible, and is_finish is set only when a listener
			// exists.
			if(reference.get()!=null&&isShow) {
				tv_time.setText("00:00");
				tv_time_.setText("00:00");

				cancel();

			}

			if (listener!= null){
				listener.timeFinish();
				is_finish = true;
			}
		}

		/**
		 * l is the number of milliseconds left. Integer division makes l / 1000 zero for anything
		 * under one second (for example 850 ms), so the finish path runs from that last tick while
		 * the sheet is shown.
		 */
		@Override
		public void onTick(long l) {
			if(reference.get() != null&&isShow) {
				tv_time.setText(DateUtils.getMS((int) l));
				tv_time_.setText(DateUtils.getMS((int) l));

				if (l / 1000 <= 0){
					timeCount.onFinish();
					is_finish = true;
				}


			}
		}
				

	}

	/**
	 * Callback for the end of the countdown, registered through finishTime.
	 */
	public interface OnTimerFinish{
		void timeFinish();

	}

}
