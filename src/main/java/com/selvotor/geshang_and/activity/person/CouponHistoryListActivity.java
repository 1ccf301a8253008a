/*
 * Shows the user's coupon history as a paged list with pull-to-refresh and load-more. Every fetch
 * goes through getHistoryCouponList with type "2" and the current pageNo. A successful reply
 * reaches setData, which replaces the rows on page 0 and appends them on later pages. onRefresh
 * and onLoadMoreRequested change pageNo only after a 2-second delay, and a failed load-more rolls
 * the increment back. The activity and its adapter share couponHistoryList, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.selvotor.geshang_and.activity.person;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CouponHistoryListBean;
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

import org.json.JSONObject;

public class CouponHistoryListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv_coupon_history_list)
    PowerfulRecyclerView rv_coupon_history_list;
    @BindView(R.id.ll_no_illegal)
    LinearLayout ll_no_illegal;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    private List<CouponHistoryListBean> couponHistoryList;
    private CouponHistoryListAdapter couponHistoryListAdapter;
    /**
     * Zero-based page to request next: reset to 0 by refresh, raised by load-more, lowered again
     * when that load fails.
     */
    private int pageNo;
    /**
     * Built while the activity is constructed on the main thread, so the delayed runnables run
     * there too.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_history_list);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_coupon_history_list));
        setNavBtn(R.mipmap.iv_back, "");
        couponHistoryList = new ArrayList<>();
        couponHistoryListAdapter = new CouponHistoryListAdapter(couponHistoryList);
        rv_coupon_history_list.setLayoutManager(new LinearLayoutManager(this));
        rv_coupon_history_list.setAdapter(couponHistoryListAdapter);
        swipe_refresh.setOnRefreshListener(this);
        couponHistoryListAdapter.setOnLoadMoreListener(this,rv_coupon_history_list);
        // First load; pageNo still holds its default 0, so setData clears before filling.
        getHistoryCouponList(LocationApplication.uid, String.valueOf(2),String.valueOf(pageNo));
    }

    /**
     * Posts userid, type and pageNo to the coupon list endpoint. Only a reply whose errorCode is 0
     * reaches setData; other codes are ignored and parse errors are only printed.
     */
    private void getHistoryCouponList(String uid, String type,String pageNo) {
        String url = "";
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", uid);
        param.put("type", type);
        param.put("pageNo", pageNo);
        VolleyRequestUtil.RequestPost(CouponHistoryListActivity.this, "http://203.0.113.10:8888/rest/api" + Urls.COUPON_LIST, url, param, new VolleyListenerInterface(CouponHistoryListActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {

                    if (result.getInt("errorCode") == 0) {
                        JSONObject result2 = result.getJSONObject("data");
                        // The outer "data" object holds a second "data" field whose string is
                        // parsed by Gson as a JSON array of beans.
                        List<CouponHistoryListBean> tempHistoryList = new Gson().fromJson(result2.getString("data"), new TypeToken<ArrayList<CouponHistoryListBean>>() {
                        }.getType());
                        setData(tempHistoryList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                // Stops the spinner and, for a load-more page, undoes the increment: if page 3
                // fails, pageNo returns to 2 and the next load-more asks for 3 again. A failed
                // page 0 leaves pageNo at 0.
                if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
                if (CouponHistoryListActivity.this.pageNo > 0) { CouponHistoryListActivity.this.pageNo--; couponHistoryListAdapter.loadMoreFail(); }
            }
        });
    }

    public void setData(List<CouponHistoryListBean> tempHistoryList){
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
        // Page 0 comes from the first load or a refresh, so old rows go; after three pages of 10,
        // a refresh leaves only the new 10.
        if (pageNo==0){
            couponHistoryList.clear();
        }
        couponHistoryList.addAll(tempHistoryList);
        couponHistoryListAdapter.notifyDataSetChanged();
        // An empty page means no more data, so the footer stops asking; otherwise it is ready for
        // the next load-more.
        if (tempHistoryList.isEmpty()) {
            couponHistoryListAdapter.loadMoreEnd();
        } else {
            couponHistoryListAdapter.loadMoreComplete();
        }
        // Checks the whole list, so an empty later page keeps earlier rows on screen.
        if (couponHistoryList.size()==0){
            ll_no_illegal.setVisibility(View.VISIBLE);
        }else {
            ll_no_illegal.setVisibility(View.GONE);
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar id, View v) {
        switch (id){
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo=0;
                getHistoryCouponList(LocationApplication.uid, String.valueOf(2),String.valueOf(pageNo));
            }
        },2000);
    }

    @Override
    public void onLoadMoreRequested() {
        //上拉加载
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raised before the request; onMyError lowers it if the request fails.
                pageNo++;
                getHistoryCouponList(LocationApplication.uid, String.valueOf(2),String.valueOf(pageNo));
            }
        },2000);
    }


    private class CouponHistoryListAdapter extends BaseQuickAdapter<CouponHistoryListBean,BaseViewHolder>{
        public CouponHistoryListAdapter(@Nullable List<CouponHistoryListBean> couponHistoryList) {
            super(R.layout.item_coupon_history_layout,couponHistoryList);
            // Empties the list passed in, which is couponHistoryList itself, so the adapter starts
            // with no rows.
            couponHistoryList.clear();
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponHistoryListBean item) {
            helper.setText(R.id.tv_price,item.getMin())
            .setText(R.id.tv_price_type,item.getName())
            .setText(R.id.tv_time,item.getTerm())
            .setText(R.id.tv_address,item.getExplain());
            // Type 2 shows the no-threshold label and type 1 the spend-threshold text built from
            // getMax.
            if (item.getType() == 2) {
                helper.setText(R.id.tv_price_scope, "无门槛");
            } else if (item.getType() == 1) {
                helper.setText(R.id.tv_price_scope, "满" + item.getMax() + "元可用");
            }
            // Use status 1 shows the coupon_already_use image and 2 the coupon_out_time image in
            // iv_state.
            if (item.getUsestatus() == 1) {
                helper.setImageResource(R.id.iv_state,R.mipmap.coupon_already_use);
            } else if (item.getUsestatus() == 2) {
                helper.setImageResource(R.id.iv_state,R.mipmap.coupon_out_time);
            }
        }
    }

}
