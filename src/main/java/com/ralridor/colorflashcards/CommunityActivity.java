/*
 * Lists shared decks fetched from a remote service and lets the user download one. onCreate starts
 * a background task that reads the deck list, one comma-separated record per line; on success the
 * task installs a CommunityDeckAdapter. Tapping a row opens a dialog with the deck's name, author
 * and description. Its Download button passes an address built from the deck's id, plus a file
 * name, to DownloadDeckTask. If the fetch fails, the activity shows an error toast and closes.
 */
package com.ralridor.colorflashcards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class CommunityActivity extends Activity {
   /**
    * Set only in onPostExecute; rows exist only after that, so item clicks can read from it.
    */
   CommunityDeckAdapter mAdapter;
    ListView communityDeckList;
    AlertDialog deckDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);

        communityDeckList = (ListView) findViewById(R.id.communityDecksList);
        GetCommunityDecksTask getComDecks = new GetCommunityDecksTask(this);
        getComDecks.execute();

        communityDeckList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View v, final int pos, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
                CommunityDeck deck = mAdapter.getItem(pos);
                String name = deck.getName();
                String author = deck.getAuthor();
                String description = deck.getDescription();
                LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The root of the inflated layout must be a TextView, because it is cast directly.
                TextView msgTxt = (TextView) lf.inflate(R.layout.dialog_community_deck, null);
                // Html.fromHtml turns the br tags into line breaks; the deck fields are put in as
                // given.
                msgTxt.setText(Html.fromHtml(
                        "Name: " + name + "<br />" +
                        "Author: " + author + "<br />" +
                        "Description: " + description));
                builder.setTitle("Deck")
                    .setCancelable(true)
                    .setView(msgTxt)
                    .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadDeckTask ddt = new DownloadDeckTask(parent.getContext());
                            // Passes two arguments: the download address built from the deck id,
                            // and a file name made from the deck name plus .xml. Wrapping it in
                            // File and calling getName keeps only the last path part, so the name
                            // "math/verbs" gives "verbs.xml".
                            ddt.execute("http://www.deck-share.example/getDeck?id=" + mAdapter.getItem(pos).getId(),
                                    new File(mAdapter.getItem(pos).getName() + ".xml").getName());
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                deckDialog = builder.create();
                deckDialog.show();
            }
        });
	}

    /**
     * Runs the fetch off the main thread and passes either the parsed array or null to
     * onPostExecute, which runs on the main thread.
     */
    private class GetCommunityDecksTask extends AsyncTask<Void, Void, CommunityDeck[]> {



        private final String LIST_DECKS_URL = "http://www.deck-share.example/listDecks";
        private Context ctx;
        private ProgressDialog waiting;
        public GetCommunityDecksTask(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog appears before the background work starts and is closed in
            // onPostExecute in both outcomes.
            waiting = new ProgressDialog(ctx);
            waiting.setMessage("Retreiving Community Decks");
            waiting.show();
        }
        @Override
        protected CommunityDeck[] doInBackground(Void... voids) {
            try {
                URL url = new URL(LIST_DECKS_URL);
                URLConnection urlCon = url.openConnection();
                // Timeouts are in milliseconds; going past one throws an IOException, which makes
                // the task return null.
                urlCon.setConnectTimeout(6000);
                urlCon.setReadTimeout(7000);
                InputStream i = urlCon.getInputStream();
                InputStreamReader isr = new InputStreamReader(i);
                BufferedReader br = new BufferedReader(isr);
                String curLine;
                List<CommunityDeck> comDecks = new ArrayList<CommunityDeck>();
                // each line: id,name,author,description (the description may hold commas)
                while (null != (curLine = br.readLine())) {
                    CommunityDeck curDeck = new CommunityDeck();
                    // A limit of 4 splits only at the first three commas, so "7,Verbs,anon,a, b"
                    // gives id 7, name Verbs, author anon and description "a, b". Lines with fewer
                    // than four fields are skipped.
                    String[] values = curLine.split(",", 4);
                    if (values.length >= 4) {
                        curDeck.setId(Integer.valueOf(values[0]));
                        curDeck.setName(values[1]);
                        curDeck.setAuthor(values[2]);
                        curDeck.setDescription(values[3]);
                        comDecks.add(curDeck);
                    }
                }
                br.close();
                // An empty reply gives an empty array, not null, so the list just shows no rows
                // instead of the error path.
                return comDecks.toArray(new CommunityDeck[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after a caught exception; null tells onPostExecute that the fetch
            // failed.
            return null;
        }
        @Override
        protected void onPostExecute(CommunityDeck[] comDecks) {
            waiting.dismiss();
            if (comDecks != null) {
                // Resource id 0 is accepted here because CommunityDeckAdapter.getView makes its
                // own TextView instead of inflating a layout.
                mAdapter = new CommunityDeckAdapter(ctx, 0, comDecks);
                communityDeckList.setAdapter(mAdapter);
            } else {
                Toast.makeText(ctx, "Connection Error", Toast.LENGTH_LONG).show();
                // Closes the screen, since there is nothing to show without the list.
                CommunityActivity.this.finish();
            }
        }
    }
}
