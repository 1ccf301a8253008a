/*
 * Lets the user apply for an invoice. The screen first shows the amount passed in the intent, then
 * overwrites it with the server's invoiceable total. It then posts an application built from the
 * form fields. The tab control switches between the electronic and paper input panels and also
 * chooses the invoice type flag and which phone field is sent. The commit step depends on the
 * fetch having stored a non-zero amount, so submitting before the reply arrives, or after the
 * fetch fails, only shows a toast.
 */
package com.selvotor.geshang_and.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.travel.view.MySelectedTab;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetReceiptActivity extends BaseActivity {
	private ImageView ivSwitch;
	private MySelectedTab controlTab;//开票后取票方式选择
	private LinearLayout llElect;
	private LinearLayout llPaper;
	private Button btnCommit;
	private TextView tvReceipt;
	/**
	 * Set only by a successful getReceipt reply and stays 0.0 until then; commit treats 0.0 as
	 * nothing to invoice.
	 */
	private double amount;
	private EditText etVal,etHead,etContent,etEmail,etTel,etTel2,etReceiver,etAddr,etCode;
	private boolean getMore=false;
	/**
	 * Formats with the default locale, so 1234.5 displays as "1,234.5" where that locale groups
	 * thousands.
	 */
	private NumberFormat nf = NumberFormat.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_activity_set_receipt);
		AppManager.getAppManager().addActivity(this);
		setNavBtn(R.mipmap.returnjiantou, 0);
		setTitle(getString(R.string.receipt_title));
		initView();
		initListener();
	}
	private void initView(){
		llElect=(LinearLayout)findViewById(R.id.ll_elect);
		llPaper=(LinearLayout)findViewById(R.id.ll_paper);
		controlTab=(MySelectedTab)findViewById(R.id.control_mode);
		// Tab 1 is the starting selection; commit maps it to type flag 0 and to the upper phone
		// field.
		controlTab.setCurrentTab(1);
		ivSwitch=(ImageView) findViewById(R.id.iv_switch);
		btnCommit=(Button) findViewById(R.id.btn_commit);
		etVal=(EditText) findViewById(R.id.et_receipt_val);
		etHead=(EditText) findViewById(R.id.et_receipt_head);
		etContent=(EditText) findViewById(R.id.et_receipt_content);
		etEmail=(EditText) findViewById(R.id.et_receipt_email);
		etTel=(EditText) findViewById(R.id.et_receipt_tel);
		etTel2=(EditText) findViewById(R.id.et_receipt_tel2);
		etReceiver=(EditText) findViewById(R.id.et_receipt_receiver);
		etAddr=(EditText) findViewById(R.id.et_receipt_addr);
		etCode=(EditText) findViewById(R.id.et_receipt_code);
        tvReceipt=(TextView) findViewById(R.id.tv_receipt_val);
		// The intent value is only provisional text and is replaced when the server total arrives;
		// the amount field is disabled so the user cannot change it.
		tvReceipt.setText(getIntent().getStringExtra("amount"));
		etVal.setText(getIntent().getStringExtra("amount"));
		etVal.setEnabled(false);
		getReceipt();
	}
	private void getReceipt(){
		// Posts with an empty parameter map, so the server alone decides the total.
		String url="http://203.0.113.10:8888/rest/api/travel/mobile/getInvoiceAmount";
		Map<String, String> mapParams=new HashMap<String, String>();
		VolleyRequestUtil.AddRequestPost(this, url, "TAG1", mapParams, new VolleyListenerInterface(this) {
			@Override
			public void onMySuccess(JSONObject json) {
				try {
					// Any other errorCode, or a missing key, leaves amount and the displayed text
					// unchanged; the exception is only printed.
					if(json.getInt("errorCode")==0) {
						JSONObject data=json.getJSONObject("data");
						amount=data.getDouble("totalAmount");
						tvReceipt.setText(nf.format(amount));
						etVal.setText(nf.format(amount));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
			}
		});
	}
	private void initListener(){
		ivSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMore=!getMore;
				if(getMore)
					ivSwitch.setImageResource(R.mipmap.switch_on);
				else
					ivSwitch.setImageResource(R.mipmap.switch_off);
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
		controlTab.setOnTabSelectedButtonListener(new MySelectedTab.OnTabSelectedButtonListener() {
			@Override
			public void select(int index) {
				// Index 1 shows the electronic panel, and any other index shows the paper panel.
				if(index == 1){
					llElect.setVisibility(View.VISIBLE);
					llPaper.setVisibility(View.GONE);
				}
				else{
					llPaper.setVisibility(View.VISIBLE);
					llElect.setVisibility(View.GONE);
				}
			}
		});
	}
	@Override
	protected void HandleTitleBarEvent(BaseActivity.TitleBar titleBar, View view) {
		switch (titleBar) {
			case LEFT:
				// The left title button closes the screen without submitting.
				finish();
				break;
			default:
				break;
		}
	}

	private void commit(){
		// Exact comparison with zero catches both an unfinished fetch and a failed one, since
		// amount starts at 0.0.
		if(amount==0.00d){
			ShowToast("没有可开票金额");
			return;
		}
		String url="http://203.0.113.10:8888/rest/api/travel/mobile/applyInvoice";
		Map<String, String> mapParams=new HashMap<String, String>();
		mapParams.put("company_title", etHead.getText().toString());
		mapParams.put("invoice_content",  etContent.getText().toString());
		// Goes through Double.toString and drops trailing zeros, so 120.0 is sent as "120" and
		// 99.50 as "99.5"; toPlainString keeps "120" from becoming "1.2E+2".
		mapParams.put("invoice_amount", BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString());
		// Tab index 1 becomes "0" and index 2 becomes "1".
		mapParams.put("invoice_type_flg", String.valueOf(controlTab.getCurrentTabIndex()-1));//如果是电子发票，为0，如果是纸质发票，为1
		mapParams.put("email_address", etEmail.getText().toString());
		mapParams.put("addressee", etReceiver.getText().toString());
		// Tab 1 sends etTel, and any other tab sends etTel2.
		mapParams.put("contact_phone", (controlTab.getCurrentTabIndex() == 1 ? etTel : etTel2).getText().toString());//电子发票取上面的电话
		mapParams.put("mail_address", etAddr.getText().toString());
		VolleyRequestUtil.AddRequestPost(this, url, "", mapParams, new VolleyListenerInterface(this) {
			@Override
			public void onMySuccess(JSONObject json) {
				try {
					// Nothing is shown on success; a non-zero errorCode shows the server's message
					// text.
					if(json.getInt("errorCode")!=0) {
						ShowToast(json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
			}
		});
	}
}
