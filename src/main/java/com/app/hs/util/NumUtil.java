/*
 * Formats numeric strings to two decimals through a float.
 */
package com.app.hs.util;

import java.text.DecimalFormat;

public class NumUtil {

	/**将字符串转换为保留两位小数的字符串
	 */
	public static String getNumStr(String str){
		String strNum="0.00";
		if(str==null || str.trim().length()==0 || str.equals("[]")){
			str = "0";
		}
		try{
			float f=Float.valueOf(str);
			// The ".00" pattern drops the leading zero: "0.5" gives ".50", and empty input gives
			// ".00".
			DecimalFormat d = new DecimalFormat(".00");
			strNum = d.format(f);
		}catch(Exception e){
			e.printStackTrace();
			strNum= "0.00";
		}
		return strNum;
	}
}
