/*
 * Downloads a URL to a local file and posts percentage progress through CfUpdateAgent.notifyC. The
 * body is read into memory in 10 KB chunks and then written to f_local_path + f_local_name in one
 * write.
 */
package com.cf.update.util;

import android.content.Context;

import com.cf.update.CfUpdateAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtilC{
	
public static String downloadFile(final Context context,final String f_url,final String f_local_path,final String f_local_name) {

		String strResult = "";

		try {
			URL url = new URL(f_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Identity encoding keeps the body uncompressed, so the content length matches the
			// bytes counted in readT.
			conn.setRequestProperty("Accept-Encoding", "identity");

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				InputStream is = conn.getInputStream();
				
				File local_dir=new File(f_local_path);
				if (!local_dir.exists()){
					local_dir.mkdirs();
				}

				int file_size = conn.getContentLength();

				// The path is plain concatenation, so f_local_path must end with a separator.
				FileOutputStream fos_out = new FileOutputStream(new File(f_local_path + f_local_name));

				ByteArrayOutputStream bs_out = new ByteArrayOutputStream();

				int readL = 0;
				int readT = 0;
				byte[] buffer = new byte[1024 * 10];// 读取缓冲区:10KB
				do {
					readL = is.read(buffer, 0, buffer.length);
					if (readL > 0) {
						bs_out.write(buffer, 0, readL);
						readT += readL;
						// 仅在已知文件大小时更新进度
						if (file_size > 0) {
						// The long cast keeps readT*100 from overflowing int; e.g. 240 of 1000
						// bytes gives 24, which is even, so a notification is posted.
						int per=(int) ((long) readT*100/file_size); 
						if(per%2==0){
						CfUpdateAgent.notifyC(context,"新版本下载中..."+per+"%",false);
						}
						}
					}
				} while (readL > 0);

				byte[] bytes = bs_out.toByteArray();
				fos_out.write(bytes);
				fos_out.close();
				is.close();

				return strResult;
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// Reached on a non-200 status or any exception, so null tells the caller the download
		// failed.
		return null;

	}

}
