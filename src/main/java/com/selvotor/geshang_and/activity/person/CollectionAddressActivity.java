/*
 * Lists the saved addresses passed in by the caller and lets one be removed from the collection.
 * initView turns each string of the "commonAddr" intent extra into a CommonAddressBean and records
 * the original string in mCollectionAddressMap, because the delete request sends that exact string
 * back. Tapping a row's more icon stores the bean in mCurrentInfo and opens
 * CollectionAddressDialog. Its unCollect callback looks up the raw string and posts the delete; on
 * success the same mCurrentInfo is removed from the list. Nothing is fetched from the network when
 * the screen opens.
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
import com.selvotor.geshang_and.bean.CommonAddressBean;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.CollectionAddressDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏的地址
 */
public class CollectionAddressActivity extends BaseActivity{

    private ListView lvCollectionAddressList;
    private CommonAdapter<CommonAddressBean> mAdapter;
    private List<CommonAddressBean> mCollectionAddressDataList;
    /**
     * Row whose option dialog was opened last; read by both the dialog callback and the delete
     * response.
     */
    private CommonAddressBean mCurrentInfo;
    /**
     * Maps each displayed bean to the raw string it came from; as HashMap keys, lookups rely on
     * CommonAddressBean's equals and hashCode.
     */
    private Map<CommonAddressBean,String> mCollectionAddressMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_address);
        setTitleBarColor(getResources().getColor(R.color.grey));
        setNavBtn(R.mipmap.iv_back,"",0,"");
        setTitle(getString(R.string.collection_address));
        initView();
    }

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
        lvCollectionAddressList = (ListView) findViewById(R.id.lv_collection_address);
        mCollectionAddressDataList = new ArrayList<>();
        mCollectionAddressMap = new HashMap<>();
        String[] allCollectionAddressDataList = getIntent().getStringArrayExtra("commonAddr");
        // A missing or empty extra leaves the list empty; the adapter is still set, so the screen
        // just shows no rows.
        if (allCollectionAddressDataList != null && allCollectionAddressDataList.length > 0) {
            CommonAddressBean item = null;
            Gson gson  = new Gson();
            for (String addressStr : allCollectionAddressDataList) {
                // Reset on each pass so a failed parse is not masked by the bean from the previous
                // string.
                item = null;
                try {
                    // Drops the first and last character before parsing; a 12-character string
                    // yields characters 1 to 10. Strings shorter than 2 characters throw here and
                    // fall into the catch.
                    item = gson.fromJson(addressStr.substring(1,addressStr.length() - 1),CommonAddressBean.class);
                } catch (Exception e) {
                    Log.e("Gson",addressStr);
                }
                // Fallback for text Gson could not read or that yielded null: the raw string
                // becomes the name with an empty address, so the entry still shows and can still
                // be deleted.
                if (item == null) {
                    item = new CommonAddressBean();
                    item.setName(addressStr);
                    item.setAddress("");
                }
                mCollectionAddressDataList.add(item);
                // Stores the untrimmed original string, which is what delCommonAddress later
                // sends.
                mCollectionAddressMap.put(item,addressStr);
            }
        }
        mAdapter = new CommonAdapter<CommonAddressBean>(CollectionAddressActivity.this,mCollectionAddressDataList,R.layout.item_collection_address) {
            @Override
            public void convert(ViewHolder holder, final CommonAddressBean item) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_address, item.getAddress());
                holder.setOnClick(R.id.iv_more_option, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mCurrentInfo = item;
                        showOptionDialog();
                    }
                });
            }
        };
        lvCollectionAddressList.setAdapter(mAdapter);
    }

    private void showOptionDialog() {
        CollectionAddressDialog dialog = new CollectionAddressDialog(CollectionAddressActivity.this
                , mCurrentInfo.getName(), new CollectionAddressDialog.OperationListener() {
            @Override
            public void unCollect() {
                delCommonAddress(mCollectionAddressMap.get(mCurrentInfo));
            }
        });
        dialog.show();
    }

    private void delCommonAddress(String commonAddr) {
        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/deleteCommonAddress";
        Map<String,String> requestMap = new HashMap<String,String>();
        // The type value is fixed at "3" for every delete sent from this screen.
        requestMap.put("type","3");
        requestMap.put("commonAddr",commonAddr);
        VolleyListenerInterface listener = new VolleyListenerInterface(CollectionAddressActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.i("resultsuccess",result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        // Removes whichever bean mCurrentInfo holds when the response arrives,
                        // matched by the list's equals check.
                        mCollectionAddressDataList.remove(mCurrentInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(CollectionAddressActivity.this,"当前网络不可用，请检查网络连接",Toast.LENGTH_SHORT).show();
            }
        };
        VolleyRequestUtil.RequestPost(CollectionAddressActivity.this,url,"",requestMap, listener);
    }
}
