/*
 * Holds three package-visible int fields, r, g and b, with no methods or range checks.
 */
package com.ralridor.colorflashcards;

public class RGBValue{
	int r, g, b;
}
