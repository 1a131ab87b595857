package com.ralridor.colorflashcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

/**
 * Picks a card's image: returns an image URL typed in as the extra "imgUrl", or the content URI of
 * an image picked from the gallery as the result's data.
 */
public class ImagePickerActivity extends Activity {
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_picker);
		final EditText urlTxt = (EditText) findViewById(R.id.urlTxt);
		findViewById(R.id.urlBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (urlTxt.getText().length() > 0) {
					setResult(RESULT_OK, new Intent().putExtra("imgUrl", urlTxt.getText().toString()));
					finish();
				}
			}
		});
		findViewById(R.id.galleryBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent().setData(data.getData()));
			finish();
		}
	}
}
