/*
 * Shows the update prompt built from the version extras and, on confirm, downloads and installs
 * the package. The download runs on a background thread. It posts a progress notification, closes
 * the dialog, saves to a .tmp file under CfUpdateAgent.APP_DIR, renames the file, and calls
 * cancelNotify, which starts the installer on the final path.
 */
package com.cf.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.gallano.yxbc.R;
import com.cf.update.util.HttpUtilC;
import com.cf.update.util.Md5UtilC;

import java.io.File;

public class UpdateDialogAct extends Activity {

	private String url = "";
	private String title = "";
	private String content = "";
	private String version = "";
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cf_update_dialog);
		context = this;
		initControls();
	}

	private void initControls() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		if (content != null) {
			// Literal backslash-n sequences in the text become HTML line breaks before
			// Html.fromHtml renders it.
			content = content.replace("\\n", "<br/>");
		}
		version = getIntent().getStringExtra("version");

		TextView txtTitle = findViewById(R.id.cf_update_title);
		txtTitle.setText(title);

		TextView txtContent = findViewById(R.id.umeng_update_content);
		txtContent.setText(Html.fromHtml(content));

		findViewById(R.id.umeng_update_id_ok).setOnClickListener(clickListener);
		findViewById(R.id.umeng_update_id_cancel).setOnClickListener(
				clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.umeng_update_id_ok) {
				update();
			} else if (view.getId() == R.id.umeng_update_id_cancel) {
				finish();
			}
		}
	};

	private void update() {
		// The name is an MD5 of all four extras, so the same release maps to the same file and a
		// changed release gets a new name.
		final String fileName = Md5UtilC.getMd5(url + title + content + version)
				+ ".apk";
		// 先下载到临时文件，完成后改名并安装
		new Thread(new Runnable() {

			@Override
			public void run() {
				CfUpdateAgent.notifyC(context, "新版本下载中...", true);
				// Closes the dialog at once; context still refers to this activity for the later
				// notifyC and cancelNotify calls.
				UpdateDialogAct.this.finish();
				if (HttpUtilC.downloadFile(context, url, CfUpdateAgent.APP_DIR,
						fileName + ".tmp") == null) {
					CfUpdateAgent.notifyC(context, "新版本下载失败", false);
					return;
				}
				File tmpFile = new File(CfUpdateAgent.APP_DIR, fileName + ".tmp");
				File newFile = new File(CfUpdateAgent.APP_DIR, fileName);
				// Renaming only after a finished download means a partial file never carries the
				// .apk name.
				tmpFile.renameTo(newFile);
				CfUpdateAgent.cancelNotify(context, CfUpdateAgent.APP_DIR
						+ fileName);
			}
		}).start();
	}
}
