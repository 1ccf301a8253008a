/*
 * Runs the vehicle photo step for both pickup and return. onCreate reads the mode, the order and
 * the optional store from the intent. The add button opens a picture selector limited to the free
 * slots, and onActivityResult appends the chosen paths and their thumbnails. Submitting uploads
 * the photos one at a time through upload, collecting the server URLs in fileUrls, then submit
 * posts them comma-joined to the start-use or return endpoint. On success, events are posted and
 * the screen closes. The photos and fileUrls lists and the loading indicator are shared across
 * these callbacks.
 */
package com.selvotor.geshang_and.activity.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarBean;
import com.selvotor.geshang_and.bean.response.OrderBean;
import com.selvotor.geshang_and.bean.response.StoreBean;
import com.selvotor.geshang_and.eventbus.CarCheckEvent;
import com.selvotor.geshang_and.eventbus.CarRecordEvent;
import com.selvotor.geshang_and.eventbus.UseCarEndEvent;
import com.selvotor.geshang_and.util.MultipartRequestUpload;
import com.selvotor.geshang_and.util.PictureSelectorUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车况照片：status 1 取车验车（拍照后开始用车），status 2 还车（在还车网点拍照后还车，订单待支付）
 */
public class CarStateUploadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lets onActivityResult tell the selector's result apart from any other result.
     */
    private static final int REQUEST_PHOTO = 1401;
    /**
     * The cap is checked in two places: before the selector opens, and again while results are
     * added.
     */
    private static final int MAX_PHOTOS = 4;

    private int status;
    private String orderId;
    private StoreBean storeBean;
    private TextView tv_count;
    private LinearLayout ll_photos;
    /**
     * photos holds local paths in the order they were picked. fileUrls holds the matching server
     * URLs in upload order and is rebuilt on every submit.
     */
    private final List<String> photos = new ArrayList<>();
    private final List<String> fileUrls = new ArrayList<>();

    @Override
    protected void HandleTitleBarEvent(TitleBar component, View v) {
        if (component == TitleBar.LEFT) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_state_upload);
        Intent intent = getIntent();
        // If the extra is missing, the mode defaults to 1 (pickup check); any other value is
        // treated as a return everywhere below.
        status = intent.getIntExtra("status", 1);
        orderId = intent.getStringExtra("orderId");
        storeBean = (StoreBean) intent.getSerializableExtra("storeBean");
        setTitle(getString(status == 1 ? R.string.title_car_check : R.string.title_car_return));
        setNavBtn(R.mipmap.iv_back, "");
        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        TextView tv_car = (TextView) findViewById(R.id.tv_car);
        TextView tv_store = (TextView) findViewById(R.id.tv_store);
        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_count = (TextView) findViewById(R.id.tv_count);
        ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
        tv_tip.setText(status == 1 ? R.string.car_check_tip : R.string.car_return_tip);
        tv_submit.setText(status == 1 ? R.string.car_check_submit : R.string.car_return_submit);
        // The car label comes from carbean first, then orderbean, then the raw carId string; if
        // none of these is present, the label keeps its layout text. InOrderActivity passes only
        // carId.
        CarBean carBean = (CarBean) intent.getSerializableExtra("carbean");
        OrderBean orderBean = (OrderBean) intent.getSerializableExtra("orderbean");
        if (carBean != null) {
            tv_car.setText(carBean.getCarBrand() + "  " + carBean.getCarNumber());
        } else if (orderBean != null) {
            tv_car.setText(orderBean.getCarBrand() + "  " + orderBean.getCarPlateNumber());
        } else if (intent.getStringExtra("carId") != null) {
            tv_car.setText(intent.getStringExtra("carId"));
        }
        // Without storeBean the store line is hidden, and a return then sends an empty storeid.
        if (storeBean != null) {
            tv_store.setText(getString(R.string.car_return_store, storeBean.getStoreName()));
        } else {
            tv_store.setVisibility(View.GONE);
        }
        showCount();
        findViewById(R.id.tv_add_photo).setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_photo:
                if (photos.size() >= MAX_PHOTOS) {
                    ShowToast(getString(R.string.car_photo_max, MAX_PHOTOS));
                    return;
                }
                // Requests only the remaining slots; for example, with 1 photo already taken, up
                // to 3 more can be picked.
                PictureSelectorUtils.select(this, MAX_PHOTOS - photos.size(), PictureConfig.MULTIPLE, REQUEST_PHOTO, null);
                break;
            case R.id.tv_submit:
                if (photos.isEmpty()) {
                    ShowToast(getString(R.string.car_photo_empty));
                    return;
                }
                // Clearing first stops a retry after a failed upload from keeping URLs from the
                // earlier attempt, since every photo is uploaded again.
                fileUrls.clear();
                showLoading();
                upload(0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        // Stops at the cap even if the selector returns more. The compressed file is used when one
        // exists; otherwise the original path is used.
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            if (photos.size() >= MAX_PHOTOS) {
                break;
            }
            String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
            photos.add(path);
            ImageView image = new ImageView(this);
            image.setImageBitmap(decodeThumbnail(path, getResources().getDimensionPixelSize(R.dimen.car_photo_size)));
            ll_photos.addView(image, new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.car_photo_size),
                    getResources().getDimensionPixelSize(R.dimen.car_photo_size)));
        }
        showCount();
    }

    private void showCount() {
        tv_count.setText(getString(R.string.car_photo_count, photos.size(), MAX_PHOTOS));
    }

    /**
     * The first decode reads only the image size. The sample factor then doubles while both halved
     * sides still reach size. For example, a 4000x3000 image with size 200 gives sample 2, then 4,
     * then 8; at 8, halving again would give a height of 187, which is below 200, so the image is
     * decoded at 500x375. A size of 0 or less keeps the sample at 1.
     */
    private Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (size > 0 && options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 依次上传第 index 张照片，全部传完后提交
     */
    private void upload(final int index) {
        // Reaching the end of the list is the only route to submit. Each upload starts only after
        // the previous one succeeded, so fileUrls keeps the order of photos.
        if (index >= photos.size()) {
            submit();
            return;
        }
        // Sends the file with no extra form fields.
        MultipartRequestUpload request = new MultipartRequestUpload("http://203.0.113.10:8888/rest/file" + Urls.FILE_UPLOAD,
                "file", new File(photos.get(index)), new HashMap<String, String>(), new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // An errorCode of 0 means the file was stored. Any other code shows the server
                    // message and ends the chain without submitting.
                    if (result.getInt("errorCode") == 0) {
                        fileUrls.add(result.getJSONObject("data").getString("fileUrl"));
                        upload(index + 1);
                    } else {
                        failed(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that lacks data or fileUrl also ends up here.
                    failed(getString(R.string.car_photo_upload_failed));
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                failed(getString(R.string.car_photo_upload_failed));
            }
        });
        LocationApplication.getRequestQueue().add(request);
    }

    /**
     * Hides the indicator that onClick showed, so the user can try again.
     */
    private void failed(String message) {
        dismissLoading();
        ShowToast(message);
    }

    /**
     * 照片传完：验车后开始用车，或还车
     */
    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("userid", LocationApplication.uid);
        // The URLs are sent as one string, for example "u1,u2" for two photos.
        params.put("pics", TextUtils.join(",", fileUrls));
        String url;
        if (status == 1) {
            url = "http://203.0.113.10:8888/rest/api/order/startUseCar";
        } else {
            url = "http://203.0.113.10:8888/rest/api/order/returnCar";
            // The return store is sent only in return mode.
            params.put("storeid", storeBean == null ? "" : storeBean.getId());
        }
        VolleyRequestUtil.RequestPost(this, url, "car-state", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                dismissLoading();
                try {
                    if (result.getInt("errorCode") == 0) {
                        // Pickup posts CarCheckEvent; return posts UseCarEndEvent followed by
                        // CarRecordEvent. The screen closes after either.
                        if (status == 1) {
                            //验车完成，开始用车
                            EventBus.getDefault().post(new CarCheckEvent());
                        } else {
                            //还车完成，关闭还车界面，查询订单去支付
                            EventBus.getDefault().post(new UseCarEndEvent());
                            EventBus.getDefault().post(new CarRecordEvent());
                        }
                        finish();
                    } else {
                        // On an error code the screen stays open with the photos kept, so
                        // submitting again uploads them all once more.
                        ShowToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    // The loading indicator was already dismissed above, so a parse failure just
                    // leaves the screen open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                failed(getString(R.string.car_photo_upload_failed));
            }
        });
    }
}
