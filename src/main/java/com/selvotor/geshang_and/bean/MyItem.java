/*
 * Adapts a marker's position and MarkerData to the ClusterItem interface so the clustering code
 * can place and draw it. Each getBitmapDescriptor call inflates layout_map_icon_small, writes
 * icon_text_2 into its icon_text view and converts that view to a bitmap.
 */
package com.selvotor.geshang_and.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.map.util.clusterutil.clustering.ClusterItem;

public class MyItem implements ClusterItem {

    /**
     * Final and set once in the constructor, so an item's position never changes after creation.
     */
    private final LatLng mPosition;
    private Context context;
    private MarkerData markerData;

    public MyItem(Context context, LatLng mPosition, MarkerData markerData) {
        this.mPosition = mPosition;

        this.context = context;
        this.markerData = markerData;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_map_icon_small, null);

        TextView icon_text = view.findViewById(R.id.icon_text);
        // Concatenating with an empty string passes a String. TextView.setText(int) would treat
        // the number as a string resource id, so with this form a value of 5 shows as the text 5.
        icon_text.setText(markerData.getIcon_text_2() + "");

        return BitmapDescriptorFactory.fromView(view);
    }

}
