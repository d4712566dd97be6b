/*
 * Small UI helpers: toasts that silently skip a null context or message, and a context wrapper
 * that gives dialogs a light theme.
 */
package com.gallano.yxbc.util;

import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

public class AppUtils {

	/**
	 * 长时弹出消息
	 * 
	 * @param context
	 * @param msg
	 */
	public static void toastMessageLong(Context context, String msg) {
		if (context != null && msg != null)
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 短时弹出消息
	 * 
	 * @param context
	 * @param msg
	 */
	public static void toastMessageShort(Context context, String msg) {
		if (context != null && msg != null)
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static Context getLightThemeDialogContext(Context context) {
		// Holo light dialog theme from Honeycomb on; older systems get the plain light theme with
		// no title bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new ContextThemeWrapper(context,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			return new ContextThemeWrapper(context,
					android.R.style.Theme_Light_NoTitleBar);
		}
	}
}
