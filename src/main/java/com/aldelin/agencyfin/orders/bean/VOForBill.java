/*
 * Serializable holder of one bill's header values as strings, all null until assigned.
 */
package com.aldelin.agencyfin.orders.bean;

import java.io.Serializable;

public class VOForBill implements Serializable
{
    
    /**
     * Fixed so serialized instances stay readable after compatible field changes; changing it
     * rejects previously serialized data.
     */
    private static final long serialVersionUID = 1L;
    
    public String aareaid;
    
    public String addressid;
    
    public String addressname;
    
    public String customername;
    
    public String date;
    
    public String invoicehead;
    
    public String invoiceid;
    
    public String remark;
    
    public String sid;
    
    public String sname;
    
    public String tid;
    
    public String tname;
    
    public String total;
    
    @Override
    public String toString()
    {
        // Concatenates every field for logging; unset fields appear as the text null, e.g.
        // remark=null.
        return "VOForBill [aareaid=" + aareaid + ", addressid=" + addressid
                + ", addressname=" + addressname + ", customername="
                + customername + ", date=" + date + ", invoicehead="
                + invoicehead + ", invoiceid=" + invoiceid + ", remark="
                + remark + ", sid=" + sid + ", sname=" + sname + ", tid=" + tid
                + ", tname=" + tname + ", total=" + total + "]";
    }
    
}
