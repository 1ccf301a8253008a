/*
 * Lets the user edit a nickname and replace their avatar, then sends both to a server. Tapping the
 * avatar opens a full-screen popup offering gallery or camera, and both routes return through
 * onActivityResult to the Crop component. When cropping finishes, handleCrop downsamples the
 * result, writes it to a new file under mTempDir and passes it to fileUpload. After a successful
 * upload, the returned URL is stored through LocationApplication.setUserInfo and setIvAvatarSaved
 * copies LocationApplication.userHeader into headerUrl. A later tap on the right title-bar button
 * runs saveUser, which posts that header together with the nickname.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.crop.Crop;
import com.selvotor.geshang_and.util.FileCache;
import com.selvotor.geshang_and.util.ImageLoader;
import com.selvotor.geshang_and.util.MultipartRequestUpload;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.AlertDialog;
import com.selvotor.geshang_and.view.CircleImageView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity  {

    /**
     * Request code for a chooser screen whose result extra "mode" selects camera when it equals 1
     * and the gallery for any other value.
     */
    private static final int REQUEST_CODE_SELECT_MODE = 1456;
    /**
     * Request code for the capture started in getImageFromCamera; onActivityResult matches it and
     * crops the file at mCurrentPhotoPath.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;
    public static final int TAKE_PHOTO = 0;//拍照
    protected ImageLoader imageLoader;
    @BindView(R.id.iv_photo)
    CircleImageView iv_photo; //头像
    @BindView(R.id.et_nickname)
    EditText et_nickname; //昵称

    @BindView(R.id.iv_delete)
    ImageView iv_delete; //删除昵称
    /**
     * The popup's take-photo handler sets tempFile from initData; mTempDir is the external-storage
     * folder made in onCreate that holds camera captures, crop outputs and saved uploads.
     */
    private File tempFile, mTempDir;
    /**
     * popWindowTouxiang builds this. The popup's own buttons set it back to null after dismissing,
     * so the next avatar tap rebuilds it, while a dismissal by touching outside keeps it for
     * reuse.
     */
    private PopupWindow popupWindow;
    /**
     * Path of the camera output Uri, set just before the camera launches so that the capture
     * result knows which file to crop.
     */
    private String mCurrentPhotoPath;
    /**
     * Relative avatar path: it is appended to the files base URL for display and sent by saveUser.
     * It starts as the Intent's "header" extra and is replaced after a successful upload.
     */
    private String headerUrl;
    /**
     * onActivityResult compares this against resultCode; on a match, the "nickName" extra replaces
     * the text field.
     */
    private static final int REQUEST_NICKNAME = 1459; //修改昵称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_personal_information));
        // HandleTitleBarEvent maps the right-hand button set here to saveUser.
        setNavBtn(R.mipmap.iv_back, "", 0, "完成");

        // fileUpload uses this loader to redisplay the avatar from the server after an upload.
        imageLoader=new ImageLoader(this);
        // initView reads bound views, so it must run after ButterKnife.bind.
        initView();

        // The folder is created before any image flow can run, because getImageFromCamera,
        // beginCrop and saveImg all write into it.
        mTempDir = new File(Environment.getExternalStorageDirectory(), "CarShare_img");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
    }

    /**
     * The left button closes without saving; the right one validates the nickname and posts it
     * through saveUser.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar.equals(TitleBar.LEFT)){
            finish();
        }else if (titleBar.equals(TitleBar.RIGHT)){
            saveUser();
        }
    }

    /**
     * Fills the nickname and avatar from the Intent first, so the starting visibility of the clear
     * button matches the prefilled name; the watcher then shows it only while the field is
     * non-empty.
     */
    private void initView() {
        setIvAvatar();//设置头像
        if (TextUtils.isEmpty(et_nickname.getText().toString())){
            iv_delete.setVisibility(View.GONE);
        }else {
            iv_delete.setVisibility(View.VISIBLE);
        }
       et_nickname.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               if (s.length()>0){
                   iv_delete.setVisibility(View.VISIBLE);
               }else {
                   iv_delete.setVisibility(View.GONE);
               }
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });

    }

    @OnClick({R.id.iv_photo, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_photo: //头像
                // The first tap builds and shows the popup; later taps re-show the existing one
                // unless a popup button has nulled it.
                if(popupWindow == null)
                    popWindowTouxiang(this,view);
                else
                    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_delete://清空昵称
                // Setting empty text fires the TextWatcher, which hides the clear button.
                et_nickname.setText("");
                break;
        }
    }




    /**
     * 保存信息
     */
    private void saveUser() {
        final String nickName=et_nickname.getText().toString();

        // Only an exactly empty string is rejected; a name made of spaces is sent as typed.
        if ("".equals(nickName)){
            ShowToast("用户昵称不能为空");
        } else {
            String params="";
            // The server reads these form field names exactly as spelled here; headerUrl is
            // whatever the extra or the last upload left in it.
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", LocationApplication.uid);//要修改的用户id
            map.put("userHeader",headerUrl);
            map.put("nikename", nickName);
            // The form fields travel in map, and params is passed empty.
            VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api"+Urls.EDIT_USERINFO, params, map,

                    new VolleyListenerInterface(this) {
                        @Override
                        public void onMySuccess(org.json.JSONObject result) {

                            Log.d("onResponse",result.toString());

                            try {
                                JSONObject json=result.getJSONObject("data");
                                // The save counts as done only when data.result is 0; any other
                                // value shows the server message and keeps the screen open, and
                                // JSON parse errors are only printed.
                                int result_=json.getInt("result");
                                if (result_==0) {
                                    ShowToast(result.getString("message"));

                                    // Updates the user details cached in the application so that
                                    // other screens see the new nickname and header.
                                    LocationApplication.setUserInfo(LocationApplication.username,//更新保存的用户名
                                            LocationApplication.uid,
                                            nickName,
                                            headerUrl);

                                    // Returns RESULT_OK with the new "name" and "header" to the
                                    // activity that launched this one.
                                    Intent intent=new Intent();
                                    PersonalInformationActivity.this.setResult(RESULT_OK,intent);
                                    intent.putExtra("name",nickName);
                                    intent.putExtra("header",headerUrl);
                                    PersonalInformationActivity.this.finish();
                                }else {
                                    ShowToast(result.getString("message"));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onMyError(VolleyError error) {
                            // Network failures are only logged: the user gets no message and stays
                            // on the screen.
                            Log.e("onErrorResponse",error.toString());
                        }
                    });
        }
    }

    //popupWindow修改头像
    public void popWindowTouxiang(final Activity context, View view) {
        // Inflates pop_edit_head into a full-screen popup, anchors it at the bottom of view and
        // keeps it in popupWindow. The ll_diss area and the cancel button close it and drop it.
        // The gallery option hands off to Crop.pickImage and the camera option to
        // getImageFromCamera, and both results come back to onActivityResult.
        Drawable drawable = getResources().getDrawable(R.color.bg_tans);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = getLayoutInflater().inflate(R.layout.pop_edit_head, null);
        popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        //popupwindow位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //刷新状态
        popupWindow.update();
        //关闭时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity whenever the popup closes, by any route.
                backgroundAlpha(context, 1f);
            }
        });
        View view2=view1.findViewById(R.id.ll_diss);
        Button btn_Cancel = (Button) view1.findViewById(R.id.btn_cancel); //取消按钮
        // Tapping the ll_diss area closes the popup the same way the cancel button does.
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        final ImageView select = (ImageView) view1.findViewById(R.id.iv_select);
        final ImageView take = (ImageView) view1.findViewById(R.id.iv_take);

        //修改头像，选择图库
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The picked image returns with Crop.REQUEST_PICK and goes to beginCrop.
                Crop.pickImage(PersonalInformationActivity.this);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });

       //修改头像，选择拍照
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    tempFile = initData(); // 指定要将拍照所得相片保存的路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    // Launches the capture into mTempDir; the result returns as
                    // REQUEST_CODE_CAPTURE_CAMEIA.
                    getImageFromCamera();
                } catch(RuntimeException e) {
                    displayFrameworkBugMessageAndExit();
                } catch (Exception e) {
                    e.printStackTrace();
                    displayFrameworkBugMessageAndExit();
                }
            }
        });

    }




    /**
     * 背景透明
     *
     * @param f
     */

    public void backgroundAlpha(Activity context, float f) {
        // Sets the alpha of the whole window of context, where 1f is opaque and 0f fully
        // transparent.
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        layoutParams.alpha = f;
        context.getWindow().setAttributes(layoutParams);
    }

    /**
     * Shows a dialog that cannot be handled other than by finishing; pressing its button ends this
     * activity.
     */
    private void displayFrameworkBugMessageAndExit() {

        new AlertDialog(this).builder()
                .setTitle(getString(R.string.title_camera_framework_bug))
                .setMsg(getString(R.string.msg_camera_framework_bug))
                .setPositiveButton(getString(R.string.btn_know_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .show();

    }

    //定义一个方法(拍照返回路径文件)
    private File initData() {
        //构造方法FileCache来添加该目录
        FileCache perfileCache = new FileCache(this);
        // The millisecond timestamp gives each capture its own name inside the FileCache
        // directory, in the form <millis>.jpg.
        File file = perfileCache.getCacheFileDir();//这里获得的是目录，还要重新拼给拍的照片起个名

        return new File(file, System.currentTimeMillis() + ".jpg");
    }



    //截图
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Routes each result by request code, but only when resultCode is RESULT_OK. Gallery and
        // camera results go to beginCrop, crop results go to handleCrop, and the mode chooser
        // re-launches the camera or the gallery.
        try {
            super.onActivityResult(requestCode, resultCode, result);
            System.out.println(" onActivityResult result.getData() " + (result == null ? "null" : result.getData()));
            Gson gson = new Gson();
            if (resultCode == RESULT_OK) {
                if (requestCode == Crop.REQUEST_PICK) {//调用选择对话后的正常返回

                    // For a gallery pick, the returned data Uri is the crop source.
                    beginCrop(result.getData());

                } else if (requestCode == Crop.REQUEST_CROP) {//调用图片剪切后的正常返回

                    handleCrop(resultCode, result);

                } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) { //拍照
                    // Cropping starts only if getImageFromCamera recorded a path before the camera
                    // ran.
                    if (mCurrentPhotoPath != null) {
                        beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
                    }
                } else if (requestCode == REQUEST_CODE_SELECT_MODE) {  //选择动作调用
                    // A mode of 1 opens the camera; any other value opens the gallery.
                    int mode = result.getExtras().getInt("mode");
                    if (mode == 1) {
                        getImageFromCamera();
                    } else {
                        Crop.pickImage(this);
                    }
                }
            }
                 // This check sits outside the RESULT_OK branch and is tested on every result.
                 if(resultCode==REQUEST_NICKNAME){
                     et_nickname.setText(result.getExtras().getString("nickName"));
                 }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the photo to header_<username>.jpg in mTempDir, so each new capture overwrites that
     * user's previous one. Read and write URI grant flags are added for the camera app.
     */
    protected void getImageFromCamera() {
        try {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            getImageByCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String headFileName = "header_"+LocationApplication.username+".jpg";//用用户的名字作为获取的文件名称
            Uri uri=Uri.fromFile(new File(mTempDir, headFileName));
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            // The path is recorded before the launch because only the Uri goes to the camera, and
            // the result handler needs a File path.
            mCurrentPhotoPath = uri.getPath();
            startActivityForResult(
                    getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //回调生成图片进行上传
    private void handleCrop(int resultCode, Intent result) {
        // For a successful crop, decodes the output at reduced size, saves it as a new file and
        // uploads it. For Crop.RESULT_ERROR it shows the crop error instead.
        try {
            if (resultCode == RESULT_OK) {
                System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
                Uri selectedUri = Uri.fromFile(new File(Crop.getOutput(result).getPath()));
                InputStream imgstream = getContentResolver().openInputStream(selectedUri);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // This first decode fills opts.outWidth, which sets the sample size for the second
                // decode from imgstream.
                BitmapFactory.decodeFile(Crop.getOutput(result).getPath(), opts);
                // Integer division aims at a width of about 200 px: a crop 1000 px wide gives 5,
                // and any width under 200 gives 0, which the decoder treats like 1.
                opts.inSampleSize = opts.outWidth / 200;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                opts.inDither = true;
                // The second decode applies the sample size and the 16-bit RGB_565 format to keep
                // the bitmap small.
                Bitmap btp = BitmapFactory.decodeStream(imgstream, null, opts);
                String path = saveImg(btp);
                // saveImg returns an empty string when writing fails, and then no upload is
                // attempted.
                if(!"".equals(path)){
                    // The loading indicator stays until setIvAvatarSaved, an upload error or a
                    // parse failure dismisses it.
                    showLoading();
                    fileUpload(path);
                }
            } else if (resultCode == Crop.RESULT_ERROR) {
                ShowToast(Crop.getError(result).getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //启动截图组件
    private void beginCrop(Uri source) {
        // Crops into a timestamped PNG in mTempDir; the result comes back to onActivityResult as
        // Crop.REQUEST_CROP.
        try {
            String headFileName = "header_"+System.currentTimeMillis()+".png";
            Uri destination = Uri.fromFile(new File(mTempDir,headFileName));
            new Crop(source).output(destination).setCropType(true).start(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /*
    上传文件
     */
    private void fileUpload(final String path){
        // Posts the file as multipart field "file" with no extra form fields. The response JSON
        // decides whether the avatar and the cached user info change.
        try {
            File f = new File(path );
            Map<String, String> map = new HashMap<String, String>();
            //判断选取图片文件没问题
            if (f.exists() && f.length() > 0) {

                MultipartRequestUpload fileUpload = new MultipartRequestUpload("http://203.0.113.10:8888/rest/file" + Urls.FILE_UPLOAD, "file", f, map,
                        new VolleyListenerInterface(this) {

                            @Override
                            public void onMySuccess(org.json.JSONObject result) {
                                Log.d("onResponse", "http://203.0.113.10:8888/rest/api:" + result.toString());
                                try {
                                    // The upload succeeded only when errorCode is 0; otherwise the
                                    // server message is shown and the loading indicator is
                                    // dismissed.
                                    if (result.getInt("errorCode") == 0 ){

                                        // Stores the returned fileUrl as the cached header, then
                                        // shows the local file and copies that header into
                                        // headerUrl.
                                        if(result.getJSONObject("data").get("fileUrl")!=null) {
                                            LocationApplication.setUserInfo(LocationApplication.username,
                                                    LocationApplication.uid, LocationApplication.nickname,
                                                    result.getJSONObject("data").get("fileUrl").toString());
                                            //更改头像
                                            setIvAvatarSaved(path);

                                        }
                                        // Reloads the avatar from the server using the cached
                                        // header path.
                                        imageLoader.displayImage("https://files.example/" + LocationApplication.userHeader, iv_photo);

                                    } else {
                                        ShowToast(result.getString("message"));
                                        dismissLoading();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissLoading();
                                }
                            }

                            @Override
                            public void onMyError(VolleyError error) {
                                Log.e("onErrorResponse", error.toString());
                                dismissLoading();
                                ShowToast("上传失败");
                            }
                        });
                // The request runs only once it joins the application's shared Volley queue.
                LocationApplication.getRequestQueue().add(fileUpload);

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //设置用户头像
    private void setIvAvatar(){
        // Takes the "name" and "header" extras from the launching Intent and puts the cursor at
        // the end of the name. A null header still produces a load request with the base URL.
        ImageLoader imageLoader = new ImageLoader(this);
        final Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        et_nickname.setText(name);
        if (name!=null){
            et_nickname.setSelection(name.length());
        }
        headerUrl = intent.getStringExtra("header");
        imageLoader.displayImage("https://files.example/"+ headerUrl, iv_photo);
    }
    private void setIvAvatarSaved(String path){
        // Shows the uploaded local file at once, hides the loading indicator and adopts the cached
        // header so that the next saveUser sends it.
        try {

            Uri selectedUri = Uri.fromFile(new File(path));
            InputStream imgstream = getContentResolver().openInputStream(selectedUri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            Bitmap btp = BitmapFactory.decodeStream(imgstream, null, opts);
            dismissLoading();
            iv_photo.setImageBitmap(btp);
            headerUrl = LocationApplication.userHeader;
        }catch (Exception e){ e.printStackTrace(); }
    }

    //保存文件
    private String saveImg(Bitmap bmp){
        // Writes bmp as a PNG into a timestamped header_ file in mTempDir; the quality of 100 has
        // no effect for PNG. Returns the absolute path, or an empty string if an I/O error occurs.
        File file = null;
        String headFileName = "header_"+System.currentTimeMillis()+".jpg";
        file = new File(mTempDir, headFileName);
        String savePath = "";

        try {
            if (!file.exists())
                file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            savePath = file.getAbsolutePath().toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return savePath;
    }
    }
