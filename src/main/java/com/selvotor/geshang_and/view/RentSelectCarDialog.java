/*
 * Full-width dialog showing one car's details: picture, brand, color, fuel or charge level, plate
 * and pricing text. It has buttons to open the pay rules, confirm or cancel. Callers build it with
 * builder, fill it with setData and then show it. setData must come after builder, because builder
 * binds the views. Submit and cancel both dismiss the dialog and then report the stored position
 * to the listeners set through setOnSubmitClick and setOnCancelClick; submit also passes the car.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.message.RentCarPayRulesActivity;
import com.selvotor.geshang_and.bean.CarBean;
import com.selvotor.geshang_and.util.GlideUtils;

public class RentSelectCarDialog {
    private Context context;
    private Dialog dialog;
    private Display display;


    private OnCancelClick mOnCancelClick;
    private OnSubmitClick mOnSubmitClick;

    /**
     * List position that setData stores; it is handed back unchanged to either listener.
     */
    int position;

    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_distance)
    TextView text_distance;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.item_name)
    TextView item_name;
    @BindView(R.id.tv_color)
    TextView tv_color;
    @BindView(R.id.tv_power)
    TextView tv_power;
    @BindView(R.id.item_license)
    TextView item_license;
    @BindView(R.id.item_fee)
    TextView item_fee;
    @BindView(R.id.item_unit)
    TextView item_unit;

    CarBean bean;


    //费用规则
    @OnClick(R.id.lay_pay_rules)
    void payRule() {
        // Reads the car set by setData, so the pay-rules row must not be tapped before setData has
        // run. The car id is sent to the rules screen as car_id.
        Intent intent = new Intent(context, RentCarPayRulesActivity.class);
        intent.putExtra("car_id", bean.getCarid());
        context.startActivity(intent);
    }


    public RentSelectCarDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public RentSelectCarDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.rent_select_car, null);
        ButterKnife.bind(this, view);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window dialogwindow = dialog.getWindow();

        android.view.WindowManager.LayoutParams p = dialogwindow
                .getAttributes();

        p.width = LinearLayout.LayoutParams.MATCH_PARENT;

        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Writes the changed width and height back to the window so the dialog spans the screen
        // width.
        dialogwindow.setAttributes(p);
        return this;
    }


    public RentSelectCarDialog setData(String name, String distance, CarBean bean, int position, int isOil) {
        this.position = position;
        this.bean = bean;
        text_name.setText(name);//点的名字
        text_distance.setText(distance);
        // bean must be non-null here, because every line from this point reads from it.
        GlideUtils.load(context, bean.getCarPic(), iv1);
        item_name.setText(bean.getCarBrand());
        tv_color.setText(bean.getCarColor());
        // isOil 0 picks the fuel label with a colon; any other value picks the charge label
        // without one. For an amount of 80, 0 gives "油量:80%" and 1 gives "电量80%".
        String power = (isOil == 0 ? "油量:" : "电量") + bean.getNowAmount() + "%";
        tv_power.setText(power);
        item_license.setText(bean.getCarNumber());
        item_fee.setText(bean.getPayRuleText());
        return this;
    }


    @OnClick(R.id.tv_submit)
    public void submit(View view) {
        // Dismisses first, then notifies; with no listener set, the click only closes the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mOnSubmitClick != null) {
            mOnSubmitClick.onSubmitClick(bean, position);
        }
    }

    @OnClick(R.id.tv_cancel)
    public void cancel(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancel passes only the position, not the car.
        if (mOnCancelClick != null) {
            mOnCancelClick.onCancelClick(position);
        }

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }


    public RentSelectCarDialog setOnSubmitClick(OnSubmitClick onToSearchClick) {
        this.mOnSubmitClick = onToSearchClick;
        return this;
    }

    /**
     * the submit button's click event listener
     */
    public interface OnSubmitClick {
        public void onSubmitClick(CarBean bean, int position);
    }

    public RentSelectCarDialog setOnCancelClick(OnCancelClick mOnCancelClick) {
        this.mOnCancelClick = mOnCancelClick;
        return this;
    }

    /**
     * the cancel button's click event listener
     */
    public interface OnCancelClick {
        public void onCancelClick(int position);
    }

}
