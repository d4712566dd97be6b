/*
 * Shared constants: server endpoint URLs built from a scheme and a host, request action names, and
 * the string codes for order status, order type, vehicle type, evaluation and order source. Every
 * value is a static final, and the only derivation is string concatenation.
 */
package com.gartetia.taxi.core;

public class CoreConsts {
	public static final int HTTP_TIME_OUT = 5000;	
	
	public static final String HTTP = "https";
	/**
	 * The URL constants below concatenate HOST, not RELEASE_HOST or TEST_HOST, so switching
	 * environments means changing HOST itself.
	 */
	public static final String HOST = "m.rideapp.example"; 
	public static final String RELEASE_HOST = "m.rideapp.example";
	public static final String TEST_HOST = "test.rideapp.example";
	public static final String WEB_URL = HTTP+"://"+HOST+"/api/data.php";
	
	public static final String KJC_WEB_URL = HTTP+"://"+HOST+"/api/data.php";
	/**
	 * Uses a literal "http" scheme and its own host, so changing HTTP or HOST leaves this URL
	 * unchanged.
	 */
	public static final String KJC_WEB_TY_URL = "http"+"://"+"data.mobiapp.example"+"/api/data.php";
	public static final String KJC_WEB_DJ_URL = HTTP+"://"+HOST+"/api/data.php";
	public static final String KJC_WEB_JS_URL = HTTP+"://"+HOST+"/api/data.php";
	
	public static final String KJC_WEB_WXPAY_URL = HTTP+"://"+HOST+"/m/pay/wepay/order.php";
	/**
	 * Uses the HTTP scheme but a fixed host, so it follows scheme changes and ignores HOST.
	 */
	public static final String KJC_WEB_V2_SETUP_URL = HTTP+"://"+"push.pushhost.example"+"/rest/message/v2.0/app/setup.json";
	
	public static final String ACTION_BRIDGE = "config";
	
	public static final String ACTION_VIEW_EVALUATE	 = "view_evaluate";
	public static final String ACTION_VIEW_ORDER = "view_order";
	
	public static final String ACTION_PENDING_ORDER = "pending_order";
	
	/**
	 * Has the same value as ACTION_VIEW_ORDER, so a receiver of "view_order" cannot tell which one
	 * was meant.
	 */
	public static final String ACTION_USERVIEW_ORDERLIST = "view_order";
	public static final String ACTION_USERVIEW_ORDERDETAIL = "order_detail";
	//status
	public static final String ARGU_ORDER_STATUS_WAITING 	= "WAITING";
	/**
	 * These match the YZ_ORDER_STATUS_ values. Through CoreMisc.getStatus_obj, "COMING" and "BAO"
	 * map case-insensitively, while "COMPLETE", "CANCEL" and "CANCEL2" come out as
	 * ORDER_STATUS_UNKNOWN.
	 */
	public static final String ARGU_ORDER_STATUS_COMPLETE	= "COMPLETE";
	public static final String ARGU_ORDER_STATUS_CANCEL 	= "CANCEL";
	public static final String ARGU_ORDER_STATUS_CANCEL2 	= "CANCEL2";
	public static final String ARGU_ORDER_STATUS_UNDERWAY 	= "COMING";
	public static final String ARGU_ORDER_STATUS_REPORT 	= "BAO";
	
