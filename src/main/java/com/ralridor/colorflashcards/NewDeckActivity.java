package com.ralridor.colorflashcards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class NewDeckActivity extends Activity{

    ImageButton addCardBtn;
    ImageButton saveBtn;
    EditText nameTxt;
    TextView countLbl;
    public static final int REQUEST_NEW_CARD = 42;

    Deck mDeck;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_deck);

        TextView logoTxt = (TextView) findViewById(R.id.logo);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Junction.otf");
        addCardBtn = (ImageButton) findViewById(R.id.addCardBtn);
        saveBtn = (ImageButton) findViewById(R.id.saveBtn);
        nameTxt = (EditText) findViewById(R.id.nameTxt);
        countLbl = (TextView) findViewById(R.id.countLbl);

        nameTxt.setTypeface(tf);
        countLbl.setTypeface(tf);

        String deckName = getIntent().getStringExtra("deckName");
        if(deckName == null){
            mDeck = new Deck();
        } else {
            FileInputStream fis;
            try {
                File file = new File(
                        Environment.getExternalStorageDirectory() + "/ColorFlashCards/" + deckName);
                if(!DeckLoader.isInDeckFolder(file)){
                    throw new FileNotFoundException(deckName);
                }
                fis = new FileInputStream(file);
                mDeck = new Deck(DeckLoader.load(fis));
                logoTxt.setText("Edit Deck");
                nameTxt.setText(deckName.replace(".xml",""));
            } catch (FileNotFoundException e) {
                mDeck = new Deck();
                e.printStackTrace();
                Toast.makeText(this, "Could not open " + deckName, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                mDeck = new Deck();
                e.printStackTrace();
                Toast.makeText(this, "Could not open " + deckName, Toast.LENGTH_LONG).show();
            }
        }
        countLbl.setText(getString(R.string.lbl_count) + mDeck.size());
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deckName = nameTxt.getText().toString();
                if(mDeck.size() > 0){
                    if(!deckName.equals("")){
                        File deckFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ColorFlashCards/"+deckName+".xml");
                        FileWriter fw;
                        try {
                            fw = new FileWriter(deckFile);
                            fw.write(mDeck.toXml());
                            fw.flush();
                            fw.close();
                            Toast.makeText(v.getContext(), deckName+" saved", Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(v.getContext(), deckName+" could not be saved", Toast.LENGTH_LONG).show();
                        }
                        Log.i("ColorFlashCards",deckFile.getAbsolutePath());

                    } else {
                        Toast.makeText(NewDeckActivity.this, "You must make a name for your deck!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(NewDeckActivity.this, "You must add atleast 1 card!", Toast.LENGTH_LONG).show();
                }
            }
        });

        addCardBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent addCardIntent = new Intent(NewDeckActivity.this,NewCardActivity.class);
                addCardIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivityForResult(addCardIntent, REQUEST_NEW_CARD);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == REQUEST_NEW_CARD){
            if(resultCode == Activity.RESULT_OK){
                Card mCard = new Card(data.getStringExtra("front"), data.getStringExtra("back"), data.getStringExtra("color"));
                mCard.setFrontImagePath(data.getStringExtra("front-img"));
                mCard.setBackImagePath(data.getStringExtra("back-img"));
                mDeck.add(mCard);
                countLbl.setText(getString(R.string.lbl_count) + mDeck.size());
                Log.i("ColorFlashCards",mCard.toXml());
            }

        }
    }
}
