/*
 * Lets the user fill in invoice details, either personal (type 1) or enterprise (type 2), and
 * posts them to the server as a new record or as an update to an existing one. initView reads the
 * intent extras "type", "invoiceDetailBean", "id" and "tag" and prefills the form. It then either
 * fetches an existing record (tag 1) or asks the server which invoice types are allowed. The field
 * type is shared state: onCheckedChanged and setData write it, and onClick reads it to decide
 * which fields are required. On submit, the trimmed texts are copied into the string fields and
 * sent by submitinvoice (new record) or saveEditInvoice (tag 1).
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.InvoiceDetailBean;
import com.selvotor.geshang_and.eventbus.InvoiceListEvent;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * radioA为0时个人发票可选，为1时不可选。
 * radioB为0时企业发票可选，为1时不可选。
 */
public class EditInvoiceActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_invoice_type;
    private RadioButton rb_invoice_enterprise;
    private RadioButton rb_invoice_personal;
    private EditText et_invoice_top;
    private EditText et_invoice_phone;
    private EditText et_invoice_email;
    private EditText et_invoice_address;
    private EditText et_invoice_enterprise_address;
    private EditText et_invoice_tax_number;
    private EditText et_invoice_bank;
    private EditText et_invoice_bank_number;
    /**
     * Stays 0 until a radio button is checked or setData assigns it; onClick treats 0 like
     * personal and checks only the first four fields.
     */
    private int type; //发票类型 个人1 企业2；
    private Button btn_submit_invoice;
    private LinearLayout ll_enterprise;

    private String companyTitle;
    private String registerPhone;
    private String emailAddress;
    private String mailAddress;
    private String registerAddress;
    private String taxpayerNumber;
    private String accountBank;
    private String accountNumber;
    private InvoiceDetailBean invoiceDetailBean;
    /**
     * Record id, taken from the passed bean if present, otherwise from the "id" extra; used by
     * getInvoiceDetail and saveEditInvoice.
     */
    private String id;
    /**
     * 1 means edit an existing record: fetch it by id and save through the update call. Any other
     * value, including the default 0, means create a new record.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_invoice);
        setTitle(getString(R.string.title_edit_invoice));
        setNavBtn(R.mipmap.iv_back, "");
        initView();

    }

    /**
     * Listeners are attached before the extras are handled so that the setChecked calls below pass
     * through onCheckedChanged, which also shows the enterprise section and sets type.
     */
    private void initView() {
      rg_invoice_type = (RadioGroup) findViewById(R.id.rg_invoice_type);
      rb_invoice_enterprise = (RadioButton) findViewById(R.id.rb_invoice_enterprise);
      rb_invoice_personal = (RadioButton) findViewById(R.id.rb_invoice_personal);
      et_invoice_top = (EditText) findViewById(R.id.et_invoice_top);
      et_invoice_phone = (EditText) findViewById(R.id.et_invoice_phone);
      et_invoice_email = (EditText) findViewById(R.id.et_invoice_email);
      et_invoice_address = (EditText) findViewById(R.id.et_invoice_address);
      et_invoice_enterprise_address = (EditText) findViewById(R.id.et_invoice_enterprise_address);
      et_invoice_tax_number = (EditText) findViewById(R.id.et_invoice_tax_number);
      et_invoice_bank = (EditText) findViewById(R.id.et_invoice_bank);
      et_invoice_bank_number = (EditText) findViewById(R.id.et_invoice_bank_number);
      btn_submit_invoice = (Button) findViewById(R.id.btn_submit_invoice);
      ll_enterprise = (LinearLayout) findViewById(R.id.ll_enterprise);
      btn_submit_invoice.setOnClickListener(this);
      rg_invoice_type.setOnCheckedChangeListener(this);

        Intent intent = getIntent();
        // A missing extra gives 0, which leaves both radio buttons as the layout defines them.
        int intExtra = intent.getIntExtra("type", 0);
        invoiceDetailBean = (InvoiceDetailBean) intent.getSerializableExtra("invoiceDetailBean");
        // Type 2 forces enterprise and locks the personal option, so the user cannot switch back.
        if (intExtra == 2) {
            rb_invoice_enterprise.setChecked(true);
            rb_invoice_personal.setEnabled(false);
        }


        // A passed bean fills every field at once, and its id takes precedence over the "id"
        // extra.
        if (invoiceDetailBean != null) {
            id = invoiceDetailBean.getId();
            et_invoice_top.setText(invoiceDetailBean.getCompanyTitle());
            et_invoice_phone.setText(invoiceDetailBean.getRegisterPhone());
            et_invoice_email.setText(invoiceDetailBean.getEmailAddress());
            et_invoice_address.setText(invoiceDetailBean.getMailAddress());
            et_invoice_enterprise_address.setText(invoiceDetailBean.getRegisterAddress());
            et_invoice_tax_number.setText(invoiceDetailBean.getTaxpayerNumber());
            et_invoice_bank.setText(invoiceDetailBean.getAccountBank());
            et_invoice_bank_number.setText(invoiceDetailBean.getAccountNumber());
        } else {
            id = intent.getStringExtra("id");
        }
        tag = intent.getIntExtra("tag", 0);
        // In edit mode a null id skips the fetch, so the form keeps whatever the bean or the
        // layout gave it.
        if (tag == 1) {
            if (id != null) {
                getInvoiceDetail();
            }
        } else {
            // Any other tag asks the server which invoice types this user may choose; setData
            // applies the answer.
            getSelecttype();
        }
    }

    /**
     * Posts the record id and, on errorCode 0, passes data.list to setDetailData to overwrite the
     * form fields.
     */
    private void getInvoiceDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String urlAdress = "http://203.0.113.10:8888/rest/api" + Urls.INVOICE_DETAIL;
        VolleyRequestUtil.RequestPost(this, urlAdress, "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONObject data = result.getJSONObject("data");
                        JSONObject list = data.getJSONObject("list");
                        setDetailData(list);
                    } else {
                        showShortToast(result.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        showShortToast(result.getString("message"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network failures are only logged, and the form keeps its current contents.
                Log.e("onErrorResponse", error.toString());

            }
        });
    }

    /**
     * Fills the fields in a fixed order. A JSONException from get on an absent key stops the fill
     * at that field and propagates to the catch in getInvoiceDetail.
     */
    private void setDetailData(JSONObject data) throws Exception {
        if (data.get("type") != null) {
            // Comparing toString() with "2" matches both the number 2 and the string "2". Any
            // other type leaves the current radio selection as it is.
            if ("2".equals(data.get("type").toString())) {
                rb_invoice_enterprise.setChecked(true);
                rb_invoice_personal.setEnabled(false);
            }
        }
        if (data.get("companyTitle") != null) {
            et_invoice_top.setText(data.get("companyTitle").toString());
        }
        if (data.get("registerPhone") != null) {
            et_invoice_phone.setText(data.get("registerPhone").toString());
        }
        if (data.get("emailAddress") != null) {
            et_invoice_email.setText(data.get("emailAddress").toString());
        }
        if (data.get("mailAddress") != null) {
            et_invoice_address.setText(data.get("mailAddress").toString());
        }
        if (data.get("registerAddress") != null) {
            et_invoice_enterprise_address.setText(data.get("registerAddress").toString());
        }

        if (data.get("taxpayerNumber") != null) {
            et_invoice_tax_number.setText(data.get("taxpayerNumber").toString());
        }
        if (data.get("accountBank") != null) {
            et_invoice_bank.setText(data.get("accountBank").toString());
        }
        if (data.get("accountNumber") != null) {
            et_invoice_bank_number.setText(data.get("accountNumber").toString());
        }
    }

    /**
     * Sends the logged-in user id. Only errorCode 0 reaches setData; other codes and parse
     * exceptions leave the radio buttons as they were, with no message.
     */
    private void getSelecttype() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", LocationApplication.uid);
        String urlAdress = "http://203.0.113.10:8888/rest/api" + Urls.CHECK_INVOICE;
        VolleyRequestUtil.RequestPost(this, urlAdress, "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONObject data = result.getJSONObject("data");
                        setData(data);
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
     * radioA governs personal and radioB governs enterprise: 0 means selectable, 1 means not.
     * Examples: radioA=0, radioB=1 checks personal with type 1, then disables enterprise.
     * radioA=0, radioB=0 enables both but checks enterprise with type 2, so enterprise is the
     * default. radioA=1, radioB=1 disables both, shows two toasts and leaves type unchanged.
     */
    private void setData(JSONObject data) throws Exception {
        if (data.get("radioA") != null) {
            if ("0".equals(data.get("radioA").toString())) {
                //个人随意选择
                rb_invoice_personal.setEnabled(true);
                if ("1".equals(data.get("radioB").toString())) {
                    //企业不可选，默认选个人
                    rb_invoice_personal.setChecked(true);
                    // Setting type here matches what onCheckedChanged already set through
                    // setChecked, so the value is the same either way.
                    type = 1;
                }
            } else if ("1".equals(data.get("radioA").toString())) {
                //不可选
                rb_invoice_personal.setEnabled(false);
                showShortToast("个人不可选择");
            }
        }
        if (data.get("radioB") != null) {
            if ("0".equals(data.get("radioB").toString())) {
                //企业随意选择
                rb_invoice_enterprise.setEnabled(true);
                // Because this block runs after the radioA block, enterprise wins whenever both
                // are selectable.
                rb_invoice_enterprise.setChecked(true);
                type = 2;
            } else if ("1".equals(data.get("radioB").toString())) {
                //不可选
                rb_invoice_enterprise.setEnabled(false);
                showShortToast("企业不可选择");
            }
        }


    }

    /**
     * Only the left (back) button is handled; it closes the screen without setting a result.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBarEvent, View titleBarView) {
        if (titleBarEvent.equals(TitleBar.LEFT)) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Fields are checked in on-screen order, and the first empty one shows its toast and
        // aborts. Text that is only whitespace counts as empty because it is trimmed first.
        if (view.getId() == R.id.btn_submit_invoice) {
            // Enterprise requires all eight fields; personal, or type 0, requires only the title,
            // phone, email and mailing address.
            if (type == 2) {
                if (TextUtils.isEmpty(et_invoice_top.getText().toString().trim())) {
                    showShortToast("发票抬头不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_phone.getText().toString().trim())) {
                    showShortToast("电话号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_email.getText().toString().trim())) {
                    showShortToast("邮箱不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_address.getText().toString().trim())) {
                    showShortToast("邮寄地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_enterprise_address.getText().toString().trim())) {
                    showShortToast("单位地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_tax_number.getText().toString().trim())) {
                    showShortToast("税号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_bank.getText().toString().trim())) {
                    showShortToast("开户银行不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_bank_number.getText().toString().trim())) {
                    showShortToast("银行卡号不能为空");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(et_invoice_top.getText().toString().trim())) {
                    showShortToast("发票抬头不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_phone.getText().toString().trim())) {
                    showShortToast("电话号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_email.getText().toString().trim())) {
                    showShortToast("邮箱不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_invoice_address.getText().toString().trim())) {
                    showShortToast("邮寄地址不能为空");
                    return;
                }
            }
            // All eight values are captured whatever the type, so a personal submission also sends
            // the enterprise fields, possibly as empty strings.
            companyTitle = et_invoice_top.getText().toString().trim();
            registerPhone = et_invoice_phone.getText().toString().trim();
            emailAddress = et_invoice_email.getText().toString().trim();
            mailAddress = et_invoice_address.getText().toString().trim();
            registerAddress = et_invoice_enterprise_address.getText().toString().trim();
            taxpayerNumber = et_invoice_tax_number.getText().toString().trim();
            accountBank = et_invoice_bank.getText().toString().trim();
            accountNumber = et_invoice_bank_number.getText().toString().trim();
            // tag picks the request: 1 updates the record identified by id, anything else creates
            // a new one for the current user.
            if (tag != 1) {
                submitinvoice();
            } else {
                saveEditInvoice();
            }
        }
    }

    /**
     * Sends the id and the eight captured fields to the update endpoint. A result of "1" counts as
     * success, "0" shows a failure toast, and any other value does nothing.
     */
    private void saveEditInvoice() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("companyTitle", companyTitle);
        map.put("registerPhone", registerPhone);
        map.put("emailAddress", emailAddress);
        map.put("mailAddress", mailAddress);
        map.put("registerAddress", registerAddress);
        map.put("taxpayerNumber", taxpayerNumber);
        map.put("accountBank", accountBank);
        map.put("accountNumber", accountNumber);
        String urlAdress = "http://203.0.113.10:8888/rest/api" + Urls.UPDATE_INVOICE;
        VolleyRequestUtil.RequestPost(this, urlAdress, "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONObject data = result.getJSONObject("data");
                        if (data.get("result") != null) {
                            if ("0".equals(data.get("result").toString())) {
                                showShortToast("保存失败");
                            } else if ("1".equals(data.get("result").toString())) {
                                // The caller receives RESULT_OK with tag 1, and the
                                // InvoiceListEvent lets subscribers refresh their invoice list
                                // before this screen closes.
                                Intent intent = new Intent();
                                intent.putExtra("tag", 1);
                                setResult(RESULT_OK,intent);
                                EventBus.getDefault().post(new InvoiceListEvent());
                                finish();
                            }
                        }
                    } else {
                        ShowToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast("保存失败");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                // Failures are split into no connectivity and any other error, so the user sees a
                // different message for each.
                if (!isNetworkConnected(EditInvoiceActivity.this)) {

                    showShortToast("网络异常，请稍后再试");
                } else {
                    showShortToast("保存失败");
                }
            }
        });
    }

    /**
     * 提交发票信息
     */
    private void submitinvoice() {
        // Creates a new record for LocationApplication.uid. type is sent as its decimal string, so
        // enterprise becomes "2".
        Map<String, String> map = new HashMap<>();
        map.put("userId", LocationApplication.uid);
        map.put("type", String.valueOf(type));
        map.put("companyTitle", companyTitle);
        map.put("registerPhone", registerPhone);
        map.put("emailAddress", emailAddress);
        map.put("mailAddress", mailAddress);
        map.put("registerAddress", registerAddress);
        map.put("taxpayerNumber", taxpayerNumber);
        map.put("accountBank", accountBank);
        map.put("accountNumber", accountNumber);
        String urlAdress = "http://203.0.113.10:8888/rest/api" + Urls.SAVE_INVOICE;
        VolleyRequestUtil.RequestPost(this, urlAdress, "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONObject data = result.getJSONObject("data");
                        if (data.get("result") != null) {
                            if ("0".equals(data.get("result").toString())) {
                                showShortToast("保存失败");
                            } else if ("1".equals(data.get("result").toString())) {
                                // Success returns RESULT_OK with no extras and posts no event,
                                // unlike the update path.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    } else {
						ShowToast(result.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
					ShowToast("保存失败");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                if (!isNetworkConnected(EditInvoiceActivity.this)) {

                    showShortToast("网络异常，请稍后再试");
                } else {
                    showShortToast("保存失败");
                }
            }
        });
    }


    /**
     * Keeps type and the enterprise section in step with the selection: personal hides
     * ll_enterprise and sets 1, enterprise shows it and sets 2. Any other id, such as -1 after the
     * selection is cleared, changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_invoice_personal:  //个人
                ll_enterprise.setVisibility(View.GONE);
                type = 1;
                break;
            case R.id.rb_invoice_enterprise://企业
                ll_enterprise.setVisibility(View.VISIBLE);
                type = 2;

                break;
            default:
                break;
        }

    }
}
