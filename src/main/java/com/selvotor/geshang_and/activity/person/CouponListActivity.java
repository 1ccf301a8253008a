/*
 * Lists coupons in one of two modes chosen by the "status" extra. Mode 0 is a plain browse list
 * with a footer that opens the coupon history; it pages with pageNo through getCouponList using
 * type "1". Mode 1 is a picker for an order; it pages with selectPage through getSelectCouponList
 * using the order id, amount and type passed in. Both paths feed setData, which uses the counter
 * for the current mode to decide whether to replace or append rows. In mode 1 the adapter tracks
 * one chosen row, and tv_submit returns it to the caller through setResult.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CouponListBean;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_coupon_list)
    PowerfulRecyclerView rv_coupon_list;
    @BindView(R.id.ll_no_illegal)
    LinearLayout ll_no_illegal;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    private List<CouponListBean> couponListBean;
    private CouponListAdapter couponListAdapter;
    private int status;  // 1 ：选择时用，0 ：列表用
    private String orderid;  // 订单id
    private String money;  //  选择抵用额度
    private String type;  // 1：优惠劵 2：促销
    /**
     * Page counter for mode 1, kept apart from pageNo so each mode pages on its own.
     */
    private int selectPage;
    private int pageNo;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        Intent intent = getIntent();
        // A missing extra gives 0. Other values skip both branches below but still load through
        // getSelectCouponList.
        status = intent.getIntExtra("status", 0);
        ButterKnife.bind(this);
        if (status == 0) {
            setTitle(getString(R.string.title_coupon_list));
            tv_submit.setVisibility(View.GONE);
        } else if (status == 1) {
            tv_submit.setVisibility(View.VISIBLE);
            orderid = intent.getStringExtra("orderid");
            money = intent.getStringExtra("money");
            type = intent.getStringExtra("type");
            // The constant goes first, so a null type extra matches neither title.
            if ("1".equals(type)) {
                setTitle(getString(R.string.title_coupon_list1));
            } else if ("2".equals(type)) {
                setTitle(getString(R.string.title_promotion_list));
            }
        }
        setNavBtn(R.mipmap.iv_back, "");
        couponListBean = new ArrayList<>();
        couponListAdapter = new CouponListAdapter(couponListBean);
        rv_coupon_list.setLayoutManager(new LinearLayoutManager(this));
        rv_coupon_list.setAdapter(couponListAdapter);
        swipe_refresh.setOnRefreshListener(this);
        couponListAdapter.setOnLoadMoreListener(this, rv_coupon_list);
        // Inflated with a null parent, so it carries no layout params. Width is set to
        // match_parent below, and the footer is attached only in browse mode.
        View view = getLayoutInflater().inflate(R.layout.footer_history_coupon_layout, null);
        LinearLayout ll_history_coupon = view.findViewById(R.id.ll_history_coupon);
        ll_history_coupon.setOnClickListener(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (status == 0) {
            couponListAdapter.addFooterView(view);
        }
        // Both modes start at page 0, the default of both counters.
        if (status == 0) {
            getCouponList(LocationApplication.uid, String.valueOf(1), String.valueOf(pageNo));
        } else {
            getSelectCouponList(orderid, money, type, String.valueOf(selectPage));
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing and the screen stays open.
                if (couponListAdapter == null || couponListAdapter.getSelected() == null) {
                } else {
                    Intent intent = new Intent();
                    CouponListBean bean = couponListAdapter.getSelected();
                    // The selected bean goes under "ben". Its discount as a string goes under
                    // "couponmin" for type "1" or "promotionmin" for type "2".
                    intent.putExtra("ben", couponListAdapter.getSelected());
                    if ("1".equals(type)) {
                        intent.putExtra("couponmin", bean == null ? null : bean.getDiscountMoney() + "");
                    } else if ("2".equals(type)) {
                        intent.putExtra("promotionmin", bean == null ? null : bean.getDiscountMoney() + "");
                    }
                    // Hands the result to the activity that started this one for a result, then
                    // closes.
                    CouponListActivity.this.setResult(RESULT_OK, intent);
                    CouponListActivity.this.finish();
                }
            }
        });
    }

    /**
     * @param orderid
     * @param money   需抵用的钱
     * @param type    1：优惠劵 2：促销
     */
    private void getSelectCouponList(String orderid, String money, String type, String pageNo) {
        // Posts orderid, money, type and pageNo to /order/getAvailableCoupon. Unlike
        // getCouponList, the rows are a JSON array under data.list. Replies with a non-zero
        // errorCode are ignored.
        String url = "";
        HashMap<String, String> param = new HashMap<>();
        param.put("orderid", orderid);
        param.put("money", money);
        param.put("type", type);
        param.put("pageNo", pageNo);
        VolleyRequestUtil.RequestPost(CouponListActivity.this, "http://203.0.113.10:8888/rest/api" + "/order/getAvailableCoupon", url, param, new VolleyListenerInterface(CouponListActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        List<CouponListBean> tempCouponList = new ArrayList<>();
                        JSONObject result2 = result.getJSONObject("data");
                        JSONArray result3 = result2.getJSONArray("list");
                        tempCouponList = new Gson().fromJson(String.valueOf(result3), new TypeToken<ArrayList<CouponListBean>>() {
                        }.getType());
                        setData(tempCouponList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the reply ends load-more, so the footer stops
                    // retrying that page.
                    couponListAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
                // Rolls a failed load-more back, as loadFailed does for pageNo: selectPage 2
                // becomes 1, and the next load-more asks for 2 again.
                if (selectPage > 0) { selectPage--; couponListAdapter.loadMoreFail(); }
            }
        });
    }

    /**
     * Fetches one browse-mode page for the user with type "1". A non-zero errorCode or a
     * JSONException shows a toast and goes through loadFailed, as a network error does.
     */
    private void getCouponList(String uid, String type, String pageNo) {
        String url = Urls.COUPON_LIST;
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", uid);
        param.put("type", type);
        param.put("pageNo",pageNo);
        // The endpoint path is appended to the base address, and an empty string fills the third
        // argument.
        VolleyRequestUtil.RequestPost(CouponListActivity.this, "http://203.0.113.10:8888/rest/api" + url, "", param, new VolleyListenerInterface(CouponListActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode")==0){
                        JSONObject result2 = result.getJSONObject("data");
                        List<CouponListBean> tempCouponList = new Gson().fromJson(result2.getString("data"), new TypeToken<ArrayList<CouponListBean>>() {
                        }.getType());
                        setData(tempCouponList);
                    }else {
                        showShortToast("获取列表失败");
                        loadFailed();
                    }
                } catch (JSONException e) {
                    showShortToast("获取列表失败");
                    loadFailed();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                loadFailed();
            }
        });
    }

    /**
     * Failure path for browse mode: it stops the spinner and undoes only load-more increments.
     * Page 2 failing sets pageNo back to 1 and marks the footer failed, while a failed page 0
     * changes nothing.
     */
    private void loadFailed() {
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
        if (pageNo > 0) {
            pageNo--;
            couponListAdapter.loadMoreFail();
        }
    }

    /**
     * Merges one page into the shared list. The mode picks which counter decides whether page 0
     * was just fetched and old rows should be cleared.
     */
    public void setData(List<CouponListBean> tempCouponList){
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
        if (status==0){
            if (pageNo==0){
                couponListBean.clear();
            }
        }else {
            if (selectPage==0){
                couponListBean.clear();
            }
        }
        couponListBean.addAll(tempCouponList);
        couponListAdapter.notifyDataSetChanged();
        // Completed first, then ended when the page was empty, so a page of 0 rows stops further
        // load-more requests.
        couponListAdapter.loadMoreComplete();
        if (tempCouponList.size()==0){
            couponListAdapter.loadMoreEnd();
        }
        // Checks the whole list: an empty later page keeps earlier rows and hides the empty view.
        if (couponListBean.size() == 0) {
            ll_no_illegal.setVisibility(View.VISIBLE);
        } else {
            ll_no_illegal.setVisibility(View.GONE);
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar id, View v) {
        switch (id) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the history footer row registers this activity as its listener.
        if (v.getId() == R.id.ll_history_coupon) {
            startActivity(new Intent(this, CouponHistoryListActivity.class));
        }
    }

    @Override
    public void onRefresh() {
        if (status == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNo=0;
                    getCouponList(LocationApplication.uid, String.valueOf(1),String.valueOf(pageNo));
                }
            },2000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectPage=0;
                    getSelectCouponList(orderid,money,type,String.valueOf(selectPage));
                }
            },2000);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (status == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNo++;
                    getCouponList(LocationApplication.uid, String.valueOf(1),String.valueOf(pageNo));
                }
            },2000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectPage++;
                    getSelectCouponList(orderid,money,type,String.valueOf(selectPage));
                }
            },2000);
        }
    }

    /**
     * Binds coupon rows and, in mode 1, keeps a single selection. Rows are chosen by adapter
     * position, and selected_count 1 marks the row at selected_index as chosen. The defaults 0 and
     * 1 preselect the first row.
     */
    private class CouponListAdapter extends BaseQuickAdapter<CouponListBean, BaseViewHolder> {
        private int selected_index = 0;
        private int selected_count = 1;

        private void resetIndex(int index) {
            selected_index = index;
            selected_count = 1;
        }

        private CouponListBean getSelected() {
            // the list may be empty, so the default index can point past the end
            if (selected_count == 1 && selected_index >= 0 && selected_index < getData().size())
                return getData().get(selected_index);
            // Null when the selection was toggled off (selected_count 0) or the index lies outside
            // the current data.
            return null;
        }

        public CouponListAdapter(@Nullable List<CouponListBean> couponListBean) {
            super(R.layout.item_coupon_layout, couponListBean);
            // Empties the list passed in, which is the activity's couponListBean, so both start
            // with no rows.
            couponListBean.clear();
        }

        @Override
        protected void convert(final BaseViewHolder helper, CouponListBean item) {
            helper.setText(R.id.tv_price, item.getMin() + "")
                    .setText(R.id.tv_price_type, item.getName())
                    .setText(R.id.tv_time, item.getTerm())
                    .setText(R.id.tv_address, item.getExplain());
            // Type 2 marks the value with "折" and type 1 with the currency sign "￥".
            if (item.getType() == 2) {
                helper.setText(R.id.text_type, "折");
            } else if (item.getType() == 1) {
                helper.setText(R.id.text_type, "￥");
            }
            // A threshold of zero or less shows the no-threshold label; for example a max of 50
            // shows "满50元可用".
            if (Integer.valueOf(item.getMax()) <= 0) {
                helper.setText(R.id.tv_price_scope, "无门槛");
            } else {
                helper.setText(R.id.tv_price_scope, "满" + item.getMax() + "元可用");
            }
            // Selection indicators and row taps exist only in mode 1. iv_1's selected state
            // mirrors whether this position is the current choice.
            if (status == 1) {
                if (selected_index == helper.getAdapterPosition() && selected_count == 1) {
                    helper.getView(R.id.iv_1).setSelected(true);
                }else {
                    helper.getView(R.id.iv_1).setSelected(false);
                }
                helper.setVisible(R.id.iv_1, true);
                helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the chosen row sets selected_count to 0 and keeps the index, so
                        // getSelected returns null. Tapping any other row, or the same row again,
                        // selects it. Example: row 2 chosen, tap it, and nothing is chosen; tap it
                        // again, and row 2 is chosen. notifyDataSetChanged then rebinds every row
                        // so all indicators update.
                        if (helper.getView(R.id.iv_1).isSelected() && selected_count == 1) {
                            selected_count = 0;
                            selected_index = helper.getAdapterPosition();
                        } else {
                            selected_count = 1;
                            selected_index = helper.getAdapterPosition();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
