/*
 * Serializable login answer: a result text, an error text and the logged-in user with their
 * companies. Its setters let a caller build or adjust it after parsing.
 */
package com.app.hs.beans;

import java.io.Serializable;

public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String loginResult;
	private String error;
	/**
	 * Null when the answer has no user object, for example after a failed login.
	 */
	private MobileUser mobileUser;

	public String getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(String loginResult) {
		this.loginResult = loginResult;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public MobileUser getMobileUser() {
		return mobileUser;
	}

	public void setMobileUser(MobileUser mobileUser) {
		this.mobileUser = mobileUser;
	}
}
