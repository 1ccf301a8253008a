/*
 * Shows a paged, pull-to-refresh list of coupons or promotions that can be applied to an order,
 * fetched by POST with parameters taken from the launching Intent. Network callbacks never touch
 * views directly; they store results in fields and post a message code to ThisHandler, which calls
 * setData, resets the paging flags, shows a toast or finishes. The user checks at most one row in
 * ThisAdapter. Confirming sends a second request for that item's discount and max, and resultData
 * returns them to the caller. page, is_loadMore and is_refresh are shared between the refresh and
 * load-more paths to keep them from overlapping.
 */
package com.selvotor.geshang_and.activity.person.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.map.AppointTravelActivity;
import com.selvotor.geshang_and.adapter.MyRecyclerViewDirection;
import com.selvotor.geshang_and.bean.appointTravel.NewGetAvailableCoupon;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectAppointCouponActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Created in onCreate on the main thread, so handleMessage and the view updates it triggers
     * run there.
     */
    private ThisHandler handler;

    /**
     * Message codes posted by the two request callbacks and handled in ThisHandler.
     */
    private static final int GET_SUCCESS = 100;
    private static final int GET_FAIL = 101;
    private static final int GET_DETAIL_SUCCESS = 102;
    private static final int GET_DETAIL_FAIL = 103;

    /**
     * Last page parsed by getData, read once by the handler on GET_SUCCESS; each response
     * overwrites it.
     */
    private List<NewGetAvailableCoupon> list_get;
    /**
     * Backing list owned by the adapter; setData(list) mutates it in place, so it must not be
     * reassigned after the adapter is built.
     */
    private List<NewGetAvailableCoupon> newGetAvailableCoupons;
    private ThisAdapter adapter;
    /**
     * 1 selects by coupon id, any other value by promotion id (see select).
     */
    private int type;

    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.list_coupons) RecyclerView list_coupons;

    //网络请求
    private String order_id;
    /**
     * Id, discount and max of the item being confirmed, set by getSelectedRealReleaseMoney and its
     * response and copied into the result by resultData.
     */
    private String release_id = "";
    private int discount = 0;
    private int max = 0;
    /**
     * True while a next-page request is pending; blocks refresh and further load-more.
     */
    private boolean is_loadMore = false;
    /**
     * True while a refresh is pending; tells setData to clear the old rows before adding the new
     * page.
     */
    private boolean is_refresh = false;
    /**
     * Prevents a second selection request from being sent before the first answers.
     */
    private boolean is_loading = false;
    /**
     * Zero-based page number sent as pageNo; stepped back on failure so a retry asks for the same
     * page.
     */
    private int page = 0;

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_coupon_select);
        handler = new ThisHandler(this);
        ButterKnife.bind(this);
        list_coupons.setLayoutManager(new LinearLayoutManager(this));
        list_coupons.setNestedScrollingEnabled(false);
        list_coupons.addItemDecoration(new MyRecyclerViewDirection(this, R.drawable.list_divider_big));
        // setData must run before getData, because the response path writes into the list and
        // adapter that setData creates.
        setNavBtn(R.mipmap.ico_back, 0);
        setData();
        initData();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_ok)
    void select() {
        // With no rows the screen closes with no result; with rows but nothing checked it returns
        // RESULT_OK with null data; otherwise the selected id must be confirmed by the server
        // first.
        if (null != adapter && adapter.getItemCount() > 0) {
            if (adapter.getSelected() == null) {
                Intent intent = getIntent();
                // The cast picks the Serializable overload of putExtra so a null extra can be
                // stored.
                intent.putExtra("data", (Serializable)null);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                getSelectedRealReleaseMoney(type == 1 ? adapter.getSelected().getCouponid() : adapter.getSelected().getPromotionid());
            }
        } else {
            finish();
        }
    }

    /**
     * Builds a fresh coupon rather than returning the list item, putting the same id in both
     * couponid and promotionid so the caller can read either one whatever the type.
     */
    private void resultData() {
        Intent intent = new Intent(this, AppointTravelActivity.class);
        NewGetAvailableCoupon coupon = new NewGetAvailableCoupon();
        coupon.setCouponid(release_id);
        coupon.setPromotionid(release_id);
        coupon.setMin(discount);      //这里的min存放的是折扣金额
        coupon.setMax(max);
        intent.putExtra("data", coupon);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        order_id = getIntent().getStringExtra("order_id");
        // A type other than 1 or 2 (default 0) leaves the title unchanged.
        type = getIntent().getIntExtra("type", 0);
        if (1 == type) {
            setTitle(getString(R.string.title_coupon_list1));
        } else if (2 == type) {
            setTitle(getString(R.string.title_promotion_list));
        }
    }

    /**
     * Builds the adapter over an empty list and registers this activity for refresh and load-more
     * before any data arrives.
     */
    private void setData() {
        newGetAvailableCoupons = new ArrayList<>();
        adapter = new ThisAdapter(newGetAvailableCoupons);
        list_coupons.setAdapter(adapter);
        swipe_refresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, list_coupons);
        adapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Merges one page into the list. For example, a refresh with 3 items while 10 are shown clears
     * the 10 and shows 3, while a load-more of 3 gives 13. An empty page ends load-more, and the
     * list is hidden when nothing remains.
     */
    public void setData(List<NewGetAvailableCoupon> list) {
        swipe_refresh.setRefreshing(false);
        if (is_loadMore) {
            is_loadMore = false;
        }
        if (is_refresh) {
            is_refresh = false;
            newGetAvailableCoupons.clear();
        }
        newGetAvailableCoupons.addAll(list);
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
        // getData also passes an empty list when errorCode is non-zero, so a server error on any
        // page stops further load-more.
        if (list.size() == 0) {
            adapter.loadMoreEnd();
        }
        if (newGetAvailableCoupons.size() == 0) {
            list_coupons.setVisibility(View.GONE);
        } else {
            list_coupons.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load-more is pending, so page is not reset under an in-flight request.
        if (!is_loadMore) {
            page = 0;
            is_refresh = true;
            getData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Skipped during a refresh or another load-more so page advances only once per request.
        if (!swipe_refresh.isRefreshing() && !is_loadMore) {
            is_loadMore = true;
            page++;
            getData();
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", getIntent().getStringExtra("order_id"));
        // The double cost becomes text by concatenation; the default 0 is sent as "0.0".
        map.put("money", ""+getIntent().getDoubleExtra("cost", 0));
        map.put("type", ""+getIntent().getIntExtra("type", 0));
        map.put("pageNo", ""+page);
        map.put("orderType", ""+getIntent().getIntExtra("order_type", 0));

        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/getAvailableCoupon", "selectCoupon", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        Gson gson = new Gson();
                        list_get = (List<NewGetAvailableCoupon>) gson.fromJson(result.getJSONObject("data").getString("list"), new TypeToken<List<NewGetAvailableCoupon>>(){}.getType());
                        handler.sendEmptyMessage(GET_SUCCESS);
                    } else {
                        list_get = new ArrayList<>();
                        // Steps page back so the next load-more asks for the failed page again.
                        if (page > 0) {
                            page--;
                        }
                        handler.sendEmptyMessage(GET_SUCCESS);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                if (page > 0) {
                    page--;
                }
                handler.sendEmptyMessage(GET_FAIL);
            }
        });
    }

    /**
     * The id is stored before the request so resultData can return it once the response arrives;
     * is_loading is cleared in both callbacks.
     */
    private void getSelectedRealReleaseMoney(String release_id) {
        if (is_loading) return;
        is_loading = true;
        HashMap<String, String> map = new HashMap<>();
        this.release_id = release_id;
        map.put("orderid", getIntent().getStringExtra("order_id"));
        // Local type read again from the Intent; it decides whether the id is sent as couponid or
        // promotionid.
        int type = getIntent().getIntExtra("type", 0);
        map.put("type", ""+type);
        if (type == 1) {
            map.put("couponid", release_id);
        } else {
            map.put("promotionid", release_id);
        }

        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/selectCoupon", "selectCoupon", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                is_loading = false;
                try {
                    if (result.getInt("errorCode") == 0) {
                        // discount and max are read as ints from data and later returned through
                        // the result coupon's min and max.
                        discount = result.getJSONObject("data").getInt("discount");
                        max = result.getJSONObject("data").getInt("max");
                        handler.sendEmptyMessage(GET_DETAIL_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(GET_DETAIL_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                is_loading = false;
                handler.sendEmptyMessage(GET_DETAIL_FAIL);
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Static nested class, so it reaches the activity only through the field set in its
     * constructor; null is checked before each dispatch.
     */
    private static class ThisHandler extends Handler {
        private SelectAppointCouponActivity appointCouponActivity;

        private ThisHandler(SelectAppointCouponActivity appointCouponActivity) {
            this.appointCouponActivity = appointCouponActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (appointCouponActivity == null) return;
            switch (msg.what) {
                case GET_SUCCESS:
                    appointCouponActivity.setData(appointCouponActivity.list_get);
                    break;
                // Clears both paging flags and the spinner so refresh and load-more can start
                // again; loadMoreFail lets the adapter offer a retry.
                case GET_FAIL:
                    appointCouponActivity.swipe_refresh.setRefreshing(false);
                    appointCouponActivity.is_loadMore = false;
                    appointCouponActivity.is_refresh = false;
                    appointCouponActivity.adapter.loadMoreFail();
                    break;
                case GET_DETAIL_FAIL:
                    Toast.makeText(appointCouponActivity, "选择失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                case GET_DETAIL_SUCCESS:
                    appointCouponActivity.resultData();
                    break;
            }
        }
    }

    /**
     * Keeps a single selection by position. Index 0 preselects the first row once data exists, and
     * -1 means nothing is chosen.
     */
    protected class ThisAdapter extends BaseQuickAdapter<NewGetAvailableCoupon, BaseViewHolder> {
        private int selected_index = 0;

        public ThisAdapter(@Nullable List<NewGetAvailableCoupon> data) {
            super(R.layout.item_select_appoint_coupon, data);
            selected_index = 0;
        }

        // 未选中时返回null
        private NewGetAvailableCoupon getSelected() {
            if (selected_index >= 0 && selected_index < getData().size()) {
                return getData().get(selected_index);
            }
            return null;
        }

        @Override
        protected void convert(final BaseViewHolder helper, NewGetAvailableCoupon item) {
            ((CheckBox) helper.getView(R.id.select_coupon)).setChecked(helper.getAdapterPosition() == selected_index);
            String money = "" + item.getMin();
            // The whole and end strings are equal, so the large size covers the entire amount.
            setMoney((TextView) helper.getView(R.id.coupon_data), "" + money, money);
            helper.getView(R.id.select_coupon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 再次点击已选中的券则取消选择
                    if (selected_index == helper.getAdapterPosition()) {
                        selected_index = -1;
                    } else {
                        selected_index = helper.getAdapterPosition();
                    }
                    // Rebinding every row unchecks the previously selected row's box.
                    notifyDataSetChanged();
                }
            });
            // For example, max 100 gives "满100可使用", while max 0 or below gives the no-threshold
            // label.
            String condition = item.getMax() <= 0 ? "无门槛" : "满" + item.getMax() + "可使用";
            // Type 2 shows a rate mark and type 1 a currency sign; any other type leaves the
            // view's text as it was.
            if (item.getType() == 2) {
                helper.setText(R.id.text_type, "折");
            } else if (item.getType() == 1) {
                helper.setText(R.id.text_type, "￥");
            }
            String explain = "·" + item.getExplain();
            String term = "·" + item.getTerm();
            helper.setText(R.id.text_coupon_address, explain)
                    .setText(R.id.text_coupon_validity, term)
                    .setText(R.id.text_coupon_type, item.getName())
                    .setText(R.id.coupon_condition, condition);
        }

        /**
         * The span covers the last end.length() characters of all. With all "50" and end "50" it
         * spans 0 to 2, the whole text, at 50sp converted to pixels.
         */
        private void setMoney(TextView view, String all, String end) {
            SpannableStringBuilder builder = new SpannableStringBuilder(all);
            AbsoluteSizeSpan fontSize1 = new AbsoluteSizeSpan(AppUtils.sp2px(view.getContext(), 50));
            builder.setSpan(fontSize1, all.length() - end.length(), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(builder);
        }
    }
}
