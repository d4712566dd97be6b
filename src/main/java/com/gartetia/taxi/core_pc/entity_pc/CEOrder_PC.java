/*
 * Models an order with its status, type, times, endpoints, price, ids and a list of match records,
 * filled from JSON text or a JSONObject. The string form parses the text and hands the result to
 * initWithJson(JSONObject), which copies only the keys that are present and builds one CEMatch_PC
 * per element of the "match" array. Status and type are kept as raw strings and are read on demand
 * by getStatus and the isOrderType checks, which ignore case.
 */
package com.gartetia.taxi.core_pc.entity_pc;

import com.gartetia.taxi.core.djentity.CEDJUser;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEOrder_PC implements Serializable,Cloneable {
	
    private static final long serialVersionUID = 1L;
	
    /**
     * Status texts that getStatus compares against, ignoring case.
     */
    private static final String ORDER_STATUS_WAITING 			= "WAITING";		//等待匹配
    private static final String ORDER_STATUS_COMING 			= "COMING";			//已接单
    private static final String ORDER_STATUS_INVALID 			= "INVALID";		//订单失效
    
    public enum PCOrderStatus{
    	UNKNOWN,											//未知
    	WAITING,											//等待匹配
    	COMING,					                            //已接单
    	INVALID,											//订单失效    	
    }
   
    
    public String				mID 			= "";				//id
    /**
     * Stays null unless the JSON carries "order_no".
     */
    public String				mNO 			= null;				//订单号，可为空  
    public String				mOrderStatus 	= "";				//订单状态 WAITING, COMING, INVALID
    public String				mOrderType 		= "";				//订单类型  user, partner
    public long		 			mCreateTime	 	= 0;				//订单创建时间（秒）
    public long		 			mStartTime	 	= 0;				//订单开始时间（秒）
    public String 				mOrderFrom		= "";				//订单来源
    public double				mPrice 			= 0;				//价格  
    public double				mFromLng 		= 0;
    public double				mFromLat 		= 0;
    public String				mFromPos 		= "";				//开始地点位置
    public double				mToLng 			= 0;
    public double				mToLat 			= 0;
    public String				mToPos 			= "";				//目的地位置
    public int 					mUserID 		= 0;
    public int 					mCityID 		= 0;
    public CEDJUser			mFriends;
    /**
     * Not read from JSON; within this class only setOwner changes it.
     */
    public int 					mOwnerID 		= 0;				//订单拥有者的用户ID 
    public String 				mAudioText 		= "";				//语音文字 
    /**
     * Taken as given from "match_num"; nothing here checks it against the size of mMatchList.
     */
    public int 					mMatchNum		= 0;				//已经匹配的数量
    public ArrayList<CEMatch_PC> mMatchList;						//匹配列表
    public ArrayList<CEOrder_PC> mArrGeoPoints;
   
      
    //是否用户订单
    public boolean isOrderTypeUser(){
    	// Any other type, including an empty string, makes both this check and isOrderTypePartner
    	// return false.
    	return mOrderType != null && mOrderType.equalsIgnoreCase("user" );
    }
    
    //是否站点订单
    public boolean isOrderTypePartner(){
    	return mOrderType != null && mOrderType.equalsIgnoreCase("partner" );
    }
    
    //设置拥有者
    public void setOwner( int owner ){
    	mOwnerID = owner;
    }
    
    //是否有效
    public boolean isValid(){
    	// An order counts as valid once it has a non-empty id; no other field is checked.
    	return mID != null && mID.length() > 0;
    }
    
    //获取状态
    public PCOrderStatus getStatus(){
    	// Example: "coming" or "COMING" gives COMING, while "" or "DONE" falls through to UNKNOWN.
    	return mOrderStatus.equalsIgnoreCase( ORDER_STATUS_COMING ) ? PCOrderStatus.COMING : 
    		   mOrderStatus.equalsIgnoreCase( ORDER_STATUS_INVALID ) ? PCOrderStatus.INVALID : 
    		   mOrderStatus.equalsIgnoreCase( ORDER_STATUS_WAITING ) ? PCOrderStatus.WAITING : PCOrderStatus.UNKNOWN;
    }
    
    public CEMatch_PC getFirstMatch(){
		// Null when no "match" key has been parsed or when the parsed array was empty.
		return mMatchList != null && mMatchList.size() > 0 ? mMatchList.get(0) : null;
    }

    /**
     * Bad input throws to the caller. Fields parsed before the failure keep their new values and
     * the rest keep their old ones.
     */
    public void initWithJson( String orderAry )throws JSONException,MalformedURLException, ParseException {
    	
    	try{
    		JSONObject first = new JSONObject( orderAry );
    		if( first != null ){
    			initWithJson( first );
    		}
    	}
    	catch( Exception e ) { throw e; }
    
    }
    
    public void initWithJson( JSONObject o )throws JSONException,MalformedURLException, ParseException {
    	
    	String key = null;
    	String sVal = null;
    	
    	key = "id";
    	if( o.has( key ) ) {
    		mID = o.getString( key );
    	}    	
    	
    	key = "order_no";
    	if( o.has( key ) ) {
    		mNO = o.getString( key );
    	}
    	
    	//订单创建时间
    	key = "create_time";
    	if( o.has( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() > 0  ) {
    			// Parsed as int and widened to long; empty text keeps the earlier value, and text
    			// outside the int range throws NumberFormatException.
    			mCreateTime = Integer.parseInt( sVal );
    		}
    	}
    	
    	//派单时间
    	key = "start_time";
    	if( o.has( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() > 0  ) {
    			mStartTime = Integer.parseInt( sVal );
    		}
    	}
    	     	
    	key = "status";
    	if( o.has( key ) ) {
    		mOrderStatus = o.getString(key);
    	}
    	
    	key = "type";
    	if( o.has( key ) ) {
    		mOrderType = o.getString(key);
    	}
    	
    	key = "create_from";
    	if( o.has( key ) ) {
    		mOrderFrom = o.getString(key);
    	}
    	
    	key = "pos";
    	if( o.has( key ) ) {
    		mFromPos = o.getString(key);
    	}
    	
    	key = "to_pos";
    	if( o.has( key ) ) {
    		mToPos = o.getString(key);
    	}

    	key = "lng";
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
    	
    	key = "price";
    	if( o.has( key ) && !o.isNull( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() != 0 ) {
    			mPrice = Double.parseDouble( sVal );
    		}
    	}
     	
    	
    	key = "user_id";
    	if( o.has( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() > 0  ) {
    			// Example: "42" sets 42, "" keeps 0, and "abc" throws NumberFormatException, which
    			// is unchecked and ends the method with earlier fields already set.
    			mUserID = Integer.parseInt( sVal );
    		}
    	}
    	
    	key = "city_id";
    	if( o.has( key ) ) {
    		sVal = o.getString( key );
    		if( sVal != null && sVal.length() > 0  ) {
    			mCityID = Integer.parseInt( sVal );
    		}
    	}
    	
    	key = "audio_txt";
    	if( o.has( key ) ) {
    		mAudioText = o.getString( key );
    	}
    	
    	key = "match_num";
    	if( o.has( key ) ) {
    		mMatchNum = o.getInt( key );
    	}
    	
    	
    	key = "match";
    	if( o.has( key ) ) {    	
    		// The value is read as text and parsed again by the JSONArray constructor; an empty
    		// string leaves mMatchList as it was.
    		String dataArrayString = o.getString( key ); 
    		if( dataArrayString.length() > 0 ){
	    		JSONArray dataArray = new org.json.JSONArray( dataArrayString );
	    		int cnt;
	    		// The list is replaced before the loop, so an empty array yields an empty list,
	    		// and an element that fails to parse leaves only the elements before it. Example:
	    		// with three elements where the second is bad, the list holds one match when the
	    		// exception propagates.
	    		mMatchList = new ArrayList<CEMatch_PC>();    		
	    		if( ( cnt = dataArray.length() ) > 0 ) {
		    		for( int i=0; i<cnt; i++ ) {
		    			CEMatch_PC data = new CEMatch_PC();
		    			data.initWithJson( dataArray.getJSONObject( i ) );
		    			mMatchList.add( data );
		    		}
	    		}
    		}
    	}
    	
    }
    
    
}
