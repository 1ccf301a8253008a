/*
 * Shows the details of one traffic violation, passed in the intent as a serializable IllegalInfo
 * under "illegalInfo". ButterKnife fills the view fields after setContentView(). initDate() then
 * copies each non-null field of the record into its view, and the left title-bar button closes the
 * screen.
 */
package com.selvotor.geshang_and.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.bean.IllegalInfo;
import com.selvotor.geshang_and.util.ImageLoader;

/**
 * description :违法详情
 */

public class IllegalDetailActivity extends BaseActivity {

    @BindView(R.id.iv_car)
    ImageView iv_car;
    @BindView(R.id.tv_car_name)
    TextView tv_car_name;
    @BindView(R.id.tv_car_color)
    TextView tv_car_color;
    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.tv_car_oil)
    TextView tv_car_oil;
    @BindView(R.id.tv_illegal_time)
    TextView tv_illegal_time;
    @BindView(R.id.tv_illegal_address)
    TextView tv_illegal_address;
    @BindView(R.id.tv_illegal_behavior)
    TextView tv_illegal_behavior;
    @BindView(R.id.tv_illegal_money)
    TextView tv_illegal_money;
    @BindView(R.id.tv_illegal_score)
    TextView tv_illegal_score;
    @BindView(R.id.tv_illegal_state)
    TextView tv_illegal_state;
    @BindView(R.id.tv_illegal_person)
    TextView tv_illegal_person;
    @BindView(R.id.tv_illegal_get)
    TextView tv_illegal_get;
    @BindView(R.id.tv_illegal_repay)
    TextView tv_illegal_repay;
    /**
     * Must be present in the intent, because initDate() reads it without a null check.
     */
    private IllegalInfo illegalInfo;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_detail);
        // Binding has to follow setContentView() so that the annotated views can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        setTitle(getString(R.string.illegal_detail));
        setNavBtn(R.mipmap.iv_back, "");
        illegalInfo = (IllegalInfo) getIntent().getSerializableExtra("illegalInfo");
        imageLoader = new ImageLoader(this);
        initDate();
    }

    private void initDate() {
        // Each field that is null in the record is skipped, leaving whatever text the layout gives
        // its view.
        if (illegalInfo.getCarPic() != null) {
            // The picture name is appended to a fixed image host address.
            imageLoader.displayImage("https://images.carshare.example/" + illegalInfo.getCarPic(), iv_car);
        }
        if (illegalInfo.getCarBrand() != null) {
            tv_car_name.setText(illegalInfo.getCarBrand());
        }
        if (illegalInfo.getCarColor() != null) {
            tv_car_color.setText(illegalInfo.getCarColor());
        }
        if (illegalInfo.getCarPlateNumber() != null) {
            tv_car_number.setText(illegalInfo.getCarPlateNumber());
        }
        if (illegalInfo.getDate() != null) {
            tv_illegal_time.setText(illegalInfo.getDate());
        }
        if (illegalInfo.getArea() != null) {
            tv_illegal_address.setText(illegalInfo.getArea());
        }
        if (illegalInfo.getAct() != null) {
            tv_illegal_behavior.setText(illegalInfo.getAct());
        }
        if (illegalInfo.getMoney() != null) {
            // Money and score get a unit suffix, so a money value of 200 shows as "200元".
            tv_illegal_money.setText(illegalInfo.getMoney() + "元");
        }
        if (illegalInfo.getFen() != null) {
            tv_illegal_score.setText(illegalInfo.getFen() + "分");
        }
        // Status 0 shows as unprocessed and 1 as processed; any other value leaves the view's text
        // unchanged.
        if (illegalInfo.getStatus() == 0) {
            tv_illegal_state.setText("未处理");
        } else if (illegalInfo.getStatus() == 1) {
            tv_illegal_state.setText("已处理");
        }

        if (illegalInfo.getStartPlace() != null) {
            tv_illegal_get.setText(illegalInfo.getStartPlace());
        }
        if (illegalInfo.getEndPlace() != null) {
            tv_illegal_repay.setText(illegalInfo.getEndPlace());
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
        }
    }

}
