/*
 * Holds one row of twenty string fields, filled through the named setters or through setValue,
 * which routes an item key to the field of the same name. items_fh lists the twenty keys setValue
 * recognises, and each has its own branch, so keyed row data can be copied in without naming each
 * setter. Nothing is parsed or validated, and toString prints every field.
 */
package com.app.hs.activity.report.beans;

import java.io.Serializable;

//发货商品表
public class SendCommidityVO implements Serializable {
//setValue 可识别的项键数组
	
	public static String[] items_fh ={"cbatchcode","custname","custname_low","cvehicle","invname","noutnum","pk_base63_low","pk_base_63","pk_corp","pk_corp_63","pk_cubasdoc","pk_cubasdoc_low","pk_inv","tjdate","tmaketime","unitshortname","vbillcode","vnote","vsourcebillcode","vdef4"};

	/**
	 * Package-access fields with no initializer, so each is null until written. Unlike in
	 * PreferentialVO, tjdate here is in items_fh and can be set through setValue.
	 */
	String cbatchcode;
	String custname;
	String custname_low;
	String cvehicle;
	String invname;
	String noutnum;
	String pk_base63_low;
	/**
	 * Its key is "pk_base_63", with an underscore before 63, whereas pk_base63_low above and
	 * PreferentialVO's pk_base63 have none. Passing "pk_base63" to this setValue changes nothing.
	 */
	String pk_base_63;
	String pk_corp;
	String pk_corp_63;
	String pk_cubasdoc;
	String pk_cubasdoc_low;
	String pk_inv;
    String tjdate;
	String tmaketime;
	String unitshortname;
	String vbillcode;
	String vnote;
	String vsourcebillcode;
	String vdef4;
	
	/**
	 * Tests itemkey against each literal in order using equals and writes value into the first
	 * matching field. Keys are case-sensitive, an unmatched key leaves the object unchanged, and a
	 * null itemkey throws NullPointerException. For example, setValue("noutnum", "25") fails five
	 * comparisons and stores "25" in noutnum.
	 */
	public void setValue(String itemkey,String value) {
		if(itemkey.equals("cbatchcode")){
			cbatchcode=value;
		}else if(itemkey.equals("custname")){
			custname=value;
		}else if(itemkey.equals("custname_low")){
			custname_low=value;
		}else if(itemkey.equals("cvehicle")){
			cvehicle=value;
		}else if(itemkey.equals("invname")){
			invname=value;
		}else if(itemkey.equals("noutnum")){
			noutnum=value;
		}else if(itemkey.equals("pk_base63_low")){
			pk_base63_low=value;
		}else if(itemkey.equals("pk_base_63")){
			pk_base_63=value;
		}else if(itemkey.equals("pk_corp")){
			pk_corp=value;
		}else if(itemkey.equals("pk_corp_63")){
			pk_corp_63=value;
		}else if(itemkey.equals("pk_cubasdoc")){
			pk_cubasdoc=value;
		}else if(itemkey.equals("pk_cubasdoc_low")){
			pk_cubasdoc_low=value;
		}else if(itemkey.equals("pk_inv")){
			pk_inv=value;
		}else if(itemkey.equals("pk_cubasdoc_low")){
			pk_cubasdoc_low=value;
		}else if(itemkey.equals("tjdate")){
			tjdate=value;
		}else if(itemkey.equals("tmaketime")){
			tmaketime=value;
		}else if(itemkey.equals("unitshortname")){
			unitshortname=value;
		}else if(itemkey.equals("vbillcode")){
			vbillcode=value;
		}else if(itemkey.equals("vnote")){
			vnote=value;
		}else if(itemkey.equals("vsourcebillcode")){
			vsourcebillcode=value;
		}else if(itemkey.equals("vdef4")){
			vdef4=value;
		}
	}

	/**
	 * Getters return stored strings as is, or null when never set. Setters overwrite whatever
	 * setValue or an earlier setter stored.
	 */
	public String getVdef4() {
		return vdef4;
	}

	public void setVdef4(String vdef4) {
		this.vdef4 = vdef4;
	}

	public String getCbatchcode() {
		return cbatchcode;
	}

	public void setCbatchcode(String cbatchcode) {
		this.cbatchcode = cbatchcode;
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

	public String getCvehicle() {
		return cvehicle;
	}

	public void setCvehicle(String cvehicle) {
		this.cvehicle = cvehicle;
	}

	public String getInvname() {
		return invname;
	}

	public void setInvname(String invname) {
		this.invname = invname;
	}

	public String getNoutnum() {
		return noutnum;
	}

	public void setNoutnum(String noutnum) {
		this.noutnum = noutnum;
	}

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

	public String getPk_inv() {
		return pk_inv;
	}

	public void setPk_inv(String pk_inv) {
		this.pk_inv = pk_inv;
	}

	
	public String getTjdate() {
		return tjdate;
	}

	public void setTjdate(String tjdate) {
		this.tjdate = tjdate;
	}

	public String getTmaketime() {
		return tmaketime;
	}

	public void setTmaketime(String tmaketime) {
		this.tmaketime = tmaketime;
	}

	public String getUnitshortname() {
		return unitshortname;
	}

	public void setUnitshortname(String unitshortname) {
		this.unitshortname = unitshortname;
	}

	public String getVbillcode() {
		return vbillcode;
	}

	public void setVbillcode(String vbillcode) {
		this.vbillcode = vbillcode;
	}

	public String getVnote() {
		return vnote;
	}

	public void setVnote(String vnote) {
		this.vnote = vnote;
	}

	public String getVsourcebillcode() {
		return vsourcebillcode;
	}

	public void setVsourcebillcode(String vsourcebillcode) {
		this.vsourcebillcode = vsourcebillcode;
	}

	

	@Override
	public String toString() {
		// Concatenates all twenty fields as name=value pairs in declaration order, ending with
		// vdef4. Null fields appear as "null".
		return "SendCommidityVO [cbatchcode=" + cbatchcode + ", custname=" + custname + ", custname_low=" + custname_low
				+ ", cvehicle=" + cvehicle + ", invname=" + invname + ", noutnum=" + noutnum + ", pk_base63_low="
				+ pk_base63_low + ", pk_base_63=" + pk_base_63 + ", pk_corp=" + pk_corp + ", pk_corp_63=" + pk_corp_63
				+ ", pk_cubasdoc=" + pk_cubasdoc + ", pk_cubasdoc_low=" + pk_cubasdoc_low + ", pk_inv=" + pk_inv
				+ ", tjdate=" + tjdate + ", tmaketime=" + tmaketime + ", unitshortname=" + unitshortname
				+ ", vbillcode=" + vbillcode + ", vnote=" + vnote + ", vsourcebillcode=" + vsourcebillcode + ", vdef4="
				+ vdef4 + "]";
	}

	
	
	
}
