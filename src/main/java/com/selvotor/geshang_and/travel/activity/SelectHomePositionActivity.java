/*
 * Lets the user pick a home address (selecttype 1) or a company address (selecttype 2) from Baidu
 * map suggestions and sends the choice to the server. The list first shows the current user's
 * saved places, read from SharedPreferences as JSON; each keystroke in the input requests
 * suggestions, and onGetSuggestionResult replaces the list with the filtered results. Tapping a
 * row sets the address and coordinates as the activity result, adds the place to the saved list if
 * its key is new, and posts it to the home or company endpoint, whose success callback closes the
 * screen.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.travel.adapter.PositionItemAdapter;
import com.selvotor.geshang_and.travel.config.AppConstant;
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

public class SelectHomePositionActivity extends BaseActivity implements View.OnClickListener, OnGetSuggestionResultListener {

    private ListView listView;
    private PositionItemAdapter adapter;
    private EditText etInput;
    /**
     * Saved places for the current user; also the initial list on screen, because suggest starts
     * as this same list object.
     */
    private List<SuggestionResult.SuggestionInfo> ordinaryLocs;
    /**
     * 1 means home mode and 2 means company mode, read from the "selecttype" extra with 1 as the
     * default, so a missing extra behaves as home. Any other value leaves the title and hint
     * unchanged, and no address is posted when a row is tapped.
     */
    private int selecttype;
    private TextView select_city;
    private SharedPreferences sp;

    private SuggestionSearch mSuggestionSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_select_homeposition);
        AppManager.getAppManager().addActivity(this);
        // Keeps the keyboard hidden when the screen opens, so the saved list stays visible until
        // the user taps the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void HandleTitleBarEvent(TitleBar titlebar, View v) {
        switch (titlebar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {
        setNavBtn(R.mipmap.returnjiantou, 0);
        listView = findViewById(R.id.lv_positions);
        select_city = findViewById(R.id.select_city);
        select_city.setText(AppConstant.CURRENT_CITY);
        etInput = findViewById(R.id.et_input_addr);
        selecttype = getIntent().getIntExtra("selecttype", 1);
        if (selecttype == 1) {
            setTitle(getResources().getString(R.string.edit_homeaddress));
            etInput.setHint(getResources().getText(R.string.input_homeaddress));
        } else if (selecttype == 2) {
            setTitle(getResources().getString(R.string.edit_comepanyaddress));
            etInput.setHint(getResources().getText(R.string.input_companyaddress));
        }
        // The saved list is stored under "locs" followed by LocationApplication.username, so each
        // user name has its own list in the "sp_locs" file.
        sp = getSharedPreferences("sp_locs", Context.MODE_PRIVATE);
        String locsJson = sp.getString("locs" + LocationApplication.username, null);
        // A missing or empty entry starts an empty list, which keeps ordinaryLocs non-null for the
        // duplicate check and the add in the click handler.
        if (locsJson == null || locsJson.isEmpty()) {
            ordinaryLocs = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            ordinaryLocs = gson.fromJson(locsJson, new TypeToken<ArrayList<SuggestionResult.SuggestionInfo>>() {
            }.getType());
        }
        // suggest and ordinaryLocs are the same list object until the first suggestion result
        // arrives, so a row added to ordinaryLocs also appears in the displayed list.
        suggest = ordinaryLocs;
        adapter = new PositionItemAdapter(this, suggest, selecttype);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // One SuggestionSearch instance serves every keystroke; its results come back through
        // onGetSuggestionResult on this activity.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the input sends no request and leaves the last shown list in place.
                if (s.length() <= 0) {
                    return;
                }
                // Searches are limited to one fixed city here, not to AppConstant.CURRENT_CITY
                // shown in select_city.
                mSuggestionSearch.requestSuggestion((new
                        SuggestionSearchOption()).keyword(s.toString()).city("天津"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes suggest, which is whichever list the adapter currently shows.
                // For example, city "A", district "B" and key "C" give "ABC" as the full address
                // and "AB" as mainaddress.
                String addresname = (suggest.get(position).city + suggest.get(position).district + suggest.get(position).key);
                String mainaddress = (suggest.get(position).city + suggest.get(position).district);
                double latitude = suggest.get(position).pt.latitude;
                double longitude = suggest.get(position).pt.longitude;
                intent.putExtra("position", addresname);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                // A place counts as already saved when any saved entry has the same key; city,
                // district and coordinates are not compared.
                boolean isHave = false;
                for (SuggestionResult.SuggestionInfo item : ordinaryLocs) {
                    if (item.key.equals(suggest.get(position).key)) {
                        isHave = true;
                    }
                }
                if (!isHave) {
                    ordinaryLocs.add(suggest.get(position));
                    // The refresh matters while suggest still points at ordinaryLocs, because the
                    // new row then appears in the shown list.
                    adapter.notifyDataSetChanged();
                    //将常用地址 对象以json的形式保存在 sp中
                    sp.edit().putString("locs" + LocationApplication.username, new Gson().toJson(ordinaryLocs)).commit();
                }
                // The result is set before the network call, but the screen closes only in the
                // success callback; on error the user stays here and sees a toast.
                setResult(RESULT_OK, intent);
                if (selecttype == 1) {
                    setPassengerUserHome(mainaddress,addresname,String.valueOf(latitude),String.valueOf(longitude));
                } else if (selecttype == 2) {
                    setPassengerUserCompany(mainaddress,addresname,String.valueOf(latitude),String.valueOf(longitude));
                }
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // view is the tapped row, and its window token is used to dismiss the keyboard.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        });
    }

    /**
     * Rows currently shown; replaced by a fresh list on each suggestion result and read by the
     * item click handler.
     */
    private List<SuggestionResult.SuggestionInfo> suggest;

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result or a null suggestion list leaves the previous rows untouched.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        suggest = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            // Entries without a key or point are dropped because the click handler dereferences
            // both key and pt.
            if (info.key != null && info.pt != null) {
                suggest.add(info);
            }
        }
        // A new adapter is built for each result instead of updating the old one, so the adapter
        // field always wraps the current suggest list.
        adapter = new PositionItemAdapter(SelectHomePositionActivity.this, suggest, selecttype);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Posts the chosen home as form fields mainAddress, detailAddress, latitude and longitude,
     * with the coordinates turned into decimal strings by String.valueOf. On success it logs the
     * reply and finishes; on failure it shows a network-unavailable toast.
     */
    private void setPassengerUserHome(String string1, String string2, String string3, String string4) {
        Map<String, String> params3 = new HashMap<>();
        params3.put("mainAddress", string1);
        params3.put("detailAddress",string2);
        params3.put("latitude", string3);
        params3.put("longitude", string4);
        String APIurl3 = "http://203.0.113.10:8888/rest/api/travel/mobile/setPassengerUserHome";
        VolleyRequestUtil.AddRequestPost(this, APIurl3, "", params3, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                Log.i("homesuccess", jsonObject.toString());
                finish();
            }

            @Override
            public void onMyError(VolleyError error) {
                ShowToast("当前网络不可用，请检查网络连接");
            }
        });
    }

    /**
     * Works like setPassengerUserHome, but posts to the company endpoint and logs under its own
     * tag.
     */
    private void setPassengerUserCompany(String string1, String string2, String string3, String string4) {
        Map<String, String> params3 = new HashMap<>();
        params3.put("mainAddress", string1);
        params3.put("detailAddress",string2);
        params3.put("latitude", string3);
        params3.put("longitude", string4);
        String APIurl3 = "http://203.0.113.10:8888/rest/api/travel/mobile/setPassengerUserCompany";
        VolleyRequestUtil.AddRequestPost(this, APIurl3, "", params3, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                Log.i("companysuccess", jsonObject.toString());
                finish();
            }

            @Override
            public void onMyError(VolleyError error) {
                ShowToast("当前网络不可用，请检查网络连接");
            }
        });
    }
}
