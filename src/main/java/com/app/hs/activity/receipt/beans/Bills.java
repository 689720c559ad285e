/*
 * Holds the data of one receipt as plain strings and implements Serializable. Each static key
 * array lists the field names that belong to one kind of record, and setValue assigns a value by
 * such a name. A caller can therefore walk one array and copy each named value into the bean;
 * names setValue does not match are dropped without error. toReceiptTypeVO copies the
 * receipt-detail fields into a ReceiptTypeVO. Every field has a getter and setter, and all values,
 * amounts and dates included, stay as unparsed strings.
 */
package com.app.hs.activity.receipt.beans;

import java.io.Serializable;

/**
 * 每个收据详细信息
 */
public class Bills implements Serializable {
	/**
	 * Fixed at 1, so serialized forms read back only while this class's fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Field names for a fixed-account record; each entry is a key that setValue recognises.
	 */
	public static String[] items_FixAccountInfo = { "vbillno", "deffdate",
			"dexpiredate", "creceiptbalid", "ctypeid",
						"ndays", "nrate", "nbalancemny", "vtypename", "nmaxmny", "nauditmny",
						"vbillstatus", "ndayrecmny", "ntotalrecmny", "vtypeitem","naheadmny","accstatus" };
	
	/**
	 * Field names for one receipt-detail line, the same set that toReceiptTypeVO later reads, plus
	 * realflag and nmaxmny.
	 */
	public static String[] items_ReceiptDetail = {"realflag","dreceiptdate",
					"vtypename", "nreceiptmny", "nmaxmny","nrate", "nincomemny",
					"baheadflag", "bsettle"};

	/**
	 * Field names for an account application; setValue drops any of these it does not match.
	 */
	public static String[] items_AccountAppDetail = {"creceiptappid","vbillno","dapplydate","voutitem","outtype",
			"vinitem","intype","nrate","dexpiredate","vbillstatus","nmaxmny",
			"napplymny","vtranstype","receiptinfo","dmakedate","vdef11"};
	
	/**
	 * Field names for a receipt-type list entry.
	 */
	public static String[] items_ReceiptType = {"creceipttypeid","vtypename","ntypedays","vtypecode"};
	
	public static String[] items_ReceiptTypeInfo = {"creceipttypeid","vtypename",
			"ntypedays","nrate","vtypeitem"};
	/**
	 * Field names for a cement amount record; both cemmny and nmaxmny are keys setValue fills.
	 */
	public static String[] items_CementrecMny = {"cemmny","nmaxmny","nmaxmny"};
	
	// 固化信息
	/**
	 * 单据号
	 */
	private String vbillno;

	/**
	 * 有效日期
	 */
	private String deffdate;

	/**
	 * 截止日期
	 */
	private String dexpiredate;

	/**
	 * 综合收据ID
	 */
	private String creceiptbalid;

	/**
	 * 收据类型
	 */
	private String ctypeid;

	/**
	 * 收据类型最长有效天数
	 */
	private String ndays;

	/**
	 * 收据类型利率
	 */
	private String nrate;

	/**
	 * 可用余额
	 */
	private String nbalancemny;

	/**
	 * 收据类型
	 */
	private String vtypename;

	/**
	 * 审核金额
	 */
	private String nauditmny;

	/**
	 * 单据状态
	 */
	private String vbillstatus;

	/**
	 * 每日收益
	 */
	private String ndayrecmny;

	/**
	 * 总收益
	 */
	private String ntotalrecmny;

	/**
	 * Filled by the vtypeitem key and listed last in items_FixAccountInfo.
	 */
	private String vtypeitem;

	/**
	 * 申请日期
	 */
	private String dapplydate;

	/**
	 * 申请金额
	 */
	public String getNapplymny() {
		return napplymny;
	}

	public void setNapplymny(String napplymny) {
		this.napplymny = napplymny;
	}

	/**
	 * Filled by setNapplymny or by the napplymny key in setValue.
	 */
	private String napplymny;

	/**
	 * 转出方栏目
	 */
	private String voutitem;

