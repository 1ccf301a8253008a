/*
 * Shows invoice records in a ListView through ReceiptItemAdapter. The list is built in onCreate
 * from four empty maps, so four rows appear. The title bar's left button closes the screen.
 */
package com.selvotor.geshang_and.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.travel.adapter.ReceiptItemAdapter;
import com.selvotor.geshang_and.util.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptListActivity extends BaseActivity {
    private ListView listView;
    private ReceiptItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_receiptlist);
        AppManager.getAppManager().addActivity(this);
        setNavBtn(R.mipmap.returnjiantou, 0);
        setTitle("开票记录");
        listView = (ListView)findViewById(R.id.lv_receipts);
        // Each map backs one row; since these maps have no keys, what a row shows depends on how
        // the adapter handles absent values.
        List<Map> list = new ArrayList<Map>();
        list.add(new HashMap());
        list.add(new HashMap());
        list.add(new HashMap());
        list.add(new HashMap());
        adapter = new ReceiptItemAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar btn, View v) {
        // Only LEFT is handled; other title-bar events do nothing on this screen.
        switch (btn){
            case LEFT:
                this.finish();
                break;
        }
    }
}
