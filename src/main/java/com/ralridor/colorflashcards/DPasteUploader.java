/*
 * Posts text as a form field named content to a paste service and returns the address of the new
 * paste, read from the Location header of the reply. Returns null when the header is absent or the
 * request fails.
 */
package com.ralridor.colorflashcards;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DPasteUploader {
    private static String url = "http://dpaste.com/api/v1/";

    public static String paste(String msg)  {
        String ret = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(DPasteUploader.url);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("content", msg));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Turning off redirect handling keeps the redirect reply, and with it the Location
            // header, for this code to read.
            httppost.getParams().setParameter("http.protocol.handle-redirects",false);

            // Execute HTTP Post Request; the paste URL comes back in the Location header
            HttpResponse response = httpclient.execute(httppost);
            ret = response.containsHeader("Location") ? response.getFirstHeader("Location").getValue() : null;
            Log.i("DPasteUploader", "" + response.toString());
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Protocol and network exceptions are caught with nothing done, so null also stands for
        // these failures, and callers must check for it.
        return ret;
    }
}
