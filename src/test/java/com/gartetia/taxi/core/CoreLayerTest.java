/*
 * Drives each CALLS row down one path: StandIn is given the reply under the row's key, the
 * CoreLayer method, or a command class named in full, is invoked by reflection with a collecting
 * listener and MainApp's CoreData, and the one CoreMsg heard is checked for event type, code 200
 * and field values read by valueAt. Another test checks that docheckonline and doKeepTemplate
 * report different event types. A third test runs the KINDS calls through server errors,
 * unreadable replies, a stopped StandIn and servers that never answer, then starts StandIn again.
 * The helpers call, check and valueAt serve all three tests.
 */
package com.gartetia.taxi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.gallano.yxbc.MainApp;
import com.gartetia.taxi.core.command.CommandBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every CoreLayer call, and the commands the program uses directly, against the service's
 * stand-in: each row keeps a reply for the type the call posts, makes the call with the app's
 * CoreData, and checks the one CoreMsg the listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreLayerTest {

	/**
	 * call (a CoreLayer method, or a command class used directly), the key its reply is kept under
	 * (its posted type; null for a cache call, which is handed the reply), the reply, the event
	 * type, then pairs of a field path from the CoreMsg and the value it must hold ("@name", value
	 * pairs are params of the call; a path step "class" gives the simple class name).
	 */
	static final Object[][] CALLS = {
		{ "doAppSetup", "rest/message/v2.0/app/setup.json",
			"{'result':{'infocode':200,'msg':'ok','command':'bind','asid':'AS-5521'}}",
			CoreMsg.KJC_EVT_TYPE_APP_SETUP, "mEventObject.mAsid", "AS-5521", "mEventObject.mCommand", "bind" },
		{ "doCheckVersion", "check_version",
			"{'code':200,'error':'','version':{'version':'2.1.0','title':'New','content':'Fixes','url':'https://m.rideapp.example/apk/yxbc-2.1.0.apk'}}",
			CoreMsg.KJC_EVT_TYPE_COMMON_CHECKVERSION, "mEventObject.version", "2.1.0",
			"mEventObject.url", "https://m.rideapp.example/apk/yxbc-2.1.0.apk" },
		{ "doGiveAdvice", "advise", "{'code':200,'error':'Thanks for your advice'}",
			CoreMsg.KJC_EVT_TYPE_COMMON_GIVEADVICE, "mEventMsg", "Thanks for your advice" },
		{ "doRecommendPartner", "recommend_partner", "{'code':200,'error':'Partner recommended'}",
			CoreMsg.KJC_EVT_TYPE_COMMON_RECOMMENDPARTNER, "mEventMsg", "Partner recommended" },
		{ "doRecommendUser", "recommend_user", "{'code':200,'error':'User recommended'}",
			CoreMsg.KJC_EVT_TYPE_COMMON_RECOMMENDUSER, "mEventMsg", "User recommended" },
		{ "doGetRule", "get_rule", "{'code':200,'error':'Rules: 10 yuan per hour'}",
			CoreMsg.KJC_EVT_TYPE_COMMON_GETRULE, "mEventMsg", "Rules: 10 yuan per hour" },
		{ "doQueryCoupon", "query_coupon",
			"{'code':200,'error':'','coupon':{'id':'1024','price':20,'expire_time':1700000000,'name':'Parking 20','status':'VALID'}}",
			CoreMsg.KJC_EVT_TYPE_COMMON_QUERYCOUPON, "mEventObject.mID", "1024", "mEventObject.mCouponValue", "20",
			"mEventObject.mCouponStatus", "CS_VALID" },
		{ "doCashCoupon", "cash_coupon", "{'code':200,'error':'Coupon cashed'}",
			CoreMsg.KJC_EVT_TYPE_COMMON_CASHCOUPON, "mEventMsg", "Coupon cashed" },
		{ "doGetCode", "get_code", "{'code':200,'error':'Code sent'}",
			CoreMsg.KJC_EVT_TYPE_DJ_GETCODE, "mEventMsg", "Code sent" },
		{ "doUserLogin", "user_login",
			"{'code':200,'error':'','user':{'id':'88','mobile':'13800138000','uid':'tok-88','coupons':3}}",
			CoreMsg.KJC_EVT_TYPE_USER_LOGIN, "mEventObject.mID", "88", "mEventObject.mToken", "tok-88",
			"mEventObject.mCouponNum", "3" },
		{ "getNearbyTaxi", "nearby_taxi",
			"{'code':200,'error':'','partner':[{'id':'5','name':'Zhang','latitude':'39.9','taxi_pos':'Gate 2'}]}",
			CoreMsg.KJC_EVT_TYPE_USER_NEARBYTAXI, "mEventObject.0.mPartner.mName", "Zhang",
			"mEventObject.0.mInfo.mTaxiLatitude", "39.9", "mEventObject.0.mInfo.mTaxiPos", "Gate 2" },
		{ "doOrderTaxi", "order_taxi",
			"{'code':200,'error':'','order':{'id':301,'order_no':'T301','status':'waiting'},'info':{'user_pos':'Terminal 3'}}",
			CoreMsg.KJC_EVT_TYPE_USER_ORDERTAXI, "mEventObject.mOrder.mNO", "T301",
			"mEventObject.mInfo.mUserPos", "Terminal 3" },
		{ "doQueryOrder", "query_order",
			"{'code':200,'error':'','order':{'id':302,'order_no':'T302','status':'coming'},'partner':{'id':'9','name':'Liu'}}",
			CoreMsg.KJC_EVT_TYPE_USER_QUERYORDER, "mEventObject.mOrder.mNO", "T302", "mEventObject.mPartner.mName", "Liu" },
		{ "doUpdateOrder", "update_order",
			"{'code':200,'error':'','order':{'id':303,'order_no':'T303','status':'deal'},'user':{'id':'12','mobile':'13700000012'}}",
			CoreMsg.KJC_EVT_TYPE_USER_UPDATEORDER, "mEventObject.mOrder.mOrderStatus", "deal",
			"mEventObject.mUser.mMobile", "13700000012" },
		{ "doUserEvaluate", "user_evaluate", "{'code':200,'error':'Evaluation saved'}",
			CoreMsg.KJC_EVT_TYPE_USER_EVALUATE, "mEventMsg", "Evaluation saved" },
		{ "doPartnerLogin", "partner_login",
			"{'code':200,'error':'','uid':'ptok-7','partner':{'id':'7','name':'Chen','plateno':'JingA-1234'}}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_LOGIN, "mEventObject.mID", "7", "mEventObject.mToken", "ptok-7",
			"mEventObject.mPlateno", "JingA-1234" },
		{ "doPartnerRegister", "partner_register",
			"{'code':200,'error':'','uid':'ptok-17','partner':{'id':'17','name':'Zhou','company':'Yixing'}}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_REGISTER, "mEventObject.mID", "17", "mEventObject.mToken", "ptok-17",
			"mEventObject.mCompany", "Yixing" },
		{ "doPartnerEdit", "partner_edit",
			"{'code':200,'error':'','uid':'ptok-18','partner':{'id':'18','name':'Xu','certificate':'C-5566'}}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_EDIT, "mEventObject.mID", "18", "mEventObject.mToken", "ptok-18",
			"mEventObject.mCertificate", "C-5566" },
		{ "doPartnerStatus", "partner_status", "{'code':200,'error':'','status':'ONLINE','ot':'3600','ungrab_num':2}",
			CoreMsg.KJC_EVT_TYPE_DJPARTNER_STATUS, "mEventObject.mDriverStatus.mDriverStatus", "DS_ONLINE",
			"mEventObject.mDriverStatus.mOnlineTime", "3600", "mEventObject.mDriverStatus.ungrab_num", "2" },
		{ "doGrabOrder", "grab_order",
			"{'code':200,'error':'','order':{'id':305,'order_no':'T305'},'user':{'id':'13','mobile':'13600000013'}}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_GRABORDER, "mEventObject.mOrder.mNO", "T305",
			"mEventObject.mUser.mMobile", "13600000013" },
		{ "doPartnerPickup", "partner_pickup", "{'code':200,'error':'Picked up'}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_PICKUP, "mEventMsg", "Picked up" },
		{ "doPartnerEvaluate", "partner_evaluate", "{'code':200,'error':'Evaluation sent'}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_EVALUATE, "mEventMsg", "Evaluation sent" },
		{ "doPartnerPassword", "partner_password",
			"{'code':200,'error':'','uid':'ptok-8','partner':{'id':'8','name':'Wu'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARTNER_PASSWORD, "mEventObject.mPartner.mToken", "ptok-8",
			"mEventObject.mPartner.mName", "Wu" },
		{ "doPartnerGetPassword", "partner_getpassword", "{'code':200,'error':'Password sent by SMS'}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_GETPASSWORD, "mEventMsg", "Password sent by SMS" },
		{ "doGrabGift", "grab_gift", "{'code':200,'error':'','status':'success','msg':'You got a 10 yuan coupon'}",
			CoreMsg.KJC_EVT_TYPE_GRABGIFT, "mEventObject.status", "success",
			"mEventObject.msg", "You got a 10 yuan coupon", "mEventMsg", "You got a 10 yuan coupon" },
		{ "doDJPartnerLogin", "partner_login",
			"{'code':200,'error':'','uid':'dtok-21','mobile':'13500000021','partner':{'id':'21','name':'Huang','level2':'4.5'}}",
			CoreMsg.KJC_EVT_TYPE_DJPARTNER_LOGIN, "mEventObject.mPartner.mToken", "dtok-21",
			"mEventObject.mobile", "13500000021", "mEventObject.mPartner.mLevel2", "4.5" },
		{ "doDJPartnerStatus", "partner_status", "{'code':200,'error':'','partner_status':'WORKING','ot':'120'}",
			CoreMsg.KJC_EVT_TYPE_DJPARTNER_STATUS, "mEventObject.mDriverStatus.mDriverStatus", "DS_WORKING",
			"mEventObject.mDriverStatus.mOnlineTime", "120" },
		{ "doDJGrabOrder", "grab_order",
			"{'code':200,'error':'','status':'WORKING','order':{'id':403,'order_no':'D403'},'info':{'user_pos':'B2 Lot'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_GRAB_ORDER, "mEventObject.mNewOrder.mOrder.mNO", "D403",
			"mEventObject.mNewOrder.mInfo.mUserPos", "B2 Lot", "mEventObject.mDriverStatus.mDriverStatus", "DS_WORKING" },
		{ "doDJUpdateOrder", "update_order", "{'code':200,'error':'','status':'ONLINE','ot':'45'}",
			CoreMsg.KJC_EVT_TYPE_DJ_UPDATE_ORDER, "mEventObject.mDriverStatus.mDriverStatus", "DS_ONLINE",
			"mEventObject.mDriverStatus.mOnlineTime", "45" },
		{ "doDJAddOrder", "add_order", "{'code':200,'error':'Order added','time':1700000000}",
			CoreMsg.KJC_EVT_TYPE_DJ_ADD_ORDER, "time", "1700000000", "mEventMsg", "Order added" },
		{ "doDJCancelOrder", "cancel_order", "{'code':200,'error':'','partner_status':'OFFLINE','ot':'900','ungrab_num':1}",
			CoreMsg.KJC_EVT_TYPE_DJ_CANCEL_ORDER, "mEventObject.mDriverStatus.mDriverStatus", "DS_OFFLINE",
			"mEventObject.mDriverStatus.ungrab_num", "1" },
		{ "doDJCopyOrder", "copy_order", "{'code':200,'error':'Order copied'}",
			CoreMsg.KJC_EVT_TYPE_DJ_COPY_ORDER, "mEventObject.class", "CEDJDataBox", "mEventMsg", "Order copied" },
		{ "doDJRealTrack", "real_track", "{'code':200,'error':'Track saved'}",
			CoreMsg.KJC_EVT_TYPE_DJ_REAL_TRACK, "mEventObject.class", "CEDJDataBox", "mEventMsg", "Track saved" },
		{ "doDJCheckOrder", "check_order",
			"{'code':200,'error':'','status':'WORKING','order':{'id':407,'order_no':'D407'},'partner':{'id':'3','name':'Ma'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_CHECK_ORDER, "mEventObject.mNewOrder.mOrder.mNO", "D407",
			"mEventObject.mNewOrder.mPartner.mName", "Ma", "mEventObject.mDriverStatus.mDriverStatus", "DS_WORKING" },
		{ "doDJPartnerView", "partner_view",
			"{'code':200,'error':'','action':'pending_order','total':15,'orders':[{'id':408,'order_no':'D408'}],'user':{'id':'21','name':'Huang'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARTNER_VIEW, "mEventObject.mPendingOrderList.0.mOrder.mNO", "D408",
			"mEventObject.mPartner.mName", "Huang", "mEventObject.mTotal", "15" },
		{ "doDJPartnerPassword", "partner_password",
			"{'code':200,'error':'','uid':'dtok-22','partner':{'id':'22','name':'He'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARTNER_PASSWORD, "mEventObject.mPartner.mToken", "dtok-22",
			"mEventObject.mPartner.mID", "22" },
		{ "doDJGetCode", "get_code", "{'code':200,'error':'Verification code sent'}",
			CoreMsg.KJC_EVT_TYPE_DJ_GETCODE, "mEventMsg", "Verification code sent" },
		{ "doDJPartnerGetPassword", "partner_getpassword", "{'code':200,'error':'New password sent'}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARTNER_GETPASSWORD, "mEventMsg", "New password sent" },
		{ "getDJNearby", "nearby_taxi",
			"{'code':200,'error':'','partner':[{'id':'31','name':'Gao','distance':'1.2'},{'id':'32','name':'Lin','distance':'2.5'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_NEARBY, "mEventObject.mPartnerList.1.mName", "Lin",
			"mEventObject.mPartnerList.0.mDistance", "1.2" },
		{ "doDJUserLogin", "user_login",
			"{'code':200,'error':'','user':{'id':'89','mobile':'13800138089','uid':'tok-89'}}",
			CoreMsg.KJC_EVT_TYPE_USER_LOGIN, "mEventObject.mID", "89", "mEventObject.mMobile", "13800138089" },
		{ "doDJOrder", "order_taxi",
			"{'code':200,'error':'Order placed','order':{'id':414,'order_no':'D414'},'info':{'user_pos':'Parking P3'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_ORDER, "mEventObject.mUserOrder.mOrder.mNO", "D414",
			"mEventObject.mUserOrder.mInfo.mUserPos", "Parking P3", "mEventObject.mMessage", "Order placed" },
		{ "doDJReOrder", "re_order",
			"{'code':200,'error':'','order':{'id':415,'order_no':'D415'},'partner':{'id':'4','name':'Qian'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_REORDER, "mEventObject.mUserOrder.mOrder.mNO", "D415",
			"mEventObject.mUserOrder.mPartner.mName", "Qian" },
		{ "doDJQueryOrder", "query_order",
			"{'code':200,'error':'','orders':[{'order':{'id':52,'order_no':'D52'},'partner':{'name':'Zhao'}}],'id':'52','status':'coming'}",
			CoreMsg.KJC_EVT_TYPE_DJ_QUERYORDER, "mEventObject.mPrimeOrderList.0.mOrder.mNO", "D52",
			"mEventObject.mPrimeOrderID", "52", "mEventObject.mPrimeOrderStatus", "ORDER_STATUS_COMING" },
		{ "getDJComments", "comments",
			"{'code':200,'error':'','total':2,'comments':[{'content':'Great driver','action':'VERYGOOD','time':'1700000000'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_COMMENTS, "mEventObject.mCommentList.0.mContent", "Great driver",
			"mEventObject.mCommentList.0.mTime", "1700000000", "mEventObject.mTotal", "2" },
		{ "doDJCashCoupon", "cash_coupon", "{'code':200,'error':'Coupon added'}",
			CoreMsg.KJC_EVT_TYPE_COMMON_CASHCOUPON, "mEventMsg", "Coupon added" },
		{ "doDJUser", "user",
			"{'code':200,'error':'','user':{'id':'66','mobile':'13300000066','money':'128.5','coupons':4}}",
			CoreMsg.KJC_EVT_TYPE_DJ_USER, "mEventObject.mUser.mID", "66", "mEventObject.mUser.mBalance", "128.5",
			"mEventObject.mUser.mCouponNum", "4" },
		{ "doDJLogout", "logout", "{'code':200,'error':'Logged out'}",
			CoreMsg.KJC_EVT_TYPE_DJ_LOGOUT, "mEventObject.class", "CEDJDataBox", "mEventMsg", "Logged out" },
		{ "doDJGiveAdvice", "advise", "{'code':200,'error':'Advice received'}",
			CoreMsg.KJC_EVT_TYPE_COMMON_GIVEADVICE, "mEventMsg", "Advice received" },
		// CommandClientLog_PC reports 207, not KJC_EVT_TYPE_DJ_CLIENTLOG (421)
		{ "doDJClientLog", "client_log", "{'code':200,'error':'Log received'}",
			CoreMsg.KJC_EVT_TYPE_USER_UPDATEORDER, "mEventMsg", "Log received" },
		{ "doDJConfig", "config",
			"{'code':200,'error':'','cities':[{'id':'1','name':'Beijing','price':'bj','letter':'B'}],'prices':[{'id':'bj','hxcost':'5'}],"
					+ "'parkings':[{'id':'10','name':'Beijing','ename':'beijing'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_CONFIG, "mEventObject.mArrCities.0.mLetter", "B",
			"mEventObject.mArrPrices.0.mHxCost", "5", "mEventObject.mArrCityParking.0.mEname", "beijing" },
		{ "doDJConfigCache", null,
			"{'code':200,'error':'','cities':[{'id':'2','name':'Shanghai','price':'sh'}],'bridge':[{'img':'b.png','link':'https://h5.app-host.example/b'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_CONFIG, "mEventObject.mArrCities.0.mPriceKey", "sh",
			"mEventObject.cedjBridges.0.link", "https://h5.app-host.example/b", "mEventObject.mJson", "" },
		{ "doDJPushReceive", "push_receive", "{'code':200,'error':'Push received'}",
			CoreMsg.KJC_EVT_TYPE_DJ_PUSHRECEIVE, "mEventMsg", "Push received" },
		{ "doDJUpdateConfig", "config",
			"{'code':200,'error':'','im_user':'im-21','contact':{'name':'Service','mobile':'4008001234'},"
					+ "'version':{'version':'2.0.4','url':'https://m.rideapp.example/apk/yxbc-2.0.4.apk'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_UPDATECONFIG, "mEventObject.mPartnerConfig.versionC.version", "2.0.4",
			"mEventObject.mPartnerConfig.mImUser", "im-21", "mEventObject.mPartnerConfig.contact.mobile", "4008001234" },
		{ "doDJPartnerConfig", "partner_config",
			"{'code':200,'error':'','money':'256.5','driver_id':'DRV-77','cancel_reasons':['Too far','Changed plans']}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARTNERCONFIG, "mEventObject.mPartnerConfig.mMoney", "256.5",
			"mEventObject.mPartnerConfig.driver_id", "DRV-77", "mEventObject.mPartnerConfig.cancel_reasons.1", "Changed plans" },
		{ "doDJGetFamily", "get_family", "{'code':200,'error':'','family':['13800000001','13800000002']}",
			CoreMsg.KJC_EVT_TYPE_DJ_GET_FAMILY, "mEventObject.mPartner.mFamilyNumbers.1", "13800000002" },
		{ "doDJSyncFamily", "sync_family", "{'code':200,'error':'','family':['13900000003']}",
			CoreMsg.KJC_EVT_TYPE_DJ_SYNC_FAMILY, "mEventObject.mPartner.mFamilyNumbers.0", "13900000003" },
		{ "doDJUserView", "user_view",
			"{'code':200,'error':'','action':'view_order','total':1,"
					+ "'orders':[{'order':{'id':61,'order_no':'D61'},'info':{'user_pos':'Gate 5'},'partner':{'name':'Sun'}}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_USER_VIEW, "mEventObject.mUserOrderList.0.mOrder.mNO", "D61",
			"mEventObject.mUserOrderList.0.mPartner.mName", "Sun", "mEventObject.mAction", "view_order" },
		{ "doDJReferPrice", "refer_price", "{'code':200,'error':'','price':'85.00'}",
			CoreMsg.KJC_EVT_TYPE_DJ_REFER_PRICE, "mEventObject.mReferPrice", "85.00" },
		{ "doDJUserStatus", "user_status",
			"{'code':200,'error':'','user':{'id':'67','audit_status':'3','name':'Tang'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_USER_STATUS, "mEventObject.mUser.audit_status", "3", "mEventObject.mUser.mName", "Tang" },
		{ "doDJUserFaq", "user_faq",
			"{'code':200,'error':'','faq':[{'ask':'How do I pay?','reply':'In the app.'},{'ask':'Refunds?','reply':'Within 3 days.'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_USER_FAQ, "mEventObject.mArrFaq.0.mAsk", "How do I pay?",
			"mEventObject.mArrFaq.1.mReply", "Within 3 days." },
		{ "doDJGetText", "get_text",
			"{'code':200,'error':'','text':{'textid':'t9','invite_text':'Invite a friend','invite_fanli':5}}",
			CoreMsg.KJC_EVT_TYPE_DJ_GET_TEXT, "mEventObject.mTipText.mInviteText", "Invite a friend",
			"mEventObject.mTipText.invite_fanl", "5" },
		{ "doDJUserEvaluate", "user_evaluate", "{'code':200,'error':'ok'}",
			CoreMsg.KJC_EVT_TYPE_DJ_ORDER_COMMENT, "mEventMsg", "提交成功" },
		{ "doDJOrderCommentr", "user_evaluate", "{'code':200,'error':'ok'}",
			CoreMsg.KJC_EVT_TYPE_DJ_ORDER_COMMENT, "mEventMsg", "提交成功" },
		{ "doDJCall", "call", "{'code':200,'error':'Calling the driver'}",
			CoreMsg.KJC_EVT_TYPE_CALL, "mEventMsg", "Calling the driver" },
		{ "doDJPartnerGeo", "partner_geo",
			"{'code':200,'error':'','latitude':'39.9087','longitude':'116.3975','pos':'Tiananmen'}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARTNER_GEO, "mEventObject.mPartnerGeo.mLatitude", "39.9087",
			"mEventObject.mPartnerGeo.mPosition", "Tiananmen" },
		{ "doDJPickup", "pickup", "{'code':200,'error':'','notice':'Pickup confirmed','orders':3}",
			CoreMsg.KJC_EVT_TYPE_DJ_PICKUP, "mEventObject.mPartnerConfig.notice", "Pickup confirmed",
			"mEventObject.mPartnerConfig.orders", "3" },
		{ "doDJGetTextCache", null,
			"{'code':200,'error':'','text':{'textid':'t10','invite_text_weibo':'Share on Weibo'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_GET_TEXT, "mEventObject.mTipText.mInviteTextWeibo", "Share on Weibo",
			"mEventObject.mJson", "" },
		{ "doDJGetCoupons", "coupons",
			"{'code':200,'error':'','coupons':[{'id':'501','price':15,'name':'Wash 15','status':'WAITING','category':'parking'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_GET_COUPONS, "mEventObject.mArrCoupons.0.mID", "501",
			"mEventObject.mArrCoupons.0.mCategory", "parking", "mEventObject.mArrCoupons.0.mCouponStatus", "CS_WAITING" },
		{ "doDJUserContact", "user_contact",
			"{'code':200,'error':'contact saved'}",
			CoreMsg.KJC_EVT_TYPE_DJ_USER_CONTACT, "mEventMsg", "contact saved" },
		{ "doDJUserCancelOrder", "user_cancel_order",
			"{'code':200,'error':'order 881 cancelled'}",
			CoreMsg.KJC_EVT_TYPE_USER_CANCEL_ORDER, "mEventMsg", "order 881 cancelled" },
		{ "doDJUserEdit", "user_edit",
			"{'code':200,'error':'','user':{'id':'1024','mobile':'13800138000','name':'Li Lei'}}",
			CoreMsg.KJC_EVT_TYPE_USER_EDIT, "mEventObject.mUser.mID", "1024", "mEventObject.mUser.mName", "Li Lei" },
		{ "doJSPickupLogin", "pickup_login",
			"{'code':200,'error':'','uid':'tok-7781','mobile':'13900139000','partner':{'id':'77','name':'Wang Wu'}}",
			CoreMsg.KJC_EVT_TYPE_JS_PICKUP_LOGIN, "mEventObject.mPartner.mToken", "tok-7781", "mEventObject.mPartner.mName", "Wang Wu", "mEventObject.mobile", "13900139000" },
		{ "doJSPickupStatus", "pickup_status",
			"{'code':200,'error':'','status':'WORKING','ot':'3600','ungrab_num':3}",
			CoreMsg.KJC_EVT_TYPE_JS_PICKUP_STATUS, "mEventObject.mDriverStatus.mDriverStatus", "DS_WORKING", "mEventObject.mDriverStatus.mOnlineTime", "3600" },
		{ "doJSPickupNearby", "pickup_nearby",
			"{'code':200,'error':'','partner':[{'id':'31','name':'Zhao Liu','distance':'1.5'}]}",
			CoreMsg.KJC_EVT_TYPE_JS_PICKUP_NEARBY, "mEventObject.mPickupPartnerList.0.mName", "Zhao Liu", "mEventObject.mPickupPartnerList.0.mDistance", "1.5" },
		{ "doJSNearbyTaxiPickup", "nearby_taxi_pickup",
			"{'code':200,'error':'','partner':[{'id':'32','name':'Qian Qi','mobile':'13700137000'}]}",
			CoreMsg.KJC_EVT_TYPE_JS_NEARBY_TAXI_PICKUP, "mEventObject.mTaxiPickupPartnerList.0.mName", "Qian Qi", "mEventObject.mTaxiPickupPartnerList.0.mID", "32" },
		{ "doTYGetCode", "get_code",
			"{'code':200,'error':'code sent to 136****6000'}",
			CoreMsg.KJC_EVT_TYPE_TY_GET_CODE, "mEventMsg", "code sent to 136****6000" },
		{ "doTYUserRegister", "user_register",
			"{'code':200,'error':'','user':{'id':'501','mobile':'13600136000','uid':'ty-token-501'}}",
			CoreMsg.KJC_EVT_TYPE_TY_USER_REGISTER, "mEventObject.mUser.mID", "501", "mEventObject.mUser.mToken", "ty-token-501" },
		{ "doTYUserUpdate", "user_update",
			"{'code':200,'error':'','user':{'id':'501','name':'Sun Mei','gender':'2'}}",
			CoreMsg.KJC_EVT_TYPE_TY_USER_UPDATE, "mEventObject.mUser.mName", "Sun Mei", "mEventObject.mUser.mGender", "2" },
		{ "doTYUserGlu", "user_glu",
			"{'code':200,'error':'reading saved'}",
			CoreMsg.KJC_EVT_TYPE_TY_USER_GLU, "mEventMsg", "reading saved" },
		{ "doTYGetGlu", "get_glu",
			"{'code':200,'error':'','glu':[{'id':9,'glu':6.5,'time':1700000000,'type':'2'}]}",
			CoreMsg.KJC_EVT_TYPE_TY_GET_GLU, "mEventObject.0.mID", "9", "mEventObject.0.mGluValue", "6.5", "mEventObject.0.mGluType", "GT_CANHOU" },
		{ "doTYUserDiary", "user_diary",
			"{'code':200,'error':'','diary':[{'id':12,'glu':7.2,'time':1700003600,'type':'1'}]}",
			CoreMsg.KJC_EVT_TYPE_TY_USER_DIARY, "mEventObject.0.mID", "12", "mEventObject.0.mGluValue", "7.2" },
		{ "doCostPrices", "count_prices",
			"{'code':200,'error':'','prices':{'qb':39,'distance':12.5,'total':88.5,'cost_time_desc':'25 min'}}",
			CoreMsg.KJC_EVT_TYPE_COST_PRICES, "mEventObject.mQb", "39", "mEventObject.mTotal", "88.5", "mEventObject.cost_time_desc", "25 min" },
		{ "doOrderTrack", "order_track",  // its parse reports 200 without reading the reply
			"{'code':200,'error':'track saved'}",
			CoreMsg.KJC_EVT_TYPE_ORDER_TRACK, "mEventMsg", "null" },
		{ "doEditOrder", "edit_order",
			"{'code':200,'error':'','order':{'id':881,'order_no':'DJ20240501001','status':'WAITING'},'user':{'mobile':'13500135000'}}",
			CoreMsg.KJC_EVT_TYPE_EDIT_ORDER, "mEventObject.mOrderDetail.mOrder.mNO", "DJ20240501001", "mEventObject.mOrderDetail.mUser.mMobile", "13500135000" },
		{ "doGetCoupons", "coupons",
			"{'code':200,'error':'','coupons':[{'id':'3301','price':20,'name':'New user','status':'VALID'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_GET_COUPONS, "mEventObject.mArrCoupons.0.mCouponValue", "20", "mEventObject.mArrCoupons.0.mCouponStatus", "CS_VALID" },
		{ "doUserCancelOrder", "user_cancel_order",
			"{'code':200,'error':'order 882 cancelled'}",
			CoreMsg.KJC_EVT_TYPE_USER_CANCEL_ORDER, "mEventMsg", "order 882 cancelled" },
		{ "doGeo", "geo",
			"{'code':200,'error':'','result':[{'displayname':'Terminal 3','address':'Airport Rd 1'}]}",
			CoreMsg.KJC_EVT_TYPE_COMMON_GEO, "mEventObject.class", "CEGeo", "mEventObject.displayname", "Terminal 3-Airport Rd 1" },
		{ "doChatGroup", "chat_group",
			"{'code':200,'error':'2 groups','groups':{'g100':{'name':'Order 881','avatar':'g100.png'}}}",
			CoreMsg.KJC_EVT_TYPE_CHAT_GROUP, "mEventObject.class", "HashMap", "mEventMsg", "2 groups" },
		{ "doImUser", "im_user",
			"{'code':200,'error':'1 user','users':{'u42':{'name':'Li Lei','avatar':'u42.png'}}}",
			CoreMsg.KJC_EVT_TYPE_IM_USER, "mEventObject.class", "HashMap", "mEventMsg", "1 user" },
		{ "doReadyGo", "ready_go",
			"{'code':200,'error':'driver notified'}",
			CoreMsg.KJC_EVT_TYPE_READY_GO, "mEventMsg", "driver notified" },
		{ "doOrderCoupon", "order_coupon",
			"{'code':200,'error':'coupon applied'}",
			CoreMsg.KJC_EVT_TYPE_ORDER_COUPON, "mEventObject.class", "CEDJDataBox", "mEventMsg", "coupon applied" },
		{ "doGetText", "get_text",
			"{'code':200,'error':'','text':{'textid':'t9','invite_text':'Join us','invite_fanli':15}}",
			CoreMsg.KJC_EVT_TYPE_DJ_GET_TEXT, "mEventObject.mTipText.mInviteText", "Join us", "mEventObject.mTipText.invite_fanl", "15" },
		{ "doDJPrices", "prices",
			"{'code':200,'error':'','prices':{'qb':39,'qb_distance':10,'name':'Standard','yongjin':5}}",
			CoreMsg.KJC_EVT_TYPE_DJ_PRICES, "mEventObject.qb", "39", "mEventObject.name", "Standard", "mEventObject.yong_jin", "5" },
		{ "doDJPushCancel", "push_cancel",
			"{'code':200,'error':'push cancelled'}",
			CoreMsg.KJC_EVT_TYPE_CALL, "mEventMsg", "push cancelled" },
		{ "doCrashLog", "crash_log", "{'code':200,'error':'','prices':{'qb':39,'total':88.5}}",
			CoreMsg.KJC_EVT_TYPE_CRASH_LOG, "mEventObject.mQb", "39" },
		{ "doTime", "time",
			"{'code':200,'error':'','time':1700000000}",
			CoreMsg.KJC_EVT_TYPE_TIME, "time", "1700000000" },
		{ "doDJPartnerInfo", "partner_info",
			"{'code':200,'error':'','info':{'total_evalutes':128,'good_evalute_percent':'98%','month_income':'3200.50','level':4.5}}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_INFO, "mEventObject.partnerInfo.total_evalutes", "128", "mEventObject.partnerInfo.good_evalute_percent", "98%", "mEventObject.partnerInfo.level", "4.5" },
		{ "doDJPartnerCheckin", "checkin",
			"{'code':200,'error':'','checkin':true}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_CHECKIN, "mEventObject.checkin", "true" },
		{ "doDJStationSpaces", "station_spaces",
			"{'code':200,'error':'','spaces':{'B1':['B1-001','B1-002']}}",
			CoreMsg.KJC_EVT_TYPE_DJ_STATION_SPACES, "mEventObject.stationSpaces.keyL.0", "B1" },
		{ "doThrowOrder", "throw_order",
			"{'code':200,'error':'order released'}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_THROW_ORDER, "mEventMsg", "order released" },
		{ "doUploadImgs", "upload_imgs",
			"{'code':200,'error':'','order':{'id':881,'order_no':'DJ881','mobile':'13500135000','imgs':['a.jpg','b.jpg']}}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_UPLOADS_IMGS, "mEventObject.mNewOrder.mOrder.imgL.1", "b.jpg", "mEventObject.mNewOrder.mUser.mMobile", "13500135000" },
		{ "doParkingStation", "parking_station",
			"{'code':200,'error':'station saved'}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_PARKING_STATION, "mEventMsg", "station saved" },
		{ "doDJBridge", "config",
			"{'code':200,'error':'','loading_bridge':[{'img':'ad/b1.png','link':'promo/1'}]}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_BRIDGE, "mEventObject.img", "ad/b1.png", "mEventObject.link", "promo/1" },
		{ "doDJUnionBridge", "union_bridge",
			"{'code':200,'error':'','bridge':[{'img':'ad/u1.png','link':'union/1'}],'loading_bridge':[{'img':'ad/l1.png','link':'union/2'}]}",
			CoreMsg.KJC_EVT_TYPE_UNION_BRIDGE, "mEventObject.bridge.0.img", "ad/u1.png", "mEventObject.loading_bridge.0.link", "union/2" },
		{ "doLMORDERLIST", "user_view",
			"{'code':200,'error':'','page':2,'total':31,'orders':[{'order':{'id':901,'order_no':'LM901'},'info':{'taxi_pos':'Gate 2'},'partner':{'id':'45','name':'Zhou Ba'}}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_USER_VIEW, "mEventObject.mTotal", "31", "mEventObject.mUserOrderList.0.mOrder.mNO", "LM901", "mEventObject.mUserOrderList.0.mPartner.mName", "Zhou Ba" },
		{ "doLMEditCustomer", "edit_customer",
			"{'code':200,'error':'','customer':[{'id':'c7','customer_name':'Grand Hotel','mobile':'02112345678'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_EDIT_CUDTOMER, "mEventObject.customers.0.id", "c7", "mEventObject.customers.0.customer_name", "Grand Hotel" },
		{ "doUserEdit", "user_edit",
			"{'code':200,'error':'','user':{'user_id':'2048','address':'Beijing Rd 1'}}",
			CoreMsg.KJC_EVT_TYPE_USER_EDIT, "mEventObject.mUser.mID", "2048", "mEventObject.mUser.mAddress", "Beijing Rd 1" },
		{ "doPriceTemplate", "price_template",
			"{'code':200,'error':'','template_id':'tpl-12'}",
			CoreMsg.KJC_EVT_TYPE_PRICE_TEMPLATE, "mEventObject.template_id", "tpl-12" },
		{ "doAgentOrder", "agent_order",
			"{'code':200,'error':'','time':1700000100}",
			CoreMsg.KJC_EVT_TYPE_AGENT_ORDER, "time", "1700000100" },
		{ "doPushOrder", "push_order",
			"{'code':200,'error':'','time':1700000200}",
			CoreMsg.KJC_EVT_TYPE_PUSH_ORDER, "time", "1700000200" },
		{ "doGetWeb", "h5",
			"{'code':200,'error':'','clerk':'h5/clerk','yongjin':'h5/yongjin'}",
			CoreMsg.KJC_EVT_TYPE_GET_WEB, "mEventObject.lmClerkAndYJ.clerk", "h5/clerk", "mEventObject.lmClerkAndYJ.yongjin", "h5/yongjin" },
		{ "doGetWXPay", "wxpay_app",
			"{'code':200,'error':'','pay':{'appid':'wx8888','prepayid':'wx2024prepay','package':'Sign=WXPay','sign':'C0FFEE'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_WXPAY, "mEventObject.ceDriverWXPay.prepayid", "wx2024prepay", "mEventObject.ceDriverWXPay.pack_age", "Sign=WXPay" },
		{ "doReplePhone", "update_mobile",
			"{'code':200,'error':'','user':{'id':'1024','mobile':'13311112222'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_REPLACE_PHONE, "mEventObject.mUser.mMobile", "13311112222" },
		{ "doKeepTemplate", "keep_template",
			"{'code':200,'error':'','template_id':'tpl-7','template_name':'Night','url':'h5/tpl/7'}",
			CoreMsg.KJC_EVT_TYPE_DJ_KEEP_TEMPLATE, "mEventObject.template_id", "tpl-7", "mEventObject.template_name", "Night" },
		{ "docheckonline", "check_online",
			"{'code':200,'error':'','partner_status':'ONLINE','ot':'7200'}",
			CoreMsg.KJC_EVT_TYPE_DJ_CHECK_ONLINE, "mEventObject.mDriverStatus.mDriverStatus", "DS_ONLINE", "mEventObject.mDriverStatus.mOnlineTime", "7200" },
		{ "doDJUpdateVersion", "update_version",
			"{'code':200,'error':'','notice':'Update ready','version':{'version':'2.0.4','url':'apk/yxbc-2.0.4.apk'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_UPDATEVERSION, "mEventObject.mPartnerConfig.versionC.version", "2.0.4", "mEventObject.mPartnerConfig.notice", "Update ready" },
		{ "doShangjiaTypes", "shangjia_types",
			"{'code':200,'error':'','types':[{'name':'Hotel','value':'hotel'}]}",
			CoreMsg.KJC_EVT_TYPE_SHANGJIA_TYPES, "mEventObject.0.name", "Hotel", "mEventObject.0.value", "hotel" },
		{ "doGetWXPayOrder", "m/pay/wepay/order.php",
			"{'retcode':0,'retmsg':'ok','appid':'wx01','prepayid':'pp7','package':'Sign=WXPay'}",
			CoreMsg.KJC_EVT_TYPE_DJ_WXORDERPAY, "mEventObject.ceDriverWXPay.prepayid", "pp7",
			"mEventObject.ceDriverWXPay.pack_age", "Sign=WXPay" },
		{ "doDJPartnerViewDetail", "partner_view",
			"{'code':200,'error':'','order':{'id':905,'order_no':'DJ905','startloc':'Hotel A'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARTNER_VIEW, "mEventObject.mOrder.mNO", "DJ905", "mEventObject.mOrder.mStartLoc", "Hotel A" },
		{ "doCheckYongJin", "check_yongjin",
			"{'code':200,'error':'','yongjin':'15','max_yongjin':'30','max_num':4}",
			CoreMsg.KJC_EVT_TYPE_DJ_CHECK_YONGJIN, "mEventObject.yongjin", "15", "mEventObject.max_num", "4" },
		{ "doUserVerify", "user_verify",
			"{'code':200,'error':'','user_id':'5566'}",
			CoreMsg.KJC_EVT_TYPE_USER_VERIFY, "mEventObject", "5566" },
		{ "doTemplateView", "template_view",
			"{'code':200,'error':'','prices_config':[{'id':'beijing','name':'Day','qb':[{'time':'07:00','price':'39'}]}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_TEMPLATE_VIEW, "mEventObject.priceArr.0.mCityKey", "beijing", "mEventObject.priceArr.0.mArrQibu.0.mQbPrice", "39", "mEventObject.priceArr.0.prices.name", "Day" },
		{ "doTemplateView", "template_view", "{'code':200,'error':''}",
			CoreMsg.KJC_EVT_TYPE_DJ_TEMPLATE_VIEW, "mEventObject.priceArr", "[]" },
		{ "doUpdateTemplate", "update_template",
			"{'code':200,'error':'template updated'}",
			CoreMsg.KJC_EVT_TYPE_UPDATE_TEMPLATE, "mEventMsg", "template updated" },
		{ "doOrderPickup", "order_pickup",
			"{'code':200,'error':'pickup booked'}",
			CoreMsg.KJC_EVT_TYPE_ORDER_PICIUP, "mEventMsg", "pickup booked" },
		{ "doDefaultTemplate", "default_template",
			"{'code':200,'error':'','prices_config':{'id':'shanghai','name':'Default','hxcost':'5','qb':[{'time':'22:00','price':'49'}]}}",
			CoreMsg.KJC_EVT_TYPE_DEFAULT_TEMPLATE, "mEventObject.priceArr.0.mCityKey", "shanghai", "mEventObject.priceArr.0.mArrQibu.0.mQbPrice", "49", "mEventObject.priceArr.0.mHxCost", "5" },
		{ "doVerifyOrder", "verify_order",
			"{'code':8001,'error':'','0':{'id':'31','order_no':'V31'},'1':{'id':'32'}}",
			CoreMsg.KJC_EVT_TYPE_VERIFY_ORDER, "mEventObject.1.mID", "32" },
		{ "doParkingManage", "parking_manage",
			"{'code':200,'error':'','time':1700000300}",
			CoreMsg.KJC_EVT_TYPE_PARKING_MANAGE, "time", "1700000300" },
		{ "doParkingSpace", "parking_space",
			"{'code':200,'error':'','parking_manage':[{'id':'s3','type':'indoor','max_num':'120','now_num':'37'}]}",
			CoreMsg.KJC_EVT_TYPE_PARKING_SPACE, "mEventObject.0.max_num", "120", "mEventObject.0.now_num", "37" },
		{ "doYZPartnerViewDetail", "partner_view",
			"{'code':200,'error':'','order':{'id':'77','order_no':'YZ77','car':{'car_name':'Passat','color':'black'}}}",
			CoreMsg.KJC_EVT_TYPE_YZ_PARTNER_VIEW, "mEventObject.order_no", "YZ77", "mEventObject.ceCar.car_name", "Passat" },
		{ "doParkingEvaluate", "parking_evaluate",
			"{'code':200,'error':'','total_page':3,'evaluates':[{'id':'e1','user_evaluate_content':'Great service'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARKING_EVALUATE, "mEventObject.0.user_evaluate_content", "Great service", "jsonStr", "3" },
		{ "doParkingEvaluateReply", "parking_evaluate",
			"{'code':200,'error':'','time':1700000400}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARKING_EVALUATE_REPLY, "time", "1700000400" },
		{ "doParkingTypes", "parking_types",
			"{'code':200,'error':'','parking_name':'East Lot','types':[{'name':'Covered','value':'2'}]}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARKING_TYPES, "mEventObject.0.name", "Covered", "jsonStr", "East Lot" },
		{ "doYZParkingManage", "parking_manage",
			"{'code':200,'error':'','time':1700000500}",
			CoreMsg.KJC_EVT_TYPE_DJ_PARKING_UPDATE, "time", "1700000500" },
		{ "doOwneService", "owner_service",
			"{'code':200,'error':'','service':[{'id':'1','value':'Car wash'}]}",
			CoreMsg.KJC_EVT_TYPE_OWNER_SERVICE, "mEventObject.0.id", "1", "mEventObject.0.value", "Car wash" },
		{ "doParkingLot", "parking_lot",
			"{'code':200,'error':'','audit_status':'Under review','parking_lot':{'id':'p9','name':'East Lot','city':'Hangzhou'}}",
			CoreMsg.KJC_EVT_TYPE_PARKING_LOT, "mEventObject.name", "East Lot", "mEventMsg", "Under review" },
		{ "doParkingCheck", "parking_check",
			"{'code':200,'error':'','time':1700000600,'imgs':[{'id':'i1','name':'licence','img':'img/licence.jpg'}]}",
			CoreMsg.KJC_EVT_TYPE_PARKING_CHECK, "mEventObject.0.img", "img/licence.jpg", "time", "1700000600" },
		{ "doAddParking", "add_parking",
			"{'code':200,'error':'','parking_id':'p10'}",
			CoreMsg.KJC_EVT_TYPE_ADD_PARKING, "mEventObject", "p10" },
		{ "com.gartetia.taxi.core_pc.command_pc.CommandGetText_PC", "get_text",
			"{'code':200,'error':'','text':{'textid':'pc1','invite_text':'Share a ride'}}",
			211, "mEventObject.class", "CEDataBox_PC", "mEventObject.mTipText.mInviteText", "Share a ride" },
		{ "com.gartetia.taxi.core_pc.command_pc.CommandOrder_PC", "order",
			"{'code':200,'error':'','order':{'id':'o55','order_no':'PC55','status':'WAITING','price':'12.5'}}",
			CoreMsg.KJC_EVT_TYPE_USER_NEARBYTAXI, "mEventObject.mPushOrder.mNO", "PC55", "mEventObject.mPushOrder.mPrice", "12.5" },
		{ "com.gartetia.taxi.core_pc.command_pc.CommandGetCar_PC", "car",
			"{'code':200,'error':'','action':'list','data':[{'id':'c1','name':'Audi','letter':'A'}]}",
			212, "mEventObject.mArrCars.0.mName", "Audi", "mEventObject.mAction", "list" },
		{ "com.gartetia.taxi.core.command.CommandSample", "throw_order",
			"{'code':200,'error':'sample ok'}",
			CoreMsg.KJC_EVT_TYPE_PARTNER_THROW_ORDER, "mEventObject.class", "CEDJDataBox", "mEventMsg", "sample ok" },
	};

	/**
	 * Every row is tried even after an earlier one fails, so one run reports all broken calls
	 * instead of stopping at the first.
	 */
	@Test
	public void eachCallPostsItsTypeAndParsesTheReply() throws Exception {
		// One line per failed row, in the form call name, colon, throwable, gathered for the
		// single assertion at the end.
		List<String> failures = new ArrayList<String>();
		// Rows run one after another on this thread, all against the same CoreData and the same
		// StandIn, so a row sees whatever replies earlier rows left under other keys.
		for (Object[] row : CALLS) {
			// Catching Throwable also takes in the AssertionError thrown by check and the
			// reflection exceptions thrown by call, so a missing method or a wrong field path is
			// recorded like a wrong value.
			try {
				check(row);
			} catch (Throwable t) {
				// row[0] names the call, and a call listed in two rows, such as doTemplateView,
				// shows up once for each of its rows that fails.
				failures.add(row[0] + ": " + t);
			}
		}
		// The count and the joined lines form the assertion message; for example, two bad rows
		// give "2 of", then the row count, then "calls failed:", followed by those two lines.
		assertTrue(failures.size() + " of " + CALLS.length + " calls failed:\n" + String.join("\n", failures),
				failures.isEmpty());
	}

	/** Calls of each kind: a form, a multipart form, a call that posts no type, a _PC call over HTTP. */
	static final String[][] KINDS = {
		{ "doDJUpdateConfig", "config", "{'code':8010,'error':'账户已冻结'}" },
		{ "doPartnerEdit", "partner_edit", "{'code':8010,'error':'账户已冻结'}" },
		{ "doAppSetup", "rest/message/v2.0/app/setup.json", "{'result':{'infocode':8010,'msg':'账户已冻结'}}" },
		{ "com.gartetia.taxi.core_pc.command_pc.CommandGetCar_PC", "car", "{'code':8010,'error':'账户已冻结'}" },
	};

	/**
	 * Both keys get the same empty success reply, so any difference in mEventType can come only
	 * from the two calls themselves.
	 */
	@Test
	public void checkOnlineAndKeepTemplateReportDifferentEvents() throws Exception {
		// This reply is written with escaped double quotes, so unlike the CALLS table it needs no
		// quote swap.
		StandIn.reply("check_online", "{\"code\":200,\"error\":\"\"}");
		StandIn.reply("keep_template", "{\"code\":200,\"error\":\"\"}");
		// Neither call gets a cache string, so each goes through the CoreLayer overload that takes
		// a HashMap of params, here an empty one.
		assertNotEquals(call("docheckonline", null, new HashMap<String, String>()).mEventType,
				call("doKeepTemplate", null, new HashMap<String, String>()).mEventType);
	}

	/**
	 * For each KINDS call, three StandIn answers are tried in turn: a server failure code, a body
	 * that is not JSON, and a reply that cannot be read. StandIn is then stopped for the network
	 * cases and started again at the end, whatever happens in between.
	 */
	@Test
	public void failuresReachTheListenerWithTheirCodes() throws Exception {
		// Each entry holds the call, the key its reply is kept under, and a failure reply already
		// shaped like that call's normal reply.
		for (String[] kind : KINDS) {
			// The same empty map serves all three calls of this kind.
			HashMap<String, String> params = new HashMap<String, String>();
			// The server's own failure is passed through with its text.
			StandIn.reply(kind[1], kind[2].replace('\'', '"'));
			// For each reply shape in KINDS, including the result.infocode and result.msg pair of
			// doAppSetup, the server's code and text must reach the listener.
			CoreMsg msg = call(kind[0], null, params);
			// The kind's name is the assertion message, so a failing check names the call that
			// broke.
			assertEquals(kind[0], 8010, msg.mEventCode);
			assertEquals(kind[0], "账户已冻结", msg.mEventMsg);

			// An HTML body is not JSON, so this call must report K_CMC_ERR_APP_DATA rather than
			// the failure or network code checked below.
			StandIn.reply(kind[1], "<html>busy</html>");
			assertEquals(kind[0], CoreMsgCode.K_CMC_ERR_APP_DATA, call(kind[0], null, params).mEventCode);

			// A reply the service cannot read answers 500.
			File reply = StandIn.replyFile(kind[1]);
			// The reply file is deleted first because mkdirs does not replace an existing file; a
			// directory then stands at the path the reply was stored under.
			reply.delete();
			reply.mkdirs();
			// The same call, with the same params, now finds a directory in place of its reply.
			msg = call(kind[0], null, params);
			// This case must give K_CMC_APP_FAILURE with APP_MSG_ERR_FAILURE as its text, which
			// keeps it apart from the K_CMC_ERR_APP_DATA of the HTML body above.
			assertEquals(kind[0], CoreMsgCode.K_CMC_APP_FAILURE, msg.mEventCode);
			assertEquals(CoreMsgCode.APP_MSG_ERR_FAILURE, msg.mEventMsg);
			// File.delete can remove the directory because mkdirs left it empty; without this
			// step, later calls that use this key would still find a directory there.
			reply.delete();
		}
		// Once StandIn is stopped nothing answers for it, so each call below must fail as a
		// network error; the finally block starts it again so that tests run after this one still
		// get replies.
		StandIn.stop();
		try {
			for (String[] kind : KINDS) {
				// A fresh empty map for each call; with nothing listening for it, the call cannot
				// get any answer.
				CoreMsg msg = call(kind[0], null, new HashMap<String, String>());
				// Both the code and the text are checked here; the stalled calls further down are
				// held to the same K_CMC_ERR_APP_NETWORK code, but only the code is checked there.
				assertEquals(kind[0], CoreMsgCode.K_CMC_ERR_APP_NETWORK, msg.mEventCode);
				assertEquals(CoreMsgCode.APP_MSG_ERR_NETWORK, msg.mEventMsg);
			}
			// A server that takes the request and never answers times out as a failed connection.
			InetAddress local = InetAddress.getByName("127.0.0.1");
			// A PKCS12 keystore read from target/stub/stub.p12 supplies the key and certificate
			// the TLS server presents; if that file is absent, FileInputStream throws and the test
			// fails before any stalled call is made.
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream("target/stub/stub.p12")) {
				keys.load(in, "changeit".toCharArray());
			}
			// The key manager factory uses the platform's default algorithm and the keystore's own
			// password, which it needs to recover the private key.
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "changeit".toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			// Only key managers are supplied; the trust managers and the random source are null,
			// so the JDK defaults apply, and a server socket made this way does not ask the client
			// for a certificate unless told to.
			tls.init(kmf.getKeyManagers(), null, null);
			try (ServerSocket https = tls.getServerSocketFactory().createServerSocket(443, 50, local);
					ServerSocket http = new ServerSocket(80, 50, local)) {
				// Each connection is kept open and never answered.
				final List<SSLSocket> held = new ArrayList<SSLSocket>();
				// This thread accepts each TLS connection and completes its handshake, so a caller
				// gets past TLS, sends its request and then waits for an answer that never comes.
				Thread handshakes = new Thread(() -> {
					try {
						// The loop ends only when accept throws, which happens once https is
						// closed further down.
						while (true) {
							SSLSocket socket = (SSLSocket) https.accept();
							// startHandshake blocks until the client's side of the handshake is
							// done; without it a caller would stall during the handshake instead
							// of after sending its request.
							socket.startHandshake();
							// Adding the socket to held keeps a reference to it, and nothing here
							// closes it, so the connection stays open with no reply.
							held.add(socket);
						}
					} catch (IOException e) {
						// closed
					}
				});
				// Only the TLS socket has an accept loop. The port 80 socket is never accepted
				// from, yet incoming TCP connections still complete into its backlog, so a plain
				// HTTP caller also connects and then waits unanswered.
				handshakes.start();
				// Four calls besides the KINDS ones are run against the silent servers; List.of
				// returns an immutable list, so it is copied into an ArrayList before the KINDS
				// names are added.
				List<String> stalled = new ArrayList<String>(List.of("doUpdateOrder", "doDJConfig", "doDJPartnerConfig", "doDJPartnerGeo"));
				// This adds the four KINDS calls, one per kind of request, giving eight names in
				// stalled.
				for (String[] kind : KINDS) {
					stalled.add(kind[0]);
				}
				// One thread per call lets every call wait at the same time, so the test takes
				// about one timeout instead of the sum of them; with eight names the pool has
				// eight threads.
				ExecutorService pool = Executors.newFixedThreadPool(stalled.size());
				List<Future<CoreMsg>> calls = new ArrayList<Future<CoreMsg>>();
				for (final String call : stalled) {
					// Each task builds its own listener and params map inside call, so the tasks
					// share only MainApp's CoreData and the CoreLayer instance.
					calls.add(pool.submit(() -> call(call, null, new HashMap<String, String>())));
				}
				// Futures are read in the order they were submitted, so index i pairs each result
				// with its name in stalled.
				for (int i = 0; i < stalled.size(); i++) {
					// get waits at most 30 seconds for each call. A call still blocked at that
					// point throws TimeoutException and fails the test, and an error inside call,
					// such as its one-message assertion, arrives as ExecutionException.
					assertEquals(stalled.get(i), CoreMsgCode.K_CMC_ERR_APP_NETWORK, calls.get(i).get(30, TimeUnit.SECONDS).mEventCode);
				}
				// shutdown only refuses new tasks; by this point every future has already returned
				// its message.
				pool.shutdown();
				// Closing https makes the blocked accept throw, which ends the handshake thread,
				// so join can return.
				https.close();
				handshakes.join();
			}
		} finally {
			// This runs whether the network checks passed or threw, so StandIn is serving again
			// for any test that runs later.
			StandIn.start();
		}
	}

	/**
	 * Runs one CALLS row: it turns the reply into JSON, collects any "@" pairs as params, serves
	 * the reply by key or passes it as the cache string, makes the call, then asserts the event
	 * type, code 200 and every field pair.
	 */
	private static void check(Object[] row) throws Exception {
		String call = (String) row[0];
		String key = (String) row[1];
		// Table replies use single quotes, and each one is swapped for a double quote to give
		// JSON; for example, {'code':200} becomes {"code":200}. A reply therefore cannot carry a
		// literal apostrophe.
		String reply = ((String) row[2]).replace('\'', '"');
		HashMap<String, String> params = new HashMap<String, String>();
		// A param the caller leaves null is left out of the request.
		params.put("remark", null);
		// Pairs begin at index 4, after call, key, reply and event type, and step by two; a pair
		// "@remark", "x" would put remark=x into params in place of the null entry.
		for (int i = 4; i < row.length; i += 2) {
			if (((String) row[i]).startsWith("@")) {
				params.put(((String) row[i]).substring(1), (String) row[i + 1]);
			}
		}
		// With a key, the reply is served by StandIn under that posted type; with a null key it is
		// not stored at all and goes to the call as its cache string instead.
		if (key != null) {
			StandIn.reply(key, reply);
		}
		// For example, the doDJConfigCache row has a null key, so call receives its reply text and
		// uses the String overload.
		CoreMsg msg = call(call, key == null ? reply : null, params);
		// The row's event type must equal mEventType exactly, and rows that give a plain number,
		// such as 211 or 212, are compared the same way.
		assertEquals("event type", row[3], msg.mEventType);
		// The CoreMsg's text goes into the failure label, so a rejected or unparsed call shows the
		// message it produced.
		assertEquals("code (" + msg.mEventMsg + ")", 200, msg.mEventCode);
		// A second pass over the same pairs: "@" pairs were params and are skipped here.
		for (int i = 4; i < row.length; i += 2) {
			if (!((String) row[i]).startsWith("@")) {
				// Values are compared as text through String.valueOf. A number 20 becomes "20", a
				// status gives its toString such as "CS_VALID", a null field gives "null" as in
				// the doOrderTrack row, and an empty list gives "[]" as in the second
				// doTemplateView row.
				assertEquals((String) row[i], row[i + 1], String.valueOf(valueAt(msg, (String) row[i])));
			}
		}
	}

	/** Makes the call, as the program does, and returns the one CoreMsg the listener heard. */
	static CoreMsg call(String call, String cache, HashMap<String, String> params) throws Exception {
		// Every message the listener receives during the call is kept, so that the count can be
		// checked once the call returns.
		final List<CoreMsg> heard = new ArrayList<CoreMsg>();
		CoreMsgListener listener = new CoreMsgListener() {
			@Override
			public void onCoreMsg(CoreMsg a_cmsg) {
				heard.add(a_cmsg);
			}
		};
		// All calls use the CoreData held by the Robolectric application, which must be a MainApp
		// for this cast to succeed.
		CoreData data = ((MainApp) RuntimeEnvironment.getApplication()).mCoreData;
		// A name containing a dot is a full class name. That command is built with its no-argument
		// constructor and run directly through CommandBase.excute, with the same listener, data
		// and params.
		if (call.contains(".")) {
			((CommandBase) Class.forName(call).getDeclaredConstructor().newInstance()).excute(listener, data, params);
		} else if (cache != null) {
			// Cache calls use the CoreLayer overload that takes the reply text as a String;
			// getMethod finds only public methods, and an exception thrown inside the call arrives
			// wrapped in InvocationTargetException.
			CoreLayer.class.getMethod(call, CoreMsgListener.class, CoreData.class, String.class)
					.invoke(CoreLayer.getInstance(), listener, data, cache);
		} else {
			// Other calls are looked up with HashMap as the exact parameter type, so a method
			// declared with Map would not be found.
			CoreLayer.class.getMethod(call, CoreMsgListener.class, CoreData.class, HashMap.class)
					.invoke(CoreLayer.getInstance(), listener, data, params);
		}
		// The listener must already have been called exactly once when the call returns; a call
		// that reports later, reports nothing or reports twice fails here.
		assertEquals("messages heard", 1, heard.size());
		return heard.get(0);
	}

	/** Follows public fields (a number steps into a list) from obj. */
	static Object valueAt(Object obj, String path) throws Exception {
		// A path is read one step at a time; for example, "mEventObject.0.mPartner.mName" reads
		// mEventObject, takes element 0 of that list, then mPartner, then its mName.
		for (String step : path.split("\\.")) {
			// "class" replaces the current object with its simple class name, so it fits only as
			// the last step, as in "mEventObject.class" giving "CEDJDataBox".
			if (step.equals("class")) {
				obj = obj.getClass().getSimpleName();
			} else if (obj instanceof List) {
				obj = ((List<?>) obj).get(Integer.parseInt(step));
			} else {
				Field field = null;
				// Declared fields of any visibility are searched, starting from the object's own
				// class and going up through its superclasses, so the nearest declaration of a
				// name wins.
				for (Class<?> c = obj.getClass(); field == null && c != null; c = c.getSuperclass()) {
					try {
						field = c.getDeclaredField(step);
					} catch (NoSuchFieldException e) {
						// look in the superclass
					}
				}
				// A name that no class in the chain declares throws with the step and the class it
				// started from, so a misspelt step reports exactly where the path broke.
				if (field == null) {
					throw new NoSuchFieldException(step + " in " + obj.getClass().getSimpleName());
				}
				// setAccessible lets private and protected fields be read as well as public ones.
				field.setAccessible(true);
				// If this reads null, the next step throws NullPointerException at getClass, so a
				// path through a missing object fails the row instead of returning a value.
				obj = field.get(obj);
			}
		}
		// The last value is returned unchanged; check then turns it into text for comparison.
		return obj;
	}
}
