/*
 * Looks up a card's bank and card type from its leading digits against a fixed prefix table, and
 * checks a card number's length, characters and Luhn check digit. Both methods are static and
 * share no state apart from the read-only table.
 */
package com.app.hs.util;

/**
 * 银行卡工具：按卡号前几位（发卡行识别码）得出银行名称和卡种，校验卡号（Luhn）
 */
public class BankInfoTools {

	/** 发卡行识别码, "银行名称.卡种" */
	private static final String[][] BINS = {
		{"622848", "中国农业银行.金穗通宝卡(借记卡)"},
		{"622845", "中国农业银行.金穗通宝卡(借记卡)"},
		{"622821", "中国农业银行.金穗通宝卡(借记卡)"},
		{"95599", "中国农业银行.金穗借记卡(借记卡)"},
		{"622836", "中国农业银行.金穗贷记卡(贷记卡)"},
		{"622202", "中国工商银行.牡丹灵通卡(借记卡)"},
		{"621226", "中国工商银行.牡丹灵通卡(借记卡)"},
		{"620200", "中国工商银行.牡丹灵通卡(借记卡)"},
		{"427020", "中国工商银行.牡丹VISA信用卡(贷记卡)"},
		{"436742", "中国建设银行.龙卡储蓄卡(借记卡)"},
		{"621700", "中国建设银行.龙卡储蓄卡(借记卡)"},
		{"622700", "中国建设银行.龙卡储蓄卡(借记卡)"},
		{"456351", "中国银行.长城电子借记卡(借记卡)"},
		{"621661", "中国银行.长城电子借记卡(借记卡)"},
		{"622262", "交通银行.太平洋借记卡(借记卡)"},
		{"622588", "招商银行.一卡通(借记卡)"},
		{"621483", "招商银行.一卡通(借记卡)"},
		{"621799", "中国邮政储蓄银行.绿卡通(借记卡)"},
		{"622188", "中国邮政储蓄银行.绿卡(借记卡)"},
	};

	/**
	 * 卡号从start起的前几位对应的"银行名称.卡种"，不认识时返回null
	 */
	public static String getNameOfBank(char[] cardNo, int start) {
		// Takes the digits from start to the end. A start below 0 or beyond the array length
		// throws, and start equal to the length gives an empty string that matches nothing.
		String no = new String(cardNo, start, cardNo.length - start);
		String found = null;
		int len = 0;
		for (String[] bin : BINS) {
			// Keeps the longest prefix that matches. Among equal lengths the first entry wins,
			// because only a strictly longer match replaces it. A number starting 622848 gives the
			// first entry.
			if (no.startsWith(bin[0]) && bin[0].length() > len) {
				found = bin[1];
				len = bin[0].length();
			}
		}
		return found;
	}

	/**
	 * 卡号校验：全为数字，长度16-19位，末位为Luhn校验位
	 */
	public static boolean checkBankCard(String cardNo) {
		// The regex rejects null, any non-digit, and lengths outside 16 to 19, so the loop below
		// sees only digits.
		if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		// k counts positions from the right, starting at 0 on the check digit. Every odd k doubles
		// its digit, and a result over 9 loses 9: a 7 becomes 14, then 5.
		for (int i = cardNo.length() - 1, k = 0; i >= 0; i--, k++) {
			int d = cardNo.charAt(i) - '0';
			if (k % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		// Valid only when the weighted sum is a multiple of 10, for example 80 passes and 83
		// fails.
		return sum % 10 == 0;
	}
}
