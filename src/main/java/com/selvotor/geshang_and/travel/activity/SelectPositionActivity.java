/*
 * Picks a pickup place (type 0) or a drop-off place (type 1) and returns its address and
 * coordinates to the caller as the activity result. The list starts with the user's saved places
 * from SharedPreferences and is replaced by Baidu suggestions as the user types; tapping a row
 * saves it if it is new and finishes. Each onResume fetches the stored home and company addresses
 * from the server and shows them in two shortcut rows. Tapping a filled row returns that address,
 * while an unset row or either edit icon opens SelectHomePositionActivity to set one.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.selvotor.geshang_and.util.StatusBarCompatUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectPositionActivity extends BaseActivity implements View.OnClickListener, OnGetSuggestionResultListener {

    private ListView listView;
    private PositionItemAdapter adapter;
    private EditText etInput;
    /**
     * Saved places for the current user; the same list object as suggest until the first
     * suggestion result arrives.
     */
    List<SuggestionResult.SuggestionInfo> ordinaryLocs;
    private AutoRelativeLayout rl_selectposition, rl_selectpositioncompany;
    /**
     * 0, which is also the default when the extra is absent, means pickup and replaces the default
     * title with the pickup title; 1 means drop-off and keeps the default title.
     */
    private int type;
    private TextView select_city, select_homevalue, select_companyvalue;
    /**
     * Request codes passed to startActivityForResult; onActivityResult does not branch on them.
     */
    private final int REQUEST_CODE_START = 1234, REQUEST_CODE_END = 1235, REQUEST_HOME = 4321, REQUEST_COMPANY = 5321;
    private SharedPreferences sp;
    private Button btn_cancel;
    /**
     * Filled by getPassengerUserInfo and read when a filled shortcut row is tapped.
     */
    private LatLng homeLatlng, companyLatlng;
    private String homeposition, companyposition;
    private ImageView write_companyaddress, write_homeaddress;
    private SuggestionSearch mSuggestionSearch = null;
    private boolean hasResult =true;
    private String failDriverIds="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_select_position);
        etInput = findViewById(R.id.et_input_addr);
        AppManager.getAppManager().addActivity(this);
        setNavBtn(R.mipmap.returnjiantou, 0);
        StatusBarCompatUtils.compat(this, getResources().getColor(R.color.yellow));
        rl_selectposition = findViewById(R.id.rl_selectposition);
        rl_selectposition.setOnClickListener(this);
        rl_selectpositioncompany = findViewById(R.id.rl_selectpositioncompany);
        rl_selectpositioncompany.setOnClickListener(this);
        write_companyaddress = findViewById(R.id.write_companyaddress);
        write_companyaddress.setOnClickListener(this);
        write_homeaddress = findViewById(R.id.write_homeaddress);
        write_homeaddress.setOnClickListener(this);
        select_homevalue = findViewById(R.id.select_homevalue);
        select_companyvalue = findViewById(R.id.select_companyvalue);
        select_city = findViewById(R.id.select_city);
        select_city.setText(AppConstant.CURRENT_CITY);
        // Default title, replaced further down when type is 0.
        setTitle(getResources().getString(R.string.select_getoffsite));
        listView = findViewById(R.id.lv_positions);
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            etInput.setHint(getResources().getText(R.string.where_are_u));
            setTitle(getResources().getString(R.string.select_getonsite));
        } else if (type == 1) {
            etInput.setHint(getResources().getText(R.string.where_to_go));
        }
        // Uses the same per-user "locs" plus username entry that SelectHomePositionActivity reads
        // and writes, so places saved on either screen appear on both.
        sp = getSharedPreferences("sp_locs", Context.MODE_PRIVATE);
        String locsJson = sp.getString("locs" + LocationApplication.username, null);
        if (locsJson == null || locsJson.isEmpty()) {
            ordinaryLocs = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            ordinaryLocs = gson.fromJson(locsJson, new TypeToken<ArrayList<SuggestionResult.SuggestionInfo>>() {
            }.getType());
        }
        // Because the two fields share one list, rows added to ordinaryLocs show in the list until
        // a suggestion result replaces suggest.
        suggest = ordinaryLocs;
        adapter = new PositionItemAdapter(this, suggest, type);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text sends no request, and the last list stays shown.
                if (s.length() <= 0) {
                    return;
                }
                // Searches are limited to one fixed city here, whatever the city label shows.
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
                // The "position" extra joins city, district and key with no separator; latitude
                // and longitude are put as doubles.
                intent.putExtra("position", (suggest.get(position).city + suggest.get(position).district + suggest.get(position).key));
                intent.putExtra("latitude", suggest.get(position).pt.latitude);
                intent.putExtra("longitude", suggest.get(position).pt.longitude);
                boolean isHave = false;
                // Duplicates are detected by key only. The adapter is not refreshed here because
                // the screen finishes right after.
                for (SuggestionResult.SuggestionInfo item : ordinaryLocs) {
                    if (item.key.equals(suggest.get(position).key)) {
                        isHave = true;
                    }
                }
                if (!isHave) {
                    ordinaryLocs.add(suggest.get(position));
                    //将常用地址 对象以json的形式保存在 sp中
                    sp.edit().putString("locs" + LocationApplication.username, new Gson().toJson(ordinaryLocs)).commit();
                }
                // This screen finishes right after setting the result, with no network call,
                // unlike the home and company picker.
                setResult(RESULT_OK, intent);
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                finish();
            }
        });
        btn_cancel = findViewById(R.id.btn_cancel);
        // The cancel button finishes without setting a result.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the return from SelectHomePositionActivity, so a
        // newly saved home or company appears without any handling in onActivityResult.
        getPassengerUserInfo();
    }

    private void getPassengerUserInfo() {
        Map<String, String> map = new HashMap<>();
        String APIurl = "http://203.0.113.10:8888/rest/api/travel/mobile/getPassengerUserInfo";
        // Sends an empty parameter map; the reply's "data" object holds the home and company
        // entries.
        VolleyRequestUtil.AddRequestPost(this, APIurl, "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                Log.i("resultsuccess", jsonObject.toString());
                try {
                    // home is optional: with no "home" key the home row keeps its current text.
                    if (jsonObject.getJSONObject("data").has("home")) {
                        JSONObject home = jsonObject.getJSONObject("data").getJSONObject("home");
                        // Latitude and longitude arrive as strings and are parsed here; a
                        // non-numeric value throws NumberFormatException, which the catch below
                        // swallows.
                        homeLatlng = new LatLng(Double.parseDouble(home.getString("latitude")), Double.parseDouble(home.getString("longitude")));
                        homeposition = home.getString("detailAddress");
                        select_homevalue.setText(homeposition);
                    }
                    // getJSONObject throws when "company" is absent, so the catch ends parsing
                    // there, and any home values already set are kept.
                    JSONObject company = jsonObject.getJSONObject("data").getJSONObject("company");
                    if (company != null) {
                        companyLatlng = new LatLng(Double.parseDouble(company.getString("latitude")), Double.parseDouble(company.getString("longitude")));
                        companyposition = company.getString("detailAddress");
                        select_companyvalue.setText(companyposition);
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_selectposition) {
            // The row counts as unset while its text still equals the "set home address"
            // placeholder string, and in that case the home picker opens instead of a value being
            // returned.
            if (select_homevalue.getText().toString().equals(getResources().getString(R.string.setting_homeaddress))) {
                Intent intent = new Intent(SelectPositionActivity.this, SelectHomePositionActivity.class);
                intent.putExtra("selecttype", 1);
                startActivityForResult(intent, REQUEST_HOME);
            } else {
                // A filled row returns the server-provided home address and coordinates in the
                // same extras that a list tap uses.
                Intent intent = new Intent();
                intent.putExtra("position", homeposition);
                intent.putExtra("latitude", homeLatlng.latitude);
                intent.putExtra("longitude", homeLatlng.longitude);
                // Writes the saved list back unchanged before finishing.
                sp.edit().putString("locs" + LocationApplication.username, new Gson().toJson(ordinaryLocs)).commit();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        // The checks are separate if statements, not else-if; a given view id matches at most one
        // of them.
        if (v.getId() == R.id.rl_selectpositioncompany) {
            if (select_companyvalue.getText().toString().equals(getResources().getString(R.string.setting_companyaddress))) {
                Intent intent = new Intent(SelectPositionActivity.this, SelectHomePositionActivity.class);
                intent.putExtra("selecttype", 2);
                startActivityForResult(intent, REQUEST_COMPANY);
            } else {
                Intent intent = new Intent();
                intent.putExtra("position", companyposition);
                intent.putExtra("latitude", companyLatlng.latitude);
                intent.putExtra("longitude", companyLatlng.longitude);
                sp.edit().putString("locs" + LocationApplication.username, new Gson().toJson(ordinaryLocs)).commit();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        if (v.getId() == R.id.header_left_btn) {
            finish();
        }
        // The edit icons open the picker even when an address is already set, so the user can
        // replace it.
        if (v.getId() == R.id.write_homeaddress) {
            Intent intent = new Intent(SelectPositionActivity.this, SelectHomePositionActivity.class);
            intent.putExtra("selecttype", 1);
            startActivityForResult(intent, REQUEST_COMPANY);
        }
        if (v.getId() == R.id.write_companyaddress) {
            Intent intent = new Intent(SelectPositionActivity.this, SelectHomePositionActivity.class);
            intent.putExtra("selecttype", 2);
            startActivityForResult(intent, REQUEST_COMPANY);
        }
    }

    /**
     * Rows currently shown; read by the item click handler.
     */
    List<SuggestionResult.SuggestionInfo> suggest;

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        suggest = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            // Drops entries that lack a key or a point, since the click handler reads both.
            if (info.key != null && info.pt != null) {
                suggest.add(info);
            }
        }
        adapter = new PositionItemAdapter(SelectPositionActivity.this, suggest, type);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Creates a GeoCoder for each call and requests forward geocoding of pos within the fixed
     * city; the callback reads the result's location without storing it.
     */
    private void geocode(String pos) {
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.geocode(new GeoCodeOption().city(
                "天津").address(pos));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                geoCodeResult.getLocation();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            }
        });
    }

    /**
     * Creates a GeoCoder for each call and requests the address at ll; the callback reads the
     * result's address without storing it.
     */
    private void revers(LatLng ll) {
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                result.getAddress();
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }
        });
    }

}
