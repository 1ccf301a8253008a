// Stand-in for the Geshang backend: the rental calls (time-share cars at stores): stores around a point with their
// free cars, a store's cars (paged), the nearest store, a car by its QR code, and the rental order of a user through
// its lifecycle none -> reserved ("1", held RESERVE_SECONDS) -> in use ("2", after the pick-up photos) -> returned,
// unpaid ("3", after the return photos at a store; the fee follows the car's rule) -> paid ("4", WalletApi) or
// cancelled ("5"). The cars are devices: the replacement keeps each car's lock state and answers a search (horn) ok.
// Trip mileage, time and money grow from the start time at the car's average speed; elapse() lets time pass.
// Seed data: stores with cars in 天津 and 杭州.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvotor.geshang_and.activity.help.Urls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RentalApi {

    public static final int RESERVE_SECONDS = 15 * 60;   // 预约保留 15 分钟
    public static final double NEAR_METRES = 20000;      // 附近网点：20 公里内
    public static final int CAR_PAGE = 10;               // 网点车辆每页
    public static final double SPEED_KMH = 30;           // 用车中的平均车速
    public static final int HAS_ORDER = 105;             // 扫码时已有订单
    public static final String RESERVED = "1", IN_USE = "2", UNPAID = "3", PAID = "4", CANCELLED = "5";

    /** 网点 */
    public static class RentStore {
        public String id, storeName, address, city;
        public double lat, lng;
        public int maxSeat;
    }

    /** 车：停在网点 storeId（用车中为取车的网点），计费每公里 kmPrice、每分钟 minutePrice */
    public static class Car {
        public String carid, plate, brand, color, model, pic;
        public int startupMode;       // 0 燃油 1 电动
        public int nowAmount;         // 油量 / 电量 %
        public int range;             // 续航公里
        public double kmPrice, minutePrice;
        public String storeId;
        public double lat, lng;
        public boolean locked = true;
        public int searches;          // 鸣笛寻车的次数
        public String orderid;        // 当前订单（预约或用车中）
    }

    /** 一次租车的过程：预约截止、用车起止（毫秒）、取还车网点、验车照片 */
    public static class Rental {
        public String orderid;
        public String storeId, endStoreId;
        public long reservedAt, reserveUntil, startMillis, endMillis;
        public final List<String> startPics = new ArrayList<>();
        public final List<String> endPics = new ArrayList<>();
    }

    private static final Map<Backend, RentalApi> APIS = new WeakHashMap<>();

    private final Backend b;
    public final List<RentStore> stores = new ArrayList<>();
    public final List<Car> cars = new ArrayList<>();
    public final Map<String, Rental> rentals = new LinkedHashMap<>();   // orderid -> 过程
    private int nextOrder = 1;

    public RentalApi(Backend b) {
        this.b = b;
        APIS.put(b, this);
        seed();
        b.on(Backend.API + Urls.GET_MAININIT, this::mainInit);
        b.on(Backend.API + Urls.GET_STOREDETAIL, this::storeDetail);
        b.on(Backend.API + "/trade/info/getnearstore", this::nearStore);
        b.on(Backend.API + "/trade/info/getcarbyqrcode", this::carByQrcode);
        b.on(Backend.API + "/order/restoreOrder", this::restoreOrder);
        b.on(Backend.API + "/order/checkOrder", this::checkOrder);
        b.on(Backend.API + "/order/checkTimeOut", this::checkTimeOut);
        b.on(Backend.API + "/order/gocancel", this::goCancel);
        b.on(Backend.API + Urls.CAR_CONTROLL, this::carControl);
        b.on(Backend.API + Urls.ORDER_CANCEL, this::cancelInfo);
        b.on(Backend.API + "/order/startUseCar", this::startUseCar);
        b.on(Backend.API + "/order/returnCar", this::returnCar);
    }

    /** 该后端的租车区（测试用） */
    public static RentalApi of(Backend b) {
        return APIS.get(b);
    }

    // ---- 种子数据 ----

    private void seed() {
        store("S1", "滨江道网点", "天津市和平区滨江道", "天津", 39.127100, 117.205200, 10);
        store("S2", "五大道网点", "天津市和平区马场道", "天津", 39.115600, 117.204100, 8);
        store("S3", "天津站网点", "天津市河北区新纬路1号", "天津", 39.142100, 117.216900, 12);
        store("S4", "文化中心网点", "天津市河西区友谊路", "天津", 39.088600, 117.209400, 6);
        store("S5", "武林广场网点", "杭州市拱墅区武林广场1号", "杭州", 30.279500, 120.170100, 10);
        store("S6", "湖滨网点", "杭州市上城区延安路258号", "杭州", 30.262800, 120.170500, 8);
        store("S7", "杭州东站网点", "杭州市上城区天城路1号", "杭州", 30.297600, 120.219400, 10);
        car("C1001", "津A·D1001", "北汽EU5", "白色", "纯电动轿车", 1, 86, 300, 1.00, 0.20, "S1");
        car("C1002", "津A·D1002", "荣威Ei5", "蓝色", "纯电动旅行车", 1, 64, 260, 1.00, 0.20, "S1");
        car("C1003", "津A·F1003", "大众朗逸", "银色", "1.5L自动挡", 0, 75, 500, 1.20, 0.25, "S2");
        car("C1004", "津A·D1004", "北汽EU5", "红色", "纯电动轿车", 1, 92, 320, 1.00, 0.20, "S3");
        car("C1005", "津A·F1005", "丰田卡罗拉", "白色", "1.2T自动挡", 0, 58, 450, 1.20, 0.25, "S3");
        car("C2001", "浙A·D2001", "荣威Ei5", "白色", "纯电动旅行车", 1, 80, 280, 1.00, 0.20, "S5");
        car("C2002", "浙A·F2002", "大众朗逸", "黑色", "1.5L自动挡", 0, 70, 480, 1.20, 0.25, "S5");
        car("C2003", "浙A·D2003", "北汽EU5", "蓝色", "纯电动轿车", 1, 55, 200, 1.00, 0.20, "S6");
        car("C2004", "浙A·D2004", "比亚迪秦EV", "灰色", "纯电动轿车", 1, 90, 350, 1.10, 0.22, "S7");
    }

    private void store(String id, String name, String address, String city, double lat, double lng, int maxSeat) {
        RentStore s = new RentStore();
        s.id = id;
        s.storeName = name;
        s.address = address;
        s.city = city;
        s.lat = lat;
        s.lng = lng;
        s.maxSeat = maxSeat;
        stores.add(s);
    }

    private void car(String id, String plate, String brand, String color, String model, int startupMode, int amount,
                     int range, double kmPrice, double minutePrice, String storeId) {
        Car c = new Car();
        c.carid = id;
        c.plate = plate;
        c.brand = brand;
        c.color = color;
        c.model = model;
        c.pic = "car/" + id + ".png";
        c.startupMode = startupMode;
        c.nowAmount = amount;
        c.range = range;
        c.kmPrice = kmPrice;
        c.minutePrice = minutePrice;
        RentStore s = storeById(storeId);
        c.storeId = s.id;
        c.lat = s.lat;
        c.lng = s.lng;
        cars.add(c);
    }

    // ---- 查询 ----

    public RentStore storeById(String id) {
        for (RentStore s : stores) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    public Car carById(String id) {
        for (Car c : cars) {
            if (c.carid.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Store.Order order(String orderid) {
        for (Store.Order o : b.store.orders) {
            if (o.orderid.equals(orderid) && rentals.containsKey(o.orderid)) {
                return o;
            }
        }
        return null;
    }

    /** 用户未完成的租车订单（预约、用车中、待支付），没有为 null；过了保留时间的预约先作废 */
    public Store.Order currentOrder(String uid) {
        for (Store.Order o : b.store.orders) {
            if (o.uid.equals(uid) && rentals.containsKey(o.orderid)) {
                expire(o);
                if (RESERVED.equals(o.state) || IN_USE.equals(o.state) || UNPAID.equals(o.state)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** 网点里可租的车（停着、没被预约） */
    private List<Car> freeCars(RentStore s) {
        List<Car> list = new ArrayList<>();
        for (Car c : cars) {
            if (s.id.equals(c.storeId) && c.orderid == null) {
                list.add(c);
            }
        }
        return list;
    }

    /** 网点占用的车位：停着的车（含被预约的，不含开走的） */
    private int parked(RentStore s) {
        int n = 0;
        for (Car c : cars) {
            Store.Order o = c.orderid == null ? null : order(c.orderid);
            if (s.id.equals(c.storeId) && (o == null || !IN_USE.equals(o.state))) {
                n++;
            }
        }
        return n;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a1 = Math.toRadians(lat1), a2 = Math.toRadians(lat2);
        double dLat = a2 - a1, dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    static String distanceText(double m) {
        return m < 1000 ? Math.round(m) + "m" : BigDecimal.valueOf(m / 1000).setScale(1, RoundingMode.HALF_UP) + "km";
    }

    private static double param(Backend.Req req, String key) {
        try {
            return Double.parseDouble(req.p(key));
        } catch (RuntimeException e) {
            throw new Backend.Fail(Backend.ERROR, "位置不正确");
        }
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static String payRuleText(Car c) {
        return money(c.kmPrice) + "元/公里+" + money(c.minutePrice) + "元/分钟";
    }

    private Map<String, Object> storeJson(RentStore s, double fromLat, double fromLng) {
        return Backend.map("id", s.id, "storeName", s.storeName, "address", s.address,
                "location", Arrays.asList(s.lng, s.lat), "total", freeCars(s).size(), "maxSeat", s.maxSeat,
                "distance", distanceText(metres(fromLat, fromLng, s.lat, s.lng)));
    }

    private Map<String, Object> carJson(Car c) {
        return Backend.map("carid", c.carid, "carPlateNumber", c.plate, "carBrand", c.brand, "carColor", c.color,
                "carModel", c.model, "carPic", c.pic, "startupMode", c.startupMode, "nowAmount", String.valueOf(c.nowAmount),
                "maxAvailable", String.valueOf(c.range), "payRuleMoney", money(c.kmPrice),
                "payRuleTime", money(c.minutePrice), "payRuleText", payRuleText(c));
    }

    /** 网点详情（一页车辆）：车辆、网点、与 (lat,lng) 的距离（米）、是否最后一页、可租总数 */
    private Map<String, Object> storeData(RentStore s, List<Car> list, int page, double lat, double lng) {
        List<Object> carList = new ArrayList<>();
        int from = Math.max(0, page) * CAR_PAGE;
        for (int i = from; i < list.size() && i < from + CAR_PAGE; i++) {
            carList.add(carJson(list.get(i)));
        }
        return Backend.map("carList", carList, "store", storeJson(s, lat, lng),
                "distance", (int) Math.round(metres(lat, lng, s.lat, s.lng)), "isEnd", from + CAR_PAGE >= list.size(),
                "total", list.size(), "pageNo", page, "result", 0);
    }

    // ---- 网点与车辆 ----

    /** 附近网点：region 城市（未给则不限）里离 (latitude,longitude) 20 公里内的网点，近的在前；data2 为用户未完成的订单 */
    Object mainInit(Backend.Req req) {
        if (req.p("appType") == null) {   // 旧版选还车网点（EndLocationActivity）不带 appType：按城市分组答（RideApi）
            return RideApi.storeGroups(this, req);
        }
        final double lat = param(req, "latitude");
        final double lng = param(req, "longitude");
        String region = req.p("region");
        List<RentStore> near = new ArrayList<>();
        for (RentStore s : stores) {
            boolean inCity = region == null || region.isEmpty() || "null".equals(region) || s.city.equals(region.replace("市", ""));
            if (inCity && metres(lat, lng, s.lat, s.lng) <= NEAR_METRES) {
                near.add(s);
            }
        }
        near.sort(Comparator.comparingDouble(s -> metres(lat, lng, s.lat, s.lng)));
        List<Object> data = new ArrayList<>();
        for (RentStore s : near) {
            data.add(storeJson(s, lat, lng));
        }
        List<Object> data2 = new ArrayList<>();
        String uid = req.p("userid");
        Store.Order o = uid == null ? null : currentOrder(uid);
        if (o != null) {
            Rental r = rentals.get(o.orderid);
            RentStore s = storeById(r.storeId);
            data2.add(Backend.map("id", o.orderid, "uid", o.uid, "carId", o.carid, "startPoint", s.id,
                    "startPointName", s.storeName, "startPointLocation", Arrays.asList(s.lng, s.lat), "orderStatus", o.state));
        }
        Backend.Reply reply = new Backend.Reply("操作成功", data);
        reply.top.put("data2", data2);
        return reply;
    }

    /** 网点车辆：可租的车，pageNo 从0起每页10辆 */
    Object storeDetail(Backend.Req req) {
        RentStore s = storeById(String.valueOf(req.p("storeid")));
        if (s == null) {
            throw new Backend.Fail(Backend.ERROR, "网点不存在");
        }
        return storeData(s, freeCars(s), Backend.intParam(req, "pageNo", 0), param(req, "latitude"), param(req, "longitude"));
    }

    /** 最近的有车网点及其车辆；附近没有则 data 为空 */
    Object nearStore(Backend.Req req) {
        double lat = param(req, "latitude");
        double lng = param(req, "longitude");
        RentStore best = null;
        for (RentStore s : stores) {
            double d = metres(lat, lng, s.lat, s.lng);
            if (d <= NEAR_METRES && !freeCars(s).isEmpty() && (best == null || d < metres(lat, lng, best.lat, best.lng))) {
                best = s;
            }
        }
        if (best == null) {
            return new Backend.Reply("附近没有可用车辆", null);
        }
        return storeData(best, freeCars(best), Backend.intParam(req, "pageNo", 0), lat, lng);
    }

    /** 扫码用车：车的二维码内容为 carid；有未完成订单答 105；答该车所在网点的车辆（该车在前），距离按网点算 */
    Object carByQrcode(Backend.Req req) {
        Store.User u = b.user(req);
        if (currentOrder(u.uid) != null) {
            throw new Backend.Fail(HAS_ORDER, "您有未完成的订单");
        }
        Car c = carById(String.valueOf(req.p("carid")).trim());
        if (c == null) {
            throw new Backend.Fail(Backend.ERROR, "无法识别的车辆二维码");
        }
        if (c.orderid != null) {
            throw new Backend.Fail(Backend.ERROR, "该车辆已被租用");
        }
        RentStore s = storeById(c.storeId);
        List<Car> list = freeCars(s);
        list.remove(c);
        list.add(0, c);
        return storeData(s, list, Backend.intParam(req, "pageNo", 0), s.lat, s.lng);
    }

    // ---- 订单 ----

    /** 预约过了保留时间：作废（已取消），车放回 */
    private void expire(Store.Order o) {
        Rental r = rentals.get(o.orderid);
        if (RESERVED.equals(o.state) && System.currentTimeMillis() >= r.reserveUntil) {
            o.state = CANCELLED;
            carById(o.carid).orderid = null;
        }
    }

    /** 行程：用车分钟（四舍五入，至少一分钟）、里程（按平均车速）、费用（按车的计费规则） */
    private double[] trip(Store.Order o) {
        Rental r = rentals.get(o.orderid);
        Car c = carById(o.carid);
        long end = r.endMillis > 0 ? r.endMillis : System.currentTimeMillis();
        long ms = Math.max(0, end - r.startMillis);
        int minutes = (int) Math.max(1, Math.round(ms / 60000.0));
        double km = BigDecimal.valueOf(ms / 3600000.0 * SPEED_KMH).setScale(1, RoundingMode.HALF_UP).doubleValue();
        double kmMoney = WalletApi.round(km * c.kmPrice);
        double timeMoney = WalletApi.round(minutes * c.minutePrice);
        return new double[]{minutes, km, kmMoney, timeMoney, WalletApi.round(kmMoney + timeMoney)};
    }

    /** 用户当前订单：type "0" 无 "1" 已预约（endTime 为剩余秒数） "2" 用车中（行程与锁车状态） "3" 待支付 */
    Object restoreOrder(Backend.Req req) {
        Store.User u = b.user(req);
        Store.Order o = currentOrder(u.uid);
        if (o == null) {
            return Backend.map("type", "0", "orderid", "");
        }
        Rental r = rentals.get(o.orderid);
        Car c = carById(o.carid);
        Map<String, Object> data = carJson(c);
        data.put("type", o.state);
        data.put("orderid", o.orderid);
        RentStore s = storeById(r.storeId);
        data.put("storeid", s.id);
        data.put("storeName", s.storeName);
        data.put("address", s.address);
        data.put("location", Arrays.asList(s.lng, s.lat));
        data.put("store", storeJson(s, s.lat, s.lng));
        if (RESERVED.equals(o.state)) {
            data.put("endTime", String.valueOf(Math.max(0, (r.reserveUntil - System.currentTimeMillis()) / 1000)));
        } else if (IN_USE.equals(o.state)) {
            double[] t = trip(o);
            data.put("tripMoney", money(t[4]));
            data.put("tripMileage", String.valueOf(t[1]));
            data.put("tripTime", String.valueOf((int) t[0]));
            data.put("tripLock", c.locked ? "1" : "0");
            data.put("startTime", o.createTime);
            data.put("startPlace", o.startPlace);
        }
        return data;
    }

    /** 预约：已完成认证、交了押金、没有未完成订单，且车可租；答 orderId 与保留秒数 endTime */
    Object checkOrder(Backend.Req req) {
        Store.User u = b.user(req);
        if (!"2".equals(u.idAuth) || !"2".equals(u.driverAuth) || u.depositLimit <= 0 || u.myDeposit < u.depositLimit) {
            throw new Backend.Fail(Backend.ERROR, "请先完成身份认证、驾驶证认证并交纳押金");
        }
        if (currentOrder(u.uid) != null) {
            throw new Backend.Fail(Backend.ERROR, "您有未完成的订单");
        }
        Car c = carById(String.valueOf(req.p("carid")));
        if (c == null) {
            throw new Backend.Fail(Backend.ERROR, "车辆不存在");
        }
        if (c.orderid != null) {
            throw new Backend.Fail(Backend.ERROR, "该车辆已被预约");
        }
        long now = System.currentTimeMillis();
        RentStore s = storeById(c.storeId);
        Store.Order o = new Store.Order();
        o.orderid = "ZR" + time(now, "yyyyMMddHHmmss") + String.format("%03d", nextOrder++);
        o.uid = u.uid;
        o.state = RESERVED;
        o.carid = c.carid;
        o.carPlateNumber = c.plate;
        o.carBrand = c.brand;
        o.startPlace = s.storeName;
        o.startLocation = Arrays.asList(s.lng, s.lat);
        Rental r = new Rental();
        r.orderid = o.orderid;
        r.storeId = s.id;
        r.reservedAt = now;
        r.reserveUntil = now + RESERVE_SECONDS * 1000L;
        rentals.put(o.orderid, r);
        b.store.orders.add(o);
        c.orderid = o.orderid;
        return new Backend.Reply("预约成功", Backend.map("orderId", o.orderid, "endTime", RESERVE_SECONDS));
    }

    /** 开始用车前：预约仍在保留时间内答成功，过时则作废 */
    Object checkTimeOut(Backend.Req req) {
        Store.Order o = order(req.p("orderid"));
        if (o == null) {
            throw new Backend.Fail(Backend.ERROR, "订单不存在");
        }
        expire(o);
        if (!RESERVED.equals(o.state)) {
            throw new Backend.Fail(Backend.ERROR, "订单已超时");
        }
        return Backend.map("result", "0");
    }

    /** 取消预约（不带参数：最后登录的用户）：取消其预约，车放回；答今日已取消次数 */
    Object goCancel(Backend.Req req) {
        Store.User u = b.user(req);
        Store.Order o = currentOrder(u.uid);
        if (o == null || !RESERVED.equals(o.state)) {
            throw new Backend.Fail(Backend.ERROR, "没有可取消的预约");
        }
        o.state = CANCELLED;
        carById(o.carid).orderid = null;
        String today = time(System.currentTimeMillis(), "yyyyMMdd");
        int times = 0;
        for (Store.Order x : b.store.orders) {
            Rental r = rentals.get(x.orderid);
            if (r != null && x.uid.equals(u.uid) && CANCELLED.equals(x.state) && r.startMillis == 0
                    && today.equals(time(r.reservedAt, "yyyyMMdd"))) {
                times++;
            }
        }
        return new Backend.Reply("预约已取消，今天已取消" + times + "次", Backend.map("orderid", o.orderid, "cancelTimes", times));
    }

    /** 远程控车：commonds 为 [{"commond":"lock","value":"1"锁 / "0"开}] 或 search（鸣笛寻车）；只能控自己订单的车 */
    Object carControl(Backend.Req req) {
        Store.User u = b.user(req);
        Car c = carById(String.valueOf(req.p("carId")));
        if (c == null) {
            throw new Backend.Fail(Backend.ERROR, "车辆不存在");
        }
        Store.Order o = currentOrder(u.uid);
        if (o == null || !c.carid.equals(o.carid)) {
            throw new Backend.Fail(Backend.ERROR, "不是您订单的车辆");
        }
        JsonArray commonds;
        try {
            commonds = new Gson().fromJson(req.p("commonds"), JsonArray.class);
        } catch (RuntimeException e) {
            commonds = null;
        }
        if (commonds == null || commonds.size() == 0) {
            throw new Backend.Fail(Backend.ERROR, "没有控车指令");
        }
        for (JsonElement e : commonds) {
            JsonObject cmd = e.getAsJsonObject();
            String name = cmd.get("commond").getAsString();
            String value = cmd.get("value").getAsString();
            if ("lock".equals(name)) {
                if (!IN_USE.equals(o.state)) {
                    throw new Backend.Fail(Backend.ERROR, "开始用车后才能开锁、锁车");
                }
                c.locked = "1".equals(value);
            } else if ("search".equals(name)) {
                c.searches++;
            } else {
                throw new Backend.Fail(Backend.ERROR, "不支持的指令");
            }
        }
        return new Backend.Reply("指令已发送", Backend.map("carId", c.carid, "lock", c.locked ? "1" : "0"));
    }

    /** 已取消订单的详情：预约时间、车、取车网点 */
    Object cancelInfo(Backend.Req req) {
        Store.Order o = order(req.p("orderid"));
        if (o == null || !CANCELLED.equals(o.state)) {
            throw new Backend.Fail(Backend.ERROR, "没有该已取消订单");
        }
        Rental r = rentals.get(o.orderid);
        RentStore s = storeById(r.storeId);
        return Backend.map("startTime", time(r.reservedAt, "yyyy-MM-dd HH:mm:ss"), "carBrand", o.carBrand,
                "carPlateNumber", o.carPlateNumber, "startPlace", s.storeName,
                "store", Backend.map("id", s.id, "location", Arrays.asList(s.lng, s.lat)));
    }

    private Store.Order ownOrder(Backend.Req req) {
        Store.User u = b.user(req);
        Store.Order o = order(req.p("orderid"));
        if (o == null || !o.uid.equals(u.uid)) {
            throw new Backend.Fail(Backend.ERROR, "订单不存在");
        }
        return o;
    }

    private static List<String> pics(Backend.Req req) {
        List<String> list = new ArrayList<>();
        String pics = req.p("pics");
        if (pics != null) {
            for (String p : pics.split(",")) {
                if (!p.trim().isEmpty()) {
                    list.add(p.trim());
                }
            }
        }
        if (list.isEmpty()) {
            throw new Backend.Fail(Backend.ERROR, "请上传车辆照片");
        }
        return list;
    }

    /** 验车后开始用车：预约仍有效，收下取车照片（pics，逗号分隔的 fileUrl），订单转为用车中，从此计时 */
    Object startUseCar(Backend.Req req) {
        Store.Order o = ownOrder(req);
        expire(o);
        if (!RESERVED.equals(o.state)) {
            throw new Backend.Fail(Backend.ERROR, "订单已超时，重新预约吧");
        }
        Rental r = rentals.get(o.orderid);
        r.startPics.addAll(pics(req));
        r.startMillis = System.currentTimeMillis();
        o.state = IN_USE;
        o.createTime = time(r.startMillis, "yyyy-MM-dd HH:mm");
        return new Backend.Reply("开始用车", Backend.map("orderid", o.orderid, "startTime", o.createTime));
    }

    /**
     * 还车：用车中、车已锁，还到 storeid 网点（须有空车位），收下还车照片；按车的计费规则算里程费、时长费，订单待支付
     */
    Object returnCar(Backend.Req req) {
        Store.Order o = ownOrder(req);
        if (!IN_USE.equals(o.state)) {
            throw new Backend.Fail(Backend.ERROR, "订单不在用车中");
        }
        Rental r = rentals.get(o.orderid);
        Car c = carById(o.carid);
        String storeid = req.p("storeid");
        RentStore s = storeById(storeid == null || storeid.isEmpty() ? r.storeId : storeid);
        if (s == null) {
            throw new Backend.Fail(Backend.ERROR, "网点不存在");
        }
        if (parked(s) >= s.maxSeat) {
            throw new Backend.Fail(Backend.ERROR, "该网点车位已满");
        }
        if (!c.locked) {
            throw new Backend.Fail(Backend.ERROR, "请先锁车再还车");
        }
        List<String> pics = pics(req);
        r.endPics.addAll(pics);
        r.endMillis = System.currentTimeMillis();
        r.endStoreId = s.id;
        double[] t = trip(o);
        o.minutes = t[0];
        o.mileage = t[1];
        o.mileageMoney = t[2];
        o.timeMoney = t[3];
        o.money = t[4];
        o.endTime = time(r.endMillis, "yyyy-MM-dd HH:mm");
        o.endPlace = s.storeName;
        o.endLocation = Arrays.asList(s.lng, s.lat);
        o.state = UNPAID;
        c.storeId = s.id;
        c.lat = s.lat;
        c.lng = s.lng;
        c.orderid = null;
        return new Backend.Reply("还车成功", Backend.map("orderid", o.orderid, "sum", money(o.money)));
    }

    // ---- 后台 ----

    /** 时间流逝：订单的预约、用车起点提前 minutes 分钟（测试、演示用） */
    public void elapse(String orderid, int minutes) {
        synchronized (b) {
            Rental r = rentals.get(orderid);
            long ms = minutes * 60000L;
            r.reservedAt -= ms;
            r.reserveUntil -= ms;
            if (r.startMillis > 0) {
                r.startMillis -= ms;
            }
        }
    }
}