	/**
	 * 转出类型
	 */
	private String outtype;

	/**
	 * 接收方栏目
	 */
	private String vinitem;

	/**
	 * 接收类型
	 */
	private String intype;

	/**
	 * The fields below are filled only through their setters or through setValue with the same
	 * name as the key.
	 */
	private String creceipttypeid;

	private String dreceiptdate;

	private String nreceiptmny;

	private String nincomemny;

	private String baheadflag;

	private String bsettle;
	
	private String cemmny;
	
	private String ntypedays;
	
	private String vtranstype;
	
	private String receiptinfo;

	/**
	 * 真实/保证金
	 */
	private String realflag;
	
	
	/*
	 *退款日期
	 */
	private String dmakedate;
	
	public String getDmakedate() {
		return dmakedate;
	}

	public void setDmakedate(String dmakedate) {
		this.dmakedate = dmakedate;
	}

	public String getRealflag() {
		return realflag;
	}

	public void setRealflag(String realflag) {
		this.realflag = realflag;
	}

	public String getReceiptinfo() {
		return receiptinfo;
	}

	public void setReceiptinfo(String receiptinfo) {
		this.receiptinfo = receiptinfo;
	}

	public String getVtranstype() {
		return vtranstype;
	}

	public void setVtranstype(String vtranstype) {
		this.vtranstype = vtranstype;
	}

	public String getNtypedays() {
		return ntypedays;
	}

	public void setNtypedays(String ntypedays) {
		this.ntypedays = ntypedays;
	}

	public String getCemmny() {
		return cemmny;
	}

	public void setCemmny(String cemmny) {
		this.cemmny = cemmny;
	}


	
	/**
	 * Compares key against each field name in turn, case-sensitively, and stores value in the
	 * first match; value is stored as given, null included. key must not be null because
	 * key.equals is called first. An unknown key changes nothing, so a missing branch loses that
	 * value without error.
	 */
	public void setValue(String key, String value) {
		
		// Example: setValue("nrate", "3.5") sets nrate to "3.5", while setValue("NRATE", "3.5")
		// matches no branch and is ignored.
		if (key.equals("vbillno")) {
			this.vbillno = value;
		} else if (key.equals("deffdate")) {
			this.deffdate = value;
		} else if (key.equals("dexpiredate")) {
			this.dexpiredate = value;
		} else if (key.equals("creceiptbalid")) {
			this.creceiptbalid = value;
		} else if (key.equals("ndays")) {
			this.ndays = value;
		} else if (key.equals("nrate")) {
			this.nrate = value;
		} else if (key.equals("nbalancemny")) {
			this.nbalancemny = value;
		} else if (key.equals("vtypename")) {
			this.vtypename = value;
		} else if (key.equals("nauditmny")) {
			this.nauditmny = value;
		} else if (key.equals("vbillstatus")) {
			this.vbillstatus = value;
		} else if (key.equals("ndayrecmny")) {
			this.ndayrecmny = value;
		} else if (key.equals("ntotalrecmny")) {
			this.ntotalrecmny = value;
		} else if (key.equals("vtypeitem")) {
			this.vtypeitem = value;
		} else if (key.equals("ctypeid")) {
			this.ctypeid = value;
		} else if (key.equals("voutitem")) {
			this.voutitem = value;
		} else if (key.equals("outtype")) {
			this.outtype = value;
		} else if (key.equals("vinitem")) {
			this.vinitem = value;
		} else if (key.equals("intype")) {
			this.intype = value;
		} else if (key.equals("creceipttypeid")) {
			this.creceipttypeid = value;
		} else if (key.equals("dapplydate")) {
			this.dapplydate = value;
		} else if (key.equals("dreceiptdate")) {
			this.dreceiptdate = value;
		} else if (key.equals("nreceiptmny")) {
			this.nreceiptmny = value;
		} else if (key.equals("nincomemny")) {
			this.nincomemny = value;
		} else if (key.equals("baheadflag")) {
			this.baheadflag = value;
		} else if (key.equals("bsettle")) {
			this.bsettle = value;
		} else if (key.equals("napplymny")) {
			this.napplymny = value;
		} else if (key.equals("cemmny")) {
			this.cemmny = value;
		} else if (key.equals("ntypedays")) {
			this.ntypedays = value;
		} else if (key.equals("vtranstype")) {
			this.vtranstype = value;
		} else if (key.equals("receiptinfo")) {
			this.receiptinfo = value;
		} else if (key.equals("realflag")) {
			this.realflag = value;
		} else if (key.equals("dmakedate")) {
			this.dmakedate = value;
		} else if (key.equals("nmaxmny")) {
			this.nmaxmny = value;
		} else if (key.equals("accstatus")) {
			this.accstatus = value;
		} else if (key.equals("naheadmny")) {
			this.naheadmny = value;
		} else if(key.equals("vdef11")){
			this.vdef11 = value;
		}
		
	}

