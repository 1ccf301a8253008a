/*
 * Lets the user pick one saved invoice header and an invoice medium, then requests an invoice for
 * the order whose money, timeOrderid and orderid arrive as intent extras. getInvoiceList fetches
 * the same list as the list screen: addFlag shows or hides a footer "add" row, and setData
 * preselects the first entry. Row taps on ll_select keep exactly one bean checked and record its
 * index in currentPosition, which submit reads to pick the invoiceId posted by InvoiceIssue. A
 * result of 1 returns RESULT_OK to the caller and finishes. The list reloads after an add returns
 * RESULT_OK or when an InvoiceListEvent arrives.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.InvoiceAddSelectListBean;
import com.selvotor.geshang_and.eventbus.InvoiceListEvent;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class InvoiceSelectInfoActivity extends BaseActivity {
    @BindView(R.id.rv_invoice_info_list)
    PowerfulRecyclerView rv_invoice_info_list;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    /**
     * Shared between onCreate and the addFlag handling in getInvoiceList; it is inflated before
     * the first request is sent, so the response handler finds it non-null.
     */
    View footerView;
    private List<InvoiceAddSelectListBean> invoiceAddSelectListBeans;
    private InvoiceAddSelectListAdapter invoiceAddSelectListAdapter;
    /**
     * These three extras are read once in onCreate and posted unchanged by InvoiceIssue; each is
     * null if the caller left it out.
     */
    private String money;
    private String timeOrderid;
    private String orderid;
    /**
     * Stays 2 (paper) unless the electronic radio button is clicked.
     */
    private int type = 2; // 1为电子发票，2为纸质发票
    /**
     * Index into invoiceAddSelectListBeans of the checked row; setData resets it to 0 and submit
     * reads it.
     */
    private int currentPosition; // 当前选择的位置
    private String invoiceId; // 发票的id
    public final int EDIT_INVOICE_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_select_info);
        ButterKnife.bind(InvoiceSelectInfoActivity.this);
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.title_invoice_select_info));
        setNavBtn(R.mipmap.iv_back, "");
        invoiceAddSelectListBeans = new ArrayList<>();
        invoiceAddSelectListAdapter = new InvoiceAddSelectListAdapter(invoiceAddSelectListBeans);
        rv_invoice_info_list.setLayoutManager(new LinearLayoutManager(this));
        rv_invoice_info_list.setAdapter(invoiceAddSelectListAdapter);

        // The footer is inflated without a parent, so its width and height are set explicitly to
        // span the list.
        footerView = getLayoutInflater().inflate(R.layout.footer_add_invoice_info_layout, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer sits after the data rows and is not part of invoiceAddSelectListBeans, so the
        // item click positions still map onto that list.
        invoiceAddSelectListAdapter.addFooterView(footerView);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvoiceSelectInfoActivity.this, EditInvoiceActivity.class);
                startActivityForResult(intent, EDIT_INVOICE_REQUEST_CODE);
            }
        });

        invoiceAddSelectListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(InvoiceSelectInfoActivity.this, InvoiceDetailActivity.class);
                intent.putExtra("id", invoiceAddSelectListBeans.get(position).getId());
                startActivity(intent);
            }
        });
        // The order extras are only needed at submit time; reading them here keeps them for the
        // whole life of the screen.
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        timeOrderid = intent.getStringExtra("timeOrderid");
        orderid = intent.getStringExtra("orderid");

        getInvoiceList();
    }

    private class InvoiceAddSelectListAdapter extends BaseQuickAdapter<InvoiceAddSelectListBean, BaseViewHolder> {

        public InvoiceAddSelectListAdapter(@Nullable List<InvoiceAddSelectListBean> data) {
            super(R.layout.item_invoice_add_info_layout, data);
            // Empties the list passed in, which in onCreate is the new invoiceAddSelectListBeans;
            // the adapter keeps this reference.
            data.clear();
        }

        @Override
        protected void convert(final BaseViewHolder holder, final InvoiceAddSelectListBean item) {
            holder.setText(R.id.tv_invoice_name, item.getCompanyTitle())
                    .setText(R.id.tv_invoice_address, item.getMailAddress());
            if (item.getType() == 1) {//个人
                holder.setText(R.id.tv_invoice_type, "个人").setTextColor(R.id.tv_invoice_type, getResources().getColor(R.color.color_main_blue));
            } else if (item.getType() == 2) { // 企业
                holder.setText(R.id.tv_invoice_type, "企业").setTextColor(R.id.tv_invoice_type, getResources().getColor(R.color.red));
            }
            // The checkbox mirrors the bean's isCheck, so selection survives recycling as long as
            // the beans are updated.
            holder.setChecked(R.id.cb_select, item.isCheck);

            // Marks only the tapped row as checked. For example, with three rows, tapping the
            // second gives false, true, false and currentPosition 1. Assigning currentPosition
            // inside the loop repeats the same value on each pass. notifyDataSetChanged then
            // redraws every checkbox.
            holder.getView(R.id.ll_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < invoiceAddSelectListBeans.size(); i++) {
                        invoiceAddSelectListBeans.get(i).setCheck(i == holder.getAdapterPosition() ? true : false);
                        currentPosition = holder.getAdapterPosition();
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Replaces the list contents and redraws. An empty result shows the tv_tip hint; otherwise the
     * hint is hidden and the first entry is selected.
     */
    public void setData(List<InvoiceAddSelectListBean> data) {
        invoiceAddSelectListBeans.clear();
        invoiceAddSelectListBeans.addAll(data);
        invoiceAddSelectListAdapter.notifyDataSetChanged();
        invoiceAddSelectListAdapter.loadMoreComplete();
        if (invoiceAddSelectListBeans.size() == 0) {
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            tv_tip.setVisibility(View.GONE);
            // addAll copies references, so data.get(0) is the same bean now at index 0 of the
            // shown list, which makes the first row checked.
            data.get(0).setCheck(true); // 默认第一个为选中状态
            currentPosition = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add started from the footer uses a request code here; a RESULT_OK from it
        // reloads the list.
        if (requestCode == EDIT_INVOICE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                getInvoiceList();
            }
        }
    }

    /**
     * Posts userId to the invoice-list endpoint. When errorCode is 0, addFlag "0" shows the footer
     * add row and "1" hides it. Gson then maps data.list onto beans by field name and passes them
     * to setData. Missing keys or malformed JSON are caught and printed, so the current list
     * stays. Network errors are only logged.
     */
    private void getInvoiceList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", LocationApplication.uid);

        String url = "http://203.0.113.10:8888/rest/api" + Urls.INVOICE_LIST;

        VolleyRequestUtil.RequestPost(this, url, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONObject json = result.getJSONObject("data");
                        if (json.get("addFlag").toString() != null) {
                            if ("0".equals(json.get("addFlag").toString())) {
                                footerView.setVisibility(View.VISIBLE);
                            } else if ("1".equals(json.get("addFlag").toString())) {
                                footerView.setVisibility(View.GONE);
                            }
                        }
                        JSONObject jo = result.getJSONObject("data");
                        Gson gson = new Gson();
                        // The local list shadows the field; setData copies its beans into the
                        // field so the adapter's reference stays valid.
                        List<InvoiceAddSelectListBean> invoiceAddSelectListBeans = gson.fromJson(jo.getString("list"), new TypeToken<ArrayList<InvoiceAddSelectListBean>>() {
                        }.getType());
                        setData(invoiceAddSelectListBeans);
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

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The two radio ids only set type. Submit refuses with the toast "请增加发票信息" when no header
     * exists; otherwise it takes the id at currentPosition and sends the request.
     */
    @OnClick({R.id.rb_electronic, R.id.rb_paper, R.id.tv_confirm_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_electronic:
                type = 1;
                break;
            case R.id.rb_paper:
                type = 2;
                break;
            case R.id.tv_confirm_submit:
                if (invoiceAddSelectListBeans.size() == 0) {
                    showShortToast("请增加发票信息");
                    return;
                }
                // Because setData resets currentPosition to 0 on each non-empty reload, submitting
                // right after a reload uses the first entry.
                invoiceId = invoiceAddSelectListBeans.get(currentPosition).getId();
                InvoiceIssue();
                break;

        }
    }

    /**
     * Posts userid, money, type, invoiceId, timeOrderid and orderid. On errorCode 0, data.result 0
     * shows the server message and stays on screen, while 1 shows the message, sets RESULT_OK and
     * finishes. Any other result gives no feedback.
     */
    private void InvoiceIssue() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", LocationApplication.uid);
        params.put("money", money);
        params.put("type", String.valueOf(type));
        params.put("invoiceId", invoiceId);
        params.put("timeOrderid", timeOrderid);
        params.put("orderid", orderid);

        String url = "http://203.0.113.10:8888/rest/api" + Urls.SAVE_OPEN_INVOICE;

        VolleyRequestUtil.RequestPost(this, url, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONObject jo = result.getJSONObject("data");
                        int resultValue = jo.getInt("result");
                        if (resultValue == 0)
                        {
                            showShortToast(result.getString("message"));
                        } else if (resultValue == 1) {
                            showShortToast(result.getString("message"));
                            // The result is set before finish() so the caller's onActivityResult
                            // receives RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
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
     * eventBus  传值
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(InvoiceListEvent event) {
        // Any posted InvoiceListEvent triggers a reload on the main thread, which also resets the
        // selection to the first entry.
        getInvoiceList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if the onCreate registration is still in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
