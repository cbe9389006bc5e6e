/* Part of moyu's API stand-in (see MoyuApiServer): supporting a project. The addresses users keep (one of them the
 * default), the coupons operators issue under a code and users redeem (those that fit a project's plan offered at
 * checkout), and the orders users place for a plan: each order waits unpaid, as the pay services' stand-ins never
 * pay, so no project counts as supported and no order is shipped. */
package standin.moyu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.moyu.MoyuApiServer.newId;
import static standin.moyu.MoyuApiServer.page;
import static standin.moyu.MoyuApiServer.query;
import static standin.moyu.MoyuApiServer.reply;
import static standin.moyu.MoyuApiServer.string;

public class ShopArea {
    /** Refused: the coupon code names no coupon, or the user has it already. */
    public static final int NO_SUCH_CODE = 10017;
    /** Refused: the order names a coupon the user does not hold (or has used). */
    public static final int NO_SUCH_COUPON = 10018;
    /** Refused: the project no longer funds, or the plan is gone. */
    public static final int EXPIRED = 10008;
    public static final int NOT_SHIPPED = 10020;

    private static final Pattern ADDRESSES = Pattern.compile("/api/v1/([^/]+)/addresses(?:/([^/]+))?(/default)?");
    private static final Pattern ORDERS = Pattern.compile("/api/v1/users/([^/]+)/crowdfundings/(orders|supported)");
    private static final Pattern EXPRESS = Pattern.compile("/api/v1/users/([^/]+)/orderExpress");
    private static final Pattern COUPONS = Pattern.compile("/api/v1/coupons/couponsByUserId4Mobile/([^/]+)");
    private static final String[] ADDRESS_FIELDS = {"name", "phone", "province", "city", "district", "address"};

    private final MoyuApiServer server;
    /** Each user's addresses, oldest first. */
    private final Map<String, List<JsonObject>> addresses = new ConcurrentHashMap<>();
    /** The coupons operators issued, by their code. */
    private final Map<String, JsonObject> issued = new ConcurrentHashMap<>();
    /** The coupons users redeemed, oldest first (each with its owner, "userId"). */
    private final List<JsonObject> redeemed = new CopyOnWriteArrayList<>();
    /** The orders users placed, oldest first. */
    private final List<JsonObject> orders = new CopyOnWriteArrayList<>();

    ShopArea(MoyuApiServer server) {
        this.server = server;
    }

