/*
 * Holds one deposit test-point row as ten text fields. Callers walk items_bzj and pass each key
 * with its value to setValue, then read the fields back through the getters.
 */
package com.app.hs.activity.report.beans;

import java.io.Serializable;

/**
 * 保证金测点行，全部按文本保存。
 */
public class PledgeMoneyVO implements Serializable {
	/**
	 * Keys accepted by setValue, in column order. The array is static and non-final, so editing it
	 * affects every caller that iterates it.
	 */
	public static String[] items_bzj=new String[] {"unitshortname","tjdate","custname",
		                                   "A1","A2","A3","B1","B2","B3","B4"};

	String unitshortname;//申报企业
	String tjdate;//期间
	String custname;//客商
	String A1;//保证金比例
	String A2;//最低价格限制值
	String A3;//是否有效
	String B1;//保证金比例
	String B2;//测算爆仓价
	String B3;//是否有效
	String B4;//最低价格限制值日期

	/**
	 * Exact, case-sensitive match: "A1" fills A1, but "a1" is dropped without error. A key outside
	 * items_bzj changes nothing, and a null key throws. Setting the same key twice keeps the last
	 * value.
	 */
	public void setValue(String itemkey,String value){
		if(itemkey.equals("unitshortname")){
			unitshortname=value;
		}else if(itemkey.equals("tjdate")){
			tjdate=value;
		}else if(itemkey.equals("custname")){
			custname=value;
		}else if(itemkey.equals("A1")){
			A1=value;
		}else if(itemkey.equals("A2")){
			A2=value;
		}else if(itemkey.equals("A3")){
			A3=value;
		}else if(itemkey.equals("B1")){
			B1=value;
		}else if(itemkey.equals("B2")){
			B2=value;
		}else if(itemkey.equals("B3")){
			B3=value;
		}else if(itemkey.equals("B4")){
			B4=value;
		}
	}
	public String getUnitshortname() {
		return unitshortname;
	}
	public String getTjdate() {
		return tjdate;
	}
	public String getCustname() {
		return custname;
	}
	public String getA1() {
		return A1;
	}
	public String getA2() {
		return A2;
	}
	public String getA3() {
		return A3;
	}
	public String getB1() {
		return B1;
	}
	public String getB2() {
		return B2;
	}
	public String getB3() {
		return B3;
	}
	public String getB4() {
		return B4;
	}
}
