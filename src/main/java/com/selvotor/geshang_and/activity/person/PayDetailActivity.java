/*
 * Shows the income and expense records for LocationApplication.uid in a pull-to-refresh list that
 * pages with load-more. getPayDetail posts the user id and pageNo to the bill list endpoint and
 * parses the returned list with Gson. It hands the result to setData, or calls loadFailed on a
 * non-zero error code, an exception or a network error. pageNo is the shared state: onRefresh
 * resets it to 0 and onLoadMoreRequested increments it, both after a 2000 ms delay, and loadFailed
 * steps it back. The activity and its adapter share one backing list, so setData changes that list
 * and then notifies the adapter.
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
import com.selvotor.geshang_and.bean.PayDetailListBean;
import com.selvotor.geshang_and.travel.Util.DoubleUtils;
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

/**
 * @class 收支明细
 */
public class PayDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv_detail_list)
    PowerfulRecyclerView rv_detail_list;
    @BindView(R.id.ll_no_illegal)
    LinearLayout ll_no_illegal;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * Zero-based page to request next; 0 means the response replaces the list, and any higher
     * value appends to it.
     */
    private int pageNo = 0;   //设置分页
    private PayDetailListAdapter payDetailListAdapter;
    /**
     * Backing list shared with the adapter, which was built on this same instance, so changes here
     * appear after notifyDataSetChanged.
     */
    private List<PayDetailListBean> payDetailListBean;
    /**
     * Created with the activity on the main thread, so the delayed refresh and load-more tasks run
     * on the main thread.
     */
    private Handler handler = new Handler();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        ButterKnife.bind(this);

        setTitle(getResources().getString(R.string.title_pay_detail));
        setNavBtn(R.mipmap.iv_back, "");


        // The adapter constructor clears the list it receives, so the list always starts empty.
        payDetailListBean = new ArrayList<>();
        payDetailListAdapter = new PayDetailListAdapter(payDetailListBean);

        rv_detail_list.setLayoutManager(new LinearLayoutManager(this));
        rv_detail_list.setAdapter(payDetailListAdapter);

        swipe_refresh.setOnRefreshListener(this);
        // Load-more fires when the recycler view scrolls to its end, and this activity handles it.
        payDetailListAdapter.setOnLoadMoreListener(this, rv_detail_list);

        // The first load is page 0.
        getPayDetail(LocationApplication.uid, String.valueOf(pageNo));

    }

    /**
     * 获取收支明细列表
     */
    private void getPayDetail(String userId, String num){
        // Form parameters; the page is sent as a decimal string, so page 2 is sent as "2".
        HashMap<String, String> params = new HashMap();
        params.put("userid", userId);
        params.put("pageNo", num);

        VolleyRequestUtil.RequestPost(PayDetailActivity.this, "http://203.0.113.10:8888/rest/api" + Urls.BILL_LIST, "", params,
                new VolleyListenerInterface(PayDetailActivity.this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            // errorCode 0 is the only success value; any other code shows the
                            // failure toast and runs loadFailed.
                            int errorCode = result.getInt("errorCode");
                            if (errorCode == 0) {
                                JSONObject data = result.getJSONObject("data");
                                // The rows are read from data.list as a raw JSON string and parsed
                                // separately by Gson.
                                String list = data.getString("list");

                                Gson gson = new Gson();
                                // The TypeToken keeps the generic element type, so Gson builds
                                // PayDetailListBean objects rather than maps.
                                List<PayDetailListBean> listBeen = gson.fromJson(list, new TypeToken<ArrayList<PayDetailListBean>>() {
                                }.getType());

                                // setData runs inside this try, so an exception thrown while
                                // applying the page also ends in loadFailed.
                                setData(listBeen);

                            } else {

                                showShortToast("获取列表失败");
                                loadFailed();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showShortToast("获取列表失败");
                            loadFailed();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Log.e("onErrorResponse", error.toString());
                        showShortToast("获取列表失败");
                        loadFailed();
                    }
                });
    }

    /**
     * Applies one page: page 0 replaces the list and later pages append to it. An empty page marks
     * load-more as finished. The empty-state view shows only when the whole list is empty, for
     * example after a refresh that returns no rows.
     */
    public void setData(List<PayDetailListBean> list){

        //取消刷新
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);

        }

        if(pageNo == 0){

            payDetailListBean.clear();
        }

        payDetailListBean.addAll(list);

        payDetailListAdapter.notifyDataSetChanged();
        // loadMoreComplete resets the footer first, then loadMoreEnd switches it to the
        // no-more-data state when this page had no rows.
        payDetailListAdapter.loadMoreComplete();
        if(list.size() == 0) payDetailListAdapter.loadMoreEnd();

        if (payDetailListBean.size() == 0) {
            ll_no_illegal.setVisibility(View.VISIBLE);

        } else {
            ll_no_illegal.setVisibility(View.GONE);



        }


    }

    /**
     * Stops the refresh spinner. On a load-more failure it also undoes the increment, so the next
     * attempt asks for the same page: if page 3 fails, pageNo drops back to 2 and the retry
     * requests 3 again. A failed page 0 leaves the list unchanged.
     */
    private void loadFailed(){
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
        if (pageNo > 0) {
            pageNo--;
            payDetailListAdapter.loadMoreFail();
        }
    }

    /**
     * 下拉刷新
     */

    @Override
    public void onRefresh() {
        // The fetch starts 2000 ms after the pull gesture, with pageNo reset to 0 so setData
        // replaces the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                pageNo = 0;
                getPayDetail(LocationApplication.uid, String.valueOf(pageNo));
            }
        }, 2000);
    }

    /**
     * 上拉加载
     */

    @Override
    public void onLoadMoreRequested() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Incremented only when the delayed task runs; loadFailed reverts it if the
                // request fails.
                pageNo++;
                getPayDetail(LocationApplication.uid, String.valueOf(pageNo));

            }
        }, 2000);
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar button, View view) {
        // Only the left title button is handled, and it closes the screen.
        switch (button) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * 收支列表
     */
    private class PayDetailListAdapter extends BaseQuickAdapter<PayDetailListBean, BaseViewHolder> {

        /**
         * Receives the activity's shared list and clears it, so any rows already in it are
         * dropped.
         */
        public PayDetailListAdapter(@Nullable List<PayDetailListBean> data) {
            super(R.layout.item_pay_detail_layout, data);
            data.clear();
        }


        @Override
        protected void convert(BaseViewHolder helper, PayDetailListBean item) {
            helper.setText(R.id.tv_detail_type, item.getTitle())
                    .setText(R.id.tv_detail_time, item.getTime())
                    .setText(R.id.tv_pay_way, item.getPayType());
            // Status 1 renders the row as income, with a red plus sign and amount. Status 2
            // renders it as an expense, with a gray minus sign and amount. Any other status sets
            // none of these views.
            if(item.getStatus() == 1){
                helper.setText(R.id.tv_in_out, "+")
                        .setTextColor(R.id.tv_in_out, getResources().getColor(R.color.red));
                helper.setTextColor(R.id.tv_detail_yuan, getResources().getColor(R.color.red));
                helper.setText(R.id.tv_detail_price, DoubleUtils.doubleToString(item.getMoney()))
                        .setTextColor(R.id.tv_detail_price,getResources().getColor(R.color.red));

            }else if(item.getStatus() == 2){

                helper.setText(R.id.tv_in_out, "-")
                        .setTextColor(R.id.tv_in_out,getResources().getColor(R.color.main_text_gray));
                helper.setTextColor(R.id.tv_detail_yuan, getResources().getColor(R.color.main_text_gray));
                helper.setText(R.id.tv_detail_price, DoubleUtils.doubleToString(item.getMoney()))
                        .setTextColor(R.id.tv_detail_price,getResources().getColor(R.color.main_text_gray));

            }

        }
    }
}
