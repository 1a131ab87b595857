/*
 * Imports a shared deck. The user enters a name, which may be prefilled from the name extra, and
 * scans a barcode through an intent. The scanned text and the file name then go to
 * DownloadDeckTask, and the activity closes once the task finishes. A name is required before
 * scanning starts.
 */
package com.ralridor.colorflashcards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class ReceiveShareActivity extends Activity {
	
	ImageButton scanBtn;
	EditText nameTxt;
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_receive_share);
    Typeface tf = Typeface.createFromAsset(getAssets(), "Junction.otf");
    scanBtn = (ImageButton) findViewById(R.id.scanBtn);
    nameTxt = (EditText) findViewById(R.id.nameTxt);
    nameTxt.setTypeface(tf);
    
    String deckName = getIntent().getStringExtra("name");
    if(deckName != null && deckName != ""){
    	nameTxt.setText(deckName);
    }
    
    scanBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(nameTxt.getText().toString().length() > 0){
					// Starts the scanner by its intent action; the reply comes back to
					// onActivityResult under request code 0, with the text in SCAN_RESULT.
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(v.getContext(), "You must enter a name", Toast.LENGTH_SHORT).show();
				}
			}
		});
  }
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == 0) {
      if (resultCode == RESULT_OK) {
      	String contents = intent.getStringExtra("SCAN_RESULT");
      	DownloadDeckTask ddt = new DownloadDeckTask(this){
      		@Override
      		protected void onPostExecute(Void res){
      			super.onPostExecute(res);
      			finish();
      		}
      	};
      	String fileName = nameTxt.getText().toString();
      	// Ensures the file name has the extension, so Spanish becomes Spanish.xml while
      	// Spanish.xml stays as it is.
      	if(!fileName.endsWith(".xml")){
      		fileName = fileName+".xml";
      	}
      	ddt.execute(contents,fileName);
      } 
      
    }
  }
}
