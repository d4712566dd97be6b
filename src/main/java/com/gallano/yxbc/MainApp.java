/*
 * Builds, when the application process starts, the shared CoreData record of client identity:
 * fixed client labels, the telephony device id, a model and OS string, the package version and a
 * channel read from manifest meta-data. onCreate stores the context before init runs, because
 * initCoreData reaches the telephony service and the package metadata through it.
 */
package com.gallano.yxbc;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.gartetia.taxi.core.CoreData;
import com.gallano.yxbc.util.SystemUtilC;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainApp extends Application {
	private final String TAG = "MainApp";
	private Context context;
	public CoreData mCoreData = null;
	/**
	 * One static pool of 30 threads, created when the class loads and shared across the whole
	 * process.
	 */
	public static ExecutorService executorService = Executors.newFixedThreadPool(30);
	
	
	@Override
	public void onCreate() {
		super.onCreate();		
		context = this;
		
		init();
		
	}

	private void init()
	{
		getApplicationContext();
		initCoreData();
	}

	private void initCoreData(){
		
		mCoreData = new CoreData();
		mCoreData.mClientAgent 	= "android";
		mCoreData.mMarket 		= "HOME";
		mCoreData.mClientApp	= "parking";
		
		
		//设备UID		
		TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );		
		mCoreData.mDevice_uuid = "" + tm.getDeviceId();
		
		//设备用户代理
		String model = Build.MODEL;
		// Example: model "X1", release "4.4" and SDK "19" give "X1_4.4_19".
		model += "_" + Build.VERSION.RELEASE;
		model += "_" + Build.VERSION.SDK;
		mCoreData.mDevice_ua = model;
		
		//打包版本
		PackageInfo packInfo = SystemUtilC.getPackageInfo(context);
		mCoreData.mAppVersion = packInfo.versionName;
		mCoreData.mAppVerCode = packInfo.versionCode;
		
		
		//设置渠道
		String code = SystemUtilC.getMetaData( context, "UMENG_CHANNEL" );
		// Channel meta-data, when present, replaces the "HOME" default set above.
		if( code != null ) {
			mCoreData.mMarket = code;
		}
		else {
			mCoreData.mMarket = "HOME";
		}
		

		
	}
	
	
	
	
}
