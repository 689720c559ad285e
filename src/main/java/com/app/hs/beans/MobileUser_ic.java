package com.app.hs.beans;

/**
 * 预收款及收益汇总
 */
public class MobileUser_ic {

	private String flag;	// 标志
	private String des;	// 描述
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

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getYesrecmny() {
		return yesrecmny;
	}

	public void setYesrecmny(String yesrecmny) {
		this.yesrecmny = yesrecmny;
	}

	public String getForrecmny() {
		return forrecmny;
	}

	public void setForrecmny(String forrecmny) {
		this.forrecmny = forrecmny;
	}

	public String getRealrecmny() {
		return realrecmny;
	}

	public void setRealrecmny(String realrecmny) {
		this.realrecmny = realrecmny;
	}

	public String getTotalforecmny() {
		return totalforecmny;
	}

	public void setTotalforecmny(String totalforecmny) {
		this.totalforecmny = totalforecmny;
	}

	public String getCementbalmny() {
		return cementbalmny;
	}

	public void setCementbalmny(String cementbalmny) {
		this.cementbalmny = cementbalmny;
	}

	public String getDepositbalmny() {
		return depositbalmny;
	}

	public void setDepositbalmny(String depositbalmny) {
		this.depositbalmny = depositbalmny;
	}

	public String getTotalrecbalmny() {
		return totalrecbalmny;
	}

	public void setTotalrecbalmny(String totalrecbalmny) {
		this.totalrecbalmny = totalrecbalmny;
	}

	public String getTotalrealmny() {
		return totalrealmny;
	}

	public void setTotalrealmny(String totalrealmny) {
		this.totalrealmny = totalrealmny;
	}

	public String getMaxcementmny() {
		return maxcementmny;
	}

	public void setMaxcementmny(String maxcementmny) {
		this.maxcementmny = maxcementmny;
	}

	public String getCemmny() {
		return cemmny;
	}

	public void setCemmny(String cemmny) {
		this.cemmny = cemmny;
	}
}
