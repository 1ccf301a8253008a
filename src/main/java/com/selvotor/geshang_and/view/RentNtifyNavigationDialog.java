/*
 * Bottom-anchored dialog that offers a driving route from a start coordinate to a destination
 * coordinate and address, all passed to the constructor. Each choice first converts both points
 * with gcj02_To_Bd09. If isAvilible finds the map app's package, the choice opens that app through
 * a URI; if not, it falls back to a page on api.map.baidu.com. Either way, the dialog is dismissed
 * afterwards. The constructor does not create the dialog: builder must run before show or a
 * choice, or show does nothing.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.listener.OnItemObjectClickListener;

import java.util.ArrayList;
import java.util.List;

public class RentNtifyNavigationDialog {
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private Context context;
    private Dialog dialog;
   
    private Display display;
    private OnItemObjectClickListener mItemObjectClickListener;

    /**
     * isAvilible checks this package name before gaodeMap sends an explicit intent to that app.
     */
    private static final String GAODE_PKG = "com.autonavi.minimap";

    /**
     * gaodeMap concatenates GAODE_HEAD and the pieces below, each key followed by its value, to
     * build the route URI.
     */
    private static final String GAODE_HEAD = "androidamap://route?sourceApplication=BaiduNavi";
    private static final String GAODE_SLAT = "&slat=";
    private static final String GAODE_SLON = "&slon=";
    private static final String GAODE_SNAME = "&sname=";
    private static final String GAODE_DLAT = "&dlat=";
    private static final String GAODE_DLON = "&dlon=";
    private static final String GAODE_DNAME = "&dname=";
    private static final String GAODE_MODE = "&dev=0&t=2";

    /**
     * These are boxed Doubles. They are unboxed when passed to gcj02_To_Bd09, so a null value
     * throws NullPointerException there.
     */
    private Double startLatitude, startLongitude, latitude, longitude;
    private String endAddress;

    public RentNtifyNavigationDialog(Context context, Double startLatitude, Double startLongitude, Double latitude, Double longitude, String endAddress) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.latitude = latitude;
        this.longitude = longitude;
        this.endAddress = endAddress;
    }

    public RentNtifyNavigationDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_navigation_car, null);
        ButterKnife.bind(this, view);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 设置Dialog的宽度为屏幕的宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        return this;
    }

    @OnClick({R.id.ll_1, R.id.ll_2, R.id.tv_cancel})
    public void onClick(View view) {
        // Dispatches by view id: ll_1 goes to gaodeMap, ll_2 to baiduMap, and tv_cancel only
        // dismisses.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.ll_1:
                gaodeMap();
                break;
            case R.id.ll_2:
                baiduMap();
                break;
            default:
                break;
        }
    }

    public RentNtifyNavigationDialog setmItemObjectClickListener(OnItemObjectClickListener mItemObjectClickListener) {
        this.mItemObjectClickListener = mItemObjectClickListener;
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void baiduMap() {
        // If the app is installed, the deep link carries both converted points as "lat,lon" and
        // asks for driving mode. If not, the web geocoder opens with endAddress only, so this path
        // does not use the start point.
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            double[] bd09 = gcj02_To_Bd09(latitude, longitude);
            double[] start = gcj02_To_Bd09(startLatitude, startLongitude);

            Intent i1 = new Intent();
            i1.setData(Uri.parse("baidumap://map/direction?"
                    + "origin=" + start[0] + "," + start[1]
                    + "&destination=" + bd09[0] + "," + bd09[1]
                    + "&mode=driving"));
            context.startActivity(i1);
        } else {
            String address = "address=" + endAddress;
            Uri uri = Uri.parse("http://api.map.baidu.com/geocoder?" + address + "&output=html&src=yhc");
            Intent it = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(it);
        }
        // Dismisses after either launch; dialog is null only when builder was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void gaodeMap() {
        // Both points are converted before the branch because the fallback listener below also
        // captures start and bd09.
        double[] bd09 = gcj02_To_Bd09(latitude, longitude);
        double[] start = gcj02_To_Bd09(startLatitude, startLongitude);
        if (isAvilible(context, GAODE_PKG)) {  //利用intent启动高德
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(GAODE_PKG);
            Uri uri = Uri.parse(GAODE_HEAD
                    + GAODE_SLAT + start[0]
                    + GAODE_SLON + start[1]
                    + GAODE_SNAME + "我的位置"
                    + GAODE_DLAT + bd09[0]
                    + GAODE_DLON + bd09[1]
                    + GAODE_DNAME + endAddress
                    + GAODE_MODE);
            intent.setData(uri);
           context.startActivity(intent);
        } else {
            // If the app is missing, a separate GaoDeMapTipDialog is shown, and the web direction
            // page opens only when its submit fires. The proviceid it passes is ignored. This
            // dialog is dismissed right below without waiting for that choice.
            new GaoDeMapTipDialog(context).setOnSubmitClick(new GaoDeMapTipDialog.OnSubmitClick() {
                @Override
                public void onSubmitClick( int proviceid ) {
                    String address = "address=" + endAddress;
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("http://api.map.baidu.com/direction?")
                            .append("origin=latlng:").append(start[0]).append(",").append(start[1]).append("|name:").append("我的位置")
                            .append("&destination=latlng:").append(bd09[0]).append(",").append(bd09[1]).append("|name:").append(endAddress)
                            .append("&mode=driving&region=")
                            .append("天津市")
                            .append("&output=html");
                    Uri uri = Uri.parse(stringBuffer.toString());
                    Intent it = new Intent("android.intent.action.VIEW", uri);
                    context.startActivity(it);
                }
            }).builder().show();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 火星坐标系 (GCJ-02) to 百度坐标系 (BD-09) 的转换算法 将 GCJ-02 坐标转换成 BD-09 坐标
     */
    public static double[] gcj02_To_Bd09(double gg_lat, double gg_lon) {
        // Treats (lon, lat) as a point, grows its radius by 0.00002 and rotates it by 0.000003
        // radians, then adds 0.006 to latitude and 0.0065 to longitude. The result is [lat, lon],
        // in the same order as the arguments. For (39, 117): z is about 123.33, the rotation adds
        // about 117×0.000003 ≈ 0.00035 to latitude and takes about 39×0.000003 ≈ 0.00012 from
        // longitude, giving roughly (39.00636, 117.00640).
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002;
        double theta = Math.atan2(y, x) + 0.000003;
        double bd_lat = z * Math.sin(theta) + 0.006;
        double bd_lon = z * Math.cos(theta) + 0.0065;
        return new double[]{bd_lat, bd_lon};
    }

    private boolean isAvilible(Context context, String packageName) {
        // Lists the installed packages and looks for an exact name match; if the list comes back
        // null, the result is false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

}
