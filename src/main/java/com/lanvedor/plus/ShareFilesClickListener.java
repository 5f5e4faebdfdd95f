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

		// Both copies run before the paths are read, so they come first.
		SettingsExport.copyFile(utils, "com.zewhatsapp_utils.xml", "com.zewhatsapp_utils.xml", false);
		SettingsExport.copyNamed(utils, "com.zewhatsapp_utils", false);
		Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
		intent.setType("text/plain");
		ArrayList uris = new ArrayList();
		// Exactly two files are shared, the export file and the second path.
		String[] paths = new String[2];

		paths[0] = Utils.getExportFile().toString();
		paths[1] = Utils.getPreferencesCopyFile().toString();
		for (String fname : paths) {
			uris.add(Uri.fromFile(new File(fname)));
		}

		intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
		intent.putExtra("android.intent.extra.SUBJECT", "WhatsApp+ " + utils.getString(2131625288));
		intent.putExtra("android.intent.extra.TEXT", utils.getString(2131625297));

		utils.startActivity(Intent.createChooser(intent, utils.getString(2131625296)));
		// Returning false marks the click as not handled by this listener.
		return false;
	}
}
