package com.app.hs.beans;

import java.io.Serializable;

/**
 * Serializable record of one company a user belongs to: its corp key, customer-document key, unit
 * code and unit name, all held as text. MobileUser keeps a list of these in corpList, and
 * serialVersionUID is fixed at 1.
 */
public class Company implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pk_corp;
	private String pk_cumandoc;
	private String unitcode;
	private String unitname;

	public String getPk_corp() {
		return pk_corp;
	}

	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}

	public String getPk_cumandoc() {
		return pk_cumandoc;
	}

	public void setPk_cumandoc(String pk_cumandoc) {
		this.pk_cumandoc = pk_cumandoc;
	}

	public String getUnitcode() {
		return unitcode;
	}

	public void setUnitcode(String unitcode) {
		this.unitcode = unitcode;
	}

	public String getUnitname() {
		return unitname;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}
}
