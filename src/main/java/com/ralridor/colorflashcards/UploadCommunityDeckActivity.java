package com.ralridor.colorflashcards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.net.URLEncoder;

public class UploadCommunityDeckActivity extends Activity {
	EditText nameTxt, authorTxt, descriptionTxt;
	ImageButton uploadBtn;
	String deckContent;
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upload_community_deck);
    Typeface tf = Typeface.createFromAsset(getAssets(), "Junction.otf");
    
    nameTxt = (EditText) findViewById(R.id.nameTxt);
    authorTxt = (EditText) findViewById(R.id.authorTxt);
    descriptionTxt = (EditText) findViewById(R.id.descriptionTxt);
    uploadBtn = (ImageButton) findViewById(R.id.uploadBtn);
    
    nameTxt.setTypeface(tf);
    authorTxt.setTypeface(tf);
    descriptionTxt.setTypeface(tf);
    
    String deckFileName = getIntent().getStringExtra("DeckFileName");
    
    deckContent = DeckLoader.loadRawStr(deckFileName);
    
    Log.i("ColorFlashCards",deckContent);
    
    uploadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommunityDeck deck = new CommunityDeck();
				deck.setName(nameTxt.getText().toString());
				deck.setAuthor(authorTxt.getText().toString());
				deck.setDescription(descriptionTxt.getText().toString());
				deck.setContent(deckContent);
				if(deck.validate()){
					UploadCommunityDeckTask uploadTask = new UploadCommunityDeckTask(v.getContext());
					uploadTask.execute(deck);
				} else {
					Toast.makeText(v.getContext(), "You MUST enter name, author, and description", Toast.LENGTH_LONG).show();
				}
			}
		});
  }
	
	class UploadCommunityDeckTask extends AsyncTask<CommunityDeck,Void,String> {
		ProgressDialog waiting;
		private Context ctx;
		
		public UploadCommunityDeckTask(Context c){
			ctx = c;
		}
		
		@Override
		protected void onPreExecute(){
			waiting = new ProgressDialog(ctx);
			waiting.setMessage("Uploading deck to community");
			waiting.show();
		}

		@Override
		protected String doInBackground(CommunityDeck... deck) {
			HttpRequest uploadReq = new HttpRequest();
			return uploadReq.sendPost("http://www.deckshare.example/addDeck", "name="+URLEncoder.encode(deck[0].getName())
				+"&author="+URLEncoder.encode(deck[0].getAuthor())
				+"&desc="+URLEncoder.encode(deck[0].getDescription())
				+"&content="+URLEncoder.encode(deck[0].getContent()));
		}
		
		protected void onPostExecute(String res){
			waiting.dismiss();
			if(res == null){
				res = "Connection Error";
			}
			Toast.makeText(ctx, res, Toast.LENGTH_SHORT).show();
			if(res.equals("Success! Thank you for sharing.")){
				finish();
			}
		}
		
	}
}
