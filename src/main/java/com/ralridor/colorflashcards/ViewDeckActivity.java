package com.ralridor.colorflashcards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnLongClickListener;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Shows the deck named by the extra "deckFile", a card a page, with a last page that adds a card.
 * A long press edits or deletes the current card; each change is written back to the deck file.
 */
public class ViewDeckActivity extends Activity {
	private static final int REQUEST_NEW_CARD = 1;
	private static final int REQUEST_EDIT_CARD = 2;
	static final int MENU_SHUFFLE = 1;
	static final int MENU_BACKS_FIRST = 2;
	static final int MENU_COMPUTER_EDIT = 3;

	String deckFile;
	ViewPager pager;
	CardPagerAdapter mAdapter;
	int editPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deckFile = getIntent().getStringExtra("deckFile");
		Deck deck;
		try {
			deck = DeckLoader.load(new FileInputStream(DeckLoader.deckDir + deckFile));
		} catch (Exception e) {
			e.printStackTrace();
			deck = new Deck();
		}

		mAdapter = new CardPagerAdapter(this, deck) {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ViewDeckActivity.this, NewCardActivity.class), REQUEST_NEW_CARD);
			}
		};
		mAdapter.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				editPos = pager.getCurrentItem();
				final CharSequence[] items = {"Edit", "Delete"};
				new AlertDialog.Builder(ViewDeckActivity.this).setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							Card c = mAdapter.get(editPos);
							Intent edit = new Intent(ViewDeckActivity.this, NewCardActivity.class);
							edit.putExtra("front", c.front);
							edit.putExtra("back", c.back);
							edit.putExtra("color", c.color);
							edit.putExtra("front-img", c.frontImagePath);
							edit.putExtra("back-img", c.backImagePath);
							startActivityForResult(edit, REQUEST_EDIT_CARD);
						} else {
							mAdapter.remove(editPos);
							changed();
						}
					}
				}).show();
				return true;
			}
		});
		pager = new ViewPager(this);
		pager.setAdapter(mAdapter);
		setContentView(pager);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		Card card = new Card(data.getStringExtra("front"), data.getStringExtra("back"), data.getStringExtra("color"));
		card.setFrontImagePath(data.getStringExtra("front-img"));
		card.setBackImagePath(data.getStringExtra("back-img"));
		if (requestCode == REQUEST_EDIT_CARD) {
			mAdapter.remove(editPos);
			mAdapter.add(editPos, card);
		} else {
			mAdapter.add(card);
		}
		changed();
	}

	/** Shows the adapter's cards anew and writes them to the deck file. */
	private void changed() {
		mAdapter.notifyDataSetChanged();
		Deck deck = new Deck();
		for (int i = 0; i < mAdapter.getCount() - 1; i++) {
			deck.add(mAdapter.get(i));
		}
		try {
			FileWriter fw = new FileWriter(DeckLoader.deckDir + deckFile);
			fw.write(deck.toXml());
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SHUFFLE, 0, "Shuffle");
		menu.add(0, MENU_BACKS_FIRST, 0, "Show backs first").setCheckable(true);
		menu.add(0, MENU_COMPUTER_EDIT, 0, "Edit on computer");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SHUFFLE:
			mAdapter.shuffle();
			break;
		case MENU_BACKS_FIRST:
			mAdapter.setShowBacksFirst(!mAdapter.getShowBacksFirst());
			item.setChecked(mAdapter.getShowBacksFirst());
			break;
		case MENU_COMPUTER_EDIT:
			Intent computerEdit = new Intent(this, ComputerEditActivity.class);
			computerEdit.putExtra("deckFile", deckFile);
			startActivity(computerEdit);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		mAdapter.notifyDataSetChanged();
		return true;
	}
}
