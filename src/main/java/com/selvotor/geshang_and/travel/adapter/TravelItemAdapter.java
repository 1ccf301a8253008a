/*
 * Binds OrderInfo items to travel_item_travel rows, showing a status label, the formatted show
 * time and the start and end points. The list is held by reference, and rows are recycled through
 * a ViewHolder stored in the view's tag.
 */
package com.selvotor.geshang_and.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.travel.module.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class TravelItemAdapter extends BaseAdapter {

	private List<OrderInfo> list;
	private Context context;

	public TravelItemAdapter(Context context, List<OrderInfo> list) {
		this.list = list;
		this.context = context;
		// No view is attached yet at this point, so this call only matters once the adapter is set
		// on a list.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public OrderInfo getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(this.context);
				convertView = inflater.inflate(R.layout.travel_item_travel, null);
				holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
				holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
				holder.tv_startAddr = (TextView) convertView.findViewById(R.id.tv_startAddr);
				holder.tv_endAddr = (TextView) convertView.findViewById(R.id.tv_endAddr);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			OrderInfo order = getItem(position);
			int order_status = order.getOrder_status();
			// Statuses 1 to 7 and 9 each get a fixed label; any other value sets no label, so a
			// recycled row keeps the label it showed before.
			if (order_status == 1) {
				holder.tv_order_state.setText("派单中");
			} else if (order_status == 2) {
				holder.tv_order_state.setText("已接单");
			} else if (order_status == 3) {
				holder.tv_order_state.setText("行程中");
			} else if (order_status == 4) {
				holder.tv_order_state.setText("未支付");
			} else if (order_status == 5) {
				holder.tv_order_state.setText("已取消");
			} else if (order_status == 6) {
				holder.tv_order_state.setText("已完成");
			} else if (order_status == 7) {
				holder.tv_order_state.setText("预约失败");
			} else if (order_status == 9) {
				holder.tv_order_state.setText("待评价");
			}
			// A new formatter is built for each row, using month, day and 24-hour time in the
			// device's default locale and time zone.
			SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日 HH:mm");
			holder.tv_order_time.setText(sdf.format(order.getShow_time()));
			holder.tv_startAddr.setText(order.getStart_poinit()); // 出发地
			holder.tv_endAddr.setText(order.getEnd_point());// 目的地
		} catch (Exception e) {
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_order_state;
		private TextView tv_order_time;
		private TextView tv_startAddr;
		private TextView tv_endAddr;
	}
}
