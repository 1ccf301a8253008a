/*
 * Lets the user type a place keyword, lists map suggestions for the current city, and returns the
 * tapped suggestion's pt value as the locate extra with RESULT_OK. Each text change sends a
 * suggestion request, and results arrive in onGetSuggestionResult. That method refills two
 * parallel lists: places holds the suggestion objects and the adapter holds their display strings,
 * so one list position indexes both. Clearing the text empties both lists without making a
 * request.
 */
package com.selvotor.geshang_and.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.ConstantCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索：输入关键字列出当前城市的地点，选中后返回其位置（locate）
 */
public class SearchActivity extends BaseActivity implements OnGetSuggestionResultListener {

    private EditText et_search;
    private ArrayAdapter<String> adapter;
    /**
     * Must keep the same order and size as the adapter's items, because the item click looks up
     * places by the adapter position.
     */
    private final List<SuggestionResult.SuggestionInfo> places = new ArrayList<>();
    private SuggestionSearch suggestionSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle(getString(R.string.title_search_place));
        setNavBtn(R.mipmap.iv_back, "");
        et_search = (EditText) findViewById(R.id.et_search);
        ListView lv_search = (ListView) findViewById(R.id.lv_search);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_search.setAdapter(adapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Entries without pt are never added, so this extra is non-null.
                intent.putExtra("locate", places.get(position).pt);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // One search instance serves every keystroke, and its results come back through this
        // activity's listener method.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty; clearing both lists together keeps their
                // positions aligned.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    places.clear();
                    adapter.clear();
                    return;
                }
                // The untrimmed text is sent. The city falls back to MainActivity.cityName when
                // ConstantCache.location_city is null.
                suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString())
                        .city(ConstantCache.location_city == null ? MainActivity.cityName : ConstantCache.location_city));
            }
        });
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // Each result replaces the previous list instead of adding to it.
        places.clear();
        adapter.clear();
        if (result == null || result.getAllSuggestions() == null) {
            return;
        }
        for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
            // Suggestions without pt are skipped so the click handler always has a value to
            // return. The label is key, two spaces, then city and district run together: key "A",
            // city "B" and district "C" give "A  BC".
            if (info.pt != null) {
                places.add(info);
                adapter.add(info.key + "  " + info.city + info.district);
            }
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // Only the left button is handled; it closes the screen without setting a result.
        if (titleBar == TitleBar.LEFT) {
            finish();
        }
    }
}
