package com.gartetia.taxi.core;

/**
 * Client identity that every command sends with its request (see CommandBase.addDefaultData).
 */
public class CoreData {
	public String mClientAgent;
	public String mMarket;
	public String mClientApp;
	public String mAppVersion;
	public int mAppVerCode;
	public String mDevice_uuid;
	public String mDevice_ua;
}
