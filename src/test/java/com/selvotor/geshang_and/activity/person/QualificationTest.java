/*
 * Tests the qualification hub and the screens behind its rows. `openHub` builds the hub from the
 * intent the main menu started and keeps its controller, so a test can pause and resume it after
 * changing the backend user. For the face check, `cameraInstalled` registers a camera activity and
 * a media-store provider. `takePhoto` then answers the capture intent by writing a blank image to
 * its output, which drives the face screen's no-face paths. The Sesame credit test only checks
 * that a refused authorisation ends in a failure alert.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.face.QcloudFrActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 资格认证：主页 → 资格认证 → 身份证、驾驶证、人脸；芝麻信用授权 */
@RunWith(RobolectricTestRunner.class)
public class QualificationTest {

    /**
     * `faceCheckImagePath` is static. Clearing it after each test stops one test's ID photo from
     * putting the face screen into compare mode in the next test.
     */
    @After
    public void noIdPhoto() {
        ConstantCache.faceCheckImagePath = null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 主页 → 资格认证，等各行状态显示出来 */
    private static ActivityController<QualificationCertificationActivity> openHub(Activity main) {
        AppHost.click(main, R.id.menu_qualify);
        ActivityController<QualificationCertificationActivity> hub =
                Robolectric.buildActivity(QualificationCertificationActivity.class, AppHost.started(main)).setup();
        // The face row's text is awaited as the sign that the hub has filled in its states.
        AppHost.waitFor(() -> text(hub.get(), R.id.tv_face_auth).length() > 0);
        return hub;
    }

    /** 设备的媒体库：扫描文件（相机的输出文件）时给它一个 content:// 地址，记下地址对应的文件 */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Maps each Uri handed out to its file. The map is static, so ids keep counting across
         * tests in one run.
         */
        static final Map<Uri, File> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Takes `arg` as a file path and gives it the next id from the map size plus one: the
            // first call yields `EXTERNAL_CONTENT_URI` with id 1, and the second yields id 2. The
            // Uri is returned under `EXTRA_STREAM`.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() + 1);
            files.put(uri, new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** 设备上有相机应用和媒体库 */
    private static void cameraInstalled(Activity activity) {
        // Registering under `MediaStore.AUTHORITY` routes the app's media-store calls to
        // `MediaStoreProvider`.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // An implicit start only matches filters that carry `CATEGORY_DEFAULT`, so the capture
        // intent resolves to this camera only with that category added.
        pm.addIntentFilterForActivity(camera, filter);
    }

    /** 扮演相机：把一张照片写到页面给的输出文件，答 RESULT_OK */
    private static void takePhoto(QcloudFrActivity face) throws IOException {
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = "file".equals(out.getScheme()) ? new File(out.getPath()) : MediaStoreProvider.files.get(out);
        // A blank 64×48 image holds no face, which sends the face screen down its no-face branch.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void idCardAndLicenceRowsOpenTheirPages() {
        Activity main = AppHost.login("13900000211");
        QualificationCertificationActivity hub = openHub(main).get();
        assertEquals("未认证", text(hub, R.id.tv_id_card_auth));
        assertEquals("未认证", text(hub, R.id.tv_driver_auth));

        AppHost.click(hub, R.id.ll_IDCard);
        assertTrue(AppHost.next(hub) instanceof IdCardAuthActivity);
        AppHost.click(hub, R.id.ll_driver);
        assertTrue(AppHost.next(hub) instanceof DriverAuthActivity);
    }

    @Test
    public void facePhotoWithNoFaceClosesWithMessage() throws IOException {
        Activity main = AppHost.login("13900000212");
        QualificationCertificationActivity hub = openHub(main).get();
        assertEquals("未提交", text(hub, R.id.tv_face_auth));
        cameraInstalled(hub);

        AppHost.click(hub, R.id.ll_face);
        QcloudFrActivity face = AppHost.next(hub);
        takePhoto(face);
        AppHost.waitFor(face::isFinishing);
        assertEquals("检测不到人脸或者你选择的图片不清晰，请重选一张！", AppHost.lastToast());
    }

    @Test
    public void sesameCreditAuthorisationRefused() {
        AppHost.login("13900000213");
        // The authorisation screen is built directly rather than reached from the hub.
        ZhimaAuthorizationActivity zhima = Robolectric.buildActivity(ZhimaAuthorizationActivity.class).setup().get();
        AppHost.click(zhima, R.id.ll_go_authorization);
        // The wait accepts any alert starting with 授权, and the assertion then requires the 授权失败:
        // prefix. A different 授权 message therefore fails the assertion rather than timing out the
        // wait.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("授权"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("授权失败:"));
    }

    /** 各行按认证信息显示：审核中 / 已认证、押金不足、人脸已提交；身份证审核中或已认证时人脸行不可点 */
    @Test
    public void hubShowsEachState() {
        Activity main = AppHost.login("13900000214");
        Store.User user = AppHost.backend().store.userByPhone("13900000214");
        ActivityController<QualificationCertificationActivity> hub = openHub(main);
        assertEquals("未缴纳", text(hub.get(), R.id.tv_pay_status));
        assertTrue(hub.get().findViewById(R.id.ll_face).isClickable());

        user.idAuth = "1";
        user.driverAuth = "2";
        user.myDeposit = 500;
        user.realCheck = 1;
        // Pausing and resuming the same controller makes the hub reload from the changed user
        // without rebuilding it.
        hub.pause().resume();
        // Here idAuth "1" shows 审核中, driverAuth "2" shows 已认证, and realCheck 1 shows 已提交; later,
        // idAuth "2" shows 已认证.
        AppHost.waitFor(() -> "已提交".equals(text(hub.get(), R.id.tv_face_auth)));
        assertEquals("审核中", text(hub.get(), R.id.tv_id_card_auth));
        assertEquals("已认证", text(hub.get(), R.id.tv_driver_auth));
        assertEquals("押金不足", text(hub.get(), R.id.tv_pay_status));
        assertFalse(hub.get().findViewById(R.id.ll_face).isClickable());

        user.idAuth = "2";
        hub.pause().resume();
        AppHost.waitFor(() -> "已认证".equals(text(hub.get(), R.id.tv_id_card_auth)));
        assertFalse(hub.get().findViewById(R.id.ll_face).isClickable());
    }

    /** 有身份证正面照时人脸页拿照片去比对：照片里没有脸 → 「检测不到人脸」，取消即关闭 */
    @Test
    public void withIdPhotoNoFaceAsksToRetake() throws IOException {
        Activity main = AppHost.login("13900000215");
        QualificationCertificationActivity hub = openHub(main).get();
        File idPhoto = new File(hub.getCacheDir(), "id_front.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", idPhoto);
        // With this path set, the face screen compares the capture against the ID photo. After the
        // blank capture it raises a dialog titled 检测不到人脸 instead of closing with a toast.
        ConstantCache.faceCheckImagePath = idPhoto.getPath();
        cameraInstalled(hub);

        AppHost.click(hub, R.id.ll_face);
        QcloudFrActivity face = AppHost.next(hub);
        takePhoto(face);
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "检测不到人脸".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog retake = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the positive button is the one that closes the face screen.
        retake.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(face::isFinishing);
    }
}
