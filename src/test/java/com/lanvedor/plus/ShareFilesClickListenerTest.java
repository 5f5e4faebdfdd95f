/*
 * Drives the share preference of Utils and checks the chooser it starts, along with the two files
 * that SettingsExport writes: the key=value export and the byte-for-byte copy of the preferences
 * file. Each test clicks the first list item, so the share preference must stay first in the
 * settings screen's layout.
 */
package com.lanvedor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareFilesClickListenerTest {
	private final Utils utils = Robolectric.setupActivity(Utils.class);
	/**
	 * The app's own preferences file, which the copy in the export folder must match byte for
	 * byte.
	 */
	private final File prefsFile = new File(utils.getDataDir(), "shared_prefs/com.zewhatsapp_utils.xml");

	private Intent clickShare() {
		utils.getListView().performItemClick(null, 0, 0);
		return shadowOf(utils).getNextStartedActivity();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void sharesBothSettingsFiles() throws Exception {
		utils.getSharedPreferences("com.zewhatsapp_utils", Context.MODE_PRIVATE).edit()
			.putString("theme", "dark").putBoolean("hide_seen", true).commit();

		Intent chooser = clickShare();

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share settings files", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("WhatsApp+ settings", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("My settings files are attached.", send.getStringExtra(Intent.EXTRA_TEXT));
		File export = Utils.getExportFile();
		File copy = Utils.getPreferencesCopyFile();
		assertEquals(Arrays.asList(Uri.fromFile(export), Uri.fromFile(copy)),
			send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		List<String> lines = Files.readAllLines(export.toPath());
		// Exactly two lines are expected; containsAll is used because the order in which getAll
		// returns entries is not fixed.
		assertEquals(2, lines.size());
		assertTrue(lines.containsAll(Arrays.asList("theme=dark", "hide_seen=true")));
		assertEquals(read(prefsFile), read(copy));

		// a second share replaces the files instead of adding to them
		clickShare();
		assertEquals(lines, Files.readAllLines(export.toPath()));
		assertEquals(read(prefsFile), read(copy));
	}

	@Test
	public void sharesEvenWhenNoSettingsFileExists() throws Exception {
		// Nothing is committed here, so the preferences file never exists: the share still starts,
		// the export file is created empty, and the failed copy is only logged.
		Intent chooser = clickShare();

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("", read(Utils.getExportFile()));
		assertFalse(prefsFile.exists());
	}
}
