/*
 * Robolectric tests of ViewDeckActivity, the pager that shows one deck's cards. They open a deck
 * from DeckListActivity and check the colour, image and page number, then flip a card with a tap.
 * Other tests add a card from the page after the last one, edit or delete the current card with a
 * long press, and use the menu for backs-first and shuffle. open writes the cards to Deck.xml and
 * starts the viewer with that file name in deckFile. page finds a card's view by its page number
 * and not by child index, because the pager holds only some pages as children, in no fixed order.
 */
package com.ralridor.colorflashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class ViewDeckActivityTest extends AppTest {

	@Test
	public void tappingADeckShowsItsCardsInColourAndTapFlipsThem() throws Exception {
		File picture = new File(STORAGE, "red.png");
		FileOutputStream out = new FileOutputStream(picture);
		// An 8x8 PNG file gives the first card a front image that can be decoded.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Card pictured = new Card("Rouge", "Red", "#C0504D");
		pictured.setFrontImagePath(picture.getPath());
		writeDeck("French.xml", pictured, new Card("Bleu", "Blue", "#4F81BD"));

		DeckListActivity list = DeckListActivityTest.openList();
		ListView decks = list.findViewById(R.id.deckLst);
		// Position 0 of the list is expected to be French.xml, the deck this test writes.
		decks.performItemClick(null, 0, 0);
		ViewDeckActivity viewer = next(list, ViewDeckActivity.class);
		View first = page(viewer, 0);
		// Page numbers count only cards: the first of two reads "1 / 2".
		assertEquals("1 / 2", text(first, R.id.pageNumberTxt));
		assertEquals("Rouge", text(first, R.id.frontTxt));
		assertEquals(Color.parseColor("#C0504D"),
				((ColorDrawable) first.findViewById(R.id.background).getBackground()).getColor());
		// The drawable is not there as soon as the page is built, so the test polls until it
		// appears.
		waitFor(() -> ((ImageView) first.findViewById(R.id.frontImg)).getDrawable() != null);

		first.findViewById(R.id.frontTxt).performClick();
		// A second of looper time lets the flip animation finish. The check is on the parents,
		// because the flip hides and shows the containers that hold the texts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, ((View) first.findViewById(R.id.frontTxt).getParent()).getVisibility());
		assertEquals(View.VISIBLE, ((View) first.findViewById(R.id.backTxt).getParent()).getVisibility());
		assertEquals("Red", text(first, R.id.backTxt));
	}

	@Test
	public void theNewCardPageAddsACardToTheFile() throws Exception {
		ViewDeckActivity viewer = open(new Card("one", "1", "#31859C"));
		// With one card, item 1 is the page after the last card, the one holding newCardLbl;
		// idling lays it out before the search.
		viewer.pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		((View) viewer.pager.findViewById(R.id.newCardLbl).getParent()).performClick();
		NewCardActivity card = next(viewer, NewCardActivity.class);
		((EditText) card.findViewById(R.id.frontTxt)).setText("two");
		card.findViewById(R.id.saveBtn).performClick();
		returnResult(viewer, card);
		assertEquals("two", readDeck("Deck.xml").get(1).front);
		// The deck file and the pager both show the new card as the second of two.
		assertEquals("2 / 2", text(page(viewer, 1), R.id.pageNumberTxt));
	}

	@Test
	public void aLongPressEditsOrDeletesTheCurrentCard() throws Exception {
		ViewDeckActivity viewer = open(new Card("one", "1", "#31859C"), new Card("two", "2", "#C0504D"));
		viewer.pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		page(viewer, 1).findViewById(R.id.frontTxt).performLongClick();
		// Dialog item 0 edits the card and item 1 (below) deletes it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		NewCardActivity card = next(viewer, NewCardActivity.class);
		assertEquals("two", ((EditText) card.findViewById(R.id.frontTxt)).getText().toString());
		((EditText) card.findViewById(R.id.frontTxt)).setText("deux");
		card.findViewById(R.id.saveBtn).performClick();
		returnResult(viewer, card);
		Deck saved = readDeck("Deck.xml");
		assertEquals("deux", saved.get(1).front);
		// Only the front was changed, so the colour must come back unchanged from the saved card.
		assertEquals("#C0504D", saved.get(1).color);

		viewer.pager.setCurrentItem(0);
		// page idles the looper itself before it searches, so none is needed after setCurrentItem
		// here.
		page(viewer, 0).findViewById(R.id.frontTxt).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		saved = readDeck("Deck.xml");
		assertEquals(1, saved.size());
		assertEquals("deux", saved.get(0).front);
	}

	@Test
	public void theMenuShufflesAndShowsBacksFirst() throws Exception {
		// With 20 cards, a uniform shuffle leaves every card in place only once in 20! orders,
		// about 2.4 × 10^18.
		Card[] cards = new Card[20];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = new Card("front " + i, "back " + i, "#31859C");
		}
		ViewDeckActivity viewer = open(cards);
		shadowOf(viewer).clickMenuItem(ViewDeckActivity.MENU_BACKS_FIRST);
		shadowOf(Looper.getMainLooper()).idle();
		// After backs-first, page 0 shows its back container and hides its front one without a
		// tap.
		assertEquals(View.VISIBLE, ((View) page(viewer, 0).findViewById(R.id.backTxt).getParent()).getVisibility());
		assertEquals(View.GONE, ((View) page(viewer, 0).findViewById(R.id.frontTxt).getParent()).getVisibility());

		shadowOf(viewer).clickMenuItem(ViewDeckActivity.MENU_SHUFFLE);
		boolean moved = false;
		for (int i = 0; i < cards.length; i++) {
			// Any position whose front differs from the order written counts as a move.
			moved |= !viewer.mAdapter.get(i).front.equals(cards[i].front);
		}
		assertTrue(moved);
	}

	static ViewDeckActivity open(Card... cards) throws Exception {
		writeDeck("Deck.xml", cards);
		return Robolectric.buildActivity(ViewDeckActivity.class, new Intent().putExtra("deckFile", "Deck.xml"))
				.setup().get();
	}

	/** The pager's page for the card at that position. */
	static View page(ViewDeckActivity viewer, int position) {
		// Idling first lets pending layout and adapter updates add the pages before the search.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pager = viewer.pager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView number = pager.getChildAt(i).findViewById(R.id.pageNumberTxt);
			// The prefix includes " / ", so position 0 matches "1 / 20" but not "10 / 20". A child
			// without pageNumberTxt is skipped.
			if (number != null && number.getText().toString().startsWith((position + 1) + " / ")) {
				return pager.getChildAt(i);
			}
		}
		// Reached when no current child of the pager shows that card.
		throw new AssertionError("no page for card " + position);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
