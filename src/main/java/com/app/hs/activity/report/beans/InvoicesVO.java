/*
 * Holds one invoice line as 14 string fields, which are filled either by key through setValue or
 * through the individual setters. items_fp names exactly these 14 keys, so calling setValue once
 * per entry copies a whole row into a fresh object. Quantity, unit price and amounts are kept as
 * text. Nothing here multiplies them or checks them against each other. Fields start null, and the
 * class keeps no other state.
 */
package com.app.hs.activity.report.beans;

import java.io.Serializable;

public class InvoicesVO implements Serializable {
	/**
	 * The keys are in alphabetical order, and each has a branch in setValue. Unlike in CDJP_VO,
	 * pk_base_63 is included, so it can be filled by key.
	 */
	public static String[] items_fp=new String[] {"custname","custname_low","gdmny","invname",
					"nnumber","nstrikemny","ntotalsummny","pk_base63_low",
					"pk_base_63","price","tjdate","unitshortname",
					"vprintcustname","vreceiptcode"};//发票信息
	/**
	 * These fields have no access modifier, so classes in the same package can read or write them
	 * directly without going through the accessors.
	 */
	String custname;//客户名称
	String custname_low;
	String gdmny;
	String invname;//品名
	String nnumber;//数量
	String nstrikemny;
	String ntotalsummny;//总含税金额
	String pk_base63_low;
	String pk_base_63;
	String price;//价格(单价)
	String tjdate;//日期
	String unitshortname;//单位
	String vprintcustname;//票据抬头
	String vreceiptcode;//发票号码
	/**
	 * Compares itemkey exactly and case-sensitively against each key in turn and assigns value to
	 * the first match. For example, setValue("price","3.5") sets price to "3.5", while "Price" or
	 * an unknown key leaves every field unchanged and raises no error. A null itemkey throws
	 * NullPointerException at the first equals call, and a null value clears the matched field.
	 */
	public void setValue(String itemkey,String value){
		if(itemkey.equals("custname")){
			custname=value;
		}else if(itemkey.equals("custname_low")){
			custname_low=value;
		}else if(itemkey.equals("gdmny")){
			gdmny=value;
		}else if(itemkey.equals("invname")){
			invname=value;
		}else if(itemkey.equals("nnumber")){
			nnumber=value;
		}else if(itemkey.equals("nstrikemny")){
			nstrikemny=value;
		}else if(itemkey.equals("ntotalsummny")){
			ntotalsummny=value;
		}else if(itemkey.equals("pk_base63_low")){
			pk_base63_low=value;
		}else if(itemkey.equals("custname")){
			custname=value;
		}else if(itemkey.equals("custname_low")){
			custname_low=value;
		}else if(itemkey.equals("pk_base63_low")){
			pk_base63_low=value;
		}else if(itemkey.equals("pk_base_63")){
			pk_base_63=value;
		}else if(itemkey.equals("price")){
			price=value;
		}else if(itemkey.equals("tjdate")){
			tjdate=value;
		}else if(itemkey.equals("unitshortname")){
			unitshortname=value;
		}else if(itemkey.equals("vprintcustname")){
			vprintcustname=value;
		}else if(itemkey.equals("vreceiptcode")){
			vreceiptcode=value;
		}
	}
	/**
	 * The accessors below only read or assign their own field, with no checks or conversions.
	 */
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public String getCustname_low() {
		return custname_low;
	}
	public void setCustname_low(String custname_low) {
		this.custname_low = custname_low;
	}
	public String getGdmny() {
		return gdmny;
	}
	public void setGdmny(String gdmny) {
		this.gdmny = gdmny;
	}
	public String getInvname() {
		return invname;
	}
	public void setInvname(String invname) {
		this.invname = invname;
	}
	public String getNnumber() {
		return nnumber;
	}
	public void setNnumber(String nnumber) {
		this.nnumber = nnumber;
	}
	public String getNstrikemny() {
		return nstrikemny;
	}
	public void setNstrikemny(String nstrikemny) {
		this.nstrikemny = nstrikemny;
	}
	public String getNtotalsummny() {
		return ntotalsummny;
	}
	public void setNtotalsummny(String ntotalsummny) {
		this.ntotalsummny = ntotalsummny;
	}
	public String getPk_base63_low() {
		return pk_base63_low;
	}
	public void setPk_base63_low(String pk_base63_low) {
		this.pk_base63_low = pk_base63_low;
	}
	/**
	 * pk_base_63 is kept apart from pk_base63_low, and setValue fills each one under its own key.
	 */
	public String getPk_base_63() {
		return pk_base_63;
	}
	public void setPk_base_63(String pk_base_63) {
		this.pk_base_63 = pk_base_63;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTjdate() {
		return tjdate;
	}
	public void setTjdate(String tjdate) {
		this.tjdate = tjdate;
	}
	public String getUnitshortname() {
		return unitshortname;
	}
	public void setUnitshortname(String unitshortname) {
		this.unitshortname = unitshortname;
	}
	public String getVprintcustname() {
		return vprintcustname;
	}
	public void setVprintcustname(String vprintcustname) {
		this.vprintcustname = vprintcustname;
	}
	public String getVreceiptcode() {
		return vreceiptcode;
	}
	public void setVreceiptcode(String vreceiptcode) {
		this.vreceiptcode = vreceiptcode;
	}
}
