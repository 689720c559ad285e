/*
 * A serializable holder for one selectable option on the bill screen: its id, its display value
 * and whether it is chosen.
 */
package com.aldelin.agencyfin.orders.bean;

import java.io.Serializable;

/**
 * One choice of the bill screen (an address/vehicle, settle mode, transport mode or invoice head).
 */
public class VOForBillInfo implements Serializable
{
    
    private static final long serialVersionUID = 1L;
    
    public String id;
    
    public String value;
    
    public boolean isChosen;
    
}
