/*
 * Holds one product line as it moves through the order screens and is saved in ShoppingTrolley's
 * serialized cart. Every field is a String except count, a float whose text form countString is
 * refreshed by ShoppingTrolley.writeShoppingCart before saving. Strings default to "" and unitid
 * to null. copy gives an independent instance for editing, and deNull restores "" where an
 * assignment left null.
 */
package com.aldelin.agencyfin.orders.bean;

import java.io.Serializable;

/**
 * 商品Bean , 拖配商品详情页面订货商品
 */
public class VOForInventory implements Serializable {

	/**
	 * Saved carts are read back by Java serialization, so changing this value makes old cart files
	 * fail with an IOException, which ShoppingTrolley treats as an empty or reset cart.
	 */
	private static final long serialVersionUID = 1L;
	/** 精度 **/
	public String accuracy = "";
	/** 商品代码 **/
	public String code = "";
	/** 基准商品数量 **/
	public float count = 0;
	/**
	 * 商品 数量
	 * **/
	public String countString = "";
	/**
	 * 商品数量精度
	 * **/
	public String countacc = "";
	/**
	 * 商品数量格式化显示
	 * **/
	public String countshow = "";
	/**
	 * 货币单位
	 * **/
	public String currency = "";
	/** 商品图标ID **/
	public String iconid = "";
	/**
	 * 商品ID
	 * **/
	public String id = "";
	/** 商品名称 **/
	public String name = "";
	/**
	 * 商品价格
	 * **/
	public String price = "";
	/**
	 * 商品价格精度
	 * **/
	public String priceacc = "";
	/**
	 * 商品价格不含税
	 * **/
	public String pricenotax = "";
	/**
	 * 商品价格格式化显示
	 * **/
	public String priceshow = "";
	/**
	 * 辅商品价格
	 * **/
	public String stdprice = "";
	/**
	 * 辅助商品价格不含税
	 * **/
	public String stdpricenotax = "";

	/**
	 * 商品数量格式
	 * **/
	public String stdshow = "";
	/**
	 * 基准商品库存
	 * **/
	public String stock = "";
	/**
	 * 库存精度
	 * **/
	public String stockacc = "";
	/**
	 * 商品库存型
	 * */
	public String stocktype = "";
	/**
	 * 商品数量*商品价格
	 * **/
	public String sum = "";
	/**
	 * sum精度
	 * **/
	public String sumacc = "";
	/**
	 * sum格式化显示
	 * **/
	public String sumshow = "";
	/**
	 * 商品税率
	 * **/
	public String taxrat = "";
	/**
	 * 基准商品单位
	 * **/
	public String unit = "";
	/**
	 * 商品单位ID
	 * **/
	public String unitid;

	public VOForInventory copy() {
		// accuracy, countshow and unitid are not copied, so the copy holds "" for the first two
		// and null for unitid.
		VOForInventory copy = new VOForInventory();
		copy.code = this.code;
		copy.currency = this.currency;
		copy.iconid = this.iconid;
		copy.id = this.id;
		copy.name = this.name;
		copy.price = this.price;
		copy.priceacc = this.priceacc;
		copy.priceshow = this.priceshow;
		copy.stock = this.stock;
		copy.stockacc = this.stockacc;
		copy.unit = this.unit;
		// count and countString are copied separately and can disagree, e.g. count 4 with
		// countString "3.0", until writeShoppingCart recomputes countString.
		copy.count = this.count;
		copy.countString = this.countString;
		copy.countacc = this.countacc;
		copy.stdshow = this.stdshow;
		copy.sumshow = this.sumshow;
		copy.sum = this.sum;
		copy.sumacc = this.sumacc;
		copy.stdprice = this.stdprice;
		copy.taxrat = this.taxrat;
		copy.stdpricenotax = this.stdpricenotax;
		copy.pricenotax = this.pricenotax;
		copy.stocktype = this.stocktype;
		// Strings are immutable, so sharing references still leaves the copy unaffected by later
		// field assignments on this object.
		return copy;
	}

	/**
	 * 处理空值
	 * **/
	public void deNull() {
		// 处理空值
		if (this.id == null) {
			// Fields start as "", so a null here comes only from later assignment or deserialized
			// data; every String field except unitid is reset, and count needs no check as a
			// primitive.
			this.id = "";
		}
		if (this.iconid == null) {
			this.iconid = "";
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
		if (this.stock == null) {
			this.stock = "";
		}
		if (this.stockacc == null) {
			this.stockacc = "";
		}
		if (this.stdshow == null) {
			this.stdshow = "";
		}
		if (this.sumshow == null) {
			this.sumshow = "";
		}
		if (this.sum == null) {
			this.sum = "";
		}
		if (this.sumacc == null) {
			this.sumacc = "";
		}
		if (this.stdprice == null) {
			this.stdprice = "";
		}
		if (this.accuracy == null) {
			this.accuracy = "";
		}
		if (this.countacc == null) {
			this.countacc = "";
		}
		if (this.priceshow == null) {
			this.priceshow = "";
		}
		if (this.countString == null) {
			this.countString = "";
		}
		if (this.countshow == null) {
			this.countshow = "";
		}
		if (this.taxrat == null) {
			this.taxrat = "";
		}
		if (this.stdpricenotax == null) {
			this.stdpricenotax = "";
		}
		if (this.pricenotax == null) {
			this.pricenotax = "";
		}
		if (this.stocktype == null) {
			this.stocktype = "";
		}
	}

	@Override
	public String toString() {
		// Lists every field including unitid, which prints as null unless set.
		return "VOForInventory [accuracy=" + accuracy + ", code=" + code
				+ ", count=" + count + ", countString=" + countString
				+ ", countacc=" + countacc + ", countshow=" + countshow
				+ ", currency=" + currency + ", iconid=" + iconid + ", id="
				+ id + ", name=" + name + ", price=" + price + ", priceacc="
				+ priceacc + ", pricenotax=" + pricenotax + ", priceshow="
				+ priceshow + ", stdprice=" + stdprice + ", stdpricenotax="
				+ stdpricenotax + ", stdshow=" + stdshow + ", stock=" + stock
				+ ", stockacc=" + stockacc + ", stocktype=" + stocktype
				+ ", sum=" + sum + ", sumacc=" + sumacc + ", sumshow="
				+ sumshow + ", taxrat=" + taxrat + ", unit=" + unit
				+ ", unitid=" + unitid + "]";
	}

}
