/*
 * Lets the user choose a destination and hands it back to the calling screen as "position",
 * "latitude" and "longitude" extras. Candidates come from four sources: keyword suggestions for
 * the city shown in the city label, a per-user history of picked suggestions kept as Gson JSON in
 * SharedPreferences, home and company addresses fetched from the server on every resume, and picks
 * returned by the address editor and collection screens through onActivityResult. The list view
 * always shows the suggest list, and item clicks index into it, while ordinaryLocs holds the
 * history that gets persisted. The map is used only to recenter on the selected city's district
 * center.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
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
import com.selvotor.geshang_and.activity.base.BActivity;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.activity.person.EditCommonAddressActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CommonAddressBean;
import com.selvotor.geshang_and.bean.GetCommonAddressBean;
import com.selvotor.geshang_and.travel.adapter.PositionItemAdapter;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.StatusBarUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the single click handler for every tappable view, dispatching on view id in onClick,
 * and as the listener that receives suggestion search results.
 */
public class SelectAddressActivity extends BActivity implements View.OnClickListener, OnGetSuggestionResultListener {
    private ImageView btn_cancel;
    private EditText etInput;
    private RelativeLayout rlHome;
    private RelativeLayout rlCompany;
    private RelativeLayout rlSelectCity;
    private TextView select_city;
    private TextView select_homevalue, select_companyvalue, select_collectionvalue;
    /**
     * The three request codes let onActivityResult tell which child screen answered: home editor,
     * company editor or collection list.
     */
    private final int REQUEST_HOME = 4321;
    private final int REQUEST_COMPANY = 5321;
    private final int REQUEST_COLLECTION = 6321;
    private static int mRequestCode;
    /**
     * Stays null until the first successful getCommonAddress response; the edit and collection
     * buttons pass null collection data in that case.
     */
    private GetCommonAddressBean mCommonAddressBean;
    private TextView tvSelectCompanytext;
    private TextView tvSelectHometext;
    private LinearLayout llSelectCollection;
    private ImageView write_companyaddress;
    private ImageView write_homeaddress;
    /**
     * Home and company text and coordinates are filled either from the server response or from an
     * editor result, and tapping the row returns them directly to the caller.
     */
    private String homeposition;
    private String companyposition;
    private LatLng homeLatlng;
    private LatLng companyLatlng;
    private LinearLayout llAddressList;
    private ListView listView;
    /**
     * Read from the "type" intent extra with a default of 0; it is only forwarded to each
     * PositionItemAdapter built here.
     */
    private int type;
    private PositionItemAdapter adapter;
    private SharedPreferences sp;
    /**
     * ordinaryLocs is the saved pick history, and suggest is what the list currently shows;
     * onCreate makes both refer to the same list object until the first suggestion result replaces
     * suggest.
     */
    List<SuggestionResult.SuggestionInfo> ordinaryLocs;
    List<SuggestionResult.SuggestionInfo> suggest;
    private BaiduMap mBaiduMap;
    private TextureMapView mMapView = null;
    private DistrictSearch mdistrictsearch;
    private SuggestionSearch mSuggestionSearch = null;
    private boolean hasResult = true;
    private String failDriverIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_select_address);
        AppManager.getAppManager().addActivity(SelectAddressActivity.this);
        StatusBarUtil.StatusBarLightMode(SelectAddressActivity.this);
        btn_cancel = findViewById(R.id.iv_goback);
        etInput = findViewById(R.id.et_search_box);
        rlHome = findViewById(R.id.rl_home);
        rlCompany = findViewById(R.id.rl_company);
        rlSelectCity = findViewById(R.id.rl_select_city);
        select_city = findViewById(R.id.select_city);
        tvSelectHometext = findViewById(R.id.select_hometext);
        tvSelectHometext.setOnClickListener(this);
        tvSelectCompanytext = findViewById(R.id.select_companytext);
        tvSelectCompanytext.setOnClickListener(this);
        write_companyaddress = findViewById(R.id.write_companyaddress);
        write_companyaddress.setOnClickListener(this);
        write_homeaddress = findViewById(R.id.write_homeaddress);
        write_homeaddress.setOnClickListener(this);
        select_homevalue = findViewById(R.id.select_homevalue);
        select_companyvalue = findViewById(R.id.select_companyvalue);
        select_collectionvalue = findViewById(R.id.select_collectionvalue);
        llSelectCollection = findViewById(R.id.ll_select_collection);
        llAddressList = findViewById(R.id.ll_address_list);
        listView = findViewById(R.id.lv_positions);
        // The city label's text is also the city filter for every suggestion query, so changing it
        // changes where searches look.
        select_city.setText(AppConstant.CURRENT_CITY);
        setTitle(getResources().getString(R.string.select_getoffsite));
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        //将baidu地图类型设置为默认地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        // After removeViewAt(1) the later children shift down one place, so the following
        // removeViewAt(2) removes the child that was at index 3, not index 2.
        mMapView.removeViewAt(1);
        mMapView.removeViewAt(2);
        mMapView.showScaleControl(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        btn_cancel.setOnClickListener(this);
        rlHome.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rlSelectCity.setOnClickListener(this);
        llSelectCollection.setOnClickListener(this);
        type = getIntent().getIntExtra("type", 0);
        // The key is "locs" plus the current username, so each user keeps a separate history
        // inside the same preferences file.
        sp = getSharedPreferences("sp_locs",MODE_PRIVATE);
        String str = sp.getString("locs" + LocationApplication.username, null);
        // A missing or empty entry starts an empty history; otherwise the TypeToken keeps the
        // element type so Gson rebuilds SuggestionInfo objects rather than generic maps.
        if (str != null && !str.isEmpty()) {
            Type classType = new TypeToken<ArrayList<SuggestionResult.SuggestionInfo>>() {}.getType();
            ordinaryLocs = new Gson().fromJson(str, classType);
        } else {
            ordinaryLocs = new ArrayList<>();
        }
        // Aliasing means the history is what appears first, and the list section is hidden when
        // there is no history yet.
        suggest = ordinaryLocs;
        if (suggest.size() > 0){
            llAddressList.setVisibility(View.VISIBLE);
        } else {
            llAddressList.setVisibility(View.GONE);
        }
        adapter = new PositionItemAdapter(SelectAddressActivity.this, ordinaryLocs, type);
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
                // Clearing the box sends no request, so the last suggestion list stays on screen.
                if (s.length() <= 0) {
                    return;
                }
                // Every keystroke sends a new request scoped to the labelled city; answers arrive
                // asynchronously in onGetSuggestionResult.
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city(select_city.getText().toString()));
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mdistrictsearch = DistrictSearch.newInstance();
        mdistrictsearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult districtResult) {
                // newLatLng only moves the map center to the district's center point and leaves
                // the zoom level as it was; on failure the map does not move.
                if (districtResult != null && districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    //移动到指定区域
                    LatLng cenpt = districtResult.getCenterPt();
                    Log.d("districtresout",cenpt.toString());
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(cenpt));
                } else {
                    Log.d("districtresout","no resout");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                //uid 兴趣点id
                //key 地点名称
                //city 城市名称
                //district 区域
                //type 建议检索结果来源
                //pt 地点坐标，可能为null 兴趣点才会有值
                Intent intent = new Intent();
                // Joins city, district and key with no separators, e.g. city "A", district "B",
                // key "C" gives "ABC".
                intent.putExtra("position", suggest.get(position).city + suggest.get(position).district + suggest.get(position).key);
                // Live suggestion lists only hold entries whose pt is non-null, because
                // onGetSuggestionResult filters the others out.
                intent.putExtra("latitude", suggest.get(position).pt.latitude);
                intent.putExtra("longitude", suggest.get(position).pt.longitude);
                // Duplicates are matched by key alone, so two places that share a name but have
                // different coordinates count as the same entry; the loop scans the whole list
                // without stopping early.
                boolean flag = false;
                for (SuggestionResult.SuggestionInfo info : ordinaryLocs) {
                    if (info.key.equals(suggest.get(position).key)) {
                        flag = true;
                    }
                }
                // A new pick is appended and the whole history is re-serialized and written with
                // apply, which stores it asynchronously.
                if (!flag) {
                    ordinaryLocs.add(suggest.get(position));
                    sp.edit().putString("locs" + LocationApplication.username, new Gson().toJson(ordinaryLocs)).apply();
                }
                // The result must be set before finish so the caller receives these extras.
                setResult(RESULT_OK, intent);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // finish runs 200 ms later through the clicked view's message queue, after the
                // keyboard hide request, instead of closing at once.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },200L);

            }
        });
        // Initial centering on the starting city; the label was set from the same AppConstant
        // value a few lines above.
        mdistrictsearch.searchDistrict(new DistrictSearchOption().cityName(AppConstant.CURRENT_CITY));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onActivityResult runs before onResume, a home or company address set from an
        // editor shows first and is then replaced by the server's values when this response
        // arrives.
        getCommonAddress();//获取常用地址
    }
    /**
     * 获取常用地址列表
     */

    private void getCommonAddress() {
        // POST with no parameters and an empty tag; the outcome is handled only by the listener
        // below.
        String requestUrl = "http://203.0.113.10:8888/rest/api/travel/mobile/getCommonAddress";
        String tag = "";
        HashMap<String, String> params = new HashMap<>();
        VolleyRequestUtil.RequestPost(SelectAddressActivity.this, requestUrl, tag, params, new VolleyListenerInterface(SelectAddressActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.i("resultsuccess", result.toString());
                try {
                    // The numeric code is compared as text, and only "0" updates the views; any
                    // other code leaves the labels unchanged and shows nothing to the user.
                    String errorCode = result.getInt("errorCode") + "";
                    if (errorCode.equals("0")) {

                        String strData = result.getJSONObject("data").toString();
                        Gson gson = new Gson();
                        mCommonAddressBean = gson.fromJson(strData, GetCommonAddressBean.class);

                        //设置家的常用地址
                        if (!TextUtils.isEmpty(mCommonAddressBean.getHomeAddr())) {
                            // The stored value is a quoted JSON string, so the first and last
                            // characters are cut before parsing. Any exception here stops the
                            // whole block, and the company and collection labels are then not
                            // updated.
                            CommonAddressBean homeAddr = gson.fromJson(mCommonAddressBean.getHomeAddr().substring(1, mCommonAddressBean.getHomeAddr().length() - 1), CommonAddressBean.class);//去掉json中的引号
                            // Latitude and longitude arrive as strings; a non-numeric value throws
                            // NumberFormatException, which lands in the catch below.
                            homeLatlng = new LatLng(Double.parseDouble(homeAddr.getLatitude()), Double.parseDouble(homeAddr.getLongitude()));
                            homeposition = homeAddr.getAddress();
                            select_homevalue.setText(homeposition);
                        } else {
                            select_homevalue.setText(getResources().getString(R.string.no_set));
                        }

                        //公司地址
                        if (!TextUtils.isEmpty(mCommonAddressBean.getCompanyAddr())) {
                            CommonAddressBean companyAddr = gson.fromJson(mCommonAddressBean.getCompanyAddr().substring(1, mCommonAddressBean.getCompanyAddr().length() - 1), CommonAddressBean.class);
                            companyLatlng = new LatLng(Double.parseDouble(companyAddr.getLatitude()), Double.parseDouble(companyAddr.getLongitude()));
                            companyposition = companyAddr.getAddress();
                            select_companyvalue.setText(companyposition);
                        } else {
                            select_companyvalue.setText(getResources().getString(R.string.no_set));
                        }

                        // The count string is a format pattern; a null collection array shows 0,
                        // otherwise the array length, e.g. three saved places show 3.
                        String addressCount = getString(R.string.count_collection_address);
                        if (mCommonAddressBean.getCollectionAddrList() == null) {
                            select_collectionvalue.setText(String.format(addressCount, 0));
                        } else {
                            select_collectionvalue.setText(String.format(addressCount, mCommonAddressBean.getCollectionAddrList().length));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error only a toast appears, and the home, company and collection
                // labels keep their previous values.
                Toast.makeText(SelectAddressActivity.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The checks are separate ifs rather than else-ifs; the ids differ, so at most one branch
        // matches each click.
        if (v.getId() == R.id.iv_goback) {
            finish();
        }

        //城市选择
        if (v.getId() == R.id.rl_select_city) {
            // The picker is shown with no hot cities, and the cached located city is offered as
            // the current location.
            CityPicker.getInstance().setFragmentManager(getSupportFragmentManager()).enableAnimation(false).setLayoutType(1)
                    .setAnimationStyle(R.style.DefaultCityPickerAnimation).setLocatedCity(new LocatedCity(ConstantCache.location_city, ConstantCache.location_city, "100000")).setHotCities(null)
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {//点击选择
                            // The fallback city name is computed but used only when data is
                            // non-null, so a null pick changes neither the label nor the map.
                            String cityname = data == null ? "天津" : data.getName();
                            if (data != null) {
                                select_city.setText(cityname);
                                // Updating the label redirects later suggestion searches, and the
                                // district search recenters the map on the new city.
                                mdistrictsearch.searchDistrict(new DistrictSearchOption().cityName(cityname));
                            }
                        }
                        @Override
                        public void onLocate() {//点击定位图标的回调，用于重新定位并调用locateComplete方法更新当前显示的定位信息
                            // Re-locating just reports the same cached city back to the picker.
                            CityPicker.getInstance().locateComplete(new LocatedCity(ConstantCache.location_city, ConstantCache.location_city, "100000"), 132);
                        }
                    }).show();
        }

        //家
        if (v.getId() == R.id.rl_home) {
            //点击立即设置
            if (select_homevalue.getText().toString().equals(getResources().getString(R.string.no_set))) {
                Intent  intent = new Intent(SelectAddressActivity.this,EditCommonAddressActivity.class);
                intent.putExtra("selecttype",1);
                intent .putExtra("commonAddr", mCommonAddressBean.getCollectionAddrList());//传过去历史地址列表
                startActivityForResult(intent, REQUEST_HOME);
            } else if (homeLatlng != null) {
                Intent intent = new Intent();
                intent.putExtra("position", homeposition);
                intent.putExtra("latitude",homeLatlng.latitude );
                intent.putExtra("longitude", homeLatlng.longitude);
                setResult(RESULT_OK, intent);
                finish();
            }


        }
        //公司
        if (v.getId() == R.id.rl_company) {
            // Same decision as for home, using selecttype 2 and the company fields.
            if (select_companyvalue.getText().toString().equals(getResources().getString(R.string.no_set))) {
                Intent  intent = new Intent(SelectAddressActivity.this,EditCommonAddressActivity.class);
                intent.putExtra("selecttype",2);
                intent .putExtra("commonAddr", mCommonAddressBean.getCollectionAddrList());//传过去历史地址列表
                startActivityForResult(intent, REQUEST_COMPANY);

            } else if (companyLatlng != null) {
                Intent intent = new Intent();
                intent.putExtra("position", companyposition);
                intent.putExtra("latitude",companyLatlng.latitude );
                intent.putExtra("longitude", companyLatlng.longitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        //重写设置家地址按钮
        if (v.getId() == R.id.write_homeaddress) {
            Intent  intent = new Intent(SelectAddressActivity.this,EditCommonAddressActivity.class);
            intent.putExtra("selecttype",1);
            intent .putExtra("commonAddr", mCommonAddressBean == null ? null : mCommonAddressBean.getCollectionAddrList());//传过去历史地址列表
            startActivityForResult(intent, REQUEST_HOME);
        }
        //重写设置公司地址按钮
        if (v.getId() == R.id.write_companyaddress) {
            Intent  intent = new Intent(SelectAddressActivity.this,EditCommonAddressActivity.class);
            intent.putExtra("selecttype",2);
            intent .putExtra("commonAddr", mCommonAddressBean == null ? null : mCommonAddressBean.getCollectionAddrList());//传过去历史地址列表
            startActivityForResult(intent, REQUEST_COMPANY);
        }
        //收藏地址
        if (v.getId() == R.id.ll_select_collection) {
            // The collection screen's pick comes back under REQUEST_COLLECTION and is forwarded to
            // this screen's caller.
            Intent intent = new Intent(SelectAddressActivity.this, CollectionAddressActivity.class);
            intent .putExtra("commonAddr", mCommonAddressBean == null ? null : mCommonAddressBean.getCollectionAddrList());//传过去历史地址列表
            startActivityForResult(intent, REQUEST_COLLECTION);
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result or list is ignored and the previous list stays on screen.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        // A fresh list replaces suggest, so it no longer aliases ordinaryLocs, and the history is
        // not shown again while this activity lives.
        suggest = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            // Entries without a key or a coordinate are dropped so item clicks can compare keys
            // and read pt.
            if (info.key != null && info.pt != null) {
                suggest.add(info);
            }
        }
        if (suggest.size() > 0){
            llAddressList.setVisibility(View.VISIBLE);
        } else {
            llAddressList.setVisibility(View.GONE);
        }
        // Each result builds a new adapter over the new list instead of updating the old one.
        adapter = new PositionItemAdapter(SelectAddressActivity.this, suggest, type);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent or missing extras throw inside this block and are only printed.
        try {
            hasResult = true;
            // -1 is Activity.RESULT_OK; cancelled results are ignored.
            if (resultCode == -1) {
                Bundle b;
                b = data.getExtras();
                String position = b.getString("position");
                // Missing coordinate extras read as 0.0, the default for getDouble.
                LatLng latlng = new LatLng(b.getDouble("latitude"),b.getDouble("longitude"));
                if (requestCode == REQUEST_HOME) {//选择家地址
                    // An empty or absent position leaves the current home value untouched.
                    if (position==null||position.equals("")) {
                        return;
                    }
                    //显示地址
                    homeposition = position;
                    homeLatlng = latlng;//赋值latlng
                    select_homevalue.setText(homeposition);
                }
                else if (requestCode == REQUEST_COMPANY) {//选择公司地址
                    if (position==null||position.equals("")) {
                        return;
                    }
                    // Company values are replaced the same way as home; the order of label and
                    // coordinate assignment makes no difference.
                    companyposition = position;
                    select_companyvalue.setText(companyposition);
                    companyLatlng = latlng;//赋值latlng
                }
                else if (requestCode == REQUEST_COLLECTION) {//选择收藏地址
                    if (position==null||position.equals("")) {
                        return;
                    }
                    // The collection pick is re-sent in the same extras format this screen uses,
                    // then the screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("latitude",b.getDouble("latitude"));
                    intent.putExtra("longitude",b.getDouble("longitude"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地理编码
     */
    private void geocode(String addressName) {
        // Each call creates its own GeoCoder and asks for forward geocoding of addressName within
        // a fixed city.
        GeoCoder mSearch = GeoCoder.newInstance();
        GeoCodeOption geo = new GeoCodeOption();
        geo.city("天津");//设置搜索城市
        geo.address(addressName);//设置需要搜索的地址
        mSearch.geocode(geo);
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                geoCodeResult.getLocation();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });

    }

    //反地址编码
    private void revers(LatLng latlngsss) {
        // Each call creates its own GeoCoder and asks for reverse geocoding of the given
        // coordinate.
        GeoCoder mSearch = GeoCoder.newInstance();
        ReverseGeoCodeOption revers = new ReverseGeoCodeOption();
        revers.location(latlngsss);//需要检索的坐标
        mSearch.reverseGeoCode(revers);
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                reverseGeoCodeResult.getAddress();
            }
        });
    }


}
