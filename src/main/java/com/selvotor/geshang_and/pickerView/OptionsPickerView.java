/*
 * Wraps a bottom-anchored, full-width dialog around a single NumberPicker. The setters store the
 * title, items, start position, wrap flag and listener, show() copies them onto the wheel, and the
 * confirm button reads the wheel back. The three-argument setters and callback keep a three-column
 * shape, but only the first value is used, and the callback always gets 0 for the other two.
 */
package com.selvotor.geshang_and.pickerView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

import java.util.ArrayList;

/**
 * 底部弹出的单列选项滚轮，点“确定”把选中的位置交给 OnOptionsSelectListener
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog dialog;
    private final NumberPicker wheel;
    private final TextView title;
    private ArrayList<String> items = new ArrayList<>();
    private int selected;
    private boolean cyclic = true;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.picker_options);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title = dialog.findViewById(R.id.picker_title);
        wheel = dialog.findViewById(R.id.picker_options);
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stored back so the next show() starts on the last confirmed choice.
                selected = wheel.getValue();
                if (listener != null) {
                    listener.onOptionsSelect(selected, 0, 0);
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * 选项列表；显示时才读，设好后再往列表里加的选项也会显示
     */
    public void setPicker(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * 滚轮是否循环（单列，只看第一个）
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic = cyclic1;
    }

    /**
     * 默认选中的位置（单列，只看第一个）
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        this.selected = option1;
    }

    /**
     * true 点滚轮外面关闭
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Old labels are dropped first so the wheel never holds a label array that doesn't fit the
        // new range while it is being changed.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // The list must hold at least one item, since with none the maximum becomes -1, which
        // NumberPicker rejects; for three items the range is 0 to 2.
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        // A selected index outside the range is brought into it by NumberPicker, wrapped or
        // clamped, rather than rejected.
        wheel.setValue(selected);
        wheel.setWrapSelectorWheel(cyclic);
        dialog.show();
    }
}
