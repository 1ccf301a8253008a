/*
 * Lets the user pick or shoot a photo, checks it for faces off the main thread, and, if at least
 * one face is found, uploads the image and then records the returned file URL against the current
 * user. The selection callback starts an AsyncTask whose background step shrinks the image and
 * calls the face-detection SDK; the result is stored in a field and read back on the main thread.
 * The shrunken path, also kept in a field, is the file that gets uploaded. Detection failures show
 * a toast and finish the host activity, and so does every outcome of the upload request.
 */
package com.selvotor.geshang_and.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.util.FileUtils;
import com.selvotor.geshang_and.util.JsonPraser;
import com.selvotor.geshang_and.util.MultipartRequestUpload;
import com.selvotor.geshang_and.util.QcloudFrSDKUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectFragment extends BaseGalleryFragment {
    @Override
    protected void initViews() {
        super.initViews();
        setFooterBar(101);
    }

    @Override
    protected void photoSelected(String resultList, boolean isCamera) {
        // AsyncTask instances can execute only once, so each selection gets a fresh task carrying
        // that path and source flag.
        new DetectFaceTask(resultList, isCamera).execute();
    }


    private class DetectFaceTask extends AsyncTask<Void, Void, Boolean> {

        private String mImagePath = "";
        /**
         * Detection response; it stays null when the SDK call throws, and onPostExecute treats
         * null as failure.
         */
        private JSONObject mRepose;
        private boolean mIsCamera;

        public DetectFaceTask(String resultList, boolean isCamera) {
            mImagePath = resultList;
            mIsCamera = isCamera;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Null here means doInBackground caught an IOException or JSONException, or the SDK
            // returned nothing.
            if (mRepose == null) {
                Toast.makeText(getActivity(), "检测不到人脸或者你选择的图片不清晰，请重选一张！", Toast.LENGTH_SHORT).show();
                getActivity().finish();

            } else {
                try {
                    // The detection response reports status under the key errorcode, while the
                    // upload response is read with errorCode.
                    if (mRepose.getInt("errorcode") == 0) {

                        //成功后
                        String session_id = mRepose.getString("session_id");
                        int image_height = mRepose.getInt("image_height");
                        int image_width = mRepose.getInt("image_width");
                        JSONArray jFaceArr = mRepose.getJSONArray("face");
                        //有效人脸框集合
                        List<Object> list = new ArrayList<Object>();

                        for (int i = 0; i < jFaceArr.length(); i++) {
                            JSONObject jFaceObj = jFaceArr.getJSONObject(i);
                            // Only faces that JsonPraser accepts, meaning a non-null result, are
                            // counted; for example, three faces with one rejected give a list size
                            // of 2, which still triggers the upload.
                            if (JsonPraser.praseFaceInfo(jFaceObj) != null) {
                                list.add(JsonPraser.praseFaceInfo(jFaceObj));
                            }
                        }
                        if (list.size() > 0) {
                            // The waiting dialog from onPreExecute stays up here and is dismissed
                            // by the upload callbacks.
                            fileUpload();

                        } else {

                            if (mIsCamera) {
                                Toast.makeText(getActivity(), "检测不到人脸或者你选择的图片不清晰，请重选一张！", Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(), "检测不到人脸或者你选择的图片不清晰，请重选一张！", Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        }


                    } else {

                        if (mIsCamera) {
                            Toast.makeText(getActivity(), "检测不到人脸或者你选择的图片不清晰，请重选一张！", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), "检测不到人脸或者你选择的图片不清晰，请重选一张！", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }

                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "检测不到人脸或者你选择的图片不清晰，请重选一张！", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog("照片分析中...");
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            dismissWaitingDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Overwrites the field so the later upload sends the same reduced file that was
            // analysed.
            mImagePath = FileUtils.getSmallerSizePath(mImagePath);
            try {
                mRepose = QcloudFrSDKUtils.getInstance().getSDK().DetectFace(mImagePath);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The outcome travels through mRepose, so onPostExecute does not depend on this return
            // value.
            return null;
        }

        /**
         * 上传文件到服务器
         */
        private void fileUpload() {


            try {
                File file = new File(mImagePath);
                Map<String, File> fileMap = new HashMap<>();

                // When the file is missing or empty, no request is queued, neither callback runs
                // and the activity is left open.
                if (file.exists() && file.length() > 0) {
                    String url = "http://203.0.113.10:8888/rest/file" + Urls.FILE_UPLOAD;
                    // The image goes in the part named file; fileMap is empty, so no other files
                    // are attached.
                    MultipartRequestUpload muti = new MultipartRequestUpload(url, "file", file, fileMap, new VolleyListenerInterface(getActivity()) {
                        @Override
                        public void onMySuccess(JSONObject result) {
                            Log.d("onResponse", "http://203.0.113.10:8888/rest/api" + ":" + result.toString());

                            try {
                                if (result.getInt("errorCode") == 0) {
                                    // The user record is saved only when errorCode is 0 and data
                                    // carries a non-null fileUrl; that save runs in the background
                                    // and the activity finishes without waiting for it.
                                    if ((result.getJSONObject("data")).get("fileUrl") != null) {
                                        savedAuthInfo((result.getJSONObject("data")).get("fileUrl").toString());
                                        Toast.makeText(getActivity(), "人像信息采集成功！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "人像信息采集失败，请重试！", Toast.LENGTH_SHORT).show();
                                }
                                // Finish and dismiss run for both the success and failure codes,
                                // but a JSON exception here skips both and only prints the trace.
                                getActivity().finish();
                                dismissWaitingDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            Log.e("onErrorResponse", error.toString());
                            Toast.makeText(getActivity(), "人像信息采集失败，请重试！", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            dismissWaitingDialog();
                        }
                    });
                    // The request goes on the application-wide Volley queue, which by default
                    // delivers these callbacks on the main thread.
                    LocationApplication.getRequestQueue().add(muti);
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "人像信息采集失败，请重试！", Toast.LENGTH_SHORT).show();
                getActivity().finish();
                dismissWaitingDialog();
            }
        }

        /**
         * 保存用户照片信息
         */
        private void savedAuthInfo(String picPath) {

            // uid comes from the application's static field, realCheckPic is the uploaded file URL
            // and realCheck is set to 1.
            Map<String, Object> params = new HashMap<>();
            params.put("uid", LocationApplication.uid);
            params.put("realCheckPic", picPath);
            params.put("realCheck", 1);

            // The response is only logged, since the activity has usually finished by the time it
            // arrives.
            VolleyRequestUtil.RequestPost(getActivity(), "http://203.0.113.10:8888/rest/api" + Urls.REAL_FACE_UPLOAD, "", params, new VolleyListenerInterface(getActivity()) {
                @Override
                public void onMySuccess(JSONObject result) {
                    Log.d("onResponse", result.toString());
                }

                @Override
                public void onMyError(VolleyError error) {
                    Log.e("onErrorResponse", error.toString());
                }
            });

        }
    }

}
