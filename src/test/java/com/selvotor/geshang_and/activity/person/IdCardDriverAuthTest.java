/*
 * Covers ID and driving-licence verification reached from the qualification hub: details typed by
 * hand for non-ID documents, ID cards and licences read from photos through the stubbed OCR
 * client, and the resulting records and status labels. AliApp.reading is a static OCR result
 * shared across tests; a test sets it before picking a photo, and the @After hook clears it. Tests
 * that submit read the sent fields from the backend's per-user maps and reopen the hub to check
 * the status label.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cloudapi.client.AliApp;
import com.alibaba.fastjson.JSONObject;
import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.application.LocationApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.AuthApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 身份认证、驾驶证认证：主页 → 资格认证 → 身份证 / 驾驶证 */
@RunWith(RobolectricTestRunner.class)
public class IdCardDriverAuthTest {

    /**
     * Clears the static OCR result so a reading set in one test cannot fill a later test's photo.
     */
    @After
    public void ocrReadsNothing() {
        AliApp.reading = null;
    }

    private static QualificationCertificationActivity hub(Activity main) {
        AppHost.click(main, R.id.menu_qualify);
        QualificationCertificationActivity hub = AppHost.next(main);
        TextView id = hub.findViewById(R.id.tv_id_card_auth);
        // The status labels start empty and fill when the hub's status reply arrives; each call
        // opens a new hub to read.
        AppHost.waitFor(() -> id.getText().length() > 0);
        return hub;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Validation failures come back as toasts, so the latest toast tells which rule failed first.
     */
    private static void submit(Activity a, String toast) {
        AppHost.click(a, R.id.btn_submit_auth);
        assertEquals(toast, AppHost.lastToast());
    }

    /** 证件类型（0 身份证 1 台胞证 2 其他证件）、姓名、性别、生日 */
    private static void manual(IdCardAuthActivity id, int cardType, String name) {
        AppHost.click(id, R.id.ll_card_type);
        AppHost.pickOption(cardType);
        type(id, R.id.et_name, name);
        AppHost.click(id, R.id.tv_sex);
        AppHost.pickOption(0);
        AppHost.click(id, R.id.tv_born_time);
        AppHost.pickDate(1990, 5, 20);
    }

    /** 有效期：开始、结束两个滚轮 */
    private static void validity(Activity a, int id) {
        // One click opens a start wheel and then an end wheel. 2020-01-01 to 2030-01-01 shows as
        // 2020年01月01日-2030年01月01日 and is sent as 2020.01.01-2030.01.01.
        AppHost.click(a, id);
        AppHost.pickDate(2020, 1, 1);
        AppHost.pickDate(2030, 1, 1);
    }

    /** OCR 读出的驾驶证 */
    private static JSONObject licenceReading() {
        // Dates come as yyyyMMdd strings, and the licence screen turns them into its 年月日 form.
        JSONObject r = new JSONObject();
        r.put("name", "李四");
        r.put("num", "120101199001011234");
        r.put("vehicle_type", "C1");
        r.put("start_date", "20200101");
        r.put("end_date", "20260101");
        r.put("issue_date", "20140101");
        return r;
    }

    @Test
    public void otherDocumentIsEnteredByHandAndGoesUnderReview() {
        Activity main = AppHost.login("13900000101");
        QualificationCertificationActivity hub = hub(main);
        assertEquals(hub.getString(R.string.un_auth), text(hub, R.id.tv_id_card_auth));
        AppHost.click(hub, R.id.ll_IDCard);
        IdCardAuthActivity id = AppHost.next(hub);

        // Option 2 is the other-document type, whose number must be 7 or 10 characters.
        manual(id, 2, "");
        assertEquals("其他证件", text(id, R.id.tv_card_type));
        submit(id, "姓名不能为空");
        type(id, R.id.et_name, "张三");
        type(id, R.id.et_id_card, "AB1234");
        // AB1234 has 6 characters, so it fails the length rule; AB12345678 has 10 and passes.
        submit(id, "您输入的证件号长度不正确");
        type(id, R.id.et_id_card, "AB12345678");
        validity(id, R.id.tv_use_time);
        assertEquals("2020年01月01日-2030年01月01日", text(id, R.id.tv_use_time));
        AppHost.click(id, R.id.btn_submit_auth);
        // A successful submit finishes the form.
        AppHost.waitFor(id::isFinishing);

        Map<String, String> sent = AuthApi.of(AppHost.backend()).idCards.get(LocationApplication.uid);
        assertEquals("张三", sent.get("name"));
        assertEquals("男", sent.get("sex"));
        assertEquals("1990-05-20", sent.get("birthday"));
        assertEquals("AB12345678", sent.get("idNo"));
        assertEquals("2020.01.01-2030.01.01", sent.get("idValidity"));
        // The other-document option, index 2 in the picker, is sent as type 3.
        assertEquals("3", sent.get("type"));
        // A new hub shows the pending status for the submitted document.
        assertEquals(hub.getString(R.string.authing), text(hub(main), R.id.tv_id_card_auth));
    }

    @Test
    public void idCardPhotoGoesToOcrWhichCannotReadIt() {
        QualificationCertificationActivity hub = hub(AppHost.login("13900000102"));
        AppHost.click(hub, R.id.ll_IDCard);
        IdCardAuthActivity id = AppHost.next(hub);
        assertEquals("身份证", text(id, R.id.tv_card_type));
        AppHost.click(id, R.id.iv_id_card_front);
        String photo = AppHost.pickPhoto(id, "id_front.png").getAbsolutePath();
        // With no OCR reading set, the photo fails recognition and only a toast appears.
        AppHost.waitFor(() -> "照片无法识别，使用时正确的照片".equals(AppHost.lastToast()));
        assertEquals(photo, AliApp.lastImagePath);
        // The front photo goes to the OCR client with the picked file's path and the face side.
        assertEquals("face", AliApp.lastSide);
        // A failed reading leaves the form fields empty.
        assertEquals("", text(id, R.id.et_name));
    }

    @Test
    public void licenceWithBothPhotosIsSubmitted() {
        Activity main = AppHost.login("13900000103");
        QualificationCertificationActivity hub = hub(main);
        AppHost.click(hub, R.id.ll_driver);
        DriverAuthActivity driver = AppHost.next(hub);

        // The reading is set before the photo pick so that the OCR callback fills the form from
        // it.
        AliApp.reading = licenceReading();
        AppHost.click(driver, R.id.iv_driver_main);
        AppHost.pickPhoto(driver, "licence_main.png");
        ImageView main1 = driver.findViewById(R.id.iv_driver_main);
        // Waiting on the image shows the pick has been handled before the fields are read.
        AppHost.waitFor(() -> main1.getDrawable() != null);
        assertEquals("李四", text(driver, R.id.et_driver_name));
        assertEquals("120101199001011234", text(driver, R.id.et_driver_no));
        assertEquals("C1", text(driver, R.id.tv_car_type));
        assertEquals("2014年01月01日", text(driver, R.id.tv_first_time));
        assertEquals("2020年01月01日-2026年01月01日", text(driver, R.id.tv_driver_use_time));
        AppHost.click(driver, R.id.iv_driver_sub);
        AppHost.pickPhoto(driver, "licence_sub.png");
        ImageView sub = driver.findViewById(R.id.iv_driver_sub);
        AppHost.waitFor(() -> sub.getDrawable() != null);

        AppHost.click(driver, R.id.btn_submit_auth);
        AppHost.waitFor(driver::isFinishing);
        assertEquals("驾驶证信息提交成功", AppHost.lastToast());
        Map<String, String> sent = AuthApi.of(AppHost.backend()).licences.get(LocationApplication.uid);
        // Both photos are uploaded and their server paths sent; distinct paths show each photo was
        // uploaded on its own.
        assertTrue(sent.get("picFront").startsWith("/file/"));
        assertTrue(sent.get("picBack").startsWith("/file/"));
        assertFalse(sent.get("picFront").equals(sent.get("picBack")));
        assertEquals("C1", sent.get("carModel"));
        assertEquals("2014-01-01", sent.get("firstDate"));
        assertEquals("2020.01.01-2026.01.01", sent.get("idValidity"));
        assertEquals(hub.getString(R.string.authing), text(hub(main), R.id.tv_driver_auth));
    }

    /**
     * 规则：证件号长度按类型（身份证 15/18 且15位要合法、台胞证 5/8、其他 7/10）；驾驶证表单依次查各项，最后查两张照片；
     * 后台审核通过后资格认证页显示已认证
     */
    @Test
    public void documentNumberLengthsLicenceChecksAndApproval() {
        Activity main = AppHost.login("13900000104");
        QualificationCertificationActivity hub = hub(main);
        AppHost.click(hub, R.id.ll_IDCard);
        IdCardAuthActivity id = AppHost.next(hub);
        // Option 1 is the document type whose number must be 5 or 8 characters.
        manual(id, 1, "王五");
        type(id, R.id.et_id_card, "123456");
        submit(id, "您输入的证件号长度不正确");
        type(id, R.id.et_id_card, "12345");
        // 12345 passes the length rule, so the next check, the validity period, fails; its message
        // names the ID card even for this type.
        submit(id, "身份证的有效期不能为空");

        // 身份证：字段只由 OCR 填
        AppHost.click(id, R.id.ll_card_type);
        AppHost.pickOption(0);
        JSONObject reading = new JSONObject();
        reading.put("name", "王五");
        reading.put("sex", "男");
        reading.put("birth", "19900520");
        reading.put("num", "12010119900520123");
        AliApp.reading = reading;
        AppHost.click(id, R.id.iv_id_card_front);
        AppHost.pickPhoto(id, "id_front.png");
        AppHost.waitFor(() -> "12010119900520123".equals(text(id, R.id.et_id_card)));
        assertFalse(id.findViewById(R.id.et_id_card).isEnabled());
        // 17 digits is neither 15 nor 18.
        submit(id, "您输入的身份证号长度不正确");
        reading.put("num", "110101991301011");
        AppHost.click(id, R.id.iv_id_card_front);
        AppHost.pickPhoto(id, "id_front2.png");
        AppHost.waitFor(() -> "110101991301011".equals(text(id, R.id.et_id_card)));
        // These 15 digits pass the length rule but fail the content check that 15-digit numbers
        // must also pass.
        submit(id, "您输入的身份证号不正确");
        AliApp.reading = null;

        AppHost.click(hub, R.id.ll_driver);
        DriverAuthActivity driver = AppHost.next(hub);
        submit(driver, "请输入名字");
        type(driver, R.id.et_driver_name, "王五");
        submit(driver, "请输入证件号");
        type(driver, R.id.et_driver_no, "120101199005201234");
        submit(driver, "请输入证件有效期");
        validity(driver, R.id.tv_driver_use_time);
        submit(driver, "请输入第一次领证时间");
        AppHost.click(driver, R.id.tv_first_time);
        AppHost.pickDate(2010, 3, 1);
        submit(driver, "请输入准驾车型");
        AppHost.click(driver, R.id.tv_car_type);
        // Option 2 of the vehicle-class list is C1.
        AppHost.pickOption(2);
        assertEquals("C1", text(driver, R.id.tv_car_type));
        submit(driver, "请上传驾驶证");
        // Every field is filled but no photo is, so the form stays open.
        assertFalse(driver.isFinishing());

        AliApp.reading = licenceReading();
        AppHost.click(driver, R.id.iv_driver_main);
        AppHost.pickPhoto(driver, "licence_main.png");
        ImageView front = driver.findViewById(R.id.iv_driver_main);
        AppHost.waitFor(() -> front.getDrawable() != null);
        // With only the front photo picked, the photo check still fails.
        submit(driver, "请上传驾驶证");
        AppHost.click(driver, R.id.iv_driver_sub);
        AppHost.pickPhoto(driver, "licence_sub.png");
        ImageView back = driver.findViewById(R.id.iv_driver_sub);
        AppHost.waitFor(() -> back.getDrawable() != null);
        AppHost.click(driver, R.id.btn_submit_auth);
        AppHost.waitFor(driver::isFinishing);

        // After backend approval the reopened hub shows the licence verified, while the ID, never
        // accepted in this test, stays unverified.
        AuthApi.of(AppHost.backend()).approve(LocationApplication.uid);
        QualificationCertificationActivity again = hub(main);
        // The label fills when the reply arrives, so the test waits for the verified text instead
        // of asserting at once.
        AppHost.waitFor(() -> again.getString(R.string.authed).equals(text(again, R.id.tv_driver_auth)));
        assertEquals(again.getString(R.string.un_auth), text(again, R.id.tv_id_card_auth));
    }
}
