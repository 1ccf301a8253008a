/*
 * Lists airports and stations in the current city and returns the tapped entry's key, latitude and
 * longitude with RESULT_OK. onCreate sends one suggestion request per keyword in KEYWORDS on a
 * shared search instance. Each reply is merged into terminals, which the adapter displays
 * directly; entries without key or pt, and keys already listed, are skipped. The answered counter
 * holds back the empty-result toast until every request has replied.
 */
package com.selvotor.geshang_and.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.travel.adapter.PositionItemAdapter;
import com.selvotor.geshang_and.travel.config.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 选航站楼/车站（接机、送机）：当前城市的机场和火车站（百度地点检索），
 * 选中后返回 position 名称、latitude、longitude
 */
public class SelectTerminalActivity extends BaseActivity implements OnGetSuggestionResultListener {

    /**
     * Each keyword triggers one request, and the array length is the number of replies the
     * empty-result check waits for.
     */
    private static final String[] KEYWORDS = {"机场", "站"};

    /**
     * Shared by reference with the adapter, so entries added here appear after
     * notifyDataSetChanged.
     */
    private final List<SuggestionResult.SuggestionInfo> terminals = new ArrayList<>();
    private PositionItemAdapter adapter;
    private SuggestionSearch search;
    /**
     * Counts every reply, including null ones, so the final empty check still runs when a request
     * returns nothing.
     */
    private int answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_terminal);
        setNavBtn(R.mipmap.iv_back, "");
        setTitle(getString(R.string.select_terminal));
        ListView listView = (ListView) findViewById(R.id.lv_terminals);
        adapter = new PositionItemAdapter(this, terminals, 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuggestionResult.SuggestionInfo info = terminals.get(position);
                Intent intent = new Intent();
                intent.putExtra("position", info.key);
                // pt is non-null here because entries without it are never added to terminals.
                intent.putExtra("latitude", info.pt.latitude);
                intent.putExtra("longitude", info.pt.longitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        search = SuggestionSearch.newInstance();
        search.setOnGetSuggestionResultListener(this);
        for (String keyword : KEYWORDS) {
            // Requests are sent one after another without waiting, so the list order follows the
            // order in which replies arrive.
            search.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(AppConstant.CURRENT_CITY));
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        answered++;
        if (result != null && result.getAllSuggestions() != null) {
            for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                // Removes duplicates by exact key across all keywords. A name returned for both
                // keywords is listed once, from whichever reply came first.
                if (info.key != null && info.pt != null && !contains(info.key)) {
                    terminals.add(info);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The toast appears only once every keyword has replied and none of the replies added an
        // entry.
        if (answered == KEYWORDS.length && terminals.isEmpty()) {
            ShowToast(getString(R.string.terminal_none));
        }
    }

    /**
     * Linear scan comparing keys with equals; stored keys are non-null because of the filter in
     * onGetSuggestionResult.
     */
    private boolean contains(String key) {
        for (SuggestionResult.SuggestionInfo info : terminals) {
            if (info.key.equals(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar == TitleBar.LEFT) {
            finish();
        }
    }
}
