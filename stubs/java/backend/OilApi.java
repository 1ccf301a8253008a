// Stand-in for the Geshang backend: the oil calls (refuel invoices handed in for a finished rental order: list,
// add, detail). An added invoice is under review (state 1) until the back office reimburses (2) or returns (3) it:
// approve / reject are plain calls for tests and the start.
package backend;

import com.selvotor.geshang_and.activity.help.Urls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class OilApi {

    public static final int PAGE = 10;
    public static final int CHECK = 1, PAID = 2, RETURNED = 3;

    /** 一张加油发票 */
    public static class Invoice {
        public String id;
        public String uid;
        public String timeOrderid;   // 所属租车订单
        public String invoiceDate;
        public String invoiceCode;
        public String invoiceNumber;
        public String saleName;
        public String saleCode;
        public String money;
        public String image;         // 上传所得 fileUrl，可无
        public int state = CHECK;
        public String reason = "";
    }

    private static final Map<Backend, OilApi> APIS = new WeakHashMap<>();

    private final Backend b;
    private final List<Invoice> invoices = new ArrayList<>();   // 新的在前
    private int nextId = 1;

    public OilApi(Backend b) {
        this.b = b;
        APIS.put(b, this);
        b.on(Backend.API + Urls.OIL_LIST, this::oilList);
        b.on(Backend.API + Urls.OIL_ADD, this::oilAdd);
        b.on(Backend.API + Urls.OIL_DETAIL, this::oilDetail);
    }

    /** 该后端的加油发票区（测试与启动用它做后台审核） */
    public static OilApi of(Backend b) {
        return APIS.get(b);
    }

    // ---- 后台的动作 ----

    /** 用户的发票，新的在前 */
    public List<Invoice> invoices(String uid) {
        synchronized (b) {
            List<Invoice> list = new ArrayList<>();
            for (Invoice i : invoices) {
                if (i.uid.equals(uid)) {
                    list.add(i);
                }
            }
            return list;
        }
    }

    /** 订单最近交的一张发票（用车记录的 fuelStatus / fuelId），没有为 null */
    public Invoice ofOrder(String orderid) {
        synchronized (b) {
            for (Invoice i : invoices) {
                if (i.timeOrderid.equals(orderid)) {
                    return i;
                }
            }
            return null;
        }
    }

    /** 审核通过：已报销 */
    public void approve(String id) {
        synchronized (b) {
            invoice(id).state = PAID;
        }
    }

    /** 退回，附原因 */
    public void reject(String id, String reason) {
        synchronized (b) {
            Invoice i = invoice(id);
            i.state = RETURNED;
            i.reason = reason;
        }
    }

    private Invoice invoice(String id) {
        for (Invoice i : invoices) {
            if (i.id.equals(id)) {
                return i;
            }
        }
        throw new Backend.Fail(Backend.ERROR, "发票不存在");
    }

    // ---- handlers ----

    /** 发票列表：type 1 审核中 2 已报销 3 被退回，其它为全部；pageNo 从0起每页10条 */
    Object oilList(Backend.Req req) {
        Store.User u = b.user(req);
        int type = Backend.intParam(req, "type", 0);
        List<Object> all = new ArrayList<>();
        for (Invoice i : invoices(u.uid)) {
            if (type < CHECK || type > RETURNED || i.state == type) {
                all.add(Backend.map("id", i.id, "invoiceDate", i.invoiceDate, "invoiceCode", i.invoiceCode,
                        "money", i.money));
            }
        }
        return Backend.map("list", CouponApi.page(all, req));
    }

    /**
     * 交发票：订单须是该用户的、且没有审核中或已报销的发票（被退回的可重交），金额须为正数；
     * 成功 result "1"（审核中），否则 "0"
     */
    Object oilAdd(Backend.Req req) {
        Store.User u = b.user(req);
        String orderid = req.p("timeOrderid");
        boolean mine = false;
        for (Store.Order o : b.store.orders) {
            if (o.orderid.equals(orderid) && o.uid.equals(u.uid)) {
                mine = true;
            }
        }
        Invoice last = orderid == null ? null : ofOrder(orderid);
        double money;
        try {
            money = Double.parseDouble(req.p("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (!mine || (last != null && last.state != RETURNED) || money <= 0) {
            return Backend.map("result", "0");
        }
        Invoice i = new Invoice();
        i.id = String.valueOf(nextId++);
        i.uid = u.uid;
        i.timeOrderid = orderid;
        i.invoiceDate = req.p("invoiceDate");
        i.invoiceCode = req.p("invoiceCode");
        i.invoiceNumber = req.p("invoiceNumber");
        i.saleName = req.p("saleName");
        i.saleCode = req.p("saleCode");
        i.money = req.p("money");
        i.image = req.p("image");
        invoices.add(0, i);
        return new Backend.Reply("提交成功", Backend.map("result", "1"));
    }

    /** 发票详情，放在 data.list */
    Object oilDetail(Backend.Req req) {
        Invoice i = invoice(req.p("id"));
        return Backend.map("list", Backend.map("invoiceDate", i.invoiceDate, "invoiceCode", i.invoiceCode,
                "invoiceNumber", i.invoiceNumber, "saleName", i.saleName, "saleCode", i.saleCode, "money", i.money,
                "state", i.state, "reason", i.reason));
    }
}
