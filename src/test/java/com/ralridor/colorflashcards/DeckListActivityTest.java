/*
 * Drives DeckListActivity and the screens it opens through Robolectric: each test builds
 * activities, taps their views, follows started intents with next and hands results back, then
 * checks the deck files in DECKS. openList marks the first run as done so that no starter deck is
 * copied. popupEntry and longPressEntry pick an entry of the add-deck popup or of the long-press
 * dialog on the first row.
 */
package com.ralridor.colorflashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DeckListActivityTest extends AppTest {

	@Test
	public void startFromTheLauncherListsTheStarterDeck() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralridor.colorflashcards");
		assertEquals(DeckListActivity.class.getName(), launch.getComponent().getClassName());
		DeckListActivity list = Robolectric.buildActivity(DeckListActivity.class, launch).setup().get();
		ListView decks = list.findViewById(R.id.deckLst);
		// On a first run the starter deck is copied in the background, so the test waits until the
		// list holds one entry; that deck has four cards.
		waitFor(() -> decks.getAdapter().getCount() == 1);
		assertEquals("Start Here", decks.getAdapter().getItem(0));
		assertEquals(4, readDeck("Start Here.xml").size());
	}

	@Test
	public void aStarterDeckCopiedAfterTheListShowsIsListed() throws Exception {
		DeckListActivity list;
		// Holding the AssetManager's monitor is what makes the copy wait, so the check is that a
		// deck copied after the list is shown still appears in it.
		synchronized (RuntimeEnvironment.getApplication().getAssets()) {
			// The copy waits for the assets until the list is on screen.
			list = Robolectric.buildActivity(DeckListActivity.class).setup().get();
		}
		// The "Done Copying" log line marks the end of the copy, and the count is checked only
		// after it.
		waitFor(() -> ShadowLog.getLogsForTag("ColorFlashCards").stream().anyMatch(l -> l.msg.equals("Done Copying")));
		assertEquals(1, ((ListView) list.findViewById(R.id.deckLst)).getAdapter().getCount());
	}

	@Test
	public void withoutPermissionTheUserIsAskedAndThenSentBack() {
		// setUpStorage grants the permission, so it is taken back here.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DeckListActivity list = Robolectric.buildActivity(DeckListActivity.class).setup().get();
		assertTrue(list.isFinishing());
		// True here shows that the flag was never set false, so the first run is still to be
		// marked done.
		assertTrue(list.getPreferences(0).getBoolean("firstRun", true));
		PermissionActivity ask = next(list, PermissionActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The callback is called directly, as the system would call it after the prompt; 1 is the
		// request code PermissionActivity uses.
		ask.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(ask.isFinishing());
		next(ask, DeckListActivity.class);
	}

	@Test
	public void tappingTheLogoOpensAbout() {
		DeckListActivity list = openList();
		list.findViewById(R.id.logo).performClick();
		next(list, AboutActivity.class);
	}

	@Test
	public void aNewDeckFromThePopupIsSavedAndListed() throws Exception {
		DeckListActivity list = openList();
		// Entry 0 of the popup creates a new deck.
		NewDeckActivity newDeck = popupEntry(list, 0, NewDeckActivity.class);
		((EditText) newDeck.findViewById(R.id.nameTxt)).setText("Quiz");
		newDeck.findViewById(R.id.addCardBtn).performClick();
		NewCardActivity card = next(newDeck, NewCardActivity.class);
		((EditText) card.findViewById(R.id.frontTxt)).setText("2 + 2");
		((EditText) card.findViewById(R.id.backTxt)).setText("4");
		card.findViewById(R.id.saveBtn).performClick();
		// The card comes back to the deck editor as a result, which raises its count to one.
		returnResult(newDeck, card);
		assertEquals("Cards: 1", ((TextView) newDeck.findViewById(R.id.countLbl)).getText().toString());
		newDeck.findViewById(R.id.saveBtn).performClick();
		assertTrue(newDeck.isFinishing());

		// The deck is saved as its name plus ".xml".
		Deck saved = readDeck("Quiz.xml");
		assertEquals("2 + 2", saved.get(0).front);
		assertEquals("4", saved.get(0).back);
		list = openList();
		assertEquals("Quiz", ((ListView) list.findViewById(R.id.deckLst)).getAdapter().getItem(0));
	}

	@Test
	public void aNewDeckNeedsANameAndACard() {
		NewDeckActivity newDeck = Robolectric.buildActivity(NewDeckActivity.class).setup().get();
		((EditText) newDeck.findViewById(R.id.nameTxt)).setText("Quiz");
		// Each missing part gives its own toast, and neither failure finishes the editor or writes
		// a file.
		newDeck.findViewById(R.id.saveBtn).performClick();
		assertEquals("You must add atleast 1 card!", ShadowToast.getTextOfLatestToast());

		Intent card = new Intent().putExtra("front", "f").putExtra("back", "b").putExtra("color", "#31859C");
		newDeck.findViewById(R.id.addCardBtn).performClick();
		// The card result is built by hand, and answering the intent that was started keeps the
		// request code the editor expects.
		shadowOf(newDeck).receiveResult(shadowOf(newDeck).getNextStartedActivity(), Activity.RESULT_OK, card);
		((EditText) newDeck.findViewById(R.id.nameTxt)).setText("");
		newDeck.findViewById(R.id.saveBtn).performClick();
		assertEquals("You must make a name for your deck!", ShadowToast.getTextOfLatestToast());
		assertFalse(newDeck.isFinishing());
		assertEquals(0, DECKS.list().length);
	}

	@Test
	public void aDeckNamedWithXmlIsListedUnderItsNameAndOpens() throws Exception {
		// Only the last ".xml" is cut from the file name, so "Quiz.xml.xml" is listed as
		// "Quiz.xml"; the viewer then holds the one card plus its add-card page, two pages.
		writeDeck("Quiz.xml.xml", new Card("front", "back", "#31859C"));
		DeckListActivity list = openList();
		ListView decks = list.findViewById(R.id.deckLst);
		assertEquals("Quiz.xml", decks.getAdapter().getItem(0));
		decks.performItemClick(null, 0, 0);
		ViewDeckActivity view = next(list, ViewDeckActivity.class);
		assertEquals(2, view.mAdapter.getCount());
	}

	@Test
	public void editOnLongPressOpensTheDeckInTheEditor() throws Exception {
		writeDeck("Quiz.xml", new Card("one", "1", "#31859C"), new Card("two", "2", "#C0504D"));
		DeckListActivity list = openList();
		// Dialog entry 1 edits: the editor gets the name without ".xml" and both cards, and saving
		// rewrites the same file.
		NewDeckActivity editor = longPressEntry(list, 1, NewDeckActivity.class);
		assertEquals("Quiz", ((EditText) editor.findViewById(R.id.nameTxt)).getText().toString());
		assertEquals("Cards: 2", ((TextView) editor.findViewById(R.id.countLbl)).getText().toString());
		editor.findViewById(R.id.saveBtn).performClick();
		assertEquals(2, readDeck("Quiz.xml").size());
	}

	@Test
	public void deleteOnLongPressRemovesTheFileAndTheRow() throws Exception {
		writeDeck("Quiz.xml", new Card("one", "1", "#31859C"));
		DeckListActivity list = openList();
		ListView decks = list.findViewById(R.id.deckLst);
		// The listener returns true to consume the press, and dialog entry 0 deletes both the file
		// and the row at once.
		assertTrue(decks.getOnItemLongClickListener().onItemLongClick(decks, null, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(new File(DECKS, "Quiz.xml").exists());
		assertEquals(0, decks.getAdapter().getCount());
	}

	/** The deck list, after a first start (so that the starter deck is not copied again). */
	static DeckListActivity openList() {
		// Activity.getPreferences reads the file named after the activity's class,
		// "DeckListActivity", so this is the flag the list checks; commit writes it before the
		// activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("DeckListActivity", 0).edit()
				.putBoolean("firstRun", false).commit();
		return Robolectric.buildActivity(DeckListActivity.class).setup().get();
	}

	static <T extends Activity> T popupEntry(DeckListActivity list, int entry, Class<T> expected) {
		list.findViewById(R.id.addDeckBtn).performClick();
		ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.newDeckPopupList);
		// The row view comes from the popup's own adapter, as a real tap would pass one.
		options.performItemClick(options.getAdapter().getView(entry, null, options), entry, entry);
		return next(list, expected);
	}

	static <T extends Activity> T longPressEntry(DeckListActivity list, int entry, Class<T> expected) {
		ListView decks = list.findViewById(R.id.deckLst);
		// Always presses row 0; the tests use dialog entry 0 to delete, 1 to edit, 2 to share by
		// QR code and 3 to upload to the community.
		decks.getOnItemLongClickListener().onItemLongClick(decks, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(entry);
		return next(list, expected);
	}
}
