/*
 * Shows one fuel invoice. The "id" extra selects the record, and it is posted to the detail
 * endpoint. Gson parses the "list" object from the reply's data into an OilDetailBean, and its
 * values fill the labels. State codes 1, 2 and 3 choose the title prefix and whether the
 * rejection-reason row shows; other codes leave the title and rows as laid out. Request failures
 * are only logged.
 */
package com.selvotor.geshang_and.travel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.bean.OilDetailBean;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class OilDetailActivity extends BaseActivity{
    @BindView(R.id.tv_oil_time)
    TextView tv_oil_time;
    @BindView(R.id.tv_oil_state)
    TextView tv_oil_state;
    @BindView(R.id.tv_oil_code)
    TextView tv_oil_code;
    @BindView(R.id.tv_oil_number)
    TextView tv_oil_number;
    @BindView(R.id.tv_oil_company)
    TextView tv_oil_company;
    @BindView(R.id.tv_oil_discern)
    TextView tv_oil_discern;
    @BindView(R.id.tv_oil_price)
    TextView tv_oil_price;
    @BindView(R.id.ll_oil_reason)
    LinearLayout ll_oil_reason;
    @BindView(R.id.tv_oil_reason)
    TextView tv_oil_reason;
    @BindView(R.id.view_oil_reason)
    View view_oil_reason;

    private OilDetailBean oilDetailBean = new OilDetailBean();
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_detail);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_oil_detail));
        setNavBtn(R.mipmap.iv_back,"");
        id = getIntent().getStringExtra("id");
        // A missing or empty id closes the screen without sending a request.
        if (TextUtils.isEmpty(id)){
            finish();
        }else {
            getOilDetail(id);
        }
    }

    private void getOilDetail(String id){
        HashMap<String, Object> parma = new HashMap<>();
        parma.put("id", id);
        // Posts only the id, with no user id; the reply's errorCode decides whether anything is
        // shown.
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.2:8888/rest/api" + Urls.OIL_DETAIL, "", parma, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {

                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONObject data = result.getJSONObject("data");
                        Gson gson = new Gson();
                        // getString returns the JSON text of the "list" entry, and Gson maps its
                        // keys onto bean fields by name; missing keys leave those fields at their
                        // defaults.
                        OilDetailBean bean = gson.fromJson(data.getString("list").toString(),OilDetailBean.class);
                        // Any exception from parsing or from setData is caught and printed,
                        // leaving the labels as they were.
                        setData(bean);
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

    private void setData(OilDetailBean bean) throws Exception{
        // The five text fields are copied verbatim before the state decides the title and reason
        // row.
        tv_oil_time.setText(bean.getInvoiceDate());
        tv_oil_code.setText(bean.getInvoiceCode());
        tv_oil_number.setText(bean.getInvoiceNumber());
        tv_oil_company.setText(bean.getSaleName());
        tv_oil_discern.setText(bean.getSaleCode());
        tv_oil_price.setText(bean.getMoney());
        // In each state branch the state label gets its text and colors but is then set GONE, so
        // the title prefix is what shows the state; for example, state 2 gives the title "已报销"
        // followed by the detail title.
        if (bean.getState() == 1 ){
            tv_oil_state.setText("发票审核中");
            tv_oil_state.setVisibility(View.GONE);
            setTitle("审核中"+getString(R.string.title_oil_detail));
            tv_oil_state.setTextColor(getResources().getColor(R.color.white));
            tv_oil_state.setBackgroundColor(getResources().getColor(R.color.oil_check_bg));
            ll_oil_reason.setVisibility(View.GONE);
            view_oil_reason.setVisibility(View.GONE);
        } else if (bean.getState() == 2){
            tv_oil_state.setText("发票已报销");
            setTitle("已报销"+getString(R.string.title_oil_detail));
            tv_oil_state.setTextColor(getResources().getColor(R.color.white));
            tv_oil_state.setBackgroundColor(getResources().getColor(R.color.color_main_blue));
            ll_oil_reason.setVisibility(View.GONE);
            view_oil_reason.setVisibility(View.GONE);
            tv_oil_state.setVisibility(View.GONE);
        } else if (bean.getState() == 3){
            tv_oil_state.setText("发票被退回");
            setTitle("已取消"+getString(R.string.title_oil_detail));
            tv_oil_state.setVisibility(View.GONE);
            tv_oil_state.setTextColor(getResources().getColor(R.color.red));
            tv_oil_state.setBackgroundColor(getResources().getColor(R.color.white));
            // Only state 3 shows the reason row and its divider, filled from the bean's reason.
            ll_oil_reason.setVisibility(View.VISIBLE);
            view_oil_reason.setVisibility(View.VISIBLE);
            tv_oil_reason.setText(bean.getReason());
        }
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
}
