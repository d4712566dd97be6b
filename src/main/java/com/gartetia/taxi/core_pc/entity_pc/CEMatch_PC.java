/*
 * Holds one match record attached to an order: start time, id, start and destination text and
 * coordinates, price, heading angle, audio text and a nested CEDJUser. initWithJson copies each
 * present key into its field and leaves fields for absent keys unchanged, so a second call with
 * partial JSON merges into the earlier values. Any exception stops the method midway, with the
 * fields before it already updated.
 */
package com.gartetia.taxi.core_pc.entity_pc;

import com.gartetia.taxi.core.djentity.CEDJUser;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEMatch_PC implements Serializable,Cloneable {
	
    private static final long serialVersionUID = 1L;
	
    public CEDJUser			mMatchUser;     	//匹配司乘
    
    public long		 			mStartTime	 	= 0;				//订单开始时间（秒）
    public String				mID 			= "";				//id
    public double				mFromLng 		= 0;
    public double				mFromLat 		= 0;
    public String				mFromPos 		= "";				//开始地点位置
    public double				mToLng 			= 0;
    public double				mToLat 			= 0;
    public String				mToPos 			= "";				//目的地位置
    public String				mFromDesc 		= "";				//开始地点名称
    public String				mToDesc 		= "";				//目的地名称
    public double				mPrice 			= 0;				//价格
    public String				mAudioText 		= "";				//语音文字
    public int					mDegree			= 0;				//车头指向角度
    
    public boolean isValidMatchUser(){
    	// Returns false until a "user" key has been parsed, because mMatchUser starts as null.
    	return mMatchUser != null && mMatchUser.mName.length() > 0;
    }
    
    public void initWithJson( JSONObject o )throws JSONException,MalformedURLException, ParseException {
    	
    	String key = null;
    	String sVal = null;
    	
    	//派单时间
    	key = "start_time";
    	if( o.has( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() > 0  ) {
    			// Parsed as int and widened to long: "3600" gives 3600, while non-numeric text or
    			// a value above 2147483647 throws NumberFormatException, which is unchecked and
    			// reaches the caller.
    			mStartTime = Integer.parseInt( sVal );
    		}
    	}
    	
    	
    	key = "id";
    	if( o.has( key ) ) {
    		mID = o.getString( key );
    	}
    	
    	key = "start_desc";
    	if( o.has( key ) ) {
    		mFromDesc = o.getString( key );
    	}
    	
    	key = "to_desc";
    	if( o.has( key ) ) {
    		mToDesc = o.getString( key );
    	}
    	
    	key = "pos";
    	if( o.has( key ) ) {
    		mFromPos = o.getString( key );
    	}
    	
    	key = "to_pos";
    	if( o.has( key ) ) {
    		mToPos = o.getString( key );
    	}
    	
    	
    	key = "start_dis";
    	if( o.has( key ) ) {
    	}
    	
    	key = "to_dis";
    	if( o.has( key ) ) {
    	}
    	
    	key = "lng";
    	// JSON null or empty text keeps the default 0, "31.2" becomes 31.2, and non-numeric text
    	// throws NumberFormatException; the other coordinates and the price follow the same rule.
    	if( o.has( key ) && !o.isNull( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() != 0 ) {
    			mFromLng = Double.parseDouble( sVal );
    		}
    	}

    	key = "lat";
    	if( o.has( key ) && !o.isNull( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() != 0 ) {
    			mFromLat = Double.parseDouble( sVal );
    		}
    	}
    	
    	key = "to_lng";
    	if( o.has( key ) && !o.isNull( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() != 0 ) {
    			mToLng = Double.parseDouble( sVal );
    		}
    	}
    	
    	key = "to_lat";
    	if( o.has( key ) && !o.isNull( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() != 0 ) {
    			mToLat = Double.parseDouble( sVal );
    		}
    	}
    	
    	key = "degree";
    	if( o.has( key ) ) {
    		// getInt throws JSONException when the value cannot be read as a number.
    		mDegree = o.getInt( key );
    	}
    	
    	
    	key = "user";
    	if( o.has( key ) ) {
    		// Each call with a "user" key replaces any earlier user with a fresh object;
    		// getJSONObject throws if the value is not a JSON object.
    		mMatchUser = new CEDJUser();
    		mMatchUser.initWithJson( o.getJSONObject( key ) );
    	}
    	
    	
    	key = "audio_txt";
    	if( o.has( key ) ) {
    		mAudioText = o.getString( key );
    	}
    	
    	key = "price";
    	if( o.has( key ) && !o.isNull( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() != 0 ) {
    			mPrice = Double.parseDouble( sVal );
    		}
    	}
    	
    }
    
    
}
