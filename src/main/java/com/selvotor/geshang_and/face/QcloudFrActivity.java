/*
 * Picks, on first creation only, between matching a new photo against the saved ID card front
 * image and just capturing a face. It then puts that fragment straight into the window content,
 * with no layout of its own.
 */
package com.selvotor.geshang_and.face;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.fragment.FaceDetectFragment;
import com.selvotor.geshang_and.fragment.VerifyFaceFragment;

import java.io.File;

/**
 * 人脸识别：有身份证正面照时拍照与之比对（VerifyFaceFragment），否则只采集人像（FaceDetectFragment）；
 * 两个页面做完都自己关闭本页
 */
public class QcloudFrActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation because the fragment manager restores the existing fragment, and a
        // second replace would build another one.
        if (savedInstanceState == null) {
            Fragment fragment = hasIdCardPhoto() ? new VerifyFaceFragment() : new FaceDetectFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    private boolean hasIdCardPhoto() {
        String path = ConstantCache.faceCheckImagePath;
        // A null or empty path and a path whose file is gone both count as no photo, so the
        // capture-only screen is used.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
