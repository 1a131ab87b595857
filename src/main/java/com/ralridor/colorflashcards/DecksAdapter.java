/*
 * Lists deck names for the list screen, read once from the deck folder when the adapter is
 * constructed. Later changes in the folder show only in a new adapter. Each row is an
 * AutoResizeTextView with black 28sp text.
 */
package com.ralridor.colorflashcards;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;

public class DecksAdapter extends ArrayAdapter<String>{
	
	
	File deckDir = new File(Environment.getExternalStorageDirectory() + "/ColorFlashCards/");

	
	public DecksAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		
		if(!deckDir.exists())
		{
			deckDir.mkdir();
		}
		
		String[] decks = deckDir.list();
		// list() returns null when the directory can't be read
		if(decks != null)
		{
			for(String s: decks)
			{
				// Only the final ".xml" is removed. For example, "a.xml.xml" becomes "a.xml".
				add(s.endsWith(".xml") ? s.substring(0, s.length() - ".xml".length()) : s);
			}
		}
		
	}


	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView tv = (TextView)convertView;

		// A new view is built and styled only when none is recycled. A reused view keeps its
		// styling and just gets new text.
		if(tv == null)
		{
			tv = new AutoResizeTextView(parent.getContext());
			
			tv.setPadding(8,8,8,8);
			tv.setTextColor(Color.BLACK);
			
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		
		}
		
		tv.setText(getItem(pos));
		
		return tv;
	}

	

}
