/*
 * Shows one invoice's saved details and lets enterprise invoices be edited. onCreate binds the
 * views, reads the invoice id from the launching Intent and calls getInvoiceDetail, which posts
 * that id to the server. A successful reply is passed to setData, which fills both the TextViews
 * and invoiceDetailBean. The edit button sends that bean to EditInvoiceActivity. When it returns
 * RESULT_OK, the returned "tag" is stored and the details are fetched again, and a nonzero tag
 * makes each later successful fetch post an InvoiceListEvent on the default EventBus.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.bean.InvoiceDetailBean;
import com.selvotor.geshang_and.eventbus.InvoiceListEvent;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class InvoiceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_invoice_type)
    TextView tv_invoice_type;//发票类型
    @BindView(R.id.tv_invoice_top)
    TextView tv_invoice_top;//发票抬头
    @BindView(R.id.tv_invoice_phone)
    TextView tv_invoice_phone;//电话
    @BindView(R.id.tv_invoice_email)
    TextView tv_invoice_email;//邮箱
    @BindView(R.id.tv_invoice_address)
    TextView tv_invoice_address;//邮寄地址
    @BindView(R.id.tv_invoice_enterprise_address)
    TextView tv_invoice_enterprise_address;//企业地址
    @BindView(R.id.tv_invoice_tax)
    TextView tv_invoice_tax;//纳税人识别号
    @BindView(R.id.tv_invoice_bank)
    TextView tv_invoice_bank;//开户银行
    @BindView(R.id.tv_invoice_bank_number)
    TextView tv_invoice_bank_number;//银行账号
    @BindView(R.id.btn_edit)
    Button btn_edit;//编辑
    @BindView(R.id.ll_enterprise)
    LinearLayout ll_enterprise;

    /**
     * Holds the values parsed by setData and is the object handed to the edit screen, so it
     * reflects the most recent successful fetch.
     */
    private InvoiceDetailBean invoiceDetailBean;
    /**
     * Request code that onActivityResult matches to tell this edit round-trip apart from others.
     */
    public final int EDIT_DETAIL_REQUEST_CODE = 100;//修改
    private String id;
    /**
     * Starts at 0, so no InvoiceListEvent is posted until an edit result sets it to a nonzero
     * value.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        // Binding must follow setContentView so the view lookups find this layout.
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_detail_invoice));
        setNavBtn(R.mipmap.iv_back, "");
        String invoiceId = getIntent().getStringExtra("id");
        if(invoiceId!=null)
            id = invoiceId;
        else finish();
        // Created before the request so setData has an object to write into when the reply
        // arrives.
        invoiceDetailBean = new InvoiceDetailBean();
        getInvoiceDetail();

    }

    //获取发票详情
    private void getInvoiceDetail() {
        HashMap<String, String> getInvoice = new HashMap<>();
        // The request body carries only the invoice id read in onCreate.
        getInvoice.put("id", id);
        final VolleyListenerInterface mListener = new VolleyListenerInterface(InvoiceDetailActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int errorCode = result.getInt("errorCode");
                    // Any nonzero errorCode is ignored: the views and the bean keep what they
                    // showed before.
                    if (errorCode == 0) {
                        JSONObject data = result.getJSONObject("data");
                        // The detail object sits under data.list; if list is not a JSON object the
                        // cast throws and the catch below prints it.
                        JSONObject list = (JSONObject) data.get("list");
                        setData(list);
                        // After an edit returned a nonzero tag, every successful reload posts an
                        // InvoiceListEvent so subscribers can refresh.
                        if(tag!=0){
                            EventBus.getDefault().post(new InvoiceListEvent());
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
        };
        VolleyRequestUtil.RequestPost(InvoiceDetailActivity.this, "http://203.0.113.10:8888/rest/api" + Urls.INVOICE_DETAIL, "", getInvoice, mListener);
    }

    //获取详情数据
    private void setData(JSONObject list)throws Exception{
        // With org.json, get throws for an absent key, so a missing key ends setData at that
        // field; fields handled earlier keep their new values and onMySuccess prints the
        // exception.
        if (list.get("id") != null) {
            invoiceDetailBean.setId(list.get("id").toString());
        }
        if (list.get("type") != null) {
            // A non-numeric type makes parseInt throw, which stops setData before any of the later
            // fields are filled.
            invoiceDetailBean.setType(Integer.parseInt(list.get("type").toString()));
            // Type "1" hides the edit button and the enterprise block, and type "2" shows both;
            // any other value sets the bean's type but leaves the label and visibility as they
            // were.
            if (("1").equals(list.get("type").toString())) {
                btn_edit.setVisibility(View.GONE);
                ll_enterprise.setVisibility(View.GONE);
                tv_invoice_type.setText("个人");
            } else if (("2").equals(list.get("type").toString())) {
                btn_edit.setVisibility(View.VISIBLE);
                ll_enterprise.setVisibility(View.VISIBLE);
                tv_invoice_type.setText("企业单位");
            }
        }
        if (list.get("companyTitle") != null) {
            // Each field goes to both the view and the bean, so the edit screen starts from
            // exactly what is shown.
            tv_invoice_top.setText(list.get("companyTitle").toString());
            invoiceDetailBean.setCompanyTitle(list.get("companyTitle").toString());
        }
        if (list.get("registerPhone") != null) {
            tv_invoice_phone.setText(list.get("registerPhone").toString());
            invoiceDetailBean.setRegisterPhone(list.get("registerPhone").toString());
        }
        if (list.get("emailAddress") != null) {
            tv_invoice_email.setText(list.get("emailAddress").toString());
            invoiceDetailBean.setEmailAddress(list.get("emailAddress").toString());
        }
        if (list.get("mailAddress") != null) {
            tv_invoice_address.setText(list.get("mailAddress").toString());
            invoiceDetailBean.setMailAddress(list.get("mailAddress").toString());
        }
        if (list.get("registerAddress") != null) {
            tv_invoice_enterprise_address.setText(list.get("registerAddress").toString());
            invoiceDetailBean.setRegisterAddress(list.get("registerAddress").toString());
        }
        if (list.get("taxpayerNumber") != null) {
            tv_invoice_tax.setText(list.get("taxpayerNumber").toString());
            invoiceDetailBean.setTaxpayerNumber(list.get("taxpayerNumber").toString());
        }
        if (list.get("accountBank") != null) {
            tv_invoice_bank.setText(list.get("accountBank").toString());
            invoiceDetailBean.setAccountBank(list.get("accountBank").toString());
        }
        if (list.get("accountNumber") != null) {
            tv_invoice_bank_number.setText(list.get("accountNumber").toString());
            invoiceDetailBean.setAccountNumber(list.get("accountNumber").toString());
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titlePosition, View v) {
        // Only the left title-bar button is handled; it closes the screen.
        if (titlePosition.equals(TitleBar.LEFT)) {
            finish();
        }
    }

    @OnClick({R.id.btn_edit})
    public void onClick(View view) {
        if(view.getId()==R.id.btn_edit){
            Intent intent = new Intent(InvoiceDetailActivity.this, EditInvoiceActivity.class);
            // The edit screen receives the bean as filled by the last successful fetch, together
            // with a type of 2 and a tag of 1 as extras.
            intent.putExtra("invoiceDetailBean",invoiceDetailBean);
            intent.putExtra("type",2);//编辑的情况
            intent.putExtra("tag",1);
            startActivityForResult(intent,EDIT_DETAIL_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the shown details unchanged.
        if(requestCode==EDIT_DETAIL_REQUEST_CODE&&resultCode==RESULT_OK){
            // The tag sent back by the edit screen decides whether this and later reloads post an
            // InvoiceListEvent.
            tag = data.getIntExtra("tag",0);
            getInvoiceDetail();
        }
    }
}
