/* Part of the replacement for the dealer server (see DealerServer): vehicles, order defaults, checking, saving, listing and cancelling orders. */
package dealerserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders of the orders screens: vehicles (plate and engine number, kept as the order's "address"),
 * order defaults, the check and the saving of a new order, the order list, details, lines and
 * cancelling. Seed sections: vehicles (per customer), order_defaults (per customer), orders (with
 * their lines: goodsid, count, price incl. tax, sum, sent/signed/returned amounts). Prices come
 * from goods_prices (GoodsActions); an order's lines are grouped by the goods' selling company.
 */
final class OrderActions {

    /** Value-added tax of cement, in percent; prices are stored with it. */
    private static final BigDecimal TAX_RATE = new BigDecimal("13");
    private static final String NEW = "自由";
    private static final String CANCELLED = "已取消";

    private OrderActions() {
    }

    /** A request the server refuses, answered with flag 1 and the message. */
    private static final class Refused extends Exception {
        Refused(String des) {
            super(des);
        }
    }

    private interface Checked {
        Object handle(DealerServer.Request req) throws Exception;
    }

    private static void on(DealerServer s, String name, Checked action) {
        s.on(name, req -> {
            try {
                return action.handle(req);
            } catch (Refused r) {
                return DealerServer.map("flag", "1", "des", r.getMessage());
            }
        });
    }

    @SuppressWarnings("unchecked")
    static void register(DealerServer s) {
        on(s, "getShippingAddress", req -> vehicles(s, req.get("customerid"), "", 0, Integer.MAX_VALUE));
        on(s, "getShippingAddressForHS", req -> vehicles(s, req.get("customerid"), req.get("key"),
                req.getInt("startline", 1) - 1, req.getInt("count", 100)));
        on(s, "saveNewAddress", req -> {
            String customer = req.get("customerid");
            String plate = req.get("name").trim();
            String engine = req.get("address").trim();
            if (plate.isEmpty() || engine.isEmpty()) {
                throw new Refused("请输入车号和发动机号");
            }
            Map<String, Object> v = null;
            for (Map<String, Object> old : s.rows("vehicles", "customerid", customer)) {
                if (plate.equals(old.get("name")) && engine.equals(old.get("address"))) {
                    v = old;
                }
            }
            if (v == null) {
                v = DealerServer.map("customerid", customer, "addressid", String.format("V%03d", s.table("vehicles").size() + 1),
                        "name", plate, "address", engine, "telephone", req.get("telephone"), "zipcode", req.get("zipcode"));
                s.table("vehicles").add(v);
            }
            return DealerServer.map("flag", "0", "addressid", v.get("addressid"), "addressname", addressName(v));
        });
        on(s, "getOrderDefault", req -> {
            Map<String, Object> d = s.row("order_defaults", "customerid", req.get("customerid"));
            if (d == null) {
                return DealerServer.map("flag", "0");
            }
            Map<String, Object> answer = new LinkedHashMap<>(d);
            answer.remove("customerid");
            answer.put("flag", "0");
            answer.put("addressname", addressName(vehicle(s, req.get("customerid"), String.valueOf(d.get("addressid")))));
            return answer;
        });
        on(s, "getExpectDate", req -> DealerServer.map("flag", "0", "expectdate",
                LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        on(s, "getCreditSum", req -> {
            BigDecimal used = BigDecimal.ZERO;
            for (Map<String, Object> o : s.rows("orders", "customerid", req.get("customerid"))) {
                if (NEW.equals(o.get("status")) || "审批通过".equals(o.get("status"))) {
                    used = used.add(new BigDecimal(String.valueOf(o.get("total"))));
                }
            }
            return DealerServer.map("flag", "0", "creditsum", money(used));
        });
        on(s, "checkNewOrder", req -> {
            Map<String, Object> order = ((List<Map<String, Object>>) value(req.get("neworderlist"))).get(0);
            String customer = String.valueOf(order.get("customerid"));
            Map<String, Object> v = checkHead(s, customer, str(order, "addressid"), str(order, "edate"));
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (Map<String, Object> item : (List<Map<String, Object>>) order.getOrDefault("list", new ArrayList<>())) {
                Map<String, Object> line = line(s, customer, str(item, "id"), str(item, "count"));
                groups.computeIfAbsent(String.valueOf(goods(s, line).get("org")), k -> new ArrayList<>()).add(line);
            }
            if (groups.isEmpty()) {
                throw new Refused("您没有选择任何商品");
            }
            List<Object> orderlist = new ArrayList<>();
            BigDecimal all = BigDecimal.ZERO;
            for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> line : group.getValue()) {
                    rows.add(checkLine(s, customer, line));
                }
                BigDecimal total = total(group.getValue());
                all = all.add(total);
                Map<String, Object> company = s.row("companies", "pk_corp", group.getKey());
                String currency = String.valueOf(goods(s, group.getValue().get(0)).get("currency"));
                orderlist.add(DealerServer.map("orgid", group.getKey(), "groupname", company == null ? group.getKey() : company.get("unitname"),
                        "currencyid", "CNY", "currency", currency, "accuracy", "2", "totalprice", money(total),
                        "tpshow", currency + money(total), "list", rows));
            }
            Map<String, Object> d = s.row("order_defaults", "customerid", customer);
            Map<String, Object> user = s.row("users", "custid", customer);
            return DealerServer.map("flag", "0", "edate", str(order, "edate"), "remark", str(order, "remark"),
                    "sid", str(order, "sid"), "sname", d == null ? "" : d.get("sname"), "tid", str(order, "tid"),
                    "tname", d == null ? "" : d.get("tname"), "iid", d == null ? "" : d.get("invoiceid"),
                    "ihead", str(order, "invoicename"), "aid", v.get("addressid"), "aname", addressName(v),
                    "customername", user == null ? "" : user.get("custname"), "orderlisttotal", money(all), "orderlist", orderlist);
        });
        on(s, "saveNewOrder", req -> {
            String customer = req.get("customerid");
            Map<String, Object> v = checkHead(s, customer, req.get("aid"), req.get("edate"));
            List<Map<String, Object>> saved = new ArrayList<>();
            for (Map<String, Object> group : (List<Map<String, Object>>) value(req.get("orderlist"))) {
                List<Map<String, Object>> lines = new ArrayList<>();
                for (Map<String, Object> item : (List<Map<String, Object>>) group.getOrDefault("list", new ArrayList<>())) {
                    lines.add(line(s, customer, str(item, "id"), str(item, "count")));
                }
                if (!lines.isEmpty()) {
                    int n = s.table("orders").size() + saved.size() + 1;
                    String today = LocalDate.now().toString();
                    saved.add(DealerServer.map("id", String.format("O%04d", n),
                            "orderno", String.format("SO%s-%04d", today.replace("-", ""), n), "customerid", customer,
                            "orgid", str(group, "orgid"), "date", today, "edate", req.get("edate"), "status", NEW,
                            "remark", req.get("remark"), "aid", v.get("addressid"), "aname", addressName(v), "sid", req.get("sid"),
                            "tid", req.get("tid"), "invoicehead", req.get("invoicename"), "total", money(total(lines)), "lines", lines));
                }
            }
            if (saved.isEmpty()) {
                throw new Refused("您没有选择任何商品");
            }
            s.table("orders").addAll(saved);
            return DealerServer.map("flag", "0", "orderno", saved.get(0).get("orderno"));
        });
        on(s, "getOrderList", req -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> o : s.rows("orders", "customerid", req.get("customerid"))) {
                if (String.valueOf(o.get("orderno")).contains(req.get("condition"))) {
                    mine.add(o);
                }
            }
            mine.sort(Comparator.comparing((Map<String, Object> o) -> String.valueOf(o.get("date")))
                    .thenComparing(o -> String.valueOf(o.get("id"))).reversed());
            Map<String, List<Object>> byDate = new LinkedHashMap<>();
            for (Map<String, Object> o : DealerServer.page(mine, req.getInt("startline", 1) - 1, req.getInt("count", 10))) {
                String currency = currency(s, o);
                byDate.computeIfAbsent(String.valueOf(o.get("date")), k -> new ArrayList<>()).add(DealerServer.map(
                        "id", o.get("id"), "orderno", o.get("orderno"), "date", o.get("date"), "status", o.get("status"),
                        "total", o.get("total"), "totalshow", currency + o.get("total"), "listtotal", "共" + lines(o).size() + "种商品",
                        "currency", currency, "accuracy", "2"));
            }
            List<Object> groups = new ArrayList<>();
            byDate.forEach((date, events) -> groups.add(DealerServer.map("date", date, "eventlist", events)));
            return DealerServer.map("flag", "0", "orderlistgroup", groups);
        });
        on(s, "getOrderDetail", req -> {
            Map<String, Object> o = s.row("orders", "id", req.get("orderid"));
            if (o == null) {
                throw new Refused("订单不存在");
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> line : lines(o)) {
                Map<String, Object> g = goods(s, line);
                Map<String, Object> stock = s.row("goods_stock", "goodsid", String.valueOf(line.get("goodsid")));
                rows.add(DealerServer.map("id", line.get("goodsid"), "code", g.get("code"), "name", g.get("name"),
                        "unit", g.get("unit"), "currency", g.get("currency"), "accuracy", "2", "price", line.get("price"),
                        "priceshow", g.get("currency") + String.valueOf(line.get("price")), "count", line.get("count"),
                        "countacc", g.get("stockacc"), "countshow", line.get("count") + String.valueOf(g.get("unit")),
                        "stock", stock == null ? "0" : stock.get("stock"), "stockacc", g.get("stockacc")));
            }
            return DealerServer.map("flag", "0", "commoditylist", rows);
        });
        on(s, "getOrderLineDetail", req -> {
            Map<String, Object> o = s.row("orders", "id", req.get("orderid"));
            if (o == null || !req.get("customerid").equals(o.get("customerid"))) {
                throw new Refused("订单不存在");
            }
            for (Map<String, Object> line : lines(o)) {
                if (req.get("commodityid").equals(line.get("goodsid"))) {
                    Map<String, Object> g = goods(s, line);
                    String currency = String.valueOf(g.get("currency"));
                    String unit = String.valueOf(g.get("unit"));
                    String taxprice = String.valueOf(line.get("price"));
                    return DealerServer.map("flag", "0", "code", g.get("code"), "unit", unit, "currency", currency,
                            "accuracy", "2", "status", o.get("status"), "count", line.get("count"),
                            "countshow", line.get("count") + unit, "taxprice", taxprice, "tshow", currency + taxprice,
                            "price", money(noTax(taxprice)), "priceshow", currency + money(noTax(taxprice)),
                            "taxrate", TAX_RATE + "%", "sum", line.get("sum"), "sumacc", "2", "sumshow", currency + line.get("sum"),
                            "sendcount", line.get("sendcount"), "sendshow", line.get("sendcount") + unit,
                            "signcount", line.get("signcount"), "signshow", line.get("signcount") + unit,
                            "backcount", line.get("backcount"), "backshow", line.get("backcount") + unit);
                }
            }
            throw new Refused("订单行不存在");
        });
        on(s, "cancelOrder", req -> {
            Map<String, Object> o = s.row("orders", "id", req.get("orderid"));
            if (o == null) {
                throw new Refused("订单不存在");
            }
            if (CANCELLED.equals(o.get("status"))) {
                throw new Refused("该订单已取消");
            }
            if (!NEW.equals(o.get("status"))) {
                throw new Refused("订单" + o.get("status") + "，不能取消");
            }
            o.put("status", CANCELLED);
            return DealerServer.map("flag", "0");
        });
    }

    /** The customer's vehicles whose engine number holds `key`, rows start..start+count. */
    private static Map<String, Object> vehicles(DealerServer s, String customer, String key, int start, int count) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : s.rows("vehicles", "customerid", customer)) {
            if (String.valueOf(v.get("address")).toUpperCase().contains(key.trim().toUpperCase())) {
                list.add(DealerServer.map("addressid", v.get("addressid"), "addressname", addressName(v)));
            }
        }
        return DealerServer.map("flag", "0", "list", DealerServer.page(list, start, count));
    }

    private static Map<String, Object> vehicle(DealerServer s, String customer, String id) {
        for (Map<String, Object> v : s.rows("vehicles", "customerid", customer)) {
            if (id.equals(v.get("addressid"))) {
                return v;
            }
        }
        return null;
    }

    private static String addressName(Map<String, Object> v) {
        return v == null ? "" : v.get("name") + "/" + v.get("address");
    }

    /** The order's vehicle and validity date must be the customer's and not past; returns the vehicle. */
    private static Map<String, Object> checkHead(DealerServer s, String customer, String vehicleId, String edate) throws Refused {
        Map<String, Object> v = vehicle(s, customer, vehicleId);
        if (v == null) {
            throw new Refused("请输入车号和发动机号");
        }
        try {
            if (LocalDate.parse(edate.trim()).isBefore(LocalDate.now())) {
                throw new Refused("订单有效期不能早于今天");
            }
        } catch (java.time.format.DateTimeParseException e) {
            throw new Refused("订单有效期有误");
        }
        return v;
    }

    /** One order line priced from the customer's price for the goods. */
    private static Map<String, Object> line(DealerServer s, String customer, String goodsid, String count) throws Refused {
        Map<String, Object> g = s.row("goods", "id", goodsid);
        if (g == null) {
            throw new Refused("商品不存在");
        }
        BigDecimal n;
        try {
            n = new BigDecimal(count.trim());
        } catch (NumberFormatException e) {
            throw new Refused("商品数量有误");
        }
        if (n.signum() <= 0) {
            throw new Refused("商品数量不能为0");
        }
        String price = null;
        for (Map<String, Object> p : s.rows("goods_prices", "customerid", customer)) {
            if (goodsid.equals(p.get("goodsid"))) {
                price = String.valueOf(p.get("price"));
            }
        }
        if (price == null) {
            throw new Refused(g.get("name") + "没有价格");
        }
        BigDecimal p = new BigDecimal(price);
        return DealerServer.map("goodsid", goodsid, "count", n.stripTrailingZeros().toPlainString(), "price", money(p),
                "sum", money(p.multiply(n)), "sendcount", "0", "signcount", "0", "backcount", "0");
    }

    /** A line as checkNewOrder shows it. */
    private static Map<String, Object> checkLine(DealerServer s, String customer, Map<String, Object> line) {
        Map<String, Object> g = goods(s, line);
        String currency = String.valueOf(g.get("currency"));
        String stdprice = String.valueOf(line.get("price"));
        for (Map<String, Object> p : s.rows("goods_prices", "customerid", customer)) {
            if (line.get("goodsid").equals(p.get("goodsid"))) {
                stdprice = String.valueOf(p.get("stdprice"));
            }
        }
        String price = String.valueOf(line.get("price"));
        return DealerServer.map("id", line.get("goodsid"), "code", g.get("code"), "name", g.get("name"),
                "count", line.get("count"), "countacc", g.get("stockacc"), "unit", g.get("unit"), "unitname", g.get("unit"),
                "currency", currency, "accuracy", "2", "price", price, "priceacc", g.get("priceacc"), "priceshow", currency + price,
                "pricenotax", money(noTax(price)), "stdprice", stdprice, "stdshow", currency + stdprice,
                "stdpricenotax", money(noTax(stdprice)), "taxrat", TAX_RATE.toPlainString(), "sum", line.get("sum"),
                "sumacc", "2", "sumshow", currency + line.get("sum"));
    }

    private static BigDecimal noTax(String price) {
        return new BigDecimal(price).multiply(new BigDecimal(100)).divide(TAX_RATE.add(new BigDecimal(100)), 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal total(List<Map<String, Object>> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) {
            total = total.add(new BigDecimal(String.valueOf(line.get("sum"))));
        }
        return total;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Map<String, Object> goods(DealerServer s, Map<String, Object> line) {
        return s.row("goods", "id", String.valueOf(line.get("goodsid")));
    }

    private static String currency(DealerServer s, Map<String, Object> order) {
        List<Map<String, Object>> lines = lines(order);
        return lines.isEmpty() ? "" : String.valueOf(goods(s, lines.get(0)).get("currency"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("lines");
    }

    private static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The "value" of a parameter the app sends as {"value": ...}. */
    private static Object value(String param) throws Refused {
        Map<?, ?> wrapper = param.isEmpty() ? null : new Gson().fromJson(param, Map.class);
        if (wrapper == null || !(wrapper.get("value") instanceof List) || ((List<?>) wrapper.get("value")).isEmpty()) {
            throw new Refused("您没有选择任何商品");
        }
        return wrapper.get("value");
    }
}
