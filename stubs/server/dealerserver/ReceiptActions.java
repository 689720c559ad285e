/* Part of the replacement for the dealer server (see DealerServer): advance receipts, balances, income, fund movements and transfers. */
package dealerserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Advance receipts: balances, accounts, receipt types, income, fund movements, transfers and refunds.
 * Seed sections (every row keyed by cubasdocid = the user's custbasid56, and pk_corp):
 * - receipt_balances: one row per customer and company: cementbalmny (cement money),
 *   depositbalmny (pledge), discount (percent of a freight subsidy paid back).
 * - receipt_accounts: one row per advance account: creceiptbalid (id), vbillno (label), ctypeid
 *   (a receipt_types id), vtypename, vtypeitem, nrate (yearly %), ndays, deffdate, dexpiredate,
 *   nbalancemny (balance), nmaxmny (transferable now), ndayrecmny (yesterday's income),
 *   ntotalrecmny (income so far), naheadmny, accstatus. The advances balance is their sum.
 * - receipt_types: creceipttypeid, vtypename, vtypeitem ("临时预收款" or "固定预收款"), nrate, ntypedays.
 * - receipt_income: dreceiptdate, vtypename, nrate, nreceiptmny, nincomemny, realflag ("已到账"/"预计").
 * - receipt_movements: the fund movements (see movement()); freight_subsidies: carsubacctid,
 *   carsubid, dbilldate, narsubmny, balance (whole yuan: the picker appends ".00").
 * Other areas credit money with credit(s, cubasdocid, pk_corp, vinitem, mny, vtranstype, outtype):
 * vinitem "水泥款" adds to cementbalmny, any other item to the customer's account of that item
 * (made when missing); it records the movement and returns it.
 */
final class ReceiptActions {

    static final String CEMENT = "水泥款";

    private ReceiptActions() {
    }

    static void register(DealerServer s) {
        s.on("getCurReceiptInfos", req -> {
            Map<String, Object> bal = balances(s, req);
            BigDecimal adv = BigDecimal.ZERO, yes = BigDecimal.ZERO, total = BigDecimal.ZERO;
            for (Map<String, Object> a : accounts(s, req)) {
                adv = adv.add(num(a.get("nbalancemny")));
                yes = yes.add(num(a.get("ndayrecmny")));
                total = total.add(num(a.get("ntotalrecmny")));
            }
            BigDecimal real = BigDecimal.ZERO, expected = BigDecimal.ZERO;
            for (Map<String, Object> r : mine(s, "receipt_income", req)) {
                if ("已到账".equals(r.get("realflag"))) {
                    real = real.add(num(r.get("nincomemny")));
                } else {
                    expected = expected.add(num(r.get("nincomemny")));
                }
            }
            return DealerServer.map("userQueryResult", "OK", "mobileUser", DealerServer.map("flag", "0", "des", "",
                    "yesrecmny", money(yes), "forrecmny", money(expected), "realrecmny", money(real),
                    "totalforecmny", money(total.add(expected)), "cementbalmny", money(num(bal.get("cementbalmny"))),
                    "depositbalmny", money(num(bal.get("depositbalmny"))), "totalrecbalmny", money(adv),
                    "totalrealmny", money(real)));
        });
        s.on("getAllAccountInfo", req -> bills(accounts(s, req)));
        s.on("getFixAccountInfo", req -> {
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> a : accounts(s, req)) {
                if (num(a.get("nbalancemny")).signum() > 0) {
                    open.add(a);
                }
            }
            return bills(open);
        });
        s.on("getReceiptType", req -> bills(s.table("receipt_types")));
        s.on("getReceiptTypeInfo", req -> bills(s.table("receipt_types")));
        s.on("getMaxCementMny", req -> {
            String cement = money(num(balances(s, req).get("cementbalmny")));
            return DealerServer.map("userQueryResult", "OK", "mobileUser",
                    DealerServer.map("flag", "0", "des", "", "cemmny", cement, "maxcementmny", cement));
        });
        s.on("getReceiptDetail", req -> listed(mine(s, "receipt_income", req), req, "dreceiptdate"));
        s.on("getAccountAppDetail", req -> listed(mine(s, "receipt_movements", req), req, "dapplydate"));
        s.on("getArsubacctData", req -> {
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> f : s.rows("freight_subsidies", "cubasdocid", req.get("pk_cubasdoc"))) {
                if (req.get("pk_corp").equals(f.get("pk_corp")) && num(f.get("balance")).signum() > 0) {
                    open.add(f);
                }
            }
            return DealerServer.map("mobileUser", DealerServer.map("flag", "0", "des", "success",
                    "discount", balances(s, req.get("pk_cubasdoc"), req.get("pk_corp")).get("discount"), "BILLS", open));
        });
        s.on("WAServlet.action#transferAccount", req -> transfer(s, req));
    }

    private static Map<String, Object> transfer(DealerServer s, DealerServer.Request req) {
        BigDecimal mny;
        try {
            mny = new BigDecimal(req.get("mny").trim());
        } catch (NumberFormatException e) {
            return fail("金额不正确");
        }
        if (mny.signum() <= 0) {
            return fail("金额必须大于0");
        }
        String cust = req.get("cubasdocid"), corp = req.get("pk_corp"), vinitem = req.get("vinitem");
        if ("退运费补贴".equals(vinitem)) {
            return freightRefund(s, req, mny);
        }
        Map<String, Object> out = null;
        for (Map<String, Object> a : accounts(s, req)) {
            if (req.get("coutreceiptbalid").equals(a.get("creceiptbalid"))) {
                out = a;
            }
        }
        if (out == null) {
            return fail("转出账户不存在");
        }
        if (mny.compareTo(num(out.get("nbalancemny"))) > 0) {
            return fail("超过最大可转金额");
        }
        if (vinitem.equals(out.get("vtypeitem"))) {
            return fail("相同类型账户不能互转");
        }
        Map<String, Object> type = null;
        if (!CEMENT.equals(vinitem) && !"退预收款".equals(vinitem)) {
            type = s.row("receipt_types", "creceipttypeid", req.get("cintypeid"));
            if (type == null) {
                return fail("转入类型不存在");
            }
        }
        out.put("nbalancemny", money(num(out.get("nbalancemny")).subtract(mny)));
        out.put("nmaxmny", money(num(out.get("nmaxmny")).subtract(mny).max(BigDecimal.ZERO)));
        String outtype = (String) out.get("vtypename");
        Map<String, Object> moved;
        if ("退预收款".equals(vinitem)) {
            moved = movement(s, cust, corp, "退款", outtype, "退预收款", mny, out.get("nrate"), "待审核");
            moved.put("payee", req.get("payee"));
            moved.put("payaccount", req.get("payaccount"));
            moved.put("paybank", req.get("paybank"));
            moved.put("isEntrust", req.get("isEntrust"));
        } else if (type == null) {
            moved = credit(s, cust, corp, CEMENT, money(mny), "转账", outtype);
        } else {
            moved = credit(s, cust, corp, (String) type.get("vtypename"), money(mny), "转账", outtype);
        }
        return done(moved);
    }

    /** Pays back the picked freight subsidies ("carsubacctid|carsubid," each) at the company's discount. */
    private static Map<String, Object> freightRefund(DealerServer s, DealerServer.Request req, BigDecimal mny) {
        List<Map<String, Object>> picked = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (String pair : req.get("BackYFBTS").split(",")) {
            for (Map<String, Object> f : s.rows("freight_subsidies", "carsubacctid", pair.split("\\|")[0])) {
                if (pair.equals(f.get("carsubacctid") + "|" + f.get("carsubid")) && req.get("cubasdocid").equals(f.get("cubasdocid"))
                        && req.get("pk_corp").equals(f.get("pk_corp")) && num(f.get("balance")).signum() > 0) {
                    picked.add(f);
                    sum = sum.add(num(f.get("balance")));
                }
            }
        }
        if (picked.isEmpty()) {
            return fail("请选择要退的运费补贴");
        }
        if (mny.compareTo(sum) > 0) {
            return fail("超过最大可退金额");
        }
        for (Map<String, Object> f : picked) {
            f.put("balance", "0");
        }
        Map<String, Object> bal = balances(s, req);
        BigDecimal back = mny.multiply(num(bal.get("discount"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        Map<String, Object> moved = movement(s, req.get("cubasdocid"), req.get("pk_corp"), "退款", req.get("voutitem"),
                "退运费补贴", back, "0", "待审核");
        moved.put("vdef11", money(mny));
        moved.put("payee", req.get("payee"));
        moved.put("payaccount", req.get("payaccount"));
        moved.put("paybank", req.get("paybank"));
        return done(moved);
    }

    /**
     * Credits mny to the customer's cement money (vinitem "水泥款") or to its account of the receipt
     * type named vinitem (a type name or item, e.g. "临时预收款"), opening the account if missing,
     * and records the movement, which it returns.
     */
    static Map<String, Object> credit(DealerServer s, String cust, String corp, String vinitem, String mny,
            String vtranstype, String outtype) {
        BigDecimal amount = num(mny);
        if (CEMENT.equals(vinitem)) {
            Map<String, Object> bal = balances(s, cust, corp);
            bal.put("cementbalmny", money(num(bal.get("cementbalmny")).add(amount)));
            return movement(s, cust, corp, vtranstype, outtype, CEMENT, amount, "0", "审核通过");
        }
        Map<String, Object> type = s.row("receipt_types", "vtypename", vinitem);
        if (type == null) {
            type = s.row("receipt_types", "vtypeitem", vinitem);
        }
        Map<String, Object> in = null;
        boolean temporary = String.valueOf(type.get("vtypeitem")).contains("临时");
        for (Map<String, Object> a : accounts(s, cust, corp)) {
            if (temporary && a.get("ctypeid").equals(type.get("creceipttypeid"))) {
                in = a;
            }
        }
        if (in == null) {
            List<Map<String, Object>> all = s.table("receipt_accounts");
            String id = "RB" + (all.size() + 1001);
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 1);
            String from = day(c.getTime());
            c.add(Calendar.DATE, Integer.parseInt(String.valueOf(type.get("ntypedays"))));
            in = DealerServer.map("cubasdocid", cust, "pk_corp", corp, "creceiptbalid", id,
                    "vbillno", temporary ? type.get("vtypename") : "YS" + id, "ctypeid", type.get("creceipttypeid"),
                    "vtypename", type.get("vtypename"), "vtypeitem", type.get("vtypeitem"), "nrate", type.get("nrate"),
                    "ndays", type.get("ntypedays"), "deffdate", from, "dexpiredate", temporary ? "" : day(c.getTime()),
                    "nbalancemny", "0.00", "nmaxmny", "0.00", "ndayrecmny", "0.00", "ntotalrecmny", "0.00",
                    "naheadmny", "0.00", "accstatus", "待审核");
            all.add(in);
        }
        in.put("nbalancemny", money(num(in.get("nbalancemny")).add(amount)));
        if (temporary) {
            in.put("nmaxmny", money(num(in.get("nmaxmny")).add(amount)));
        }
        return movement(s, cust, corp, vtranstype, outtype, (String) type.get("vtypename"), amount, type.get("nrate"), "审核通过");
    }

    /** Adds a fund movement dated today. */
    static Map<String, Object> movement(DealerServer s, String cust, String corp, String vtranstype, String outtype,
            String intype, BigDecimal mny, Object nrate, String status) {
        List<Map<String, Object>> all = s.table("receipt_movements");
        String today = day(new Date());
        Map<String, Object> m = DealerServer.map("cubasdocid", cust, "pk_corp", corp, "vbillno", "ZJ" + (all.size() + 1001),
                "dapplydate", today, "dmakedate", today, "vtranstype", vtranstype, "voutitem", outtype, "outtype", outtype,
                "vinitem", intype, "intype", intype, "napplymny", money(mny), "nrate", nrate, "vbillstatus", status);
        all.add(m);
        return m;
    }

    /** Rows filtered by type name and month ("yyyy-MM"), newest first, paged by startNo (from 1) and maxCount. */
    private static Map<String, Object> listed(List<Map<String, Object>> rows, DealerServer.Request req, String dateKey) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            String type = req.get("typename");
            boolean typed = type.isEmpty() || type.equals(r.get("vtypename")) || type.equals(r.get("intype"))
                    || type.equals(r.get("outtype"));
            if (typed && String.valueOf(r.get(dateKey)).startsWith(req.get("month"))) {
                found.add(0, r);
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get(dateKey))).reversed());
        return bills(DealerServer.page(found, req.getInt("startNo", 1) - 1, req.getInt("maxCount", 10)));
    }

    private static List<Map<String, Object>> mine(DealerServer s, String section, DealerServer.Request req) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : s.rows(section, "cubasdocid", req.get("cubasdocid"))) {
            if (req.get("pk_corp").equals(r.get("pk_corp"))) {
                found.add(r);
            }
        }
        return found;
    }

    private static List<Map<String, Object>> accounts(DealerServer s, DealerServer.Request req) {
        return mine(s, "receipt_accounts", req);
    }

    private static List<Map<String, Object>> accounts(DealerServer s, String cust, String corp) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : s.rows("receipt_accounts", "cubasdocid", cust)) {
            if (corp.equals(r.get("pk_corp"))) {
                found.add(r);
            }
        }
        return found;
    }

    private static Map<String, Object> balances(DealerServer s, DealerServer.Request req) {
        return balances(s, req.get("cubasdocid"), req.get("pk_corp"));
    }

    /** The customer's balances row for the company, made (all zero) when missing. */
    private static Map<String, Object> balances(DealerServer s, String cust, String corp) {
        for (Map<String, Object> b : s.rows("receipt_balances", "cubasdocid", cust)) {
            if (corp.equals(b.get("pk_corp"))) {
                return b;
            }
        }
        Map<String, Object> b = DealerServer.map("cubasdocid", cust, "pk_corp", corp, "cementbalmny", "0.00",
                "depositbalmny", "0.00", "discount", "0");
        s.table("receipt_balances").add(b);
        return b;
    }

    private static Map<String, Object> bills(List<Map<String, Object>> rows) {
        return DealerServer.map("mobileUser", DealerServer.map("flag", "0", "des", "", "BILLS", rows));
    }

    private static Map<String, Object> done(Map<String, Object> moved) {
        return DealerServer.map("mobileUser", DealerServer.map("flag", "0", "des", "转账成功", "BILLS", Collections.singletonList(moved)));
    }

    private static Map<String, Object> fail(String des) {
        return DealerServer.map("mobileUser", DealerServer.map("flag", "1", "des", des));
    }

    static BigDecimal num(Object value) {
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
