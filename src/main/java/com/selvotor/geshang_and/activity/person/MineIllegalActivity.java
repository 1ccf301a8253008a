/*
 * Shows the user's violation records as a paged list with pull-to-refresh and load-more. pageNo is
 * the shared cursor. The first load after 500 ms and each refresh set it to 0, and load-more
 * increments it; all three then call getIllegalInfo, which posts userid and pageNo. On success,
 * data.list is parsed into IllegalInfo objects. setData replaces the list for page 0 and appends
 * for later pages. A network error steps the cursor back so the same page is requested again.
 * Tapping a row opens IllegalDetailActivity with that record.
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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.IllegalInfo;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.ContactKefuDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineIllegalActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.ll_no_illegal)
    LinearLayout ll_no_illegal;
    @BindView(R.id.rv_illegal_list)
    PowerfulRecyclerView rv_illegal_list;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * illegalList is the list handed to the adapter. setData changes it and then calls
     * notifyDataSetChanged.
     */
    private IllegalAdapter illegalAdapter;
    private List<IllegalInfo> illegalList;
    private Handler handler = new Handler();
    private boolean isLoadMore = false;
    /**
     * Zero-based page index. It also decides whether setData replaces or appends.
     */
    private int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_illegal);
        ButterKnife.bind(this);
        setTitle(getString(R.string.mine_illegal_title));
        setNavBtn(R.mipmap.iv_back, "", R.mipmap.right_service_gray, getString(R.string.service));

        illegalList = new ArrayList<>();
        illegalAdapter = new IllegalAdapter(illegalList);

        rv_illegal_list.setLayoutManager(new LinearLayoutManager(this));
        rv_illegal_list.setAdapter(illegalAdapter);
        swipe_refresh.setOnRefreshListener(this);
        // Passing the recycler lets the adapter detect scrolling to the end and call
        // onLoadMoreRequested.
        illegalAdapter.setOnLoadMoreListener(this, rv_illegal_list);
        illegalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into illegalList, so the adapter rows must
                // stay in illegalList's order.
                IllegalInfo illegalInfo = illegalList.get(position);
                Intent intent = new Intent(MineIllegalActivity.this, IllegalDetailActivity.class);
                // putExtra compiles only because IllegalInfo is Serializable or Parcelable.
                intent.putExtra("illegalInfo",illegalInfo);
                startActivity(intent);
            }
        });

        // setRefreshing(true) shows the spinner but does not call onRefresh, so the first page 0
        // request is made here directly.
        rv_illegal_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                pageNo = 0;
                getIllegalInfo(LocationApplication.uid, String.valueOf(pageNo));
            }
        },500);
    }

    /**
     * pageNo is sent as a string, for example "0" for the first page.
     */
    private void getIllegalInfo(String userid, String pageNo) {
        String url = "http://203.0.113.10:8888/rest/api" + Urls.GET_ILLEGAL_INFO;
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("pageNo", pageNo);

        VolleyListenerInterface stringListener = new VolleyListenerInterface(MineIllegalActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    // errorCode 0 means success. Gson needs the TypeToken to rebuild the element
                    // type of data.list as IllegalInfo.
                    if (result.getInt("errorCode") == 0) {
                        List<IllegalInfo> list = new ArrayList<>();
                        Gson gson = new Gson();
                        String string = result.getJSONObject("data").getString("list");
                        list = gson.fromJson(string, new TypeToken<ArrayList<IllegalInfo>>() {
                        }.getType());
                        setData(list);
                    } else {
                        // A non-zero code shows the raw number as a toast and skips setData, so
                        // the list keeps its current rows.
                        showShortToast("" + result.getInt("errorCode"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
                // Steps back a failed later page so the next load-more asks for it again. For
                // example, if page 3 fails, pageNo drops to 2, and the next onLoadMoreRequested
                // raises it back to 3. A failed page 0 has nothing to roll back.
                if (MineIllegalActivity.this.pageNo > 0) { MineIllegalActivity.this.pageNo--; illegalAdapter.loadMoreFail(); }
            }
        };
        VolleyRequestUtil.RequestPost(MineIllegalActivity.this, url, "", map, stringListener);
    }

    /**
     * Stops the spinner, replaces or appends the rows, then updates the load-more state and the
     * empty hint. For example, page 0 with 10 items leaves 10 rows and hides the hint. A following
     * page 1 with 0 items keeps the 10 rows and ends load-more.
     */
    public void setData(List<IllegalInfo> data) {
        if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);

        if (pageNo == 0) {
            illegalList.clear();
        }
        illegalList.addAll(data);
        illegalAdapter.notifyDataSetChanged();
        // loadMoreComplete runs before loadMoreEnd, so an empty page finishes in the ended state.
        illegalAdapter.loadMoreComplete();
        // An empty page is the only end-of-data signal; a short, non-empty page still allows
        // another load-more.
        if (data.size() == 0) {
            illegalAdapter.loadMoreEnd();
        }
        // The no-violation hint tracks the whole list, not the last page.
        if (illegalList.size() == 0) {
            ll_no_illegal.setVisibility(View.VISIBLE);
        } else {
            ll_no_illegal.setVisibility(View.GONE);
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {

        switch (titleBar) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                // The right title button opens the customer service contact dialog.
                new ContactKefuDialog(this).builder();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // pageNo is reset inside the delayed runnable, so for 2000 ms the old value is still in
        // effect.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo = 0;
                getIllegalInfo(LocationApplication.uid, String.valueOf(pageNo));
            }
        }, 2000);

    }

    @Override
    public void onLoadMoreRequested() {
        // The increment also happens after the 2000 ms delay, just before the request that uses
        // it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo++;
                getIllegalInfo(LocationApplication.uid, String.valueOf(pageNo));
            }
        }, 2000);
    }

    private class IllegalAdapter extends BaseQuickAdapter<IllegalInfo, BaseViewHolder> {

        /**
         * The constructor clears the list it is given. In onCreate this is illegalList, which is
         * still empty at that point.
         */
        public IllegalAdapter(@Nullable List<IllegalInfo> data) {
            super(R.layout.item_list_illegal, data);
            data.clear();
        }

        @Override
        protected void convert(BaseViewHolder helper, IllegalInfo item) {
            helper.setText(R.id.tv_illegal_time, item.getDate())
                    .setText(R.id.tv_illegal_address, item.getArea())
                    .setText(R.id.tv_reason, item.getAct())
                    .setText(R.id.tv_fen, item.getFen())
                    .setText(R.id.tv_price, item.getMoney());

            // Status 0 is shown in red as unprocessed. Every other value is shown in gray as
            // processed.
            if (item.getStatus() == 0) {
                helper.setText(R.id.tv_illegal_state, "未处理")
                        .setTextColor(R.id.tv_illegal_state, getResources().getColor(R.color.red));
            } else {
                helper.setText(R.id.tv_illegal_state, "已处理")
                        .setTextColor(R.id.tv_illegal_state, getResources().getColor(R.color.main_text_gray));
            }

            // Registers iv_invoice_more for the adapter's child-click callback, which is separate
            // from the row click set in onCreate.
            helper.addOnClickListener(R.id.iv_invoice_more);
        }
    }
}
