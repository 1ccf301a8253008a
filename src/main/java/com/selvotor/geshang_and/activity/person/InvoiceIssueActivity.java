/*
 * Lists orders that can still be invoiced, lets the user tick them while a running total is shown,
 * then sends the ticked order ids and total to InvoiceSelectInfoActivity. Orders are fetched page
 * by page: each successful page adds its matching rows to loadingList and requests the next page,
 * and only an empty page moves the collected rows into orderList. Selection is a set of order ids
 * shared by the click handler, the total and the row binder, and each reload clears it. A
 * RESULT_OK from the next screen starts a reload.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.google.gson.Gson;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarRecordBean;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开具发票：列出已付款、未开票的订单，勾选后到 InvoiceSelectInfoActivity 选抬头开票
 */
public class InvoiceIssueActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to recognise the answer from the invoice info screen.
     */
    public final int SELECT_INFO_REQUEST_CODE = 100;

    private PowerfulRecyclerView rv_invoice_order;
    private TextView tv_no_order;
    private TextView tv_invoice_money;
    private List<CarRecordBean> orderList;
    private List<CarRecordBean> loadingList;
    private Set<String> selected; // 选中的订单号
    private InvoiceOrderAdapter invoiceOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_issue);
        setTitle(getString(R.string.title_invoice_issue));
        setNavBtn(R.mipmap.iv_back, "");
        rv_invoice_order = (PowerfulRecyclerView) findViewById(R.id.rv_invoice_order);
        tv_no_order = (TextView) findViewById(R.id.tv_no_order);
        tv_invoice_money = (TextView) findViewById(R.id.tv_invoice_money);
        findViewById(R.id.tv_invoice_next).setOnClickListener(this);

        orderList = new ArrayList<>();
        selected = new LinkedHashSet<>();
        invoiceOrderAdapter = new InvoiceOrderAdapter(orderList);
        rv_invoice_order.setLayoutManager(new LinearLayoutManager(this));
        rv_invoice_order.setAdapter(invoiceOrderAdapter);
        invoiceOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String orderid = orderList.get(position).getOrderid();
                // remove returns false when the id was not selected, so one tap adds it and the
                // next tap removes it.
                if (!selected.remove(orderid)) {
                    selected.add(orderid);
                }
                invoiceOrderAdapter.notifyItemChanged(position);
                tv_invoice_money.setText("¥" + selectedMoney().toPlainString());
            }
        });
        getOrders();
    }

    /**
     * 从第一页起取已完成的订单，逐页取完
     */
    private void getOrders() {
        // Starts a new accumulator for this load; the rows already on screen stay until the last
        // page arrives.
        loadingList = new ArrayList<>();
        getCarRecord(0);
    }

    private void getCarRecord(final int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", LocationApplication.uid);
        params.put("type", "2");
        params.put("pageNo", String.valueOf(pageNo));
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.CAR_RECORD, "", params,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            // A non-zero errorCode on any page stops paging and shows the message,
                            // and the previously shown list is kept.
                            if (result.getInt("errorCode") != 0) {
                                showShortToast(result.getString("message"));
                                return;
                            }
                            JSONArray list = result.getJSONObject("data").getJSONArray("list");
                            Gson gson = new Gson();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                // 已付款且未申请开票
                                if ("4".equals(item.optString("state")) && item.optInt("invoiceApplyFlg") == 0) {
                                    loadingList.add(gson.fromJson(item.toString(), CarRecordBean.class));
                                }
                            }
                            // A page with any entries leads to another request, even if the filter
                            // kept none of them. For example, filled pages 0 and 1 and an empty
                            // page 2 mean three requests and then setData.
                            if (list.length() > 0) {
                                getCarRecord(pageNo + 1);
                            } else {
                                setData(loadingList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A network failure on any page stops paging, and rows collected so far in
                        // this load are not shown.
                        Log.e("onErrorResponse", error.toString());
                        showShortToast("网络异常，请稍后再试");
                    }
                });
    }

    private void setData(List<CarRecordBean> data) {
        orderList.clear();
        orderList.addAll(data);
        // Selection is reset because the old ids may not exist in the reloaded list.
        selected.clear();
        invoiceOrderAdapter.notifyDataSetChanged();
        tv_invoice_money.setText("¥" + selectedMoney().toPlainString());
        tv_no_order.setVisibility(orderList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds actualMoney of every order whose id is selected. Starting from "0.00" gives at least
     * two decimal places, so an empty selection shows as "¥0.00".
     */
    private BigDecimal selectedMoney() {
        BigDecimal money = new BigDecimal("0.00");
        for (CarRecordBean bean : orderList) {
            if (selected.contains(bean.getOrderid())) {
                money = money.add(new BigDecimal(bean.getActualMoney()));
            }
        }
        return money;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_invoice_next) {
            if (selected.isEmpty()) {
                showShortToast(getString(R.string.invoice_select_order));
                return;
            }
            // 分时租赁订单放 timeOrderid，专车（网约）订单放 orderid，逗号分隔
            List<String> timeOrderids = new ArrayList<>();
            List<String> orderids = new ArrayList<>();
            for (CarRecordBean bean : orderList) {
                if (selected.contains(bean.getOrderid())) {
                    // Only an orderType equal to "网约" goes to orderid. Any other type, including
                    // null, goes to timeOrderid.
                    if (TextUtils.equals("网约", bean.getOrderType())) {
                        orderids.add(bean.getOrderid());
                    } else {
                        timeOrderids.add(bean.getOrderid());
                    }
                }
            }
            Intent intent = new Intent(this, InvoiceSelectInfoActivity.class);
            intent.putExtra("money", selectedMoney().toPlainString());
            // A group with no orders is sent as an empty string, since joining an empty list gives
            // "".
            intent.putExtra("timeOrderid", TextUtils.join(",", timeOrderids));
            intent.putExtra("orderid", TextUtils.join(",", orderids));
            startActivityForResult(intent, SELECT_INFO_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_INFO_REQUEST_CODE && resultCode == RESULT_OK) {
            // Reloads from page 0 so the list matches what the server now returns after invoicing.
            getOrders();
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar == TitleBar.LEFT) {
            finish();
        }
    }

    /**
     * Binds each row; the checkbox state comes from the selected set, which is why the click
     * handler calls notifyItemChanged after a toggle.
     */
    private class InvoiceOrderAdapter extends BaseQuickAdapter<CarRecordBean, BaseViewHolder> {

        public InvoiceOrderAdapter(@Nullable List<CarRecordBean> data) {
            super(R.layout.item_invoice_order_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarRecordBean item) {
            helper.setText(R.id.tv_order_title, item.getTitle())
                    .setText(R.id.tv_order_time, item.getDate())
                    .setText(R.id.tv_order_money, "¥" + item.getActualMoney())
                    .setChecked(R.id.cb_order, selected.contains(item.getOrderid()));
        }
    }
}
