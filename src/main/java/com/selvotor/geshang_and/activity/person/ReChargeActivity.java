/*
 * Recharge screen that loads the server's recharge rules and shows one grid cell per rule amount,
 * plus a final cell of type 1002. The rules request starts from initView. A successful reply is
 * parsed into chargeRoles and signalled to the Handler by message code, and the Handler then fills
 * the adapter and wires the charge button. The button opens the payment screen with the adapter's
 * chosen value and payType 2.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.pay.PayDepositActivity;
import com.selvotor.geshang_and.adapter.ChargeAdapter;
import com.selvotor.geshang_and.domain.TshareRechargeRule;
import com.selvotor.geshang_and.util.ViewBindUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.ItemModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists recharge amounts from the server and starts payment for the one chosen.
 */
public class ReChargeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ChargeAdapter adapter;
    /**
     * Parsed rule list. It stays null until a reply with errorCode 0 arrives.
     */
    private List<TshareRechargeRule> chargeRoles;
    private TextView tv_charge;
    private TextView tv_balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setTitle(getString(R.string.package_recharge));
        setNavBtn(R.mipmap.iv_back, "",0,getString(R.string.text_exchange));
        setRightTextColor(getResources().getColor(R.color.color_green));
        initView();
    }



    private void initView() {
        // recyclerView, tv_charge and tv_balance are assigned nowhere else in this class, so the
        // lines below rely on this call filling them.
        ViewBindUtil.bindViews(this, getWindow().getDecorView());
        recyclerView.setHasFixedSize(true);
        // Three columns, so the eight fixed amounts from getData plus the extra cell take three
        // rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(adapter = new ChargeAdapter());
        getRechargeRule();
    }
    ArrayList<ItemModel> list;
    /**
     * Builds fixed amounts of 20 times i yuan for i from 1 to 8, so 20 up to 160, then adds the
     * type-1002 cell with no text. It replaces the shared list field.
     */
    public ArrayList<ItemModel> getData(){
       list = new ArrayList<>();
        for (int i =1;i<9;i++){
            String value = 20*i +"元";
            list.add(new ItemModel(1001,value));
        }
        list.add(new ItemModel(1002,null));
        return list;
    }
    /**
     * Requires chargeRoles to be set, because iterating a null list throws. That is why it is only
     * reached from the Handler after a successful parse.
     */
    public ArrayList<ItemModel> getDatas(){
        list = new ArrayList<>();
        for (TshareRechargeRule chargeRole : chargeRoles) {
            String value = chargeRole.getRechargeMoney()+"元";
            list.add(new ItemModel(1001,value));
        }
        list.add(new ItemModel(1002,null));
        return list;
    }

    private void getRechargeRule() {
        Map<String, String> params = new HashMap<>();
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.GET_CHARGERULE, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    // Only errorCode 0 is handled; any other code sends no message, so the grid
                    // stays as the empty adapter.
                    int errorCode = result.getInt("errorCode");
                    if (errorCode == 0) {
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:SS").create();
                        // Gson reads the JSON array under data.tshareRechargeRules into a typed
                        // list through the TypeToken.
                        chargeRoles = gson.fromJson(result.getJSONObject("data").get("tshareRechargeRules").toString(), new TypeToken<List<TshareRechargeRule>>() {
                        }.getType());
                        // The enum ordinal serves as the message code, and handleMessage turns it
                        // back into the enum.
                        handler.sendEmptyMessage(handler_key.GETCHARGERULE_SUCCESS.ordinal());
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

    private void setChargeView(){
        // Replaces the adapter contents with a fresh list built from the current rules.
        adapter.replaceAll(getDatas());
        // A new listener is set on each call and replaces any earlier one.
        tv_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getChargeValue();
                Intent intent=new Intent();
                // The adapter's chosen value is cast to double, so it matches the double extra
                // named chargeValue.
                intent.putExtra("chargeValue",(double)adapter.getChargeValue());
                intent.putExtra("payType",2);
                intent.setClass(ReChargeActivity.this,PayDepositActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        switch (bar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Handler created without a Looper argument, so it binds to the thread that builds the
     * activity, where view updates are allowed.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                // Indexing values() with an unknown code throws, and the catch below swallows it.
                handler_key  key = handler_key.values()[msg.what];
                switch (key){
                    case GETCHARGERULE_SUCCESS:
                        setChargeView();
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Constant order fixes the message codes, so reordering would change which case a sent code
     * reaches.
     */
    private  enum handler_key{
        GETCHARGERULE_SUCCESS,GETCHARGERULE_FAILD,
    }


}
