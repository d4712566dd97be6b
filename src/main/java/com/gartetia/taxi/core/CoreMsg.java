/*
 * A mutable message that carries an event type, a result code, a text, an attached object, a raw
 * JSON string and a time, along with the full set of int event-type identifiers. The fields are
 * public and written directly, so there are no accessors or checks. The identifiers are loosely
 * grouped by base values (100 common, 200 user, 300 partner, 400 DJ, 500 JS, 600 TY), but many
 * names sit outside their group's range. There are also extra values at 20, 100001-100002 and
 * 200001-200004.
 */
package com.gartetia.taxi.core;

public class CoreMsg {
	/**
	 * Holds one of the KJC_EVT_TYPE_ values. The default 0 matches none of them, so a fresh
	 * message has no event type.
	 */
	public int mEventType = 0;
	/**
	 * If compared with CoreMsgCode values, the default 0 matches none of them, so an unset code
	 * reads as neither K_CMC_OK nor a failure.
	 */
	public int mEventCode = 0;
	/**
	 * Stays null unless set, so readers must handle null.
	 */
	public String mEventMsg = null;
	/**
	 * Typed as Object, so the reader must know the event type to cast it correctly.
	 */
	public Object mEventObject = null;
	/**
	 * Defaults to an empty string rather than null, unlike mEventMsg.
	 */
	public String jsonStr = "";
	/**
	 * No unit is fixed here; 0 means not set.
	 */
	public long time = 0;
	
	/**
	 * Reassigns the same defaults the field initializers already gave, and leaves jsonStr and time
	 * at "" and 0.
	 */
	public CoreMsg(){
		mEventType = 0;
		mEventCode = 0;
		mEventMsg = null;
		mEventObject = null;
	}
	
	//------------------
	public static final int KJC_EVT_TYPE_COMMON_BASE         	= 100; 
	/**
	 * Common events occupy 101 to 111, with 103 and 104 unused.
	 */
	public static final int KJC_EVT_TYPE_COMMON_CHECKVERSION    = 101;
	public static final int KJC_EVT_TYPE_COMMON_GIVEADVICE      = 102;
	public static final int KJC_EVT_TYPE_COMMON_RECOMMENDPARTNER= 105;
	public static final int KJC_EVT_TYPE_COMMON_RECOMMENDUSER   = 106;
	public static final int KJC_EVT_TYPE_COMMON_GETRULE         = 107;
	public static final int KJC_EVT_TYPE_COMMON_QUERYCOUPON     = 108;
	public static final int KJC_EVT_TYPE_COMMON_CASHCOUPON      = 109;
	// 用户GEO,抢单文案
	public static final int KJC_EVT_TYPE_COMMON_GEO				= 110;
	public static final int KJC_EVT_TYPE_COMMON_GET_TEXT 		= 111;
	
	// GPS记录
	public static final int KJC_EVT_TYPE_ORDER_TRACK			= 100002;
	// 自动报价使用
	public static final int KJC_EVT_TYPE_COST_PRICES			= 100001;
	
	
	/**
	 * DJ-named values run from 403 to 488 and are mixed with partner, user and parking names in
	 * the same range. The hundreds digit therefore does not identify a group, and any new value
	 * must be checked against every constant for a clash.
	 */
	public static final int KJC_EVT_TYPE_DJ_BASE                = 400;
	public static final int KJC_EVT_TYPE_DJ_NEARBY              = 412;
	public static final int KJC_EVT_TYPE_DJ_USER_LOGIN          = 413;
	public static final int KJC_EVT_TYPE_DJ_ORDER               = 414;
	public static final int KJC_EVT_TYPE_DJ_REORDER             = 415;
	public static final int KJC_EVT_TYPE_DJ_QUERYORDER          = 416;
	public static final int KJC_EVT_TYPE_DJ_COMMENTS          	= 417;
	public static final int KJC_EVT_TYPE_DJ_CASHCOUPON          = 418;
	public static final int KJC_EVT_TYPE_DJ_USER          		= 419;
	public static final int KJC_EVT_TYPE_DJ_LOGOUT          	= 420;
	public static final int KJC_EVT_TYPE_DJ_CONFIG              = 422;
	public static final int KJC_EVT_TYPE_DJ_PUSHRECEIVE         = 423;
	public static final int KJC_EVT_TYPE_DJ_PARTNERCONFIG       = 424;
	public static final int KJC_EVT_TYPE_DJ_GET_FAMILY          = 425;
	public static final int KJC_EVT_TYPE_DJ_SYNC_FAMILY         = 426;
	public static final int KJC_EVT_TYPE_DJ_STATION_SPACES      = 427;
	public static final int KJC_EVT_TYPE_DJ_USER_VIEW           = 428;
	public static final int KJC_EVT_TYPE_DJ_REFER_PRICE         = 429;
	public static final int KJC_EVT_TYPE_DJ_USER_STATUS         = 430;  
	public static final int KJC_EVT_TYPE_DJ_USER_FAQ            = 431;  
	public static final int KJC_EVT_TYPE_DJ_GET_TEXT          	= 432;  
	public static final int KJC_EVT_TYPE_DJ_USER_EVALUATE       = 433;
	public static final int KJC_EVT_TYPE_DJ_PARTNER_GEO         = 434;
	public static final int KJC_EVT_TYPE_DJ_PICKUP          	= 435;
	public static final int KJC_EVT_TYPE_DJ_GET_COUPONS        	= 436;

