/*
 * Shows the user's blacklisted drivers in a swipeable list and lets each one be removed. onCreate
 * builds the list and adapter in initView before getBlackList runs, because the request callback
 * fills mBlackDataList and notifies mAdapter, so both must already exist. The adapter and both
 * network callbacks share mBlackDataList. The fetch replaces its contents, a removal drops one
 * bean, and each then refreshes the ListView.
 */
package com.selvotor.geshang_and.activity.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.adapter.CommonAdapter;
import com.selvotor.geshang_and.adapter.ViewHolder;
import com.selvotor.geshang_and.bean.BlackListBean;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {

    private ListView lvBlackList;
    /**
     * Backing list handed to mAdapter; it is changed in place and never reassigned, so the adapter
     * keeps seeing the same object.
     */
    private List<BlackListBean> mBlackDataList;
    private CommonAdapter<BlackListBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setTitleBarColor(getResources().getColor(R.color.grey));
        setNavBtn(R.mipmap.iv_back,"",0,"");
        setTitle(getString(R.string.black_list));

        initView();
        getBlackList();
    }

    /**
     * The left title-bar button closes the screen; the right button has no action.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        switch (bar) {
            case LEFT:
                this.finish();
                break;
            case RIGHT:
                break;
        }
    }

    private void initView() {
        lvBlackList = (ListView) findViewById(R.id.lv_black_list);
        mBlackDataList = new ArrayList<>();
        // Each row shows the driver name and plate number, and its swipe-revealed button removes
        // that driver from the blacklist.
        mAdapter = new CommonAdapter<BlackListBean>(BlackListActivity.this,mBlackDataList,R.layout.item_black_list) {
            @Override
            public void convert(ViewHolder holder, final BlackListBean item) {
                final SwipeLayout swipeLayout = holder.getView(R.id.sl_black_list_item);
                holder.setText(R.id.driver_name, item.getDriverName());
                holder.setText(R.id.tv_plate_number, item.getCarPlateNumber());
                holder.setOnClick(R.id.black_list_item_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Closes the opened row before the removal request is sent; the bean
                        // captured here is the one removed on success.
                        swipeLayout.close();
                        delBlackList(item);
                    }
                });
            }
        };
        lvBlackList.setAdapter(mAdapter);
    }

    private void getBlackList() {
        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/getPassengerUserInfo";
        // The request map stays empty for this fetch.
        Map<String,String> requestMap = new HashMap<String,String>();
        VolleyListenerInterface listener = new VolleyListenerInterface(BlackListActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.i("resultsuccess",result.toString());
                try {
                    // Any other errorCode leaves the list untouched; exceptions while reading the
                    // JSON are caught and only printed.
                    if (result.getInt("errorCode") == 0) {
                        mBlackDataList.clear();
                        if(result.getJSONObject("data").has("blackDriverInfoList")) {
                            // The JSON array is turned back into text so Gson can map it straight
                            // to a BlackListBean array.
                            String dataListS = result.getJSONObject("data").getJSONArray("blackDriverInfoList").toString();
                            Gson gson = new Gson();
                            BlackListBean[] blackDataArray = gson.fromJson(dataListS,BlackListBean[].class);
                            // Arrays.asList wraps the parsed array so addAll can copy every bean
                            // into the existing list.
                            mBlackDataList.addAll(Arrays.asList(blackDataArray));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Any Volley error shows the same "network unavailable, check your connection"
                // toast and leaves the list unchanged.
                Toast.makeText(BlackListActivity.this,"当前网络不可用，请检查网络连接",Toast.LENGTH_SHORT).show();
            }
        };
        VolleyRequestUtil.RequestPost(BlackListActivity.this,url,"",requestMap, listener);
    }

    private void delBlackList(final BlackListBean bean) {
        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/removeDriverBlackList";
        Map<String,String> requestMap = new HashMap<String,String>();
        // The server is told which entry to remove by the driver's id alone.
        requestMap.put("driverId",bean.getDriverId());
        VolleyListenerInterface listener = new VolleyListenerInterface(BlackListActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.i("resultsuccess",result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        // List.remove(Object) drops the first element equal to this bean, so the
                        // row disappears only after the server answers with errorCode 0.
                        mBlackDataList.remove(bean);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(BlackListActivity.this,"当前网络不可用，请检查网络连接",Toast.LENGTH_SHORT).show();
            }
        };
        VolleyRequestUtil.RequestPost(BlackListActivity.this,url,"",requestMap, listener);
    }
}
