// Stand-in for the Geshang backend: the wallet calls (balance, recharge packages per city and their purchase, bills,
// deposit information and refund request) and the payment of a finished rental order (fee details, pricing with a
// coupon / promotion, payment from the wallet or the enterprise account, the car's billing rules). The balance is
// Store.User.balance; every credit and debit is also a Store.User.walletItems entry, which the bill list shows.
// A package paid through WeChat or Alipay, the deposit (DepositApi) and the old wallet's top-up (EnterpriseApi) are
// credited only when the provider's server reports the trade paid: payNotify, called by a test or the start playing
// the provider; the wallet and the enterprise account credit at once.
package backend;

import com.selvotor.geshang_and.activity.help.Urls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class WalletApi {

    public static final int BILL_PAGE = 10;
    // 商户在微信开放平台的配置（与 App 的占位 app id 一致）
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_MCH_ID = "YOUR_WX_MCH_ID";
    private static final String WX_KEY = "geshang-wx-pay-key";
    // 押金在最后一次还车满 7 天后（违章查询期）才能退
    public static final int REFUND_WAIT_DAYS = 7;
    // 支付方式
    public static final String WX = "1", ALIPAY = "2", WALLET = "6", ENTERPRISE = "7";
    // 未给城市时按默认城市
    public static final String DEFAULT_CITY = "天津";

    /** 充值套餐：实付 max，赠送 min */
    public static class Goods {
        public String id;
        public String city;
        public double max;
        public double min;
    }

    /** 向支付方（微信 / 支付宝等）下的一笔订单（套餐、押金、钱包充值），等支付方通知后做 credit 到账 */
    public static class Trade {
        public String tradeNo;
        public String uid;
        public String type;
        public boolean paid;
        Runnable credit;
    }

    private static final Map<Backend, WalletApi> APIS = new WeakHashMap<>();

    private final Backend b;
    public final List<Goods> goods = new ArrayList<>();
    public final Map<String, Trade> trades = new LinkedHashMap<>();     // tradeNo (微信为 prepayid) -> 订单
    public final Map<String, Long> refunds = new LinkedHashMap<>();     // uid -> 申请退押金的时间（审核中）
    private int nextTrade = 1;
    private int nextOrder = 1;
    private int nextItem = 1;

    public WalletApi(Backend b) {
        this.b = b;
        APIS.put(b, this);
        goods("1", "天津", 100, 10);
        goods("2", "天津", 200, 30);
        goods("3", "天津", 500, 100);
        goods("4", "杭州", 100, 5);
        goods("5", "杭州", 300, 40);
        goods("6", "杭州", 1000, 200);
        b.on(Backend.API + Urls.MY_MONEY, this::myMoney);
        b.on(Backend.API + Urls.GOODS_LIST, this::goodsList);
        b.on(Backend.API + Urls.CONFIRM_GOODS, this::confirmGoods);
        b.on(Backend.API + Urls.BILL_LIST, this::billList);
        b.on(Backend.API + Urls.MONEY_SERVICE, this::moneyService);
        b.on(Backend.API + Urls.MONEY_DEPOSIT, this::moneyDeposit);
        b.on(Backend.API + "/order/orderDetails", this::orderDetails);
        b.on(Backend.API + "/order/goPay", this::goPay);
        b.on(Backend.API + "/order/confirmPay", this::confirmPay);
        b.on(Backend.API + "/order/getTimeChargingRuleUrl", this::timeChargingRule);
    }

    /** 该后端的钱包区（测试扮演支付方、后台时用） */
    public static WalletApi of(Backend b) {
        return APIS.get(b);
    }

    private void goods(String id, String city, double max, double min) {
        Goods g = new Goods();
        g.id = id;
        g.city = city;
        g.max = max;
        g.min = min;
        goods.add(g);
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** 企业账户用户答 "1"：可选企业账户支付 */
    private static String company(Store.User u) {
        return u.enterprise ? "1" : "0";
    }

    /** 动余额并记一笔钱包流水：收入为正，支出（用车消费）为负 */
    void post(Store.User u, String title, String payType, double amount) {
        u.balance = round(u.balance + amount);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", "W" + nextItem++);
        item.put("title", title);
        item.put("useType", "1");
        item.put("consumeMoney", round(Math.abs(amount)));
        item.put("consumeTime", System.currentTimeMillis());
        item.put("payType", payType);
        u.walletItems.add(item);
    }

    private static String payTypeName(String type) {
        switch (type) {
            case WX:
                return "微信支付";
            case ALIPAY:
                return "支付宝支付";
            case WALLET:
                return "钱包支付";
            case ENTERPRISE:
                return "企业账户支付";
            default:
                return "其他";
        }
    }

    // ---- 钱包 ----

    /** 我的余额 */
    Object myMoney(Backend.Req req) {
        Store.User u = b.user(req);
        return Backend.map("balance", u.balance);
    }

    /** 套餐列表：该城市（未给则默认城市）的套餐，余额、冻结、总额，是否企业账户 */
    Object goodsList(Backend.Req req) {
        Store.User u = b.user(req);
        String city = req.p("city") == null || req.p("city").isEmpty() ? DEFAULT_CITY : req.p("city");
        List<Object> list = new ArrayList<>();
        for (Goods g : goods) {
            if (g.city.equals(city)) {
                list.add(Backend.map("id", g.id, "max", g.max, "min", g.min));
            }
        }
        double frozen = 0;
        return Backend.map("list", list, "balance", u.balance, "frozen", frozen, "sum", round(u.balance + frozen),
                "company", company(u));
    }

    /**
     * 购买套餐：企业账户（7）即时到账 max+min，答 result "0"；支付宝（2）答订单串 charge，微信（1）答预支付信息 wxcharge，
     * 都等支付方通知（payNotify）才到账；其他方式不支持
     */
    Object confirmGoods(Backend.Req req) {
        Store.User u = b.user(req);
        Goods g = null;
        for (Goods x : goods) {
            if (x.id.equals(req.p("goodsid"))) {
                g = x;
            }
        }
        if (g == null) {
            throw new Backend.Fail(Backend.ERROR, "套餐不存在");
        }
        String type = req.p("type") == null ? "" : req.p("type");
        if (ENTERPRISE.equals(type)) {
            if (!u.enterprise) {
                throw new Backend.Fail(Backend.ERROR, "您不是企业用户，不能用企业账户支付");
            }
            credit(u, g, type);
            return new Backend.Reply("购买成功", Backend.map("payType", type, "result", "0"));
        }
        if (!WX.equals(type) && !ALIPAY.equals(type)) {
            return new Backend.Reply("暂不支持该支付方式", Backend.map("payType", type, "result", "1"));
        }
        Goods bought = g;
        String subject = "套餐" + money(g.max) + "元(赠" + money(g.min) + "元)";
        if (ALIPAY.equals(type)) {
            String tradeNo = pending("TC", u, type, () -> credit(u, bought, type));
            // Unlike a real Alipay app-pay order string, which puts out_trade_no, total_amount and
            // subject inside a JSON biz_content and carries charset, timestamp, version, sign_type
            // and a sign, this string is unsigned and gives those fields as plain top-level
            // parameters.
            String charge = "app_id=geshang&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                    + "&total_amount=" + money(g.max) + "&subject=" + subject;
            return Backend.map("payType", type, "charge", charge);
        }
        // With real WeChat Pay, the prepayid comes from WeChat's unified-order call on the
        // merchant server. Here it is a trade number made locally from "wx", the current time, the
        // uid and a counter, so no order exists at WeChat.
        String tradeNo = pending("wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), u, type,
                () -> credit(u, bought, type));
        Map<String, String> wx = new TreeMap<>();
        wx.put("appid", WX_APP_ID);
        wx.put("partnerid", WX_MCH_ID);
        wx.put("prepayid", tradeNo);
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", Long.toHexString(b.store.random.nextLong()));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("sign", wxSign(wx));
        wx.put("extdata", subject);
        return Backend.map("payType", type, "wxcharge", wx);
    }

    /** 微信支付签名：参数按名排序拼成 k=v&...&key=商户密钥，MD5 大写 */
    private static String wxSign(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(WX_KEY);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) {
                hex.append(String.format("%02X", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private void credit(Store.User u, Goods g, String type) {
        post(u, "购买套餐" + money(g.max) + "元", payTypeName(type), g.max);
        if (g.min > 0) {
            post(u, "套餐赠额", payTypeName(type), g.min);
        }
    }

    /** 记下一笔等支付方通知才到账的订单，答订单号（前缀 + uid + 序号） */
    String pending(String prefix, Store.User u, String type, Runnable credit) {
        Trade t = new Trade();
        t.tradeNo = prefix + u.uid + "-" + nextTrade++;
        t.uid = u.uid;
        t.type = type;
        t.credit = credit;
        trades.put(t.tradeNo, t);
        return t.tradeNo;
    }

    /** 支付方（微信 / 支付宝等）的服务器通知该笔订单已付：到账一次；未知订单答 false */
    public boolean payNotify(String tradeNo) {
        synchronized (b) {
            Trade t = trades.get(tradeNo);
            if (t == null) {
                return false;
            }
            if (!t.paid) {
                t.paid = true;
                t.credit.run();
            }
            return true;
        }
    }

    /** 账单：钱包的每笔收入（status 1）和支出（status 2，用车消费），新的在前，pageNo 从0起每页10条 */
    Object billList(Backend.Req req) {
        Store.User u = b.user(req);
        int from = Math.max(0, Backend.intParam(req, "pageNo", 0)) * BILL_PAGE;
        List<Object> list = new ArrayList<>();
        for (int i = u.walletItems.size() - 1 - from; i >= 0 && list.size() < BILL_PAGE; i--) {
            Map<String, Object> item = u.walletItems.get(i);
            boolean out = "用车消费".equals(item.get("title"));
            Object payType = item.get("payType");
            list.add(Backend.map("title", item.get("title"), "time", time(((Number) item.get("consumeTime")).longValue()),
                    "payType", payType == null ? "钱包" : payType, "status", out ? 2 : 1,
                    "money", ((Number) item.get("consumeMoney")).doubleValue()));
        }
        return Backend.map("list", list);
    }

    // ---- 押金 ----

    /** 最后一次还车的时间（毫秒），没有还过车为 0 */
    private long lastReturn(String uid) {
        long last = 0;
        for (Store.Order o : b.store.orders) {
            if (o.uid.equals(uid) && o.endTime != null) {
                try {
                    last = Math.max(last, new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(o.endTime).getTime());
                } catch (java.text.ParseException e) {
                    // 非本区记下的时间格式：不计
                }
            }
        }
        return last;
    }

    /**
     * 押金信息：应交、已交、还需交；refundState 0 未交 1 可申请退 2 退款审核中；最后一次还车未满 7 天不可退（refundFlag 0，
     * day 为可退日期）；退款审核中不能续交
     */
    Object moneyService(Backend.Req req) {
        Store.User u = b.user(req);
        boolean refunding = refunds.containsKey(u.uid);
        int refundState = refunding ? 2 : u.myDeposit > 0 ? 1 : 0;
        long refundableAt = lastReturn(u.uid) + REFUND_WAIT_DAYS * 24L * 3600 * 1000;
        boolean refundable = System.currentTimeMillis() >= refundableAt;
        return Backend.map("deposit", u.depositLimit, "already", u.myDeposit, "need", round(u.depositLimit - u.myDeposit),
                "refundState", refundState, "refundFlag", refundable ? 1 : 0,
                "day", refundable ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(refundableAt)),
                "renewalState", refunding ? 0 : 1);
    }

    /** 申请退押金：已交且可退时转入审核（result "0"） */
    Object moneyDeposit(Backend.Req req) {
        Store.User u = b.user(req);
        if (u.myDeposit <= 0) {
            throw new Backend.Fail(Backend.ERROR, "您未交押金");
        }
        if (refunds.containsKey(u.uid)) {
            throw new Backend.Fail(Backend.ERROR, "退款审核中");
        }
        if (System.currentTimeMillis() < lastReturn(u.uid) + REFUND_WAIT_DAYS * 24L * 3600 * 1000) {
            throw new Backend.Fail(Backend.ERROR, "还车满" + REFUND_WAIT_DAYS + "天后才能退押金");
        }
        refunds.put(u.uid, System.currentTimeMillis());
        return new Backend.Reply("退押金申请已提交", Backend.map("result", "0"));
    }

    // ---- 租车订单支付 ----

    /**
     * 后台（租车）：用户 uid 从第一个网点开第一辆车，用了 km 公里、minutes 分钟后还回该网点，按车的计费规则算费用，订单待支付
     * （state "3"）。车与网点的状态不动
     */
    public Store.Order finishedRental(String uid, double km, int minutes) {
        synchronized (b) {
            RentalApi rental = RentalApi.of(b);
            RentalApi.Car car = rental.cars.get(0);
            RentalApi.RentStore s = rental.stores.get(0);
            Store.Order o = new Store.Order();
            long now = System.currentTimeMillis();
            o.orderid = "ZC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%03d", nextOrder++);
            o.uid = uid;
            o.state = "3";
            o.carid = car.carid;
            o.carPlateNumber = car.plate;
            o.carBrand = car.brand;
            o.startPlace = s.storeName;
            o.endPlace = s.storeName;
            o.startLocation = Arrays.asList(s.lng, s.lat);
            o.endLocation = o.startLocation;
            o.mileage = km;
            o.minutes = minutes;
            o.mileageMoney = round(km * car.kmPrice);
            o.timeMoney = round(minutes * car.minutePrice);
            o.money = round(o.mileageMoney + o.timeMoney);
            o.createTime = time(now - minutes * 60000L);
            o.endTime = time(now);
            b.store.orders.add(o);
            return o;
        }
    }

    private Store.Order order(Backend.Req req) {
        for (Store.Order o : b.store.orders) {
            if (o.orderid.equals(req.p("orderid"))) {
                return o;
            }
        }
        throw new Backend.Fail(Backend.ERROR, "订单不存在");
    }

    private static String num(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** 费用明细：车牌、起止时间地点、里程与时长及其费用、合计；已付的还有优惠券、促销减免与实付 */
    Object orderDetails(Backend.Req req) {
        Store.Order o = order(req);
        Map<String, Object> data = Backend.map("orderid", o.orderid, "carid", o.carid, "carPlateNumber", o.carPlateNumber,
                "startTime", o.createTime, "startPlace", o.startPlace, "endTime", o.endTime, "endPlace", o.endPlace,
                "mileageNum", num(o.mileage), "mileageMoney", money(o.mileageMoney),
                "timeNum", num(o.minutes), "timeMoney", money(o.timeMoney), "sum", money(o.money),
                "orderStatus", o.state);
        if ("4".equals(o.state)) {
            data.put("coupon", o.coupon > 0 ? money(o.coupon) : "0");
            data.put("sale", o.sale > 0 ? money(o.sale) : "0");
            data.put("total", money(o.payMoney));
        }
        return data;
    }

    /** 订单用户名下可用于租车的这张券（promotion 为促销），没有或不可用为 null */
    private Store.Coupon coupon(Store.Order o, String id, boolean promotion) {
        long now = System.currentTimeMillis();
        for (Store.Coupon c : b.store.coupons) {
            if (c.id.equals(id) && c.uid.equals(o.uid) && c.promotion == promotion && "1".equals(c.useType)
                    && c.state == Store.Coupon.VALID && c.start <= now && now < c.end && o.money >= c.threshold) {
                return c;
            }
        }
        return null;
    }

    /** 所选券（"0" 或未选为不用）在该订单上的减免额；选了不可用的券答错 */
    private double discount(Store.Order o, String id, boolean promotion) {
        if (id == null || id.isEmpty() || "0".equals(id)) {
            return 0;
        }
        Store.Coupon c = coupon(o, id, promotion);
        if (c == null) {
            throw new Backend.Fail(Backend.ERROR, promotion ? "该促销活动不可用" : "该优惠券不可用");
        }
        return CouponApi.discount(c, o.money);
    }

    /** 应付：合计减优惠券、促销，最低 0.01 */
    static double payable(double sum, double coupon, double sale) {
        return Math.max(0.01, round(sum - coupon - sale));
    }

    /** 去支付：记下所选优惠券 / 促销，答应付、余额、是否企业账户 */
    Object goPay(Backend.Req req) {
        Store.Order o = order(req);
        if (!"3".equals(o.state)) {
            throw new Backend.Fail(Backend.ERROR, "订单已支付");
        }
        Store.User u = b.store.users.get(o.uid);
        double coupon = discount(o, req.p("couponid"), false);
        double sale = discount(o, req.p("promotionid"), true);
        o.couponid = coupon > 0 ? req.p("couponid") : null;
        o.promotionid = sale > 0 ? req.p("promotionid") : null;
        o.coupon = coupon;
        o.sale = sale;
        return Backend.map("total", money(payable(o.money, coupon, sale)), "balance", money(u.balance),
                "company", company(u));
    }

    /**
     * 确认支付：按订单所选优惠算应付，钱包（6）从余额扣、企业账户（7）由企业付；其他方式不支持。订单转为已付（state "4"）
     */
    Object confirmPay(Backend.Req req) {
        Store.Order o = order(req);
        if (!"3".equals(o.state)) {
            throw new Backend.Fail(Backend.ERROR, "订单已支付");
        }
        Store.User u = b.store.users.get(o.uid);
        String type = req.p("type") == null ? "" : req.p("type");
        double pay = payable(o.money, o.coupon, o.sale);
        if (WALLET.equals(type)) {
            if (u.balance < pay) {
                throw new Backend.Fail(Backend.ERROR, "余额不足,请充值");
            }
            post(u, "用车消费", payTypeName(type), -pay);
        } else if (ENTERPRISE.equals(type)) {
            if (!u.enterprise) {
                throw new Backend.Fail(Backend.ERROR, "您不是企业用户，不能用企业账户支付");
            }
        } else {
            throw new Backend.Fail(Backend.ERROR, "暂不支持该支付方式");
        }
        for (Store.Coupon c : b.store.coupons) {   // 核销所用的券、促销
            if (c.id.equals(o.couponid) || c.id.equals(o.promotionid)) {
                c.state = Store.Coupon.USED;
                c.usedOrderid = o.orderid;
            }
        }
        o.state = "4";
        o.payMoney = pay;
        return Backend.map("result", 0, "carPlateNumber", o.carPlateNumber, "startPointName", o.startPlace,
                "startTime", o.createTime, "endPointRealName", o.endPlace, "tripMileage", o.mileage,
                "tripMoney", money(pay), "tripTime", num(o.minutes),
                "carBrand", o.carBrand, "startPointLocation", o.startLocation, "endPointRealLocation", o.endLocation);
    }

    /** 计费规则页：按这辆车的计费规则生成的页面 */
    Object timeChargingRule(Backend.Req req) {
        RentalApi.Car c = RentalApi.of(b).carById(req.p("carId") == null ? "" : req.p("carId"));
        if (c == null) {
            throw new Backend.Fail(Backend.ERROR, "车辆不存在");
        }
        String html = "<html><body><h3>计费规则</h3><p>" + c.brand + " " + c.plate + "：里程 " + money(c.kmPrice)
                + "元/公里，时长 " + money(c.minutePrice) + "元/分钟</p></body></html>";
        return Backend.map("restUrl", "data:text/html;charset=utf-8," + html);
    }
}
