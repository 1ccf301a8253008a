/*
 * Shows a searchable list of addresses received as the "commonAddr" string-array extra and returns
 * the tapped one's address and coordinates to the caller. onCreate parses each string with Gson
 * into a CommonAddressBean, adds it to suggest and stores it in commonAddressMap under the raw
 * string. The adapter renders suggest, and the search box's listener refills suggest from the map
 * on each text change. A row tap sets RESULT_OK with the address and coordinates, hides the
 * keyboard and finishes.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BActivity;
import com.selvotor.geshang_and.adapter.CommonAdapter;
import com.selvotor.geshang_and.adapter.ViewHolder;
import com.selvotor.geshang_and.bean.CommonAddressBean;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.StatusBarUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionAddressActivity extends BActivity implements View.OnClickListener {
    private ListView listView;
    private EditText etInput;
    private ImageView btn_cancel, ivClearAll;

    /**
     * Shared with the adapter as its backing list; it is cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged picks up each change.
     */
    private List<CommonAddressBean> suggest;
    /**
     * Keyed by the raw intent string, so filtering matches against that whole string and results
     * keep the order the strings arrived in. A string repeated in the extra is added to suggest
     * twice but kept once here, so it shows once after the first text change.
     */
    private LinkedHashMap<String, CommonAddressBean> commonAddressMap;
    private CommonAdapter<CommonAddressBean> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_address);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.StatusBarLightMode(this);

        etInput = (EditText) findViewById(R.id.et_search_box);
        listView = (ListView) findViewById(R.id.lv_positions);
        btn_cancel = (ImageView) findViewById(R.id.iv_goback);
        ivClearAll = (ImageView) findViewById(R.id.iv_clear_all);

        btn_cancel.setOnClickListener(this);
        ivClearAll.setOnClickListener(this);

        // 接收公共地址
        suggest = new ArrayList<>();
        commonAddressMap = new LinkedHashMap<>();
        // When the extra is missing or empty both collections stay empty and the list shows no
        // rows.
        String[] commonAddress = getIntent().getStringArrayExtra("commonAddr");
        if (commonAddress != null && commonAddress.length > 0) {
            CommonAddressBean bean = null;
            Gson gson = new Gson();
            for (String str : commonAddress) {
                // Reset on each pass so a failed parse never reuses the previous string's bean.
                bean = null;
                try {
                    // The first and last characters are dropped before parsing; a string shorter
                    // than two characters makes substring throw, which is caught, so it falls
                    // through to the fallback bean below.
                    bean = gson.fromJson(str.substring(1, str.length() - 1), CommonAddressBean.class);
                } catch (Exception e) {
                    Log.e("Gson", str);
                }
                // Parse failures and null results still produce a row, named by the raw string
                // with an empty address.
                if (bean == null) {
                    bean = new CommonAddressBean();
                    bean.setName(str);
                    bean.setAddress("");
                }
                suggest.add(bean);
                commonAddressMap.put(str, bean);
            }
        }

        adapter = new CommonAdapter<CommonAddressBean>(this, suggest, R.layout.travel_item_address) {
            @Override
            public void convert(ViewHolder holder, CommonAddressBean position) {
                // Every row gets the same collected-address icon; only the name and address vary.
                holder.setImageResource(R.id.iv_circle, R.mipmap.icon_collected_address);
                holder.setText(R.id.tv_name, position.getName());
                holder.setText(R.id.tv_address, position.getAddress());
            }
        };

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //对搜索框添加监听器
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Rebuilds suggest from the full map on every change: empty text restores all
                // entries, otherwise an entry is kept when its raw key contains the typed text,
                // case-sensitively, so typing "Rd" keeps only keys containing "Rd".
                suggest.clear();
                Iterator<Map.Entry<String, CommonAddressBean>> iter = commonAddressMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, CommonAddressBean> entry = iter.next();
                    String key = entry.getKey();
                    if (charSequence.length() == 0){
                        suggest.add(entry.getValue());
                    } else if (charSequence.length() > 0 && key.contains(charSequence)) {
                        suggest.add(entry.getValue());
                    }
                }
                adapter.notifyDataSetChanged();
                // The clear icon shows only while there is text; tapping it sets the text to
                // empty, which runs this method again, restores every entry and hides the icon.
                if (charSequence.length() > 0) {
                    ivClearAll.setVisibility(View.VISIBLE);
                } else {
                    ivClearAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without both coordinates ignore the tap and the screen stays open.
                if (suggest.get(position).getLatitude() == null || suggest.get(position).getLongitude() == null) {
                    return;
                }
                Intent in = new Intent();
                in.putExtra("position", suggest.get(position).getAddress());
                // Coordinates are held as strings and sent back as double extras, so the caller
                // receives "position" (the address text), "latitude" and "longitude".
                in.putExtra("latitude", Double.parseDouble(suggest.get(position).getLatitude()));
                in.putExtra("longitude", Double.parseDouble(suggest.get(position).getLongitude()));
                // The result must be set before finish() for the caller to receive it.
                setResult(RESULT_OK, in);

                //如果点击了项目的时候输入法还存在，就隐藏输入法
                //实例化输入法控制 窗体
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏输入法
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                //结束当前的Activity
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Going back finishes without setResult, so the caller gets RESULT_CANCELED and no extras;
        // the clear icon only empties the search box.
        if (view.getId() == R.id.iv_goback) {
            finish();
        } else if (view.getId() == R.id.iv_clear_all) {
            // 清空输入框内容
            etInput.setText("");
        }
    }
}
