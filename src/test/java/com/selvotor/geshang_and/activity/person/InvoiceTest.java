/*
 * Walks the invoice screens: the title list reached from the personal center, the add and edit
 * form for personal or enterprise titles, the detail page, and issuing one invoice for several
 * paid orders. Helpers open each screen through AppHost and wait for the reply that fills it
 * before typing. PersonScreens.back returns a finished form's result to the screen that opened it.
 * Paid orders are seeded straight into the backend store, and the test checks their invoiced flags
 * after submitting.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.application.LocationApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.PersonApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selvotor.geshang_and.activity.person.PersonScreens.back;
import static com.selvotor.geshang_and.activity.person.PersonScreens.text;
import static com.selvotor.geshang_and.activity.person.PersonScreens.type;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /** 主页 → 个人中心 → 发票 */
    private static InvoiceListActivity openList(Activity main) {
        AppHost.click(main, R.id.menu_person);
        PersonCenterActivity center = AppHost.next(main);
        AppHost.click(center, R.id.tv_person_invoice);
        return AppHost.next(center);
    }

    /** 新增页：等 CHECK_INVOICE 答复（企业可选时默认选企业，否则个人） */
    private static EditInvoiceActivity openAdd(Activity from) {
        // Takes the form started by the caller's last click, so the caller must already have
        // clicked an add control.
        EditInvoiceActivity edit = AppHost.next(from);
        RadioButton personal = edit.findViewById(R.id.rb_invoice_personal);
        RadioButton enterprise = edit.findViewById(R.id.rb_invoice_enterprise);
        AppHost.waitFor(() -> personal.isChecked() || enterprise.isChecked());
        return edit;
    }

    /**
     * Clicking the personal option first hides the enterprise fields, so only the four shared
     * fields are typed.
     */
    private static void fillPersonal(EditInvoiceActivity edit, String title) {
        edit.findViewById(R.id.rb_invoice_personal).performClick();
        type(edit, R.id.et_invoice_top, title);
        type(edit, R.id.et_invoice_phone, "13900000000");
        type(edit, R.id.et_invoice_email, "zhang@example.com");
        type(edit, R.id.et_invoice_address, "天津市南开区卫津路1号");
    }

    @Test
    public void addPersonalAndEnterpriseTitlesShowDetailAndEdit() {
        Activity main = AppHost.login("13900000601");
        PersonScreens.countRequests();
        InvoiceListActivity list = openList(main);
        RecyclerView rv = list.findViewById(R.id.rv_invoice_list);
        // The add label shows once the list has loaded; a new user has no titles yet.
        AppHost.waitFor(() -> "添加".equals(text(list, R.id.title_right)));
        assertEquals(0, rv.getChildCount());

        // 个人抬头
        AppHost.click(list, R.id.title_right);
        EditInvoiceActivity edit = openAdd(list);
        fillPersonal(edit, "张三");
        // A personal title hides the enterprise section.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_enterprise).getVisibility());
        AppHost.click(edit, R.id.btn_submit_invoice);
        // Once the form's result is back, the list reloads and shows the new title.
        back(list, edit);
        AppHost.waitFor(() -> rv.getChildCount() == 1);
        assertEquals("张三", text(rv.getChildAt(0), R.id.tv_invoice_name));
        assertEquals("个人", text(rv.getChildAt(0), R.id.tv_invoice_type));
        assertEquals("天津市南开区卫津路1号", text(rv.getChildAt(0), R.id.tv_invoice_address));

        // 企业抬头：个人已有，只能选企业
        AppHost.click(list, R.id.title_right);
        edit = openAdd(list);
        // A user who already has a personal title gets a toast and a disabled personal option, so
        // the form opens on enterprise.
        assertEquals("个人不可选择", AppHost.lastToast());
        assertFalse(edit.findViewById(R.id.rb_invoice_personal).isEnabled());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_enterprise).getVisibility());
        type(edit, R.id.et_invoice_top, "格尚科技有限公司");
        type(edit, R.id.et_invoice_phone, "022-12345678");
        type(edit, R.id.et_invoice_email, "finance@gs.example");
        type(edit, R.id.et_invoice_address, "天津市和平区南京路2号");
        type(edit, R.id.et_invoice_enterprise_address, "天津市西青区3号");
        type(edit, R.id.et_invoice_tax_number, "91120000MA05");
        type(edit, R.id.et_invoice_bank, "中国银行天津分行");
        type(edit, R.id.et_invoice_bank_number, "6217000000001234");
        AppHost.click(edit, R.id.btn_submit_invoice);
        back(list, edit);
        AppHost.waitFor(() -> rv.getChildCount() == 2);
        // New titles are appended, so the enterprise title is row 1.
        assertEquals("企业", text(rv.getChildAt(1), R.id.tv_invoice_type));

        // 行 → 详情，各项都在
        rv.getChildAt(1).performClick();
        InvoiceDetailActivity detail = AppHost.next(list);
        // The tax number belongs only to enterprise titles, so its filling shows the detail reply
        // has arrived.
        AppHost.waitFor(() -> !text(detail, R.id.tv_invoice_tax).isEmpty());
        assertEquals("企业单位", text(detail, R.id.tv_invoice_type));
        assertEquals("格尚科技有限公司", text(detail, R.id.tv_invoice_top));
        assertEquals("022-12345678", text(detail, R.id.tv_invoice_phone));
        assertEquals("finance@gs.example", text(detail, R.id.tv_invoice_email));
        assertEquals("天津市和平区南京路2号", text(detail, R.id.tv_invoice_address));
        assertEquals("天津市西青区3号", text(detail, R.id.tv_invoice_enterprise_address));
        assertEquals("91120000MA05", text(detail, R.id.tv_invoice_tax));
        assertEquals("中国银行天津分行", text(detail, R.id.tv_invoice_bank));
        assertEquals("6217000000001234", text(detail, R.id.tv_invoice_bank_number));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_edit).getVisibility());

        // 编辑企业抬头 → 详情与列表（InvoiceListEvent）都刷新
        AppHost.click(detail, R.id.btn_edit);
        EditInvoiceActivity change = AppHost.next(detail);
        // 先按详情填好，再按 INVOICE_DETAIL 的答复重填一遍：等答复到了再改
        PersonScreens.settle();
        // The bank account from the reply shows the form holds the saved values before one field
        // changes.
        assertEquals("6217000000001234", text(change, R.id.et_invoice_bank_number));
        type(change, R.id.et_invoice_top, "格尚出行有限公司");
        AppHost.click(change, R.id.btn_submit_invoice);
        // The list row changes while the detail page has not yet got the form's result back.
        AppHost.waitFor(() -> "格尚出行有限公司".equals(text(rv.getChildAt(1), R.id.tv_invoice_name)));
        back(detail, change);
        AppHost.waitFor(() -> "格尚出行有限公司".equals(text(detail, R.id.tv_invoice_top)));
        // The edit leaves the personal title in row 0 untouched.
        assertEquals("张三", text(rv.getChildAt(0), R.id.tv_invoice_name));
    }

    @Test
    public void issueInvoiceForTwoPaidOrders() {
        AppHost.login("13900000602");
        String uid = LocationApplication.uid;
        // Each paid order is added in the store with its business kind and amount.
        Store.Order rental = PersonApi.addPaidOrder(AppHost.backend(), uid, "分时", 35.5);
        Store.Order ride = PersonApi.addPaidOrder(AppHost.backend(), uid, "网约", 20);
        Store.Order other = PersonApi.addPaidOrder(AppHost.backend(), uid, "分时", 12.3);

        // 用车完成面板、用车记录都这样启动它：不带参数
        InvoiceIssueActivity issue = Robolectric.buildActivity(InvoiceIssueActivity.class).setup().get();
        RecyclerView orders = issue.findViewById(R.id.rv_invoice_order);
        // All three orders without an invoice are listed.
        AppHost.waitFor(() -> orders.getChildCount() == 3);
        // 新的在前：other, ride, rental
        assertEquals("¥12.30", text(orders.getChildAt(0), R.id.tv_order_money));
        // Selecting the ride (20) and the rental (35.5) sums to 55.50, while the 12.30 order stays
        // unselected.
        orders.getChildAt(1).performClick();
        orders.getChildAt(2).performClick();
        assertEquals("¥55.50", text(issue, R.id.tv_invoice_money));
        AppHost.click(issue, R.id.tv_invoice_next);
        InvoiceSelectInfoActivity select = AppHost.next(issue);
        assertEquals("55.50", select.getIntent().getStringExtra("money"));
        // The rental order travels in the timeOrderid extra and the ride order in orderid.
        assertEquals(rental.orderid, select.getIntent().getStringExtra("timeOrderid"));
        assertEquals(ride.orderid, select.getIntent().getStringExtra("orderid"));

        // 还没有抬头
        AppHost.waitFor(() -> select.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        AppHost.click(select, R.id.tv_confirm_submit);
        assertEquals("请增加发票信息", AppHost.lastToast());

        // 页脚 → 新增个人抬头 → 回来即选中
        RecyclerView titles = select.findViewById(R.id.rv_invoice_info_list);
        ((ViewGroup) titles.getChildAt(titles.getChildCount() - 1)).getChildAt(0).performClick();
        EditInvoiceActivity edit = openAdd(select);
        fillPersonal(edit, "李四");
        AppHost.click(edit, R.id.btn_submit_invoice);
        back(select, edit);
        // The new title plus the footer makes two children.
        AppHost.waitFor(() -> titles.getChildCount() == 2);
        assertEquals("李四", text(titles.getChildAt(0), R.id.tv_invoice_name));

        // With the electronic option chosen, the confirmation toast names the email typed in
        // fillPersonal.
        AppHost.click(select, R.id.rb_electronic);
        AppHost.click(select, R.id.tv_confirm_submit);
        AppHost.waitFor(select::isFinishing);
        assertEquals("开票申请已提交，电子发票将发送至zhang@example.com", AppHost.lastToast());
        // Only the two chosen orders are marked invoiced in the store.
        assertTrue(rental.invoiced && ride.invoiced && !other.invoiced);

        // 开过的订单离开列表
        back(issue, select);
        // Back on the order list, the invoiced orders drop out and the selected total resets to
        // zero.
        AppHost.waitFor(() -> orders.getChildCount() == 1);
        assertEquals("¥12.30", text(orders.getChildAt(0), R.id.tv_order_money));
        assertEquals("¥0.00", text(issue, R.id.tv_invoice_money));
    }

    @Test
    public void formChecksDependOnTitleType() {
        InvoiceListActivity list = openList(AppHost.login("13900000603"));
        AppHost.waitFor(() -> "添加".equals(text(list, R.id.title_right)));
        AppHost.click(list, R.id.title_right);
        // With no titles yet, the form opens on enterprise.
        EditInvoiceActivity edit = openAdd(list);

        // 企业（默认）：所有项都要填，税号为空也不行
        AppHost.click(edit, R.id.btn_submit_invoice);
        // Each submit reports one missing field: first the title, then the enterprise address,
        // then the tax number.
        assertEquals("发票抬头不能为空", AppHost.lastToast());
        type(edit, R.id.et_invoice_top, "格尚科技有限公司");
        type(edit, R.id.et_invoice_phone, "022-12345678");
        type(edit, R.id.et_invoice_email, "finance@gs.example");
        type(edit, R.id.et_invoice_address, "天津市和平区南京路2号");
        AppHost.click(edit, R.id.btn_submit_invoice);
        assertEquals("单位地址不能为空", AppHost.lastToast());
        type(edit, R.id.et_invoice_enterprise_address, "天津市西青区3号");
        type(edit, R.id.et_invoice_bank, "中国银行天津分行");
        type(edit, R.id.et_invoice_bank_number, "6217000000001234");
        AppHost.click(edit, R.id.btn_submit_invoice);
        assertEquals("税号不能为空", AppHost.lastToast());

        // 个人：企业各项不必填，但邮寄地址要填
        edit.findViewById(R.id.rb_invoice_personal).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.ll_enterprise).getVisibility());
        // A lone space counts as empty, so the address is trimmed before the check.
        type(edit, R.id.et_invoice_address, " ");
        AppHost.click(edit, R.id.btn_submit_invoice);
        assertEquals("邮寄地址不能为空", AppHost.lastToast());
        type(edit, R.id.et_invoice_address, "天津市和平区南京路2号");
        // The phone and email typed for the enterprise case still satisfy the personal form.
        AppHost.click(edit, R.id.btn_submit_invoice);
        back(list, edit);
        RecyclerView rv = list.findViewById(R.id.rv_invoice_list);
        AppHost.waitFor(() -> rv.getChildCount() == 1);
        assertEquals("个人", text(rv.getChildAt(0), R.id.tv_invoice_type));
    }
}
