/*
 * Shows the deck files stored as XML in a folder on external storage as a list of names. Tapping a
 * row opens the deck viewer. A long press offers delete, edit, QR share or community upload. The
 * add button opens a drop-down for new, received or community decks. On Android 6.0 and later, the
 * activity first checks that storage permission is granted. On first run it copies a bundled
 * starter deck into the folder on a background thread. The adapter is rebuilt in onStart and
 * dropped in onStop.
 */
package com.ralridor.colorflashcards;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DeckListActivity extends Activity {
	
	
	/**
	 * The adapter is rebuilt from the deck folder in onStart and after the starter-deck copy, and
	 * set to null in onStop. The list listeners read deck names from it by position.
	 */
	DecksAdapter mAdapter;
	ListView deckLst;
	ImageButton addBtn;
	/**
	 * These are activity-private preferences; only the firstRun flag is kept here.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor spe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sp = getPreferences(MODE_PRIVATE);
		spe = sp.edit();
		
		// From Android 6.0, storage access needs a runtime grant. Without it the activity hands
		// off to PermissionActivity and finishes before inflating its layout, so none of the setup
		// below runs.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )
		{
			Intent i = new Intent(this, PermissionActivity.class);
			startActivity(i);
			finish();
			return;
		}
			
		
	
		setContentView(R.layout.activity_deck_list);
		TextView logoTxt = (TextView) findViewById(R.id.logo);
		logoTxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(v.getContext(), AboutActivity.class);
				startActivity(i);
				
			}
		});
		
		// Decks live as files in this folder. It is created here so the adapter and the
		// starter-deck copy have somewhere to read and write.
		File deckDir = new File(Environment.getExternalStorageDirectory() + "/ColorFlashCards/");
		
		if(!deckDir.exists())
		{
			deckDir.mkdir();
		}
		
		
		deckLst = (ListView)findViewById(R.id.deckLst);
		addBtn = (ImageButton) findViewById(R.id.addDeckBtn);
		
		deckLst.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,View v, int pos,long id)
			{
				Intent viewDeckIntent = new Intent(parent.getContext(),ViewDeckActivity.class);
				// The list shows names without the extension, so ".xml" is put back: a row
				// "Spanish" opens "Spanish.xml". Each target activity reads its own extra key, so
				// "deckFile", "deckName" and "DeckFileName" must stay as the receivers expect.
				viewDeckIntent.putExtra("deckFile", mAdapter.getItem(pos) + ".xml");
				startActivity(viewDeckIntent);
			}
		});
		
		
		deckLst.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {

				// The dialog passes the index of the tapped entry in this array to onClick: 0
				// delete, 1 edit, 2 share, 3 share with the community.
				final CharSequence[] items = {"Delete (permanent!)","Edit","Share via QR","Share with Community"};
				 
				AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
				builder.setTitle(mAdapter.getItem(pos));
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	dialog.dismiss();
				    	
				    	if(item == 0)
				    	{
				    		// The path is DeckLoader.deckDir plus the name and extension. Removing
				    		// the name from the adapter updates the list at once, without
				    		// rereading the folder.
				    		File deckFile = new File(DeckLoader.deckDir + mAdapter.getItem(pos) + ".xml");
				    		deckFile.delete();
				    		
				    		mAdapter.remove(mAdapter.getItem(pos));
				    	}
				    	
				    	if(item == 1)
				    	{
				    		Intent editDeckIntent = new Intent(parent.getContext(),NewDeckActivity.class);
				    		editDeckIntent.putExtra("deckName", mAdapter.getItem(pos) + ".xml");
				    		startActivity(editDeckIntent);
				    	}
				    	
				    	if(item == 2)
				    	{
					    	Intent shareDeckIntent = new Intent(parent.getContext(), ShareDeckActivity.class);
					    	shareDeckIntent.putExtra("DeckFileName", mAdapter.getItem(pos) +".xml");
				    		parent.getContext().startActivity(shareDeckIntent);
				    	}
				    	
				    	if(item == 3)
				    	{
					    	Intent shareDeckIntent = new Intent(parent.getContext(), UploadCommunityDeckActivity.class);
					    	shareDeckIntent.putExtra("DeckFileName", mAdapter.getItem(pos) +".xml");
				    		parent.getContext().startActivity(shareDeckIntent);
				    	}
				    	
				    	
				    }
				}).show();
				
				
				
			
				// Returning true consumes the long press, so the plain item click does not also
				// fire.
				return true;
			}
		});
		
		addBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
	        	
	        	LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	            View newDeckList = inflater.inflate(R.layout.popup_new_deck, null);
	            
		               
		            // Drop-down rows by position: 0 creates a deck, 1 receives a shared deck, 2
		            // opens the community screen. The popup is dismissed after any row is tapped.
		            NewDeckPopup ndp = new NewDeckPopup(newDeckList) {
		            	 @Override
		            	    public void onItemClick(AdapterView<?> parent, View v, int pos,long id)
		            	 {
		            		 if(pos == 0)
		            		 {
		            		 	Intent newDeckIntent = new Intent(v.getContext(),NewDeckActivity.class);
		            			startActivity(newDeckIntent); 
		            		 }
		            		 else if(pos == 1)
		            		 {
		            			 Intent intent = new Intent(v.getContext(), ReceiveShareActivity.class);
		            			 startActivity(intent);
		            		 }
		            		 else if(pos == 2)
		            		 {
		            			 Intent communityIntent = new Intent(v.getContext(),CommunityActivity.class);
		            			 startActivity(communityIntent); 
		            		 }
		            		 
		            		 dismiss();
		            	 }
		            };
		           
			            ndp.showAsDropDown(addBtn);
		        }
		    });
		
		final File startHereFile = new File(Environment.getExternalStorageDirectory() + "/ColorFlashCards/Start Here.xml");
		
		// The starter deck is copied only while the flag is true and the file is absent; if the
		// file already exists the flag is left untouched. The flag is cleared and committed before
		// the copy begins, so later launches don't try again even if this copy throws.
		if(sp.getBoolean("firstRun", true) && !startHereFile.exists())
		{
			spe.putBoolean("firstRun", false);
			spe.commit();
			
			
			Log.i("ColorFlashCards", "is first run, copying starter deck");
			     // The asset copy runs off the UI thread. Afterwards a fresh adapter is built on the
			     // UI thread so the new file appears in the list.
			     Thread copyThread = new Thread()
			     {
			         public void run()
			         {
			             AssetManager am = DeckListActivity.this.getAssets();
			             
			             try
				       {
				           File destinationFile = new File(Environment.getExternalStorageDirectory() + "/ColorFlashCards/Start Here.xml");
				           	InputStream  in = am.open("Start Here.xml");
				           	OutputStream out = new FileOutputStream(destinationFile);
				
				           	byte[] buffer = new byte[1024];
				           	int len;
				           	// Copies in 1024-byte chunks until read reports no more bytes.
				           	while ((len = in.read(buffer)) > 0) {
				           	    out.write(buffer, 0, len);
				           	}
				           	out.close();
				           	in.close();
				      			
				    		runOnUiThread(new Runnable() {
				    			public void run() {
				    				mAdapter = new DecksAdapter(DeckListActivity.this, 0);
				    				deckLst.setAdapter(mAdapter);
				    			}
				    		});
				           
				        }
				        catch(IOException ioe)
				        {
				            ioe.printStackTrace();
				        }
			             
			             Log.i("ColorFlashCards", "Done Copying");
			         }
			     };
			     
			     copyThread.start();
			}
		
		
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A fresh adapter is built each time the activity becomes visible, so decks created,
		// received or deleted in other screens show up on return.
		mAdapter = new DecksAdapter(this, 0);
		
			try
			{
			deckLst.setAdapter(mAdapter);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// The adapter is dropped while hidden; onStart builds a new one.
		mAdapter = null;
		
	}
	
	

}
