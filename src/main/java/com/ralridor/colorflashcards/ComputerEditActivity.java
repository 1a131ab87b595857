/*
 * Lets a deck be edited on a computer. It uploads the deck file named in the intent and shows the
 * code the upload returns, with instructions. save then downloads the edited deck under the name
 * in the text box. deckCode stays null until the upload finishes, and save refuses to run before
 * that.
 */
package com.ralridor.colorflashcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ComputerEditActivity extends Activity {
    EditText nameTxt;
    String deckFile, deckCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computer_edit);

        Intent i = getIntent();
        this.deckFile = i.getStringExtra("deckFile");


        final TextView resultsTxt = (TextView) findViewById(R.id.postResultTxt);
        nameTxt = (EditText) findViewById(R.id.nameTxt);
        // Shows the file name without its .xml ending as the deck name the user can edit.
        nameTxt.setText(deckFile.replace(".xml", ""));
        DeckUploadTask uploadTask = new DeckUploadTask(this) {
            @Override
            public void onPostExecute(String response) {
                super.onPostExecute(response);
                // Stores the reply as the code that save uses to build the download address.
                ComputerEditActivity.this.deckCode = response;
                String instructions = "- Open up deck-share.example on your computer.<br />" +
                        "- enter the code: <b>" + response + "</b><br />" +
                        "- Click the save button above when you are done editing.<br />" +
                        "- Change the name if you want to save a new copy.<br />";
                resultsTxt.setText(Html.fromHtml(instructions));
            }
        };
        uploadTask.execute(deckFile);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opens ViewDeckActivity with deckFile, which save may have changed to the newly saved
        // name.
        Intent viewDeckIntent = new Intent(this, ViewDeckActivity.class);
        viewDeckIntent.putExtra("deckFile", deckFile);
        startActivity(viewDeckIntent);
        finish();
    }
    public void save(View v) {
        if (deckCode == null) {
            Toast.makeText(this, "Wait for the deck code", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadDeckTask ddt = new DownloadDeckTask(this);
        // Takes the typed name and adds .xml when it is missing, so "Verbs" is saved as
        // "Verbs.xml". Updating deckFile here also makes a later back press open that name.
        deckFile = nameTxt.getText().toString();
        if (!deckFile.endsWith(".xml")) {
            deckFile += ".xml";
        }
        String downloadUrl = "http://deck-share.example/download_deck/" + deckCode + "/";
        ddt.execute(downloadUrl, deckFile);
    }
}
