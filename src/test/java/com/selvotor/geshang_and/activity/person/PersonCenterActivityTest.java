/*
 * Tests the personal centre reached from the main menu. `open` registers a request listener before
 * the click and settles once every tracked request has finished, so texts are read only after the
 * replies arrive. The tests check a fresh user's profile texts and the screens that the unapproved
 * auth rows start. They also edit the nickname and avatar through the information and crop
 * screens, and bind an email. `back` hands each finished child's result to its parent by hand.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Store;

import static com.selvotor.geshang_and.activity.person.PersonScreens.back;
import static com.selvotor.geshang_and.activity.person.PersonScreens.text;
import static com.selvotor.geshang_and.activity.person.PersonScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    /** 主页 → 个人中心，等个人信息与认证信息都答复了 */
    private static PersonCenterActivity open(Activity main) {
        // The listener has to exist before the click. Otherwise the requests that the new screen
        // queues would not be tracked and `settle` could return early.
        PersonScreens.countRequests();
        AppHost.click(main, R.id.menu_person);
        PersonCenterActivity center = AppHost.next(main);
        PersonScreens.settle();
        return center;
    }

    /**
     * True only when the view's drawable is a `BitmapDrawable`, which the tests use as the sign
     * that a loaded image is shown.
     */
    private static boolean hasBitmap(Activity a, int id) {
        return ((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void centreShowsProfileAndUnapprovedAuthRowsOpenTheirScreens() {
        PersonCenterActivity center = open(AppHost.login("13900000611"));
        assertEquals("用户0611", text(center, R.id.tv_person_name));
        // The phone is masked to its first three and last three digits around five asterisks:
        // "13900000611" becomes "139*****611".
        assertEquals("139*****611", text(center, R.id.tv_person_phone));
        assertEquals("", text(center, R.id.tv_person_email));
        assertEquals("", text(center, R.id.tv_person_id_card));
        assertTrue(center.findViewById(R.id.ll_person_id_card).isClickable());
        assertTrue(center.findViewById(R.id.ll_person_car_card).isClickable());

        AppHost.click(center, R.id.ll_person_id_card);
        // Waits for any request queued since `countRequests` before reading which screen the row
        // started.
        PersonScreens.settle();
        assertEquals(IdCardAuthActivity.class.getName(), AppHost.started(center).getComponent().getClassName());
        AppHost.click(center, R.id.ll_person_car_card);
        PersonScreens.settle();
        assertEquals(DriverAuthActivity.class.getName(), AppHost.started(center).getComponent().getClassName());
    }

    @Test
    public void newNicknameAndAlbumPhotoAreSavedAndTheMenuAvatarFollows() throws IOException {
        Activity main = AppHost.login("13900000612");
        PersonCenterActivity center = open(main);
        AppHost.click(center, R.id.iv_person_edit_name);
        PersonalInformationActivity info = AppHost.next(center);
        assertEquals("用户0612", text(info, R.id.et_nickname));

        // 清空昵称就完成：不能为空
        AppHost.click(info, R.id.iv_delete);
        AppHost.click(info, R.id.title_right);
        assertEquals("用户昵称不能为空", AppHost.lastToast());
        assertFalse(info.isFinishing());
        type(info, R.id.et_nickname, "小格");

        // 头像 → 从相册选择：相册交回一张图片 → 裁剪 → 上传
        AppHost.click(info, R.id.iv_photo);
        PopupWindow popup = shadowOf(info.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.iv_select).performClick();
        // The album choice is started for a result. The test plays the gallery by writing a
        // 300×200 PNG into the cache directory and returning its file Uri.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(info.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = AppHost.started(info);
        // Robolectric does not run started activities on its own, so the crop screen is built from
        // the intent the info screen started, and its result is handed back with `back`.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        back(info, crop);
        // The upload counts as done once `userHeader` holds a path starting with "/file/". That
        // value is kept to compare with the stored user afterwards.
        AppHost.waitFor(() -> LocationApplication.userHeader.startsWith("/file/"));
        String header = LocationApplication.userHeader;
        AppHost.waitFor(() -> hasBitmap(info, R.id.iv_photo));

        // 完成 → 回到个人中心，新名字；菜单头像随之换成上传的图片
        assertFalse(hasBitmap(main, R.id.iv_menu_header));
        // The menu avatar had no bitmap just before this save, so the final wait shows that the
        // save made it change.
        AppHost.click(info, R.id.title_right);
        back(center, info);
        assertEquals("修改成功", AppHost.lastToast());
        assertEquals("小格", text(center, R.id.tv_person_name));
        Store.User u = AppHost.backend().store.users.get(LocationApplication.uid);
        assertEquals("小格", u.nickName);
        assertEquals(header, u.userHeader);
        AppHost.waitFor(() -> hasBitmap(main, R.id.iv_menu_header));
    }

    @Test
    public void boundEmailShowsInItsRow() {
        PersonCenterActivity center = open(AppHost.login("13900000613"));
        AppHost.click(center, R.id.ll_person_email);
        BindEmailActivity bind = AppHost.next(center);
        type(bind, R.id.et_bind_email, "xiaoge@example.com");
        AppHost.click(bind, R.id.title_right);
        // `back` waits for the bind screen to finish and feeds its result to the centre, which
        // then shows the new email in its row.
        back(center, bind);
        assertEquals("添加成功", AppHost.lastToast());
        assertEquals("xiaoge@example.com", text(center, R.id.tv_person_email));
    }
}
