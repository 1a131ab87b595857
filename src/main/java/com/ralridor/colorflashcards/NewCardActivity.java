/*
 * Edits a single card and returns it to the caller as result extras. Started with "front", "back",
 * "color", "front-img" and "back-img" extras, it edits that card. Without "front" it starts a
 * blank card in a default color. The color button opens a reusable grid popup. Each image view
 * launches ImagePickerActivity with a request code naming its side, and onActivityResult stores
 * the returned path or URL on the card and displays it. Save requires front text and returns the
 * card under the same five keys.
 */
package com.ralridor.colorflashcards;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NewCardActivity extends Activity {
	
	/**
	 * These request codes tell onActivityResult which side a picked image belongs to.
	 */
	private static final int SELECT_PHOTO_FRONT = 100;
	private static final int SELECT_PHOTO_BACK = 101;
	
	private ColorGridDialog colorPopUp;
	EditText frontTxt,backTxt;
	LinearLayout background;
	ImageLoader imgLoader;
	ImageView frontImgView,backImgView;
	/**
	 * Holds the card's state. Text fields are copied in only on save, while the color and image
	 * paths update as soon as they are picked.
	 */
	Card newCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_card);
		
		
	        // The image loader is configured here, before any displayImage call below.
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
			
			imgLoader = ImageLoader.getInstance();
			imgLoader.init(config);
		
		TextView logoTxt = (TextView) findViewById(R.id.logo);
		
		String front = getIntent().getStringExtra("front");
		String back = getIntent().getStringExtra("back");
		String color = getIntent().getStringExtra("color");
		String frontImg = getIntent().getStringExtra("front-img");
		String backImg = getIntent().getStringExtra("back-img");

		// A missing "front" extra means a new card with the default color. Otherwise all five
		// extras fill the card for editing.
		if (front == null) {
			newCard = new Card();
			newCard.color = "#31859C";
		} else {
			logoTxt.setText("Edit Card");
			
			newCard = new Card(front,back,color);	
			newCard.frontImagePath = frontImg;
			newCard.backImagePath = backImg;
		}
		
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"Junction.otf"); 
		
		ImageButton saveBtn = (ImageButton) findViewById(R.id.saveBtn);
		ImageButton colorBtn = (ImageButton) findViewById(R.id.colorBtn);
		
		frontTxt = (EditText) findViewById(R.id.frontTxt);
		backTxt = (EditText) findViewById(R.id.backTxt);
		background = (LinearLayout) findViewById(R.id.background);
		
		frontImgView = (ImageView)findViewById(R.id.frontImg);
		backImgView = (ImageView)findViewById(R.id.backImg);
		
		frontTxt.setTypeface(tf);
		backTxt.setTypeface(tf);
		
		
		backImgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent imagePick = new Intent(v.getContext(),ImagePickerActivity.class);
				startActivityForResult(imagePick, SELECT_PHOTO_BACK);
				
			}
		});
		
		frontImgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
				Intent imagePick = new Intent(v.getContext(),ImagePickerActivity.class);
				startActivityForResult(imagePick, SELECT_PHOTO_FRONT);
				
			}
		});
		
		if(newCard.frontImagePath != null)
		{

			if (!newCard.frontImagePath.contains("http://") && !newCard.frontImagePath.contains("https://"))
				imgLoader.displayImage("file://" + newCard.frontImagePath, frontImgView);
			else
				imgLoader.displayImage(newCard.frontImagePath, frontImgView);
		}
		
		if(newCard.backImagePath != null)
		{

			if (!newCard.backImagePath.contains("http://") && !newCard.backImagePath.contains("https://"))
				imgLoader.displayImage("file://" + newCard.backImagePath, backImgView);
			else
				imgLoader.displayImage(newCard.backImagePath, backImgView);
		}
		
		
		frontTxt.setText(newCard.front);
		backTxt.setText(newCard.back);
		// The color string must be in a form Color.parseColor accepts, such as "#31859C".
		background.setBackgroundColor(Color.parseColor(newCard.color));

		colorBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The grid popup is built on first use and reused after that; save sets it back to
				// null.
				if (colorPopUp == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View colorGrid = inflater.inflate(R.layout.color_grid_test,null);

					colorPopUp = new ColorGridDialog(colorGrid) {
						@Override
						public void onClick(View v) {
							// Each grid cell's tag holds a color string, parsed for the background
							// and stored on the card.
							background.setBackgroundColor(Color.parseColor(v.getTag().toString()));
							newCard.color = v.getTag().toString();
							dismiss();

						}
					};
				}

				colorPopUp.showAsDropDown(colorBtn);

			}

		});

		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only front text is required; an empty back is allowed.
				if(frontTxt.getText().toString().length() > 0)
				{
					newCard.front = frontTxt.getText().toString();
					newCard.back = backTxt.getText().toString();

					// The result uses the same five keys read in onCreate, so the returned extras
					// can be passed back in to edit the card again.
					Intent data = new Intent();
					data.putExtra("front",newCard.front);
					data.putExtra("back",newCard.back);
					data.putExtra("color",newCard.color);
					data.putExtra("front-img",newCard.frontImagePath);
					data.putExtra("back-img",newCard.backImagePath);

					setResult(RESULT_OK, data);
					colorPopUp = null;
					finish();
				}
				else
				{
					Toast.makeText(NewCardActivity.this, "You must enter text for the front", Toast.LENGTH_LONG).show();
				}
			}

		});

	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ke) {
		// A back press with no repeat first closes an open color grid and consumes the key.
		// Otherwise the activity finishes without setResult, so the caller receives
		// RESULT_CANCELED and no card data.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && ke.getRepeatCount() == 0) {
			  Log.e("keydown", "back");
			  
			  
			  
			  
			  if(colorPopUp != null && colorPopUp.isShowing())
			  {
				  
				  Log.e("keydown", "pw showing");
				  colorPopUp.dismiss();
				  return true;
			  
			  }
			  else
			  {
				  finish();
			  }
		  }
		     
		// False is also returned after finish, so the system still handles the back key; other
		// keys are left unhandled.
		return false;
		
	}
	
	 
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
	        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
	      
	        Log.i("ColorFlashCards", "got result");
	        
	        switch(requestCode) { 
	        case SELECT_PHOTO_FRONT:
	        	
	        	Log.i("ColorFlashCards", "FRONT - got result from image picker");
	        	
	            // Any result other than OK leaves the front image as it was.
	            if(resultCode == RESULT_OK){
	            	
	            	if(imageReturnedIntent.getStringExtra("imgUrl") != null){
	                	imgLoader.displayImage(imageReturnedIntent.getStringExtra("imgUrl"), frontImgView);
	                	newCard.setFrontImagePath(imageReturnedIntent.getStringExtra("imgUrl"));
	                	
	            	}
	                else{
	                Log.i("ColorFlashCards", "FRONT - OK from image picker");
	                
	                Uri selectedImage = imageReturnedIntent.getData();
	                
	                String[] filePathColumn = { MediaStore.Images.Media.DATA };

	                Cursor cursor = getContentResolver().query(
	                                   selectedImage, filePathColumn, null, null, null);
	                  cursor.moveToFirst();

	                  int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	                  String filePath = cursor.getString(columnIndex);
	                  cursor.close();
	                  
	                  
	                  newCard.setFrontImagePath(filePath);
	                  imgLoader.displayImage("file://" + newCard.frontImagePath, frontImgView);
	                  Log.i("ColorFlashCards", "image path is set " + filePath);

	                 }


	            }            
	            
	            break; 
	            
	        case SELECT_PHOTO_BACK:
	        	
	        	Log.i("ColorFlashCards", "BACK - got result from image picker");
	        	
	            if(resultCode == RESULT_OK){
	            	
	            	// Same handling as the front image, applied to the back view and path.
	            	if(imageReturnedIntent.getStringExtra("imgUrl") != null){
	                	imgLoader.displayImage(imageReturnedIntent.getStringExtra("imgUrl"), backImgView);
	                	newCard.setBackImagePath(imageReturnedIntent.getStringExtra("imgUrl"));
	                	
	            	}
	                else{
	                Log.i("ColorFlashCards", "BACK - OK from image picker");
	                
	                Uri selectedImage = imageReturnedIntent.getData();
	                
	                String[] filePathColumn = { MediaStore.Images.Media.DATA };

	                Cursor cursor = getContentResolver().query(
	                                   selectedImage, filePathColumn, null, null, null);
	                  cursor.moveToFirst();

	                  int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	                  String filePath = cursor.getString(columnIndex);
	                  cursor.close();
	                  
	                  
	                  newCard.setBackImagePath(filePath);
	                  imgLoader.displayImage("file://" + newCard.backImagePath, backImgView);
	                  Log.i("ColorFlashCards", "BACK - image path is set " + filePath);

	                 }


	            }            
	            
	            break; 
	            
	        }
	        
	      
	       
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_new_card, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

}
