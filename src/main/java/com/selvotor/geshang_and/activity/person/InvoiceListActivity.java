/*
 * Lists the user's saved invoice headers and lets them add new ones or edit existing ones.
 * getInvoiceList posts the user id and receives an addFlag and a list. The flag decides whether
 * the title bar offers an add button, and setData refills the list that the adapter shares.
 * Tapping a row opens its detail screen, while tapping a row's more icon opens a full-screen popup
 * whose edit entry starts EditInvoiceActivity for a result. A RESULT_OK from either edit path, or
 * any InvoiceListEvent posted on EventBus, triggers a reload. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.InvoiceListBean;
import com.selvotor.geshang_and.eventbus.InvoiceListEvent;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.doujiang.uikit.powerfulrecyclerview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceListActivity extends BaseActivity {
    @BindView(R.id.rv_invoice_list)
    PowerfulRecyclerView rv_invoice_list;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    private InvoiceListAdapter invoiceListAdapter;
    /**
     * The same list instance is handed to the adapter, and setData mutates it in place, so adapter
     * positions and the click handlers' invoiceList.get(position) index the same entries.
     */
    private List<InvoiceListBean> invoiceList;
    /**
     * Holds the edit popup built for a row. When it is null, the next tap on a more icon builds a
     * new popup from that row; every dismiss path sets it back to null.
     */
    private PopupWindow popupWindow;


    /**
     * The two request codes let onActivityResult tell an add started from the title bar (100)
     * apart from an edit started from the popup (200); both reload on RESULT_OK.
     */
    public final int EDIT_INVOICE_REQUEST_CODE = 100;
    public final int EDIT_LIST_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_list);
        EventBus.getDefault().register(this);
        // Binding must come before the adapter setup below, because rv_invoice_list is null until
        // ButterKnife fills it.
        ButterKnife.bind(InvoiceListActivity.this);
        setTitle(getString(R.string.title_invoice_list));
        // The list must exist before the adapter is built, since the adapter keeps this reference
        // and clears it in its constructor.
        invoiceList = new ArrayList<>();

        invoiceListAdapter = new InvoiceListAdapter(invoiceList);
        rv_invoice_list.setAdapter(invoiceListAdapter);
        rv_invoice_list.setLayoutManager(new LinearLayoutManager(InvoiceListActivity.this));

        invoiceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(InvoiceListActivity.this, InvoiceDetailActivity.class);
                // No header is added to this adapter, so the click position maps directly onto
                // invoiceList.
                intent.putExtra("id", invoiceList.get(position).getId());
                startActivity(intent);
            }
        });
        rv_invoice_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.iv_invoice_more:
                        // Only the first tap builds a popup, using this row's type, title and id;
                        // while the field is non-null, the existing window is shown again at the
                        // bottom as it was built.
                        if (popupWindow == null) {
                            popWindowEdit(InvoiceListActivity.this, view, invoiceList.get(position).getType(), invoiceList.get(position).getCompanyTitle(), invoiceList.get(position).getId());
                        } else {
                            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


        // Initial load; the list stays empty until the POST succeeds.
        getInvoiceList();
    }

    /**
     * Posts userId to the invoice-list endpoint. When errorCode is 0, an addFlag of "0" shows "添加"
     * as the right nav button, "1" clears it, and any other value leaves the bar as it is. Then
     * each element of data.list becomes a bean (id, type, companyTitle, mailAddress) and is passed
     * to setData. A missing key or a wrong type throws inside the try, so the displayed list is
     * not replaced. Network errors are only logged.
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
                        // JSONObject.get throws when addFlag is absent, which jumps to the catch
                        // and skips the list update as well.
                        if (json.get("addFlag").toString() != null) {
                            if ("0".equals(json.get("addFlag").toString())) {
                                setNavBtn(R.mipmap.iv_back, "", 0, "添加");
                            } else if ("1".equals(json.get("addFlag").toString())) {
                                setNavBtn(R.mipmap.iv_back, "", 0, "");
                            }
                        }
                        JSONArray jsonArray = result.getJSONObject("data").getJSONArray("list");
                        List<InvoiceListBean> invoiceListBeanList = new ArrayList<>();
                        // Beans are built in the server's order; getInt requires "type" to be
                        // numeric, otherwise the whole response is dropped by the catch.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            invoiceListBeanList.add(new InvoiceListBean(
                                    jsonArray.getJSONObject(i).getString("id"),
                                    jsonArray.getJSONObject(i).getInt("type"),
                                    jsonArray.getJSONObject(i).getString("companyTitle"),
                                    jsonArray.getJSONObject(i).getString("mailAddress")));
                        }
                        setData(invoiceListBeanList);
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
     * Clears and refills the shared list, then redraws every row. For example, a response with an
     * empty list leaves an empty recycler.
     */
    public void setData(List<InvoiceListBean> data) {
        invoiceList.clear();
        invoiceList.addAll(data);
        invoiceListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                // The right button only has text when addFlag was "0"; it opens the editor with no
                // extras, i.e. a new entry.
                startActivityForResult(new Intent(InvoiceListActivity.this, EditInvoiceActivity.class), EDIT_INVOICE_REQUEST_CODE);
                break;
            default:
                break;
        }

    }

    private class InvoiceListAdapter extends BaseQuickAdapter<InvoiceListBean, BaseViewHolder> {

        public InvoiceListAdapter(@Nullable List<InvoiceListBean> data) {
            super(R.layout.item_invoice_layout, data);
            // Clears the caller's list, which in onCreate is the freshly created invoiceList; the
            // adapter keeps this same reference for later setData calls.
            data.clear();
        }

        @Override
        protected void convert(BaseViewHolder helper, InvoiceListBean item) {
            helper.setText(R.id.tv_invoice_name, item.getCompanyTitle())
                    .setText(R.id.tv_invoice_address, item.getMailAddress());
            // Type 1 is labelled "个人" and hides the more icon, so no popup can be opened for it.
            // Type 2 is labelled "企业" in red and shows the icon. Any other type sets neither the
            // label nor the icon visibility.
            switch (item.getType()) {
                case 1:
                    helper.setText(R.id.tv_invoice_type, "个人");
                    helper.setVisible(R.id.iv_invoice_more, false);
                    break;
                case 2:
                    helper.setText(R.id.tv_invoice_type, "企业")
                            .setTextColor(R.id.tv_invoice_type, getResources().getColor(R.color.red));
                    helper.setVisible(R.id.iv_invoice_more, true);
                    break;
                default:
                    break;
            }
            // Registers the icon as a child click target, so the OnItemChildClickListener above
            // receives it with id iv_invoice_more.
            helper.addOnClickListener(R.id.iv_invoice_more);

        }
    }

    /**
     * Inflates pop_edit_invoice into a focusable, full-screen PopupWindow shown at the bottom of
     * the anchor's window. The background area (ll_diss) and the cancel button only dismiss it.
     * The edit row, shown or hidden by type, launches EditInvoiceActivity for the given id and
     * then dismisses the popup.
     */
    public void popWindowEdit(final Activity context, View view, final int type, String title, final String id) {
        Drawable drawable = getResources().getDrawable(R.color.bg_gray);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = getLayoutInflater().inflate(R.layout.pop_edit_invoice, null);
        popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(drawable);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // update() applies the outside-touch and background settings to the window that is already
        // showing.
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window opacity (alpha 1) whenever the popup closes, however it was
                // closed.
                backgroundAlpha(context, 1f);
                // 弹框绑定了当前条目，关闭后需重新创建
                popupWindow = null;
            }
        });

        final View dissLL = (View) parent.findViewById(R.id.ll_diss);
        final Button cancelBtn = (Button) parent.findViewById(R.id.btn_cancel);
        final LinearLayout editLL = (LinearLayout) parent.findViewById(R.id.ll_edit);
        final TextView tv_title = (TextView) parent.findViewById(R.id.tv_title);

        tv_title.setText(title);
        dissLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // The field is cleared so the next tap on a more icon builds a popup for
                    // whichever row was tapped.
                    popupWindow = null;
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // Type 1 hides the edit entry and type 0 shows it; any other value keeps the layout's
        // default visibility for ll_edit.
        if (type == 1) { // 个人
            editLL.setVisibility(View.GONE);
        } else if (type == 0) {
            editLL.setVisibility(View.VISIBLE);
        }
        editLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing passes the row id with type 2 and tag 1, and uses EDIT_LIST_REQUEST_CODE
                // so a RESULT_OK reloads the list.
                Intent intent = new Intent(InvoiceListActivity.this, EditInvoiceActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 2);
                intent.putExtra("tag", 1);
                startActivityForResult(intent, EDIT_LIST_REQUEST_CODE);
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });


    }

    /**
     * Sets the whole window's alpha, from 0 (transparent) to 1 (opaque); here it is only called
     * with 1f to undo any dimming.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();


        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a back press, leave the list untouched.
        if (requestCode == EDIT_INVOICE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                getInvoiceList();
            }
        } else if (requestCode == EDIT_LIST_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                getInvoiceList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps the unregister call matched to the registration made in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * eventBus  传值
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(InvoiceListEvent event) {
        // Any posted InvoiceListEvent causes a full reload on the main thread; the event's
        // contents are not read.
        getInvoiceList();

    }
}
