// Stand-in for the Geshang backend: the ride calls. The legacy 叫车 calls (/travel/mobile/*: estimate, immediate and
// booked orders, order list, cancel reason, coupons, payment through a Ping++ charge and its success call, rating)
// keep their trips among the chauffeur trips of TravelApi, priced as 经济型, so the driver's side of TravelApi
// (accept, arrive, start, move, end) serves them; the paths TravelApi registers hand legacy requests (underscore
// parameter names) here and add the legacy fields to their answers. Also the legacy login with AES fields, log out,
// the older time-share order model TshareOrder over the rental orders of RentalApi (rental states 1 reserved -> "1",
// 2 in use -> "5", 3 unpaid -> "10", 4 paid -> "15", 5 cancelled -> "20"; a car's door is locked "1" or open "0"
// as RentalApi keeps it), the legacy recharge through Ping++ and the legacy invoice.
package backend;

import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.travel.Util.AES;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RideApi {

    public static final int LEGACY_CODE_DIGITS = 4;   // 叫车登录框的验证码 4 位

    /** Ping++ 的 charge（旧版充值，或叫车行程付款时 orderId 为行程），付款前 paid 为 false */
    public static class Charge {
        public String id;
        public String uid;
        public String channel;
        public double payMoney;
        public double rechargeMoney;
        public boolean paid;
        public String orderId;       // 行程付款：行程、所用优惠券、减免
        public String couponId;
        public double discount;
    }

    /** 旧版开票申请 */
    public static class InvoiceApply {
        public String uid;
        public String title;
        public String content;
        public double amount;
        public int typeFlg;          // 0 电子 1 纸质
        public String email, addressee, phone, address;
        public final List<String> orderids = new ArrayList<>();
    }

    private static final Map<Backend, RideApi> APIS = new WeakHashMap<>();

    private final Backend b;
    private final Map<String, String> endStores = new LinkedHashMap<>();   // orderid -> 改过的还车网点
    private final Map<String, String> identifications = new LinkedHashMap<>();   // 叫车的下单唯一码 -> 行程
    private int nextTrip = 1;
    public final Map<String, Charge> charges = new LinkedHashMap<>();
    public final List<InvoiceApply> invoiceApplies = new ArrayList<>();
    private int nextCharge = 1;

    public RideApi(Backend b) {
        this.b = b;
        APIS.put(b, this);
        b.on(Backend.API + "/travel/mobileUser/getVCode", this::legacyVcode);
        b.on(Backend.API + "/travel/mobileUser/login", this::legacyLogin);
        b.on(Backend.API + "/travel/mobile/logout", this::logout);
        b.on(Backend.API + Urls.QUERY_ORDERLIST, this::queryOrderList);
        b.on(Backend.API + Urls.QUERY_ORDERINFO, this::queryOrderInfo);
        b.on(Backend.API + Urls.CHANGE_END_POINT, this::changeEndPoint);
        b.on(Backend.API + "/travel/mobile/getGoodsModel", this::goodsModel);
        b.on(Backend.API + "/travel/mobile/recharge", this::recharge);
        b.on(Backend.API + "/travel/mobile/getInvoiceAmount", this::invoiceAmount);
        b.on(Backend.API + "/travel/mobile/applyInvoice", this::applyInvoice);
        b.on(Backend.API + "/travel/mobile/getCost", this::cost);
        b.on(Backend.API + "/travel/mobile/getAllOrder", this::allOrder);
        b.on(Backend.API + "/travel/mobile/setCancleReason", this::cancelReason);
        b.on(Backend.API + "/travel/mobile/getOneUnfinishedOrder", this::orderCoupon);
        b.on(Backend.API + "/travel/mobile/getTodayCoupon", this::todayCoupon);
        b.on(Backend.API + "/travel/mobile/payOrderSucc", this::payOrderSucc);
        b.on(Backend.API + "/travel/mobile/setUserEvaluation", this::evaluation);
    }

    /** 该后端的叫车区（测试与启动用它扮演司机端、支付方） */
    public static RideApi of(Backend b) {
        return APIS.get(b);
    }

    private static String text(Backend.Req req, String key) {
        String v = req.p(key);
        return v == null ? "" : v.trim();
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // ---- 旧版登录：手机号、验证码经 AES 加密再 URL 编码后提交 ----

    /** 解开叫车登录的加密字段（表单解码后仍是一层 URL 编码的 Base64）；解不开为 null */
    static String decrypt(String field) {
        if (field == null || field.isEmpty()) {
            return null;
        }
        try {
            String base64 = URLDecoder.decode(field, StandardCharsets.UTF_8.name());
            return new String(new AES().decrypt(base64), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** 叫车登录的验证码：username 为加密的手机号；生成 4 位码（短信发出，不在应答里） */
    Object legacyVcode(Backend.Req req) {
        String phone = decrypt(req.p("username"));
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Backend.Fail(Backend.ERROR, "手机号码格式不正确");
        }
        String code = String.format("%0" + LEGACY_CODE_DIGITS + "d", b.store.random.nextInt((int) Math.pow(10, LEGACY_CODE_DIGITS)));
        b.store.codes.put(phone, code);
        return new Backend.Reply("验证码已发送", null);
    }

    /** 叫车登录：加密的 username、vcode 须与最后发给该号码的码一致（用过即失效），新号码建用户；顶层带 mobileToken */
    Object legacyLogin(Backend.Req req) {
        String phone = decrypt(req.p("username"));
        String code = decrypt(req.p("vcode"));
        String sent = phone == null ? null : b.store.codes.get(phone);
        if (sent == null) {
            throw new Backend.Fail(Backend.ERROR, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new Backend.Fail(Backend.ERROR, "验证码错误");
        }
        b.store.codes.remove(phone);
        Store.User u = b.store.userByPhone(phone);
        if (u == null) {
            u = b.store.createUser(phone);
        }
        b.store.lastUid = u.uid;
        Backend.Reply reply = new Backend.Reply("登录成功", Backend.map("uid", u.uid, "username", u.phone, "nikename", u.nickName));
        reply.top.put("mobileToken", "MT" + u.uid + Long.toHexString(b.store.random.nextLong()));
        return reply;
    }

    /** 退出登录（不带参数）：结束最后登录用户的会话 */
    Object logout(Backend.Req req) {
        b.user(req);
        b.store.lastUid = null;
        return new Backend.Reply("退出成功", null);
    }

    // ---- 旧版分时订单（TshareOrder）：RentalApi 的租车订单 ----

    private static String tshareStatus(String state) {
        switch (state == null ? "" : state) {
            case RentalApi.RESERVED:
                return "1";
            case RentalApi.IN_USE:
                return "5";
            case RentalApi.UNPAID:
                return "10";
            case RentalApi.PAID:
                return "15";
            default:
                return "20";
        }
    }

    /** 用车中的行程（按 RentalApi 的算法）：分钟、公里、里程费、时长费 */
    private double[] trip(Store.Order o, RentalApi.Rental r, RentalApi.Car c) {
        if (!RentalApi.IN_USE.equals(o.state)) {
            return new double[]{o.minutes, o.mileage, o.mileageMoney, o.timeMoney};
        }
        long ms = Math.max(0, System.currentTimeMillis() - r.startMillis);
        int minutes = (int) Math.max(1, Math.round(ms / 60000.0));
        double km = BigDecimal.valueOf(ms / 3600000.0 * RentalApi.SPEED_KMH).setScale(1, RoundingMode.HALF_UP).doubleValue();
        return new double[]{minutes, km, round(km * c.kmPrice), round(minutes * c.minutePrice)};
    }

    /** 订单的还车网点：改过的，否则取车网点 */
    private RentalApi.RentStore endStore(RentalApi rental, Store.Order o, RentalApi.Rental r) {
        String id = endStores.containsKey(o.orderid) ? endStores.get(o.orderid) : r.endStoreId != null ? r.endStoreId : r.storeId;
        return rental.storeById(id);
    }

    private Map<String, Object> tshareOrder(RentalApi rental, Store.Order o) {
        RentalApi.Rental r = rental.rentals.get(o.orderid);
        RentalApi.Car c = rental.carById(o.carid);
        RentalApi.RentStore start = rental.storeById(r.storeId);
        RentalApi.RentStore end = endStore(rental, o, r);
        double[] t = trip(o, r, c);
        return Backend.map("id", o.orderid, "uid", o.uid, "carId", o.carid, "type", "1",
                "startPoint", start.id, "startPointName", start.storeName, "startPointLocation", Arrays.asList(start.lng, start.lat),
                "endPoint", end.id, "endPointName", end.storeName, "endPointLocation", Arrays.asList(end.lng, end.lat),
                "startTime", r.startMillis > 0 ? r.startMillis : r.reservedAt, "endTime", r.endMillis > 0 ? r.endMillis : null,
                "totalDistance", t[1], "orderAmount", RentalApi.IN_USE.equals(o.state) ? round(t[2] + t[3]) : o.money,
                "orderStatus", tshareStatus(o.state), "timestamp", r.reservedAt, "payId", "P" + o.orderid,
                "invoiceApplyFlg", o.invoiced ? "1" : "0");
    }

    /** 用户的租车订单（有租车过程的），新的在前 */
    private List<Store.Order> rentalsOf(RentalApi rental, String uid) {
        rental.currentOrder(uid);   // 过了保留时间的预约先作废
        List<Store.Order> list = new ArrayList<>();
        for (int i = b.store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = b.store.orders.get(i);
            if (o.uid.equals(uid) && rental.rentals.containsKey(o.orderid)) {
                list.add(o);
            }
        }
        return list;
    }

    /** 我的行程：tshareOrders */
    Object queryOrderList(Backend.Req req) {
        Store.User u = b.user(req);
        RentalApi rental = RentalApi.of(b);
        List<Object> list = new ArrayList<>();
        for (Store.Order o : rentalsOf(rental, u.uid)) {
            list.add(tshareOrder(rental, o));
        }
        return Backend.map("tshareOrders", list);
    }

    private Store.Order ownRental(Backend.Req req) {
        Store.User u = b.user(req);
        RentalApi rental = RentalApi.of(b);
        String orderId = req.p("orderId");
        String payId = req.p("payId");
        for (Store.Order o : rentalsOf(rental, u.uid)) {
            if (o.orderid.equals(orderId) || ("P" + o.orderid).equals(payId)) {
                return o;
            }
        }
        throw new Backend.Fail(Backend.ERROR, "订单不存在");
    }

    /** 订单信息：订单、车、车的实时状态（续航、充电、车门 "1" 锁 "0" 开）、支付单 */
    Object queryOrderInfo(Backend.Req req) {
        Store.Order o = ownRental(req);
        RentalApi rental = RentalApi.of(b);
        RentalApi.Rental r = rental.rentals.get(o.orderid);
        RentalApi.Car c = rental.carById(o.carid);
        double[] t = trip(o, r, c);
        double available = Math.max(0, c.range - t[1]);
        String door = c.locked ? "1" : "0";
        Map<String, Object> car = Backend.map("id", c.carid, "carPlateNumber", c.plate, "carBrand", c.brand,
                "carColor", c.color, "carModel", c.model, "carPic", c.pic, "storeId", c.storeId, "charging", "0",
                "battery", (double) c.nowAmount, "available", available, "location", Arrays.asList(c.lng, c.lat),
                "carDoorStatus", door);
        Map<String, Object> realtime = Backend.map("carId", c.carid, "timestamp", System.currentTimeMillis(),
                "charging", "0", "battery", (double) c.nowAmount, "available", available,
                "location", Arrays.asList(c.lng, c.lat), "carDoorStatus", door);
        double total = round(t[2] + t[3]);
        boolean paid = RentalApi.PAID.equals(o.state);
        Map<String, Object> pay = Backend.map("id", "P" + o.orderid, "type", "1", "byId", o.orderid, "uid", o.uid,
                "info", Backend.map("startMoney", 0.0, "mileageMoney", t[2], "minuteMoney", t[3], "insuranceMoney", 0.0,
                        "total", total, "placeMoney", 0.0),
                "orderAmount", total, "payAmount", paid ? o.payMoney : total, "couponMoney", round(o.coupon + o.sale),
                "payStatus", paid ? "2" : "1");
        return Backend.map("tshareOrder", tshareOrder(rental, o), "tshareCar", car, "tshareCarRealtime", realtime,
                "tsharePay", pay);
    }

    /** 修改还车网点：用车中的订单改还到 newEndPoint 网点 */
    Object changeEndPoint(Backend.Req req) {
        Store.Order o = ownRental(req);
        if (!RentalApi.IN_USE.equals(o.state)) {
            throw new Backend.Fail(Backend.ERROR, "订单不在用车中");
        }
        RentalApi.RentStore s = RentalApi.of(b).storeById(text(req, "newEndPoint"));
        if (s == null) {
            throw new Backend.Fail(Backend.ERROR, "网点不存在");
        }
        endStores.put(o.orderid, s.id);
        return new Backend.Reply("还车网点已改为" + s.storeName, Backend.map("endPoint", s.id, "endPointName", s.storeName));
    }

    /** 旧版选还车网点（请求不带 appType）：离 (latitude, longitude) 20 公里内的网点按城市分组，组里 data 为网点 */
    public static Object storeGroups(RentalApi rental, Backend.Req req) {
        double lat, lng;
        try {
            lat = Double.parseDouble(req.p("latitude"));
            lng = Double.parseDouble(req.p("longitude"));
        } catch (RuntimeException e) {
            throw new Backend.Fail(Backend.ERROR, "位置不正确");
        }
        Map<String, List<RentalApi.RentStore>> byCity = new LinkedHashMap<>();
        for (RentalApi.RentStore s : rental.stores) {
            if (RentalApi.metres(lat, lng, s.lat, s.lng) <= RentalApi.NEAR_METRES) {
                byCity.computeIfAbsent(s.city, k -> new ArrayList<>()).add(s);
            }
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<RentalApi.RentStore>> e : byCity.entrySet()) {
            double sumLat = 0, sumLng = 0;
            List<Object> stores = new ArrayList<>();
            for (RentalApi.RentStore s : e.getValue()) {
                sumLat += s.lat;
                sumLng += s.lng;
                int free = 0;
                for (RentalApi.Car c : rental.cars) {
                    if (s.id.equals(c.storeId) && c.orderid == null) {
                        free++;
                    }
                }
                stores.add(Backend.map("id", s.id, "storeName", s.storeName, "address", s.address,
                        "location", Arrays.asList(s.lng, s.lat), "total", free, "maxSeat", s.maxSeat,
                        "distance", RentalApi.distanceText(RentalApi.metres(lat, lng, s.lat, s.lng))));
            }
            int n = e.getValue().size();
            groups.add(Backend.map("tshareStoreGroup", Backend.map("id", "G" + e.getKey(), "storeGroupName", e.getKey(),
                    "address", e.getKey() + "市", "location", Arrays.asList(sumLng / n, sumLat / n), "status", "1"),
                    "data", stores));
        }
        return Backend.map("tshareStoreInfoList", groups);
    }

    // ---- 旧版充值（Ping++） ----

    /** 充值套餐：付 actual_cost 元，到账 recharge_cost 元（钱包区的套餐，默认城市） */
    Object goodsModel(Backend.Req req) {
        List<Object> list = new ArrayList<>();
        for (WalletApi.Goods g : WalletApi.of(b).goods) {
            if (WalletApi.DEFAULT_CITY.equals(g.city)) {
                list.add(Backend.map("id", g.id, "actual_cost", g.max, "recharge_cost", g.max + g.min));
            }
        }
        return Backend.map("tabGoodsModelList", list);
    }

    /** 充值：pay_way 0 微信 1 支付宝，金额须是某个套餐的；建一笔未付的 Ping++ charge（tabCharge） */
    Object recharge(Backend.Req req) {
        Store.User u = b.user(req);
        int way = Backend.intParam(req, "pay_way", -1);
        if (way != 0 && way != 1) {
            throw new Backend.Fail(Backend.ERROR, "请选择充值方式");
        }
        double pay, credit;
        try {
            pay = Double.parseDouble(text(req, "pay_money"));
            credit = Double.parseDouble(text(req, "recharge_money"));
        } catch (NumberFormatException e) {
            throw new Backend.Fail(Backend.ERROR, "请选择充值金额");
        }
        boolean known = false;
        for (WalletApi.Goods g : WalletApi.of(b).goods) {
            known |= WalletApi.DEFAULT_CITY.equals(g.city) && g.max == pay && g.max + g.min == credit;
        }
        if (!known) {
            throw new Backend.Fail(Backend.ERROR, "充值套餐不存在");
        }
        Charge c = new Charge();
        c.id = "ch_" + System.currentTimeMillis() + String.format("%03d", nextCharge++);
        c.uid = u.uid;
        c.channel = way == 0 ? "wx" : "alipay";
        c.payMoney = pay;
        c.rechargeMoney = credit;
        charges.put(c.id, c);
        // The charge built here has no credential object, which a charge from the Ping++ service
        // carries so the client SDK can open the WeChat or Alipay payment; it is marked paid only
        // when payOrderSucc is called with its order_no. The amount is in fen, as Ping++ uses: for
        // example, pay 50 gives 5000.
        Map<String, Object> charge = Backend.map("id", c.id, "object", "charge", "livemode", false, "paid", false,
                "channel", c.channel, "order_no", c.id.substring(3), "amount", Math.round(pay * 100), "currency", "cny",
                "subject", "余额充值", "body", "充" + pay + "元到账" + credit + "元");
        return new Backend.Reply("充值订单已创建", Backend.map("tabCharge", charge));
    }

    // ---- 旧版开票 ----

    /** 可开票的订单：用户已付款、未开票的约车（网约）订单 */
    private List<Store.Order> invoiceable(String uid) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : b.store.orders) {
            if (o.uid.equals(uid) && "网约".equals(o.orderType) && "4".equals(o.state) && !o.invoiced) {
                list.add(o);
            }
        }
        return list;
    }

    /** 可开票金额（不带参数：最后登录的用户） */
    Object invoiceAmount(Backend.Req req) {
        Store.User u = b.user(req);
        double sum = 0;
        for (Store.Order o : invoiceable(u.uid)) {
            sum += o.payMoney;
        }
        return Backend.map("totalAmount", round(sum));
    }

    /** 开票：抬头必填，电子发票要邮箱，纸质发票要收件人、电话、地址；金额须为全部可开票金额，这些订单记为已开票 */
    Object applyInvoice(Backend.Req req) {
        Store.User u = b.user(req);
        InvoiceApply a = new InvoiceApply();
        a.uid = u.uid;
        a.title = text(req, "company_title");
        a.content = text(req, "invoice_content");
        a.typeFlg = Backend.intParam(req, "invoice_type_flg", 0);
        a.email = text(req, "email_address");
        a.addressee = text(req, "addressee");
        a.phone = text(req, "contact_phone");
        a.address = text(req, "mail_address");
        if (a.title.isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, "发票抬头不能为空");
        }
        if (a.typeFlg == 0 ? a.email.isEmpty() : a.addressee.isEmpty() || a.phone.isEmpty() || a.address.isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, a.typeFlg == 0 ? "请填写电子邮箱" : "请填写收件人、联系电话和邮寄地址");
        }
        List<Store.Order> orders = invoiceable(u.uid);
        double sum = 0;
        for (Store.Order o : orders) {
            sum += o.payMoney;
        }
        try {
            a.amount = Double.parseDouble(text(req, "invoice_amount").replace(",", ""));
        } catch (NumberFormatException e) {
            a.amount = -1;
        }
        if (orders.isEmpty() || Math.abs(a.amount - round(sum)) > 0.005) {
            throw new Backend.Fail(Backend.ERROR, "开票金额与可开票金额不符");
        }
        for (Store.Order o : orders) {
            o.invoiced = true;
            a.orderids.add(o.orderid);
        }
        invoiceApplies.add(a);
        return new Backend.Reply("开票申请已提交", null);
    }

    // ---- 叫车（旧版）：行程就是专车区（TravelApi）的行程，按经济型计价，由最近的空闲司机接单；司机端的动作用 TravelApi 的 ----

    public static final String LEGACY_GROUP = "1";   // 叫车按经济型计价

    private TravelApi travel() {
        return TravelApi.of(b);
    }

    /** 叫车的请求（下划线参数名）：createDispatchOrder / createOrder 带 start_poinit，payOrder 带 order_id */
    public static boolean legacy(Backend.Req req) {
        return req.p("start_poinit") != null || (req.p("order_id") != null && req.p("orderId") == null);
    }

    private static double dbl(Backend.Req req, String key) {
        try {
            return Double.parseDouble(req.p(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 预估价：exp_mileage 米、exp_time 秒，按叫车的计价（起步价 + 里程费 + 时长费） */
    Object cost(Backend.Req req) {
        TravelApi.CarGroup g = travel().group(LEGACY_GROUP);
        return Backend.map("totalCost", TravelApi.total(TravelApi.payItems(g, 1, dbl(req, "exp_mileage"), dbl(req, "exp_time"))));
    }

    private static boolean finished(TravelApi.Trip t) {
        return t.status == TravelApi.CANCELLED || t.status == TravelApi.PAID || t.status == TravelApi.DRIVER_CANCELLED;
    }

    /** 行程转为 status，订单记录的状态随之（与 TravelApi 的同一对照：1 未开始 2 行程中 3 未付款 4 已完成 5 已取消） */
    private static void setStatus(TravelApi.Trip t, int status) {
        t.status = status;
        t.order.state = status == TravelApi.WAITING ? "1" : status == TravelApi.PAID ? "4" : t.order.state;
        if (finished(t) && t.driver != null) {
            t.driver.trip = null;
        }
    }

    /** 叫车的订单状态：1 派单中 2 已接单 3 行程中 4 待支付 5 已取消 6 已完成（已评价） 7 预约失败 9 待评价 */
    static int legacyStatus(TravelApi.Trip t) {
        switch (t.status) {
            case TravelApi.WAITING:
                return t.orderType == 2 && t.countdown > 0 && System.currentTimeMillis() > t.countdown ? 7 : 1;
            case TravelApi.ON_THE_WAY:
            case TravelApi.ARRIVED:
                return 2;
            case TravelApi.ON_TRIP:
                return 3;
            case TravelApi.ENDED:
                return 4;
            case TravelApi.PAID:
                return t.driverEvaluation > 0 ? 6 : 9;
            default:
                return 5;
        }
    }

    /** 叫车页读的订单（下划线字段名；坐标 [经度, 纬度]，没有实际起终点为 [0, 0]） */
    static Map<String, Object> legacyOrder(TravelApi.Trip t) {
        return Backend.map("order_id", t.id, "driver_id", t.driver == null ? null : t.driver.id,
                "order_type", t.orderType, "order_status", legacyStatus(t), "appointment_time", t.appointmentTime,
                "start_poinit", t.startPoinit, "end_point", t.endPoint,
                "start_poinit_location", new double[]{t.startLng, t.startLat}, "end_point_location", new double[]{t.endLng, t.endLat},
                "start_poinit_location_real", t.realStart == null ? new double[]{0, 0} : t.realStart,
                "end_point_location_real", t.realEnd == null ? new double[]{0, 0} : t.realEnd,
                "start_time", t.startTime, "end_time", t.endTime,
                "show_time", t.orderType == 2 ? t.appointmentTime : t.createTime, "evaluation", t.driverEvaluation);
    }

    private static Map<String, Object> driverUser(TravelApi.Driver d) {
        return Backend.map("uid", d.id, "username", d.userName, "nikename", d.nikeName, "user_logo", TravelApi.photo(d));
    }

    /** 行程的费用（叫车页的 tabPay）：应付或实付、是否已付、付款方式，明细 totalCost / mileCost / timeCost / nightCost / mileKM / minute */
    private Map<String, Object> legacyPay(TravelApi.Trip t) {
        boolean paid = t.status == TravelApi.PAID;
        double mileCost = 0, timeCost = 0;
        for (Map<String, Object> item : t.payItems) {
            String name = String.valueOf(item.get("name"));
            if (name.startsWith("里程费")) {
                mileCost = Double.parseDouble(String.valueOf(item.get("value")));
            } else if (name.startsWith("时长费")) {
                timeCost = Double.parseDouble(String.valueOf(item.get("value")));
            }
        }
        long end = t.endTime > 0 ? t.endTime : System.currentTimeMillis();
        long minutes = t.startTime == 0 ? 0 : (long) Math.ceil((end - t.startTime) / 60000.0);
        Charge charge = null;
        for (Charge c : charges.values()) {
            if (t.id.equals(c.orderId) && c.paid) {
                charge = c;
            }
        }
        return Backend.map("pay_amount", paid ? t.payAmount : t.orderAmount, "pay_status", paid ? 1 : 0,
                "pay_way", charge != null && "wx".equals(charge.channel) ? 0 : 1,
                "info", Backend.map("totalCost", t.orderAmount, "mileCost", mileCost, "timeCost", timeCost, "nightCost", 0.0,
                        "mileKM", round(t.travelled / 1000), "minute", minutes));
    }

    /** 订单详情（TravelApi 的 getOrderInfo）里加上叫车页读的字段 */
    @SuppressWarnings("unchecked")
    public void legacyOrderInfo(TravelApi.Trip t, Map<String, Object> data) {
        ((Map<String, Object>) data.get("tabOrder")).putAll(legacyOrder(t));
        if (data.get("tabcar") != null) {
            ((Map<String, Object>) data.get("tabcar")).putAll(Backend.map("car_plate_number", t.driver.carPlateNumber,
                    "car_color", t.driver.carColor, "car_model", t.driver.carBrand));
        }
        if (data.get("driverTabUser") != null) {
            ((Map<String, Object>) data.get("driverTabUser")).putAll(driverUser(t.driver));
        }
        data.put("tabPay", legacyPay(t));
    }

    /** 未完成行程数（TravelApi 的 getUnfinishedOrderCount）里加上叫车页读的：未支付的行程及其单数、进行中的单号 */
    public Map<String, Object> legacyUnfinished(Store.User u, Map<String, Object> data) {
        int count = 0;
        List<Object> unpaid = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (TravelApi.Trip t : travel().trips.values()) {
            if (t.uid.equals(u.uid) && !finished(t)) {
                count++;
                ids.add(t.id);
                if (t.status == TravelApi.ENDED) {
                    unpaid.add(legacyOrder(t));
                }
            }
        }
        data.put("UnfinishedOrderCount", count);
        data.put("unpaidOrderCount", unpaid.size());
        data.put("unpaidTabOrderList", unpaid);
        data.put("tabOrderIdList", ids);
        return data;
    }

    /** 离 (lat,lng) DISPATCH_KM 内最近的空闲在线司机，不含乘客拉黑的和这次不派的（banDriverId） */
    private TravelApi.Driver nearestDriver(String uid, double lat, double lng, String banned) {
        List<String> ban = new ArrayList<>();
        for (String id : (banned == null ? "" : banned).split(",")) {
            ban.add(id.trim());
        }
        for (Map<String, Object> x : AddressApi.of(b).blackList(uid)) {
            ban.add(String.valueOf(x.get("driverId")));
        }
        TravelApi.Driver best = null;
        double bestM = Double.MAX_VALUE;
        for (TravelApi.Driver d : travel().drivers) {
            double m = RentalApi.metres(lat, lng, d.lat, d.lng);
            if (d.online && d.trip == null && !ban.contains(d.id) && m <= TravelApi.DISPATCH_KM * 1000 && m < bestM) {
                best = d;
                bestM = m;
            }
        }
        return best;
    }

    /** 由叫车的下单参数建行程（orderType 1 即时 2 预约），记一行订单（网约） */
    private TravelApi.Trip newTrip(Store.User u, Backend.Req req, int orderType) {
        for (TravelApi.Trip t : travel().trips.values()) {
            if (t.uid.equals(u.uid) && !finished(t)) {
                throw new Backend.Fail(Backend.ERROR, "您有未完成的订单");
            }
        }
        if (text(req, "start_poinit").isEmpty() || text(req, "end_point").isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, "请选择上车地点和目的地");
        }
        long now = System.currentTimeMillis();
        TravelApi.Trip t = new TravelApi.Trip();
        t.id = "JC" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now)) + String.format("%03d", nextTrip++);
        t.uid = u.uid;
        t.orderType = orderType;
        t.startPoinit = text(req, "start_poinit");
        t.endPoint = text(req, "end_point");
        t.startLat = dbl(req, "start_poinit_location_lat");
        t.startLng = dbl(req, "start_poinit_location_lon");
        t.endLat = dbl(req, "end_point_location_lat");
        t.endLng = dbl(req, "end_point_location_lon");
        t.expMileage = (int) dbl(req, "exp_mileage");
        t.expTime = (long) dbl(req, "exp_time");
        t.carGroupId = LEGACY_GROUP;
        t.accountType = 1;
        t.createTime = now;
        t.expAmount = TravelApi.total(TravelApi.payItems(travel().group(LEGACY_GROUP), 1, t.expMileage, t.expTime));
        Store.Order o = new Store.Order();
        o.orderid = t.id;
        o.uid = u.uid;
        o.orderType = "网约";
        o.money = t.expAmount;
        o.startPlace = t.startPoinit;
        o.endPlace = t.endPoint;
        o.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(now));
        t.order = o;
        setStatus(t, TravelApi.WAITING);
        travel().trips.put(t.id, t);
        b.store.orders.add(o);
        return t;
    }

    /**
     * 即时叫车：上车点附近有空闲司机（除去 banDriverId）才下单，答行程与派给的司机（乘客端把订单推给他）；
     * 没有则 errorCode 1（还在找车）。同一 order_identification 重发答同一个行程
     */
    public Object createDispatchOrder(Backend.Req req) {
        Store.User u = b.user(req);
        String key = req.p("order_identification");
        TravelApi.Trip t = key == null ? null : travel().trips.get(identifications.get(key));
        TravelApi.Driver d;
        if (t != null && t.status == TravelApi.WAITING) {
            d = nearestDriver(u.uid, t.startLat, t.startLng, req.p("banDriverId"));
        } else {
            d = nearestDriver(u.uid, dbl(req, "start_poinit_location_lat"), dbl(req, "start_poinit_location_lon"), req.p("banDriverId"));
            if (d != null) {
                t = newTrip(u, req, 1);
                t.countdown = t.createTime + TravelApi.DISPATCH_MS;
                if (key != null) {
                    identifications.put(key, t.id);
                }
            }
        }
        if (d == null) {
            throw new Backend.Fail(1, "正在为您寻找附近的车辆");
        }
        return Backend.map("orderId", t.id, "exp_amount", t.expAmount, "driverInfo", driverUser(d));
    }

    /** 预约叫车：预约时间须晚于现在10分钟，等司机接单 */
    public Object createOrder(Backend.Req req) {
        Store.User u = b.user(req);
        long at = (long) dbl(req, "appointment_time");
        if (at < System.currentTimeMillis() + TravelApi.MIN_BOOKING_MS) {
            throw new Backend.Fail(Backend.ERROR, "预约时间应晚于当前时间10分钟后");
        }
        TravelApi.Trip t = newTrip(u, req, 2);
        t.appointmentTime = at;
        t.countdown = t.createTime + TravelApi.BOOKED_WAIT_MS;
        return Backend.map("orderId", t.id, "exp_amount", t.expAmount);
    }

    private TravelApi.Trip ownTrip(Store.User u, String orderId) {
        TravelApi.Trip t = orderId == null ? null : travel().trips.get(orderId);
        if (t == null || !t.uid.equals(u.uid)) {
            throw new Backend.Fail(Backend.ERROR, "订单不存在");
        }
        return t;
    }

    /** 我的行程：用户的行程，新的在前 */
    Object allOrder(Backend.Req req) {
        Store.User u = b.user(req);
        List<Object> list = new ArrayList<>();
        for (TravelApi.Trip t : travel().trips.values()) {
            if (t.uid.equals(u.uid)) {
                list.add(0, legacyOrder(t));
            }
        }
        return Backend.map("orderList", list);
    }

    /** 取消原因：已取消的行程记下原因（reasonNote，没填则记所选原因 reasonNumber 的文字） */
    Object cancelReason(Backend.Req req) {
        TravelApi.Trip t = ownTrip(b.user(req), req.p("orderId"));
        if (t.status != TravelApi.CANCELLED) {
            throw new Backend.Fail(Backend.ERROR, "订单未取消");
        }
        String note = text(req, "reasonNote");
        String number = text(req, "reasonNumber");
        t.calReason = note.isEmpty() && number.matches("[1-6]") ? TravelApi.REASONS[Integer.parseInt(number)] : note;
        return new Backend.Reply("感谢您的反馈", null);
    }

    /** 行程可用的约车券（有效、今天可用、不是促销） */
    private List<Store.Coupon> rideCoupons(String uid) {
        List<Store.Coupon> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Store.Coupon c : CouponApi.of(b).coupons(uid)) {
            if (!c.promotion && "2".equals(c.useType) && c.state == Store.Coupon.VALID && c.start <= now && c.end >= now) {
                list.add(c);
            }
        }
        return list;
    }

    /** 叫车页的券：coupon_type "0" 折扣（discount 折） "1" 现金（free_voucher 元） */
    private static Map<String, Object> couponJson(Store.Coupon c) {
        return Backend.map("id", c.id, "coupon_type", c.type == 2 ? "0" : "1", "discount", c.type == 2 ? c.amount : 0.0,
                "free_voucher", c.type == 1 ? c.amount : 0.0, "start_time", c.start, "end_time", c.end);
    }

    /** 今天可用的约车券 */
    Object todayCoupon(Backend.Req req) {
        List<Object> list = new ArrayList<>();
        for (Store.Coupon c : rideCoupons(b.user(req).uid)) {
            list.add(couponJson(c));
        }
        return Backend.map("tabCouponList", list);
    }

    /** 待支付行程用的券：减得最多的那张可用约车券（没有为 null） */
    Object orderCoupon(Backend.Req req) {
        TravelApi.Trip t = ownTrip(b.user(req), req.p("order_id"));
        Store.Coupon best = null;
        for (Store.Coupon c : rideCoupons(t.uid)) {
            if (CouponApi.discount(c, t.orderAmount) > 0
                    && (best == null || CouponApi.discount(c, t.orderAmount) > CouponApi.discount(best, t.orderAmount))) {
                best = c;
            }
        }
        return best == null ? null : couponJson(best);
    }

    private Store.Coupon coupon(String id) {
        for (Store.Coupon c : b.store.coupons) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** 行程付款完成：记实付、核销所用的券，行程转为已支付 */
    private void paid(TravelApi.Trip t, double pay, Store.Coupon used, double discount) {
        if (used != null) {
            used.state = Store.Coupon.USED;
            used.usedOrderid = t.id;
        }
        t.couponId = used == null ? null : used.id;
        t.payAmount = pay;
        t.order.payMoney = pay;
        t.order.coupon = discount;
        setStatus(t, TravelApi.PAID);
    }

    /** 用券后的应付，与付款页所算、所显示的一致：折扣券为 行程费 x 折扣，现金券为 行程费 - 券额，都保留一位小数，不足0为0 */
    static double ridePay(double amount, Store.Coupon c) {
        DecimalFormat one = new DecimalFormat("######0.0");
        double pay = c.type == 2 ? amount * (c.amount * 0.1) : amount - c.amount;
        return Math.max(0, Double.parseDouble(one.format(pay)));
    }

    /**
     * 叫车付款：行程须已结束；用券（coupon_id）减免后，余额为0直接付清，否则按 pay_way（0 微信 1 支付宝）建一笔未付的
     * Ping++ charge（tabCharge），付款方回调（payOrderSucc）后付清
     */
    public Object payOrder(Backend.Req req) {
        Store.User u = b.user(req);
        TravelApi.Trip t = ownTrip(u, req.p("order_id"));
        if (t.status != TravelApi.ENDED) {
            throw new Backend.Fail(Backend.ERROR, t.status == TravelApi.PAID ? "订单已支付" : "行程未结束");
        }
        Store.Coupon c = text(req, "coupon_id").isEmpty() ? null : coupon(text(req, "coupon_id"));
        boolean usable = c != null && rideCoupons(u.uid).contains(c);
        double pay = usable ? ridePay(t.orderAmount, c) : t.orderAmount;
        double discount = round(t.orderAmount - pay);
        if (pay == 0) {
            paid(t, 0, discount > 0 ? c : null, discount);
            return new Backend.Reply("支付成功", Backend.map("tabCharge", null));
        }
        Charge ch = new Charge();
        ch.id = "ch_" + System.currentTimeMillis() + String.format("%03d", nextCharge++);
        ch.uid = u.uid;
        ch.channel = "0".equals(req.p("pay_way")) ? "wx" : "alipay";
        ch.payMoney = pay;
        ch.orderId = t.id;
        ch.couponId = discount > 0 ? c.id : null;
        ch.discount = discount;
        charges.put(ch.id, ch);
        // As in recharge, this charge has no credential object, unlike one from the Ping++
        // service. The trip is settled only when payOrderSucc is called with the order_no, which
        // is the id without its "ch_" prefix.
        Map<String, Object> charge = Backend.map("id", ch.id, "object", "charge", "livemode", false, "paid", false,
                "channel", ch.channel, "order_no", ch.id.substring(3), "amount", Math.round(pay * 100), "currency", "cny",
                "subject", "叫车费用", "body", t.startPoinit + "-" + t.endPoint);
        return new Backend.Reply("请完成支付", Backend.map("tabCharge", charge));
    }

    /** 付款方的成功回调（orderNo 为 charge 的 order_no）：行程付款则付清行程，充值则余额到账 */
    Object payOrderSucc(Backend.Req req) {
        Charge ch = charges.get("ch_" + text(req, "orderNo"));
        if (ch == null) {
            throw new Backend.Fail(Backend.ERROR, "支付单不存在");
        }
        if (ch.paid) {
            throw new Backend.Fail(Backend.ERROR, "订单已支付");
        }
        ch.paid = true;
        if (ch.orderId != null) {
            TravelApi.Trip t = travel().trips.get(ch.orderId);
            paid(t, ch.payMoney, ch.couponId == null ? null : coupon(ch.couponId), ch.discount);
        } else {
            Store.User u = b.store.users.get(ch.uid);
            u.balance = round(u.balance + ch.rechargeMoney);
        }
        return new Backend.Reply("支付成功", null);
    }

    /** 评价司机：已支付的行程，1-5 星 */
    Object evaluation(Backend.Req req) {
        TravelApi.Trip t = ownTrip(b.user(req), req.p("order_id"));
        int stars = Backend.intParam(req, "evaluation", 0);
        if (t.status != TravelApi.PAID) {
            throw new Backend.Fail(Backend.ERROR, "行程未支付");
        }
        if (stars < 1 || stars > 5) {
            throw new Backend.Fail(Backend.ERROR, "请为司机评分");
        }
        t.driverEvaluation = stars;
        return new Backend.Reply("评价成功，感谢您的反馈", null);
    }
}
