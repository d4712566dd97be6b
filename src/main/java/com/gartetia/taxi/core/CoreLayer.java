/*
 * Routes each named client operation to one command object: every method other than getInstance
 * builds a fresh command and calls its excute with the listener, the CoreData and the string map,
 * unchanged. The commands come from the taxi command packages (base, dj, ty, core_pc) or from
 * org.melvirex. doDJConfigCache and doDJGetTextCache instead pass a JSON string to exceteCache.
 * Callers reach the methods through the one instance from getInstance, and that instance holds no
 * other state, so anything that must carry between calls has to live in the CoreData or listener
 * the caller passes. Several methods construct the same command class, so they behave alike for
 * the same input.
 */
package com.gartetia.taxi.core;

import com.gartetia.taxi.core.command.CommandAddParking;
import com.gartetia.taxi.core.command.CommandAgentOrder;
import com.gartetia.taxi.core.command.CommandBridge;
import com.gartetia.taxi.core.command.CommandCashCoupon;
import com.gartetia.taxi.core.command.CommandChatGroup;
import com.gartetia.taxi.core.command.CommandCheckVersion;
import com.gartetia.taxi.core.command.CommandCheckYongJin;
import com.gartetia.taxi.core.command.CommandCostPrices;
import com.gartetia.taxi.core.command.CommandCrashLog;
import com.gartetia.taxi.core.command.CommandDefaultTemplate;
import com.gartetia.taxi.core.command.CommandEditOrder;
import com.gartetia.taxi.core.command.CommandGeo;
import com.gartetia.taxi.core.command.CommandGetRule;
import com.gartetia.taxi.core.command.CommandGetWXOrderPay;
import com.gartetia.taxi.core.command.CommandGetWXPay;
import com.gartetia.taxi.core.command.CommandGetWeb;
import com.gartetia.taxi.core.command.CommandGiveAdvice;
import com.gartetia.taxi.core.command.CommandGrabGift;
import com.gartetia.taxi.core.command.CommandGrabOrder;
import com.gartetia.taxi.core.command.CommandImUser;
import com.gartetia.taxi.core.command.CommandNearbyTaxi;
import com.gartetia.taxi.core.command.CommandOrderPickup;
import com.gartetia.taxi.core.command.CommandOrderTaxi;
import com.gartetia.taxi.core.command.CommandOrderTrack;
import com.gartetia.taxi.core.command.CommandOwnerService;
import com.gartetia.taxi.core.command.CommandParkingCheck;
import com.gartetia.taxi.core.command.CommandParkingEvaluateReply;
import com.gartetia.taxi.core.command.CommandParkingLot;
import com.gartetia.taxi.core.command.CommandParkingManage;
import com.gartetia.taxi.core.command.CommandParkingManageUpdate;
import com.gartetia.taxi.core.command.CommandParkingSpace;
import com.gartetia.taxi.core.command.CommandParkingStation;
import com.gartetia.taxi.core.command.CommandParkingTypes;
import com.gartetia.taxi.core.command.CommandPartnerCheckin;
import com.gartetia.taxi.core.command.CommandPartnerEdit;
import com.gartetia.taxi.core.command.CommandPartnerEvaluate;
import com.gartetia.taxi.core.command.CommandPartnerGetPassword;
import com.gartetia.taxi.core.command.CommandPartnerLogin;
import com.gartetia.taxi.core.command.CommandPartnerPickup;
import com.gartetia.taxi.core.command.CommandPartnerRegister;
import com.gartetia.taxi.core.command.CommandPushOrder;
import com.gartetia.taxi.core.command.CommandQueryCoupon;
import com.gartetia.taxi.core.command.CommandQueryOrder;
import com.gartetia.taxi.core.command.CommandReadyGo;
import com.gartetia.taxi.core.command.CommandRecommendPartner;
import com.gartetia.taxi.core.command.CommandRecommendUser;
import com.gartetia.taxi.core.command.CommandTemplateView;
import com.gartetia.taxi.core.command.CommandThrowOrder;
import com.gartetia.taxi.core.command.CommandUnionBridge;
import com.gartetia.taxi.core.command.CommandUpdateOrder;
import com.gartetia.taxi.core.command.CommandUpdateTemplate;
import com.gartetia.taxi.core.command.CommandUserCancelOrder;
import com.gartetia.taxi.core.command.CommandUserEvaluate;
import com.gartetia.taxi.core.command.CommandUserLogin;
import com.gartetia.taxi.core.command.CommandUserVerify;
import com.gartetia.taxi.core.command.CommandVerifyOrder;
import com.gartetia.taxi.core.command.dj.CommandDJAddOrder;
import com.gartetia.taxi.core.command.dj.CommandDJCall;
import com.gartetia.taxi.core.command.dj.CommandDJCancelOrder;
import com.gartetia.taxi.core.command.dj.CommandDJCheckLine;
import com.gartetia.taxi.core.command.dj.CommandDJCheckOrder;
import com.gartetia.taxi.core.command.dj.CommandDJComments;
import com.gartetia.taxi.core.command.dj.CommandDJConfig;
import com.gartetia.taxi.core.command.dj.CommandDJCopyOrder;
import com.gartetia.taxi.core.command.dj.CommandDJGetCode;
import com.gartetia.taxi.core.command.dj.CommandDJGetCoupons;
import com.gartetia.taxi.core.command.dj.CommandDJGetFamily;
import com.gartetia.taxi.core.command.dj.CommandDJGetText;
import com.gartetia.taxi.core.command.dj.CommandDJGiveAdvice;
import com.gartetia.taxi.core.command.dj.CommandDJGrabOrder;
import com.gartetia.taxi.core.command.dj.CommandDJKeepTemplate;
import com.gartetia.taxi.core.command.dj.CommandDJLogout;
import com.gartetia.taxi.core.command.dj.CommandDJNearby;
import com.gartetia.taxi.core.command.dj.CommandDJOrder;
import com.gartetia.taxi.core.command.dj.CommandDJOrderComment;
import com.gartetia.taxi.core.command.dj.CommandDJParkingEvaluate;
import com.gartetia.taxi.core.command.dj.CommandDJPartnerConfig;
import com.gartetia.taxi.core.command.dj.CommandDJPartnerGeo;
import com.gartetia.taxi.core.command.dj.CommandDJPartnerGetPassword;
import com.gartetia.taxi.core.command.dj.CommandDJPartnerInfo;
import com.gartetia.taxi.core.command.dj.CommandDJPartnerLogin;
import com.gartetia.taxi.core.command.dj.CommandDJPartnerPassword;
import com.gartetia.taxi.core.command.dj.CommandDJPartnerStatus;
import com.gartetia.taxi.core.command.dj.CommandDJPartnerView;
import com.gartetia.taxi.core.command.dj.CommandDJPartnerViewDetail;
import com.gartetia.taxi.core.command.dj.CommandDJPickup;
import com.gartetia.taxi.core.command.dj.CommandDJPriceTemplate;
import com.gartetia.taxi.core.command.dj.CommandDJPrices;
import com.gartetia.taxi.core.command.dj.CommandDJPushCancel;
import com.gartetia.taxi.core.command.dj.CommandDJPushReceive;
import com.gartetia.taxi.core.command.dj.CommandDJQueryOrder;
import com.gartetia.taxi.core.command.dj.CommandDJReOrder;
import com.gartetia.taxi.core.command.dj.CommandDJRealTrack;
import com.gartetia.taxi.core.command.dj.CommandDJReferPrice;
import com.gartetia.taxi.core.command.dj.CommandDJReplacePhone;
import com.gartetia.taxi.core.command.dj.CommandDJStationSpaces;
import com.gartetia.taxi.core.command.dj.CommandDJSyncFamily;
import com.gartetia.taxi.core.command.dj.CommandDJUpdateConfig;
import com.gartetia.taxi.core.command.dj.CommandDJUpdateOrder;
import com.gartetia.taxi.core.command.dj.CommandDJUpdateVersion;
import com.gartetia.taxi.core.command.dj.CommandDJUser;
import com.gartetia.taxi.core.command.dj.CommandDJUserContact;
import com.gartetia.taxi.core.command.dj.CommandDJUserFaq;
import com.gartetia.taxi.core.command.dj.CommandDJUserStatus;
import com.gartetia.taxi.core.command.dj.CommandJSNearbyTaxiPickup;
import com.gartetia.taxi.core.command.dj.CommandJSPickupLogin;
import com.gartetia.taxi.core.command.dj.CommandJSPickupNearby;
import com.gartetia.taxi.core.command.dj.CommandJSPickupStatus;
import com.gartetia.taxi.core.command.dj.CommandLMEdit_Customer;
import com.gartetia.taxi.core.command.dj.CommandLMOrderList;
import com.gartetia.taxi.core.command.dj.CommandOrderCoupon;
import com.gartetia.taxi.core.command.dj.CommandShangjiaTypes;
import com.gartetia.taxi.core.command.dj.CommandTime;
import com.gartetia.taxi.core.command.dj.CommandUploadImgs;
import com.gartetia.taxi.core.command.dj.CommandUserEdit;
import com.gartetia.taxi.core.command.dj.CommandYZPartnerView;
import com.gartetia.taxi.core.command.ty.CommandTYGetCode;
import com.gartetia.taxi.core.command.ty.CommandTYGetGlu;
import com.gartetia.taxi.core.command.ty.CommandTYUserDiary;
import com.gartetia.taxi.core.command.ty.CommandTYUserGlu;
import com.gartetia.taxi.core.command.ty.CommandTYUserRegister;
import com.gartetia.taxi.core.command.ty.CommandTYUserUpdate;
import com.gartetia.taxi.core_pc.command_pc.CommandClientLog_PC;

