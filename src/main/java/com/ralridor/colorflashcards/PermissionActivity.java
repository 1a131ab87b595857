/*
 * Requests write access to external storage as soon as it starts; on a grant it opens
 * DeckListActivity, on a refusal it shows a toast, and either way it closes itself.
 */
package com.ralridor.colorflashcards;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

/**
 * Asks for the storage permission that the deck files need, then returns to the deck list.
 */
public class PermissionActivity extends Activity {
	private static final int REQUEST_STORAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is read, since only one permission is asked for; an empty array,
		// as given when the request is cancelled, counts as a refusal.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startActivity(new Intent(this, DeckListActivity.class));
		} else {
			Toast.makeText(this, "Your decks are kept in storage: the app needs its permission", Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
