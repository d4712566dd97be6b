/*
 * Hosts the app's bundled web pages in a WebView, with a title bar and a back button. initControls
 * turns on JavaScript, DOM storage and geolocation, routes links in shouldOverrideUrlLoading and
 * onPageStarted, and records a booking page URL in onPageFinished. The back button and the back
 * key share one rule: reload that recorded page once, otherwise go back in WebView history. The
 * title text follows the page title, and when it equals the home title a back press finishes the
 * activity. onCreate also starts a manual update check.
 */
package com.gallano.yxbc.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallano.yxbc.R;
import com.cf.update.CfUpdateAgent;
import com.umeng.analytics.MobclickAgent;

public class LoginWebAct extends BaseAct {
	private WebView webView;
	private Context context;
	private String couponIndex;
	/**
	 * path holds the last booking URL that carries couponIndex, and isload says it is still
	 * pending; one back press uses both and clears them.
	 */
	private String path = "";
	private boolean isload = false;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.webview);
		context = this;
		initControls();
		initClick();
		((TextView) findViewById(R.id.title)).setText("易行泊车");

		// Manual check, so it runs even when UpdateConfig.isUpdateDlgShow is already set.
		CfUpdateAgent.update(this, true);
		
	} 
	private void initClick() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Compares against the home title that onCreate sets.
				if( ((TextView) findViewById(R.id.title)).getText().equals("易行泊车") ) {
					finish();
				}
				// 返回时先恢复记录下的订单页，否则后退
				if(isload) {
					// The flag is cleared before loading, so the next back press goes through
					// WebView history.
					isload = false;
					webView.loadUrl(path);
					path = "";
				} else {
					webView.goBack();
				}
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initControls(){
		webView = findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		// Clears the cache on each creation; LOAD_CACHE_ELSE_NETWORK below then prefers cached
		// copies.
		webView.clearCache(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(true);		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Private app directory, used as the geolocation database path.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		
		webSettings.setGeolocationDatabasePath(dir); // 设置定位的数据库路径
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}

			/* 直接授予网页定位权限 */
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Allows location for every origin without retaining the grant, so pages never
				// show a prompt.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
			
			@Override 
			public void onReceivedTitle(WebView view, String title) { 
			 // Keeps the header in step with the page title, which the back logic compares against
			 // the home title.
			 super.onReceivedTitle(view, title); 
 			((TextView) findViewById(R.id.title)).setText(title);
	 		}
		});
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells WebView the app has handled the URL; only the branches that
				// set false let WebView load it.
				boolean ret = true;
				if (url.startsWith("tel:")) {
                    // tel: links are handed to the dialer through ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }else if(url.startsWith("http://h5.app-host.example/user/index")){
                    // The remote user index page is never shown; the WebView steps back instead.
                    webView.goBack();
                }else if(url.startsWith("file:///android_asset/parking/parking/map.html?topos")){
                	ret = false;
                }else {
                	// Plain http and https URLs load in place. Any other scheme, apart from the
                	// prefix below, is blocked because ret stays true.
                	if(url.startsWith("http:") || url.startsWith("https:") ) {
                		ret = false;
                	} else if(url.startsWith("alipays")) {
                		try{
	                		Intent intent = new Intent (Intent.ACTION_VIEW , Uri. parse (url)); 
	                		startActivity(intent);
                		} catch(Exception e) {
                			
                		}
                	}
                }
            return ret;
	    	}
			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("onPageFinished"+url);
				System.out.println(view.getTitle());
				// Remembers a booking page that carries couponIndex, so back navigation can return
				// to it.
				if(url.contains("couponIndex") && url.startsWith("file:///android_asset/parking/parking/index.html#/order/book")){
					
					path =url;
					isload = true;
				}
				if(view.getTitle() != null) {
					((TextView) findViewById(R.id.title)).setText(view.getTitle());
				}
			}
			@Override
			protected Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("onPageStarted"+url);
				// The remote order info page is replaced by the bundled one with the same query
				// string. For example, ...order/info?id=7 becomes ...#/order/info?id=7; a URL
				// without a query gets an empty one.
				if(url.startsWith("http://h5.app-host.example/order/info")){
					String[] parts = url.split("\\?");
					view.loadUrl("file:///android_asset/parking/parking/index.html#/order/info?"+(parts.length > 1 ? parts[1] : ""));
				}else{
				super.onPageStarted(view, url, favicon);
				}
			}
		});
        webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Start page bundled in the app's assets.
		webView.loadUrl("file:///android_asset/parking/parking/index.html");

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		// Only a back press with WebView history is handled here; any other key event goes to
		// BaseAct.
		if( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			if( ((TextView) findViewById(R.id.title)).getText().equals("易行泊车") ) {
				finish();
			}
			if(isload) {
				isload = false;
				webView.loadUrl(path);
				path = "";
			} else {
				webView.goBack();
			}
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);       //需要调用onResume
	} 
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);  //需要调用onPause
	}
}
