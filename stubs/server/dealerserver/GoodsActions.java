/* Part of the replacement for the dealer server (see DealerServer): goods, prices, stock, icons and favourites. */
package dealerserver;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Goods of the orders screens: lists by category, search, detail, icons, favourites and prices.
 * Seed sections: goods (category, org = selling company), goods_prices (per customer; none = no
 * price), goods_stock, favourites (customerid, goodsid), goods_icons (PNG as hex).
 * A customer sees the goods of the companies it buys from (users.corps).
 */
final class GoodsActions {

    private GoodsActions() {
    }

    static void register(DealerServer s) {
        s.on("queryCommoditylist", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> g : visible(s, req.get("customerid"))) {
                if (req.get("id").equals(g.get("category"))) {
                    found.add(g);
                }
            }
            // The screen takes an empty answer as "no goods in this category".
            return found.isEmpty() ? DealerServer.map() : DealerServer.map("list", items(s, req, found));
        });
        s.on("searchCommodity", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> g : visible(s, req.get("customerid"))) {
                if (String.valueOf(g.get("name")).contains(req.get("condition"))
                        || String.valueOf(g.get("code")).contains(req.get("condition"))) {
                    found.add(g);
                }
            }
            return DealerServer.map("flag", "0", "list", items(s, req, found));
        });
        s.on("getFavourite", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> f : s.rows("favourites", "customerid", req.get("customerid"))) {
                Map<String, Object> g = s.row("goods", "id", String.valueOf(f.get("goodsid")));
                if (g != null) {
                    found.add(g);
                }
            }
            return DealerServer.map("flag", "0", "list", items(s, req, found));
        });
        s.on("queryCommoditydetail", req -> {
            Map<String, Object> g = s.row("goods", "id", req.get("id"));
            if (g == null) {
                return DealerServer.map("flag", "1", "des", "商品不存在");
            }
            String customer = req.get("customerid");
            Map<String, Object> price = price(s, customer, req.get("id"));
            Map<String, Object> company = s.row("companies", "pk_corp", String.valueOf(g.get("org")));
            Map<String, Object> answer = item(s, customer, g);
            answer.put("flag", "0");
            answer.put("brand", g.get("brand"));
            answer.put("productline", g.get("productline"));
            answer.put("org", company == null ? g.get("org") : company.get("unitname"));
            answer.put("stdprice", price == null ? "" : price.get("stdprice"));
            answer.put("iscollected", favourite(s, customer, req.get("id")) == null ? "N" : "Y");
            return answer;
        });
        s.on("getCommodityIcon", req -> {
            Map<String, Object> icon = s.row("goods_icons", "iconid", req.get("id"));
            return icon == null ? DealerServer.map("flag", "1", "des", "没有该图片")
                    : DealerServer.map("flag", "0", "content", icon.get("content"));
        });
        s.on("addCommodityToFavourite", req -> {
            String customer = req.get("customerid");
            for (String id : ids(req.get("commodids"))) {
                if (s.row("goods", "id", id) != null && favourite(s, customer, id) == null) {
                    s.table("favourites").add(DealerServer.map("customerid", customer, "goodsid", id));
                }
            }
            return DealerServer.map("flag", "0");
        });
        s.on("delCommodityFromFavourite", req -> {
            boolean removed = false;
            for (String id : ids(req.get("commodids"))) {
                removed |= s.table("favourites").remove(favourite(s, req.get("customerid"), id));
            }
            return removed ? DealerServer.map("flag", "0") : DealerServer.map("flag", "1", "des", "收藏夹中没有该商品");
        });
        s.on("queryCommodityPrice", req -> {
            List<Object> list = new ArrayList<>();
            for (String id : ids(req.get("pids"))) {
                Map<String, Object> g = s.row("goods", "id", id);
                Map<String, Object> price = price(s, req.get("customerid"), id);
                list.add(DealerServer.map("id", id, "accuracy", g == null ? "" : g.get("priceacc"),
                        "price", price == null ? "" : price.get("price"), "currency", g == null ? "" : g.get("currency")));
            }
            return DealerServer.map("flag", "0", "commoditylist", list);
        });
    }

    /** The goods of the companies the customer buys from, in seed order. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> visible(DealerServer s, String customer) {
        List<String> corps = new ArrayList<>();
        Map<String, Object> user = s.row("users", "custid", customer);
        if (user != null) {
            for (Map<String, Object> corp : (List<Map<String, Object>>) user.get("corps")) {
                corps.add(String.valueOf(corp.get("pk_corp")));
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : s.table("goods")) {
            if (corps.contains(String.valueOf(g.get("org")))) {
                found.add(g);
            }
        }
        return found;
    }

    /** One page (startline from 1, count) of goods as list rows. */
    private static List<Object> items(DealerServer s, DealerServer.Request req, List<Map<String, Object>> goods) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> g : DealerServer.page(goods, req.getInt("startline", 1) - 1, req.getInt("count", 10))) {
            rows.add(item(s, req.get("customerid"), g));
        }
        return rows;
    }

    private static Map<String, Object> item(DealerServer s, String customer, Map<String, Object> g) {
        String id = String.valueOf(g.get("id"));
        Map<String, Object> price = price(s, customer, id);
        Map<String, Object> stock = s.row("goods_stock", "goodsid", id);
        String value = price == null ? "" : String.valueOf(price.get("price"));
        return DealerServer.map("id", id, "iconid", g.get("iconid"), "code", g.get("code"), "name", g.get("name"),
                "currency", g.get("currency"), "price", value, "priceacc", g.get("priceacc"),
                "priceshow", value.isEmpty() ? "" : g.get("currency") + value, "stock", stock == null ? "0" : stock.get("stock"),
                "stockacc", g.get("stockacc"), "unit", g.get("unit"), "stocktype", g.get("stocktype"));
    }

    private static Map<String, Object> price(DealerServer s, String customer, String goodsid) {
        for (Map<String, Object> p : s.rows("goods_prices", "customerid", customer)) {
            if (goodsid.equals(p.get("goodsid"))) {
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> favourite(DealerServer s, String customer, String goodsid) {
        for (Map<String, Object> f : s.rows("favourites", "customerid", customer)) {
            if (goodsid.equals(f.get("goodsid"))) {
                return f;
            }
        }
        return null;
    }

    /** A list parameter as the app sends it: {"value":["id",...]}. */
    private static List<String> ids(String param) {
        List<String> ids = new ArrayList<>();
        if (!param.isEmpty()) {
            JsonParser.parseString(param).getAsJsonObject().getAsJsonArray("value").forEach(e -> ids.add(e.getAsString()));
        }
        return ids;
    }
}
