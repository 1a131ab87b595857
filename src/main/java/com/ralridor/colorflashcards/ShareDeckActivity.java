package com.ralridor.colorflashcards;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.qrmaker.QRCodeEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShareDeckActivity extends Activity {

	String deckFileName;
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_deck);
    deckFileName = getIntent().getStringExtra("DeckFileName");
    ImageView qrImg = (ImageView) findViewById(R.id.qrImg);
    ShareDeckTask sdt = new ShareDeckTask(qrImg);
    sdt.execute(deckFileName);
  }
	
	/** Uploads the deck file and shows the resulting link as a QR code. */
	class ShareDeckTask extends AsyncTask<String,Void,String> {
		private ImageView qrImg;
		
		public ShareDeckTask(ImageView qrImg){
			this.qrImg = qrImg;
		}
		
		@Override
		protected String doInBackground(String... deckFileName) {
			String xmlStr = "";
			String line;
			
			try {
				File file = new File(Environment.getExternalStorageDirectory() + "/ColorFlashCards/" + deckFileName[0]);
				if(!DeckLoader.isInDeckFolder(file)){
					throw new FileNotFoundException(deckFileName[0]);
				}
				FileInputStream fis = new FileInputStream(file);
				BufferedReader in = new BufferedReader(new InputStreamReader(fis));
				while((line = in.readLine()) != null){
					xmlStr += line+"\n";
				}
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			}
			
			return DPasteUploader.paste(xmlStr);
		}
		
		protected void onPostExecute(String resultUrl){
			Log.i("pasteBinExample","result url = "+resultUrl);
			if(resultUrl != null){
				String [] parts = resultUrl.split("/");
				String pasteKey = parts[parts.length-1];
				Log.i("pasteBinExample","pastekey = "+pasteKey);
				QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(resultUrl+"plain/", null,
				        "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 400);
				try {
					Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
  				qrImg.setImageBitmap(bitmap);
				} catch (WriterException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ShareDeckActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
}
