/*
 * List adapter that shows suggestion entries as rows with an icon, the entry's key and its city
 * plus district. Rows are recycled through a ViewHolder kept in the view's tag, so each view is
 * looked up only once. The type given at construction chooses the icon for every row.
 */
package com.selvotor.geshang_and.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.selvotor.geshang_and.R;

import java.util.List;

/**
 * 地点列表（搜索建议或历史地点）：名称，城市+区县；type 为选地点的用途（0 起点 1 终点，1 家 2 公司）
 */
public class PositionItemAdapter extends BaseAdapter {

    private Context context;
    private List<SuggestionResult.SuggestionInfo> list;
    private int type;

    public PositionItemAdapter(Context context, List<SuggestionResult.SuggestionInfo> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-checked; it is only valid for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list has no view to recycle; otherwise the holder
        // stored in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.travel_item_position, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SuggestionResult.SuggestionInfo info = list.get(position);
        // Type 0 gets the location-point icon and every other type gets the history icon.
        holder.iv_icon.setImageResource(type == 0 ? R.mipmap.icon_location_point : R.mipmap.icon_history_address);
        holder.tv_name.setText(info.key);
        // A null part becomes empty and the two parts are joined with no separator, so city "A"
        // with a null district shows "A".
        holder.tv_address.setText((info.city == null ? "" : info.city) + (info.district == null ? "" : info.district));
        return convertView;
    }

    /**
     * Static, so holders do not keep a reference to the adapter.
     */
    private static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_address;
    }
}
