/*
 * Keeps an ordered list of cards and writes it as one XML document: an XML declaration, a deck
 * root element, and each card's element in list order.
 */
package com.ralridor.colorflashcards;

import java.util.ArrayList;
import java.util.List;

public class Deck extends ArrayList<Card> {

	/**
	 * This handles groups of cards and doesn't have a current card
	 */
	private static final long serialVersionUID = 1L;

	public Deck() {
		super();
	}

	public Deck(List<Card> in) {
		super();
		for (Card c : in) {
			this.add(c);
		}
	}

	public String toXml() {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\"?>\n");
		xml.append("<deck>\n");
		for (Card c : this) {
			xml.append(c.toXml());
		}
		xml.append("</deck>");
		return xml.toString();
	}
}