	public String getVdef11() {
		return vdef11;
	}

	public void setVdef11(String vdef11) {
		this.vdef11 = vdef11;
	}

	/**
	 * Filled by the vdef11 key, the last entry of items_AccountAppDetail.
	 */
	private String vdef11;
	
	public void setVtypeitem(String vtypeitem) {
		this.vtypeitem = vtypeitem;
	}

	public String getVtypeitem() {
		return vtypeitem;
	}

	public String getCreceiptbalid() {
		return creceiptbalid;
	}

	public void setCreceiptbalid(String creceiptbalid) {
		this.creceiptbalid = creceiptbalid;
	}

	public String getDeffdate() {
		return deffdate;
	}

	public void setDeffdate(String deffdate) {
		this.deffdate = deffdate;
	}

	public String getCreceipttypeid() {
		return creceipttypeid;
	}

	public void setCreceipttypeid(String creceipttypeid) {
		this.creceipttypeid = creceipttypeid;
	}

	public String getDexpiredate() {
		return dexpiredate;
	}

	public void setDexpiredate(String dexpiredate) {
		this.dexpiredate = dexpiredate;
	}

	public String getDapplydate() {
		return dapplydate;
	}

	public void setDapplydate(String dapplydate) {
		this.dapplydate = dapplydate;
	}

	public String getVinitem() {
		return vinitem;
	}

	public void setVinitem(String vinitem) {
		this.vinitem = vinitem;
	}

	public String getCtypeid() {
		return ctypeid;
	}

	public void setCtypeid(String ctypeid) {
		this.ctypeid = ctypeid;
	}

	public String getIntype() {
		return intype;
	}

	public void setIntype(String intype) {
		this.intype = intype;
	}

	public String getVoutitem() {
		return voutitem;
	}

	public void setVoutitem(String voutitem) {
		this.voutitem = voutitem;
	}

	public String getOuttype() {
		return outtype;
	}

	public void setOuttype(String outtype) {
		this.outtype = outtype;
	}

	public String getNauditmny() {
		return nauditmny;
	}

	public void setNauditmny(String nauditmny) {
		this.nauditmny = nauditmny;
	}

	public String getNbalancemny() {
		return nbalancemny;
	}

	public void setNbalancemny(String nbalancemny) {
		this.nbalancemny = nbalancemny;
	}

	public String getNdayrecmny() {
		return ndayrecmny;
	}

	public void setNdayrecmny(String ndayrecmny) {
		this.ndayrecmny = ndayrecmny;
	}

	public String getNdays() {
		return ndays;
	}

	public void setNdays(String ndays) {
		this.ndays = ndays;
	}

	public String getNrate() {
		return nrate;
	}

	public void setNrate(String nrate) {
		this.nrate = nrate;
	}

	public String getNtotalrecmny() {
		return ntotalrecmny;
	}

	public void setNtotalrecmny(String ntotalrecmny) {
		this.ntotalrecmny = ntotalrecmny;
	}

	public String getVbillno() {
		return vbillno;
	}

	public void setVbillno(String vbillno) {
		this.vbillno = vbillno;
	}

	public String getVbillstatus() {
		return vbillstatus;
	}

