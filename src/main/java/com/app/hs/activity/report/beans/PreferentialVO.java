/*
 * Holds one report row as forty-one string fields, filled either by the named setters or by
 * setValue, which maps a string item key to the field of the same name. items_yh lists the forty
 * keys setValue recognises, and each of them has its own branch, so keyed row data can be copied
 * in without naming each setter. Nothing is parsed or validated: numbers and dates stay as the
 * caller's text. toString renders most of the fields as name=value pairs.
 */
package com.app.hs.activity.report.beans;

import java.io.Serializable;

//客户优惠表
public class PreferentialVO implements Serializable {
	
	//setValue 可识别的项键数组
	public static String[] items_yh ={"abc","ccdjp","cljgg","cndyh","custcode","custcode_low","custname","custname_low","cydyh","docname","mbc","mcdjp","mljgg","mndyh","mny","mydyh","pk_base63_low","pk_base63","pk_corp","pk_corp_63","pk_cubasdoc","pk_cubasdoc_low","qbc","qcdjp","qljgg","qndyh","qydyh","rbc","rcdjp","rljgg","rndyh","rydyh","type1","unitshortname","vdef10","cbillcode","dbilldate","nsubmny","ntotalsubmny","bz"};
	  
	/**
	 * Fields have package access and no initial value, so each stays null until set, and classes
	 * in this package can read or write them directly without the accessors.
	 */
	String  abc;
	String ccdjp;
	String cljgg;
	String cndyh;
	String custcode;
	String custcode_low;
	String custname;
	String custname_low;
	String cydyh;
	String docname;
	String mbc;
	String mcdjp;
	String mljgg;
	String mndyh;
	/**
	 * Like every field here, mny keeps the caller's text exactly, with no parsing, so "120.50" and
	 * "abc" are both stored as given.
	 */
	String mny;
	String mydyh;
	String pk_base63_low;
	String pk_base63;
	String pk_corp;
	String pk_corp_63;
	String pk_cubasdoc;
	String pk_cubasdoc_low;
	String qbc;
	String qcdjp;
	String qljgg;
	String qndyh;
	String qydyh;
	String rbc;
	String rcdjp;
	String rljgg;
	String rndyh;
	String rydyh;
	/**
	 * tjdate is the one field absent from items_yh and from setValue, so it can only be filled
	 * through setTjdate or by direct field access within this package.
	 */
	String tjdate;
	String type1;
	String unitshortname;
	String vdef10;
	String cbillcode;
	String dbilldate;
	String nsubmny;
	String ntotalsubmny;
	String bz;
	
	
	/**
	 * Compares itemkey with each literal in turn using equals and assigns value to the first
	 * branch that matches. An unknown key such as "MNY" or "tjdate" falls through every branch and
	 * leaves the object unchanged. A null itemkey throws NullPointerException at the first
	 * comparison, while a null value is simply stored. For example, setValue("mny", "120.50")
	 * fails sixteen comparisons and then sets mny to "120.50".
	 */
	public void setValue(String itemkey,String value) {
		
		
		// Matching is case-sensitive with no trimming, so "abc " or "ABC" is ignored.
		if(itemkey.equals("abc")){//项键abc对应字段abc
			abc =value;
		}else if(itemkey.equals("ccdjp")){
			ccdjp =value;
		}else if(itemkey.equals("cljgg")){
			cljgg =value;
		}else if(itemkey.equals("cndyh")){
			cndyh =value;
		}else if(itemkey.equals("custcode")){
			custcode =value;
		}else if(itemkey.equals("custcode_low")){
			custcode_low =value;
		}else if(itemkey.equals("custname_low")){
			custname_low =value;
		}else if(itemkey.equals("pk_base63_low")){
			pk_base63_low =value;
		}else if(itemkey.equals("custname")){
			custname =value;
		}else if(itemkey.equals("custname_low")){
			custname_low =value;
		}else if(itemkey.equals("cydyh")){
			cydyh =value;
		}else if(itemkey.equals("docname")){
			docname =value;
		}else if(itemkey.equals("mbc")){
			mbc =value;
		}else if(itemkey.equals("mcdjp")){
			mcdjp =value;
		}else if(itemkey.equals("mndyh")){
			mndyh =value;
		}else if(itemkey.equals("mljgg")){
			mljgg =value;
		}else if(itemkey.equals("mny")){
			mny =value;
		}else if(itemkey.equals("mydyh")){
			mydyh =value;
		}else if(itemkey.equals("pk_base63_low")){
			pk_base63_low =value;
		}else if(itemkey.equals("pk_base63")){
			// The key here is "pk_base63", while SendCommidityVO expects "pk_base_63" for its
			// similar field, so one key does not fill both classes.
			pk_base63 =value;
		}else if(itemkey.equals("pk_corp")){
			pk_corp =value;
		}else if(itemkey.equals("pk_corp_63")){
			pk_corp_63 =value;
		}else if(itemkey.equals("pk_cubasdoc")){
			pk_cubasdoc =value;
		}else if(itemkey.equals("pk_cubasdoc_low")){
			pk_cubasdoc_low =value;
		}else if(itemkey.equals("qbc")){
			qbc =value;
		}else if(itemkey.equals("qcdjp")){
			qcdjp =value;
		}else if(itemkey.equals("qljgg")){
			qljgg =value;
		}else if(itemkey.equals("qndyh")){
			qndyh =value;
		}else if(itemkey.equals("qydyh")){
			qydyh =value;
		}else if(itemkey.equals("rbc")){
			rbc =value;
		}else if(itemkey.equals("rcdjp")){
			rcdjp =value;
		}else if(itemkey.equals("rljgg")){
			rljgg =value;
		}else if(itemkey.equals("rndyh")){
			rndyh =value;
		}else if(itemkey.equals("rljgg")){
			rljgg =value;
		}else if(itemkey.equals("rydyh")){
			rydyh =value;
		}else if(itemkey.equals("type1")){
			type1 =value;
		}else if(itemkey.equals("unitshortname")){
			unitshortname =value;
		}else if(itemkey.equals("vdef10")){
			vdef10 =value;
		}else if(itemkey.equals("cbillcode")){
			cbillcode =value;
		}else if(itemkey.equals("dbilldate")){
			dbilldate =value;
		}else if(itemkey.equals("nsubmny")){
			nsubmny =value;
		}else if(itemkey.equals("ntotalsubmny")){
			ntotalsubmny =value;
		}else if(itemkey.equals("bz")){
			bz =value;
		}
	}


