package com.ralridor.colorflashcards;

public class XMLHelper {
	/** The text made safe to stand inside an XML element; null gives an empty string. */
	public static String protectSpecialCharacters(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
