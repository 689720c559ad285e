/*
 * Formats amounts as text with commas every three integer digits through DecimalFormat, in four
 * thousandGroup overloads that take the amount and the fraction digit count as numbers or strings.
 * Parse failures print a stack trace instead of throwing, then fall back to a default digit count,
 * to zero or to null.
 */
package com.app.hs.pub;

import java.text.DecimalFormat;

/**
 * 格式化工具
 * 
 */
public class Formatter {
	
	/**
	 * 	以千分位表示金额
	 * @param dblValue	金额
	 * @param iDigit	小数点后的位数
	 */
	public static String thousandGroup(double dblValue, int iDigit){
		// Each requested digit adds a 0 after the point, which fixes both the minimum and the
		// maximum fraction digits: 1234567.891 with 2 gives "1,234,567.89" and 1234.5 gives
		// "1,234.50".
		String pattern = ".";
		for(int i=0; i<iDigit; i++)
			 pattern += "0";
		 String result = "";
		 DecimalFormat df = new DecimalFormat("###,###0" + pattern);
		 // The pattern's last group, ###0, spans four digits, so the grouping size is set back to
		 // three here.
		 df.setGroupingSize(3);
		 // With 0 digits the pattern ends in ".", which would otherwise always be printed.
		 df.setDecimalSeparatorAlwaysShown(false);
		 df.setMaximumFractionDigits(iDigit);
		 result = df.format(dblValue);
		 return result;
	}
	
	public static String thousandGroup(double dblValue, String sDigit){
		int iDigit = 2;
		String pattern = ".";
		try	{
			iDigit = Integer.valueOf(sDigit);
			if(iDigit > 0)	{
				 // No zeros are appended on this path, so fractions are not padded: 1234.5 with
				 // "2" gives "1,234.5", and 1234 gives "1,234".
				 DecimalFormat df = new DecimalFormat("###,###0" + pattern);
				 df.setGroupingSize(3);
				 df.setDecimalSeparatorAlwaysShown(false);
				 df.setMaximumFractionDigits(iDigit);
				 return df.format(dblValue);
			}
		}
		catch(Exception ex)	{
			ex.printStackTrace();
			// 位数无法解析时按默认位数格式化
			DecimalFormat df = new DecimalFormat("###,###0" + pattern);
			df.setGroupingSize(3);
			df.setDecimalSeparatorAlwaysShown(false);
			df.setMaximumFractionDigits(iDigit);
			return df.format(dblValue);
		}
		for(int i=0; i<iDigit; i++)
			pattern += "0";
		// 0 or fewer digits: the amount with no decimals.
		return thousandGroup(dblValue, iDigit);
	}

	public static String thousandGroup(String sValue, int iDigit){
		String pattern = ".";
		for(int i=0; i<iDigit; i++)
			 pattern += "0";
		 String result = "";
		 double value = 0;
		 try{
			 // An unparseable string leaves value at 0, so "abc" with 2 digits gives "0.00".
			 value = Double.valueOf(sValue);
		 }catch(Exception ex){
			 ex.printStackTrace();
		 }
		 DecimalFormat df = new DecimalFormat("###,###0" + pattern);
		 df.setGroupingSize(3);
		 df.setDecimalSeparatorAlwaysShown(false);
		 df.setMaximumFractionDigits(iDigit);
		 result = df.format(value);
		 return result;
	}
	
	public static String thousandGroup(String sValue, String sDigit){
		if(sValue != null && sValue.equals("null")) {
			sValue = "0";
		}
		// A count such as "2.0" is cut to "2"; ".5" keeps its leading dot, fails to parse below
		// and falls back to 2.
		if(sDigit != null && !sDigit.equals("") && sDigit.indexOf(".")>0) {
			sDigit = sDigit.substring(0,sDigit.indexOf("."));
		}
		int iDigit = 2;
		try	{
			iDigit = Integer.valueOf(sDigit);
		}
		catch(Exception ex){
			ex.printStackTrace();
			// With a valid count, a null or non-numeric value instead fails in Double.valueOf
			// below and also yields null.
			if(sValue == null || sValue.equals(""))
				return null;
		}
		 String pattern = ".";
		 for(int i=0; i<iDigit; i++)
			 pattern += "0";
		 String result = null;
		 double value = 0;
		 try{
			 value = Double.valueOf(sValue);
			 DecimalFormat df = new DecimalFormat("###,###0" + pattern);
			 df.setGroupingSize(3);
			 df.setMaximumFractionDigits(iDigit);
			 result = df.format(value);
			 // This overload does not hide the separator, so with zero digits the trailing dot is
			 // stripped by hand: 1234 with "0" gives "1,234".
			 if(result.endsWith(".")) {
				 result = result.substring(0, result.indexOf("."));
			 }
		 }catch(Exception ex){
			 ex.printStackTrace();
		 }
		 return result;
	}
	
}
