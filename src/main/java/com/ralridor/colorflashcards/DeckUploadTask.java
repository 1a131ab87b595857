package com.ralridor.colorflashcards;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one deck as a form post. A progress dialog is shown on the UI thread before the request
 * and dismissed after it.
 */
public class DeckUploadTask extends AsyncTask<String, Void, String> {

	private long startTime = 0L;
	protected ProgressDialog pd;
	
	private Context ctx;

	public DeckUploadTask(Context ctx)
	{
		this.ctx = ctx;
	}
	
	
	
	@Override
	protected void onPreExecute()
	{
		 startTime = System.currentTimeMillis();
		 pd = new ProgressDialog(ctx);
		 pd.setMessage("Uploading Deck");
		 pd.show();
	}
	
	
	@Override
	protected String doInBackground(String... params) {

		
		
		// params[0] names the deck. Its raw text is sent as the single form field "deck".
		String deckStr = DeckLoader.loadRawStr(params[0]);
		
		Map<String, String> data = new HashMap<String, String>();
		
		data.put("deck", deckStr);
		
		return HttpRequest.post("http://deck-server.example/post_deck/").form(data)
				.body();

	
	
	}	
	
	protected void onPostExecute(String response) {
		
		
		
		
		// Elapsed time is measured from onPreExecute, so it includes showing the dialog.
		Log.i("ColorFlashCards", "upload complete in " + (System.currentTimeMillis() - startTime) + "ms");
		
		 pd.dismiss();
	
	}
	
	

}