	/**
	 * Each ARGU_ORDER_TYPE_ value repeats an ORDER_TYPE_ value; for example, YYCT and
	 * ORDER_TYPE_LONG are both "long". Only "parking" has no ARGU_ counterpart.
	 */
	public static final String ARGU_ORDER_TYPE_YYCT  = "long";
	public static final String ARGU_ORDER_TYPE_YYPL  = "training";
	public static final String ARGU_ORDER_TYPE_SSJH  = "drunk";
	public static final String ARGU_ORDER_TYPE_YYJH  = "rdrunk";
	public static final String ARGU_ORDER_TYPE_YYBC  = "baoche";
	public static final String ARGU_ORDER_TYPE_YYSW  = "business";
	// 车类型
	public static final String ARGU_CAR_TYPE_AT  = "自动档";
	public static final String ARGU_CAR_TYPE_MT  = "手动档";
	// ------------
	public static final String ARGU_TRANS_TYPE_CAR_A	= "经济型小轿车";
	public static final String ARGU_TRANS_TYPE_CAR_B	= "舒适型小轿车";
	public static final String ARGU_TRANS_TYPE_CAR_C	= "豪华型小轿车";
	
	public static final String ARGU_TRANS_TYPE_CAR      = "小轿车";	
	public static final String ARGU_TRANS_TYPE_CAR_BPV  = "商务车";
	
	public static final String ARGU_TRANS_TYPE_SUV		= "SUV";	
	public static final String ARGU_TRANS_TYPE_MPV		= "7-12座面包车";
	public static final String ARGU_TRANS_TYPE_BUS_MID  = "12-32座中巴";
	public static final String ARGU_TRANS_TYPE_BUS_BIG  = "33-60座大巴";
	//------------------				
	public static final String YZ_ORDER_STATUS_WAITING 	= "WAITING";
	public static final String YZ_ORDER_STATUS_BAO 		= "BAO";	
	public static final String YZ_ORDER_STATUS_COMING 	= "COMING";
	public static final String YZ_ORDER_STATUS_CANCEL	= "CANCEL";
	public static final String YZ_ORDER_STATUS_TIMEOUT	= "TIMEOUT";
	/**
	 * Unlike the uppercase statuses, "all" and the soon_ values are lowercase, and String.equals
	 * would not match an uppercase form.
	 */
	public static final String YZ_ORDER_STATUS_ALL 		= "all";	
	
	public static final String YZ_ORDER_STATUS_SOON_BAO 		= "soon_bao";
	public static final String YZ_ORDER_STATUS_SOON_WAITING 	= "soon_waiting";
	
	public static final String EVALUATE_VERYGOOD	= "VERYGOOD"; //满意
	public static final String EVALUATE_NORMAL  	= "NORMAL"; 	//一般
	public static final String EVALUATE_TILE  		= "TILE";	//失望
	public static final String EVALUATE_FLOWER		= "FLOWER"; // 鲜花
	//------------
	
	public static final String ORDER_TYPE_BUSINESS	= "business";
	public static final String ORDER_TYPE_BAOCHE 	= "baoche";
	public static final String ORDER_TYPE_PARKING 	= "parking";
	public static final String ORDER_TYPE_DRUNK 	= "drunk";
	public static final String ORDER_TYPE_RDRUNK	= "rdrunk";
	public static final String ORDER_TYPE_LONG 		= "long";
	public static final String ORDER_TYPE_TRAINING	= "training";
	
	/**
	 * KONGFU and MALE are both "1", and CANHOU and FEMALE are both "2", so the value alone does
	 * not say which field it belongs to.
	 */
	public static final String ARGU_TY_KONGFU 	= "1";
	public static final String ARGU_TY_CANHOU 	= "2";			
	public static final String ARGU_TY_MALE 	= "1";
	public static final String ARGU_TY_FEMALE 	= "2";
	
	// Order From
	public static final String ORDER_FROM_APP	 			= "APP";
	public static final String ORDER_FROM_WEB	 			= "WEB";
	public static final String ORDER_FROM_CALL_CENTER 		= "CALLCENTER";
	public static final String ORDER_FROM_CUSTOMER_CALL 	= "CUSTOMERCALL";
	public static final String ORDER_FROM_OTHER 			= "OTHER";
	/**
	 * Has the same value as ORDER_FROM_APP, so a voice order and an app order both carry "APP".
	 */
	public static final String ORDER_FROM_VOICE 			= "APP";
}
