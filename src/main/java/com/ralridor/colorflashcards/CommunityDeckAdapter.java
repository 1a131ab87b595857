/*
 * Shows each community deck as one row of auto-resizing text, black and 24sp, holding the deck's
 * name.
 */
package com.ralridor.colorflashcards;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CommunityDeckAdapter extends ArrayAdapter<CommunityDeck> {

public CommunityDeckAdapter(Context context, int textViewResourceId,
CommunityDeck[] comDecks) {
super(context, textViewResourceId, comDecks);
}

/*
Overriding getView method
*/
@Override
public View getView(int pos, View convertView, ViewGroup parent) {


// Recycled rows are reused and only get new text; new rows are made and styled once. The cast
// assumes every recycled view came from this method.
TextView mView = (TextView) convertView;
                                       if (mView == null) {
    mView = new AutoResizeTextView(parent.getContext());
    mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
    mView.setTextColor(Color.BLACK);
}

mView.setText(getItem(pos).getName());
return mView;
}}
