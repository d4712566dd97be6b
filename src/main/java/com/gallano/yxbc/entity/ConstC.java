/*
 * Shared constants: four integer tags valued 1 to 4, two fixed client and market strings, and four
 * string keys covering app settings, login-out, its reason and auto-login.
 */
package com.gallano.yxbc.entity;

public class ConstC {
	public static final int TAG_YONGJIN = 0x01;
	public static final int TAG_EMPLOYER = 0x02;
	public static final int TAG_REPLACE = 0x03;
	public static final int TAG_GOTOLOGINK = 0x04;
	
	public static final String CLIENT_AGENT_DATA = "android";
	public static final String MARKET_DATA = "HOME";
	
	public static final String APP_SETTINGS = "app_settings";
	public static final String LOGIN_OUT = "login_out";
	public static final String LOGIN_OUT_REASON = "login_out_reason";
	public static final String IS_AUTO_LOGIN = "is_auto_login";
}
