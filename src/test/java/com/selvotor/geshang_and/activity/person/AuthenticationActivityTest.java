/*
 * Tests enterprise certification reached from the main menu. fill types the text fields and picks
 * the second option on the type picker. licence answers the page's gallery request with a small
 * PNG written to the cache directory, then waits until the uploaded image shows. One test submits
 * successfully and then has a second user refused for reusing the company name. The other shows
 * the local checks for company name and then for the licence, and a second enterprise refused for
 * the same user.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 企业认证：主页 → 企业认证 → 填表、选企业种类、传营业执照 → 提交 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    /**
     * Each call logs in with the given phone and opens the certification page that the main menu
     * starts.
     */
    private static AuthenticationActivity open(String phone) {
        Activity main = AppHost.login(phone);
        AppHost.click(main, R.id.menu_enterprise);
        return AppHost.next(main);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 除营业执照外的各项：文字，企业种类在滚轮上选第二项 */
    private static void fill(AuthenticationActivity auth, String company) {
        type(auth, R.id.et_company_name, company);
        type(auth, R.id.et_address, "天津市南开区复康路1号");
        type(auth, R.id.et_enterprise_phone, "022-12345678");
        type(auth, R.id.et_enterprise_person_name, "王经理");
        type(auth, R.id.et_maile, "wang@example.com");
        type(auth, R.id.et_phone_one, "13900000391");
        type(auth, R.id.et_phone_two, "13900000392");
        AppHost.click(auth, R.id.ll_select_type);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_options)).setValue(1);
        picker.findViewById(R.id.picker_submit).performClick();
        assertEquals("民营企业", ((TextView) auth.findViewById(R.id.tv_select_type)).getText().toString());
    }

    /** 点营业执照 → 系统相册；测试当相册，答一张小图，等上传完显示出来 */
    private static void licence(AuthenticationActivity auth) throws IOException {
        AppHost.click(auth, R.id.iv_business_license);
        // The page's gallery request is captured instead of launched. Its intent is used below to
        // send the result back.
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(auth.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is an 8x8 ARGB bitmap. PNG is lossless, so the quality value of 100 has no
            // effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the file's URI acts as the picked image. The page then uploads it and
        // sets the image view's drawable, which the wait below detects.
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ImageView iv = auth.findViewById(R.id.iv_business_license);
        AppHost.waitFor(() -> iv.getDrawable() != null);
    }

    @Test
    public void submitWaitsForReviewAndSameCompanyNameIsRefused() throws IOException {
        AuthenticationActivity auth = open("13900000301");
        fill(auth, "格上企业认证测试有限公司");
        licence(auth);
        AppHost.click(auth, R.id.tv_enterprise_submit);
        AppHost.waitFor(auth::isFinishing);
        // The success toast is checked after the page finishes, so it is the last toast shown by
        // the successful submit.
        assertEquals("提交成功,等待管理后台审核!", AppHost.lastToast());

        AuthenticationActivity other = open("13900000302");
        fill(other, "格上企业认证测试有限公司");
        licence(other);
        AppHost.click(other, R.id.tv_enterprise_submit);
        // A second user with the same company name passes the local checks but is refused by the
        // server, and the page stays open.
        AppHost.waitFor(() -> "企业名重复,请重新填写信息".equals(AppHost.lastToast()));
        assertFalse(other.isFinishing());
    }

    /** 规则：必填项在本地先查（公司名称、营业执照）；一个用户只能注册一家企业 */
    @Test
    public void requiredFieldsAndOneEnterprisePerUser() throws IOException {
        AuthenticationActivity auth = open("13900000303");
        // With every field empty, the first local check is the company name.
        AppHost.click(auth, R.id.tv_enterprise_submit);
        assertEquals("请输入公司名称", AppHost.lastToast());
        fill(auth, "格上规则一号公司");
        AppHost.click(auth, R.id.tv_enterprise_submit);
        // With the form filled but no licence uploaded, the next local check is the licence.
        assertEquals("请上传营业执照", AppHost.lastToast());
        licence(auth);
        AppHost.click(auth, R.id.tv_enterprise_submit);
        AppHost.waitFor(auth::isFinishing);

        // The same phone gives the same user. A different company name shows that this refusal is
        // one enterprise per user and not a duplicate name.
        AuthenticationActivity again = open("13900000303");
        fill(again, "格上规则二号公司");
        licence(again);
        AppHost.click(again, R.id.tv_enterprise_submit);
        AppHost.waitFor(() -> "该用户已注册过企业".equals(AppHost.lastToast()));
        assertFalse(again.isFinishing());
    }
}