	/**
	 * Each getter returns the stored string as is, which is null if neither its setter nor
	 * setValue wrote it.
	 */
	public String getAbc() {
		return abc;
	}


	/**
	 * Setters assign without validation. A setter and setValue write the same field, so whichever
	 * runs last wins.
	 */
	public void setAbc(String abc) {
		this.abc = abc;
	}


	public String getCcdjp() {
		return ccdjp;
	}


	public void setCcdjp(String ccdjp) {
		this.ccdjp = ccdjp;
	}


	public String getCljgg() {
		return cljgg;
	}


	public void setCljgg(String cljgg) {
		this.cljgg = cljgg;
	}


	public String getCndyh() {
		return cndyh;
	}


	public void setCndyh(String cndyh) {
		this.cndyh = cndyh;
	}


	public String getCustcode() {
		return custcode;
	}


	public void setCustcode(String custcode) {
		this.custcode = custcode;
	}


	public String getCustcode_low() {
		return custcode_low;
	}


	public void setCustcode_low(String custcode_low) {
		this.custcode_low = custcode_low;
	}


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


	public String getCydyh() {
		return cydyh;
	}


	public void setCydyh(String cydyh) {
		this.cydyh = cydyh;
	}


	public String getDocname() {
		return docname;
	}


	public void setDocname(String docname) {
		this.docname = docname;
	}


	public String getMbc() {
		return mbc;
	}


	public void setMbc(String mbc) {
		this.mbc = mbc;
	}


	public String getMcdjp() {
		return mcdjp;
	}


	public void setMcdjp(String mcdjp) {
		this.mcdjp = mcdjp;
	}


	public String getMljgg() {
		return mljgg;
	}


	public void setMljgg(String mljgg) {
		this.mljgg = mljgg;
	}


	public String getMndyh() {
		return mndyh;
	}


	public void setMndyh(String mndyh) {
		this.mndyh = mndyh;
	}


	public String getMny() {
		return mny;
	}


	public void setMny(String mny) {
		this.mny = mny;
	}


	public String getMydyh() {
		return mydyh;
	}


	public void setMydyh(String mydyh) {
		this.mydyh = mydyh;
	}


	public String getPk_base63_low() {
		return pk_base63_low;
	}


	public void setPk_base63_low(String pk_base63_low) {
		this.pk_base63_low = pk_base63_low;
	}


	public String getPk_base63() {
		return pk_base63;
	}


	public void setPk_base63(String pk_base63) {
		this.pk_base63 = pk_base63;
	}


