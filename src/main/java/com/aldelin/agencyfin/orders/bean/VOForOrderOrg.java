/*
 * Groups VOForInventory items under one orgid with a total price and its currency.
 */
package com.aldelin.agencyfin.orders.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Only commoditylist is initialized, to an empty list; the String fields stay null until set.
 */
public class VOForOrderOrg {
	public String accuracy;
	/**
	 * 订单组中所有商品的总金额的货币单位
	 * **/
	public String currency;
	/** 货币单位ID **/
	public String currencyid;
	public String groupname;
	/**
	 * 组织Id
	 * **/
	public String orgid;
	/**
	 * 大规组 下商品总价格
	 * **/
	public String totalprice;
	/** 总数量与总价格格式显示 **/
	public String tpshow;
	/**
	 * 商品列表
	 * **/
	public List<VOForInventory> commoditylist = new ArrayList<VOForInventory>();
}
