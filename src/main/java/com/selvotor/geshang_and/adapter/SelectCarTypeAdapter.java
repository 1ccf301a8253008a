/*
 * Shows car type cards and keeps at most one selected, using each CarType's own is_selected flag.
 * Tapping a card clears every flag and then sets the tapped card to the opposite of its old state,
 * so a second tap deselects it. getSelectedBean gives the caller the flagged type, and the price
 * detail link passes the card's CarType to the callback.
 */
package com.selvotor.geshang_and.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.CarType;
import com.selvotor.geshang_and.util.AppUtils;
import com.selvotor.geshang_and.util.GlideUtils;

import java.util.List;

/**
 * 车型卡片：车型名、图片、预估价；点卡片选中（再点取消），点“费用明细”看预估
 */
public class SelectCarTypeAdapter extends RecyclerView.Adapter<SelectCarTypeAdapter.ThisHolder> {

    private Context context;
    private List<CarType> carTypes;
    private OnPriceCallback callback;

    public interface OnPriceCallback {
        void showPriceDetail(CarType carType);
    }

    public SelectCarTypeAdapter(Context context, List<CarType> carTypes, OnPriceCallback callback) {
        this.context = context;
        this.carTypes = carTypes;
        this.callback = callback;
    }

    /**
     * 选中的车型，没有选中的为 null
     */
    public CarType getSelectedBean() {
        // Reads the flags straight from the shared list, so it reflects taps with no other state
        // kept.
        for (CarType bean : carTypes) {
            if (bean.isIs_selected()) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public ThisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThisHolder(LayoutInflater.from(context).inflate(R.layout.item_select_car_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThisHolder holder, int position) {
        final CarType carType = carTypes.get(position);
        holder.car_type_name.setText(carType.getName());
        // The total cost goes through AppUtils.setDouble with 2 before it fills the car_type_cost
        // string.
        holder.text_cost.setText(context.getString(R.string.car_type_cost, AppUtils.setDouble(String.valueOf(carType.getTotalCost()), 2)));
        GlideUtils.load(context, carType.getPic(), holder.img_car);
        holder.itemView.setSelected(carType.isIs_selected());
        // Unselected cards get background 0, which removes the background, so a recycled view does
        // not keep the selected look.
        holder.itemView.setBackgroundResource(carType.isIs_selected() ? R.drawable.btn_account_selected_bg : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the loop, which would otherwise reset this card's flag too. For
                // example, tapping a selected card gives select false and leaves no card chosen.
                boolean select = !carType.isIs_selected();
                for (CarType type : carTypes) {
                    type.setIs_selected(false);
                }
                carType.setIs_selected(select);
                // The whole list is redrawn because any other card may have been the previous
                // selection.
                notifyDataSetChanged();
            }
        });
        holder.text_price_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the price detail link does nothing.
                if (callback != null) {
                    callback.showPriceDetail(carType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return carTypes.size();
    }

    static class ThisHolder extends RecyclerView.ViewHolder {
        TextView car_type_name;
        TextView text_cost;
        TextView text_price_detail;
        ImageView img_car;

        ThisHolder(View v) {
            super(v);
            car_type_name = (TextView) v.findViewById(R.id.car_type_name);
            text_cost = (TextView) v.findViewById(R.id.text_cost);
            text_price_detail = (TextView) v.findViewById(R.id.text_price_detail);
            img_car = (ImageView) v.findViewById(R.id.img_car);
        }
    }
}
