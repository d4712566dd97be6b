/*
 * Checks a server-supplied version against the installed app and drives the self-update flow.
 * update starts a VersionChecker thread that asks CoreLayer for the update config. Its listener
 * compares versions with toVersionCode, reports the outcome to the static updateListenerC and,
 * when the server version is newer, opens UpdateDialogAct. That activity later calls notifyC to
 * show progress and cancelNotify to remove the notification and start the package installer. The
 * shared flag UpdateConfig.isUpdateDlgShow makes automatic checks do nothing once a dialog has
 * been shown or the app was found current, while manual checks ignore it.
 */
package com.cf.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.gartetia.taxi.core.CoreLayer;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEVersionC;
import com.gallano.yxbc.MainApp;
import com.gallano.yxbc.R;
import com.gallano.yxbc.act.LoginWebAct;

import java.util.HashMap;

public class CfUpdateAgent {

	/**
	 * Single static callback for check results: code 1 when the app is already current (with an
	 * info message), and code 2 for an available update, a non-OK reply or any exception.
	 */
	public static UpdateListenerC updateListenerC;
	/**
	 * Folder on external storage where UpdateDialogAct saves the downloaded package; install
	 * builds a file URI from a path under it.
	 */
	public static final String APP_DIR = Environment
			.getExternalStorageDirectory() + "/yxbcapk/";
	/**
	 * One fixed id, so each notifyC call replaces the same notification and cancelNotify removes
	 * it.
	 */
	public static final int NOTIFY_ID = 53918328;

	/**
	 * A manual check always starts a new thread; an automatic one is skipped while
	 * UpdateConfig.isUpdateDlgShow is true.
	 */
	public static void update(Context context, boolean isManual) {
		if (isManual) {
			new Thread(new VersionChecker(context)).start();
		} else {
			if (!UpdateConfig.isUpdateDlgShow) {
				new Thread(new VersionChecker(context)).start();
			}
		}
	}

	public static void setUpdateListenerC(UpdateListenerC updateListener) {
		CfUpdateAgent.updateListenerC = updateListener;
	}

	/**
	 * Packs a dotted version into one int as major*10000 + minor*100 + patch, so 2.3.15 gives
	 * 20315. Parts after the third are ignored, and ordering holds only while minor and patch stay
	 * below 100. A non-numeric part throws NumberFormatException.
	 */
	public static int toVersionCode(String versionName) {
		int result = 0;
		String[] versionArr = versionName.split("\\.");
		if (versionArr.length > 0) {
			result += Integer.parseInt(versionArr[0]) * 10000;
		}
		if (versionArr.length > 1) {
			result += Integer.parseInt(versionArr[1]) * 100;
		}
		if (versionArr.length > 2) {
			result += Integer.parseInt(versionArr[2]);
		}
		return result;
	}

	/**
	 * 
	 * @param context
	 * @param msg
	 * @param isShowTicker
	 *            是否显示通知的滚动提示文字
	 */
	public static void notifyC(final Context context, final String msg,
			final boolean isShowTicker) {

		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread of the given context, which must be an Activity or the
				// cast above throws ClassCastException.
				String text = msg;
				final NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// Tapping the notification opens LoginWebAct; ticker text is set only when
				// isShowTicker is true.
				final Notification notification = new Notification();
				notification.icon = R.drawable.ic_launcher;

				if (isShowTicker) {
					notification.tickerText = text;
				}

				Intent intent = new Intent();
				intent.setClass(context, LoginWebAct.class);
				notification.setLatestEventInfo(context, text, "",
						PendingIntent.getActivity(context, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT));

				manager.notify(NOTIFY_ID, notification);
			}
		});
	}

	/**
	 * 
	 * @param context
	 * @param path
	 */
	public static void cancelNotify(final Context context, final String path) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NotificationManager m = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Removes the progress notification before handing the downloaded file to the
				// installer.
				m.cancel(NOTIFY_ID);
				install(path, context);
			}
		});
	}

	private static void install(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + path),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Requests the update config on a worker thread. The reply arrives later through
	 * coreMsgListener, so the context is kept for the version comparison and the dialog launch.
	 */
	static class VersionChecker implements Runnable {

		Context context;

		public VersionChecker(Context context) {
			this.context = context;
		}

		CoreMsgListener coreMsgListener = new CoreMsgListener() {

			@Override
			public void onCoreMsg(CoreMsg cmsg) {
				// Any event code other than K_CMC_OK is treated as failure and reported as 2.
				if (cmsg.mEventCode == CoreMsgCode.K_CMC_OK) {
					try {
						CEDJDataBox dataBox = (CEDJDataBox) cmsg.mEventObject;
					CEVersionC versionC = dataBox.mPartnerConfig.versionC;
						// A missing data box, config or version field throws inside the try and is
						// reported as 2, the same as a failed request.
						if (checkVersion(context, versionC.version)) {
							if (updateListenerC != null) {
								updateListenerC.onUpdateReturned(
										2, new UpdateResponseC());
							}
							doShowUpdateDlg(context, versionC);
						} else {
							if (updateListenerC != null) {
								UpdateResponseC updateResponse = new UpdateResponseC();
								updateResponse.info = "当前已经是最新版本";
								updateListenerC.onUpdateReturned(
										1, updateResponse);
							}
							// Marks the check as done, so later automatic update calls start no
							// thread.
							UpdateConfig.isUpdateDlgShow = true;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						if (updateListenerC != null) {
							updateListenerC.onUpdateReturned(
									2, new UpdateResponseC());
						}
					}
				} else {
					if (updateListenerC != null) {
						updateListenerC.onUpdateReturned(2,
								new UpdateResponseC());
					}
				}
			}
		};

		/**
		 * 请求更新配置
		 */
		@Override
		public void run() {
			// Only an Activity context is used, because its Application is cast to MainApp for the
			// core data; any other context returns with no request and no callback.
			if (context instanceof Activity) {
				MainApp mMainApp = (MainApp) ((Activity) context).getApplication();
				CoreLayer.getInstance().doDJUpdateConfig(coreMsgListener,
						mMainApp.mCoreData, new HashMap<String, String>());
			}
		}

		private void doShowUpdateDlg(Context context, CEVersionC versionC) {
			Intent intent = new Intent(context, UpdateDialogAct.class);
			intent.putExtra("url", versionC.url);
			intent.putExtra("title", versionC.title);
			intent.putExtra("content", versionC.content);
			intent.putExtra("version", versionC.version);
			// NEW_TASK allows the start from the listener's context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			UpdateConfig.isUpdateDlgShow = true;
		}

		/**
		 * Returns true only when the server version encodes strictly higher than the installed
		 * versionName. For example, server 1.2.0 (10200) against installed 1.1.9 (10109) gives
		 * true. A lookup or parse error is logged and returns false.
		 */
		private boolean checkVersion(Context context, String strVersion) {
			boolean result = false;
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo;
			try {
				packInfo = packageManager.getPackageInfo(
						context.getPackageName(), 0);
				String versionName = packInfo.versionName;
				int curVersion = toVersionCode(versionName);
				int serverVersion = toVersionCode(strVersion);
				if (serverVersion > curVersion) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
