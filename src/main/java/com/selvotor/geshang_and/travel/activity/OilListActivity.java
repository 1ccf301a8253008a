/*
 * Shows a paged list of the user's oil records, filtered by a status type picked with three radio
 * buttons, and opens the detail screen for a tapped row. Every fetch goes through getOilList,
 * which posts userid, type and pageNo and passes the parsed list to setData. setData replaces the
 * shared list when pageNo is 0 and appends to it otherwise. onResume, the radio buttons,
 * pull-to-refresh and an OK result for request code 100 reset pageNo to 0 before fetching;
 * load-more increments it.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.OilListBean;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OilListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.rb_oil_check)
    RadioButton rb_oil_check;

    @BindView(R.id.rb_oil_pay)
    RadioButton rb_oil_pay;

    @BindView(R.id.rb_oil_out)
    RadioButton rb_oil_out;

    @BindView(R.id.rg_oil_state)
    RadioGroup rg_oil_state;

    @BindView(R.id.rv_oil_list)
    PowerfulRecyclerView rv_oil_list;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    @BindView(R.id.ll_no_illegal)
    LinearLayout ll_no_illegal;

    /**
     * Starts at 0, so the first onResume fetches with type "0" before any button is checked, and
     * setData sets no tip text for that value.
     */
    private int type = 0; //1.待审核 2.已报销 3. 审核驳回
    /**
     * Page index sent to the server. At 0, setData replaces the list; at higher values it appends.
     */
    private int pageNo = 0;

    /**
     * The adapter is built on this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<OilListBean> oilListBean;
    private OilListAdapter oilListAdapter;

    /**
     * Created on the main thread, so the delayed refresh and load-more runnables run there and can
     * touch views.
     */
    private Handler handler=new Handler();
    private boolean isLoadMore=false;

    /**
     * An OK result for this request code reloads the first page in onActivityResult.
     */
    private final int OIL_ADD_REQUEST_CODE=100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_list);
        ButterKnife.bind(this);

        setTitle(getString(R.string.title_oil_list));
        setNavBtn(R.mipmap.iv_back,"");

        oilListBean = new ArrayList<>();
        // The adapter constructor clears the list it is given, which here is oilListBean.
        oilListAdapter = new OilListAdapter(oilListBean);
        rv_oil_list.setLayoutManager(new LinearLayoutManager(this));
        rv_oil_list.setAdapter(oilListAdapter);

        swipe_refresh.setOnRefreshListener(this);

        // The adapter calls onLoadMoreRequested when rv_oil_list scrolls to its end.
        oilListAdapter.setOnLoadMoreListener(this, rv_oil_list);

        oilListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent add = new Intent(OilListActivity.this, OilDetailActivity.class);
                // Takes the id from the shared list at the clicked position and passes it as the
                // "id" extra.
                add.putExtra("id", oilListBean.get(position).getId());
                startActivity(add);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts at the first page each time the screen comes back, so returning from the detail
        // screen reloads the list instead of appending to it.
        pageNo=0;
        getOilList(LocationApplication.uid,String.valueOf(type),String.valueOf(pageNo));
    }

    /**
     * All parameters are strings; the callers pass type and pageNo as decimal text.
     */
    private void getOilList(String userId, String type, String pageNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("type", type);
        params.put("pageNo", pageNo);

        String url = "http://203.0.113.10:8888/rest/api" + Urls.OIL_LIST;
        VolleyRequestUtil.RequestPost(this, url, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject response) {
                try {
                    // A nonzero errorCode passes an empty list to setData. On page 0 this clears
                    // the list and shows the empty view; on a later page it ends load-more.
                    if (response.getInt("errorCode") == 0) {
                        List<OilListBean> oilList = new ArrayList<OilListBean>();

                        JSONObject data = response.getJSONObject("data");
                        // "list" is read as raw JSON text. Gson then parses it into an ArrayList,
                        // and the TypeToken supplies the element type that erasure would otherwise
                        // lose.
                        String list = data.getString("list");

                        Type listType = new TypeToken<ArrayList<OilListBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        oilList = gson.fromJson(list, listType);
                        setData(oilList);
                    } else {
                        setData(new ArrayList<OilListBean>());
                    }
                } catch (Exception e) {
                    // On a parsing exception setData is not called, so the refresh indicator and
                    // the load-more state stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network error is handled like an empty page.
                setData(new ArrayList<OilListBean>());
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    public void setData(List<OilListBean> oilList){

        if(swipe_refresh.isRefreshing()){
            swipe_refresh.setRefreshing(false);
        }

        // Example: 5 rows are shown and a refresh returns 3, so the list holds 3. If page 2 then
        // returns 3, it holds 6.
        if(pageNo==0) {
            oilListBean.clear();
        }
        oilListBean.addAll(oilList);
        oilListAdapter.notifyDataSetChanged();
        // Load-more state is reset after every response. An empty page then marks the end, so the
        // adapter stops asking for more pages.
        oilListAdapter.loadMoreComplete();
        if(oilList.size()==0) {
            oilListAdapter.loadMoreEnd();
        }

        // The empty view depends on the whole list, not on the last page, so an empty later page
        // leaves the existing rows visible.
        if(oilListBean.size() == 0){
            ll_no_illegal.setVisibility(View.VISIBLE);
            rv_oil_list.setVisibility(View.GONE);
            // Any other type, such as the initial 0, leaves tv_tip's text unchanged.
            if(type==1){
                tv_tip.setText("您没有审核中记录哦！");
            }else if(type==2){
                tv_tip.setText("您没有已报销记录哦！");
            }else if(type==3){
                tv_tip.setText("您没有退单记录哦！");
            }
        }else{
            ll_no_illegal.setVisibility(View.GONE);
            rv_oil_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the group, a switch fires once for the button losing the check and once for the button
     * gaining it. Only the checked event fetches, so each switch makes one request, for page 0 of
     * the new type.
     */
    @OnCheckedChanged({ R.id.rb_oil_check, R.id.rb_oil_pay,R.id.rb_oil_out})
    public void onRadioCheck(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_oil_check:
                if (isChecked) {
                    type=1;
                    pageNo=0;
                    getOilList(LocationApplication.uid,String.valueOf(type),String.valueOf(pageNo));
                }
                break;
            case R.id.rb_oil_pay:
                if (isChecked) {
                    type=2;
                    pageNo=0;
                    getOilList(LocationApplication.uid,String.valueOf(type),String.valueOf(pageNo));
                }
                break;
            case R.id.rb_oil_out:
                if (isChecked) {
                    type=3;
                    pageNo=0;
                    getOilList(LocationApplication.uid,String.valueOf(type),String.valueOf(pageNo));
                }
                break;
            default:
                break;
        }
    }

    private class OilListAdapter extends BaseQuickAdapter<OilListBean, BaseViewHolder> {

        public OilListAdapter(@Nullable List<OilListBean> data) {
            super(R.layout.item_oil_list_layout, data);
            // The list passed in is the activity's oilListBean, so the adapter starts with zero
            // rows.
            data.clear();
        }

        @Override
        protected void convert(BaseViewHolder helper, OilListBean item) {
            // A row shows the invoice date, the invoice code after a fixed prefix, and the amount
            // followed by a currency suffix.
            helper.setText(R.id.tv_time,item.getInvoiceDate())
                    .setText(R.id.tv_code,"发票代码:"+item.getInvoiceCode())
                    .setText(R.id.tv_price,item.getMoney()+"元");
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            case RIGHT1:

                break;
            case RIGHT2:
                break;
            case MIDDLE:
                break;
        }
    }

    @Override
    public void onRefresh() {
        isLoadMore=false;
        // The fetch runs 2000 ms later, and pageNo is reset inside the runnable when it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo=0;
                getOilList(LocationApplication.uid,String.valueOf(type),String.valueOf(pageNo));
            }
        },2000);
    }

    @Override
    public void onLoadMoreRequested() {
        isLoadMore=true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNo goes up only when the delayed runnable runs, e.g. from 0 to 1 two seconds
                // after the request.
                pageNo++;
                getOilList(LocationApplication.uid,String.valueOf(type),String.valueOf(pageNo));
            }
        },2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code together with RESULT_OK reloads page 0; any other result leaves
        // the list as it is.
        if(requestCode == OIL_ADD_REQUEST_CODE){
            if(resultCode == RESULT_OK){
                pageNo=0;
                getOilList(LocationApplication.uid,String.valueOf(type),String.valueOf(pageNo));
            }
        }
    }
}