import java.util.HashMap;

import org.melvirex.core.command.CommandAppSetup;

/**
 * The class declares no constructor, so Java's implicit public one stays available. Since its only
 * field is the static instance, any extra instance would route every call exactly as the shared
 * one does.
 */
public class CoreLayer {

	/**
	 * Built eagerly in the static initializer when the class is first initialized, so the JVM's
	 * class-initialization rules give every thread the same fully constructed object without any
	 * locking here.
	 */
	private final static CoreLayer instance = new CoreLayer();

	/**
	 * Returns the same reference on every call, never a new object; callers may cache it freely.
	 */
	public static CoreLayer getInstance() {
		return instance;
	}

	/**
	 * Setup runs a command from the org.melvirex.core.command package rather than the taxi command
	 * packages. It receives the same three arguments as every other method here.
	 */
	public void doAppSetup(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_parms) {
		
		// A new command is made on each call, so no command-level state survives from an earlier
		// setup run, and two calls running at once never share a command object.
		CommandAppSetup cmd = new CommandAppSetup();		
		cmd.excute(a_delegate, a_coredata, a_parms);
		
	}
	
	/**
	 * Like every wrapper here, no argument is checked: a null listener, null CoreData or null or
	 * empty map reaches the command exactly as given. doDJUpdateVersion further down runs a
	 * different command, CommandDJUpdateVersion.
	 */
	public void doCheckVersion(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_parms) {
		
		CommandCheckVersion cmd = new CommandCheckVersion();
		cmd.excute(a_delegate, a_coredata, a_parms);
		
	}