	public String getPk_corp() {
		return pk_corp;
	}


	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}


	public String getPk_corp_63() {
		return pk_corp_63;
	}


	public void setPk_corp_63(String pk_corp_63) {
		this.pk_corp_63 = pk_corp_63;
	}


	public String getPk_cubasdoc() {
		return pk_cubasdoc;
	}


	public void setPk_cubasdoc(String pk_cubasdoc) {
		this.pk_cubasdoc = pk_cubasdoc;
	}


	public String getPk_cubasdoc_low() {
		return pk_cubasdoc_low;
	}


	public void setPk_cubasdoc_low(String pk_cubasdoc_low) {
		this.pk_cubasdoc_low = pk_cubasdoc_low;
	}


	public String getQbc() {
		return qbc;
	}


	public void setQbc(String qbc) {
		this.qbc = qbc;
	}


	public String getQcdjp() {
		return qcdjp;
	}


	public void setQcdjp(String qcdjp) {
		this.qcdjp = qcdjp;
	}


	public String getQljgg() {
		return qljgg;
	}


	public void setQljgg(String qljgg) {
		this.qljgg = qljgg;
	}


	public String getQndyh() {
		return qndyh;
	}


	public void setQndyh(String qndyh) {
		this.qndyh = qndyh;
	}


	public String getQydyh() {
		return qydyh;
	}


	public void setQydyh(String qydyh) {
		this.qydyh = qydyh;
	}


	public String getRbc() {
		return rbc;
	}


	public void setRbc(String rbc) {
		this.rbc = rbc;
	}


	public String getRcdjp() {
		return rcdjp;
	}


	public void setRcdjp(String rcdjp) {
		this.rcdjp = rcdjp;
	}


	public String getRljgg() {
		return rljgg;
	}


	public void setRljgg(String rljgg) {
		this.rljgg = rljgg;
	}


	public String getRndyh() {
		return rndyh;
	}


	public void setRndyh(String rndyh) {
		this.rndyh = rndyh;
	}


	public String getRydyh() {
		return rydyh;
	}


	public void setRydyh(String rydyh) {
		this.rydyh = rydyh;
	}


	public String getTjdate() {
		return tjdate;
	}


	public void setTjdate(String tjdate) {
		this.tjdate = tjdate;
	}


	public String getType1() {
		return type1;
	}


	public void setType1(String type1) {
		this.type1 = type1;
	}


	public String getUnitshortname() {
		return unitshortname;
	}


	public void setUnitshortname(String unitshortname) {
		this.unitshortname = unitshortname;
	}


	public String getVdef10() {
		return vdef10;
	}


	public void setVdef10(String vdef10) {
		this.vdef10 = vdef10;
	}
	
	public String getCbillcode() {
		return cbillcode;
	}


	public void setCbillcode(String cbillcode) {
		this.cbillcode = cbillcode;
	}


	public String getDbilldate() {
		return dbilldate;
	}


	public void setDbilldate(String dbilldate) {
		this.dbilldate = dbilldate;
	}


	/**
	 * Returns the nsubmny text as stored; any numeric use requires the caller to parse it.
	 */
	public String getNsubmny() {
		return nsubmny;
	}


	public void setNsubmny(String nsubmny) {
		this.nsubmny = nsubmny;
	}


	public String getNtotalsubmny() {
		return ntotalsubmny;
	}


	public void setNtotalsubmny(String ntotalsubmny) {
		this.ntotalsubmny = ntotalsubmny;
	}


	public String getBz() {
		return bz;
	}


	public void setBz(String bz) {
		this.bz = bz;
	}


	@Override
	public String toString() {
		// Builds the text by plain concatenation, so null fields print as "null". It covers abc
		// through vdef10 plus tjdate and leaves out cbillcode, dbilldate, nsubmny, ntotalsubmny
		// and bz.
		return "PreferentialVO [abc=" + abc + ", ccdjp=" + ccdjp + ", cljgg=" + cljgg + ", cndyh=" + cndyh
				+ ", custcode=" + custcode + ", custcode_low=" + custcode_low + ", custname=" + custname
				+ ", custname_low=" + custname_low + ", cydyh=" + cydyh + ", docname=" + docname + ", mbc=" + mbc
				+ ", mcdjp=" + mcdjp + ", mljgg=" + mljgg + ", mndyh=" + mndyh + ", mny=" + mny + ", mydyh=" + mydyh
				+ ", pk_base63_low=" + pk_base63_low + ", pk_base63=" + pk_base63 + ", pk_corp=" + pk_corp
				+ ", pk_corp_63=" + pk_corp_63 + ", pk_cubasdoc=" + pk_cubasdoc + ", pk_cubasdoc_low=" + pk_cubasdoc_low
				+ ", qbc=" + qbc + ", qcdjp=" + qcdjp + ", qljgg=" + qljgg + ", qndyh=" + qndyh + ", qydyh=" + qydyh
				+ ", rbc=" + rbc + ", rcdjp=" + rcdjp + ", rljgg=" + rljgg + ", rndyh=" + rndyh + ", rydyh=" + rydyh
				+ ", tjdate=" + tjdate + ", type1=" + type1 + ", unitshortname=" + unitshortname + ", vdef10=" + vdef10
				+ "]";
	}



	
	
	
}
