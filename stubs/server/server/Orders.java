// Part of the API server stand-in: pay orders. A sign request (Alipay, UnionPay, WeChat Pay)
// makes an order; it stays unpaid (status 1) until a test marks it paid (status 2, what the
// app's RechargeCallbackActivity reads as paid), which also opens the membership.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Orders {

    public static final int UNPAID = 1;
    public static final int PAID = 2;

    public static class Order {
        public String internal_order_no;
        public long uid;
        public String channel;
        public int product_id;
        public int or_member_type;
        public int gold;
        public int status = UNPAID;
    }

    private final ApiServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();

    Orders(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on(this, "pay", "pay.purchase.getalipaysign", true, c -> {
            Order o = create(c, "alipay");
            JsonObject data = new JsonObject();
            data.addProperty("internal_order_no", o.internal_order_no);
            data.addProperty("sign", "out_trade_no=" + o.internal_order_no + "&total_fee=" + o.gold);
            return data;
        });
        server.on(this, "pay", "pay.purchase.getupmporder", true, c -> {
            Order o = create(c, "unionpay");
            JsonObject data = new JsonObject();
            data.addProperty("internal_order_no", o.internal_order_no);
            data.addProperty("product_price", o.gold);
            data.addProperty("out_order_no", "UP" + o.internal_order_no);
            return data;
        });
        server.on(this, "pay", "pay.purchase.getwxpayorder", true, c -> {
            Order o = create(c, "wxpay");
            JsonObject data = new JsonObject();
            data.addProperty("internal_order_no", o.internal_order_no);
            data.addProperty("prepay_id", "wx" + o.internal_order_no);
            return data;
        });
        server.on(this, "pay", "pay.order.getorderstatus", true, c -> {
            Order o = orders.get(c.str("internal_order_no"));
            if (o == null || o.uid != c.uid) {
                throw new ApiServer.ApiError(1, "订单不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", o.status);
            data.addProperty("internal_order_no", o.internal_order_no);
            data.addProperty("gold", o.gold);
            return data;
        });
    }

    private Order create(ApiServer.Call c, String channel) {
        if (c.i("product_id") == 0 && c.i("other_monery") <= 0) {
            throw new ApiServer.ApiError(1, "请选择要购买的商品");
        }
        Order o = new Order();
        o.internal_order_no = String.format("HYW%08d", orders.size() + 1);
        o.uid = c.uid;
        o.channel = channel;
        o.product_id = c.i("product_id");
        o.or_member_type = c.i("or_member_type");
        o.gold = c.i("other_monery");
        orders.put(o.internal_order_no, o);
        return o;
    }

    // ---- test API ----

    public synchronized List<Order> orders(long uid) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid == uid) list.add(o);
        }
        return list;
    }

    /** Marks an order paid and opens (or extends by a year) the buyer's membership. */
    public synchronized void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        o.status = PAID;
        Accounts.Member m = server.accounts.member(o.uid);
        m.status = 1;
        m.member_type = o.or_member_type == 0 ? 1 : o.or_member_type;
        m.expiration_time = (int) (Math.max(m.expiration_time, ApiServer.now()) + 365 * 24 * 3600);
    }
}
