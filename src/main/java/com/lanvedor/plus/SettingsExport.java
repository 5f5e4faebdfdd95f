package com.lanvedor.plus;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Map;

/**
 * Writes the settings into the export folder that Utils names; append adds to a file that is
 * there instead of replacing it. A file that can't be read or written is logged and skipped.
 */
final class SettingsExport {
	private static final String TAG = "SettingsExport";

	private SettingsExport() {
	}

	// Copies the app's shared_prefs/<from> byte for byte to <to> in the export folder.
	static void copyFile(Context context, String from, String to, boolean append) {
		File source = new File(context.getApplicationInfo().dataDir, "shared_prefs/" + from);
		try (OutputStream out = new FileOutputStream(new File(Utils.getPreferencesCopyFile().getParentFile(), to), append)) {
			Files.copy(source.toPath(), out);
		} catch (IOException e) {
			Log.w(TAG, "cannot copy " + source, e);
		}
	}

	// Writes each entry of the preferences called name as a key=value line to the export file.
	static void copyNamed(Context context, String name, boolean append) {
		File target = Utils.getExportFile();
		try (Writer out = new FileWriter(target, append)) {
			for (Map.Entry<String, ?> entry : context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
				out.write(entry.getKey() + "=" + entry.getValue() + "\n");
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot write " + target, e);
		}
	}
}
