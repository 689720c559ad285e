/*
 * Read-only receipt and income summary. Every amount and the flag are kept as the text they arrive
 * in, and the comments give each one's meaning.
 */
package com.app.hs.beans;

/**
 * 预收款及收益汇总
 */
public class MobileUser_ic {

	private String flag;	// 标志
	private String des;	// 描述
	/**
	 * None of these amounts has been parsed. Code that sums or compares them must convert them
	 * first and allow for null or empty text.
	 */
	private String yesrecmny;	// 昨日收益
	private String forrecmny;	// 预计收益
	private String realrecmny;	// 实际收益
	private String totalforecmny;	// 累计预计收益
	private String cementbalmny;	// 水泥款余额
	private String depositbalmny;	// 保证金余额
	private String totalrecbalmny;	// 预收款余额
	private String totalrealmny;	// 可转收益
	private String maxcementmny;	// 最大可转水泥款
	private String cemmny;	// 水泥款

	public String getFlag() {
		return flag;
	}

	public String getDes() {
		return des;
	}

	public String getYesrecmny() {
		return yesrecmny;
	}

	public String getForrecmny() {
		return forrecmny;
	}

	public String getRealrecmny() {
		return realrecmny;
	}

	public String getTotalforecmny() {
		return totalforecmny;
	}

	public String getCementbalmny() {
		return cementbalmny;
	}

	public String getDepositbalmny() {
		return depositbalmny;
	}

	public String getTotalrecbalmny() {
		return totalrecbalmny;
	}

	public String getTotalrealmny() {
		return totalrealmny;
	}

	public String getMaxcementmny() {
		return maxcementmny;
	}

	public String getCemmny() {
		return cemmny;
	}
}
