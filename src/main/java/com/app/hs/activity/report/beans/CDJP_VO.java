/*
 * Holds one report row as 24 string fields, which are filled either by key through setValue or
 * through the ordinary setters, and read back through the getters. items_cdjp lists the 23 keys
 * that setValue understands. Walking that array and calling setValue for each key copies a named
 * row into a fresh object. Every value, including amounts, rates and dates, is kept as unparsed
 * text, so numeric or date handling belongs to whoever reads the getters. No call order is
 * required, and fields that are never set stay null.
 */
package com.app.hs.activity.report.beans;

import java.io.Serializable;

public class CDJP_VO implements Serializable {
	/**
	 * The keys are in alphabetical order, and each one matches a branch in setValue. A new field
	 * that must be filled by key needs both an entry here and a branch there.
	 */
	public static String[] items_cdjp=new String[] {"begindate","custname","custname1","custname_low","dbilldate","dbjzrate",
		                                   "dcdbill","dcdrate","nbounsmny","ncdmny",
		                                   "nclaimmny","nctbjzmny","nctnum","ndiffermny",
		                                   "njpstandard","npositbjzmny","ntotalgetmny",
		                                   "pk_base63_low","pk_corp","pk_cubasdoc",
		                                   "vdef1","vdef2","vmemo"};

