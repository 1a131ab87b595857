package com.ralridor.colorflashcards;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpRequest {
	public HttpResponse response;

	/** Posts data, a url-encoded form, to url and gives the response's body, or null when the request fails. */
	public String sendPost(String url, String data) {
		HttpPost post = new HttpPost(url);
		try {
			StringEntity form = new StringEntity(data, "UTF-8");
			form.setContentType("application/x-www-form-urlencoded");
			post.setEntity(form);
			response = new DefaultHttpClient().execute(post);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
