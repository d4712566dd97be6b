/*
 * Holds numeric result codes and the user-facing error texts, some of which embed those codes at
 * class load.
 */
package com.gartetia.taxi.core;

public class CoreMsgCode {
	private static final int K_CMC_APP_FAILURE_BASE	= 7000;
	/**
	 * The app-side failures are 7001 to 7003, built from the private 7000 base.
	 */
	public static final int K_CMC_APP_FAILURE		= K_CMC_APP_FAILURE_BASE + 1;				// 用户应用程序错误
	public static final int K_CMC_ERR_APP_NETWORK	= K_CMC_APP_FAILURE_BASE + 2;				// 网络问题
	public static final int K_CMC_ERR_APP_DATA		= K_CMC_APP_FAILURE_BASE + 3;				// 服务器数据异常
	
	public static final String APP_MSG_ERR_NETWORK 	= "网络连接失败";
	/**
	 * The string is concatenated with the code, so this text ends in "7001" and the data error
	 * text ends in "7003"; the network text carries no code.
	 */
	public static final String APP_MSG_ERR_FAILURE 	= "连接失败,请重试,错误码:" + K_CMC_APP_FAILURE;
	public static final String APP_MSG_ERR_DATA 	= "服务器异常,错误码:" + K_CMC_ERR_APP_DATA;
	
	//-------------------------------------------------------------------------------------
	private static final int K_CMC_FAILURE_BASE		= 8000;
	/**
	 * Only part of the server-side set derives from 8000 (8001 and 8008 to 8013). 200, 8404, 8405
	 * and 300 are literals and do not move if the base changes.
	 */
	public static final int K_CMC_OK				= 200;										// 正常
	public static final int K_CMC_FAILURE			= K_CMC_FAILURE_BASE + 1;					// 系统错误
	public static final int K_CMC_ACCOUNT_MONEY_FROZEN	= K_CMC_FAILURE_BASE + 8;				// 用户余额不足
	public static final int K_CMC_ACCOUNT_FROZEN	= K_CMC_FAILURE_BASE + 9;					// 用户账户被冻结
	public static final int K_CMC_INVALID_TOKEN		= K_CMC_FAILURE_BASE + 10; 					// 用户账户被冻结或者注销
	public static final int K_CMC_ORDER_GRABED		= K_CMC_FAILURE_BASE + 11;					// 订单已被抢
	public static final int K_CMC_ORDER_TIMEOUT		= K_CMC_FAILURE_BASE + 12;					// 订单已经过期
	public static final int K_CMC_NEW_ORDER			= K_CMC_FAILURE_BASE + 13;					// 客户有新的订单
	public static final int K_CMC_NO_DRIVERS		= 8404;										// 没有可用代驾车手
	public static final int K_CMC_NO_SERVICE		= 8405;										// 暂无服务
	public static final int K_CMC_MANUAL_OFFLINE	= 300;										// 用户已手动下线
	
}
