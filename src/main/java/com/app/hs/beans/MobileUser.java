/*
 * Serializable profile of the logged-in user: user key, user name, several customer identifiers
 * and the customer name, plus the companies the user belongs to. Every value is text except
 * corpList. The profile can be carried whole between screens, since Company is serializable too.
 */
package com.app.hs.beans;

import java.io.Serializable;
import java.util.List;

public class MobileUser implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pk_user;
	private String username;
	private String custid;
	private String custbasid56;
	private String cubasdocid;
	private String custname;
	/**
	 * Null until set and stays null when the answer omits it, so callers check before iterating.
	 * The setter stores the given list itself, and later edits to that list show here.
	 */
	private List<Company> corpList;

	public String getPk_user() {
		return pk_user;
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCustid() {
		return custid;
	}

	public void setCustid(String custid) {
		this.custid = custid;
	}

	public String getCustbasid56() {
		return custbasid56;
	}

	public void setCustbasid56(String custbasid56) {
		this.custbasid56 = custbasid56;
	}

	public String getCubasdocid() {
		return cubasdocid;
	}

	public void setCubasdocid(String cubasdocid) {
		this.cubasdocid = cubasdocid;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public List<Company> getCorpList() {
		return corpList;
	}

	public void setCorpList(List<Company> corpList) {
		this.corpList = corpList;
	}
}
