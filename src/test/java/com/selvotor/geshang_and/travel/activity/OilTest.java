/*
 * Robolectric tests of the fuel-invoice flow. The backend creates a finished rental order, and the
 * add page is launched with that order's id. The test picks a date and a photo, fills the fields
 * and submits. The list page's status tabs and the detail page are then checked against the
 * records that OilApi returns. Calls to OilApi approve and reject stand in for the back-office
 * review and move invoices between tabs. The openAdd, fill and tab helpers keep each test to that
 * order of steps.
 */
package com.selvotor.geshang_and.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.person.MyMoneyActivity;
import com.selvotor.geshang_and.application.LocationApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.OilApi;
import backend.Store;
import backend.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OilTest {

    /**
     * Overload for list rows and other view roots; the next one reads from an activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static OilApi oil() {
        return OilApi.of(AppHost.backend());
    }

    /** 用户刚还的一辆车（燃油车）的订单 */
    private static Store.Order finishedRental() {
        return WalletApi.of(AppHost.backend()).finishedRental(LocationApplication.uid, 30, 60);
    }

    /** 用车记录的加油图标 → 添加加油发票（CarRecordActivity 这样启动它） */
    private static OilAddActivity openAdd(Activity from, Store.Order order) {
        // The timeOrderid extra ties the invoice to the order; the first test checks that
        // invoice.timeOrderid equals order.orderid.
        Intent intent = new Intent(from, OilAddActivity.class).putExtra("timeOrderid", order.orderid);
        return Robolectric.buildActivity(OilAddActivity.class, intent).setup().get();
    }

    /** 填好除日期外的各项 */
    private static void fill(OilAddActivity add, String code, String money) {
        type(add, R.id.et_code, code);
        type(add, R.id.et_number, "00012345");
        type(add, R.id.et_company, "中石化天津站");
        type(add, R.id.tv_discern, "91120000MA05");
        type(add, R.id.et_price, money);
    }

    /** 列表切到某个状态的页签，等只有发票代码为 code 的一行（null：空） */
    private static void tab(OilListActivity list, int id, String code) {
        AppHost.click(list, id);
        RecyclerView rv = list.findViewById(R.id.rv_oil_list);
        // With null, the list must show its empty view and have no rows.
        if (code == null) {
            AppHost.waitFor(() -> list.findViewById(R.id.ll_no_illegal).getVisibility() == View.VISIBLE);
            assertEquals(0, rv.getChildCount());
        } else {
            // 一行发票 + 加载更多行
            AppHost.waitFor(() -> rv.getChildCount() == 2 && text(rv.getChildAt(0), R.id.tv_code).equals("发票代码:" + code));
        }
    }

    @Test
    public void addInvoiceThenListAndDetail() {
        Activity main = AppHost.login("13900000551");
        Store.Order order = finishedRental();
        AppHost.click(main, R.id.menu_my_money);
        MyMoneyActivity wallet = AppHost.next(main);
        AppHost.click(wallet, R.id.cv_oil_order);
        OilListActivity empty = AppHost.next(wallet);
        // Before any submission, the list shows its empty view.
        AppHost.waitFor(() -> empty.findViewById(R.id.ll_no_illegal).getVisibility() == View.VISIBLE);

        OilAddActivity add = openAdd(main, order);
        AppHost.click(add, R.id.tv_time);
        // The picked date is shown as year-month-day, so 2024, 5, 20 is displayed as 2024-05-20.
        AppHost.pickDate(2024, 5, 20);
        assertEquals("2024-05-20", text(add, R.id.tv_time));
        AppHost.click(add, R.id.iv_invoice_update);
        AppHost.pickPhoto(add, "oil.png");
        ImageView photo = add.findViewById(R.id.iv_invoice_update);
        // The chosen photo loads asynchronously, so the test waits for a drawable before
        // submitting.
        AppHost.waitFor(() -> photo.getDrawable() != null);
        fill(add, "112001900111", "120.5");
        AppHost.click(add, R.id.btn_submit);
        // A successful submit finishes the add page; the success toast is checked afterwards.
        AppHost.waitFor(add::isFinishing);
        assertEquals("提交成功", AppHost.lastToast());

        OilListActivity list = AppHost.next(add);
        RecyclerView rv = list.findViewById(R.id.rv_oil_list);
        // Two rows: the new invoice and the load-more row.
        AppHost.waitFor(() -> rv.getChildCount() == 2);
        // A new invoice is listed under the under-review tab.
        tab(list, R.id.rb_oil_check, "112001900111");
        View row = rv.getChildAt(0);
        assertEquals("2024-05-20", text(row, R.id.tv_time));
        assertEquals("发票代码:112001900111", text(row, R.id.tv_code));
        assertEquals("120.5元", text(row, R.id.tv_price));
        OilApi.Invoice invoice = oil().invoices(LocationApplication.uid).get(0);
        assertEquals(order.orderid, invoice.timeOrderid);
        assertNotNull(invoice.image);

        row.performClick();
        OilDetailActivity detail = AppHost.next(list);
        AppHost.waitFor(() -> text(detail, R.id.tv_oil_price).length() > 0);
        // An invoice still under review gets the under-review title and no reason row.
        assertEquals("审核中发票详情", detail.layout.title.getText().toString());
        assertEquals("00012345", text(detail, R.id.tv_oil_number));
        assertEquals("中石化天津站", text(detail, R.id.tv_oil_company));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_oil_reason).getVisibility());
    }

    /** 没选日期不提交；审核中的订单不能再交，被退回的可以重交 */
    @Test
    public void submitRules() {
        Activity main = AppHost.login("13900000552");
        Store.Order order = finishedRental();
        OilAddActivity add = openAdd(main, order);
        fill(add, "112001900222", "80");
        AppHost.click(add, R.id.btn_submit);
        // Without a date, the page only toasts, stays open and records no invoice.
        assertEquals("请选择发票日期", AppHost.lastToast());
        assertFalse(add.isFinishing());
        assertTrue(oil().invoices(LocationApplication.uid).isEmpty());

        AppHost.click(add, R.id.tv_time);
        AppHost.pickDate(2024, 6, 1);
        // The fields filled earlier remain; adding the date is enough to submit.
        AppHost.click(add, R.id.btn_submit);
        AppHost.waitFor(add::isFinishing);

        OilAddActivity again = openAdd(main, order);
        AppHost.click(again, R.id.tv_time);
        AppHost.pickDate(2024, 6, 2);
        fill(again, "112001900333", "60");
        AppHost.click(again, R.id.btn_submit);
        // A second invoice for an order whose first invoice is still under review is refused; the
        // toast is awaited because the reply is asynchronous.
        AppHost.waitFor(() -> "提交失败".equals(AppHost.lastToast()));
        assertFalse(again.isFinishing());

        // After the first invoice is rejected, the same page can resubmit, leaving two records for
        // the user.
        oil().reject(oil().invoices(LocationApplication.uid).get(0).id, "发票抬头不符");
        AppHost.click(again, R.id.btn_submit);
        AppHost.waitFor(again::isFinishing);
        assertEquals(2, oil().invoices(LocationApplication.uid).size());
    }

    /** 后台审核后，发票出现在已报销 / 已退回页签，详情显示状态与退回原因 */
    @Test
    public void reviewOutcomesShowUnderTheirTabs() {
        Activity main = AppHost.login("13900000553");
        // Each code gets its own finished rental, so neither submission is blocked by the other.
        for (String code : new String[]{"112001900444", "112001900555"}) {
            OilAddActivity add = openAdd(main, finishedRental());
            AppHost.click(add, R.id.tv_time);
            AppHost.pickDate(2024, 7, 1);
            fill(add, code, "50");
            AppHost.click(add, R.id.btn_submit);
            AppHost.waitFor(add::isFinishing);
        }
        // The code-444 invoice was submitted first, yet it sits at index 1 and later shows under
        // the paid tab, so invoices() lists the newest first.
        OilApi.Invoice paid = oil().invoices(LocationApplication.uid).get(1);
        OilApi.Invoice returned = oil().invoices(LocationApplication.uid).get(0);
        oil().approve(paid.id);
        oil().reject(returned.id, "发票抬头不符");

        OilListActivity list = Robolectric.buildActivity(OilListActivity.class, new Intent(main, OilListActivity.class))
                .setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_oil_list);
        // Three rows: two invoices plus the load-more row.
        AppHost.waitFor(() -> rv.getChildCount() == 3);
        tab(list, R.id.rb_oil_check, null);
        assertEquals("您没有审核中记录哦！", text(list, R.id.tv_tip));
        tab(list, R.id.rb_oil_pay, "112001900444");
        tab(list, R.id.rb_oil_out, "112001900555");

        // Row 0 of the returned tab is the rejected invoice; its detail shows the cancelled title
        // and the rejection reason.
        rv.getChildAt(0).performClick();
        OilDetailActivity detail = AppHost.next(list);
        AppHost.waitFor(() -> text(detail, R.id.tv_oil_reason).length() > 0);
        assertEquals("已取消发票详情", detail.layout.title.getText().toString());
        assertEquals("发票抬头不符", text(detail, R.id.tv_oil_reason));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_oil_reason).getVisibility());
    }
}
