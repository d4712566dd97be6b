/*
 * Turns the server's order status text into a TXOrderStatus value, with UNKNOWN as the fallback
 * for unrecognised text.
 */
package com.gartetia.taxi.core;

public class CoreMisc {
	public enum TXOrderStatus {
		ORDER_STATUS_SUCCESS, 	// 成功
		ORDER_STATUS_WAITING, 	// 抢单中
		ORDER_STATUS_TIMEOUT,	// 订单超时
		ORDER_STATUS_DEAL,		// 等待评价
		ORDER_STATUS_COMING,	// 司机已接单
		ORDER_STATUS_BAO,		// 司机报到		
		
		ORDER_STATUS_UNKNOWN,
	};
	
	/**
	 * Compares case-insensitively, so "Coming" and "COMING" both give ORDER_STATUS_COMING. Both
	 * null and "" give ORDER_STATUS_WAITING, and any other text, including " " or "CANCEL", gives
	 * ORDER_STATUS_UNKNOWN.
	 */
	public static TXOrderStatus getStatus_obj(String a_status){
		TXOrderStatus order_status;
		
		// success,coming,waiting,deal,timeout, bao
		if(a_status != null){
			if(a_status.equalsIgnoreCase("success")){
				order_status = TXOrderStatus.ORDER_STATUS_SUCCESS;
			}
			else if(a_status.equalsIgnoreCase("coming")){
				order_status = TXOrderStatus.ORDER_STATUS_COMING;
			}
			else if(a_status.equalsIgnoreCase("waiting")){
				order_status = TXOrderStatus.ORDER_STATUS_WAITING;
			}
			else if(a_status.equalsIgnoreCase("deal")){
				order_status = TXOrderStatus.ORDER_STATUS_DEAL;
			}
			else if(a_status.equalsIgnoreCase("timeout")){
				order_status = TXOrderStatus.ORDER_STATUS_TIMEOUT;
			}
			else if(a_status.equalsIgnoreCase("bao")){
				order_status = TXOrderStatus.ORDER_STATUS_BAO;
			}
			else if(a_status.equalsIgnoreCase("")){	// 等待中，返回为空
				order_status = TXOrderStatus.ORDER_STATUS_WAITING;
			}
			else{
				order_status = TXOrderStatus.ORDER_STATUS_UNKNOWN;
			}
		}
		else{
			order_status = TXOrderStatus.ORDER_STATUS_WAITING;
		}
		
		return order_status;
	}
}
