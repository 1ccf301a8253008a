/*
 * Screen for cancelling one order, identified by the "orderId" intent extra. On creation it posts
 * a request for the available cancel reasons and, once a non-empty list arrives, shows them
 * through ReasonItemAdapter. Pressing the cancel button posts the order id with the typed note
 * and/or the checked reason. Only a response with errorCode 0 returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.travel.adapter.ReasonItemAdapter;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CancelOrderActivity extends BaseActivity {

    private ListView listView;
    private EditText etReason;
    private Button btnCancel;

    /**
     * Starts empty and is replaced wholesale by the parsed reason list; each entry is an untyped
     * map built from one JSON object, and cancelOrder reads its "id" key.
     */
    private List<Map> data = new ArrayList<>();
    private ReasonItemAdapter adapter;

    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_cancel_order);

        AppManager.getAppManager().addActivity(this);

        setNavBtn(R.mipmap.returnjiantou, 0);
        setTitle(getResources().getText(R.string.cancel_order));

        // May be null if the caller did not supply the extra; it is sent unchanged as the orderId
        // parameter.
        orderId = getIntent().getStringExtra("orderId");

        // initAdapter dereferences listView, which is assigned below, so the reason response must
        // be handled only after these findViewById calls have run.
        initData();

        listView = (ListView)findViewById(R.id.lv_reasons);
        etReason = (EditText)findViewById(R.id.et_reason);
        btnCancel = (Button)findViewById(R.id.btn_cancelOrder);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

    private void initData() {
        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/getAllCancleReason";
        String postParams = "";
        VolleyListenerInterface listener = new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int errorCode = result.getInt("errorCode");
                    if (errorCode == 0) {
                        // Expects a response shaped like {errorCode, data: {cancelSelectors:
                        // [...]}}; a missing key throws and is caught below, leaving the list
                        // unpopulated.
                        Object rules = result.getJSONObject("data").get("cancelSelectors");

                        // An empty array leaves data empty and adapter null, so no list is shown
                        // and cancelOrder has no checked reason to send.
                        if(!"[]".equals(rules.toString())) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<ArrayList<Map>>() {}.getType();
                            data = gson.fromJson(rules.toString(), type);

                            initAdapter();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        };
        // The reason lookup sends no parameters.
        VolleyRequestUtil.RequestPost(this, url, postParams, new HashMap<>(), listener);
    }

    private void initAdapter() {
        adapter = new ReasonItemAdapter(this, data);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void cancelOrder() {
        Map<String, String> params = new HashMap<>();
        // Order matters: a typed note first sets reasonNumber to "0", and a checked list item
        // below then overwrites reasonNumber while the note is kept. For example, note "late" plus
        // checked id 2 sends reasonNumber 2 with reasonNote "late"; with neither, only orderId is
        // sent.
        if(!etReason.getText().toString().isEmpty()) {
            params.put("reasonNumber", "0");
            params.put("reasonNote", etReason.getText().toString());
        }
        // adapter is null until a non-empty reason list has loaded.
        Map checked = adapter == null ? null : adapter.getChecked();
        if (checked != null) {
            params.put("reasonNumber", String.valueOf(checked.get("id")));
        }
        params.put("orderId", orderId);

        String url = "http://203.0.113.10:8888/rest/api/travel/mobile/setCancleReason";
        String postParams = "";
        VolleyListenerInterface listener = new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int errorCode = result.getInt("errorCode");
                    // Any other errorCode, or a parse exception, leaves the screen open with no
                    // feedback.
                    if (errorCode == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("reason", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        };
        VolleyRequestUtil.RequestPost(this, url, postParams, params, listener);
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View view) {
        // Only the left title-bar button is handled; it closes without setting a result, so the
        // caller receives the default cancelled result.
        switch (bar) {
            case LEFT:
                finish();
                break;
        }
    }
}
