/*
 * Lets the user pick a recharge package. It requests the package list for the current uid and
 * city, fills three money labels and a three-column grid, and keeps one package marked as
 * selected. The selection lives both in each bean's isselect flag and in currentPosition; the
 * grid's click listener updates both, and setData resets them to the first item. The recharge
 * button passes the selected bean and the company string to SelectPayWayActivity. A
 * GoodsPaySuccessEvent on EventBus reloads the list and balances; the activity registers in
 * onCreate and unregisters in onDestroy.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.map.MainActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.GoodsListBean;
import com.selvotor.geshang_and.eventbus.GoodsPaySuccessEvent;
import com.selvotor.geshang_and.travel.Util.DoubleUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值套餐购买
 */
public class MoneyBuyGroupActivity extends BaseActivity {

    @BindView(R.id.btn_money_recharge)
    Button btn_money_recharge;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rv_group_money)
    PowerfulRecyclerView rv_group_money;
    @BindView(R.id.tv_money_number)
    TextView tv_money_number;

    @BindView(R.id.tv_money_frozen)
    TextView tv_money_frozen;
    @BindView(R.id.tv_money_all)
    TextView tv_money_all;

    /**
     * This is the same list instance the adapter holds, so setData changes it in place rather than
     * replacing it.
     */
    private List<GoodsListBean> moneyGroupList;
    private MoneyGroupAdapter moneyGroupAdapter;
    /**
     * Index into moneyGroupList of the package sent on recharge; it must stay below the list's
     * size.
     */
    private int currentPosition;
    /**
     * Set from each successful response and passed on together with the selected package.
     */
    private String company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_buy_group);
        // Registered here and unregistered in onDestroy; without the unregister the bus would keep
        // a reference to this finished activity.
        EventBus.getDefault().register(this);//绑定事件到这个activity
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_buy_group));
        setNavBtn(R.mipmap.iv_back, "");

        moneyGroupList = new ArrayList<>();
        moneyGroupAdapter = new MoneyGroupAdapter(moneyGroupList);
        rv_group_money.setLayoutManager(new GridLayoutManager(MoneyBuyGroupActivity.this, 3));
        rv_group_money.setAdapter(moneyGroupAdapter);
        // Loaded once here rather than on resume, so later reloads come only from the pay-success
        // event.
        getGroupData();
    }

    private void getGroupData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", LocationApplication.uid);
        params.put("city", MainActivity.cityName);
        VolleyRequestUtil.RequestPost(MoneyBuyGroupActivity.this, "http://203.0.113.10:8888/rest/api" + Urls.GOODS_LIST, "", params, new VolleyListenerInterface(MoneyBuyGroupActivity.this) {

            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONArray list = result.getJSONObject("data").getJSONArray("list");
                        List<GoodsListBean> mList = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            // Each bean takes id, then max as the package amount and min as the
                            // bonus, and the adapter labels them that way.
                            GoodsListBean goodsListBean = new GoodsListBean(((JSONObject) list.get(i)).getString("id"),((JSONObject) list.get(i)).getDouble("max"),((JSONObject) list.get(i)).getDouble("min"));
                            mList.add(goodsListBean);
                            // Sets the first bean's flag on each pass, so after the loop the first
                            // package is marked as selected.
                            if (mList.size() > 0) {
                                mList.get(0).setIsselect(true);
                            }
                        }
                        // balance, frozen, sum and company are all required; a missing key throws
                        // into the catch below, so setData is skipped and the labels already set
                        // stay updated.
                        double balance = result.getJSONObject("data").getDouble("balance");
                        tv_money_number.setText(String.valueOf(DoubleUtils.doubleToString(balance)));
                        double frozen = result.getJSONObject("data").getDouble("frozen");
                        tv_money_frozen.setText("¥" + DoubleUtils.doubleToString(frozen));
                        double sum = result.getJSONObject("data").getDouble("sum");
                        tv_money_all.setText("¥" + DoubleUtils.doubleToString(sum));
                        company = result.getJSONObject("data").getString("company");
                        setData(mList);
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

    //刷新页面
    public void setData(List<GoodsListBean> list) {
        // For an empty response the list is cleared and currentPosition is 0; the size check in
        // onClick then keeps index 0 from being read.
        moneyGroupList.clear();
        moneyGroupList.addAll(list);
        // the first item is preselected, keep the chosen position in step with it
        currentPosition = 0;
        moneyGroupAdapter.notifyDataSetChanged();
    }


    @Override
    protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
        switch (titlebar) {
            case LEFT:
                finish();
                break;
        }
    }

    //点击跳转选择支付方式
    @OnClick({R.id.btn_money_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_money_recharge:
                Intent intent = new Intent(MoneyBuyGroupActivity.this, SelectPayWayActivity.class);
                // With no packages SelectPayWayActivity still starts, only without extras.
                if (moneyGroupList.size() > 0) {
                    intent.putExtra("moneyGroupBean", moneyGroupList.get(currentPosition));
                    intent.putExtra("tag", "MoneyBuyGroupActivity");
                    intent.putExtra("company",company);
                }
                startActivity(intent);
                break;

        }
    }

    //适配器
    private class MoneyGroupAdapter extends BaseQuickAdapter<GoodsListBean, BaseViewHolder> {

        public MoneyGroupAdapter(@Nullable List<GoodsListBean> data) {
            super(R.layout.item_money_group_layout, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, GoodsListBean item) {
            // Amounts are cast to int, so 100.5 shows as 100元; the fraction is dropped, not
            // rounded.
            helper.setText(R.id.tv_price, (int) item.getMax() + "元")
                    .setText(R.id.tv_give_price, "赠额 " + (int) item.getMin() + "元");
            // Both branches set the background and both text colours, so a recycled cell never
            // keeps the other state's look.
            if (item.isIsselect()) {
                helper.getView(R.id.ll_money_group).setBackgroundResource(R.drawable.rectangle_blue_bg_5dp);
                helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.white));
                helper.setTextColor(R.id.tv_give_price, getResources().getColor(R.color.white));

            } else {
                helper.getView(R.id.ll_money_group).setBackgroundResource(R.drawable.rectangle_white_bg_5dp);
                helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.main_text_black));
                helper.setTextColor(R.id.tv_give_price, getResources().getColor(R.color.main_text_black));
            }

            helper.getView(R.id.ll_money_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags only the tapped position and stores it in currentPosition; for
                    // example, tapping the third cell marks index 2 and clears the rest, then all
                    // cells are redrawn.
                    for (int i = 0; i < moneyGroupList.size(); i++) {
                        moneyGroupList.get(i).setIsselect(i == helper.getAdapterPosition());
                        currentPosition = helper.getAdapterPosition();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(GoodsPaySuccessEvent goodsPaySuccessEvent) {
        getGroupData();
    }

    //注销事件
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard keeps unregister from running when the activity is not
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
