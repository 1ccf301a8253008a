/*
 * Shows the user's home address, company address, collected-address count and a list of recent
 * places. The recent places are read from per-user SharedPreferences and drawn through a
 * CommonAdapter. On every resume the saved addresses are fetched from the server, and the parsed
 * collection entries go into a map that decides each row's icon. A row's option dialog either
 * posts that place to the server as a collected address and then refetches, or removes it from the
 * local list and rewrites the preferences. Tapping the home or company row opens an edit screen
 * for a result, and that result updates the on-screen text.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.adapter.CommonAdapter;
import com.selvotor.geshang_and.adapter.ViewHolder;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CommonAddressBean;
import com.selvotor.geshang_and.bean.GetCommonAddressBean;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.TopAddressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell whether the home row or the company row started
     * EditCommonAddressActivity.
     */
    private final int REQUEST_HOME = 4321;
    private final int REQUEST_COMPANY = 5321;

    private RelativeLayout rlHome, rlCompany, rlCollection;
    private TextView tvHomeAddressContent, tvCompanyAddressContent, tvCollectionAddressContent;
    private ListView lvHistoryAddressList;

    /**
     * Written both by onActivityResult and by the server refresh in getTopAddressInfo, so they
     * hold whichever of the two ran last.
     */
    private LatLng homeLatlng, companyLatlng;
    private String companyposition, homeposition;
    private SharedPreferences sp;
    private CommonAdapter<SuggestionResult.SuggestionInfo> mAdapter;
    /**
     * Backs the adapter directly: delAddress removes from this same list object and then notifies
     * the adapter.
     */
    private List<SuggestionResult.SuggestionInfo> mHistoryAddressDataList;
    /**
     * Keyed by the full address string, which is city plus district plus key, so convert can look
     * up a history row in constant time.
     */
    private Map<String, CommonAddressBean> mCollectionAddrMap;
    /**
     * Stays null until the first successful getTopAddressInfo, which is why every use of it checks
     * for null first.
     */
    private GetCommonAddressBean mCommonAddressBean;
    private String collectionAddressContent;
    /**
     * Set by a row's "more" button just before showOptionDialog, and then read by the collect and
     * delete callbacks.
     */
    private SuggestionResult.SuggestionInfo mCurrentInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_address);

        setTitleBarColor(getResources().getColor(R.color.guid_blue));
        setNavBtn(R.mipmap.iv_back, "", 0, "添加");
        setTitle(getString(R.string.top_address));

        initView();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        switch (bar) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                Intent intent=new Intent(this,EditTopAddressActivity.class);
                // The collection list is attached only once the server data has loaded; otherwise
                // the edit screen opens without it.
                if (mCommonAddressBean!=null)
                {
                    intent.putExtra("commonAddr",mCommonAddressBean.getCollectionAddrList());
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume also refreshes the screen after the user comes back from the
        // edit or collection screens.
        getTopAddressInfo();
    }

    private void initView() {
        rlHome = (RelativeLayout) findViewById(R.id.rl_home);
        rlCompany = (RelativeLayout) findViewById(R.id.rl_company);
        rlCollection = (RelativeLayout) findViewById(R.id.rl_collection);

        tvHomeAddressContent = (TextView) findViewById(R.id.tv_home_address_content);
        tvCompanyAddressContent = (TextView) findViewById(R.id.tv_company_address_content);
        tvCollectionAddressContent = (TextView) findViewById(R.id.tv_collection_address_content);
        lvHistoryAddressList = (ListView) findViewById(R.id.lv_history_address_list);

        rlHome.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rlCollection.setOnClickListener(this);

        // The key is suffixed with the username so each account keeps its own history; delAddress
        // writes back under the same key.
        sp = getSharedPreferences("sp_locs", Context.MODE_PRIVATE);
        String unis = sp.getString("locs" + LocationApplication.username, null);
        if (unis != null && !unis.isEmpty()) {
            Gson gson = new Gson();
            // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SuggestionInfo objects instead of plain maps.
            mHistoryAddressDataList = gson.fromJson(unis, new TypeToken<ArrayList<SuggestionResult.SuggestionInfo>>() {
            }.getType());
        } else {
            mHistoryAddressDataList = new ArrayList<>();
        }
        // Starts empty, so every row shows the history icon until the server answers and the map
        // is filled.
        mCollectionAddrMap = new HashMap<>();
        // Used as a format pattern that getTopAddressInfo fills with the collection count.
        collectionAddressContent = getString(R.string.count_collection_address);

        mAdapter = new CommonAdapter<SuggestionResult.SuggestionInfo>(this, mHistoryAddressDataList, R.layout.item_top_address) {
            @Override
            public void convert(ViewHolder holder, final SuggestionResult.SuggestionInfo item) {
                // The lookup key is built the same way setTopAddressInfo builds the address it
                // uploads, so a place collected from this list matches its row again. For example,
                // city "A", district "B" and key "C" look up "ABC".
                if (mCollectionAddrMap.containsKey(item.city + item.district + item.key))
                    holder.setImageResource(R.id.iv_location_img, R.mipmap.icon_collected_address);
                else
                    holder.setImageResource(R.id.iv_location_img, R.mipmap.icon_history_address);
                holder.setText(R.id.tv_name, item.key);
                holder.setText(R.id.tv_address, item.city + item.district + item.key);
                holder.setOnClick(R.id.iv_more_option, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row's listener captures its own item, so the dialog acts on the
                        // tapped place and not on a recycled view's earlier item.
                        mCurrentInfo=item;
                        showOptionDialog();
                    }
                });
            }
        };
        lvHistoryAddressList.setAdapter(mAdapter);
    }

    /**
     * Opens the option dialog for mCurrentInfo, which must already be set. Collect goes to the
     * server; delete only changes the local history.
     */
    private void showOptionDialog() {
        new TopAddressDialog(this,mCurrentInfo.key,new TopAddressDialog.OperationListener(){

            @Override
            public void onCollect() {
                setTopAddressInfo();
            }

            @Override
            public void onDelete() {
                delAddress();
            }
        }).show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_home) {
            // 跳转到家的位置
            Intent intent = new Intent(this, EditCommonAddressActivity.class);
            intent.putExtra("selecttype", 1);
            // Passes null when the server data has not loaded yet.
            intent.putExtra("commonAddr",mCommonAddressBean != null ? mCommonAddressBean.getCollectionAddrList() : null);
            startActivityForResult(intent, REQUEST_HOME);

        } else if (view.getId() == R.id.rl_company) {
            // 跳转到公司的位置
            Intent intent = new Intent(this, EditCommonAddressActivity.class);
            intent.putExtra("selecttype", 2);
            intent.putExtra("commonAddr",mCommonAddressBean != null ? mCommonAddressBean.getCollectionAddrList() : null);
            startActivityForResult(intent, REQUEST_COMPANY);

        } else if (view.getId() == R.id.rl_collection) {
            // 跳转收藏位置
            Intent intent = new Intent(this, CollectionAddressActivity.class);
            intent.putExtra("commonAddr",mCommonAddressBean != null ? mCommonAddressBean.getCollectionAddrList() : null);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Any failure while reading the extras, including missing
        // data, is caught below and only printed.
        if (resultCode == RESULT_OK) {
            try {
                String position = data.getExtras().getString("position");
                LatLng latLng = new LatLng(data.getExtras().getDouble("latitude"), data.getExtras().getDouble("longitude"));
                if (requestCode == REQUEST_HOME) {
                    // An empty position leaves the earlier home value and text unchanged.
                    if (!TextUtils.isEmpty(position)) {
                        homeposition = position;
                        homeLatlng = latLng;
                        tvHomeAddressContent.setText(homeposition);
                    }

                } else if (requestCode == REQUEST_COMPANY) {
                    if (!TextUtils.isEmpty(position)) {
                        companyposition = position;
                        companyLatlng = latLng;
                        tvCompanyAddressContent.setText(companyposition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a CommonAddressBean from mCurrentInfo and posts it as a collected address. The
     * address field repeats the city + district + key concatenation that convert looks up.
     * mCurrentInfo.pt must be non-null, because its coordinates are stringified.
     */
    private void setTopAddressInfo() {
        CommonAddressBean bean = new CommonAddressBean();
        bean.setName(mCurrentInfo.key);
        bean.setAddress(mCurrentInfo.city + mCurrentInfo.district + mCurrentInfo.key);
        bean.setLatitude(String.valueOf(mCurrentInfo.pt.latitude));
        bean.setLongitude(String.valueOf(mCurrentInfo.pt.longitude));

        Map<String, String> map = new HashMap<>();

        // The value "3" is sent together with the single address JSON under "commonAddr".
        map.put("type", "3");
        map.put("commonAddr", bean.toJsonString());

        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/setCommonAddress", "", map, new VolleyListenerInterface(TopAddressActivity.this) {
            @Override
            public void onMySuccess(JSONObject response) {
                Log.i("resultsuccess", response.toString());
                try {
                    int code = response.getInt("errorCode");
                    // Only on errorCode 0 is the list refetched. That rebuilds mCollectionAddrMap,
                    // so the newly collected row changes icon.
                    if (code == 0) {
                        getTopAddressInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(TopAddressActivity.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches home, company and collected addresses and updates the three summary texts and the
     * collection map. Every parse failure inside the success path is caught and only printed, so
     * the views keep their previous text.
     */
    private void getTopAddressInfo() {
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/getCommonAddress", "", new HashMap<String, String>(), new VolleyListenerInterface(TopAddressActivity.this) {
            @Override
            public void onMySuccess(JSONObject response) {
                Log.i("resultsuccess", response.toString());
                try {
                    int code = response.getInt("errorCode");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        String dataJson = data.toString();
                        Gson gson = new Gson();
                        // Stored in a field so later clicks can pass its collection list to other
                        // screens.
                        mCommonAddressBean = gson.fromJson(dataJson, GetCommonAddressBean.class);
                        if (!TextUtils.isEmpty(mCommonAddressBean.getHomeAddr())) {
                            // The stored string has its first and last characters dropped before
                            // parsing. For example, a 10-character value keeps only characters 1
                            // through 8 as the JSON object.
                            CommonAddressBean bean = gson.fromJson(mCommonAddressBean.getHomeAddr().substring(1, mCommonAddressBean.getHomeAddr().length() - 1), CommonAddressBean.class);
                            homeLatlng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                            homeposition = bean.getAddress();
                            tvHomeAddressContent.setText(homeposition);
                        } else
                            tvHomeAddressContent.setText(getResources().getString(R.string.click_here_to_set));

                        if (!TextUtils.isEmpty(mCommonAddressBean.getCompanyAddr())) {
                            CommonAddressBean bean = gson.fromJson(mCommonAddressBean.getCompanyAddr().substring(1, mCommonAddressBean.getCompanyAddr().length() - 1), CommonAddressBean.class);
                            companyLatlng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                            companyposition = bean.getAddress();
                            tvCompanyAddressContent.setText(companyposition);
                        } else
                            tvCompanyAddressContent.setText(getResources().getString(R.string.click_here_to_set));

                        // With no list the count shows 0, and the map and adapter are left as they
                        // were.
                        if (mCommonAddressBean.getCollectionAddrList() == null)
                            tvCollectionAddressContent.setText(String.format(collectionAddressContent, 0));
                        else {
                            tvCollectionAddressContent.setText(String.format(collectionAddressContent, mCommonAddressBean.getCollectionAddrList().length));
                            CommonAddressBean bean = null;
                            // Clearing before rebuilding makes addresses that are no longer
                            // collected stop matching in convert.
                            mCollectionAddrMap.clear();
                            for (String s : mCommonAddressBean.getCollectionAddrList()) {
                                try {
                                    // Each entry is trimmed by one character at each end, just
                                    // like the home and company values. A failed parse is logged
                                    // with the raw string.
                                    bean = gson.fromJson(s.substring(1, s.length() - 1), CommonAddressBean.class);
                                } catch (Exception e) {
                                    Log.e("Gson", s);
                                }
                                if (bean != null) {
                                    mCollectionAddrMap.put(bean.getAddress(), bean);
                                }
                            }
                            // Redraws the rows so convert re-runs its icon lookup against the
                            // rebuilt map.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(TopAddressActivity.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the first history entry whose key equals mCurrentInfo.key, persists the shortened
     * list and redraws. If nothing matches, index stays null and nothing changes.
     */
    private void delAddress() {
        Integer index = null;
        for (int i = 0; i < mHistoryAddressDataList.size(); i++)
            if (TextUtils.equals(mHistoryAddressDataList.get(i).key, mCurrentInfo.key)) {
                index = i;
                break;
            }
        if (index != null) {
            // intValue() selects List.remove(int), which removes by position, instead of
            // remove(Object), which would look for an Integer element.
            mHistoryAddressDataList.remove(index.intValue());
            // The whole remaining list is serialised under the same per-user key that initView
            // reads. commit() writes it synchronously.
            sp.edit().putString("locs" + LocationApplication.username, new Gson().toJson(mHistoryAddressDataList)).commit();
            mAdapter.notifyDataSetChanged();
        }
    }
}
