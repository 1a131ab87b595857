/*
 * A focusable popup window that lists new-deck options inside the view passed to its constructor,
 * reading the options from the entries_new_deck string array. The constructor connects a ListView
 * to MyAdapter, which draws each option in its own row layout with the Junction typeface. Every
 * list click is routed to the popup's own onItemClick.
 */
package com.ralridor.colorflashcards;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewDeckPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    View contentView;

    LayoutInflater inflater;
    Context ctx;
    Typeface tf;
    ListView lv;

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Builds every row itself, drawing on the enclosing popup's inflater and tf fields, which the
     * constructor sets before attaching the adapter.
     */
    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, String[] objects){
            super(context, textViewResourceId, objects);
        }

        public View getView(final int pos, View convertView, ViewGroup parent){
            RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.row_new_deck_options,null);
            TextView tv = (TextView) rl.findViewById(R.id.rowTxt);
            tv.setTypeface(tf);
            tv.setText(getItem(pos));
            return rl;
        }
    }

    public NewDeckPopup(View contentView){
        super(contentView);
        this.contentView = contentView;
        ctx = contentView.getContext();
        // Sizes the popup to its content in both directions.
        this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(ctx.getAssets(), "Junction.otf");
        lv = (ListView) contentView.findViewById(R.id.newDeckPopupList);
        String [] options = ctx.getResources().getStringArray(R.array.entries_new_deck);
        // The resource id of -1 is never inflated because getView is overridden.
        MyAdapter mAdapter = new MyAdapter(ctx, -1, options);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                NewDeckPopup.this.onItemClick(parent, view, pos, id);
            }

        });
        setBackgroundDrawable(new BitmapDrawable());
    }
}
