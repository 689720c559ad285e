/*
 * Process-wide holder for the values of one bank transfer request. Every field is static, so the
 * app has a single shared set of values: a screen writes them and any later code reads the same
 * values. A value from an earlier transfer stays in place until something overwrites it. The
 * static accessors only read or assign the matching field, without checks or conversion.
 */
package com.app.hs.activity.bank.beans;

/**
 * 农混银行转账所需要信息
 * 
 */
public class ToBanckCardInfoforABC {
    /**
     * Starts null, like every field here that has no initializer.
     */
    public static String pk_corp;    //集团主键
    
    public static String cubasdocid; //放款银行主子主键
    
    /**
     * Preset to the text 银行. setVoutitem changes it for every later reader in the process.
     */
    public static String voutitem = "银行";    //往来单位
    
    public static String bankno;      //放款账号
    
    /**
     * banktypename, vcarduser and isWhiteNumber have no accessor methods, so callers read and
     * assign these fields directly.
     */
    public static String banktypename; //银行账号类型
    
    public static String vinitem = null;     //额度编号/变更编号 
    
    public static String cintypeid = null;   //合同编号
    
    /**
     * Amounts such as mny and amt are kept as text. Nothing here parses them or checks their
     * format, so the stored string is sent on exactly as set.
     */
    public static String mny;         //本次提款金额
    
    /**
     * Preset to "android". It keeps that value unless setSrctype replaces it.
     */
    public static String srctype = "android";     //客户端接口名称
    
    public static String mem1 = null;        //是否保存
    
    public static String mem2 = null;        //流水号（养护）
    
    public static String mem3 = null;       //请求方流水号（养护）
    
    public static String mem4 = null;       //查询类型（养护）
    
    public static String username;     //姓名（农混）
    
    public static String password;   //密码（农混）
    
    /**
     * Compared as text. Per the field's own note, only "1" allows the repayment step to go ahead.
     */
    public static String flag;       //银行信息校验标志（农混）（1：全部输入正确，可进行还款的操作；其他：需要填写信息）
    
    public static String merchSeq;       //组数成功的报文（农混）
    
    public static String amt;       //转账金额 （农混）
    
    public static String certno;       //身份证号 （农混）
    
    public static String mobile;       //手机号 （农混）

    public static String accAbs;       //转账摘要（农混）
    
    public static String vcarduser; // 银行账户的真实用户名
    
    /**
     * Defaults to false until assigned, since no accessor sets it.
     */
    public static boolean isWhiteNumber;//是否为白名单

    /**
     * Each static accessor below touches only the one shared field named in it.
     */
    public static String getFlag() {
        return flag;
    }

    public static void setFlag(String flag) {
        ToBanckCardInfoforABC.flag = flag;
    }

    public static String getMerchSeq() {
        return merchSeq;
    }

    public static void setMerchSeq(String merchSeq) {
        ToBanckCardInfoforABC.merchSeq = merchSeq;
    }

    public static String getMem2() {
        return mem2;
    }

    public static void setMem2(String mem2) {
        ToBanckCardInfoforABC.mem2 = mem2;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        ToBanckCardInfoforABC.password = password;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        ToBanckCardInfoforABC.username = username;
    }

    public static String getAmt() {
        return amt;
    }

    public static void setAmt(String amt) {
        ToBanckCardInfoforABC.amt = amt;
    }

    public static String getCertno() {
        return certno;
    }

    public static void setCertno(String certno) {
        ToBanckCardInfoforABC.certno = certno;
    }

    public static String getMobile() {
        return mobile;
    }

    public static void setMobile(String mobile) {
        ToBanckCardInfoforABC.mobile = mobile;
    }

    public static String getAccAbs() {
        return accAbs;
    }

    public static void setAccAbs(String accAbs) {
        ToBanckCardInfoforABC.accAbs = accAbs;
    }

    public static String getMem1() {
        return mem1;
    }

    public static void setMem1(String mem1) {
        ToBanckCardInfoforABC.mem1 = mem1;
    }

    public static String getMem3() {
        return mem3;
    }

    public static void setMem3(String mem3) {
        ToBanckCardInfoforABC.mem3 = mem3;
    }

    public static String getMem4() {
        return mem4;
    }

    public static void setMem4(String mem4) {
        ToBanckCardInfoforABC.mem4 = mem4;
    }

    public static String getPk_corp() {
        return pk_corp;
    }

    public static void setPk_corp(String pk_corp) {
        ToBanckCardInfoforABC.pk_corp = pk_corp;
    }

    public static String getCubasdocid() {
        return cubasdocid;
    }

    public static void setCubasdocid(String cubasdocid) {
        ToBanckCardInfoforABC.cubasdocid = cubasdocid;
    }

    public static String getVoutitem() {
        return voutitem;
    }

    public static void setVoutitem(String voutitem) {
        ToBanckCardInfoforABC.voutitem = voutitem;
    }

    public static String getBankno() {
        return bankno;
    }

    public static void setBankno(String bankno) {
        ToBanckCardInfoforABC.bankno = bankno;
    }

    public static String getVinitem() {
        return vinitem;
    }

    public static void setVinitem(String vinitem) {
        ToBanckCardInfoforABC.vinitem = vinitem;
    }

    public static String getCintypeid() {
        return cintypeid;
    }

    public static void setCintypeid(String cintypeid) {
        ToBanckCardInfoforABC.cintypeid = cintypeid;
    }

    public static String getMny() {
        return mny;
    }

    public static void setMny(String mny) {
        ToBanckCardInfoforABC.mny = mny;
    }

    public static String getSrctype() {
        return srctype;
    }

    public static void setSrctype(String srctype) {
        ToBanckCardInfoforABC.srctype = srctype;
    }
}
