/*
 * Checks that a deck written with Deck.toXml reads back unchanged through DeckLoader.load, and
 * that a name climbing out of the deck folder is refused both by loadRawStr and by the deck
 * editor.
 */
package com.ralridor.colorflashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeckLoaderTest extends AppTest {

	@Test
	public void aSavedDeckLoadsTheSameWithSpecialCharactersAndImages() throws Exception {
		// Every character that XMLHelper escapes appears here and in the image URL, so each must
		// be escaped on writing and restored on reading.
		Card quoted = new Card("<b> & \"it's\"", "a > b", "#C0504D");
		quoted.setFrontImagePath("/sdcard/DCIM/front photo.jpg");
		quoted.setBackImagePath("http://img.example/pic?w=10&h=20");
		writeDeck("Special.xml", quoted, new Card("plain", "", "#31859C"));

		Deck loaded = readDeck("Special.xml");
		assertEquals(2, loaded.size());
		Card c = loaded.get(0);
		assertEquals("<b> & \"it's\"", c.front);
		assertEquals("a > b", c.back);
		assertEquals("#C0504D", c.color);
		assertEquals("/sdcard/DCIM/front photo.jpg", c.frontImagePath);
		assertEquals("http://img.example/pic?w=10&h=20", c.backImagePath);
		// An absent image element loads as null, not as an empty string.
		assertNull(loaded.get(1).frontImagePath);
		assertNull(loaded.get(1).backImagePath);
		// Saving the loaded deck again gives the same text, byte for byte.
		assertEquals(new Deck(loaded).toXml(), read(new java.io.File(DECKS, "Special.xml")));
	}

	@Test
	public void filesOutsideTheDeckFolderAreNotRead() throws Exception {
		writeDeck("../Outside.xml", new Card("secret", "", "#31859C"));
		assertEquals("", DeckLoader.loadRawStr("../Outside.xml"));
		NewDeckActivity editor = Robolectric.buildActivity(NewDeckActivity.class,
				new Intent().putExtra("deckName", "../Outside.xml")).setup().get();
		assertEquals("Cards: 0", ((TextView) editor.findViewById(R.id.countLbl)).getText().toString());
	}
}
