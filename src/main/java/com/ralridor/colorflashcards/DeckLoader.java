package com.ralridor.colorflashcards;

import android.os.Environment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the deck files, in the format of Deck.toXml, from the deck folder.
 */
public class DeckLoader {
	public static String deckDir = Environment.getExternalStorageDirectory() + "/ColorFlashCards/";

	public static Deck load(InputStream in) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		in.close();
		NodeList cards = doc.getElementsByTagName("card");
		Deck deck = new Deck();
		for (int i = 0; i < cards.getLength(); i++) {
			Element card = (Element) cards.item(i);
			Card c = new Card(text(card, "front"), text(card, "back"), text(card, "color"));
			c.setFrontImagePath(text(card, "front-img"));
			c.setBackImagePath(text(card, "back-img"));
			deck.add(c);
		}
		return deck;
	}

	/** The text of the card's first element of that name, or null when it has none. */
	private static String text(Element card, String tag) {
		NodeList nodes = card.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	/** Whether the file lies inside the deck folder, once ".." and links are resolved. */
	static boolean isInDeckFolder(File file) throws IOException {
		String base = new File(Environment.getExternalStorageDirectory(), "ColorFlashCards").getCanonicalPath();
		return file.getCanonicalPath().startsWith(base + File.separator);
	}

	/** The text of the named file in the deck folder; empty when it can't be read. */
	public static String loadRawStr(String fileName) {
		StringBuilder raw = new StringBuilder();
		try {
			File file = new File(deckDir + fileName);
			if (!isInDeckFolder(file)) {
				throw new FileNotFoundException(fileName);
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				raw.append(line).append("\n");
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return raw.toString();
	}
}