	public void setVbillstatus(String vbillstatus) {
		this.vbillstatus = vbillstatus;
	}

	public String getVtypename() {
		return vtypename;
	}

	public void setVtypename(String vtypename) {
		this.vtypename = vtypename;
	}

	public String getDreceiptdate() {
		return dreceiptdate;
	}

	public void setDreceiptdate(String dreceiptdate) {
		this.dreceiptdate = dreceiptdate;
	}

	public String getNreceiptmny() {
		return nreceiptmny;
	}

	public void setNreceiptmny(String nreceiptmny) {
		this.nreceiptmny = nreceiptmny;
	}

	public String getNincomemny() {
		return nincomemny;
	}

	public void setNincomemny(String nincomemny) {
		this.nincomemny = nincomemny;
	}

	public String getBaheadflag() {
		return baheadflag;
	}

	public void setBaheadflag(String baheadflag) {
		this.baheadflag = baheadflag;
	}

	public String getBsettle() {
		return bsettle;
	}

	public void setBsettle(String bsettle) {
		this.bsettle = bsettle;
	}

	/**
	 * Lists the fields from vbillno through bsettle only; napplymny, nmaxmny, cemmny, vdef11 and
	 * some others do not appear in the output.
	 */
	@Override
	public String toString() {
		return "Bills [vbillno=" + vbillno + ", deffdate=" + deffdate
				+ ", dexpiredate=" + dexpiredate + ", creceiptbalid="
				+ creceiptbalid + ", ctypeid=" + ctypeid + ", ndays=" + ndays
				+ ", nrate=" + nrate + ", nbalancemny=" + nbalancemny
				+ ", vtypename=" + vtypename + ", nauditmny=" + nauditmny
				+ ", vbillstatus=" + vbillstatus + ", ndayrecmny=" + ndayrecmny
				+ ", ntotalrecmny=" + ntotalrecmny + ", vtypeitem=" + vtypeitem
				+ ", creceipttypeid=" + creceipttypeid + ", dapplydate="
				+ dapplydate + ", vinitem=" + vinitem + ", intype=" + intype
				+ ", voutitem=" + voutitem + ", outtype=" + outtype
				+ ", dreceiptdate=" + dreceiptdate + ", nreceiptmny="
				+ nreceiptmny + ", nincomemny=" + nincomemny + ", baheadflag="
				+ baheadflag + ", bsettle=" + bsettle + "]";
	}

	/**
	 * 转成ReceiptTypeVO对象
	 */
	public ReceiptTypeVO toReceiptTypeVO() {
		// Copies the seven receipt-detail values by reference into a new ReceiptTypeVO; this bean
		// is not changed.
		ReceiptTypeVO rvo = new ReceiptTypeVO();	
		rvo.setBaheadflag(this.getBaheadflag());
		rvo.setBsettle(this.getBsettle());
		rvo.setDreceiptdate(this.getDreceiptdate());
		rvo.setNincomemny(this.getNincomemny());
		rvo.setNrate(this.getNrate());
		rvo.setNreceiptmny(this.getNreceiptmny());
		rvo.setVtypename(this.getVtypename());
		return rvo;
	}

	/**
	 * Filled by the accstatus key, which is listed in items_FixAccountInfo.
	 */
	private String accstatus;
	
	public void setAccstatus(String status){
		this.accstatus = status;
	}
	
	public String getAccstatus() {
		return accstatus;
	}
	
	public String getNaheadmny() {
		return naheadmny;
	}

	public void setNaheadmny(String naheadmny) {
		this.naheadmny = naheadmny;
	}

	/**
	 * Filled by the naheadmny key, which is listed in items_FixAccountInfo.
	 */
	private String naheadmny;
	
	public void setNmaxmny(String nmaxmny) {
		this.nmaxmny = nmaxmny;
	}

	/**
	 * Filled by the nmaxmny key, which appears in several of the key arrays above.
	 */
	private String nmaxmny;
	
	public String getNmaxmny(){
		return nmaxmny;
	}
	
	
}
