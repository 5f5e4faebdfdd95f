/*
 * Exports the app's settings and offers them through the system share chooser when the preference
 * is clicked. The export folder is prepared first, then the preference files are copied into it.
 * Only after that are the export file and preferences copy turned into file URIs for one
 * multi-file send intent.
 */
package com.lanvedor.plus;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import java.io.File;
import java.util.ArrayList;

final class ShareFilesClickListener implements Preference.OnPreferenceClickListener {
	final Utils utils;

	ShareFilesClickListener(Utils utils) {
		this.utils = utils;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Utils.prepareExportFolder(utils);

		SettingsExport.copyFile(utils, "com.zewhatsapp_utils.xml", "com.zewhatsapp_utils.xml", false);
		SettingsExport.copyNamed(utils, "com.zewhatsapp_utils", false);
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("text/plain");
		ArrayList<Uri> uris = new ArrayList<>();
		// Exactly two files are shared, the export file and the preferences copy.
		String[] paths = new String[2];

		paths[0] = Utils.getExportFile().toString();
		paths[1] = Utils.getPreferencesCopyFile().toString();
		for (String fname : paths) {
			uris.add(Uri.fromFile(new File(fname)));
		}

		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.putExtra(Intent.EXTRA_SUBJECT, "WhatsApp+ " + utils.getString(2131625288));
		intent.putExtra(Intent.EXTRA_TEXT, utils.getString(2131625297));

		utils.startActivity(Intent.createChooser(intent, utils.getString(2131625296)));
		// Returning false reports the click as not handled by this listener.
		return false;
	}
}
