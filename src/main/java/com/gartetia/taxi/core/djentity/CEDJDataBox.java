/*
 * Serializable container that groups what a call returns: paging counters, status strings and
 * optional entity objects or lists, of which one result fills only some. The constructor sets
 * paging to page 1 of 1 with a total of 0 and sets several strings to "". It leaves mAction and
 * the entity references null; fields it does not touch also start null or zero by Java defaults.
 */
package com.gartetia.taxi.core.djentity;

import com.gartetia.taxi.core.CoreMisc;
import com.gartetia.taxi.core.entity.ADInfo;
import com.gartetia.taxi.core.entity.CECkdCoupon;
import com.gartetia.taxi.core.entity.CEDriverStatus;
import com.gartetia.taxi.core.entity.CEDriverWXPay;
import com.gartetia.taxi.core.entity.CEStationSpaces;
import com.gartetia.taxi.core.entity.LMClerkAndYJ;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing a box also writes every non-null field, so each referenced entity and list element
 * must itself be Serializable, or NotSerializableException is thrown.
 */
public class CEDJDataBox implements Serializable{
	private static final long serialVersionUID = 3L;
	/**
	 * mTotal, mPage and mPageTotal start at 0, 1 and 1, so a box that was never filled still reads
	 * as a single page.
	 */
	public long mTotal;
	public long mPage;
	public long mPageTotal;
	public double mMoney;
	public String mobile;
	
	public String mAction; //返回的action
	public String mAsid;   //返回的asid
	public String mCommand;
	public String mMessage;
	public String template_id;
	public String url;
	public String template_name;
	
	public CEDriverStatus mDriverStatus;
	public CEDJUser mUser;
	public CEDJOrderInfo mOrderDetail;
	public CEDJPartner mPartner;
	public ArrayList<CEDJPartner> mPartnerList;
	public CEDJOrderInfo mNewOrder;
	public ArrayList<CEDJOrderInfo> mOrderList;
	public ArrayList<CEDJOrderInfo> mPendingOrderList;
	public ArrayList<CEDJOrderInfo> mUserOrderList;
	public ArrayList<CEDJComment> mCommentList;
	public CEDJOrderInfo mUserOrder;
	public CEDJPartnerConfig mPartnerConfig;
	public String mJson = null;
	
	public ArrayList<CEDJCustomer> customers = null;
	public CEDriverWXPay ceDriverWXPay;
	public ArrayList<CEDJMessage> mArrMessage;
	public CEDJPartnerInfo partnerInfo;

	public ArrayList<CEDJCoupon> mArrCoupons;
	public ArrayList<CEDJPrice> mArrPrices;
	public ArrayList<CEDJPrice> mArrPricesBC;
	public ArrayList<CEDJPrice> mArrPricesCT;
	public ArrayList<CEDJPrice> mArrPricesPL;
	public ArrayList<CEDJPrice> mArrPricesSW;
	public ArrayList<CEDJPrice> priceArr;
	public String mReferPrice;
	public ArrayList<CEDJCity> mArrCities;
	public ArrayList<CEDJCityParking> mArrCityParking;
	public ArrayList<CEDJFaq> mArrFaq;
	public ArrayList<CECkdCoupon> mArrCkdCoupons;
	public ArrayList<CEDJOrderInfo> mPrimeOrderList;
	/**
	 * Neither mPrimeOrderStatus (a CoreMisc enum) nor mPrimeOrderID is set by the constructor, so
	 * they start as null and 0.
	 */
	public CoreMisc.TXOrderStatus mPrimeOrderStatus;
	public int mPrimeOrderID;
	public ArrayList<ADInfo> mAdInfos;
	public CEDJText mTipText;
	public ArrayList<CEDJBridge> cedjBridges;
	public ArrayList<CEDJPartner> mPickupPartnerList = null;
	public ArrayList<CEDJPartner> mTaxiPickupPartnerList = null;   //接送机司机列表

	public CEStationSpaces stationSpaces;
	public LMClerkAndYJ lmClerkAndYJ;
	public CEDJPartnerGeo mPartnerGeo;

	public CEDJDataBox() {
		this.mTotal = 0;
		this.mPage = 1;
		this.mPageTotal = 1;
		
		this.mArrMessage = null;
		this.mTipText = null;
		
		this.mobile = "";
		// mAction is left null while the other strings become "", so calling a method on it before
		// it is assigned throws NullPointerException.
		this.mAction = null;
		this.mAsid = "";
		this.mCommand = "";
		this.mMessage = "";
		this.template_id = "";
		this.url = "";
		this.template_name = "";
		this.mDriverStatus = null;
		this.mPartner = null;
		this.mPartnerList = null;
		this.mNewOrder = null;
		this.mOrderList = null;
		this.mCommentList = null;
		this.mUserOrder = null;
		this.mMoney=0;
		this.mPartnerConfig = null;
		this.mJson = null;
		this.customers = null;
	}
}
