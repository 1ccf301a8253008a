/*
 * Lets the user search for a place and save it as a common address. On start, the list is filled
 * with history entries read from shared preferences, and addressBeanMap tags each address as
 * history or already collected. Typing sends suggestion requests, and their results replace the
 * list in place. Tapping a row selects it and enables the collect icon, and tapping that icon
 * posts the selection to the server, which on success tags it as collected. mCurrentInfo holds the
 * selection: any edit clears it and a row tap sets it.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BActivity;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.adapter.CommonAdapter;
import com.selvotor.geshang_and.adapter.ViewHolder;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CommonAddressBean;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.StatusBarUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EditTopAddressActivity extends BActivity implements View.OnClickListener, OnGetSuggestionResultListener {

    /**
     * Maps an address string (city + district + key) to its icon kind: 1 for collected, 2 for
     * history; a missing key or any other value shows the plain location icon.
     */
    Map<String,Integer> addressBeanMap;
    private SharedPreferences sp;
    private ImageView ivGoback;
    private ImageView ivCollect;

    private EditText etInput;
    private ListView listView;


    private SuggestionSearch mSuggestionSearch = null;
    /**
     * Backing list of the adapter; it holds history entries at first, then each batch of
     * suggestions replaces its contents so the adapter keeps the same list object.
     */
    List<SuggestionResult.SuggestionInfo> suggest;
    private CommonAdapter<SuggestionResult.SuggestionInfo> adapter;
    /**
     * The row the user picked; null means nothing is selected and tapping the collect icon does
     * nothing.
     */
    private SuggestionResult.SuggestionInfo mCurrentInfo;
    /**
     * History entries read from preferences, or an empty list when none are stored.
     */
    List<SuggestionResult.SuggestionInfo> ordinaryLocs;
    private LinearLayout llCollectSuccess;
    private TextView tvCollectAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_top_address);

        AppManager.getAppManager().addActivity(this);

        //状态栏亮色模式
        StatusBarUtil.StatusBarLightMode(this);

        ivGoback = (ImageView) findViewById(R.id.iv_goback);
        etInput = (EditText) findViewById(R.id.et_search_box);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        listView = (ListView) findViewById(R.id.lv_positions);
        llCollectSuccess = (LinearLayout) findViewById(R.id.ll_collect_success);
        tvCollectAddress = (TextView) findViewById(R.id.tv_collect_address);

        //点击事件
        ivGoback.setOnClickListener(this);
        ivCollect.setOnClickListener(this);

        // Serialized common addresses from the caller; when absent, no entry is tagged as
        // collected.
        String[] commonAddr = getIntent().getStringArrayExtra("commonAddr");
        addressBeanMap = new HashMap<>();
        suggest = new ArrayList<>();
        sp = getSharedPreferences("sp_locs", MODE_PRIVATE);
        // History is kept per user under "locs" plus the username, as a JSON array of suggestion
        // entries.
        String loc = sp.getString("locs" +LocationApplication.username, null);
        if(loc != null && !loc.isEmpty()){
            Gson gson = new Gson();
            ordinaryLocs = gson.fromJson(loc, new TypeToken<ArrayList<SuggestionResult.SuggestionInfo>>(){}.getType());
            if(ordinaryLocs != null && ordinaryLocs.size() > 0){
                for (SuggestionResult.SuggestionInfo item : ordinaryLocs) {
                    suggest.add(item);
                    // Uses the same city + district + key string that convert() builds, so for
                    // city "A", district "B" and key "C" the map key is "ABC".
                    addressBeanMap.put(item.city + item.district + item.key, 2);
                }
            }

        }else{
            ordinaryLocs = new ArrayList<>();
        }

        // Runs after the history loop, so an address that is both history and collected is
        // overwritten to 1 and shows the collected icon.
        if(commonAddr != null && commonAddr.length > 0) {
            CommonAddressBean commonAddressBean = null;
            Gson gson = new Gson();
            for(String item : commonAddr){
                try{
                    // Drops the first and last characters before parsing, e.g. "[{...}]" becomes
                    // "{...}"; a parse failure is only logged.
                    commonAddressBean = gson.fromJson(item.substring(1,item.length()-1), CommonAddressBean.class);
                } catch (Exception e){
                    Log.e("Gson", item);
                }

                // When nothing was parsed, a bean is built from the raw string with an empty
                // address, and that address becomes the map key.
                if(commonAddressBean == null) {
                    commonAddressBean = new CommonAddressBean();
                    commonAddressBean.setName(item);
                    commonAddressBean.setAddress("");
                }
                addressBeanMap.put(commonAddressBean.getAddress(),1);
            }

        }


        adapter = new CommonAdapter<SuggestionResult.SuggestionInfo>(this, suggest, R.layout.item_edit_top_address) {
            @Override
            public void convert(ViewHolder holder, SuggestionResult.SuggestionInfo item) {
               // Built the same way as the map keys, so a lookup matches only when the
               // concatenated text is identical.
               String str = item.city + item.district + item.key;
                if (addressBeanMap.containsKey(str)) {
                    if (addressBeanMap.get(str) == 1) {
                        holder.setImageResource(R.id.iv_address_icon, R.mipmap.icon_collected_address);
                    } else if (addressBeanMap.get(str) == 2) {
                        holder.setImageResource(R.id.iv_address_icon, R.mipmap.icon_history_address);
                    } else {
                        holder.setImageResource(R.id.iv_address_icon, R.mipmap.icon_location_point);
                    }
                } else {
                    holder.setImageResource(R.id.iv_address_icon, R.mipmap.icon_location_point);
                }
                holder.setText(R.id.tv_name, item.key);
                holder.setText(R.id.tv_address, str);
            }


        };
        listView.setAdapter(adapter);

        // 初始化搜索模块，注册事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /**
                 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                 */
                mCurrentInfo = null;
                // Any edit drops the selection and greys the collect icon, so only a tapped row
                // can be saved, never free text.
                ivCollect.setImageResource(R.mipmap.icon_collect_disable);
                // An empty box sends no request and leaves the current rows as they are.
                if (s.length() <= 0) {
                    return;
                }
                // The search is limited to the city held in ConstantCache.location_city.
                mSuggestionSearch
                        .requestSuggestion((new SuggestionSearchOption()).keyword(s.toString()).city(ConstantCache.location_city));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // setText() fires onTextChanged(), which clears mCurrentInfo and starts a new
                // search, so the selection must be set after this call or it would be lost.
                etInput.setText(suggest.get(position).key);
                mCurrentInfo = suggest.get(position);
                ivCollect.setImageResource(R.mipmap.icon_collection);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the selected place to the server as a common address; mCurrentInfo must be non-null,
     * and its pt supplies the latitude and longitude strings.
     */
    private void setTopAddressInfo() {
        CommonAddressBean commonAddressBean = new CommonAddressBean();
        commonAddressBean.setName(mCurrentInfo.key);
        commonAddressBean.setAddress(mCurrentInfo.city + mCurrentInfo.district + mCurrentInfo.key);
        commonAddressBean.setLatitude(String.valueOf(mCurrentInfo.pt.latitude));
        commonAddressBean.setLongitude(String.valueOf(mCurrentInfo.pt.longitude));

        HashMap<String,String> params = new HashMap<>();
        params.put("type", "3");
        params.put("commonAddr", commonAddressBean.toJsonString());

        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/setCommonAddress", "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {

                Log.i("resultsuccess",result.toString());
                try {
                    // Only errorCode 0 counts as success; any other code shows the server's
                    // message, and a missing field throws into the catch below, so the user sees
                    // nothing.
                    if (result.getInt("errorCode") == 0) {
                        result.getJSONObject("data").toString();
                        ivCollect.setImageResource(R.mipmap.icon_has_collected);
                        // Tags the address as collected so its row shows the collected icon when
                        // the list next redraws.
                        addressBeanMap.put(mCurrentInfo.city + mCurrentInfo.district + mCurrentInfo.key, 1);
                        tvCollectAddress.setText(mCurrentInfo.key);
                        // Clearing the selection stops a second tap from saving the same place
                        // again until another row is picked.
                        mCurrentInfo = null;
                        llCollectSuccess.setVisibility(View.VISIBLE);
                        // The success banner hides itself after 2000 ms.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                llCollectSuccess.setVisibility(View.GONE);
                            }
                        }, 2000);

                    } else {
                            Toast.makeText(EditTopAddressActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Every request error is reported to the user as a network problem.
                Toast.makeText(EditTopAddressActivity.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_goback) {
            finish();
        } else if (v.getId() == R.id.iv_collect) {
            // A tap with no selected row is ignored.
            if (mCurrentInfo != null) {
                setTopAddressInfo();
            }
        }
    }


    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result or null list keeps the current rows.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }

        suggest.clear();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            // Entries without a name or coordinates are dropped, because the row text and the save
            // request need both.
            if (info.key != null && info.pt != null) {
                suggest.add(info);
            }
        }

        adapter.notifyDataSetChanged();
    }


}
