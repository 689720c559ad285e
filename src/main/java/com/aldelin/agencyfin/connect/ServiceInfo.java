/*
 * Holds one service's identifiers and session data in public mutable fields, and turns a list of
 * them into a JSON array for sending.
 */
package com.aldelin.agencyfin.connect;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfo {
    public String groupid = null;
    public String productid = null; 
    public String servicecode = null;
    public String usrid = null;
    public String sessiontoken = null;
    public String custid = null;
    public String custbasid56 = null;
    public String custname = null;
    

    /**
     * Only servicecode, groupid, usrid and productid are written, so the token and customer fields
     * never reach the array. A null field is left out because org.json removes a key when put gets
     * null. ssi must be non-null, and a JSONException returns null rather than a partial array.
     */
    public static JSONArray toJSONArray(List<ServiceInfo> ssi){
        try{
            JSONArray jsonArray = new JSONArray();
            Iterator<ServiceInfo> iterator = ssi.iterator();
            while (iterator.hasNext()) {
                ServiceInfo serviceInfo = iterator.next();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("servicecode", serviceInfo.servicecode);
                jsonObject.put("groupid", serviceInfo.groupid);
                jsonObject.put("usrid", serviceInfo.usrid);
                jsonObject.put("productid", serviceInfo.productid);
                jsonArray.put(jsonObject);
            }
            return jsonArray;
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
