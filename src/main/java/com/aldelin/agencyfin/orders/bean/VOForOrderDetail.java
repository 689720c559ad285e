/*
 * Serializable line of an order detail, with every field a String defaulting to "", so reading one
 * yields null only if null was assigned.
 */
package com.aldelin.agencyfin.orders.bean;

import java.io.Serializable;

public class VOForOrderDetail implements Serializable
{

    /**
     * Fixed identifier keeping serialized instances compatible across field additions.
     */
    private static final long serialVersionUID = 1L;

    public String accuracy = "";
    
    public String backcount="";
    
    public String backshow="";
    
    public String code="";

    public String countacc = "";

    public String countshow = "";

    public String currency = "";
    
    public String name="";  

    public String price = "";
    
    public String priceshow = "";
    
    /**
     * sendcount, signcount and backcount are Strings, so arithmetic on them needs parsing first.
     */
    public String sendcount = "";
    
    public String sendshow = "";
    
    public String signcount = "";
    
    public String signshow = "";
    
    public String status="";      

    public String sum = "";
    
    public String sumacc = "";
    
    public String sumshow = "";
    
    public String taxprice = "";
    
    public String taxrate = "";
    
    public String tshow = "";
    
    public String unit="";
    
}
