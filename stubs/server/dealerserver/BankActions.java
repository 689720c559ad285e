/* Part of the replacement for the dealer server (see DealerServer): bank cards and card payments (standing in for the bank). */
package dealerserver;

import java.nio.charset.StandardCharsets;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Bank area: the customers' bound cards and card payments. Seed section cards (cubasdoc56,
 * pk_corp, bankflag, banktypename, khbankname, curtypename, accountproperty, vcarduser,
 * vcardphone, isWhiteNumber; accountcode, vpassword and vcardidenti kept Base64 as the app
 * sends and reads them). ABCMsgPayment.action stands in for the bank: each payment request gets
 * a pay sequence and an SMS code (printed on the console, kept in the payments section); the
 * right code credits the amount to the item it names (vinitem: "临时预收款" or "水泥款") through
 * ReceiptActions.credit.
 */
final class BankActions {

    private static final SecureRandom RANDOM = new SecureRandom();

    private BankActions() {
    }

    static void register(DealerServer s) {
        s.on("getCustAccounts", req -> {
            if (customer(s, req.get("cubasdoc56")) == null) {
                return result("1", "客户不存在", null);
            }
            List<Map<String, Object>> bills = new ArrayList<>();
            for (Map<String, Object> card : s.rows("cards", "cubasdoc56", req.get("cubasdoc56"))) {
                if (req.get("pk_corp").equals(card.get("pk_corp"))) {
                    bills.add(card);
                }
            }
            return result("0", "查询成功", bills);
        });
        s.on("FixBankAccount", req -> {
            String cust = req.get("cubasdoc56");
            if (customer(s, cust) == null) {
                return DealerServer.map("userQueryResult", "NO", "mobileUser", DealerServer.map("flag", "1", "des", "客户不存在"));
            }
            Map<String, Object> card = card(s, cust, req.get("pk_corp"), req.get("accountcode"));
            if ("CANCEL".equals(req.get("others"))) {
                if (card == null) {
                    return result("1", "该银行卡未绑定", null);
                }
                s.table("cards").remove(card);
                return result("0", "解除绑定成功", null);
            }
            if (req.get("accountcode").isEmpty() || req.get("vpassword").isEmpty()) {
                return result("1", "银行卡号和密码不能为空", null);
            }
            if (card != null) {
                return result("1", "该银行卡已绑定", null);
            }
            s.table("cards").add(DealerServer.map("cubasdoc56", cust, "pk_corp", req.get("pk_corp"), "bankflag", "CUST",
                    "banktypename", req.get("banktypename"), "khbankname", req.get("banktypename"), "curtypename", req.get("curtypename"),
                    "accountproperty", req.get("accountproperty"), "accountcode", req.get("accountcode"),
                    "vpassword", req.get("vpassword"), "vcarduser", req.get("vcarduser"), "vcardphone", req.get("vcardphone"),
                    "vcardidenti", req.get("vcardidenti"), "isWhiteNumber", "false"));
            return result("0", "绑定成功", null);
        });
        s.on("ABCMsgPayment.action#transferAccount", req -> {
            List<Map<String, Object>> payments = s.table("payments");
            String seq = req.get("MerchSeq");
            if (req.get("CertCode").isEmpty()) {
                Map<String, Object> card = card(s, req.get("cubasdocid"), req.get("pk_corp"), base64(req.get("bankno")));
                if (card == null) {
                    return pay("NO", "", "银行卡未绑定");
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(req.get("Amt"));
                } catch (NumberFormatException e) {
                    amount = BigDecimal.ZERO;
                }
                if (amount.signum() <= 0) {
                    return pay("NO", "", "金额不正确");
                }
                String item = req.get("vinitem");
                if (!ReceiptActions.CEMENT.equals(item) && s.row("receipt_types", "vtypeitem", item) == null) {
                    return pay("NO", "", "收款项目不正确");
                }
                for (Map<String, Object> p : payments) {
                    if ("WAIT".equals(p.get("status")) && req.get("cubasdocid").equals(p.get("cubasdocid"))) {
                        p.put("status", "CANCEL");
                    }
                }
                seq = String.format("ABC%08d", payments.size() + 1);
                Map<String, Object> p = DealerServer.map("merchSeq", seq, "status", "WAIT", "username", req.get("username"),
                        "cubasdocid", req.get("cubasdocid"), "pk_corp", req.get("pk_corp"), "bankno", req.get("bankno"),
                        "amt", amount.toPlainString(), "vinitem", req.get("vinitem"), "accAbs", req.get("AccAbs"),
                        "mobile", card.get("vcardphone"));
                payments.add(p);
                sms(p);
                return pay("YES", seq, "银行发送短信中...");
            }
            Map<String, Object> p = s.row("payments", "merchSeq", seq);
            if (p == null || !"WAIT".equals(p.get("status"))) {
                return pay("NO", seq, "支付流水不存在或已处理");
            }
            if (!req.get("CertCode").equals(p.get("code"))) {
                sms(p);
                return pay("NO", seq, "验证码输入错误,已重新发送!");
            }
            p.put("status", "PAID");
            ReceiptActions.credit(s, (String) p.get("cubasdocid"), (String) p.get("pk_corp"), (String) p.get("vinitem"),
                    (String) p.get("amt"), "购买", "银行");
            return pay("YES", seq, "支付成功");
        });
    }

    private static Map<String, Object> customer(DealerServer s, String custbasid56) {
        return s.row("users", "custbasid56", custbasid56);
    }

    /** The customer's card in the company with the given Base64 account code, or null. */
    private static Map<String, Object> card(DealerServer s, String cust, String corp, String accountcode) {
        for (Map<String, Object> card : s.rows("cards", "cubasdoc56", cust)) {
            if (corp.equals(card.get("pk_corp")) && accountcode.equals(card.get("accountcode"))) {
                return card;
            }
        }
        return null;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Makes a new code for the payment and "sends" it: prints it, as the phone would show it. */
    private static void sms(Map<String, Object> p) {
        p.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        System.out.println("[bank SMS to " + p.get("mobile") + "] 验证码 " + p.get("code") + "，支付流水 " + p.get("merchSeq")
                + "，金额 " + p.get("amt") + " 元");
    }

    private static Map<String, Object> result(String flag, String des, List<Map<String, Object>> bills) {
        Map<String, Object> user = DealerServer.map("flag", flag, "des", des);
        if (bills != null) {
            user.put("BILLS", bills);
        }
        return DealerServer.map("userQueryResult", "OK", "mobileUser", user);
    }

    private static Map<String, Object> pay(String result, String seq, String error) {
        return DealerServer.map("payResult", result, "merchSeq", seq, "error", error);
    }
}
