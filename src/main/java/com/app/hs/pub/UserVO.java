/*
 * Mutable holder for one login user's ids, names, connection URL, password, corporation and
 * session details, with plain accessors for every field. getValue and setValue add a key-name
 * route over nine of the fields, so callers such as PubParams can copy them in a loop.
 */
package com.app.hs.pub;

/**
 * Login user data. The keys known to getValue and setValue, but password, are stored through PubParams.
 * errmessage, loggedIn, userphone, usercorp, groupid and mac exist only in memory.
 */
public class UserVO {
	private String userid;				//用户主键
	private String usercode;			//用户编号
	private String username;			//用户名称
	private String defurl;				//连接URL
 	private String cubasid;				//集团主键
	private String password;			//用户密码
	private String errmessage;			//错误信息
	/**
	 * A Boolean object, so it stays null until set, and unboxing it to boolean before then throws
	 * NullPointerException.
	 */
	private Boolean loggedIn;			//是否已经登录
	private String userphone;			//用户手机号码
	private String usercorp;			//用户所属企业
	
	/**
	 * Unlike lastccustomerid below, groupid has no key in getValue or setValue.
	 */
	private String groupid;
	private String lastpkcorp;			//上次登陆企业
	private String lastcorpname;		//上次登陆企业名称
	
	private String lastccustomerid;
	private String mac;					//采集终端MAC地址
	
	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	/**
	 * Keys match exactly and case-sensitively. An unknown key returns null just like an unset
	 * field, and a null key throws NullPointerException because citem.equals runs first; for
	 * example "userid" returns userid, while "groupid" returns null.
	 */
	public String getValue(String citem) {
		return citem.equals("userid") ? userid : (citem.equals("usercode") ? usercode : (citem.equals("username") ? username : 
			(citem.equals("cubasid") ? cubasid : (citem.equals("defurl") ? defurl : (citem.equals("password") ? password :
				(citem.equals("lastpkcorp") ? lastpkcorp : (citem.equals("lastccustomerid") ? lastccustomerid : (citem.equals("lastcorpname") ? lastcorpname : null))))))));
	}
	
	/**
	 * An unknown key changes nothing and a null key throws NullPointerException. A null value
	 * clears that field, which is how PubParams.getUserInfo ends up with null fields for keys
	 * absent from its map.
	 */
	public void setValue(String citem, String value) {
		if(citem.equals("userid"))
			userid = value;
		else if(citem.equals("usercode"))
			usercode = value;
		else if(citem.equals("username"))
			username = value;
		else if(citem.equals("cubasid"))
			cubasid = value;
		else if(citem.equals("defurl"))
			defurl = value;
		else if(citem.equals("password"))
			password = value;
		else if(citem.equals("lastpkcorp"))
			lastpkcorp = value;
		else if(citem.equals("lastccustomerid"))
			lastccustomerid = value;
		else if(citem.equals("lastcorpname"))
			lastcorpname = value;
	}

	public String getCubasid() {
		return cubasid;
	}

	public void setCubasid(String cubasid) {
		this.cubasid = cubasid;
	}

	public String getPassword() {
		return password;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getLastpkcorp() {
		return lastpkcorp;
	}

	public void setLastpkcorp(String lastpkcorp) {
		this.lastpkcorp = lastpkcorp;
	}

	public String getLastcorpname() {
		return lastcorpname;
	}

	public void setLastcorpname(String lastcorpname) {
		this.lastcorpname = lastcorpname;
	}
	
	public String getLastccustomerid() {
		return lastccustomerid;
	}

	public void setLastccustomerid(String lastccustomerid) {
		this.lastccustomerid = lastccustomerid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the stored object, or null if setLoggedIn was never called.
	 */
	public Boolean getLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(Boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDefurl() {
		return defurl;
	}

	public void setDefurl(String defurl) {
		this.defurl = defurl;
	}

	public String getErrmessage() {
		return errmessage;
	}

	public void setErrmessage(String errmessage) {
		this.errmessage = errmessage;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getUsercorp() {
		return usercorp;
	}

	public void setUsercorp(String usercorp) {
		this.usercorp = usercorp;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	
}
