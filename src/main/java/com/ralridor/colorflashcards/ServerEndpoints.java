/*
 * Holds the base server address and the deck-posting endpoint, which is built by appending
 * post_deck/ to it.
 */
package com.ralridor.colorflashcards;

public class ServerEndpoints {
	public static final String BASE_URL = "http://deckshare.example/";
	public static final String POST_DECK = BASE_URL+"post_deck/";
}
