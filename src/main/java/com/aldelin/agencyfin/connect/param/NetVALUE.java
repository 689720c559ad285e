/*
 * Pairs a key with an untyped value, visible only inside this package.
 */
package com.aldelin.agencyfin.connect.param;

/**
 * 请求内容
 */
class NetVALUE {

	//参数标识
	String key=null;
	//参数值
	Object value=null;

	NetVALUE(String key,Object value){
		this.key=key;
		this.value=value;
	}
}
