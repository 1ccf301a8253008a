/*
 * Binds CouponsInfo items to travel_item_coupon rows, showing a title, a description and a price
 * whose parts get different text appearances. Rows are recycled through a ViewHolder kept in each
 * view's tag. The price layout depends on getCouponstype: "1" and "2" add the yuan sign and style
 * the sign, the whole part and the decimal part separately. "0" appends 折 and styles the number
 * before the decimal point apart from the rest.
 */
package com.selvotor.geshang_and.travel.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.travel.module.CouponsInfo;

import java.util.List;

public class CouponItemAdapter extends BaseAdapter {

	private List<CouponsInfo> list;
	private Context context;

	/**
	 * Only the list reference is swapped; the caller must call notifyDataSetChanged for the list
	 * view to redraw.
	 */
	public void setList(List<CouponsInfo> list) {
		this.list = list;
	}

	public CouponItemAdapter(Context context, List<CouponsInfo> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Any exception thrown while binding is printed, and the row is still returned with
		// whatever was set before the failure.
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(this.context);
				convertView = inflater.inflate(R.layout.travel_item_coupon, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_takecar);
				// Despite its name, holder.context is the TextView for the coupon's description
				// text, not an Android Context.
				holder.context = (TextView) convertView.findViewById(R.id.tv_takecar_time);
				holder.price = (TextView) convertView.findViewById(R.id.tv_couponprice);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.context.setText(this.list.get(position).getContext());
			String titles=this.list.get(position).getPrice();
			holder.title.setText(this.list.get(position).getTitle());
			// For a type other than "0", "1" or "2", the price view is not set, so a recycled row
			// keeps the price text it showed before.
			if(this.list.get(position).getCouponstype().equals("1")){
				// Worked example: price "20.00" becomes "¥20.00" with poin 3, so "¥" (0 to 1) gets
				// textSizestyle3, "20" (1 to 3) gets textSizestyle and ".00" (3 to 6) gets
				// textSizestyle3.
				titles="\u00a5"+titles;
			    int poin=titles.indexOf(".");
			    SpannableString builder = new SpannableString(titles);  
			    TextAppearanceSpan redSpan0 = new TextAppearanceSpan(context,R.style.textSizestyle3);
			    builder.setSpan(redSpan0, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    // This setText runs before the last two spans are added; the later setText calls
			    // are what display all three spans.
			    holder.price.setText(builder, TextView.BufferType.SPANNABLE);
			    
				TextAppearanceSpan redSpang = new TextAppearanceSpan(context,R.style.textSizestyle);
				builder.setSpan(redSpang, 1, poin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				TextAppearanceSpan redSpanb = new TextAppearanceSpan(context,R.style.textSizestyle3);
				builder.setSpan(redSpanb, poin, titles.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.price.setText(builder, TextView.BufferType.SPANNABLE);
				holder.price.setText(builder);
			}else if(this.list.get(position).getCouponstype().equals("0")){
				titles=titles+"折";
				// Example: "8.5" becomes "8.5折" with poin 1, so "8" gets textSizestyle and ".5折"
				// gets textSizestyle3.
				int poin=titles.indexOf(".");
				if(poin<0){
					// With no decimal point the split falls just before 折; for example, "8折" gives
					// poin 1, styling "8" and "折" differently.
					poin=titles.length()-1;
				}
				SpannableString builder = new SpannableString(titles);  
				TextAppearanceSpan redSpang = new TextAppearanceSpan(context,R.style.textSizestyle);
				builder.setSpan(redSpang, 0, poin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.price.setText(builder, TextView.BufferType.SPANNABLE);

				TextAppearanceSpan redSpanb = new TextAppearanceSpan(context,R.style.textSizestyle3);
				builder.setSpan(redSpanb, poin, titles.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.price.setText(builder, TextView.BufferType.SPANNABLE);
				holder.price.setText(builder);
			}else if(this.list.get(position).getCouponstype().equals("2")){
				// Same sign, whole-part and decimal-part styling as type "1".
				titles="\u00a5"+titles;
				int poin=titles.indexOf(".");
				SpannableString builder = new SpannableString(titles);  
				TextAppearanceSpan redSpan0 = new TextAppearanceSpan(context,R.style.textSizestyle3);
				builder.setSpan(redSpan0, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.price.setText(builder, TextView.BufferType.SPANNABLE);
				TextAppearanceSpan redSpang = new TextAppearanceSpan(context,R.style.textSizestyle);
				builder.setSpan(redSpang, 1, poin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				TextAppearanceSpan redSpanb = new TextAppearanceSpan(context,R.style.textSizestyle3);
				builder.setSpan(redSpanb, poin, titles.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.price.setText(builder, TextView.BufferType.SPANNABLE);
				holder.price.setText(builder);
			}
		} catch (Exception e) {
			    e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private TextView context;
		private TextView price;
		private String couponstype;
	}
}
