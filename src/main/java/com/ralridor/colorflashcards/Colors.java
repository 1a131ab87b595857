/*
 * Declares the empty Colors class, which has no members.
 */
package com.ralridor.colorflashcards;

public class Colors  {
}
