/*
 * Shows reasons held as maps with "id" and "content" keys, each row with a checkbox, and keeps at
 * most one reason selected through a "checked" key stored in the maps themselves. Clicking a
 * checkbox removes that key from every map, then adds it back to the clicked row's map if the box
 * is now checked, and redraws the list. getChecked returns the first map that holds the key, or
 * null if none does.
 */
package com.selvotor.geshang_and.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

import java.util.List;
import java.util.Map;

public class ReasonItemAdapter extends BaseAdapter {

	private List<Map> list;
	private Context context;


	public ReasonItemAdapter(Context context, List<Map> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Map getItem(int position) {
		return this.list.get(position);
	}

	
	public Map getChecked() {
		for (Map m : list) {
			// Only the presence of the "checked" key matters, not its value.
			if (null!=m.get("checked")) {
				return m;
			}
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(this.context);
				convertView = inflater.inflate(R.layout.travel_item_reason, null);
				holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.cb_chk = (CheckBox) convertView.findViewById(R.id.cb_chk);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// String.valueOf turns a missing key into the text "null" instead of throwing.
			holder.tv_id.setText(String.valueOf(getItem(position).get("id")));
			holder.tv_content.setText(String.valueOf(getItem(position).get("content")));
			if (getItem(position).get("checked")!=null) {
				holder.cb_chk.setChecked(true);
			} else {
				holder.cb_chk.setChecked(false);
			}
			
			holder.cb_chk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing every map first keeps the selection to a single item; unchecking a
					// box therefore leaves nothing selected.
					for (Map m : list) {
						if (m.get("checked")!=null) {
							m.remove("checked");
						}
					}
					if (((CheckBox)v).isChecked()) {
						getItem(position).put("checked", true);
					} 
					notifyDataSetChanged();
				}
			});
			
		} catch (Exception e) {
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_id;
		private TextView tv_content;
		private CheckBox cb_chk;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
