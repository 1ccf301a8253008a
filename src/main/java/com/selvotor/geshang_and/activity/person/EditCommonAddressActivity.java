/*
 * Lets the user find a place by keyword and save it as the home or company address, then returns
 * its text and coordinates to the caller. The list starts with this user's stored history places.
 * Each non-empty text change sends a Baidu suggestion request, and its answer refills the same
 * list object in place. Tapping a row adds it to history, posts it to the server, and finishes
 * with RESULT_OK only when the reply has errorCode 0. The favourite set, the history list and the
 * shown list are shared by the row renderer, the suggestion callback and choose.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.adapter.CommonAdapter;
import com.selvotor.geshang_and.adapter.ViewHolder;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CommonAddressBean;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 设置家 / 公司地址：输入关键字检索地点，选中后保存为家（selecttype 1）或公司（selecttype 2）地址，
 * 并把 position、latitude、longitude 返回给调用的页面。commonAddr 为收藏地址列表，用来标出已收藏的地点。
 */
public class EditCommonAddressActivity extends BaseActivity implements OnGetSuggestionResultListener {

    /**
     * Any value other than 2 is treated as the home address, including a missing extra, which
     * defaults to 1.
     */
    private int selecttype;
    private EditText etInput;
    private ListView listView;
    private SharedPreferences sp;
    private SuggestionSearch mSuggestionSearch;
    private List<SuggestionResult.SuggestionInfo> suggest;
    private List<SuggestionResult.SuggestionInfo> ordinaryLocs;
    /**
     * Holds favourite addresses as city+district+name text, compared against the same
     * concatenation in the row renderer.
     */
    private Set<String> collectionAddrs;
    private CommonAdapter<SuggestionResult.SuggestionInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_common_address);
        setNavBtn(R.mipmap.iv_back, "");

        etInput = (EditText) findViewById(R.id.et_search_box);
        listView = (ListView) findViewById(R.id.lv_positions);

        selecttype = getIntent().getIntExtra("selecttype", 1);
        if (selecttype == 2) {
            setTitle(getString(R.string.edit_comepanyaddress));
            etInput.setHint(R.string.input_companyaddress);
        } else {
            setTitle(getString(R.string.edit_homeaddress));
            etInput.setHint(R.string.input_homeaddress);
        }

        // 已收藏的地址，用来标图标
        collectionAddrs = new HashSet<>();
        String[] commonAddr = getIntent().getStringArrayExtra("commonAddr");
        if (commonAddr != null) {
            Gson gson = new Gson();
            for (String item : commonAddr) {
                try {
                    // Each entry loses its first and last character before parsing. An entry that
                    // fails to parse is logged and skipped, including one shorter than two
                    // characters, so the remaining entries are still read.
                    CommonAddressBean bean = gson.fromJson(item.substring(1, item.length() - 1), CommonAddressBean.class);
                    collectionAddrs.add(bean.getAddress());
                } catch (Exception e) {
                    Log.e("Gson", item);
                }
            }
        }

        // 历史地址，未输入时先列出
        sp = getSharedPreferences("sp_locs", MODE_PRIVATE);
        // History is stored per user under "locs" plus the current username, so each account sees
        // its own list.
        String locs = sp.getString("locs" + LocationApplication.username, null);
        if (locs != null && !locs.isEmpty()) {
            ordinaryLocs = new Gson().fromJson(locs, new TypeToken<ArrayList<SuggestionResult.SuggestionInfo>>() {
            }.getType());
        } else {
            ordinaryLocs = new ArrayList<>();
        }
        // The adapter gets a copy, because suggestion results clear and refill suggest; sharing
        // ordinaryLocs here would wipe the history held in memory.
        suggest = new ArrayList<>(ordinaryLocs);

        adapter = new CommonAdapter<SuggestionResult.SuggestionInfo>(this, suggest, R.layout.item_edit_top_address) {
            @Override
            public void convert(ViewHolder holder, SuggestionResult.SuggestionInfo item) {
                // Icon priority is favourite, then history, then plain search point. For example,
                // a place that is both a favourite and in history shows the favourite icon.
                String address = item.city + item.district + item.key;
                if (collectionAddrs.contains(address)) {
                    holder.setImageResource(R.id.iv_address_icon, R.mipmap.icon_collected_address);
                } else if (isHistory(item)) {
                    holder.setImageResource(R.id.iv_address_icon, R.mipmap.icon_history_address);
                } else {
                    holder.setImageResource(R.id.iv_address_icon, R.mipmap.icon_location_point);
                }
                holder.setText(R.id.tv_name, item.key);
                holder.setText(R.id.tv_address, address);
            }
        };
        listView.setAdapter(adapter);

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box sends no request, so the last results stay on screen rather
                // than the history coming back.
                if (s.length() <= 0) {
                    return;
                }
                // Suggestions arrive later in onGetSuggestionResult and are limited to the city
                // cached in ConstantCache.location_city.
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city(ConstantCache.location_city));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from suggest, the list the adapter shows, so the position matches the
                // tapped row.
                choose(suggest.get(position));
            }
        });
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result or a null suggestion list leaves the rows already shown unchanged.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        suggest.clear();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            // Entries without a name or a coordinate are dropped, because the row shows info.key
            // and choose reads info.pt.
            if (info.key != null && info.pt != null) {
                suggest.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches on name (key) only, so two places with the same name in different districts count as
     * one history entry.
     */
    private boolean isHistory(SuggestionResult.SuggestionInfo info) {
        for (SuggestionResult.SuggestionInfo item : ordinaryLocs) {
            if (item.key.equals(info.key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选中一个地点：记入历史地址，保存为家或公司地址，成功后带结果返回
     */
    private void choose(SuggestionResult.SuggestionInfo info) {
        // History is written before the server call, so the place stays in history even if saving
        // fails. commit writes the preference file before returning.
        if (!isHistory(info)) {
            ordinaryLocs.add(info);
            sp.edit().putString("locs" + LocationApplication.username, new Gson().toJson(ordinaryLocs)).commit();
        }
        final Intent intent = new Intent();
        // Same text as the row shows; for example city "X市", district "Y区" and name "Z路" give
        // "X市Y区Z路".
        String position = info.city + info.district + info.key;
        intent.putExtra("position", position);
        intent.putExtra("latitude", info.pt.latitude);
        intent.putExtra("longitude", info.pt.longitude);

        Map<String, String> params = new HashMap<>();
        params.put("mainAddress", info.city + info.district);
        params.put("detailAddress", position);
        params.put("latitude", String.valueOf(info.pt.latitude));
        params.put("longitude", String.valueOf(info.pt.longitude));
        // selecttype 2 posts to the company endpoint, and any other value posts to the home
        // endpoint.
        String url = selecttype == 2 ? "http://203.0.113.10:8888/rest/api/travel/mobile/setPassengerUserCompany"
                : "http://203.0.113.10:8888/rest/api/travel/mobile/setPassengerUserHome";
        VolleyRequestUtil.RequestPost(this, url, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Only errorCode 0 returns the intent and closes the page. Other codes show
                    // the server message and keep the page open, and a reply missing these fields
                    // is only logged.
                    if (result.getInt("errorCode") == 0) {
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ShowToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ShowToast("当前网络不可用，请检查网络连接");
            }
        });
    }
}