	//日期
	String begindate;
	/**
	 * These fields have no access modifier, so classes in the same package can read or write them
	 * directly without going through the accessors.
	 */
	String custname;
	String custname1;
	String custname_low;
	String dbilldate;
	String dbjzrate;
	String dcdbill;
	String dcdrate;
	String nbounsmny;
	String ncdmny;
	String nclaimmny;
	String nctbjzmny;
	String nctnum;
	//差异差额
	String ndiffermny;
	String njpstandard;
	String npositbjzmny;
	String ntotalgetmny;
	String pk_base63_low;
	/**
	 * This field is not in items_cdjp and has no branch in setValue, so only setPk_base_63 can
	 * fill it.
	 */
	String pk_base_63;
	String pk_corp;
	String pk_cubasdoc;
	String vdef1;
	String vdef2;
	String vmemo;
	/**
	 * Compares itemkey exactly and case-sensitively against the field names and stores value in
	 * the first match. For example, setValue("ncdmny","12.50") sets ncdmny to "12.50", while
	 * "NCDMNY" or an unknown key changes nothing and raises no error. A null itemkey throws
	 * NullPointerException at the first equals call, and a null value clears the matched field.
	 * Branches are tested in order, so a late key such as "vmemo" is compared against every
	 * earlier key first.
	 */
	public void setValue(String itemkey,String value){
		if(itemkey.equals("begindate")){
			begindate=value;
		}else if(itemkey.equals("custname")){
			custname=value;
		}else if(itemkey.equals("custname1")){
			custname1=value;
		}else if(itemkey.equals("custname_low")){
			custname_low=value;
		}else if(itemkey.equals("dbilldate")){
			dbilldate=value;
		}else if(itemkey.equals("dbjzrate")){
			dbjzrate=value;
		}else if(itemkey.equals("dcdbill")){
			dcdbill=value;
		}else if(itemkey.equals("dcdrate")){
			dcdrate=value;
		}else if(itemkey.equals("nbounsmny")){
			nbounsmny=value;
		}else if(itemkey.equals("ncdmny")){
			ncdmny=value;
		}else if(itemkey.equals("nclaimmny")){
			nclaimmny=value;
		}else if(itemkey.equals("nctbjzmny")){
			nctbjzmny=value;
		}else if(itemkey.equals("nctnum")){
			nctnum=value;
		}else if(itemkey.equals("ndiffermny")){
			ndiffermny=value;
		}else if(itemkey.equals("njpstandard")){
			njpstandard=value;
		}else if(itemkey.equals("npositbjzmny")){
			npositbjzmny=value;
		}else if(itemkey.equals("ntotalgetmny")){
			ntotalgetmny=value;
		}else if(itemkey.equals("vdef2")){
			vdef2=value;
		}else if(itemkey.equals("pk_base63_low")){
			pk_base63_low=value;
		}else if(itemkey.equals("pk_corp")){
			pk_corp=value;
		}else if(itemkey.equals("pk_cubasdoc")){
			pk_cubasdoc=value;
		}else if(itemkey.equals("pk_cubasdoc")){
			pk_cubasdoc=value;
		}else if(itemkey.equals("vdef1")){
			vdef1=value;
		}else if(itemkey.equals("vmemo")){
			vmemo=value;
		}
	}
	/**
	 * The accessors below are plain field reads and writes with no checks. A value is stored and
	 * returned exactly as given, null included, and setting one field never touches another.
	 */
	public String getBegindate() {
		return begindate;
	}
	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public String getCustname1() {
		return custname1;
	}
	public void setCustname1(String custname1) {
		this.custname1 = custname1;
	}
	public String getCustname_low() {
		return custname_low;
	}
	public void setCustname_low(String custname_low) {
		this.custname_low = custname_low;
	}
	public String getDbilldate() {
		return dbilldate;
	}
	public void setDbilldate(String dbilldate) {
		this.dbilldate = dbilldate;
	}
	public String getDbjzrate() {
		return dbjzrate;
	}
	public void setDbjzrate(String dbjzrate) {
		this.dbjzrate = dbjzrate;
	}
	public String getDcdbill() {
		return dcdbill;
	}
	public void setDcdbill(String dcdbill) {
		this.dcdbill = dcdbill;
	}
	public String getDcdrate() {
		return dcdrate;
	}
	public void setDcdrate(String dcdrate) {
		this.dcdrate = dcdrate;
	}
	public String getNbounsmny() {
		return nbounsmny;
	}
	public void setNbounsmny(String nbounsmny) {
		this.nbounsmny = nbounsmny;
	}
	public String getNcdmny() {
		return ncdmny;
	}
	public void setNcdmny(String ncdmny) {
		this.ncdmny = ncdmny;
	}
	public String getNclaimmny() {
		return nclaimmny;
	}
	public void setNclaimmny(String nclaimmny) {
		this.nclaimmny = nclaimmny;
	}
	public String getNctbjzmny() {
		return nctbjzmny;
	}
	public void setNctbjzmny(String nctbjzmny) {
		this.nctbjzmny = nctbjzmny;
	}
	public String getNctnum() {
		return nctnum;
	}
	public void setNctnum(String nctnum) {
		this.nctnum = nctnum;
	}
	public String getNdiffermny() {
		return ndiffermny;
	}
	public void setNdiffermny(String ndiffermny) {
		this.ndiffermny = ndiffermny;
	}
	public String getNjpstandard() {
		return njpstandard;
	}
	public void setNjpstandard(String njpstandard) {
		this.njpstandard = njpstandard;
	}
	public String getNpositbjzmny() {
		return npositbjzmny;
	}
	public void setNpositbjzmny(String npositbjzmny) {
		this.npositbjzmny = npositbjzmny;
	}
	public String getNtotalgetmny() {
		return ntotalgetmny;
	}
	public void setNtotalgetmny(String ntotalgetmny) {
		this.ntotalgetmny = ntotalgetmny;
	}
	/**
	 * pk_base63_low and pk_base_63 are separate fields with separate accessors. setValue fills
	 * only pk_base63_low.
	 */
	public String getPk_base63_low() {
		return pk_base63_low;
	}
	public void setPk_base63_low(String pk_base63_low) {
		this.pk_base63_low = pk_base63_low;
	}
	public String getPk_base_63() {
		return pk_base_63;
	}
	public void setPk_base_63(String pk_base_63) {
		this.pk_base_63 = pk_base_63;
	}
	public String getPk_corp() {
		return pk_corp;
	}
	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}
	public String getPk_cubasdoc() {
		return pk_cubasdoc;
	}
	public void setPk_cubasdoc(String pk_cubasdoc) {
		this.pk_cubasdoc = pk_cubasdoc;
	}
	public String getVdef1() {
		return vdef1;
	}
	public void setVdef1(String vdef1) {
		this.vdef1 = vdef1;
	}
	public String getVdef2() {
		return vdef2;
	}
	public void setVdef2(String vdef2) {
		this.vdef2 = vdef2;
	}
	public String getVmemo() {
		return vmemo;
	}
	public void setVmemo(String vmemo) {
		this.vmemo = vmemo;
	}
}
