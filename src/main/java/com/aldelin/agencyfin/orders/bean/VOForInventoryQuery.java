/*
 * Row of the stock query list, with every field a String defaulting to ""; deNULL turns any
 * later-assigned null back into "".
 */
package com.aldelin.agencyfin.orders.bean;

import java.io.Serializable;

/**
 * 商品查询界面库存查询列表bean
 */
public class VOForInventoryQuery implements Serializable {
	/**
	 * No serialVersionUID is declared, so serialization uses an identifier computed from the class
	 * shape, and any field change alters it.
	 */
	public String brand = "";
	public String code = "";
	public String currency = "";
	public String iconid = "";
	public String id = "";
	/**
	 * Held as text, so callers must compare strings rather than test a boolean.
	 */
	public String iscollected = "";
	/** 商品名称 **/
	public String name = "";
	public String org = "";
	/** 商品价格 **/
	public String price = "";
	public String priceacc = "";
	public String productline = "";
	/** 标准价格 **/
	public String stdprice = "";
	/** 标准价格格式 **/
	public String stdpshow = "";
	/** 商品库存 **/
	public String stock = "";
	/**
	 * 商品库存精度
	 * **/
	public String stockacc = "";
	public String stocktype = "";
	/** 商品单位 **/
	public String unit = "";
	/**
	 * 处理空值
	 */
	public void deNULL(){
		// Checks all seventeen fields; the casing of this name differs from VOForInventory.deNull,
		// so calls must match it exactly.
		if (this.iconid == null) {
			this.iconid = "";
		}
		if (this.id == null) {
			this.id = "";
		}
		if (this.iscollected == null) {
			this.iscollected = "";
		}
		if (this.name == null) {
			this.name = "";
		}
		if (this.code == null) {
			this.code = "";
		}
		if (this.currency == null) {
			this.currency = "";
		}
		if (this.price == null) {
			this.price = "";
		}
		if (this.priceacc == null) {
			this.priceacc = "";
		}
		if (this.unit == null) {
			this.unit = "";
		}
		if (this.stdprice == null) {
			this.stdprice = "";
		}
		if (this.stock == null) {
			this.stock = "";
		}
		if (this.stockacc == null) {
			this.stockacc = "";
		}
		if (this.brand == null) {
			this.brand = "";
		}
		if (this.productline == null) {
			this.productline = "";
		}
		if (this.org == null) {
			this.org = "";
		}
		if (this.stdpshow == null) {
			this.stdpshow = "";
		}
		if (this.stocktype == null) {
			this.stocktype = "";
		}
	}
}
