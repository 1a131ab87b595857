/*
 * Robolectric tests that drive NewCardActivity through its buttons and check what it hands back.
 * The first test sets both texts, picks a colour from the popup, and gets the front image by URL
 * and the back image from a gallery pick through ImagePickerActivity. It then reads the extras of
 * the result intent. The other tests check that saving without a front shows a toast and keeps the
 * activity open, and that a back press closes the colour popup before it closes the activity.
 */
package com.ralridor.colorflashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class NewCardActivityTest extends AppTest {

	@Test
	public void aCardGetsItsTextsColourAndImages() {
		// setup() takes the activity through create, start and resume, so its views exist and
		// respond to clicks.
		NewCardActivity card = Robolectric.buildActivity(NewCardActivity.class).setup().get();
		((EditText) card.findViewById(R.id.frontTxt)).setText("Bonjour");
		((EditText) card.findViewById(R.id.backTxt)).setText("Hello");
		card.findViewById(R.id.colorBtn).performClick();
		// button3 is the colour that comes back as #9BBB59 in the check below, so that check ties
		// this button to that value.
		colourPopup().getContentView().findViewById(R.id.button3).performClick();

		card.findViewById(R.id.frontImg).performClick();
		ImagePickerActivity picker = next(card, ImagePickerActivity.class);
		((EditText) picker.findViewById(R.id.urlTxt)).setText("http://img.example/cat.png");
		picker.findViewById(R.id.urlBtn).performClick();
		// The front image result goes back to the card before the back image tap starts a second
		// picker.
		returnResult(card, picker);

		card.findViewById(R.id.backImg).performClick();
		picker = next(card, ImagePickerActivity.class);
		picker.findViewById(R.id.galleryBtn).performClick();
		// The gallery intent is read from the picker's shadow, so no gallery app runs; the test
		// then plays the gallery's part.
		Intent gallery = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "dog.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting into Robolectric's content resolver gives a real content Uri that the picker
		// can resolve, standing for the image the user chose.
		Uri picked = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		// Hands that Uri to the picker as the gallery's RESULT_OK answer, as if the user had
		// picked dog.jpg.
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		returnResult(card, picker);

		card.findViewById(R.id.saveBtn).performClick();
		Intent result = shadowOf(card).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		assertEquals("Bonjour", result.getStringExtra("front"));
		assertEquals("Hello", result.getStringExtra("back"));
		assertEquals("#9BBB59", result.getStringExtra("color"));
		assertEquals("http://img.example/cat.png", result.getStringExtra("front-img"));
		// startsWith lets the saved path carry anything after dog, such as an extension, as long
		// as it sits under STORAGE/Pictures.
		assertTrue(result.getStringExtra("back-img").startsWith(new File(STORAGE, "Pictures/dog").getPath()));
	}

	@Test
	public void theFrontIsRequired() {
		NewCardActivity card = Robolectric.buildActivity(NewCardActivity.class).setup().get();
		((EditText) card.findViewById(R.id.backTxt)).setText("Hello");
		card.findViewById(R.id.saveBtn).performClick();
		// isFinishing staying false shows that the failed save left the activity open.
		assertEquals("You must enter text for the front", ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());
	}

	@Test
	public void backClosesTheColourPopupFirst() {
		NewCardActivity card = Robolectric.buildActivity(NewCardActivity.class).setup().get();
		card.findViewById(R.id.colorBtn).performClick();
		assertTrue(colourPopup().isShowing());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// true means the activity consumed the key: this first press only dismisses the popup.
		assertTrue(card.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(colourPopup().isShowing());
		assertFalse(card.isFinishing());
		// With no popup showing, the second back press finishes the activity with RESULT_CANCELED.
		card.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(card.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(card).getResultCode());
	}

	private static PopupWindow colourPopup() {
		// The application shadow returns the popup shown most recently. Both reads in the back-key
		// test therefore see the same window, whether it is open or dismissed.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
