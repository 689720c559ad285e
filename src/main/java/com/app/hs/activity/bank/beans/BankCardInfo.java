/*
 * Serializable bean for one user bank card record. Its fields are read and written only through
 * plain getters and setters, with no checks, so any field may be null until a caller sets it.
 */
package com.app.hs.activity.bank.beans;

import java.io.Serializable;

/**
 * 用户银行卡信息POJO类
 * 
 */
public class BankCardInfo implements Serializable{

    /**
     * Fixed at 1L, so Java serialization keeps treating streams written before a field change as
     * compatible with this class.
     */
    private static final long serialVersionUID = 1L;
    
    private	String cubasdoc56;      //银行账号主键
    
    private	String accountcode;      //银行账户
    
    private	String banktypename;	//银行账号类型
    
    private	String khbankname;		//开户行
    
    private	String curtypename;		//货币类型
    
    private String accountproperty;    //账户性质（本方、他方）
    
    /**
     * Kept as a String, so the codes 0 to 3 must be compared as text, such as "1", not as numbers.
     */
    private String bankflag;   //账户属性（0：普通 1白名单 2信用卡 3巨悦通）
    
    private String vpassword; //银行密码
    
    private String vcarduser; //银行账户的真实用户名
    
    private String vcardphone; //银行卡的手机号
    
    private String vcardidenti; //银行卡的证件号码
    
    /**
     * Stored on its own and never derived from bankflag, so setting one does not update the other.
     */
    private boolean isWhiteNumber;//是否为白名单

	public String getCubasdoc56() {
		return cubasdoc56;
	}

	public void setCubasdoc56(String cubasdoc56) {
		this.cubasdoc56 = cubasdoc56;
	}

	public String getAccountcode() {
		return accountcode;
	}

	public void setAccountcode(String accountcode) {
		this.accountcode = accountcode;
	}

	public String getBanktypename() {
		return banktypename;
	}

	public void setBanktypename(String banktypename) {
		this.banktypename = banktypename;
	}

	public String getKhbankname() {
		return khbankname;
	}

	public void setKhbankname(String khbankname) {
		this.khbankname = khbankname;
	}

	public String getCurtypename() {
		return curtypename;
	}

	public void setCurtypename(String curtypename) {
		this.curtypename = curtypename;
	}

	public String getAccountproperty() {
		return accountproperty;
	}

	public void setAccountproperty(String accountproperty) {
		this.accountproperty = accountproperty;
	}

    public String getBankflag() {
        return bankflag;
    }

    public void setBankflag(String bankflag) {
        this.bankflag = bankflag;
    }

    public String getVpassword() {
        return vpassword;
    }

    public void setVpassword(String vpassword) {
        this.vpassword = vpassword;
    }

    public String getVcarduser() {
        return vcarduser;
    }

    public void setVcarduser(String vcarduser) {
        this.vcarduser = vcarduser;
    }

    public String getVcardphone() {
        return vcardphone;
    }

    public void setVcardphone(String vcardphone) {
        this.vcardphone = vcardphone;
    }

    public String getVcardidenti() {
        return vcardidenti;
    }

    public void setVcardidenti(String vcardidenti) {
        this.vcardidenti = vcardidenti;
    }

    /**
     * Static accessor for the serialization id. It returns 1L on every call and reads no instance
     * state.
     */
    public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setIsWhiteNumber(boolean isWhiteNumber){
		this.isWhiteNumber = isWhiteNumber;
	}
	
	/**
	 * Returns false until setIsWhiteNumber is called, since a boolean field defaults to false.
	 */
	public boolean getIsWhiteNumber(){
		return isWhiteNumber;
	}
	
    @Override
    public String toString() {
        // Lists the string fields in declaration order. Any unset field appears as the text null,
        // for example accountcode=null.
        return "BankCardInfo [cubasdoc56=" + cubasdoc56 + ", accountcode=" + accountcode + ", banktypename="
                + banktypename + ", khbankname=" + khbankname + ", curtypename=" + curtypename + ", accountproperty="
                + accountproperty + ", bankflag=" + bankflag + ", vpassword=" + vpassword + ", vcarduser=" + vcarduser
                + ", vcardphone=" + vcardphone + ", vcardidenti=" + vcardidenti + "]";
    }
	
}