	public static final int KJC_EVT_TYPE_DJ_USER_CONTACT        = 437;
	public static final int KJC_EVT_TYPE_DJ_USER_CANCEL_ORDER   = 438;
	public static final int KJC_EVT_TYPE_DJ_USER_EDIT           = 439;
	
	public static final int KJC_EVT_TYPE_GET_COUPONS            = 440;
	public static final int KJC_EVT_TYPE_ORDER_COUPON           = 441;
	// 获取行车轨迹
	public static final int KJC_EVT_TYPE_DJ_REAL_TRACK           	= 445;
	// 推送取消订单
	public static final int KJC_EVT_TYPE_DJ_PUSH_CANCEL           	= 443;
	
	// 代驾价格
	public static final int KJC_EVT_TYPE_DJ_PRICES         		= 442;
	
	// 复制订单
	public static final int KJC_EVT_TYPE_DJ_COPY_ORDER         		= 444;
	
	// 应用崩溃日志           
	public static final int KJC_EVT_TYPE_CRASH_LOG              = 446;
	// 应用校对时间
	public static final int KJC_EVT_TYPE_TIME              	  	= 447;

	// 验证码用户登录使用
	public static final int KJC_EVT_TYPE_DJ_GETCODE				= 410;
	/**
	 * Declaration order does not follow numeric order; here 461 is declared right after 410.
	 */
	public static final int KJC_EVT_TYPE_DJ_REPLACE_PHONE       = 461;	
	
	public static final int KJC_EVT_TYPE_DJ_WXPAY               = 460;
	public static final int KJC_EVT_TYPE_DJ_WXORDERPAY          = 465;
	public static final int KJC_EVT_TYPE_DJ_UPDATECONFIG        = 459;
	public static final int KJC_EVT_TYPE_DJ_UPDATEVERSION       = 463;
	
	public static final int KJC_EVT_TYPE_DJ_ORDER_COMMENT      	= 458;
	public static final int KJC_EVT_TYPE_DJ_EDIT_CUDTOMER       = 468;
	
	
	public static final int KJC_EVT_TYPE_OWNER_SERVICE       	= 482;
	
	// 登陆账户
	public static final int KJC_EVT_TYPE_DJPARTNER_LOGIN        = 401;
	public static final int KJC_EVT_TYPE_DJPARTNER_STATUS       = 402;	
	public static final int KJC_EVT_TYPE_DJ_GRAB_ORDER          = 403;
	public static final int KJC_EVT_TYPE_DJ_UPDATE_ORDER        = 404;
	
	public static final int KJC_EVT_TYPE_DJ_CANCEL_ORDER        = 405;
	// 保留现场
	public static final int KJC_EVT_TYPE_DJ_KEEP_TEMPLATE       = 462;
	// 代理商加单
	public static final int KJC_EVT_TYPE_DJ_ADD_ORDER        	= 406;
	public static final int KJC_EVT_TYPE_DJ_CHECK_ORDER        	= 407;
	
	public static final int KJC_EVT_TYPE_DJ_PARTNER_VIEW        = 408;
	public static final int KJC_EVT_TYPE_DJ_PARTNER_PASSWORD    = 409;
		 
