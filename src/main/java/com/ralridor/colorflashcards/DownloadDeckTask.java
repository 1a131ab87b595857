package com.ralridor.colorflashcards;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * args[0] is the URL to fetch. args[1] is the file name to write inside the deck folder.
 */
public class DownloadDeckTask extends AsyncTask<String, Void, Void> {
	    private final String myTag = "DeckDownloadTask";
		private long startTime = 0L;
		private Context ctx;
		protected ProgressDialog pd;
		private boolean failed;

		public DownloadDeckTask(Context ctx)
		{
			this.ctx = ctx;
		}
		
		
		
		@Override
		protected void onPreExecute()
		{
			 startTime = System.currentTimeMillis();
			 pd = new ProgressDialog(ctx);
			 pd.setMessage("Downloading Deck");
			 pd.show();
		}
		
		protected Void doInBackground(String... args) {
	        try {
	            URL url = new URL(args[0]);

	            // This local variable shadows the field and only times the transfer itself, for
	            // the log below.
	            long startTime = System.currentTimeMillis();
	            Log.d(myTag, "download begining");

	            URLConnection ucon = url.openConnection();


	            // Can be -1 when the server sends no length. The value feeds only the progress
	            // log.
	            int lengthOfFile = ucon.getContentLength();

	        	Log.i(myTag, "FileSizeFromServer = "+lengthOfFile);

	            InputStream is = ucon.getInputStream();
	            
	                   
	            BufferedInputStream bis = new BufferedInputStream(is);
	            
	            Log.i(myTag, "Got InputStream and BufferedInputStream");
	            

	            
	            
	            File deckDir = new File(Environment.getExternalStorageDirectory() + "/ColorFlashCards/");
	            File deckFile = new File(Environment.getExternalStorageDirectory() + "/ColorFlashCards/" + args[1]);
	            // Canonical paths resolve "..", so a name that escapes the deck folder is
	            // rejected. The trailing separator also rejects sibling folders such as
	            // "ColorFlashCards2".
	            if (!deckFile.getCanonicalPath().startsWith(deckDir.getCanonicalPath() + File.separator)) {
	                throw new IOException("Invalid deck file name: " + args[1]);
	            }
	            FileOutputStream fos = new FileOutputStream(deckFile);
	                       
	            
	                    
	            BufferedOutputStream bos = new BufferedOutputStream(fos);
	            
	            Log.i(myTag, "Got FileOutputStream and BufferedOutputStream");
	            

	            byte[] data = new byte[1024];
	            long total = 0;
	            int current = 0;
	            while ((current = bis.read(data)) != -1) {
	                      // Logs the percentage before this chunk is counted. For example, 512 of
	                      // 2048 bytes logs 25.
	                      Log.i(myTag, "" + (int)((total*100)/lengthOfFile));
	                      total = total + current;
	                  bos.write(data, 0, current);
	            }

	            // Flushing before close pushes the last buffered chunk to the file.
	            bos.flush();
	            bos.close();
	            bis.close();

	            Log.d(myTag, "download ready in "+ (System.currentTimeMillis() - startTime) + " milisec");
	            return null;

	        } catch (IOException e) {
	            Log.d(myTag, "Error: " + e);
	            failed = true;

	        }

	        return null;
	    }

	    protected void onPostExecute(Void v) {
	    	Log.i("ColorFlashCards", "download complete in " + (System.currentTimeMillis() - startTime) + "ms");
			
			 pd.dismiss();
			 if (failed) {
				 Toast.makeText(ctx, "Download failed", Toast.LENGTH_LONG).show();
			 }
		}
	    
	}
