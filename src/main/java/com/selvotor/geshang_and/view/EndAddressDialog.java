/*
 * Builds a return-outlet confirmation dialog in the constructor and lets the caller fill it
 * through chained setters before calling show(). setBackMoney picks the fee line by comparing the
 * pickup outlet id or name with the chosen marker. setOk and setCancel wrap the caller's listener
 * so that the dialog is dismissed after the listener runs.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.MarkerInfo;

/**
 * 确认还车网点：网点名称、地址，异地还车（与取车网点不同）且有还车服务费时显示费用；确定、取消都关闭
 */
public class EndAddressDialog {

    private Context context;
    private Dialog dialog;
    private TextView tv_store;
    private TextView tv_address;
    private TextView tv_back_money;
    private TextView tv_ok;
    private TextView tv_cancel;

    public EndAddressDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_end_address, null);
        tv_store = (TextView) view.findViewById(R.id.tv_end_store);
        tv_address = (TextView) view.findViewById(R.id.tv_end_address);
        tv_back_money = (TextView) view.findViewById(R.id.tv_back_money);
        tv_ok = (TextView) view.findViewById(R.id.tv_end_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_end_cancel);
        // Every view is looked up in the constructor, so the setters can be called in any order
        // before show().
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
    }

    public EndAddressDialog setAddress(String address) {
        tv_address.setText(address);
        return this;
    }

    /**
     * 还车网点与还车服务费：startId 为取车网点（编号或名称），相同则不收
     */
    public EndAddressDialog setBackMoney(MarkerInfo markerInfo, String startId) {
        // With no marker, the store and fee lines keep whatever text they already held.
        if (markerInfo == null) {
            return this;
        }
        tv_store.setText(markerInfo.getStoreName());
        // The pickup outlet matches if it equals either the marker's m_id or its store name; for
        // example, startId "12" matches a marker whose getM_id() is "12". A null or empty startId
        // never matches, so the fee check runs.
        boolean sameStore = !TextUtils.isEmpty(startId)
                && (startId.equals(markerInfo.getM_id()) || startId.equals(markerInfo.getStoreName()));
        if (sameStore) {
            tv_back_money.setText(context.getString(R.string.end_address_same_store));
        } else if (markerInfo.getBackMoney() != null && markerInfo.getBackMoney() > 0) {
            tv_back_money.setText(context.getString(R.string.end_address_back_money, markerInfo.getBackMoney()));
        } else {
            tv_back_money.setText(context.getString(R.string.end_address_other_store));
        }
        return this;
    }

    public EndAddressDialog setOk(final View.OnClickListener listener) {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null because it is called directly on click; it runs
                // before dismiss, so it can still read the dialog's views.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public EndAddressDialog setCancel(final View.OnClickListener listener) {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
