/*
 * Carries one fund-account row as 12 string fields, which can be filled by key through setValue or
 * through the named setters. items_fund lists the same 12 names in uppercase, one for each field,
 * so calling setValue for each entry fills every field. Values, MNY included, stay as text and are
 * never parsed here.
 */
package com.app.hs.activity.report.beans;

import java.io.Serializable;

public class FundVO implements Serializable{
	/**
	 * The keys are in alphabetical order, and each has a matching branch in setValue. A new field
	 * needs both an entry here and a branch there.
	 */
	public static String[] items_fund=new String[] {"BALNAME","CNAME","CORP","CUSTNAME","CUSTNAME_LOW",
		                                       "DJCODE","KS","MNY","PK_BASE63_LOW","PK_CORP","TJDATE",
		                                       "ZY"};//资金账信息

	private String BALNAME ;//科目名称
	private String CNAME ;//公司名称
	private String CORP ;//公司编码
	private String CUSTNAME ;//客户名称
	private String CUSTNAME_LOW ;
	private String DJCODE ;//单据编号
	private String KS ;
	private String MNY ;//金额
	private String PK_BASE63_LOW ;
	private String PK_CORP ;//PK公司档案
	private String TJDATE ;//单证日期
	private String ZY ;//摘要
	/**
	 * Upper-cases itemkey before each comparison, so matching ignores case. For example,
	 * setValue("mny","100") and setValue("MNY","100") both set MNY to "100". An unmatched key is
	 * ignored silently, and a null itemkey throws NullPointerException on the first toUpperCase
	 * call.
	 */
	public void setValue(String itemkey,String value){
		if(itemkey.toUpperCase().equals("BALNAME")){
			BALNAME=value;
		}else if(itemkey.toUpperCase().equals("CNAME")){
			CNAME=value;
		}else if(itemkey.toUpperCase().equals("CORP")){
			CORP=value;
		}else if(itemkey.toUpperCase().equals("CUSTNAME")){
			CUSTNAME=value;
		}else if(itemkey.toUpperCase().equals("CUSTNAME_LOW")){
			CUSTNAME_LOW=value;
		}else if(itemkey.toUpperCase().equals("DJCODE")){
			DJCODE=value;
		}else if(itemkey.toUpperCase().equals("KS")){
			KS=value;
		}else if(itemkey.toUpperCase().equals("MNY")){
			MNY=value;
		}else if(itemkey.toUpperCase().equals("PK_BASE63_LOW")){
			PK_BASE63_LOW=value;
		}else if(itemkey.toUpperCase().equals("PK_CORP")){
			PK_CORP=value;
		}else if(itemkey.toUpperCase().equals("TJDATE")){
			TJDATE=value;
		}else if(itemkey.toUpperCase().equals("ZY")){
			ZY=value;
		}
	}
	/**
	 * The getters and setters only read or assign the matching field. A setter does no case
	 * folding or validation, unlike setValue's key lookup.
	 */
	public String getBALNAME() {
		return BALNAME;
	}
	public void setBALNAME(String bALNAME) {
		BALNAME = bALNAME;
	}
	public String getCNAME() {
		return CNAME;
	}
	public void setCNAME(String cNAME) {
		CNAME = cNAME;
	}
	public String getCORP() {
		return CORP;
	}
	public void setCORP(String cORP) {
		CORP = cORP;
	}
	public String getCUSTNAME() {
		return CUSTNAME;
	}
	public void setCUSTNAME(String cUSTNAME) {
		CUSTNAME = cUSTNAME;
	}
	public String getCUSTNAME_LOW() {
		return CUSTNAME_LOW;
	}
	public void setCUSTNAME_LOW(String cUSTNAME_LOW) {
		CUSTNAME_LOW = cUSTNAME_LOW;
	}
	public String getDJCODE() {
		return DJCODE;
	}
	public void setDJCODE(String dJCODE) {
		DJCODE = dJCODE;
	}
	public String getKS() {
		return KS;
	}
	public void setKS(String kS) {
		KS = kS;
	}
	/**
	 * Returns the amount exactly as stored text, so callers must convert it themselves before
	 * doing any arithmetic.
	 */
	public String getMNY() {
		return MNY;
	}
	public void setMNY(String mNY) {
		MNY = mNY;
	}
	public String getPK_BASE63_LOW() {
		return PK_BASE63_LOW;
	}
	public void setPK_BASE63_LOW(String pK_BASE63_LOW) {
		PK_BASE63_LOW = pK_BASE63_LOW;
	}
	public String getPK_CORP() {
		return PK_CORP;
	}
	public void setPK_CORP(String pK_CORP) {
		PK_CORP = pK_CORP;
	}
	public String getTJDATE() {
		return TJDATE;
	}
	public void setTJDATE(String tJDATE) {
		TJDATE = tJDATE;
	}
	public String getZY() {
		return ZY;
	}
	public void setZY(String zY) {
		ZY = zY;
	}
}
