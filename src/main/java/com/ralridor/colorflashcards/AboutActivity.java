/*
 * Builds the About screen in code: one TextView with 16 px padding and 18 sp text shows a fixed
 * description of the app, so no layout file is inflated.
 */
package com.ralridor.colorflashcards;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView about = new TextView(this);
		about.setPadding(16, 16, 16, 16);
		about.setTextSize(18);
		about.setText("Color Flash Cards\n\nKeep decks of coloured flash cards, each card with a front and a back, "
				+ "text and images. The decks are kept in the ColorFlashCards folder of your storage, "
				+ "and can be shared by QR code or with the community.");
		setContentView(about);
	}
}
