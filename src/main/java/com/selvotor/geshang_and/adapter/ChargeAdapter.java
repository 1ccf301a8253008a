/*
 * Drives a grid of recharge amounts. Tapping a fixed amount selects it, and typing into the
 * trailing free-amount box moves the selection to the typed value. selected holds the chosen
 * position, or -1 for the typed value, and getChargeValue reads whichever applies. replaceAll
 * resets both. A row's layout follows its item's type, and any type other than 1002 gets the
 * fixed-amount row.
 */
package com.selvotor.geshang_and.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.view.ItemModel;

import java.util.ArrayList;

/**
 * 充值金额宫格：1001 为金额项（"20元"），点选即选中；1002 为最后的"其他金额"输入框，输入后取输入的金额
 */
public class ChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_VALUE = 1001;
    public static final int TYPE_OTHER = 1002;

    private ArrayList<ItemModel> list = new ArrayList<>();
    /**
     * Starts at 0 on the assumption that the first item is a fixed amount; replaceAll checks this.
     */
    private int selected = 0;//选中的金额项，-1 为用输入的金额
    private String otherValue = "";

    public void replaceAll(ArrayList<ItemModel> list) {
        this.list = list;
        // The first item is preselected only if it is a fixed amount. An empty list, or one that
        // starts with the input box, starts at -1.
        selected = list.isEmpty() || list.get(0).type != TYPE_VALUE ? -1 : 0;
        otherValue = "";
        notifyDataSetChanged();
    }

    /**
     * 选中或输入的充值金额，没有时为0
     */
    public double getChargeValue() {
        // Strips "元" before parsing, so "20元" gives 20.0. Empty or non-numeric typed text gives 0.
        String value = selected >= 0 ? String.valueOf(list.get(selected).data).replace("元", "") : otherValue;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).type;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_OTHER) {
            return new OtherHolder(inflater.inflate(R.layout.item_charge_other, parent, false));
        }
        return new ValueHolder(inflater.inflate(R.layout.item_charge, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ValueHolder) {
            TextView tv = ((ValueHolder) holder).tv_charge_item;
            tv.setText(String.valueOf(list.get(position).data));
            tv.setSelected(position == selected);
            // The listener captures the position at bind time, and select redraws only the
            // affected rows.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
    }

    /**
     * Redraws the old and the new selection. -1 has no row, so it is skipped; for example, going
     * from 2 to -1 redraws only row 2.
     */
    private void select(int position) {
        int old = selected;
        selected = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    class ValueHolder extends RecyclerView.ViewHolder {
        TextView tv_charge_item;

        ValueHolder(View itemView) {
            super(itemView);
            tv_charge_item = (TextView) itemView.findViewById(R.id.tv_charge_item);
        }
    }

    class OtherHolder extends RecyclerView.ViewHolder {
        EditText et_charge_other;

        OtherHolder(View itemView) {
            super(itemView);
            et_charge_other = (EditText) itemView.findViewById(R.id.et_charge_other);
            et_charge_other.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit stores the text, but only non-empty text takes the selection.
                    // Clearing the box leaves selected as it was, so if it was -1 the charge value
                    // becomes 0.
                    otherValue = s.toString().trim();
                    if (!TextUtils.isEmpty(otherValue)) {
                        select(-1);
                    }
                }
            });
        }
    }
}
