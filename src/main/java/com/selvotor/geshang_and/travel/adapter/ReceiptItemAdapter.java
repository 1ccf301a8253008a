/*
 * List adapter for receipt rows, each a Map read by the keys date, title and amount. Rows are
 * recycled through a ViewHolder stored in the view's tag, and every value goes through text()
 * before it is shown.
 */
package com.selvotor.geshang_and.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

import java.util.List;
import java.util.Map;

/**
 * 开票记录：每行开票日期、发票抬头、金额（Map 的 date、title、amount，没有的留空）
 */
public class ReceiptItemAdapter extends BaseAdapter {

	private List<Map> list;
	private Context context;

	public ReceiptItemAdapter(Context context, List<Map> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null, because it is used directly here and in getItem.
		return this.list.size();
	}

	@Override
	public Map getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.travel_item_receipt, parent, false);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_receipt_date);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_receipt_title);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_receipt_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing key reads as null and shows as blank.
		Map item = getItem(position);
		holder.tv_date.setText(text(item.get("date")));
		holder.tv_title.setText(text(item.get("title")));
		holder.tv_amount.setText(text(item.get("amount")));
		return convertView;
	}

	/**
	 * Any value type is shown through String.valueOf, so a Double 12.5 shows as "12.5" and null
	 * shows as "".
	 */
	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * Holds the three row views so that findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		private TextView tv_date;
		private TextView tv_title;
		private TextView tv_amount;
	}
}
