package com.ralridor.colorflashcards;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: one storage folder for all of them (DeckLoader.deckDir keeps the first
 * one it sees), the storage permission, and a wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final File STORAGE = new File(System.getProperty("java.io.tmpdir"), "colorflashcards-test-storage");
	static final File DECKS = new File(STORAGE, "ColorFlashCards");

	@Before
	public void setUpStorage() throws IOException {
		deleteAll(STORAGE);
		DECKS.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}

	/** Runs the main looper until the condition holds, while the app's threads do their work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("the app's background work did not end");
			}
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the given one started last, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Hands the result that child set back to caller, which started it for a result. */
	static void returnResult(Activity caller, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void writeDeck(String fileName, Card... cards) throws IOException {
		FileWriter fw = new FileWriter(new File(DECKS, fileName));
		fw.write(new Deck(java.util.Arrays.asList(cards)).toXml());
		fw.close();
	}

	static Deck readDeck(String fileName) throws Exception {
		return DeckLoader.load(new java.io.FileInputStream(new File(DECKS, fileName)));
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
