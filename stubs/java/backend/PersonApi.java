// Stand-in for the Geshang backend: the person calls (personal centre profile, nickname/avatar, e-mail, invoice
// titles, invoice requests for paid orders, and the user's order records).
package backend;

import com.selvotor.geshang_and.activity.help.Urls;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PersonApi {

    public static final int RECORD_PAGE = 10;

    /** 发票抬头：type 1 个人 2 企业单位 */
    public static class Invoice {
        public String id;
        public String uid;
        public int type;
        public String companyTitle = "";
        public String registerPhone = "";
        public String emailAddress = "";
        public String mailAddress = "";
        public String registerAddress = "";
        public String taxpayerNumber = "";
        public String accountBank = "";
        public String accountNumber = "";
    }

    /** 开票申请：所开订单、金额、发票类型（1 电子 2 纸质）与抬头 */
    public static class InvoiceRequest {
        public String uid;
        public String invoiceId;
        public int type;
        public BigDecimal money;
        public List<String> orderids = new ArrayList<>();
    }

    private static int nextOrder = 1;

    private final Backend b;
    private final Map<String, String> emails = new LinkedHashMap<>();        // uid -> e-mail
    private final Map<String, Invoice> invoices = new LinkedHashMap<>();     // id -> title
    public final List<InvoiceRequest> requests = new ArrayList<>();
    private int nextInvoice = 1;

    public PersonApi(Backend b) {
        this.b = b;
        b.on(Backend.API + Urls.GET_USER_INFO, this::getUserInfo);
        b.on(Backend.API + Urls.EDIT_USERINFO, this::editUserInfo);
        b.on(Backend.API + Urls.EDIT_EMAIL, this::editEmail);
        b.on(Backend.API + Urls.INVOICE_LIST, this::invoiceList);
        b.on(Backend.API + Urls.INVOICE_DETAIL, this::invoiceDetail);
        b.on(Backend.API + Urls.CHECK_INVOICE, this::checkInvoice);
        b.on(Backend.API + Urls.SAVE_INVOICE, this::saveInvoice);
        b.on(Backend.API + Urls.UPDATE_INVOICE, this::updateInvoice);
        b.on(Backend.API + Urls.SAVE_OPEN_INVOICE, this::saveOpenInvoice);
        b.on(Backend.API + Urls.CAR_RECORD, this::carRecord);
    }

    /** 后台：给用户记一笔已付款的订单（orderType "网约" 为专车，其余为分时租赁），金额即实付 */
    public static Store.Order addPaidOrder(Backend b, String uid, String orderType, double money) {
        Store.Order o = new Store.Order();
        Date now = new Date();
        o.orderid = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", nextOrder++);
        o.uid = uid;
        o.orderType = orderType;
        o.state = "4";
        o.money = money;
        o.payMoney = money;
        o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
        synchronized (b) {
            b.store.orders.add(o);
        }
        return o;
    }

    private static String text(Backend.Req req, String key) {
        String v = req.p(key);
        return v == null ? "" : v.trim();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private Invoice invoiceOf(String uid, int type) {
        for (Invoice i : invoices.values()) {
            if (i.uid.equals(uid) && i.type == type) {
                return i;
            }
        }
        return null;
    }

    private Invoice invoice(Backend.Req req) {
        Invoice i = req.p("id") == null ? null : invoices.get(req.p("id"));
        if (i == null) {
            throw new Backend.Fail(Backend.ERROR, "发票抬头不存在");
        }
        return i;
    }

    private static Map<String, Object> invoiceJson(Invoice i) {
        return Backend.map("id", i.id, "type", i.type, "companyTitle", i.companyTitle, "registerPhone", i.registerPhone,
                "emailAddress", i.emailAddress, "mailAddress", i.mailAddress, "registerAddress", i.registerAddress,
                "taxpayerNumber", i.taxpayerNumber, "accountBank", i.accountBank, "accountNumber", i.accountNumber);
    }

    private static void fill(Invoice i, Backend.Req req) {
        i.companyTitle = text(req, "companyTitle");
        i.registerPhone = text(req, "registerPhone");
        i.emailAddress = text(req, "emailAddress");
        i.mailAddress = text(req, "mailAddress");
        if (i.type == 2) {
            i.registerAddress = text(req, "registerAddress");
            i.taxpayerNumber = text(req, "taxpayerNumber");
            i.accountBank = text(req, "accountBank");
            i.accountNumber = text(req, "accountNumber");
        }
    }

    // ---- 个人信息 ----

    /** 个人中心：昵称、头像、邮箱、手机号，提交认证的证件号、驾驶证号；企业用户 enterpriseFlag "0" */
    Object getUserInfo(Backend.Req req) {
        Store.User u = b.user(req);
        return Backend.map("nikeName", u.nickName, "userHeader", u.userHeader, "gender", "", "birthday", "",
                "identity", u.idNo, "driving", u.driverNo, "email", emails.getOrDefault(u.uid, ""), "userName", u.phone,
                "enterpriseFlag", u.enterprise ? "0" : "1", "company", "", "dept", "");
    }

    /** 修改昵称（nikename）与头像（userHeader，未传则不变）：result 0 成功 */
    Object editUserInfo(Backend.Req req) {
        Store.User u = b.user(req);
        String nick = text(req, "nikename");
        if (nick.isEmpty()) {
            return new Backend.Reply("昵称不能为空", Backend.map("result", 1));
        }
        u.nickName = nick;
        String header = text(req, "userHeader");
        if (!header.isEmpty()) {
            u.userHeader = header;
        }
        return new Backend.Reply("修改成功", Backend.map("result", 0));
    }

    /** 绑定邮箱：格式不对 result 1，否则保存，result 0 */
    Object editEmail(Backend.Req req) {
        Store.User u = b.user(req);
        String email = text(req, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new Backend.Reply("邮箱格式不正确", Backend.map("result", 1));
        }
        emails.put(u.uid, email);
        return new Backend.Reply("添加成功", Backend.map("result", 0));
    }

    // ---- 发票抬头：个人、企业各一个 ----

    /** 抬头列表；个人、企业都有了 addFlag "1"（不能再加），否则 "0" */
    Object invoiceList(Backend.Req req) {
        Store.User u = b.user(req);
        List<Object> list = new ArrayList<>();
        for (Invoice i : invoices.values()) {
            if (i.uid.equals(u.uid)) {
                list.add(invoiceJson(i));
            }
        }
        boolean full = invoiceOf(u.uid, 1) != null && invoiceOf(u.uid, 2) != null;
        return Backend.map("addFlag", full ? "1" : "0", "list", list);
    }

    /** 抬头详情（data.list 为对象） */
    Object invoiceDetail(Backend.Req req) {
        return Backend.map("list", invoiceJson(invoice(req)));
    }

    /** 可新增的类型：已有个人抬头 radioA "1"，已有企业抬头 radioB "1" */
    Object checkInvoice(Backend.Req req) {
        Store.User u = b.user(req);
        return Backend.map("radioA", invoiceOf(u.uid, 1) != null ? "1" : "0",
                "radioB", invoiceOf(u.uid, 2) != null ? "1" : "0");
    }

    /** 新增抬头：类型须为 1/2 且该类型还没有，抬头不能为空；result "1" 成功 "0" 失败 */
    Object saveInvoice(Backend.Req req) {
        Store.User u = b.user(req);
        int type = Backend.intParam(req, "type", 0);
        if (type != 1 && type != 2 || text(req, "companyTitle").isEmpty()) {
            return new Backend.Reply("发票抬头信息不完整", Backend.map("result", "0"));
        }
        if (invoiceOf(u.uid, type) != null) {
            return new Backend.Reply("该类型的发票抬头已存在", Backend.map("result", "0"));
        }
        Invoice i = new Invoice();
        i.id = String.valueOf(nextInvoice++);
        i.uid = u.uid;
        i.type = type;
        fill(i, req);
        invoices.put(i.id, i);
        return new Backend.Reply("保存成功", Backend.map("result", "1"));
    }

    /** 修改抬头（类型不变）：抬头不能为空；result "1" 成功 */
    Object updateInvoice(Backend.Req req) {
        Invoice i = invoice(req);
        if (text(req, "companyTitle").isEmpty()) {
            return new Backend.Reply("发票抬头不能为空", Backend.map("result", "0"));
        }
        fill(i, req);
        return new Backend.Reply("保存成功", Backend.map("result", "1"));
    }

    // ---- 开票 ----

    private static List<String> ids(String s) {
        List<String> list = new ArrayList<>();
        if (s != null) {
            for (String id : s.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    /**
     * 申请开票：订单（timeOrderid 分时、orderid 专车，逗号分隔）须是本人已付款未开票的，金额须等于实付合计；
     * 成功后订单记为已开票，result 1；否则 result 0 并说明原因
     */
    Object saveOpenInvoice(Backend.Req req) {
        Store.User u = b.user(req);
        Invoice invoice = req.p("invoiceId") == null ? null : invoices.get(req.p("invoiceId"));
        if (invoice == null || !invoice.uid.equals(u.uid)) {
            return new Backend.Reply("请选择发票抬头", Backend.map("result", 0));
        }
        List<String> orderids = ids(req.p("timeOrderid"));
        orderids.addAll(ids(req.p("orderid")));
        if (orderids.isEmpty()) {
            return new Backend.Reply("请选择要开票的订单", Backend.map("result", 0));
        }
        List<Store.Order> orders = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (String id : orderids) {
            Store.Order o = null;
            for (Store.Order x : b.store.orders) {
                if (x.orderid.equals(id)) {
                    o = x;
                }
            }
            if (o == null || !o.uid.equals(u.uid) || !"4".equals(o.state) || o.invoiced || orders.contains(o)) {
                return new Backend.Reply("订单" + id + "不可开票", Backend.map("result", 0));
            }
            orders.add(o);
            sum = sum.add(new BigDecimal(money(o.payMoney)));
        }
        BigDecimal asked;
        try {
            asked = new BigDecimal(text(req, "money"));
        } catch (NumberFormatException e) {
            asked = null;
        }
        if (asked == null || asked.compareTo(sum) != 0) {
            return new Backend.Reply("开票金额与订单金额不符", Backend.map("result", 0));
        }
        InvoiceRequest r = new InvoiceRequest();
        r.uid = u.uid;
        r.invoiceId = invoice.id;
        r.type = Backend.intParam(req, "type", 2) == 1 ? 1 : 2;
        r.money = sum;
        r.orderids.addAll(orderids);
        requests.add(r);
        for (Store.Order o : orders) {
            o.invoiced = true;
        }
        String to = r.type == 1 ? "电子发票将发送至" + invoice.emailAddress : "纸质发票将邮寄至" + invoice.mailAddress;
        return new Backend.Reply("开票申请已提交，" + to, Backend.map("result", 1));
    }

    // ---- 用车记录 ----

    /** 用车记录：type 1 未完成（状态 1-3），2 已完成（4 已付款、5 已取消）；新的在前，pageNo 从0起每页10条 */
    Object carRecord(Backend.Req req) {
        Store.User u = b.user(req);
        boolean finished = "2".equals(req.p("type"));
        List<Store.Order> all = new ArrayList<>();
        for (int i = b.store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = b.store.orders.get(i);
            boolean done = "4".equals(o.state) || "5".equals(o.state);
            if (o.uid.equals(u.uid) && done == finished) {
                all.add(o);
            }
        }
        int from = Math.max(0, Backend.intParam(req, "pageNo", 0)) * RECORD_PAGE;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + RECORD_PAGE; i++) {
            Store.Order o = all.get(i);
            String title = "网约".equals(o.orderType) ? "专车" : "分时租赁";
            Map<String, Object> row = Backend.map("orderid", o.orderid, "orderType", o.orderType == null ? "" : o.orderType,
                    "title", title, "type", title, "state", o.state, "date", o.createTime,
                    "expectMoney", money(o.money), "actualMoney", money(o.payMoney),
                    "saleMoney", money(o.money - o.payMoney), "invoiceApplyFlg", o.invoiced ? 1 : 0);
            // 车牌、起止地点；租车订单另有车的启动方式（0 燃油 1 电动）与该单加油发票的状态（0 未交 1 审核中 2 已报销 3 退回）
            row.put("carPlateNumber", o.carPlateNumber);
            row.put("startPlace", o.startPlace);
            row.put("endPlace", o.endPlace);
            RentalApi.Car car = o.carid == null ? null : RentalApi.of(b).carById(o.carid);
            row.put("startupMode", car == null ? 1 : car.startupMode);
            RentalApi.Rental rental = RentalApi.of(b).rentals.get(o.orderid);
            if (o.createTime == null && rental != null) {
                row.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(rental.reservedAt)));
            }
            OilApi.Invoice fuel = OilApi.of(b).ofOrder(o.orderid);
            row.put("fuelStatus", fuel == null ? "0" : String.valueOf(fuel.state));
            row.put("fuelId", fuel == null ? "" : fuel.id);
            list.add(row);
        }
        return Backend.map("list", list);
    }
}
