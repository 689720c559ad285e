/*
 * Order list entry whose String fields stay null until assigned; the class is not Serializable.
 */
package com.aldelin.agencyfin.orders.bean;

/**
 * 订单列表 订单
 */
public class VOForOrder {
	/**
	 * 精度
	 * **/
	public String accuracy;
	/**
	 * 货币单位
	 * **/
	public String currency;
	/**
	 * 订单时间
	 */
	public String date;

	/**
	 * 订单ID
	 */
	public String id;
	/**
	 * 订单子数量
	 * **/
	public String listtotal;
	/**
	 * 订单状态
	 */
	public String status;
	/**
	 * 订单编号
	 * **/
	public String orderno;
	/**
	 * 订单的总数量与总金额（格式化显示）
	 * **/
	public String totalshow;
	/**
	 * 订单总金额
	 * **/
	public String total;

	// 复制副本方法
	public VOForOrder copy() {
		// Copies all nine fields by reference; since Strings are immutable, reassigning a field on
		// either object leaves the other unchanged.
		VOForOrder copy = new VOForOrder();
		copy.total = this.total;
		copy.accuracy = this.accuracy;
		copy.currency = this.currency;
		copy.date = this.date;
		copy.id = this.id;
		copy.listtotal = this.listtotal;
		copy.status = this.status;
		copy.orderno = this.orderno;
		copy.totalshow = this.totalshow;
		return copy;
	}
}
