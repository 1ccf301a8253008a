/*
 * Shows the amount the user may invoice, fetched from the server when the screen is created, and
 * lets them open the invoice form with that amount. The get-invoice button starts greyed and
 * unclickable. When the request succeeds with errorCode 0, getData fills the amount text and uses
 * totalAmount to either restore the button's saved background or keep it disabled. The title bar's
 * right button opens the invoice history list, and the left one closes the screen.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ReceiptActivity extends BaseActivity {
    private TextView tvReceipt;
    private Button btnGetReceipt;
    /**
     * The button's background from the layout, saved before it is greyed so it can be restored
     * once a non-zero amount arrives.
     */
    private Drawable receiptBtnBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_receipt);
        AppManager.getAppManager().addActivity(this);
        setNavBtn(R.mipmap.returnjiantou, "", 0, "开票记录");
        setTitle(getString(R.string.receipt_title));
        tvReceipt = (TextView)this.findViewById(R.id.tv_receipt_val);

        btnGetReceipt = (Button)findViewById(R.id.btn_get_receipt);
        // Registered before the clickable flag is cleared, because setOnClickListener makes the
        // view clickable again.
        btnGetReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReceiptActivity.this, SetReceiptActivity.class);
                // Passes the displayed text rather than a number, so the form receives exactly the
                // string the server returned as totalAmount.
                intent.putExtra("amount", tvReceipt.getText().toString());
                startActivity(intent);
            }
        });
        receiptBtnBg = btnGetReceipt.getBackground();
        // Stays disabled until a successful response reports a non-zero amount; an error response
        // or a failed request leaves it like this.
        btnGetReceipt.setClickable(false);
        btnGetReceipt.setBackgroundResource(R.drawable.radius_dark_gray_bg);

        getData();
    }

    private void getData() {
        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/getInvoiceAmount";
        HashMap<String, String> params = new HashMap<String, String>();
        VolleyRequestUtil.RequestPost(this, url, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Only errorCode 0 updates the screen; any other code leaves both the amount
                    // text and the button unchanged.
                    if (result.getInt("errorCode") == 0) {
                        tvReceipt.setText(result.getJSONObject("data").getString("totalAmount"));
                        // The amount is read as a double, so "0" and "0.00" both keep the button
                        // disabled, while "12.5" enables it.
                        if(result.getJSONObject("data").getDouble("totalAmount") == 0){
                            btnGetReceipt.setClickable(false);
                            btnGetReceipt.setBackgroundResource(R.drawable.radius_dark_gray_bg);
                        } else {
                            btnGetReceipt.setClickable(true);
                            btnGetReceipt.setBackgroundDrawable(receiptBtnBg);
                        }
                    }
                    // The server's message is shown whatever the errorCode; if any key read here
                    // is missing, the exception is only printed below.
                    ShowToast(result.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar btn, View v) {
        switch (btn){
            case LEFT:
                this.finish();
                break;
            case RIGHT:
                startActivity(new Intent(this, ReceiptListActivity.class));
                break;
        }
    }


}
