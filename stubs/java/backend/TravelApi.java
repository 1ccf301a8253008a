// Stand-in for the Geshang backend: the chauffeur (专车) calls (cars near a point, car groups with the price of a
// route, balance check, immediate and booked orders, order info, cancel reasons and cancelling, waiting again, trip
// figures, the coupons and red packets a trip can use, paying from the wallet, pricing rules) and the driver's side,
// which the driver's app (another program) would do: accept, arrive, pick up, start, move, end, cancel. Each driver
// action changes the trip and pushes the matching message to the passenger through the push server (PushServer).
// Order status: 1 waiting for a driver, 5 driver on the way, 10 driver arrived, 15 on the trip, 20 ended (to pay),
// 30 cancelled by the passenger, 35 paid, 40 cancelled by the driver.
package backend;

import com.baidu.trace.LBSTraceClient;
import com.selvotor.geshang_and.travel.netty.module.BaseMsg;
import com.selvotor.geshang_and.travel.netty.module.LocationMsg;
import com.selvotor.geshang_and.travel.netty.module.MsgType;
import com.selvotor.geshang_and.travel.netty.module.OrderCancelMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderEndMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderRecMsg;
import com.selvotor.geshang_and.travel.netty.module.OrderStartMsg;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public class TravelApi {

    public static final int WAITING = 1, ON_THE_WAY = 5, ARRIVED = 10, ON_TRIP = 15, ENDED = 20,
            CANCELLED = 30, PAID = 35, DRIVER_CANCELLED = 40;
    public static final long DISPATCH_MS = 2 * 60 * 1000;       // 即刻单等司机接单的时限
    public static final long BOOKED_WAIT_MS = 10 * 60 * 1000;   // 预约单等司机接单的时限
    public static final long MIN_BOOKING_MS = 10 * 60 * 1000;   // 预约时间至少晚于现在10分钟
    public static final double DISPATCH_KM = 5;                 // 即刻单只派给这么近的车

    /** 车型（车组）及其计价：起步价、每公里、每分钟、夜间每公里、包车每小时 */
    public static class CarGroup {
        public final String id, name, pic;
        public final double miniPrice, mileUnitPrice, timeUnitPrice, nightUnitPrice, hourPrice;

        CarGroup(String id, String name, String pic, double miniPrice, double mileUnitPrice, double timeUnitPrice,
                 double nightUnitPrice, double hourPrice) {
            this.id = id;
            this.name = name;
            this.pic = pic;
            this.miniPrice = miniPrice;
            this.mileUnitPrice = mileUnitPrice;
            this.timeUnitPrice = timeUnitPrice;
            this.nightUnitPrice = nightUnitPrice;
            this.hourPrice = hourPrice;
        }
    }

    /** 司机与他的车；位置由司机端上报（move） */
    public static class Driver {
        public final String id, userName, nikeName, carGroupId, carPlateNumber, carBrand, carColor;
        public final float level, carLevel;
        public double lat, lng;
        public float direction;
        public boolean online = true;
        public Trip trip;   // 正在服务的行程

        Driver(String id, String userName, String nikeName, float level, String carGroupId, String carPlateNumber,
               String carBrand, String carColor, float carLevel, double lat, double lng) {
            this.id = id;
            this.userName = userName;
            this.nikeName = nikeName;
            this.level = level;
            this.carGroupId = carGroupId;
            this.carPlateNumber = carPlateNumber;
            this.carBrand = carBrand;
            this.carColor = carColor;
            this.carLevel = carLevel;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** 一次专车行程（Store.Order 为其在订单记录里的一行） */
    public static class Trip {
        public String id, uid;
        public int orderType;          // 1 即刻 2 预约（含接送机、包车）
        public int orderType2;         // 0 预约/即刻 1 接机 2 送机 5 包车4小时 6 包车8小时
        public int status = WAITING;
        public String startPoinit, endPoint;
        public double startLat, startLng, endLat, endLng;
        public int expMileage;         // 米
        public long expTime;           // 秒
        public double expAmount;
        public String carGroupId, nationName, flightNo, terminalName, otherPhone, orderNote;
        public int placardFlag, accountType;
        public long createTime, appointmentTime, countdown, calTime, startTime, endTime;
        public Driver driver;
        public double[] realStart, realEnd;   // [经度, 纬度]
        public double travelled;              // 行程中已行驶（米）
        public double orderAmount, payAmount;
        public List<Map<String, Object>> payItems = new ArrayList<>();
        public String couponId, promotionId;
        public int coupon, promotion;         // 优惠券、红包减免（元）
        public int driverEvaluation, carEvaluation;
        public String calReason;
        public Store.Order order;
    }

    private static final Map<Backend, TravelApi> APIS = new WeakHashMap<>();

    private final Backend b;
    public PushServer push;                                          // 推送服务器（PushServer.start 设置）
    public final List<CarGroup> groups = new ArrayList<>();
    public final List<Driver> drivers = new ArrayList<>();
    public final Map<String, Trip> trips = new LinkedHashMap<>();   // orderId -> 行程
    private int nextOrder = 1;
    private int nextItem = 1;

    /** 司机的照片：一张 64x64 的 PNG */
    private static final byte[] PHOTO = png();

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** 司机照片的地址（接在 /rest/api 之后） */
    static String photo(Driver d) {
        return "/driver/" + d.id + ".png";
    }

    public TravelApi(Backend b) {
        this.b = b;
        APIS.put(b, this);
        groups.add(new CarGroup("1", "经济型", "car/economy.png", 10, 2.0, 0.4, 2.5, 50));
        groups.add(new CarGroup("2", "舒适型", "car/comfort.png", 14, 2.8, 0.5, 3.5, 70));
        groups.add(new CarGroup("3", "商务型", "car/business.png", 20, 3.6, 0.6, 4.5, 100));
        drivers.add(new Driver("D1001", "13800000001", "张师傅", 4.8f, "1", "津A12345", "大众朗逸", "白色", 4.5f, 39.1290, 117.2030));
        drivers.add(new Driver("D1002", "13800000002", "李师傅", 4.9f, "2", "津A23456", "丰田凯美瑞", "黑色", 4.7f, 39.1240, 117.1980));
        drivers.add(new Driver("D1003", "13800000003", "王师傅", 4.7f, "3", "津A34567", "别克GL8", "银色", 4.6f, 39.1310, 117.1960));
        drivers.add(new Driver("D1004", "13800000004", "赵师傅", 4.6f, "1", "浙A45678", "大众帕萨特", "白色", 4.4f, 30.2590, 120.1700));
        drivers.add(new Driver("D1005", "13800000005", "钱师傅", 4.9f, "2", "浙A56789", "丰田凯美瑞", "黑色", 4.8f, 30.2450, 120.1800));
        for (Driver d : drivers) {
            b.on(Backend.API + photo(d), r -> PHOTO);
        }
        b.on(Backend.API + "/travel/mobile/getNearCar", this::nearCar);
        b.on(Backend.API + "/travel/mobile/getUnfinishedOrderCount", this::unfinishedOrderCount);
        b.on(Backend.API + "/travel/mobile/getCarGroupList", this::carGroupList);
        b.on(Backend.API + "/travel/mobile/checkBalance", this::checkBalance);
        b.on(Backend.API + "/travel/mobile/createDispatchOrder", this::createDispatchOrder);
        b.on(Backend.API + "/travel/mobile/createOrder", this::createOrder);
        b.on(Backend.API + "/travel/mobile/getOrderInfo", this::orderInfo);
        b.on(Backend.API + "/travel/mobile/getAllCancleReason", this::cancelReasons);
        b.on(Backend.API + "/travel/mobile/setCancle", this::cancel);
        b.on(Backend.API + "/travel/mobile/orderContinueToWait", this::continueToWait);
        b.on(Backend.API + "/travel/mobile/getTravelInfo", this::travelInfo);
        b.on(Backend.API + "/travel/mobile/getAvailableCoupon", this::availableCoupon);
        b.on(Backend.API + "/travel/mobile/selectCoupon", this::selectCoupon);
        b.on(Backend.API + "/travel/mobile/payOrder", this::payOrder);
        b.on(Backend.API + "/travel/mobile/getValuationRule", this::valuationRule);
    }

    /** 该后端的专车区（测试与启动用它做司机端的动作） */
    public static TravelApi of(Backend b) {
        return APIS.get(b);
    }

    // ---- 计价 ----

    public CarGroup group(String id) {
        for (CarGroup g : groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 包车套餐的小时数：orderType 5 为4小时，6 为8小时，其余 0 */
    static int packageHours(int orderType) {
        return orderType == 5 ? 4 : orderType == 6 ? 8 : 0;
    }

    /**
     * 费用明细：包车为套餐费（小时 × 每小时价）；其余为起步价 + 里程费（公里 × 单价）+ 时长费（分钟，向上取整 × 单价）。
     * orderType 为页面的方式：1 即刻 2 预约 3 接机 4 送机 5 包车4小时 6 包车8小时
     */
    public static List<Map<String, Object>> payItems(CarGroup g, int orderType, double metres, double seconds) {
        List<Map<String, Object>> items = new ArrayList<>();
        int hours = packageHours(orderType);
        if (hours > 0) {
            items.add(Backend.map("name", "套餐费(" + hours + "小时)", "value", money(hours * g.hourPrice)));
            return items;
        }
        double km = metres / 1000;
        long minutes = (long) Math.ceil(seconds / 60);
        items.add(Backend.map("name", "起步价", "value", money(g.miniPrice)));
        items.add(Backend.map("name", "里程费(" + BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP).toPlainString()
                + "公里)", "value", money(km * g.mileUnitPrice)));
        items.add(Backend.map("name", "时长费(" + minutes + "分钟)", "value", money(minutes * g.timeUnitPrice)));
        return items;
    }

    /** 明细之和 */
    public static double total(List<Map<String, Object>> items) {
        double sum = 0;
        for (Map<String, Object> item : items) {
            sum += Double.parseDouble((String) item.get("value"));
        }
        return round(sum);
    }

    /** 页面的方式（1..6）：即刻 1；预约单按 orderType2：0 预约 2，1 接机 3，2 送机 4，5/6 包车 */
    static int kind(Trip t) {
        if (t.orderType == 1) {
            return 1;
        }
        switch (t.orderType2) {
            case 1:
                return 3;
            case 2:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            default:
                return 2;
        }
    }

    static String kindText(int kind) {
        String[] texts = {"", "即刻用车", "预约用车", "接机", "送机", "包车4小时", "包车8小时"};
        return kind > 0 && kind < texts.length ? texts[kind] : "";
    }

    // ---- 司机 ----

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378.137 * Math.asin(Math.sqrt(h));
    }

    /** 空闲在线、未被该乘客拉黑的司机，离 (lat,lng) 最近的（carGroupId 为 null 时不限车型；maxKm 为 0 时不限距离） */
    private Driver nearestFree(String uid, String carGroupId, double lat, double lng, double maxKm) {
        Driver best = null;
        double bestKm = Double.MAX_VALUE;
        List<Map<String, Object>> black = uid == null ? new ArrayList<>() : AddressApi.of(b).blackList(uid);
        for (Driver d : drivers) {
            if (!d.online || d.trip != null || (carGroupId != null && !carGroupId.equals(d.carGroupId))) {
                continue;
            }
            boolean blocked = false;
            for (Map<String, Object> x : black) {
                blocked |= d.id.equals(x.get("driverId"));
            }
            double dist = km(lat, lng, d.lat, d.lng);
            if (!blocked && (maxKm == 0 || dist <= maxKm) && dist < bestKm) {
                best = d;
                bestKm = dist;
            }
        }
        return best;
    }

    public Driver driver(String id) {
        for (Driver d : drivers) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    // ---- 行程 ----

    public Trip trip(String orderId) {
        synchronized (b) {
            Trip t = orderId == null ? null : trips.get(orderId);
            if (t == null) {
                throw new Backend.Fail(Backend.ERROR, "订单不存在");
            }
            return t;
        }
    }

    /** 用户最近的一个行程 */
    public Trip lastTrip(String uid) {
        synchronized (b) {
            Trip last = null;
            for (Trip t : trips.values()) {
                if (t.uid.equals(uid)) {
                    last = t;
                }
            }
            return last;
        }
    }

    private static boolean finished(Trip t) {
        return t.status == CANCELLED || t.status == PAID || t.status == DRIVER_CANCELLED;
    }

    private Trip unfinished(String uid) {
        for (Trip t : trips.values()) {
            if (t.uid.equals(uid) && !finished(t)) {
                return t;
            }
        }
        return null;
    }

    /** 订单记录里的状态：1 未开始 2 行程中 3 未付款 4 已完成 5 已取消 */
    private void setStatus(Trip t, int status) {
        t.status = status;
        String state;
        if (status == ON_TRIP) {
            state = "2";
        } else if (status == ENDED) {
            state = "3";
        } else if (status == PAID) {
            state = "4";
        } else if (status == CANCELLED || status == DRIVER_CANCELLED) {
            state = "5";
        } else {
            state = "1";
        }
        t.order.state = state;
        if (finished(t) && t.driver != null) {
            t.driver.trip = null;
        }
    }

    private void push(Trip t, BaseMsg msg) {
        if (push != null) {
            push.send(t.uid, msg);
        }
    }

    private static double dbl(Backend.Req req, String key) {
        try {
            return Double.parseDouble(req.p(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long lng(Backend.Req req, String key) {
        try {
            return Long.parseLong(req.p(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 由下单参数建行程（orderType 0 即刻 1 预约），记一行订单 */
    private Trip newTrip(Store.User u, Backend.Req req, int orderType) {
        if (unfinished(u.uid) != null) {
            throw new Backend.Fail(Backend.ERROR, "您有未完成的订单");
        }
        CarGroup g = group(req.p("carGroupId"));
        if (g == null) {
            throw new Backend.Fail(Backend.ERROR, "请选择车型");
        }
        if (req.p("startPoinit") == null || req.p("startPoinit").isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, "请选择上车地点");
        }
        Trip t = new Trip();
        long now = System.currentTimeMillis();
        t.id = "ZZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%03d", nextOrder++);
        t.uid = u.uid;
        t.orderType = orderType == 0 ? 1 : 2;
        t.orderType2 = Backend.intParam(req, "orderType2", 0);
        t.startPoinit = req.p("startPoinit");
        t.endPoint = req.p("endPoint");
        t.startLat = dbl(req, "startPoinitLocationLat");
        t.startLng = dbl(req, "startPoinitLocationLon");
        t.endLat = dbl(req, "endPointLocationLat");
        t.endLng = dbl(req, "endPointLocationLon");
        t.expMileage = Backend.intParam(req, "expMileage", 0);
        t.expTime = lng(req, "expTime");
        t.carGroupId = g.id;
        t.nationName = req.p("nationName");
        t.flightNo = req.p("flightNo");
        t.terminalName = req.p("terminalName");
        t.otherPhone = req.p("otherPhone");
        t.orderNote = req.p("orderNote");
        t.placardFlag = Backend.intParam(req, "placardFlag", 0);
        t.accountType = Backend.intParam(req, "accountType", 1);
        t.appointmentTime = lng(req, "appointmentTime");
        t.createTime = now;
        int kind = kind(t);
        if (kind == 5 || kind == 6) {
            t.expTime = packageHours(kind) * 3600L;
        }
        t.expAmount = total(payItems(g, kind, t.expMileage, t.expTime));
        Store.Order o = new Store.Order();
        o.orderid = t.id;
        o.uid = u.uid;
        o.orderType = "网约";
        o.money = t.expAmount;
        o.startPlace = t.startPoinit;
        o.endPlace = t.endPoint;
        o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now));
        t.order = o;
        setStatus(t, WAITING);
        trips.put(t.id, t);
        b.store.orders.add(o);
        return t;
    }

    private Map<String, Object> orderJson(Trip t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("orderNum", t.id);
        m.put("passengerId", t.uid);
        m.put("orderType", t.orderType);
        m.put("orderType2", t.orderType2);
        m.put("orderTypeText", kindText(kind(t)));
        m.put("orderStatus", t.status);
        m.put("startPoinit", t.startPoinit);
        m.put("endPoint", t.endPoint);
        m.put("startPoinitLocation", new double[]{t.startLng, t.startLat});
        m.put("endPointLocation", new double[]{t.endLng, t.endLat});
        m.put("startPoinitLocationReal", t.realStart);
        m.put("endPointLocationReal", t.realEnd);
        m.put("countdown", t.countdown);
        m.put("gotoPickUp", t.status == ON_THE_WAY ? 1 : 0);
        m.put("driverId", t.driver == null ? null : t.driver.id);
        m.put("appointmentTime", t.appointmentTime);
        m.put("startTime", t.startTime);
        m.put("endTime", t.endTime);
        m.put("calTime", t.calTime);
        m.put("calReason", t.calReason);
        m.put("expMileage", String.valueOf(t.expMileage));
        m.put("expTime", String.valueOf(t.expTime));
        m.put("expAmount", t.expAmount);
        m.put("orderAmount", t.orderAmount);
        m.put("payAmount", t.payAmount);
        m.put("totalDistance", Math.round(t.travelled));
        m.put("travelMile", Math.round(t.travelled));
        m.put("carGroupId", t.carGroupId);
        m.put("nationName", t.nationName);
        m.put("flightNo", t.flightNo);
        m.put("terminalName", t.terminalName);
        m.put("otherPhone", t.otherPhone);
        m.put("orderNote", t.orderNote);
        m.put("placardFlag", t.placardFlag);
        m.put("accountType", t.accountType);
        m.put("driverEvaluation", t.driverEvaluation == 0 ? null : String.valueOf(t.driverEvaluation));
        m.put("carEvaluation", t.carEvaluation == 0 ? null : String.valueOf(t.carEvaluation));
        m.put("invoiceApplyFlg", t.order.invoiced ? 1 : 0);
        m.put("blackDriverFlag", t.order.blackDriverFlag);
        return m;
    }

    private Map<String, Object> carJson(Trip t) {
        Driver d = t.driver;
        CarGroup g = group(t.carGroupId);
        if (d == null) {
            return Backend.map("carGroupId", g.id, "groupName", g.name, "carPic", g.pic, "carPlateNumber", "");
        }
        return Backend.map("carGroupId", g.id, "groupName", g.name, "carPic", g.pic, "carPlateNumber", d.carPlateNumber,
                "carColor", d.carColor, "carBrand", d.carBrand, "level", d.carLevel);
    }

    private Map<String, Object> driverJson(Driver d) {
        return Backend.map("id", d.id, "userName", d.userName, "nikeName", d.nikeName, "userHeader", "driver/" + d.id + ".png",
                "level", d.level, "online", d.online ? 1 : 0);
    }

    private String couponText(String id, int discount, boolean promotion) {
        if (id == null) {
            return "未使用";
        }
        Store.Coupon c = coupon(id);
        return c == null ? "-" + discount + "元" : "满" + (long) Math.ceil(c.threshold) + "减" + discount;
    }

    private Map<String, Object> payJson(Trip t) {
        return Backend.map("id", "P" + t.id, "orderid", t.id, "orderType", t.orderType, "orderAmount", t.orderAmount,
                "payAmount", t.status == PAID ? t.payAmount : t.orderAmount, "payWay", t.status == PAID ? 6 : 0,
                "payTime", t.status == PAID ? t.endTime : 0, "couponId", t.couponId,
                "couponText", couponText(t.couponId, t.coupon, false),
                "activityText", couponText(t.promotionId, t.promotion, true),
                "couponMaxMoney", String.valueOf(t.coupon), "orderPayItemList", t.payItems);
    }

    /** 行程中：起点到司机当前位置（实际）的费用 */
    private void reprice(Trip t, long now) {
        t.payItems = payItems(group(t.carGroupId), kind(t), t.travelled, (now - t.startTime) / 1000.0);
        t.orderAmount = total(t.payItems);
    }

    // ---- 司机端的动作（司机 App 是另一个程序；测试与启动调用这些） ----

    /** 司机接单：派给离上车点最近的空闲同车型司机（driverId 不为 null 时派给他）；推 ORDER_RECIVE */
    public Trip accept(String orderId, String driverId) {
        synchronized (b) {
            Trip t = trip(orderId);
            if (t.status != WAITING) {
                throw new Backend.Fail(Backend.ERROR, "订单已被接走或已取消");
            }
            Driver d = driverId != null ? driver(driverId) : nearestFree(t.uid, t.carGroupId, t.startLat, t.startLng, 0);
            if (d == null || d.trip != null) {
                throw new Backend.Fail(Backend.ERROR, "没有空闲的司机");
            }
            t.driver = d;
            d.trip = t;
            t.order.driverId = d.id;
            t.order.driverName = d.nikeName;
            t.order.carPlateNumber = d.carPlateNumber;
            setStatus(t, ON_THE_WAY);
            OrderRecMsg msg = new OrderRecMsg();
            msg.setOrderId(t.id);
            msg.setLatitude(d.lat);
            push(t, msg);
            return t;
        }
    }

    public Trip accept(String orderId) {
        return accept(orderId, null);
    }

    /** 司机到达上车点；推 ORDER_DRIVER_ARRIVE */
    public void arrive(String orderId) {
        synchronized (b) {
            Trip t = trip(orderId);
            if (t.status != ON_THE_WAY) {
                throw new Backend.Fail(Backend.ERROR, "司机不在接驾途中");
            }
            t.driver.lat = t.startLat;
            t.driver.lng = t.startLng;
            setStatus(t, ARRIVED);
            BaseMsg msg = new BaseMsg();
            msg.setType(MsgType.ORDER_DRIVER_ARRIVE);
            push(t, msg);
        }
    }

    /** 司机接到乘客；推 ORDER_DRIVER_PICKUP */
    public void pickUp(String orderId) {
        synchronized (b) {
            Trip t = trip(orderId);
            if (t.status != ARRIVED && t.status != ON_THE_WAY) {
                throw new Backend.Fail(Backend.ERROR, "司机还没接单");
            }
            setStatus(t, ARRIVED);
            BaseMsg msg = new BaseMsg();
            msg.setType(MsgType.ORDER_DRIVER_PICKUP);
            push(t, msg);
        }
    }

    /** 开始行程（从司机当前位置起算）；推 ORDER_START */
    public void start(String orderId) {
        synchronized (b) {
            Trip t = trip(orderId);
            if (t.status != ARRIVED) {
                throw new Backend.Fail(Backend.ERROR, "司机还没接到乘客");
            }
            t.startTime = System.currentTimeMillis();
            t.realStart = new double[]{t.driver.lng, t.driver.lat};
            t.travelled = 0;
            LBSTraceClient.record(t.driver.id, t.driver.lat, t.driver.lng, t.startTime / 1000);
            reprice(t, t.startTime);
            setStatus(t, ON_TRIP);
            OrderStartMsg msg = new OrderStartMsg();
            msg.setOrderId(t.id);
            push(t, msg);
        }
    }

    /** 司机位置：行程中累计里程、记入轨迹；推 LOCATION（方向为从上个位置驶来的方向） */
    public void move(String orderId, double lat, double lng) {
        synchronized (b) {
            Trip t = trip(orderId);
            Driver d = t.driver;
            if (d == null || finished(t) || t.status == ENDED) {
                throw new Backend.Fail(Backend.ERROR, "订单没有进行中的司机");
            }
            d.direction = (float) Math.toDegrees(Math.atan2(lng - d.lng, lat - d.lat));
            long now = System.currentTimeMillis();
            if (t.status == ON_TRIP) {
                t.travelled += km(d.lat, d.lng, lat, lng) * 1000;
                LBSTraceClient.record(d.id, lat, lng, now / 1000);
                reprice(t, now);
            }
            d.lat = lat;
            d.lng = lng;
            LocationMsg msg = new LocationMsg();
            msg.setOrderId(t.id);
            msg.setLatitude(lat);
            msg.setLongitude(lng);
            msg.setDirection(d.direction);
            push(t, msg);
        }
    }

    /** 结束行程：按实际里程和时长计费，终点为司机当前位置；推 ORDER_END */
    public void end(String orderId) {
        synchronized (b) {
            Trip t = trip(orderId);
            if (t.status != ON_TRIP) {
                throw new Backend.Fail(Backend.ERROR, "行程还没开始");
            }
            t.endTime = System.currentTimeMillis();
            t.realEnd = new double[]{t.driver.lng, t.driver.lat};
            reprice(t, t.endTime);
            t.order.money = t.orderAmount;
            t.order.mileage = round(t.travelled / 1000);
            setStatus(t, ENDED);
            OrderEndMsg msg = new OrderEndMsg();
            msg.setOrderId(t.id);
            msg.setCost(t.orderAmount);
            msg.setStartTime(t.startTime);
            msg.setTime(t.endTime);
            push(t, msg);
        }
    }

    /** 司机取消（行程开始前）；推 ORDER_CANCEL */
    public void cancelByDriver(String orderId, String reason) {
        synchronized (b) {
            Trip t = trip(orderId);
            if (t.driver == null || t.status >= ON_TRIP) {
                throw new Backend.Fail(Backend.ERROR, "订单不能由司机取消");
            }
            t.calTime = System.currentTimeMillis();
            t.calReason = reason;
            setStatus(t, DRIVER_CANCELLED);
            OrderCancelMsg msg = new OrderCancelMsg();
            msg.setOrderId(t.id);
            msg.setReason(reason);
            msg.setFromUser(t.driver.id);
            msg.setTime(t.calTime);
            push(t, msg);
        }
    }

    // ---- handlers ----

    /** 附近的车：distance 公里内空闲在线的司机 */
    Object nearCar(Backend.Req req) {
        double lat = dbl(req, "latitude");
        double lng = dbl(req, "longitude");
        double distance = dbl(req, "distance");
        List<Object> list = new ArrayList<>();
        for (Driver d : drivers) {
            if (d.online && d.trip == null && km(lat, lng, d.lat, d.lng) <= distance) {
                list.add(Backend.map("direction", (double) d.direction, "longitude", d.lng, "latitude", d.lat,
                        "nikename", d.nikeName, "username", d.userName));
            }
        }
        return Backend.map("carLIst", list);
    }

    /** 未完成（未支付、未取消）的行程数与其中一个的单号 */
    Object unfinishedOrderCount(Backend.Req req) {
        Store.User u = b.user(req);
        int count = 0;
        String id = "";
        for (Trip t : trips.values()) {
            if (t.uid.equals(u.uid) && !finished(t)) {
                count++;
                id = t.id;
            }
        }
        return RideApi.of(b).legacyUnfinished(u, Backend.map("unfinishedOrderCount", count, "unfinishedOrderId", id));
    }

    /** 各车型在这段路（米、秒）上的预估价与明细；orderType 5/6 为包车套餐 */
    Object carGroupList(Backend.Req req) {
        double metres = dbl(req, "expMileage");
        double seconds = dbl(req, "expTime");
        int orderType = Backend.intParam(req, "orderType", 1);
        List<Object> list = new ArrayList<>();
        for (CarGroup g : groups) {
            List<Map<String, Object>> items = payItems(g, orderType, metres, seconds);
            list.add(Backend.map("id", g.id, "name", g.name, "pic", g.pic, "totalCost", total(items), "payItemList", items));
        }
        return Backend.map("carGroupList", list);
    }

    /** 个人账户余额够不够付这笔预估 */
    Object checkBalance(Backend.Req req) {
        Store.User u = b.user(req);
        boolean personal = Backend.intParam(req, "accountType", 1) == 1;
        return Backend.map("check", personal && u.balance >= dbl(req, "orderAmount"), "balance", u.balance);
    }

    /** 即刻单：上车点 5 公里内有空闲的该车型司机才下单（errorCode 1：还在找车，稍后再试），派单时限2分钟 */
    Object createDispatchOrder(Backend.Req req) {
        if (RideApi.legacy(req)) {   // 叫车（旧版）的请求：RideApi 答
            return RideApi.of(b).createDispatchOrder(req);
        }
        Store.User u = b.user(req);
        if (nearestFree(u.uid, req.p("carGroupId"), dbl(req, "startPoinitLocationLat"), dbl(req, "startPoinitLocationLon"),
                DISPATCH_KM) == null) {
            throw new Backend.Fail(1, "正在为您寻找附近的车辆");
        }
        Trip t = newTrip(u, req, 0);
        t.countdown = t.createTime + DISPATCH_MS;
        return Backend.map("orderId", t.id, "countdown", t.countdown);
    }

    /** 预约单（预约、接送机、包车）：预约时间须晚于现在10分钟，等司机接单10分钟 */
    Object createOrder(Backend.Req req) {
        if (RideApi.legacy(req)) {   // 叫车（旧版）的请求：RideApi 答
            return RideApi.of(b).createOrder(req);
        }
        Store.User u = b.user(req);
        if (lng(req, "appointmentTime") < System.currentTimeMillis() + MIN_BOOKING_MS) {
            throw new Backend.Fail(Backend.ERROR, "预约时间应晚于当前时间10分钟后");
        }
        Trip t = newTrip(u, req, 1);
        t.countdown = t.createTime + BOOKED_WAIT_MS;
        return Backend.map("orderId", t.id);
    }

    /** 订单详情：订单、车、司机（未接单为 null）、费用、钱包余额 */
    Object orderInfo(Backend.Req req) {
        Trip t = trip(req.p("orderId"));
        if (t.status == ON_TRIP) {
            reprice(t, System.currentTimeMillis());
        }
        Store.User u = b.store.users.get(t.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tabOrder", orderJson(t));
        data.put("tabcar", t.driver == null ? null : carJson(t));
        data.put("driverTabUser", t.driver == null ? null : driverJson(t.driver));
        data.put("tsharePay", payJson(t));
        data.put("balance", u.balance);
        RideApi.of(b).legacyOrderInfo(t, data);   // 叫车（旧版）页读的字段
        return data;
    }

    /** 取消原因的文字，下标即编号：1 都有，2、3 司机接单前，4–6 接单后 */
    static final String[] REASONS = {"", "行程有变，暂时不需要用车", "等待时间太长", "信息填写错误，重新下单", "司机迟到", "司机要求取消", "联系不上司机"};

    /** 取消原因：type 1 司机接单前，2 接单后 */
    Object cancelReasons(Backend.Req req) {
        List<Object> list = new ArrayList<>();
        for (int v : "2".equals(req.p("type")) ? new int[]{1, 4, 5, 6} : new int[]{1, 2, 3}) {
            // 预约用车页读 value/label，叫车的取消页（ReasonItemAdapter）读 id/content
            list.add(Backend.map("value", "" + v, "label", REASONS[v], "id", "" + v, "content", REASONS[v]));
        }
        return Backend.map("cancelSelectors", list);
    }

    /** 乘客取消：行程开始前可取消，记下原因 */
    Object cancel(Backend.Req req) {
        Store.User u = b.user(req);
        Trip t = trip(req.p("orderId"));
        if (!t.uid.equals(u.uid)) {
            throw new Backend.Fail(Backend.ERROR, "订单不存在");
        }
        if (t.status >= ON_TRIP) {
            throw new Backend.Fail(Backend.ERROR, "行程已开始，不能取消");
        }
        t.calTime = System.currentTimeMillis();
        t.calReason = req.p("label");
        setStatus(t, CANCELLED);
        return Backend.map();
    }

    /** 派单时限已过仍无人接单：再等一个时限 */
    Object continueToWait(Backend.Req req) {
        Trip t = trip(req.p("orderId"));
        if (t.status != WAITING) {
            throw new Backend.Fail(Backend.ERROR, "订单已失效，请重新下单");
        }
        t.countdown = System.currentTimeMillis() + (t.orderType == 1 ? DISPATCH_MS : BOOKED_WAIT_MS);
        return Backend.map("countdown", t.countdown);
    }

    /** 行程中：已行驶（米）与已用时间 */
    Object travelInfo(Backend.Req req) {
        Trip t = trip(req.p("orderId"));
        long end = t.endTime > 0 ? t.endTime : System.currentTimeMillis();
        long minutes = t.startTime == 0 ? 0 : (end - t.startTime) / 60000;
        return Backend.map("travelMile", String.valueOf(Math.round(t.travelled)), "expTime2Text", minutes + "分钟");
    }

    private Store.Coupon coupon(String id) {
        for (Store.Coupon c : b.store.coupons) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** 这张券给 money 元的行程减多少（整元，向下取整） */
    static int discount(Store.Coupon c, double money) {
        return (int) Math.floor(CouponApi.discount(c, money));
    }

    private boolean usable(Store.Coupon c, String uid, boolean promotion, double money) {
        return c != null && c.uid.equals(uid) && c.state == Store.Coupon.VALID && c.promotion == promotion
                && "2".equals(c.useType) && c.start <= System.currentTimeMillis() && c.end >= System.currentTimeMillis()
                && money >= c.threshold;
    }

    /** 行程可用的优惠券（type 1）或红包（type 2）：约车的、有效的、够门槛的；min 面值/折数，max 门槛 */
    Object availableCoupon(Backend.Req req) {
        Trip t = trip(req.p("orderid"));
        double money = dbl(req, "money");
        boolean promotion = "2".equals(req.p("type"));
        List<Object> all = new ArrayList<>();
        for (Store.Coupon c : CouponApi.of(b).coupons(t.uid)) {
            if (usable(c, t.uid, promotion, money)) {
                all.add(Backend.map("couponid", promotion ? null : c.id, "promotionid", promotion ? c.id : null,
                        "type", c.type, "min", (int) c.amount, "max", (int) Math.ceil(c.threshold), "name", c.name,
                        "term", CouponApi.term(c), "explain", c.explain));
            }
        }
        return Backend.map("list", CouponApi.page(all, req));
    }

    /** 选券：记在行程上，答实际减免（整元）与门槛 */
    Object selectCoupon(Backend.Req req) {
        Trip t = trip(req.p("orderid"));
        boolean promotion = "2".equals(req.p("type"));
        String id = promotion ? req.p("promotionid") : req.p("couponid");
        Store.Coupon c = coupon(id);
        double rest = t.orderAmount - (promotion ? t.coupon : t.promotion);
        if (t.status != ENDED || !usable(c, t.uid, promotion, rest)) {
            throw new Backend.Fail(Backend.ERROR, "该优惠不可用");
        }
        int discount = discount(c, rest);
        if (promotion) {
            t.promotionId = id;
            t.promotion = discount;
        } else {
            t.couponId = id;
            t.coupon = discount;
        }
        return Backend.map("discount", discount, "max", (int) Math.ceil(c.threshold));
    }

    /** 付款：从钱包扣（订单额 − 优惠券 − 红包，至少0.01元），核销所用的券，记评价；行程转为已支付 */
    Object payOrder(Backend.Req req) {
        if (RideApi.legacy(req)) {   // 叫车（旧版）的请求：RideApi 答
            return RideApi.of(b).payOrder(req);
        }
        Store.User u = b.user(req);
        Trip t = trip(req.p("orderId"));
        if (t.status != ENDED) {
            throw new Backend.Fail(Backend.ERROR, t.status == PAID ? "订单已支付" : "行程未结束");
        }
        Store.Coupon c = empty(req.p("couponid")) ? null : coupon(req.p("couponid"));
        Store.Coupon p = empty(req.p("promotionid")) ? null : coupon(req.p("promotionid"));
        int couponOff = c != null && usable(c, u.uid, false, t.orderAmount) ? discount(c, t.orderAmount) : 0;
        int promotionOff = p != null && usable(p, u.uid, true, t.orderAmount - couponOff) ? discount(p, t.orderAmount - couponOff) : 0;
        double pay = Math.max(0.01, round(t.orderAmount - couponOff - promotionOff));
        if (u.balance < pay) {
            throw new Backend.Fail(Backend.ERROR, "余额不足,请充值");
        }
        u.balance = round(u.balance - pay);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", "T" + nextItem++);
        item.put("title", "用车消费");
        item.put("useType", "2");
        item.put("consumeMoney", pay);
        item.put("consumeTime", System.currentTimeMillis());
        item.put("payType", "钱包支付");
        u.walletItems.add(item);
        for (Store.Coupon used : new Store.Coupon[]{couponOff > 0 ? c : null, promotionOff > 0 ? p : null}) {
            if (used != null) {
                used.state = Store.Coupon.USED;
                used.usedOrderid = t.id;
            }
        }
        t.couponId = couponOff > 0 ? c.id : null;
        t.coupon = couponOff;
        t.promotionId = promotionOff > 0 ? p.id : null;
        t.promotion = promotionOff;
        t.payAmount = pay;
        t.driverEvaluation = Backend.intParam(req, "driverEvaluation", 5);
        t.carEvaluation = Backend.intParam(req, "carEvaluation", 5);
        t.order.payMoney = pay;
        t.order.coupon = couponOff;
        t.order.sale = promotionOff;
        setStatus(t, PAID);
        return Backend.map();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** 计价规则：车型（默认经济型）与方式（5/6 包车答套餐价） */
    Object valuationRule(Backend.Req req) {
        CarGroup g = group(req.p("carGroupId") == null ? "1" : req.p("carGroupId"));
        if (g == null) {
            throw new Backend.Fail(Backend.ERROR, "车型不存在");
        }
        int hours = packageHours(Backend.intParam(req, "orderType", 1));
        if (hours > 0) {
            return Backend.map("groupName", g.name, "packageHours", String.valueOf(hours), "packagePrice", money(hours * g.hourPrice));
        }
        return Backend.map("groupName", g.name, "miniPrice", money(g.miniPrice), "mileUnitPrice", money(g.mileUnitPrice),
                "timeUnitPrice", money(g.timeUnitPrice), "nightUnitPrice", money(g.nightUnitPrice));
    }
}
