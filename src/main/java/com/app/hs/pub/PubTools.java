/*
 * Splits a trimmed dot-separated string into an ordered list of its pieces, giving an empty list
 * for null or blank input.
 */
package com.app.hs.pub;

import java.util.ArrayList;

public class PubTools {
	
	//工具方法：当银行信息的字符串按照“.”分割成多个转账收款账户的集合
	public static ArrayList parseBank(String sFwdBillTypeCodes) {
		ArrayList<String> alBillType = new ArrayList<String>();
		if(sFwdBillTypeCodes != null && sFwdBillTypeCodes.trim().length() > 0) {
			sFwdBillTypeCodes = sFwdBillTypeCodes.trim();
			int iSlash = sFwdBillTypeCodes.indexOf(".");
			int iStart = 0;
			// Requiring iSlash above 0 means a leading dot stops all splitting: "a..b" gives a, an
			// empty string and b, while ".a.b" stays one item.
			while(iSlash > 0) {
				String sTempCode = sFwdBillTypeCodes.substring(iStart,iSlash);
				alBillType.add(sTempCode); 
				iStart = iSlash + 1;
				iSlash = sFwdBillTypeCodes.indexOf(".", iStart);
			}
			String sTempCode = sFwdBillTypeCodes.substring(iStart,sFwdBillTypeCodes.length());
			alBillType.add(sTempCode);
		}
		return alBillType;
	}
	
}