	public static final int KJC_EVT_TYPE_DJ_PARTNER_GETPASSWORD = 411;
	
	public static final int KJC_EVT_TYPE_DJ_CHECK_ONLINE        = 488;
	public static final int KJC_EVT_TYPE_DJ_CHECK_YONGJIN        = 466;
	// 代理商订单
	public static final int KJC_EVT_TYPE_AGENT_ORDER = 456;
	public static final int KJC_EVT_TYPE_GET_WEB = 457;
	
	//停车场查看代理商数据
	public final static int KJC_EVT_TYPE_YZ_PARTNER_VIEW = 477;
	public final static int KJC_EVT_TYPE_DJ_PARKING_TYPES = 480;
	public final static int KJC_EVT_TYPE_DJ_PARKING_UPDATE = 481;
	public static final int KJC_EVT_TYPE_SHANGJIA_TYPES 		= 464;
	//----------------------------------------------------------------------------------------------
	// 司机端接口
	//----------------------------------------------------------------------------------------------
	public static final int KJC_EVT_TYPE_PARTNER_BASE         	= 300; 
	/**
	 * Partner events fill 301 to 309, but the other partner-named types (448 to 454) sit in the
	 * 400 range.
	 */
	public static final int KJC_EVT_TYPE_PARTNER_LOGIN          = 301;
	public static final int KJC_EVT_TYPE_PARTNER_REGISTER        = 302;
	public static final int KJC_EVT_TYPE_PARTNER_EDIT           = 303; 
	public static final int KJC_EVT_TYPE_PARTNER_STATUS         = 304;	
	public static final int KJC_EVT_TYPE_PARTNER_GRABORDER      = 305;
	public static final int KJC_EVT_TYPE_PARTNER_PICKUP         = 306;
	public static final int KJC_EVT_TYPE_PARTNER_EVALUATE       = 307;
	
	public static final int KJC_EVT_TYPE_PARTNER_PASSWORD       = 308;
	
	public static final int KJC_EVT_TYPE_PARTNER_GETPASSWORD    = 309;
	
	public static final int KJC_EVT_TYPE_PARTNER_INFO    		= 448;
	
	public final static int KJC_EVT_TYPE_PARTNER_CHECKIN        = 449;	
	public final static int KJC_EVT_TYPE_PARTNER_THROW_ORDER    = 450;	
	public final static int KJC_EVT_TYPE_PARTNER_UPLOADS_IMGS   = 451;	
	public final static int KJC_EVT_TYPE_PARTNER_PARKING_STATION= 452;
	public static final int KJC_EVT_TYPE_PRICE_TEMPLATE    		= 453;		
	public static final int KJC_EVT_TYPE_PARTNER_BRIDGE	   		= 454;
	
	//----------------------------------------------------------------------------------------------
	// 司机端停车场接口
	//----------------------------------------------------------------------------------------------
	public final static int KJC_EVT_TYPE_ADD_PARKING       		= 486;
	/**
	 * Parking events use 476 and 483 to 487, which lie inside the 400 block.
	 */
	public final static int KJC_EVT_TYPE_PARKING_SPACE         	= 476;
	public final static int KJC_EVT_TYPE_UNION_BRIDGE         	= 487;
	public final static int KJC_EVT_TYPE_PARKING_LOT         	= 483;	
	public final static int KJC_EVT_TYPE_PARKING_CHECK         	= 484;
	public final static int KJC_EVT_TYPE_PARKING_UPLOADS_IMGS	= 485;
	
	//用户端停车场订单评价
	public final static int KJC_EVT_TYPE_DJ_PARKING_EVALUATE = 478;	
	public final static int KJC_EVT_TYPE_DJ_PARKING_EVALUATE_REPLY = 479;	
	
	//----------------------------------------------------------------------------------------------
	// 接送接口
	//----------------------------------------------------------------------------------------------
	public static final int KJC_EVT_TYPE_JS_BASE                = 500;
	/**
	 * Pickup events use 501 to 504 above the 500 base.
	 */
	public static final int KJC_EVT_TYPE_JS_PICKUP_LOGIN        = 501;
	public static final int KJC_EVT_TYPE_JS_PICKUP_STATUS       = 502;
	public static final int KJC_EVT_TYPE_JS_PICKUP_NEARBY       = 503;
	public static final int KJC_EVT_TYPE_JS_NEARBY_TAXI_PICKUP  = 504;
	
