/*
 * Sends text to the paste service as a form-encoded POST through HttpRequest, logs the HTTP status
 * code and returns the response body.
 */
package com.ralridor.colorflashcards;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PastebinUploader {
	private static String url = "http://pastebin.com/api/api_post.php";
	public static String paste(String msg){
		// If UTF-8 encoding fails, this empty body is still posted.
		String data = "";
		try {
			data = "api_dev_key=YOUR_PASTEBIN_API_KEY"+
					"&api_option=paste"+
					"&api_paste_code="+URLEncoder.encode(msg, "UTF-8")+
					"&api_paste_expire_date=10M";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest mReq = new HttpRequest();
		String ret = mReq.sendPost(url, data);
		Log.i("PastebinUploader","ResultCode = "+mReq.response.getStatusLine().getStatusCode());
		return ret;	
	}
}
