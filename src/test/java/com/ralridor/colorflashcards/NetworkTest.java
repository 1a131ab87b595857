package com.ralridor.colorflashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What goes over the network, tested against the stand-in server of stubs/ on port 80. */
public class NetworkTest extends AppTest {
	private static boolean serverStarted;

	@BeforeClass
	public static void startStandIn() throws IOException {
		if (!serverStarted) {
			standin.StandInServer.start(80);
			serverStarted = true;
		}
	}

	@Test
	public void shareViaQrShowsTheCodeOfAPasteHoldingTheDeck() throws Exception {
		writeDeck("Quiz.xml", new Card("one", "1", "#31859C"));
		ShareDeckActivity share = DeckListActivityTest.longPressEntry(DeckListActivityTest.openList(), 2,
				ShareDeckActivity.class);
		ImageView qrImg = share.findViewById(R.id.qrImg);
		waitFor(() -> qrImg.getDrawable() != null);
		Bitmap qr = ((BitmapDrawable) qrImg.getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertTrue(url, url.matches("http://dpaste\\.com/\\w+/plain/"));
		assertEquals(read(new File(DECKS, "Quiz.xml")) + "\n", fetch(url));

		new File(DECKS, "Empty.xml").createNewFile();
		share = Robolectric.buildActivity(ShareDeckActivity.class, new Intent().putExtra("DeckFileName", "Empty.xml")).setup().get();
		waitFor(share::isFinishing);
		assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScannedDeckIsDownloadedUnderTheGivenName() throws Exception {
		ReceiveShareActivity receive = DeckListActivityTest.popupEntry(DeckListActivityTest.openList(), 1,
				ReceiveShareActivity.class);
		receive.findViewById(R.id.scanBtn).performClick();
		assertEquals("You must enter a name", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(receive).getNextStartedActivity());

		String deck = new Deck(Arrays.asList(new Card("shared", "deck", "#8064A2"))).toXml();
		String url = DPasteUploader.paste(deck) + "plain/";
		((EditText) receive.findViewById(R.id.nameTxt)).setText("Shared");
		receive.findViewById(R.id.scanBtn).performClick();
		Intent scan = shadowOf(receive).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(receive).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", url));
		waitFor(receive::isFinishing);
		assertEquals("shared", readDeck("Shared.xml").get(0).front);
	}

	@Test
	public void downloadsStayInTheDeckFolder() throws Exception {
		String url = DPasteUploader.paste("<deck></deck>") + "plain/";
		ReceiveShareActivity receive = Robolectric.buildActivity(ReceiveShareActivity.class,
				new Intent().putExtra("name", "../Escaped")).setup().get();
		receive.findViewById(R.id.scanBtn).performClick();
		Intent scan = shadowOf(receive).getNextStartedActivity();
		shadowOf(receive).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", url));
		waitFor(receive::isFinishing);
		assertFalse(new File(STORAGE, "Escaped.xml").exists());
		assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void communityDecksAreListedShownAndDownloaded() throws Exception {
		String deck = new Deck(Arrays.asList(new Card("verb", "word", "#F79646"))).toXml();
		assertEquals("Success! Thank you for sharing.", new HttpRequest().sendPost(
				"http://www.deckshare.example/addDeck", "name=Grammar&author=Ann&desc=Verbs+and+nouns&content="
						+ URLEncoder.encode(deck, "UTF-8")));
		CommunityActivity community = DeckListActivityTest.popupEntry(DeckListActivityTest.openList(), 2,
				CommunityActivity.class);
		ListView decks = community.findViewById(R.id.communityDecksList);
		waitFor(() -> decks.getAdapter() != null);
		int pos = decks.getAdapter().getCount() - 1;
		assertEquals("Grammar", ((CommunityDeck) decks.getAdapter().getItem(pos)).getName());
		decks.performItemClick(null, pos, pos);
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		TextView message = (TextView) shadowOf(details).getView();
		assertEquals("Name: Grammar\nAuthor: Ann\nDescription: Verbs and nouns", message.getText().toString());
		details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File downloaded = new File(DECKS, "Grammar.xml");
		waitFor(() -> downloaded.length() == deck.getBytes().length);
		assertEquals("verb", readDeck("Grammar.xml").get(0).front);
	}

	@Test
	public void aDeckSharedWithTheCommunityIsListed() throws Exception {
		writeDeck("Birds.xml", new Card("robin", "red", "#C0504D"));
		UploadCommunityDeckActivity upload = DeckListActivityTest.longPressEntry(DeckListActivityTest.openList(), 3,
				UploadCommunityDeckActivity.class);
		((EditText) upload.findViewById(R.id.nameTxt)).setText("Birds");
		((EditText) upload.findViewById(R.id.authorTxt)).setText("Bo");
		upload.findViewById(R.id.uploadBtn).performClick();
		assertEquals("You MUST enter name, author, and description", ShadowToast.getTextOfLatestToast());
		assertFalse(fetch("http://www.deck-share.example/listDecks").contains("Birds"));

		((EditText) upload.findViewById(R.id.descriptionTxt)).setText("Garden birds");
		upload.findViewById(R.id.uploadBtn).performClick();
		waitFor(upload::isFinishing);
		Matcher listed = Pattern.compile("(\\d+),Birds,Bo,Garden birds").matcher(fetch("http://www.deck-share.example/listDecks"));
		assertTrue(listed.find());
		assertEquals(read(new File(DECKS, "Birds.xml")) + "\n",
				fetch("http://www.deck-share.example/getDeck?id=" + listed.group(1)));
	}

	@Test
	public void editOnAComputerUploadsTheDeckAndSavesItBack() throws Exception {
		ViewDeckActivity viewer = ViewDeckActivityTest.open(new Card("one", "1", "#31859C"));
		shadowOf(viewer).clickMenuItem(ViewDeckActivity.MENU_COMPUTER_EDIT);
		assertTrue(viewer.isFinishing());
		ComputerEditActivity editor = next(viewer, ComputerEditActivity.class);
		TextView instructions = editor.findViewById(R.id.postResultTxt);
		waitFor(() -> instructions.getText().toString().contains("enter the code"));
		Matcher code = Pattern.compile("enter the code: (\\w+)").matcher(instructions.getText());
		assertTrue(code.find());
		assertEquals(read(new File(DECKS, "Deck.xml")) + "\n",
				fetch("http://deck-share.example/download_deck/" + code.group(1) + "/"));

		((EditText) editor.findViewById(R.id.nameTxt)).setText("Copy");
		((ViewGroup) editor.findViewById(R.id.nameTxt).getParent()).getChildAt(1).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("one", readDeck("Copy.xml").get(0).front);
		editor.onBackPressed();
		assertEquals("Copy.xml", next(editor, ViewDeckActivity.class).deckFile);
	}

	@Test
	public void pastebinGivesTheUrlOfAPasteHoldingTheText() throws Exception {
		String url = PastebinUploader.paste("some <deck> & text");
		assertTrue(url, url.startsWith("http://pastebin.com/"));
		assertEquals("some <deck> & text", fetch(url));
	}

	private static String fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
