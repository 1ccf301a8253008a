/*
 * Shows the signed-in user's ride records as a paged list with two tabs, unfinished (type 1) and
 * finished (type 2), and routes taps on a row to detail, payment, cancellation, fuel or invoice
 * screens. A first-page reload can start from onResume, a tab switch, pull-to-refresh or a
 * successful fuel-add result, and load-more fetches the next page; each path sets pageNo and calls
 * getCarRecord. getCarRecord posts userid, type and pageNo, parses the returned list and hands it
 * to setData, which replaces or appends rows and toggles the empty view. The type and pageNo
 * fields are shared by the request code, setData and the click handlers, so they must be set
 * before a request is sent. CarRecordAdapter draws each row from its order type and state code.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.map.AppointTravelActivity;
import com.selvotor.geshang_and.activity.map.OrderCancelInfoActivity;
import com.selvotor.geshang_and.activity.person.InvoiceIssueActivity;
import com.selvotor.geshang_and.activity.person.PayFeesDetailActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarRecordBean;
import com.selvotor.geshang_and.eventbus.RentCarStateEvent;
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
import org.json.JSONException;
import org.json.JSONObject;

public class CarRecordActivity extends BaseActivity implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Main-thread handler used to delay pull-to-refresh and load-more requests by 2000 ms.
     */
    private Handler handler = new Handler();
    private boolean isLoadMore = false;
    /**
     * Current tab, sent as the request's type parameter and read by setData for the empty-list
     * text and by the item click listener to choose where a tap goes.
     */
    private int type = 1;//1--未完成  2--已完成
    /**
     * Zero-based page index: 0 means the next response replaces the list, and any higher value
     * means it is appended. Load-more increments it, and every full reload resets it to 0.
     */
    private int pageNo = 0;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.rv_car_record)
    PowerfulRecyclerView rv_car_record;
    @BindView(R.id.rg_select_type)
    RadioGroup rg_select_type;
    @BindView(R.id.ll_no_illegal)
    LinearLayout ll_no_illegal;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    private CarRecordAdapter carRecordAdapter;
    /**
     * Backing list shared with the adapter, which is built on this same list, so adding to or
     * clearing it and then calling notifyDataSetChanged updates the rows.
     */
    private List<CarRecordBean> carRecordBeanlist;
    private int state;
    /**
     * Request code that lets onActivityResult recognise a return from OilAddActivity and reload.
     */
    private final int OIL_ADD_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_record);
        ButterKnife.bind(this);
        // Title bar with a back icon on the left and an invoice icon with label on the right; taps
        // on either are handled in HandleTitleBarEvent.
        setNavBtn(R.mipmap.iv_back, "", R.mipmap.invoice_top_right, "开发票");
        setTitle(getResources().getString(R.string.title_car_record));
        carRecordBeanlist = new ArrayList<>();
        carRecordAdapter = new CarRecordAdapter(carRecordBeanlist);
        rv_car_record.setLayoutManager(new LinearLayoutManager(this));
        rv_car_record.setAdapter(carRecordAdapter);
        carRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose order type is "网约" open AppointTravelActivity with their order id,
                // whatever the tab or state.
                if (TextUtils.equals("网约", carRecordBeanlist.get(position).getOrderType())) {
                    Intent appointIntent = new Intent(CarRecordActivity.this, AppointTravelActivity.class);
                    appointIntent.putExtra("order_id", carRecordBeanlist.get(position).getOrderid());
                    startActivity(appointIntent);
                } else {
                    // Other orders in the unfinished tab post a RentCarStateEvent with state 11
                    // and close this screen, leaving the event's subscribers to act on it.
                    if (type == 1) {
                        RentCarStateEvent rentCarStateEvent = new RentCarStateEvent();
                        rentCarStateEvent.setState(11);
                        EventBus.getDefault().post(rentCarStateEvent);
                        CarRecordActivity.this.finish();
                    } else if (type == 2){
                        // In the finished tab, state "5" (shown as cancelled by the adapter) opens
                        // the cancellation info. State "3" (unpaid) opens the payment detail with
                        // status 1, and state "4" (completed) opens it with status 0. Any other
                        // state does nothing.
                        if ("5".equals(carRecordBeanlist.get(position).getState())) {
                            Intent intent = new Intent(CarRecordActivity.this, OrderCancelInfoActivity.class);
                            intent.putExtra("orderId", carRecordBeanlist.get(position).getOrderid());
                            startActivity(intent);
                        } else if ("3".equals(carRecordBeanlist.get(position).getState())) {
                            Intent intent = new Intent(CarRecordActivity.this, PayFeesDetailActivity.class);
                            intent.putExtra("orderId", carRecordBeanlist.get(position).getOrderid());
                            intent.putExtra("status", 1);
                            startActivity(intent);
                        } else if ("4".equals(carRecordBeanlist.get(position).getState())) {
                            Intent intent = new Intent(CarRecordActivity.this, PayFeesDetailActivity.class);
                            intent.putExtra("orderId", carRecordBeanlist.get(position).getOrderid());
                            intent.putExtra("status", 0);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        carRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        swipe_refresh.setOnRefreshListener(this);
        // Attaches load-more to the RecyclerView, so the adapter calls onLoadMoreRequested when
        // the user scrolls to the end of the list.
        carRecordAdapter.setOnLoadMoreListener(this, rv_car_record);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the screen resumes, for example after returning from a
        // detail or payment screen. It is posted on the RecyclerView to run on the UI thread after
        // 500 ms, showing the refresh spinner, which setData hides again.
        rv_car_record.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                pageNo = 0;
                getCarRecord(LocationApplication.uid, String.valueOf(type), String.valueOf(pageNo));
            }
        }, 500);
    }

    /**
     * 请求车辆记录列表接口
     */
    private void getCarRecord(String userid, String type, String pageNo) {
        // All parameters are sent as strings. The endpoint is the base address plus the
        // Urls.CAR_RECORD path.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("type", type);
        params.put("pageNo", pageNo);
        VolleyRequestUtil.RequestPost(CarRecordActivity.this, "http://203.0.113.10:8888/rest/api" + Urls.CAR_RECORD, "", params,
                new VolleyListenerInterface(CarRecordActivity.this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            // errorCode 0 means success. The records are read from data.list and
                            // deserialised with a TypeToken, because a plain class literal cannot
                            // carry the element type of ArrayList<CarRecordBean>.
                            int errorCode = result.getInt("errorCode");
                            if (errorCode == 0) {
                                List<CarRecordBean> list = new ArrayList<>();
                                Gson gson = new Gson();
                                list = gson.fromJson(result.getJSONObject("data").getString("list"),
                                        new TypeToken<ArrayList<CarRecordBean>>() {
                                        }.getType());
                                setData(list);
                            } else {
                                // A non-zero errorCode is treated as an empty page, so the spinner
                                // stops and load-more ends; the server message only goes to the
                                // log.
                                setData(new ArrayList<>());
                                Log.e("list_recored", result.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A network failure is handled like an empty page, for the same reasons.
                        setData(new ArrayList<>());
                        Log.e("onErrorResponse", error.toString());
                    }
                });
    }


    /**
     * 刷新列表
     */
    public void setData(List<CarRecordBean> list) {
        // Merges one page into the list. Example: page 0 returns 10 items, giving 10 rows;
        // load-more sends page 1, which returns 10, giving 20; page 2 returns 0, so loadMoreEnd is
        // called and the list stays at 20.
        swipe_refresh.setRefreshing(false);
        // pageNo is read when the response arrives, not when the request was sent, so callers must
        // reset it before calling getCarRecord for a replace to happen.
        if (pageNo == 0) {
            carRecordBeanlist.clear();
        }
        carRecordBeanlist.addAll(list);
        carRecordAdapter.notifyDataSetChanged();
        // loadMoreComplete clears the loading footer. For an empty page, loadMoreEnd is called
        // after it so that no further load-more requests fire.
        carRecordAdapter.loadMoreComplete();
        if (list.size() == 0) {
            carRecordAdapter.loadMoreEnd();
        }
        // The empty view depends on the whole list, not on the last page. A load-more page with no
        // items keeps the existing rows visible.
        if (carRecordBeanlist.size() == 0) {
            ll_no_illegal.setVisibility(View.VISIBLE);
            if (type == 1) {
                tv_tip.setText("您没有未完成的乘车记录哦");
            } else if (type == 2) {
                tv_tip.setText("您没有已完成的乘车记录哦");
            }
        } else {
            ll_no_illegal.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one CarRecordBean to a row of item_car_record_layout. Its layout depends on whether
     * the order type is "网约" and on the state code "1" to "5".
     */
    private class CarRecordAdapter extends BaseQuickAdapter<CarRecordBean, BaseViewHolder> {

        public CarRecordAdapter(@Nullable List<CarRecordBean> data) {
            super(R.layout.item_car_record_layout, data);
            // Empties the list it is given, so the adapter starts with no rows until setData fills
            // the shared list.
            data.clear();
        }

        @Override
        protected void convert(BaseViewHolder helper, final CarRecordBean item) {
            // Fields common to every row. Both the order amount and the unpaid amount show
            // expectMoney, each prefixed with "¥".
            helper.setText(R.id.tv_car_type, item.getTitle())
                    .setText(R.id.tv_car_number, item.getCarPlateNumber())
                    .setText(R.id.tv_car_time, item.getDate())
                    .setText(R.id.tv_car_appointment, item.getType())
                    .setText(R.id.tv_order_money, "¥" + item.getExpectMoney())
                    .setText(R.id.tv_subtract_money, "¥" + item.getSaleMoney())
                    .setText(R.id.tv_real_money, "¥" + item.getActualMoney())
                    .setText(R.id.tv_no_pay_money, "¥" + item.getExpectMoney());
            // The invoice button is hidden first because row views are recycled; only a "网约" row
            // in state "4" shows it again below.
            helper.getView(R.id.tv_invoice_issue).setVisibility(View.GONE);
            // "网约" rows hide the plate number, fuel icon and both payment blocks, then show start
            // and end places. The state code picks the label and colour.
            if (TextUtils.equals("网约", item.getOrderType())) {
                String state = item.getState();
                helper.getView(R.id.tv_car_number).setVisibility(View.GONE);
                helper.getView(R.id.iv_oil_order).setVisibility(View.GONE);
                helper.getView(R.id.ll_pay_no).setVisibility(View.GONE);
                helper.getView(R.id.ll_pay_finish).setVisibility(View.GONE);
                // State "1" is labelled as not started. For this and the other "网约" states, the
                // later setImageResource call with first_end_car is the icon left showing.
                if ("1".equals(state)) {
                    helper.setText(R.id.tv_state, "未开始")
                            .setTextColor(R.id.tv_state, getResources().getColor(R.color.color_main_blue));
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.get_car_blue);
                    helper.getView(R.id.fl_state).setVisibility(View.GONE);
                    helper.getView(R.id.ll_first_end).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_first).setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.first_end_car);
                    helper.setText(R.id.tv_first_car, item.getStartPlace());
                    helper.setText(R.id.tv_end_car, item.getEndPlace());
                } else if ("2".equals(state)) {
                    helper.setText(R.id.tv_state, "行程中")
                            .setTextColor(R.id.tv_state, getResources().getColor(R.color.color_main_blue));
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.get_car_blue);
                    helper.getView(R.id.ll_first_end).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_first).setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.first_end_car);
                    helper.setText(R.id.tv_first_car, item.getStartPlace());
                    helper.setText(R.id.tv_end_car, item.getEndPlace());
                } else if ("5".equals(state)) {
                    helper.setText(R.id.tv_state, "已取消")
                            .setTextColor(R.id.tv_state, getResources().getColor(R.color.main_light_gray));
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.get_car_blue);
                    helper.getView(R.id.fl_state).setVisibility(View.GONE);
                    helper.getView(R.id.ll_first_end).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_first).setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.first_end_car);
                    helper.setText(R.id.tv_first_car, item.getStartPlace());
                    helper.setText(R.id.tv_end_car, item.getEndPlace());
                } else if ("3".equals(state)) {
                    helper.setText(R.id.tv_state, "未付款")
                            .setTextColor(R.id.tv_state, getResources().getColor(R.color.red));
                    helper.setVisible(R.id.fl_state, true);
                    helper.setVisible(R.id.ll_pay_no, true);
                    helper.getView(R.id.ll_first_end).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_first).setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.first_end_car);
                    helper.setText(R.id.tv_first_car, item.getStartPlace());
                    helper.setText(R.id.tv_end_car, item.getEndPlace());
                } else if ("4".equals(state)) {
                    helper.setText(R.id.tv_state, "已完成")
                            .setTextColor(R.id.tv_state, getResources().getColor(R.color.color_main_blue));
                    helper.getView(R.id.fl_state).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_pay_finish).setVisibility(View.VISIBLE);

                    helper.getView(R.id.ll_first_end).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_first).setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.first_end_car);
                    helper.setText(R.id.tv_first_car, item.getStartPlace());
                    helper.setText(R.id.tv_end_car, item.getEndPlace());
                    helper.getView(R.id.tv_invoice_issue).setVisibility(View.VISIBLE);
                    // The invoice link opens InvoiceIssueActivity with no extras, the same screen
                    // as the title bar's right button.
                    helper.getView(R.id.tv_invoice_issue).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CarRecordActivity.this, InvoiceIssueActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                // Other orders show the plate number and start with the fuel icon and unpaid block
                // hidden. States "1", "2" and "5" show only the start place, in tv_first, with a
                // blue dot.
                String state = item.getState();
                helper.getView(R.id.tv_car_number).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_pay_no).setVisibility(View.GONE);
                helper.getView(R.id.iv_oil_order).setVisibility(View.GONE);
                if ("1".equals(state)) {
                    helper.setText(R.id.tv_state, "已预约");
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.blue_dot);
                    helper.getView(R.id.fl_state).setVisibility(View.GONE);
                    helper.getView(R.id.iv_oil_order).setVisibility(View.GONE);
                    helper.getView(R.id.ll_first_end).setVisibility(View.GONE);
                    helper.getView(R.id.tv_first).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_first, item.getStartPlace());
                } else if ("2".equals(state)) {
                    helper.setText(R.id.tv_state, "行程中");
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.blue_dot);
                    helper.getView(R.id.fl_state).setVisibility(View.GONE);
                    helper.getView(R.id.iv_oil_order).setVisibility(View.GONE);
                    helper.getView(R.id.ll_first_end).setVisibility(View.GONE);
                    helper.getView(R.id.tv_first).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_first, item.getStartPlace());
                } else if ("5".equals(state)) {
                    helper.setText(R.id.tv_state, "已取消")
                            .setTextColor(R.id.tv_state, getResources().getColor(R.color.main_light_gray));
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.blue_dot);
                    helper.getView(R.id.fl_state).setVisibility(View.GONE);
                    helper.getView(R.id.iv_oil_order).setVisibility(View.GONE);
                    helper.getView(R.id.ll_first_end).setVisibility(View.GONE);
                    helper.getView(R.id.tv_first).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_first, item.getStartPlace());
                } else if ("3".equals(state)) {
                    helper.setText(R.id.tv_state, "未付款")
                            .setTextColor(R.id.tv_state, getResources().getColor(R.color.red));
                    helper.setVisible(R.id.fl_state, true);
                    helper.setVisible(R.id.ll_pay_no, true);
                    helper.getView(R.id.ll_first_end).setVisibility(View.GONE);
                    helper.getView(R.id.tv_first).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_first, item.getStartPlace());
                    helper.getView(R.id.ll_pay_finish).setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.blue_dot);
                } else if ("4".equals(state)) {
                    helper.setText(R.id.tv_state, "已完成")
                            .setTextColor(R.id.tv_state, getResources().getColor(R.color.color_main_blue));
                    helper.getView(R.id.fl_state).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_pay_finish).setVisibility(View.VISIBLE);

                    // The fuel icon appears only when startupMode is 0. fuelStatus "1" or "2"
                    // gives the gray icon, and "0" or "3" gives the normal one.
                    if (item.getStartupMode() == 0) {
                        helper.getView(R.id.iv_oil_order).setVisibility(View.VISIBLE);
                        if ("1".equals(item.getFuelStatus()) || "2".equals(item.getFuelStatus())) {
                            helper.setImageResource(R.id.iv_oil_order, R.mipmap.oil_order_gray);
                        } else if ("0".equals(item.getFuelStatus()) || "3".equals(item.getFuelStatus())) {
                            helper.setImageResource(R.id.iv_oil_order, R.mipmap.oil_order);
                        }
                        helper.getView(R.id.iv_oil_order).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // fuelStatus is read from the item when tapped. "0" or "3" opens
                                // the fuel-add form for this order, and "1" or "2" opens the fuel
                                // detail by fuelId.
                                if ("0".equals(item.getFuelStatus()) || "3".equals(item.getFuelStatus())) {//添加加油费
                                    Intent intent = new Intent(CarRecordActivity.this, OilAddActivity.class);
                                    intent.putExtra("timeOrderid", item.getOrderid());
                                    // Started for a result so that onActivityResult can reload the
                                    // list once the fuel record is saved.
                                    startActivityForResult(intent, OIL_ADD_REQUEST_CODE);
                                } else if ("1".equals(item.getFuelStatus()) || "2".equals(item.getFuelStatus())) {
                                    Intent intent = new Intent(CarRecordActivity.this, OilDetailActivity.class);
                                    intent.putExtra("id", item.getFuelId());
                                    startActivity(intent);
                                }

                            }
                        });
                    } else {
                        helper.getView(R.id.iv_oil_order).setVisibility(View.GONE);
                    }


                    // Completed rows of this kind switch to the start-and-end layout with both
                    // places.
                    helper.getView(R.id.ll_first_end).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_first).setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_car_state, R.mipmap.first_end_car);
                    helper.setText(R.id.tv_first_car, item.getStartPlace());
                    helper.setText(R.id.tv_end_car, item.getEndPlace());
                }
            }
        }
    }

    @Override
    protected void HandleTitleBarEvent(BaseActivity.TitleBar flag, final View view) {
        // LEFT closes the screen, and RIGHT opens the invoice screen.
        switch (flag) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                startActivity(new Intent(CarRecordActivity.this, InvoiceIssueActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Butterknife calls this for both buttons whenever either is checked or unchecked. Filtering
     * on isChecked sends one request per tab switch, for the newly checked tab, starting from page
     * 0.
     */
    @OnCheckedChanged({R.id.rb_no_finish, R.id.rb_finish})
    public void onRadioCheck(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.rb_no_finish:
                if (isChecked) {
                    pageNo = 0;
                    type = 1;
                    getCarRecord(LocationApplication.uid, String.valueOf(type), String.valueOf(pageNo));
                }
                break;
            case R.id.rb_finish:
                if (isChecked) {
                    pageNo = 0;
                    type = 2;
                    getCarRecord(LocationApplication.uid, String.valueOf(type), String.valueOf(pageNo));
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        // The swipe layout already shows its spinner. After 2000 ms the first page of the current
        // tab is reloaded, and setData stops the spinner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo = 0;
                getCarRecord(LocationApplication.uid, String.valueOf(type), String.valueOf(pageNo));
            }
        }, 2000);
    }

    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        // After 2000 ms the next page is requested. Because pageNo is incremented before the
        // request, a failed page leaves it advanced, and setData ends load-more for that empty
        // result.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo++;
                getCarRecord(LocationApplication.uid, String.valueOf(type), String.valueOf(pageNo));
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 0 only when OilAddActivity returned RESULT_OK, so the row's fuel icon
        // reflects the new fuelStatus.
        if (requestCode == OIL_ADD_REQUEST_CODE && resultCode == RESULT_OK) {
            pageNo = 0;
            getCarRecord(LocationApplication.uid, String.valueOf(type), String.valueOf(pageNo));
        }
    }
}
