/*
 * Shows the current uid's wallet balance and consume history. On each resume it posts the uid to
 * the wallet endpoint and parses the remaining balance and a list of consume items with Gson into
 * fields. It then sends a message to a Handler, which formats those fields into the balance label
 * and a list. The network callback and the Handler share walletList and balance, and the success
 * branch sends its message only after both are assigned. The recharge button opens
 * ReChargeActivity, and coming back from it reloads the wallet through onResume.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.WalletConsumeItem;
import com.selvotor.geshang_and.util.ViewBindUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的钱包
 *
 */

public class MinePackageActivity extends BaseActivity {

    private TextView tv_balance;
    private Button btn_recharge;
    private ListView lv_packages;

    /**
     * Replaced wholesale by each successful response; it starts empty so the Handler loop always
     * has a list to walk.
     */
    private List<WalletConsumeItem> walletList = new ArrayList<>();
    private Double balance;
    /**
     * Shared formatter that gives minute precision with 24-hour hours.
     */
    private Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Keys travel through Message.what as their ordinal and are turned back with values()[what],
     * so reordering the constants changes the number each one sends; only the success key is sent
     * here.
     */
    private enum handler_key {
        GETMYWALLET_SUCCESS, GETMYWALLET_FAILD
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_package);

        setNavBtn(R.mipmap.iv_back, "");
        setTitle(getString(R.string.person_package));
        setTitleBarColor(getResources().getColor(R.color.yellow));

        initView();
    }

    private void initView() {
        //初始化注解，绑定控件
        ViewBindUtil.bindViews(this, this.getWindow().getDecorView());

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "OneViewHolder: " );
                Intent intent = new Intent();
                intent.setClass(MinePackageActivity.this, ReChargeActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the balance shown after returning from recharge is read
        // fresh from the server.
        getMyWallet();
    }

    private void getMyWallet() {
        Map<String, Object> querySql = new HashMap<>();
        querySql.put("uid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(MinePackageActivity.this, "http://203.0.113.10:8888/rest/api" + Urls.GET_MYWALLET, "", querySql, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    // A nonzero errorCode sends no message, so the screen keeps whatever it last
                    // showed.
                    if (result.getInt("errorCode") == 0) {
                        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:SS").create();
                        walletList = gson.fromJson(result.getJSONObject("data").get("consumeItemList").toString(), new TypeToken<List<WalletConsumeItem>>() {
                        }.getType());
                        // remainder is read through toString and then parsed, so it works whether
                        // the JSON holds a number or a numeric string; a non-numeric value throws
                        // into the catch below and no message is sent, though walletList has
                        // already been replaced.
                        balance = Double.valueOf(result.getJSONObject("data").get("remainder").toString());
                        //请求成功后执行相关的handle回调函数
                        handler.sendEmptyMessage(handler_key.GETMYWALLET_SUCCESS.ordinal());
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

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // what holds the enum ordinal, so 0 maps to GETMYWALLET_SUCCESS; a number outside
                // the enum throws ArrayIndexOutOfBoundsException, which the catch below absorbs.
                handler_key key = handler_key.values()[msg.what];
                switch (key) {

                    case GETMYWALLET_SUCCESS:
                        List<Map<String, Object>> data = new ArrayList();
                        // Double concatenation uses Java's default text, e.g. 100.0 shows as
                        // 100.0元.
                        tv_balance.setText(balance + "元");
                        if (walletList != null) {
                            for (WalletConsumeItem walletConsumeItem : walletList) {
                                Map<String, Object> show_data = new HashMap<>();
                                show_data.put("type", walletConsumeItem.getTitle());
                                // consumeTime is read as epoch milliseconds from its string form;
                                // a non-integer string throws, the loop stops in the catch below
                                // and setWalletView is skipped, although the balance label is
                                // already set.
                                Date date = new Date((Long.valueOf(walletConsumeItem.getConsumeTime().toString())));
                                show_data.put("date", format.format(date));
                                // useType "1" shows 租车 and any other value shows 约车.
                                show_data.put("type_pay", walletConsumeItem.getUseType().equals("1") ? "租车" : "约车");
                                // Only items titled 用车消费 get a minus sign, e.g. consumeMoney 12.5
                                // shows as -12.5元; every other item shows its plain amount.
                                if ("用车消费".equals(walletConsumeItem.getTitle())) {
                                    show_data.put("value", "-" + walletConsumeItem.getConsumeMoney() + "元");

                                } else {
                                    show_data.put("value", walletConsumeItem.getConsumeMoney() + "元");
                                }
                                data.add(show_data);
                            }
                        }
                        setWalletView(data);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setWalletView(List<Map<String, Object>> data) {
        // Keys and view ids pair by position: type goes to tv_type, date to tv_chargeDate, value
        // to tv_wallet and type_pay to tv_type_pay. Each load builds a new adapter that replaces
        // the previous one.
        final SimpleAdapter mAdapter = new SimpleAdapter(this, data, R.layout.item_list_wallet, new String[]{"type", "date", "value", "type_pay"}, new int[]{R.id.tv_type, R.id.tv_chargeDate, R.id.tv_wallet, R.id.tv_type_pay});
        //绑定适配器
        lv_packages.setAdapter(mAdapter);

    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
        // Only the left title-bar button is handled, and it closes the screen.
        if (titlebar.equals(TitleBar.LEFT)) {
            finish();
        }
    }
}
