/*
 * Runs a chain of face checks on one chosen picture and, if every step passes, uploads it and
 * records the result on the server. A pick from photoSelected starts DetectIfFaceTask, which
 * starts NewPersonTask on exactly one face, which starts CompFaceVerifyTask, whose fileUpload
 * queues a multipart request and then calls savedAuthInfo. The tasks share mSelectedPath, the
 * reference image path in ConstantCache and the waiting dialog of the base class. Each task
 * finishes and hands off in its onPostExecute, so the steps run strictly one after another. On
 * most failures a toast is shown and the hosting activity is finished.
 */
package com.selvotor.geshang_and.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.util.FileUtils;
import com.selvotor.geshang_and.util.MultipartRequestUpload;
import com.selvotor.geshang_and.util.NetWorkUtils;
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

/**
 * Gallery screen whose only job is to feed one photo into the face check chain below.
 */
public class VerifyFaceFragment extends BaseGalleryFragment {

    private int mSelectWH = 80;
    /**
     * Holds the picture now being checked; later tasks read it at index 0, so it must not be empty
     * while the chain runs.
     */
    private List<String> mSelectedPath = new ArrayList<String>();

    @Override
    protected void initViews() {
        mIsShowCamera = true;
    }

    @Override
    protected void photoSelected(String path, boolean isCamera) {
        // With no connection nothing is stored and no task starts; only the settings dialog is
        // offered.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showNetworkSettingDialog();
        } else {
            // Clearing first keeps just the latest pick, so index 0 is always the photo that
            // DetectIfFaceTask is checking.
            mSelectedPath.clear();
            mSelectedPath.add(path);
            new DetectIfFaceTask(path, isCamera).execute();
        }
    }

    @Override
    protected boolean cantTakePhoto() {
        // Blocks a new photo once two paths are held, with a toast; with fewer, or a null list,
        // taking a photo is allowed.
        if (mSelectedPath != null && mSelectedPath.size() >= 2) {
            Toast.makeText(getActivity(), "你已经选择了2张照片！", Toast.LENGTH_LONG).show();
            return true;
        }

        return false;
    }

    // 检测照片中是否有且仅有一只脸
    class DetectIfFaceTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Carries the detection result to onPostExecute; it stays null when DetectFace throws.
         */
        private JSONObject mRepose;
        private boolean mIsCamera = false;
        private String mImagePath = "";

        public DetectIfFaceTask(String imagePath, boolean isCamera) {
            mImagePath = imagePath;
            mIsCamera = isCamera;
        }

        @Override
        protected void onPostExecute(Boolean isFace) {
            super.onPostExecute(isFace);
            dismissWaitingDialog();
            // A null response means the background call failed, so the activity is closed rather
            // than offering a retry.
            if (mRepose == null) {
                Toast.makeText(getActivity(), "检测不到人脸或者你选择的图片不清晰，请重选一张！",
                        Toast.LENGTH_SHORT).show();
                dismissWaitingDialog();
                getActivity().finish();
            } else {
                try {
                    // Example: errorcode 0 with a face array of length 1 moves on to
                    // NewPersonTask, and length 2 asks for a single-person photo. Length 0 or a
                    // nonzero errorcode asks to retake the photo when it came from the camera, and
                    // to pick another one otherwise.
                    if (mRepose.getInt("errorcode") == 0) {
                        JSONArray faceObj = mRepose.getJSONArray("face");
                        if (faceObj != null && faceObj.length() == 1) {
                            new NewPersonTask().execute();
                        } else if (faceObj != null && faceObj.length() > 1) {
                            showTextDialog("检测到多张脸", "该照片中包含多张人脸，请重选一张单人照", "好");
                        } else {
                            if (mIsCamera) {
                                showReCameraDialog();
                            } else {
                                showTextDialog("检测不到人脸", "你选择的图片不清晰，请重选一张", "好");
                            }
                        }
                    } else {
                        if (mIsCamera) {
                            showReCameraDialog();
                        } else {
                            showTextDialog("检测不到人脸", "你选择的图片不清晰，请重选一张", "好");
                        }
                    }
                } catch (JSONException e) {
                    showTextDialog("检测不到人脸", "发起人脸检测出错", "好");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any failure to show the dialog is ignored so detection still runs.
            try {
                showWaitingDialog("照片采集中...");
            } catch (Exception e) {
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            dismissWaitingDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Detection runs on the smaller-size copy, and the field now points at that copy.
            mImagePath = FileUtils.getSmallerSizePath(mImagePath);
            try {
                mRepose = QcloudFrSDKUtils.getInstance().getSDK().DetectFace(mImagePath);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The outcome goes through mRepose, so onPostExecute ignores this null value.
            return null;
        }
    }

    // 创建一个新的Person
    class NewPersonTask extends AsyncTask<Void, Void, Boolean> {

        private JSONObject repose;
        private String personId;

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Same picture that passed detection, again reduced to its smaller-size copy before it
            // is sent.
            String imagePath = FileUtils.getSmallerSizePath(mSelectedPath.get(0));
            try {
                // The name is the decimal hash of the path string, such as "-12345";
                // String.hashCode is fixed for a given string, so the same path always yields the
                // same name.
                String personName = String.valueOf((mSelectedPath.get(0)).hashCode());
                List<String> group = new ArrayList<>();
                // Each person is created in this single group.
                group.add("sharecarGroup");
                repose = QcloudFrSDKUtils.getInstance().getSDK().NewPerson(imagePath, personName, group);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                // The dialog is shown again because DetectIfFaceTask dismissed it before starting
                // this task.
                showWaitingDialog("照片分析中...");
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            if (repose == null) {
                Toast.makeText(getActivity(), "人像信息采集失败，请重试！", Toast.LENGTH_SHORT).show();
                dismissWaitingDialog();
                getActivity().finish();
            } else {
                try {
                    // On success the id for verification comes from the response field person_id.
                    if (repose.getInt("errorcode")== 0) {
                        personId = repose.getString("person_id");
                        Log.v("time", "返回的的pId：" + personId);
                        new CompFaceVerifyTask(personId).execute();
                    } else {
                        // If the person already exists, errorcode -1302 or that error message, the
                        // id is rebuilt as the same path hash used as personName above. The
                        // message is read only when the code is not -1302.
                        if (repose.getInt("errorcode") == -1302
                                || repose.getString("errormsg").equals("ERROR_PERSON_EXISTED")) {
                            personId = String.valueOf(mSelectedPath.get(0).hashCode());
                            new CompFaceVerifyTask(personId).execute();
                        } else {
                            Toast.makeText(getActivity(), "人像信息采集失败，请重试！", Toast.LENGTH_SHORT).show();
                            dismissWaitingDialog();
                            getActivity().finish();
                        }

                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "人像信息采集失败，请重试！", Toast.LENGTH_SHORT).show();
                    dismissWaitingDialog();
                    getActivity().finish();
                }
            }
        }
    }

    // 进行人脸认证，返回相似度
    class CompFaceVerifyTask extends AsyncTask<Void, Void, Boolean> {

        private JSONObject mRepose;
        private String mPersonId = "";

        public CompFaceVerifyTask(String personId) {
            mPersonId = personId;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Null means FaceVerify threw, and it is handled like a mismatch.
            if (mRepose == null) {
                Toast.makeText(getActivity(), "身份证与采集的人像信息不符，请重试！", Toast.LENGTH_SHORT).show();
                dismissWaitingDialog();
                getActivity().finish();
            } else {
                try {
                    boolean isMatch;
                    double confidence;
                    if ((mRepose.getInt("errorcode")==0)) {
                        isMatch = mRepose.getBoolean("ismatch");
                        confidence = mRepose.getDouble("confidence");
                        Log.i("confidence", "" + confidence);
                        // Passes when either the flag is true or the confidence reaches 55.
                        // Example: ismatch false with confidence 55.0 passes, while 54.9 fails.
                        if (isMatch || confidence >= 55) {
                            // 验证通过， 开始上传照片到服务器
                            fileUpload();
                        } else {
                            Toast.makeText(getActivity(), "身份证与采集的人像信息不符，请重试！", Toast.LENGTH_SHORT).show();
                            dismissWaitingDialog();
                            getActivity().finish();
                        }
                    } else {
                        Toast.makeText(getActivity(), "身份证与采集的人像信息不符，请重试！", Toast.LENGTH_SHORT).show();
                        dismissWaitingDialog();
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "身份证与采集的人像信息不符，请重试！", Toast.LENGTH_SHORT).show();
                    dismissWaitingDialog();
                    getActivity().finish();
                }
            }
        }

        /**
         * No dialog is shown here; the one opened by NewPersonTask is still up and is dismissed
         * when the chain ends.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            dismissWaitingDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The probe image is the reference picture stored in ConstantCache, checked against
            // the person built from the selected photo.
            String imagePath = FileUtils.getSmallerSizePath(ConstantCache.faceCheckImagePath);
            try {
                mRepose = QcloudFrSDKUtils.getInstance().getSDK().FaceVerify(imagePath, mPersonId);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private void fileUpload() {
            try {
                // The upload sends the smaller-size copy, not the original file.
                String uploadFilePath = FileUtils.getSmallerSizePath(mSelectedPath.get(0));
                String uploadUrl = "http://203.0.113.10:8888/rest/file" + Urls.FILE_UPLOAD;

                File uploadFile = new File(uploadFilePath);

                Map<String, String> mapString = new HashMap<String, String>();
                // A request is queued only for an existing file with nonzero length.
                if (uploadFile.exists() && uploadFile.length() > 0) {
                    MultipartRequestUpload uploadRequest = new MultipartRequestUpload(uploadUrl, "file", uploadFile, mapString, new VolleyListenerInterface(getActivity()) {
                        @Override
                        public void onMySuccess(JSONObject result) {
                            Log.d("onResponse", "http://203.0.113.10:8888/rest/api:" + result.toString());
                            try {
                                // The upload response uses errorCode in camel case, unlike the
                                // lowercase errorcode of the face calls.
                                if (result.getInt("errorCode") == 0) {
                                    Object url = result.getJSONObject("data").get("fileUrl");
                                    // Only a present fileUrl leads to saving the result and
                                    // marking the check as passed.
                                    if (url != null) {
                                        // 图片上传成功后才能上传服务器数据成功
                                        // 数据提交到服务器
                                        savedAuthInfo(url.toString());

                                        Toast t = Toast.makeText(getActivity(), "人像信息认证成功！", Toast.LENGTH_SHORT);
                                        t.show();
                                        // The flag is set right after savedAuthInfo is queued,
                                        // without waiting for its response.
                                        ConstantCache.isFaceCheckOk = true;
                                    }

                                } else {
                                    Toast t = Toast.makeText(getActivity(), "人像信息认证失败，请重试！", Toast.LENGTH_SHORT);
                                    t.show();
                                }
                                // Both result branches close the dialog and the activity, but an
                                // exception while reading the response skips these two calls.
                                dismissWaitingDialog();
                                getActivity().finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            Log.e("onErrorResponse", error.toString());
                            Toast t = Toast.makeText(getActivity(), "人像信息认证失败，请重试！", Toast.LENGTH_SHORT);
                            t.show();
                            dismissWaitingDialog();
                            getActivity().finish();
                        }
                    });
                    // The request goes on the application-wide queue, and its callbacks run once
                    // the server replies.
                    LocationApplication.getRequestQueue().add(uploadRequest);
                }
            } catch (Exception e) {
                // Any failure while building or queuing the request ends the flow the same way as
                // a failed upload.
                e.printStackTrace();
                Toast t = Toast.makeText(getActivity(), "人像信息认证失败，请重试！", Toast.LENGTH_SHORT);
                t.show();
                dismissWaitingDialog();
                getActivity().finish();
            }
        }

        private void savedAuthInfo(String picPath) {
            // Marks this user as face-checked and links the uploaded picture URL to them.
            Map<String, Object> rparam = new HashMap<>();
            rparam.put("uid", LocationApplication.uid);
            rparam.put("realCheckPic", picPath);
            rparam.put("realCheck", 1);
            // The response is only logged, so the screen's outcome does not depend on whether this
            // save succeeds.
            VolleyRequestUtil.RequestPost(getActivity(), "http://203.0.113.10:8888/rest/api" + Urls.REAL_FACE_UPLOAD, "", rparam,
                    new VolleyListenerInterface(getActivity()) {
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
