/*
 * Rounds a number string to a fixed count of decimals, falling back to padding or cutting the text
 * when it is not numeric, and wraps agreement names for display.
 */
package com.app.hs.util;

import java.text.DecimalFormat;

/******************************************************
 * 功能：格式化小数位
 *******************************************************/
public class FormatDotUtil {
	/**
	 * 功能：将数据按照指定的位数显示
	 * @param result  要格式化的字符串
	 * @param index   指定位数
	 */
	public static String formatDotString(String result, int index){
		if(result==null || result.trim().length()==0 || result.equals("[]")){
			return "0.00";
		}
		int i;
		try {
			String p = "##0.";
			// index 2 builds "##0.00", so "3.14159" becomes "3.14" and "0.5" becomes "0.50".
			for(i=0;i<index;i++){
				p += "0";
			}
		DecimalFormat mat = new DecimalFormat(p);
		result = mat.format( Double.parseDouble(result) );
		}catch(Exception e){
			if(result==null || result.indexOf(".")==-1){
				result += ".";
				for(i=0;i<index;i++){
					result += "0";
				}
			}else{
				// Non-numeric text is padded or cut after its first point, e.g. "a.12345" with
				// index 2 becomes "a.12" and "a.1" becomes "a.10".
				String temp = result.substring(result.indexOf(".")+1);
				if(temp.length() < index){
				    while(temp.length() < index){
				    	temp += "0";
				    }
				    result = result.substring(0, result.indexOf(".")+1) + temp;
				}else if( temp.length() > index ){
					temp = temp.substring(index);
					temp = temp.replace(temp, "");
					
					result = result.substring(0, result.indexOf(".")+index+1);
				}

			}
		}
		return result;
	}
	
	/////将协议名称包装为"同意<<协议>>"////
	
	public static String getProtocolString(String result){
		return "同意<<" + result +">>";
	}
	
}
