/*
 * Holds one dealer completion row as three text fields. The row is filled key by key through
 * setValue, using the keys listed in items_finish_ratio.
 */
package com.app.hs.activity.report.beans;

import java.io.Serializable;

/**
 * 经销商完成率行，全部按文本保存。
 */
public class DealerFinishERatioVO implements Serializable {
	/**
	 * Keys that setValue understands, in column order. The array is static and not final, so any
	 * code can replace or edit it for every row.
	 */
	public static String[] items_finish_ratio=new String[] {"custname","def5","custname_low"};

	String custname;//客户名称
	String def5;//月计划
	String custname_low;

	/**
	 * Keys must match exactly, case included. An unknown key is ignored silently, and a null
	 * itemkey throws NullPointerException.
	 */
	public void setValue(String itemkey,String value){
		if(itemkey.equals("custname")){
			custname=value;
		}else if(itemkey.equals("def5")){
			def5=value;
		}else if(itemkey.equals("custname_low")){
			custname_low=value;
		}
	}
	public String getCustname() {
		return custname;
	}
	public String getDef5() {
		return def5;
	}
	public String getCustname_low() {
		return custname_low;
	}
}
