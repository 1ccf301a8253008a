/*
 * Drives a bottom panel that lists the cars available at one rental store, working on an existing
 * CoordinatorLayout passed in by the caller. A caller constructs it with a Context, calls
 * builder(content) to bind the views and wire up scrolling, then calls setData to fill the first
 * page, which also slides the panel up through show(). Scrolling the NestedScrollView to its
 * bottom fetches the next page through getStroeInfo, which appends to the list that MyAdapter
 * shares. The page and isLoading fields together control when those requests may start. Tapping a
 * row opens RentSelectCarDialog, and confirming there closes the panel and reports the car, store
 * name and address through OnCarSelect.
 */
package com.selvotor.geshang_and.fragment.rentcar;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.message.RentCarPayRulesActivity;
import com.selvotor.geshang_and.bean.CarBean;
import com.selvotor.geshang_and.bean.response.StoreCarListResponse;
import com.selvotor.geshang_and.fragment.RentalCarFragment;
import com.selvotor.geshang_and.util.GlideUtils;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.RentNtifyNavigationDialog;
import com.selvotor.geshang_and.view.RentSelectCarDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

    public class StoreCartListDialog {

    private static final String TAG = "StoreCartListDialog";

    @BindView(R.id.text_name) TextView text_name;
    @BindView(R.id.text_address) TextView text_address;
    @BindView(R.id.rv_news) PowerfulRecyclerView mRvNews;
    @BindView(R.id.carlist) View view;
    @BindView(R.id.content) FrameLayout childFragment;
    @BindView(R.id.tv_noMore) TextView tv_noMore;
    @BindView(R.id.iv_map) ImageView iv_map;
    @BindView(R.id.nsv) NestedScrollView nsv;
    CoordinatorLayout content;//整个的父容器
    ViewGroup parentView;//主页面的父容器
    /**
     * Measured height of parentView, read 200 ms after builder runs and then applied to
     * childFragment.
     */
    int mHeight;
    /**
     * Pixel size of the bottom_dialog_min_height dimension, read once in the constructor.
     */
    int minHeight;
    private Context context;
    /**
     * The same list instance is handed to MyAdapter, so every change made here shows up in the
     * adapter. setData replaces its contents, getStroeInfo appends to it, and row clicks index
     * into it by adapter position.
     */
    private List<CarBean> list;
    private MyAdapter adapter;//列表adapter
    private GestureDetector mGestureDetector;//手势类，判断是否向上滑动
    private OnCarSelect mOnCarSelect;
    private RentSelectCarDialog dialog;//选择租车弹窗

    private int distance;//与出租点距离
    private String address;//商铺地址
    private String storeName;//商铺名字
    private String storeId;//商铺Id
    private double longitude;//经度
    private double latitude;//纬度

    private boolean isExpand = true;
    private ViewGroup.LayoutParams mLayoutParams;
    /**
     * Whether the panel counts as shown. show and close flip it as soon as they are called, before
     * their animations run, so a repeated call returns early.
     */
    private volatile boolean isShow = false;
    /**
     * Zero-based index of the last page requested. setData resets it to 0, a bottom scroll
     * increments it before requesting, and a failure or an end-of-data response steps it back.
     */
    private int page = 0;
    /**
     * While true, bottom scrolls start no request. It is set when a request starts and when the
     * server reports the end, and cleared when a response or error arrives. setData seeds it from
     * its own argument.
     */
    private boolean isLoading = false;

    /**
     * Creates the list and adapter before any view is bound, so builder must run before setData,
     * because setData writes to the bound views.
     */
    public StoreCartListDialog(Context context) {
        this.context = context;
        minHeight = context.getResources().getDimensionPixelSize(R.dimen.bottom_dialog_min_height);
        list = new ArrayList<>();
        adapter = new MyAdapter(list);

        // Only the pay-rules area inside a row uses this handler: it opens RentCarPayRulesActivity
        // with the car's id as car_id. A tap anywhere else on the row goes to the item listener
        // below.
        adapter.setOnclick(new ClickRule() {
            @Override
            public void clickItem(CarBean bean) {
                Intent intent = new Intent(context, RentCarPayRulesActivity.class);
                intent.putExtra("car_id", bean.getCarid());
                context.startActivity(intent);
            }
        });
        //设置列表条目点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position can index list directly because list is the adapter's own data list.
                CarBean bean = list.get(position);
                setRentSelectCarDialog(bean, position);
            }
        });
        mGestureDetector = new GestureDetector(context,new Gesturelistener());

    }

    /**
     * 显示选择租车弹窗
     *
     * @param bean
     * @param position
     */
    private void setRentSelectCarDialog(CarBean bean, int position) {
        // One RentSelectCarDialog is built lazily and then reused, so its submit and cancel
        // callbacks are registered once. Later taps only refresh it with the current store name,
        // the distance as text and the tapped car.
        if (dialog == null) {
            dialog = new RentSelectCarDialog(context).builder()
                                                     .setData(storeName, String.valueOf(distance), bean, position, bean.getStartupMode())
                                                     .setOnSubmitClick(new RentSelectCarDialog.OnSubmitClick() {
                                                         @Override
                                                         public void onSubmitClick(CarBean bean, int position) {
                                                             //关闭这个列表，并告诉父类被点击的是哪一辆车
                                                             close();

                                                             if (mOnCarSelect != null) {
                                                                 mOnCarSelect.onCarSelect(bean,storeName,address);
                                                             }
                                                         }
                                                     })
                                                     .setOnCancelClick(new RentSelectCarDialog.OnCancelClick() {
                                                         @Override
                                                         public void onCancelClick(int position) {
                                                         }
                                                     });
        } else {
            dialog.setData(storeName, String.valueOf(distance), bean, position, bean.getStartupMode());
        }
        dialog.show();
    }

    /**
     * Binds the annotated fields against content and sets up the list and the scroll paging. It
     * must be called once before setData or show, since both use content and the bound views.
     */
    public StoreCartListDialog builder(CoordinatorLayout content) {
        this.content = content;
        ButterKnife.bind(this, content);

        parentView = (ViewGroup) content.getParent();
        // The 200 ms delay gives the parent time to be measured before childFragment is stretched
        // to its full height. For example, a parent measured at 1920 px gives childFragment a
        // height of 1920 px.
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHeight = parentView.getMeasuredHeight();
                childFragment.getLayoutParams().height = mHeight;
                childFragment.requestLayout();
            }
        }, 200);

        // Kept so that generateAnimator can change the panel height in place.
        mLayoutParams = content.getLayoutParams();

        // 设置RecyclerView 布局管理器为1列垂直排布
        mRvNews.setLayoutManager(new GridLayoutManager(context, 1) {
            @Override
            public boolean canScrollVertically() {
                //禁止自身滚动，由外层NestedScrollView滚动
                return false;
            }
        });

        mRvNews.setAdapter(adapter);
        text_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });

        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    Log.i(TAG, "Scroll DOWN");
                }
                if (scrollY < oldScrollY) {
                    Log.i(TAG, "Scroll UP");
                }

                if (scrollY == 0) {
                    Log.i(TAG, "TOP SCROLL");
                }

                // The bottom is reached when scrollY equals the child's height minus the viewport
                // height. For example, a 3000 px child in a 1200 px view hits the bottom at
                // scrollY 1800. The isLoading check keeps it to one request at a time.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (!isLoading) {
                        isLoading= true;
                        Log.i(TAG, "BOTTOM SCROLL");
                        // page is advanced before the call so that getStroeInfo sends the new
                        // index as pageNo. Its callbacks undo the step when the request fails.
                        page++;
                        getStroeInfo();
                    }
                }
            }
        });


        return this;
    }

    @OnClick({R.id.iv_map})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_map:
                //打开地图导航界面
                if (RentalCarFragment.locationLatlng != null) {
                    RentNtifyNavigationDialog dialog = new RentNtifyNavigationDialog(context,RentalCarFragment.locationLatlng.latitude,RentalCarFragment
                           .locationLatlng
                            .longitude, latitude,longitude,text_address.getText().toString().trim()).builder();
                    dialog.show();
                }
                break;
        }
    }


    /**
     * Copies the rows into the shared list rather than swapping the reference, so the adapter sees
     * them. The isLoading argument both shows tv_noMore and blocks paging, so passing true means
     * no more pages are fetched. page is reset to 0 and the panel is shown.
     */
    public void setData(List<CarBean> list, String storeId, String storeName, String address, int distance, boolean isLoading, double latitude, double longitude) {
        this.storeId = storeId;
        this.storeName = storeName;
        this.address = address;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;

        text_name.setText(storeName);
        text_address.setText(address);
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        isExpand = true;
        tv_noMore.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        this.isLoading = isLoading;
        page = 0;
        show();
    }

    /**
     * Treats a drag of more than 10 px upward (positive distanceY) or to the right (distanceX
     * below -10) as a request to expand. onDown returns true so that the detector keeps receiving
     * the rest of the gesture.
     */
    private class Gesturelistener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (distanceY > 10) {
                expand();
                return false;
            }

            if (distanceX < -10) {
                expand();
                return false;
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Slides content up from one full height of itself below its resting place (fromY 1.0 relative
     * to self) to its place over 500 ms. The view is made VISIBLE both right away and when the
     * animation starts.
     */
    public synchronized void show() {
        if (isShow) {
            return;
        }
        isShow = true;
        content.getVisibility();
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShow = true;
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        content.startAnimation(animation);
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the slide so that it runs on content's next UI pass. The panel moves 1000 px down over
     * 500 ms and becomes GONE only when the animation ends, while isShow is cleared at once so
     * that show can run again straight away.
     */
    public synchronized void close() {
        if (!isShow) {
            return;
        }
        isShow = false;
        content.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        0, 0, 0, 1000);  //平行移动的位置
                animation.setDuration(500);  //动画持续时间
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        content.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        content.setVisibility(View.GONE);
                        isShow = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                content.startAnimation(animation);
            }
        });

    }

    public synchronized void expand() {
    }

    /**
     * Animates the panel height from start to end pixels over 500 ms with ease-in-out, writing
     * each value into mLayoutParams and requesting layout. The set is already started when it is
     * returned.
     */
    private AnimatorSet generateAnimator(int start, int end) {
        AnimatorSet as = new AnimatorSet();
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                mLayoutParams.height = val;
                content.requestLayout();
            }
        });

        as.play(va);
        as.setDuration(500);
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.start();
        return as;
    }

    public StoreCartListDialog setOnCarSelect(OnCarSelect mOnCarSelect) {
        this.mOnCarSelect = mOnCarSelect;
        return this;
    }

    /**
     * Receives the car confirmed in RentSelectCarDialog, together with the store name and address
     * from the last setData.
     */
    public interface OnCarSelect {
        void onCarSelect(CarBean bean,String storeName,String storeAddress);
    }

    /**
     * 适配器
     */
    private class MyAdapter extends BaseQuickAdapter<CarBean, BaseViewHolder> {
        private ClickRule clickRule;

        public MyAdapter(@Nullable List<CarBean> data) {
            super(R.layout.item_dialog_pager, data);
        }

        public void setOnclick(ClickRule rule) {
            clickRule = rule;
        }

        @Override
        protected void convert(final BaseViewHolder holder, CarBean bean) {

            // A startupMode of 0 labels the level 油量 and any other value labels it 电量. For
            // example, mode 0 with nowAmount 80 shows 油量:80%.
            String openState = bean.getStartupMode() == 0 ? "油量" : "电量";

            holder.setText(R.id.item_name, bean.getCarBrand())//车品牌
                  .setText(R.id.tv_color, bean.getCarColor())
                  .setText(R.id.tv_power, openState + ":" + bean.getNowAmount() + "%")  //当前电量
                  .setText(R.id.item_license, bean.getCarNumber())//车牌号
                  .setText(R.id.item_fee, bean.getPayRuleText());//费用
            GlideUtils.load(mContext, bean.getCarPic(), (ImageView) holder.getView((R.id.iv1)));
            holder.getView(R.id.lay_pay_rules).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickRule != null) {
                        // The position is read when the click happens, so the click uses the car
                        // now at that row even if the list changed after binding.
                        clickRule.clickItem(getData().get(holder.getAdapterPosition()));
                    }
                }
            });
        }
    }

    private interface ClickRule {
        void clickItem(CarBean carBean);
    }

    /**
     * Posts storeId, the user's current coordinates and page as pageNo to the store-detail
     * endpoint. It requires RentalCarFragment.locationLatlng to be non-null.
     */
    private void getStroeInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("longitude", RentalCarFragment.locationLatlng.longitude + "");
        params.put("latitude", RentalCarFragment.locationLatlng.latitude + "");
        params.put("pageNo", String.valueOf(page));
        Log.e("加载数据", storeId + "page:"+ page);
        Log.e("加载数据", longitude + "page:" + RentalCarFragment.locationLatlng.longitude);
        Log.e("加载数据", "" + latitude + RentalCarFragment.locationLatlng.latitude);
        VolleyRequestUtil.RequestPost(context, "http://203.0.113.10:8888/rest/api" + Urls.GET_STOREDETAIL, "", params, new VolleyListenerInterface(context) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                isLoading = false;
                try {
                    // An errorCode of 0 means success. Any other code steps page back, never below
                    // 0, so the next bottom scroll asks for the same page again.
                    if (result.getInt("errorCode") == 0) {
                        StoreCarListResponse carListResponse = JsonUtils.fromJsonToO(result.toString(), StoreCarListResponse.class);

                        if (carListResponse.getData().getCarList().size() > 0) {
                            list.addAll(carListResponse.getData().getCarList());
                            adapter.notifyDataSetChanged();
                        }
                        // When isEnd is true, tv_noMore is shown, isLoading stays true so bottom
                        // scrolls stop requesting, and page is stepped back by one.
                        boolean isEnd = carListResponse.getData().isEnd();
                        tv_noMore.setVisibility(isEnd ? View.VISIBLE : View.GONE);
                        if (isEnd) {
                            isLoading = true;
                            page--;
                        }

                    } else {
                        if (page > 0) {
                            page--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                // An error releases isLoading and undoes the page increment, never below 0, so
                // scrolling to the bottom again retries.
                isLoading = false;
                if (page > 0) {
                    page--;
                }
            }
        });
    }
}