	//----------------------------------------------------------------------------------------------
	// userpartner
	//----------------------------------------------------------------------------------------------
	public static final int KJC_EVT_TYPE_USER_BASE         		= 200; 
	/**
	 * User events use 201 to 210, with 203 unused; USER_EDIT (455) and USER_VERIFY (467) fall in
	 * the 400 block.
	 */
	public static final int KJC_EVT_TYPE_USER_GETCODE			= 201;	
	public static final int KJC_EVT_TYPE_USER_LOGIN				= 202;
	public static final int KJC_EVT_TYPE_USER_NEARBYTAXI	    = 204;
	public static final int KJC_EVT_TYPE_USER_ORDERTAXI    		= 205;
	public static final int KJC_EVT_TYPE_USER_QUERYORDER        = 206;
	public static final int KJC_EVT_TYPE_USER_UPDATEORDER       = 207;
	public static final int KJC_EVT_TYPE_USER_EVALUATE          = 208;
	/**
	 * Both this and KJC_EVT_TYPE_GRABGIFT equal 210. A switch cannot list both as case labels,
	 * because duplicate case labels do not compile, and a receiver cannot tell the two apart by
	 * value.
	 */
	public static final int KJC_EVT_TYPE_USER_CANCEL_ORDER      = 210;	
	public static final int KJC_EVT_TYPE_USER_EDIT              = 455;		
	public static final int KJC_EVT_TYPE_USER_VERIFY       		= 467;	
	public static final int KJC_EVT_TYPE_CALL         			= 209;
	public static final int KJC_EVT_TYPE_GRABGIFT         		= 210;
	public static final int KJC_EVT_TYPE_ORDER_PICIUP           = 475;
	public static final int KJC_EVT_TYPE_PARKING_MANAGE        	= 474;	

	// ty
	public final static int KJC_EVT_TYPE_TY_BASE				= 600;
	/**
	 * Derived from the 600 base, so GET_CODE is 601 and USER_DIARY is 606. Changing TY_BASE shifts
	 * all six values together.
	 */
	public final static int KJC_EVT_TYPE_TY_GET_CODE			= KJC_EVT_TYPE_TY_BASE + 1;
	public final static int KJC_EVT_TYPE_TY_USER_REGISTER		= KJC_EVT_TYPE_TY_BASE + 2;
	public final static int KJC_EVT_TYPE_TY_USER_UPDATE			= KJC_EVT_TYPE_TY_BASE + 3;
	public final static int KJC_EVT_TYPE_TY_USER_GLU			= KJC_EVT_TYPE_TY_BASE + 4;
	public final static int KJC_EVT_TYPE_TY_GET_GLU				= KJC_EVT_TYPE_TY_BASE + 5;
	public final static int KJC_EVT_TYPE_TY_USER_DIARY			= KJC_EVT_TYPE_TY_BASE + 6;
				
	// userid 
	public final static int KJC_EVT_TYPE_IM_USER				= 200003;
	
	// 即将代驾
	public static final int KJC_EVT_TYPE_READY_GO         		= 200004;
	// 即将代驾默认文案
	public static final int KJC_EVT_TYPE_DEFAULT_TEMPLATE		= 472;
	public static final int KJC_EVT_TYPE_DJ_CLIENTLOG			= 421;
	/**
	 * 200001 to 200004, like 100001 and 100002, sit far above every base range, so no range check
	 * on the base values will include them.
	 */
	public static final int KJC_EVT_TYPE_EDIT_ORDER           	= 200001;
	public static final int KJC_EVT_TYPE_PUSH_ORDER				= 471;
	
	public static final int KJC_EVT_TYPE_VERIFY_ORDER			= 473;
	public static final int KJC_EVT_TYPE_CHAT_GROUP				= 200002;
	// 编辑司机模板
	public static final int KJC_EVT_TYPE_DJ_TEMPLATE_VIEW		= 469;
	// 更新模板
	public static final int KJC_EVT_TYPE_UPDATE_TEMPLATE		= 470;
	
	/**
	 * At 20, this lies below every base, so it belongs to no group.
	 */
	public static final int KJC_EVT_TYPE_APP_SETUP				= 20;	

}
