/*
 * Lists the user's coupons from the server and, in selection mode, returns the tapped coupon with
 * amounts worked out against an order total. initView runs once to read the "mtype" extra, pick
 * the endpoint and, for "1", install the click handler. initData runs on every resume, posts the
 * user id, turns tabCouponList into CouponsInfo rows and hands them to a fresh adapter. The click
 * handler reads the same list field that initData fills, then sets the result and finishes.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.travel.adapter.CouponItemAdapter;
import com.selvotor.geshang_and.travel.module.CouponsInfo;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponsActivity extends BActivity {

    private TextView header_left_btn, header_right_btn;
    /**
     * pricesum is the order total as text, URL_PATH the endpoint suffix chosen by mtype, and
     * coupontype holds the type of the last coupon parsed.
     */
    private String mtype, pricesum, URL_PATH, coupontype;

    private ListView lv_coupons;
    private CouponItemAdapter adapter;

    /**
     * Passed to setResult on selection; it is 1, the value of RESULT_FIRST_USER rather than
     * RESULT_OK, so the caller must compare against 1.
     */
    private int RESULT_CODE = 1;

    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_coupon);
        AppManager.getAppManager().addActivity(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        // "1" opens selection mode against an order total and "0" lists all coupons; the mode is
        // fixed here once, while the request repeats on each resume.
        mtype = getIntent().getExtras().get("mtype").toString();

        header_left_btn = (TextView) findViewById(R.id.header_left_btn);
        header_right_btn = (TextView) findViewById(R.id.header_right_btn);
        inflater = LayoutInflater.from(this);

        lv_coupons = (ListView) findViewById(R.id.lv_coupons);


        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        header_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (mtype.equals("1")) {//可选优惠券

            URL_PATH = "/travel/mobile/getTodayCoupon";

            // Order total used by the click math; it must parse as a double.
            pricesum = getIntent().getExtras().get("pricesum").toString();

            lv_coupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Intent intent = new Intent();
                    // Reads the field list, whose indexes match the adapter rows because both come
                    // from the same response.
                    intent.putExtra("id", list.get(i).getId());
                    intent.putExtra("coupon_type", list.get(i).getCouponstype());//获取优惠券类型
                    // US symbols keep the decimal separator a dot, which the parseDouble below
                    // relies on; the pattern rounds to one decimal.
                    DecimalFormat df = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));//保留一位小数
                    String price = list.get(i).getPrice();

                    // For a discount coupon price holds a rate in tenths and is turned into the
                    // amount saved: rate "8" on total "50" gives 0.8, so 50 - 50*0.8 = 10.0 and
                    // price becomes "10.0", while the original rate goes out as "zhekou".
                    if (list.get(i).getCouponstype().equals("0")) {//是否是折扣券
                        intent.putExtra("zhekou", price);//获取折扣券的折扣比例
                        double zhekoubili = Double.parseDouble(price.trim()) * 0.1;
                        double pricecoupon = Double.parseDouble(pricesum) - (Double.parseDouble(pricesum) * zhekoubili);
                        price = String.valueOf(df.format(pricecoupon));
                    }


                    //是扣完优惠券之后剩余的钱
                    double youhuisum = Double.parseDouble(df.format((Double.parseDouble(pricesum) - Double.parseDouble(price))));//需要格式化一下，保留一位小数

                    String price2 = price;
                    // When the coupon is worth at least the total, price2 is capped at the total
                    // and the remainder is zero: "60" on "50" gives price2 "50" and youhuisum 0,
                    // while price still carries "60".
                    if (youhuisum <= 0) {
                        price2 = pricesum;
                        youhuisum = 0;
                    }

                    intent.putExtra("price", price);

                    intent.putExtra("price2", price2);
                    intent.putExtra("youhuisum", String.valueOf(youhuisum));

                    setResult(RESULT_CODE, intent);
                    finish();
                }
            });
        } else if (mtype.equals("0")) {
            // Display only: no item click listener is set in this mode.
            URL_PATH = "/travel/mobile/getAllCoupon";
            //查询全部优惠券
        }
    }

    private List<CouponsInfo> list;

    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        // Both endpoints take only the user id from LocationApplication.
        params.put("uid", LocationApplication.uid);

        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + URL_PATH, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    int errorCode = result.getInt("errorCode");
                    // A non-zero errorCode leaves the current list and adapter untouched.
                    if (errorCode == 0) {
                        // Built locally and published only after the whole array parses, so an
                        // exception partway through keeps the previous data.
                        List<CouponsInfo> list = new ArrayList<>();
                        CouponsInfo info = null;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd");//创建时间格式化

                        JSONObject data = result.getJSONObject("data");
                        JSONArray tabCouponList = data.getJSONArray("tabCouponList");
                        for (int i = 0; i < tabCouponList.length(); i++) {
                            info = new CouponsInfo();
                            JSONObject object = (JSONObject) tabCouponList.get(i);
                            coupontype = object.get("coupon_type").toString();
                            info.setCouponstype(coupontype);
                            info.setId(object.get("id").toString());
                            // Type "0" is a discount coupon priced from "discount"; "1" and "2"
                            // both take "free_voucher" as a cash amount; any other type leaves
                            // title and price unset.
                            if (coupontype.equals("0")) {
                                info.setTitle("折扣券");
                                info.setPrice(object.get("discount").toString());
                            } else if (coupontype.equals("1")) {
                                info.setTitle("现金券");
                                info.setPrice(object.get("free_voucher").toString());//价格
                            } else if (coupontype.equals("2")) {
                                info.setTitle("新人券");
                                info.setPrice(object.get("free_voucher").toString());
                            }

                            // start_time and end_time are epoch milliseconds, rendered as the
                            // validity text.
                            Date dt1 = new Date(Long.parseLong(object.get("start_time").toString()));
                            Date dt2 = new Date(Long.parseLong(object.get("end_time").toString()));


                            info.setContext("有效期" + formatter.format(dt1) + "至" + formatter.format(dt2));
                            list.add(info);
                        }
                        // The field is set together with the adapter so clicks index the rows
                        // being shown.
                        CouponsActivity.this.list = list;
                        setData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    private void setData(List<CouponsInfo> list) {
        // A new adapter replaces the old one on every successful load, since initData runs on each
        // resume.
        adapter = new CouponItemAdapter(this, list);
        lv_coupons.setAdapter(adapter);
    }
}