    /** An operator's work: a coupon users redeem with this code: "FIX_AMOUNT" (fixMoney off) or "DISCOUNT" (discount
     * tenths of the price), for an order of at least qualifiedAmount, usable until expireDate. */
    public void issueCoupon(String code, String title, String type, double fixMoney, double discount, double qualifiedAmount, long expireDate) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponsId", newId());
        coupon.addProperty("receiveCode", code);
        coupon.addProperty("couponsTitle", title);
        coupon.addProperty("couponsType", type);
        coupon.addProperty("fixMoney", fixMoney);
        coupon.addProperty("discount", discount);
        coupon.addProperty("qualifiedAmount", qualifiedAmount);
        coupon.addProperty("useStartAt", System.currentTimeMillis());
        coupon.addProperty("useEndAt", expireDate);
        coupon.addProperty("expireDate", expireDate);
        coupon.addProperty("couponsReceiveType", "CODE");
        issued.put(code, coupon);
    }

    /** The orders users placed, oldest first. */
    public List<JsonObject> orders() {
        return orders;
    }

    boolean serve(HttpExchange ex, String method, String path, JsonObject body) throws IOException, MoyuApiServer.Refusal {
        String me = server.caller(ex);
        Matcher address = ADDRESSES.matcher(path);
        Matcher listed = ORDERS.matcher(path);
        Matcher express = EXPRESS.matcher(path);
        Matcher coupons = COUPONS.matcher(path);
        boolean ours = address.matches() || listed.matches() || express.matches() || coupons.matches()
                || path.startsWith("/api/v1/pay/") || path.startsWith("/api/v1/coupons/");
        if (!ours) {
            return false;
        }
        if (me == null || (address.matches() && !me.equals(address.group(1))) || (listed.matches() && !me.equals(listed.group(1)))
                || (coupons.matches() && !me.equals(coupons.group(1)))) {
            reply(ex, 401, "");
        } else if (address.matches()) {
            address(ex, method, me, address.group(2), address.group(3) != null, body);
        } else if (listed.matches()) {
            // the user's orders, newest first; the projects they supported are those of their paid orders
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : orders) {
                if (me.equals(string(order, "userId"))) {
                    if ("orders".equals(listed.group(2))) {
                        found.add(0, order);
                    } else if ("PAID".equals(string(order, "status"))) {
                        found.add(0, server.shown(server.postById(string(order, "cfId")), me));
                    }
                }
            }
            reply(ex, 200, page(found, query(ex)));
        } else if (express.matches()) {
            throw new MoyuApiServer.Refusal(NOT_SHIPPED, "暂无物流信息");
        } else if (coupons.matches()) {
            reply(ex, 200, mine(me, null).toString());
        } else if ("POST".equals(method) && "/api/v1/coupons/createCouponsByCode4Mobile".equals(path)) {
            JsonObject kind = issued.get(String.valueOf(string(body, "receiveCode")));
            if (kind == null || redeemed.stream().anyMatch(c -> me.equals(string(c, "userId")) && kind.get("couponsId").equals(c.get("couponsId")))) {
                throw new MoyuApiServer.Refusal(NO_SUCH_CODE, "找不到该优惠券");
            }
            JsonObject coupon = kind.deepCopy();
            coupon.addProperty("id", newId());
            coupon.addProperty("userId", me);
            coupon.add("userName", server.usersById.get(me).get("name"));
            coupon.addProperty("beUsed", false);
            coupon.addProperty("createAt", System.currentTimeMillis());
            redeemed.add(coupon);
            reply(ex, 200, coupon.toString());
        } else if ("POST".equals(method) && "/api/v1/coupons/getCouponsByRequest4Mobile".equals(path)) {
            // the user's coupons that fit this many of the plan
            JsonObject plan = plan(string(body, "cfId"), string(body, "planId"));
            double amount = plan.get("money").getAsDouble() * (body.has("planCount") ? body.get("planCount").getAsInt() : 1);
            reply(ex, 200, mine(me, amount).toString());
        } else if ("POST".equals(method) && ("/api/v1/pay/ali/orders".equals(path) || "/api/v1/pay/weixin/orders".equals(path))) {
            reply(ex, 200, order(me, body, path.contains("/ali/")));
        } else {
            reply(ex, 404, "");
        }
        return true;
    }

    /** A user's unused, unexpired coupons (those an order of this amount qualifies for, where one is given). */
    private JsonArray mine(String me, Double amount) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : redeemed) {
            boolean expired = coupon.get("expireDate").getAsLong() < System.currentTimeMillis();
            if (me.equals(string(coupon, "userId")) && !coupon.get("beUsed").getAsBoolean() && !expired
                    && (amount == null || amount >= coupon.get("qualifiedAmount").getAsDouble())) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** The plan of a project that still funds; else refused as expired. */
    private JsonObject plan(String projectId, String planId) throws MoyuApiServer.Refusal {
        JsonObject project = projectId == null ? null : server.postById(projectId);
        if (project != null && project.has("plans") && project.get("endAt").getAsLong() > System.currentTimeMillis()) {
            for (com.google.gson.JsonElement plan : project.getAsJsonArray("plans")) {
                if (plan.getAsJsonObject().get("id").getAsString().equals(planId)) {
                    return plan.getAsJsonObject();
                }
            }
        }
        throw new MoyuApiServer.Refusal(EXPIRED, "商品已过期");
    }

    /** Places an unpaid order for the plan (less its coupon) and answers what the pay service needs: Alipay's order
     * text, or WeChat's pay request. */
    private String order(String me, JsonObject body, boolean alipay) throws MoyuApiServer.Refusal {
        JsonObject project = server.postById(String.valueOf(string(body, "cfId")));
        JsonObject plan = plan(string(body, "cfId"), string(body, "planId"));
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 1;
        double amount = plan.get("money").getAsDouble() * quantity;
        String couponId = string(body, "coupons4UserId");
        if (couponId != null) {
            JsonObject coupon = redeemed.stream().filter(c -> couponId.equals(string(c, "id")) && me.equals(string(c, "userId"))
                    && !c.get("beUsed").getAsBoolean()).findFirst().orElseThrow(() -> new MoyuApiServer.Refusal(NO_SUCH_COUPON, "该优惠券不存在"));
            amount = "DISCOUNT".equals(string(coupon, "couponsType")) ? amount * coupon.get("discount").getAsDouble() / 10
                    : Math.max(0, amount - coupon.get("fixMoney").getAsDouble());
        }
        JsonObject address = addresses.getOrDefault(me, new ArrayList<>()).stream()
                .filter(a -> a.get("id").getAsString().equals(string(body, "addressId"))).findFirst().orElse(null);
        JsonObject order = new JsonObject();
        order.addProperty("id", newId());
        order.addProperty("outTradeNo", newId());
        order.addProperty("userId", me);
        order.add("userName", server.usersById.get(me).get("name"));
        order.add("cfId", project.get("id"));
        order.add("cfTitle", project.get("title"));
        order.add("planId", plan.get("id"));
        order.add("planTitle", plan.get("title"));
        order.addProperty("qty", quantity);
        order.addProperty("amount", amount);
        order.addProperty("actualPay", String.valueOf(amount));
        order.add("orderRemark", body.get("orderRemark"));
        order.add("coupons4UserId", body.get("coupons4UserId"));
        if (address != null) {
            order.add("addressId", address.get("id"));
            order.add("trueName", address.get("name"));
            order.add("userPhone", address.get("phone"));
            order.addProperty("address", string(address, "province") + string(address, "city") + string(address, "district") + string(address, "address"));
        }
        order.addProperty("platform", alipay ? "ALIPAY" : "WECHAT");
        order.addProperty("status", "WAIT_PAY");
        order.addProperty("createAt", System.currentTimeMillis());
        orders.add(order);
        if (alipay) {
            return new com.google.gson.JsonPrimitive("out_trade_no=" + string(order, "outTradeNo") + "&total_amount=" + amount
                    + "&subject=" + string(project, "title")).toString();
        }
        JsonObject request = new JsonObject();
        request.addProperty("prepayId", string(order, "outTradeNo"));
        request.addProperty("nonceStr", newId());
        request.addProperty("packageValue", "Sign=WXPay");
        request.addProperty("timesTamp", String.valueOf(System.currentTimeMillis() / 1000));
        return request.toString();
    }

    private void address(HttpExchange ex, String method, String me, String id, boolean makeDefault, JsonObject body) throws IOException {
        List<JsonObject> mine = addresses.computeIfAbsent(me, k -> new CopyOnWriteArrayList<>());
        JsonObject found = id == null ? null : mine.stream().filter(a -> id.equals(string(a, "id"))).findFirst().orElse(null);
        if (id != null && found == null) {
            reply(ex, 404, "");
            return;
        }
        if ("GET".equals(method) && id == null) {
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            reply(ex, 200, list.toString());
            return;
        }
        if ("DELETE".equals(method) && found != null) {
            mine.remove(found);
        } else if ("POST".equals(method) && makeDefault && found != null) {
            mine.forEach(a -> a.addProperty("isDefault", a == found ? 1 : 0));
        } else if (("POST".equals(method) && id == null) || ("PUT".equals(method) && found != null)) {
            JsonObject kept = found != null ? found : new JsonObject();
            for (String field : ADDRESS_FIELDS) {
                if (body.has(field)) {
                    kept.add(field, body.get(field));
                }
            }
            if (found == null) {
                kept.addProperty("id", newId());
                // the first address is the default one
                kept.addProperty("isDefault", mine.isEmpty() ? 1 : 0);
                mine.add(kept);
            }
            reply(ex, 200, kept.toString());
            return;
        } else {
            reply(ex, 404, "");
            return;
        }
        reply(ex, 200, "{}");
    }
}