	/**
	 * Nothing here catches, so any unchecked exception thrown inside a command's excute propagates
	 * straight to whoever called the wrapper. doDJGiveAdvice runs a separate dj-package advice
	 * command, not this one.
	 */
	public void doGiveAdvice(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandGiveAdvice cmd = new CommandGiveAdvice();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * doRecommendPartner and doRecommendUser handle their arguments identically and differ only in
	 * the command class they construct.
	 */
	public void doRecommendPartner(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> fparms) {

		CommandRecommendPartner cmd = new CommandRecommendPartner();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	public void doRecommendUser(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> fparms) {

		CommandRecommendUser cmd = new CommandRecommendUser();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * The map is named fparms here and a_parms in later wrappers; the name differs but the map is
	 * forwarded the same way in every case.
	 */
	public void doGetRule(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandGetRule cmd = new CommandGetRule();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Coupon querying runs CommandQueryCoupon, while the coupon-fetch wrappers run
	 * CommandDJGetCoupons and doOrderCoupon runs CommandOrderCoupon; these are three distinct
	 * commands.
	 */
	public void doQueryCoupon(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandQueryCoupon cmd = new CommandQueryCoupon();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * doCashCoupon and doDJCashCoupon both run CommandCashCoupon.
	 */
	public void doCashCoupon(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandCashCoupon cmd = new CommandCashCoupon();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * doGetCode and doDJGetCode both run CommandDJGetCode; doTYGetCode runs its own command
	 * class.
	 */
	public void doGetCode(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandDJGetCode cmd = new CommandDJGetCode();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * doUserLogin and doDJUserLogin both run CommandUserLogin; doPartnerLogin, doDJPartnerLogin
	 * and doJSPickupLogin each run their own login command.
	 */
	public void doUserLogin(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandUserLogin cmd = new CommandUserLogin();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Despite the get prefix this returns void like every other routing method, so the wrapper
	 * itself yields no list. getDJNearby, doJSPickupNearby and doJSNearbyTaxiPickup each construct
	 * a different nearby command.
	 */
	public void getNearbyTaxi(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandNearbyTaxi cmd = new CommandNearbyTaxi();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Base-package order placement; the dj flow goes through doDJOrder, doDJAddOrder and
	 * doDJReOrder, each constructing its own separate command class.
	 */
	public void doOrderTaxi(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandOrderTaxi cmd = new CommandOrderTaxi();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * doDJQueryOrder runs CommandDJQueryOrder, a different class, so changes to CommandQueryOrder
	 * do not reach the dj query path.
	 */
	public void doQueryOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandQueryOrder cmd = new CommandQueryOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Three order-changing entry points exist with distinct commands: this one, doDJUpdateOrder
	 * (CommandDJUpdateOrder) and doEditOrder (CommandEditOrder).
	 */
	public void doUpdateOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandUpdateOrder cmd = new CommandUpdateOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Runs CommandUserEvaluate; doDJUserEvaluate, despite the similar name, runs
	 * CommandDJOrderComment instead.
	 */
	public void doUserEvaluate(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandUserEvaluate cmd = new CommandUserEvaluate();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Base-package partner login; doDJPartnerLogin and doJSPickupLogin each construct their own
	 * login command.
	 */
	public void doPartnerLogin(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandPartnerLogin cmd = new CommandPartnerLogin();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Partner registration has only this base-package entry point among the wrappers.
	 */
	public void doPartnerRegister(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandPartnerRegister cmd = new CommandPartnerRegister();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Partner editing runs CommandPartnerEdit; the user-side editors doUserEdit and doDJUserEdit
	 * run the dj-package CommandUserEdit.
	 */
	public void doPartnerEdit(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandPartnerEdit cmd = new CommandPartnerEdit();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Runs the dj-package CommandDJPartnerStatus, the same command as doDJPartnerStatus, so the
	 * two methods do the same thing for the same arguments.
	 */
	public void doPartnerStatus(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandDJPartnerStatus cmd = new CommandDJPartnerStatus();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * doDJGrabOrder runs CommandDJGrabOrder, a different class, so the two grab paths can diverge.
	 */
	public void doGrabOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandGrabOrder cmd = new CommandGrabOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Three pickup-related wrappers run separate commands: this one, doDJPickup (CommandDJPickup)
	 * and doOrderPickup (CommandOrderPickup).
	 */
	public void doPartnerPickup(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandPartnerPickup cmd = new CommandPartnerPickup();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Partner-side evaluation; user-side evaluation goes through doUserEvaluate or the
	 * CommandDJOrderComment wrappers.
	 */
	public void doPartnerEvaluate(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandPartnerEvaluate cmd = new CommandPartnerEvaluate();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Runs the dj-package CommandDJPartnerPassword, the same as doDJPartnerPassword, so an edit to
	 * that class changes both entry points.
	 */
	public void doPartnerPassword(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandDJPartnerPassword cmd = new CommandDJPartnerPassword();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Unlike the password-change pair, the password-retrieval pair differs: this runs base
	 * CommandPartnerGetPassword, while doDJPartnerGetPassword runs CommandDJPartnerGetPassword.
	 */
	public void doPartnerGetPassword(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandPartnerGetPassword cmd = new CommandPartnerGetPassword();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Gift grabbing has no dj counterpart among these wrappers.
	 */
	public void doGrabGift(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandGrabGift cmd = new CommandGrabGift();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * The DJ-prefixed wrappers from here on omit the blank line after the signature but otherwise
	 * follow the same construct-then-excute pattern.
	 */
	public void doDJPartnerLogin(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJPartnerLogin cmd = new CommandDJPartnerLogin();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Same command class as doPartnerStatus, so the two names are aliases of one behaviour.
	 */
	public void doDJPartnerStatus(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJPartnerStatus cmd = new CommandDJPartnerStatus();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	public void doDJGrabOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJGrabOrder cmd = new CommandDJGrabOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	public void doDJUpdateOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJUpdateOrder cmd = new CommandDJUpdateOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Adding an order runs CommandDJAddOrder, distinct from doDJOrder's CommandDJOrder and
	 * doDJReOrder's CommandDJReOrder.
	 */
	public void doDJAddOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJAddOrder cmd = new CommandDJAddOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	public void doDJCancelOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJCancelOrder cmd = new CommandDJCancelOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	/**
	 * Copying an order runs its own command, separate from both re-ordering and adding.
	 */
	public void doDJCopyOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJCopyOrder cmd = new CommandDJCopyOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * doOrderTrack runs the base-package CommandOrderTrack, a different class from this dj
	 * tracking command.
	 */
	public void doDJRealTrack(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJRealTrack cmd = new CommandDJRealTrack();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Order checking here is separate from doVerifyOrder (CommandVerifyOrder) and doParkingCheck
	 * (CommandParkingCheck).
	 */
	public void doDJCheckOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJCheckOrder cmd = new CommandDJCheckOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Three partner-view wrappers construct three distinct classes: this one,
	 * doDJPartnerViewDetail (CommandDJPartnerViewDetail) and doYZPartnerViewDetail
	 * (CommandYZPartnerView).
	 */
	public void doDJPartnerView(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJPartnerView cmd = new CommandDJPartnerView();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	public void doDJPartnerPassword(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJPartnerPassword cmd = new CommandDJPartnerPassword();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	public void doDJGetCode(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJGetCode cmd = new CommandDJGetCode();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	public void doDJPartnerGetPassword(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJPartnerGetPassword cmd = new CommandDJPartnerGetPassword();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Runs CommandDJNearby, not the CommandNearbyTaxi used by getNearbyTaxi.
	 */
	public void getDJNearby(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {

		CommandDJNearby cmd = new CommandDJNearby();
		cmd.excute(a_delegate, a_coredata, fparms);
	}

	public void doDJUserLogin(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		// Runs the base-package CommandUserLogin, not a dj command.
		CommandUserLogin cmd = new CommandUserLogin();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	public void doDJOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJOrder cmd = new CommandDJOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Re-ordering uses the a_parms name where the neighbouring wrappers use fparms; the map is
	 * forwarded untouched either way.
	 */
	public void doDJReOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJReOrder cmd = new CommandDJReOrder();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	public void doDJQueryOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJQueryOrder cmd = new CommandDJQueryOrder();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	/**
	 * Runs CommandDJComments, a different class from the CommandDJOrderComment used by
	 * doDJUserEvaluate and doDJOrderCommentr.
	 */
	public void getDJComments(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		CommandDJComments cmd = new CommandDJComments();
		cmd.excute(a_delegate, a_coredata, fparms);
	}
	
	public void doDJCashCoupon(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> fparms) {
		// Runs the base-package CommandCashCoupon, not a dj command.
		CommandCashCoupon cmd = new CommandCashCoupon();
		cmd.excute(a_delegate, a_coredata, fparms);
	}


	public void doDJUser(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJUser cmd = new CommandDJUser();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	/**
	 * Logout runs a fresh command like every other call; this wrapper keeps no session of its own
	 * to clear.
	 */
	public void doDJLogout(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJLogout cmd = new CommandDJLogout();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	public void doDJGiveAdvice(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJGiveAdvice cmd = new CommandDJGiveAdvice();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	public void doDJClientLog(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		// Runs CommandClientLog_PC from the core_pc package, not a dj command.
		CommandClientLog_PC cmd = new CommandClientLog_PC();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	/**
	 * doDJConfig and doDJConfigCache construct the same CommandDJConfig but call different entry
	 * points: excute with the parameter map here, exceteCache with a JSON string in the cache
	 * variant.
	 */
	public void doDJConfig(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJConfig cmd = new CommandDJConfig();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * One of two wrappers that take a String instead of a map; the JSON text goes to exceteCache
	 * without parsing or null checks in this method.
	 */
	public void doDJConfigCache(CoreMsgListener a_delegate,CoreData a_coredata, String a_json) {
		CommandDJConfig cmd = new CommandDJConfig();
		cmd.exceteCache(a_delegate, a_coredata, a_json);
	}
	
	/**
	 * Push handling is split over three commands: receipt here, doDJPushCancel
	 * (CommandDJPushCancel) and doPushOrder (CommandPushOrder).
	 */
	public void doDJPushReceive(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJPushReceive cmd = new CommandDJPushReceive();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	/**
	 * Config updating runs CommandDJUpdateConfig, separate from doDJConfig's CommandDJConfig and
	 * doDJPartnerConfig's CommandDJPartnerConfig.
	 */
	public void doDJUpdateConfig(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJUpdateConfig cmd = new CommandDJUpdateConfig();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	public void doDJPartnerConfig(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJPartnerConfig cmd = new CommandDJPartnerConfig();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	/**
	 * doDJGetFamily and doDJSyncFamily run two distinct family commands.
	 */
	public void doDJGetFamily(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJGetFamily cmd = new CommandDJGetFamily();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	public void doDJSyncFamily(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJSyncFamily cmd = new CommandDJSyncFamily();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	/**
	 * Despite the name, this runs CommandLMOrderList, the same command as doLMORDERLIST, so both
	 * names produce the same behaviour.
	 */
	public void doDJUserView(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandLMOrderList cmd = new CommandLMOrderList();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Three price wrappers run separate commands: this one, doDJPrices (CommandDJPrices) and
	 * doCostPrices (CommandCostPrices).
	 */
	public void doDJReferPrice(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJReferPrice cmd = new CommandDJReferPrice();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doDJUserStatus(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJUserStatus cmd = new CommandDJUserStatus();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doDJUserFaq(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJUserFaq cmd = new CommandDJUserFaq();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Calls excute with a parameter map; doDJGetTextCache constructs the same CommandDJGetText but
	 * calls exceteCache with a JSON string.
	 */
	public void doDJGetText(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJGetText cmd = new CommandDJGetText();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Runs CommandDJOrderComment, not CommandUserEvaluate, and has the same body as
	 * doDJOrderCommentr.
	 */
	public void doDJUserEvaluate(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJOrderComment cmd = new CommandDJOrderComment();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Identical to doDJUserEvaluate; either name reaches the same command with the same arguments.
	 */
	public void doDJOrderCommentr(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJOrderComment cmd = new CommandDJOrderComment();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doDJCall(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJCall cmd = new CommandDJCall();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Partner geolocation runs CommandDJPartnerGeo, separate from doGeo's base-package CommandGeo.
	 */
	public void doDJPartnerGeo(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJPartnerGeo cmd = new CommandDJPartnerGeo();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doDJPickup(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJPickup cmd = new CommandDJPickup();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Second String-taking wrapper: the JSON text goes to CommandDJGetText's exceteCache rather
	 * than to excute.
	 */
	public void doDJGetTextCache(CoreMsgListener a_delegate,CoreData a_coredata, String a_json) {
		CommandDJGetText cmd = new CommandDJGetText();
		cmd.exceteCache(a_delegate, a_coredata, a_json);
	}

	public void doDJGetCoupons(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJGetCoupons cmd = new CommandDJGetCoupons();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * User contact has its own dj command; no base-package counterpart is wired here.
	 */
	public void doDJUserContact(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJUserContact cmd = new CommandDJUserContact();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doDJUserCancelOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		// Runs the base-package CommandUserCancelOrder, not a dj command.
		CommandUserCancelOrder cmd = new CommandUserCancelOrder();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doDJUserEdit(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandUserEdit cmd = new CommandUserEdit();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * The JS pickup group (login, status, nearby, nearby-taxi) each construct their own dj-package
	 * command class.
	 */
	public void doJSPickupLogin(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandJSPickupLogin cmd  = new CommandJSPickupLogin();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doJSPickupStatus(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandJSPickupStatus cmd = new CommandJSPickupStatus();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doJSPickupNearby(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandJSPickupNearby cmd = new CommandJSPickupNearby();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Runs CommandJSNearbyTaxiPickup, not CommandJSPickupNearby, despite the similar purpose
	 * suggested by the names.
	 */
	public void doJSNearbyTaxiPickup(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandJSNearbyTaxiPickup cmd = new CommandJSNearbyTaxiPickup();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * The ty group takes its commands from the ty package; this code command is separate from the
	 * CommandDJGetCode behind doGetCode and doDJGetCode.
	 */
	public void doTYGetCode(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandTYGetCode cmd = new CommandTYGetCode();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Registration and update in the ty group run two distinct commands, CommandTYUserRegister and
	 * CommandTYUserUpdate.
	 */
	public void doTYUserRegister(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandTYUserRegister cmd = new CommandTYUserRegister();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doTYUserUpdate(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandTYUserUpdate cmd = new CommandTYUserUpdate();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * doTYUserGlu and doTYGetGlu construct two different ty-package commands.
	 */
	public void doTYUserGlu(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandTYUserGlu cmd = new CommandTYUserGlu();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doTYGetGlu(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandTYGetGlu cmd = new CommandTYGetGlu();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doTYUserDiary(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandTYUserDiary cmd = new CommandTYUserDiary();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}	
	
	/**
	 * Runs the base-package CommandCostPrices; the dj price paths use other classes.
	 */
	public void doCostPrices(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandCostPrices cmd = new CommandCostPrices();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}	

	public void doOrderTrack(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandOrderTrack cmd = new CommandOrderTrack();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}	
	
	/**
	 * Editing runs CommandEditOrder, separate from both update-order commands.
	 */
	public void doEditOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandEditOrder cmd = new CommandEditOrder();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * doGetCoupons and doDJGetCoupons both run the dj-package CommandDJGetCoupons.
	 */
	public void doGetCoupons(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJGetCoupons cmd = new CommandDJGetCoupons();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * doUserCancelOrder and doDJUserCancelOrder both run CommandUserCancelOrder. doDJCancelOrder
	 * runs a separate command.
	 */
	public void doUserCancelOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandUserCancelOrder cmd = new CommandUserCancelOrder();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Base-package geo command; the partner geo path goes through doDJPartnerGeo.
	 */
	public void doGeo(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandGeo cmd = new CommandGeo();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * doChatGroup and doImUser run two separate base-package commands.
	 */
	public void doChatGroup(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandChatGroup cmd = new CommandChatGroup();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doImUser(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandImUser cmd = new CommandImUser();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doReadyGo(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandReadyGo cmd = new CommandReadyGo();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Although the name has no DJ prefix, CommandOrderCoupon comes from the dj command package.
	 */
	public void doOrderCoupon(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandOrderCoupon cmd = new CommandOrderCoupon();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}	

	/**
	 * doGetText runs CommandDJGetText, the command behind doDJGetText and doDJGetTextCache too.
	 */
	public void doGetText(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJGetText cmd = new CommandDJGetText();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}	
	
	/**
	 * Runs CommandDJPrices, distinct from CommandDJReferPrice and CommandCostPrices.
	 */
	public void doDJPrices(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJPrices cmd = new CommandDJPrices();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}	
	
	public void doDJPushCancel(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJPushCancel cmd = new CommandDJPushCancel();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}	

	//CrashLog
	public void doCrashLog(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		// Crash logs go to the base-package CommandCrashLog, while doDJClientLog uses
		// CommandClientLog_PC; the two log paths do not share a command.
		CommandCrashLog cmd = new CommandCrashLog();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	//Time
	public void doTime(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		// CommandTime is a dj-package class even though the method name has no DJ prefix.
		CommandTime cmd = new CommandTime();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}	
	
	public void doDJPartnerInfo(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJPartnerInfo cmd = new CommandDJPartnerInfo();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}	
	
	/**
	 * Despite the DJ prefix, this runs the base-package CommandPartnerCheckin.
	 */
	public void doDJPartnerCheckin(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandPartnerCheckin cmd = new CommandPartnerCheckin();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	/**
	 * Station spaces, doParkingSpace and doParkingStation each construct their own command class.
	 */
	public void doDJStationSpaces(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJStationSpaces cmd = new CommandDJStationSpaces();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	
	public void doThrowOrder(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandThrowOrder cmd = new CommandThrowOrder();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	/**
	 * CommandUploadImgs comes from the dj package; the map is forwarded untouched.
	 */
	public void doUploadImgs(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandUploadImgs cmd = new CommandUploadImgs();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	public void doParkingStation(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandParkingStation cmd = new CommandParkingStation();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	/**
	 * Despite the DJ prefix, this runs the base-package CommandBridge.
	 */
	public void doDJBridge(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandBridge cmd = new CommandBridge();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	/**
	 * Also DJ-prefixed yet running a base-package command, CommandUnionBridge, separate from
	 * CommandBridge.
	 */
	public void doDJUnionBridge(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandUnionBridge cmd = new CommandUnionBridge();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	/**
	 * Same command as doDJUserView, so both names lead to the same behaviour.
	 */
	public void doLMORDERLIST(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandLMOrderList cmd = new CommandLMOrderList();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}

	/**
	 * Customer editing runs the dj-package CommandLMEdit_Customer, not CommandUserEdit.
	 */
	public void doLMEditCustomer(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandLMEdit_Customer cmd = new CommandLMEdit_Customer();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	/**
	 * This runs CommandUserEdit from the dj package, the same command that doDJUserEdit runs.
	 */
	public void doUserEdit(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandUserEdit cmd = new CommandUserEdit();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	/**
	 * Runs the dj-package CommandDJPriceTemplate even though the name lacks the DJ prefix.
	 */
	public void doPriceTemplate(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_parms) {
		CommandDJPriceTemplate cmd = new CommandDJPriceTemplate();
		cmd.excute(a_delegate, a_coredata, a_parms);
	}
	public void doAgentOrder(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandAgentOrder cmd = new CommandAgentOrder();
		cmd.excute(a_delegate, a_coredata, a_parms);
		
	}
	
	public void doPushOrder(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandPushOrder cmd = new CommandPushOrder();
		cmd.excute(a_delegate, a_coredata, a_parms);
		
	}
	
	/**
	 * Runs the base-package CommandGetWeb with the map unchanged.
	 */
	public void doGetWeb(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandGetWeb cmd = new CommandGetWeb();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
	
	/**
	 * doGetWXPay and doGetWXPayOrder run separate commands, CommandGetWXPay and
	 * CommandGetWXOrderPay.
	 */
	public void doGetWXPay(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandGetWXPay cmd = new CommandGetWXPay();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
	

	/**
	 * Runs CommandDJReplacePhone from the dj package; the method name is used as it stands.
	 */
	public void doReplePhone(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandDJReplacePhone cmd = new CommandDJReplacePhone();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}

	/**
	 * Four template wrappers run four distinct commands: this dj CommandDJKeepTemplate,
	 * doUpdateTemplate, doDefaultTemplate and doTemplateView from the base package.
	 */
	public void doKeepTemplate(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandDJKeepTemplate cmd = new CommandDJKeepTemplate();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
	
	/**
	 * Runs CommandDJCheckLine; the lower-case method name is kept as is by callers.
	 */
	public void docheckonline(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandDJCheckLine cmd = new CommandDJCheckLine();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
	
	public void doDJUpdateVersion(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandDJUpdateVersion cmd = new CommandDJUpdateVersion();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
	
	/**
	 * Runs the dj-package CommandShangjiaTypes with the map unchanged.
	 */
	public void doShangjiaTypes(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandShangjiaTypes cmd = new CommandShangjiaTypes();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
	
	/**
	 * The method name orders its words differently from the command it runs, CommandGetWXOrderPay.
	 */
	public void doGetWXPayOrder(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandGetWXOrderPay cmd = new CommandGetWXOrderPay();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
	
	
	
	public void doDJPartnerViewDetail(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandDJPartnerViewDetail cmd = new CommandDJPartnerViewDetail();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
	
    /**
     * Runs CommandCheckYongJin from the base package with the map unchanged.
     */
    public void doCheckYongJin(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandCheckYongJin cmd = new CommandCheckYongJin();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
    
    public void doUserVerify(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandUserVerify cmd = new CommandUserVerify();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
    
    
    public void doTemplateView(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandTemplateView cmd = new CommandTemplateView();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
    
    public void doUpdateTemplate(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandUpdateTemplate cmd = new CommandUpdateTemplate();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
    
    /**
     * Order pickup runs its own base-package command, separate from both partner and dj pickup.
     */
    public void doOrderPickup(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandOrderPickup cmd = new CommandOrderPickup();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
    
    public void doDefaultTemplate(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandDefaultTemplate cmd = new CommandDefaultTemplate();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
    
    public void doVerifyOrder(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandVerifyOrder cmd = new CommandVerifyOrder();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}    
    
    
    /**
     * doParkingManage runs CommandParkingManage, while doYZParkingManage runs
     * CommandParkingManageUpdate; the two do not share a class.
     */
    public void doParkingManage(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandParkingManage cmd = new CommandParkingManage();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	} 
    
    
    public void doParkingSpace(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandParkingSpace cmd = new CommandParkingSpace();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}    
    
    /**
     * Runs CommandYZPartnerView; the Detail suffix in the method name has no match in the class
     * name.
     */
    public void doYZPartnerViewDetail(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandYZPartnerView cmd = new CommandYZPartnerView();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}    
    
    /**
     * CommandDJParkingEvaluate is a dj-package class; doParkingEvaluateReply runs the base-package
     * CommandParkingEvaluateReply.
     */
    public void doParkingEvaluate(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandDJParkingEvaluate cmd = new CommandDJParkingEvaluate();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}  
    
    public void doParkingEvaluateReply(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandParkingEvaluateReply cmd = new CommandParkingEvaluateReply();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
    
    public void doParkingTypes(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandParkingTypes cmd = new CommandParkingTypes();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}  
    
    /**
     * Runs CommandParkingManageUpdate, not CommandParkingManage.
     */
    public void doYZParkingManage(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandParkingManageUpdate cmd = new CommandParkingManageUpdate();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
    
    /**
     * Runs CommandOwnerService; the method name is kept as it stands.
     */
    public void doOwneService(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandOwnerService cmd = new CommandOwnerService();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}  
    

    public void doParkingLot(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandParkingLot cmd = new CommandParkingLot();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}    
    
    public void doParkingCheck(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandParkingCheck cmd = new CommandParkingCheck();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}
    
    
    /**
     * Adding parking runs CommandAddParking, separate from the lot, check, types, space and
     * station commands above.
     */
    public void doAddParking(CoreMsgListener a_delegate, CoreData a_coredata,HashMap<String, String> a_parms) {

		CommandAddParking cmd = new CommandAddParking();
		cmd.excute(a_delegate, a_coredata, a_parms);		
	}  
    
    
}
