/*
 * Holds an entry's id, name and letter strings and fills them from a JSON object. initWithJson
 * overwrites only fields whose key is present, so absent keys keep their earlier values, which
 * start as empty strings.
 */
package com.gartetia.taxi.core_pc.entity_pc;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CECar_PC implements Serializable,Cloneable {
	
    private static final long serialVersionUID = 1L;
	
    public String				mID 			= "";				//id
    public String				mName 			= "";				//名字
    public String				mLetter 		= "";				//拼音
 
    /**
     * A JSONException from getString ends the method, and fields read before it stay updated.
     */
    public void initWithJson( JSONObject o )throws JSONException,MalformedURLException, ParseException {
    	
    	String key = null; 
    	
    	key = "id";
    	if( o.has( key ) ) {
    		mID = o.getString( key );
    	}    	
    	
    	key = "name";
    	if( o.has( key ) ) {
    		mName = o.getString( key );
    	}
    	
    	key = "letter";
    	if( o.has( key ) ) {
    		mLetter = o.getString( key );
    	}
    	
    	
    }
    
    
}
