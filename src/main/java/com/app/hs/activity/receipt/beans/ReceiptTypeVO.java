/*
 * Holds one receipt type as text fields that are set one by one through setters, with the type
 * name also readable back through its getter.
 */
package com.app.hs.activity.receipt.beans;

/**
 * 预收款类型（收益筛选用）
 */
public class ReceiptTypeVO {

	private String vtypename;
	/**
	 * Rate and amounts are kept as the text they arrive in. Anything doing arithmetic has to parse
	 * them and allow for null or non-numeric values.
	 */
	private String nrate;
	private String nreceiptmny;
	private String nincomemny;
	private String dreceiptdate;
	private String baheadflag;
	private String bsettle;

	public String getVtypename() {
		return vtypename;
	}

	public void setVtypename(String vtypename) {
		this.vtypename = vtypename;
	}

	public void setNrate(String nrate) {
		this.nrate = nrate;
	}

	public void setNreceiptmny(String nreceiptmny) {
		this.nreceiptmny = nreceiptmny;
	}

	public void setNincomemny(String nincomemny) {
		this.nincomemny = nincomemny;
	}

	public void setDreceiptdate(String dreceiptdate) {
		this.dreceiptdate = dreceiptdate;
	}

	public void setBaheadflag(String baheadflag) {
		this.baheadflag = baheadflag;
	}

	public void setBsettle(String bsettle) {
		this.bsettle = bsettle;
	}
}
