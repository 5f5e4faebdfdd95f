package com.lanvedor.plus;

import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;

import java.io.File;

/**
 * The add-on's settings screen, kept in the preferences named com.zewhatsapp_utils. Its share
 * preference exports them to a folder on external storage and shares the files.
 */
public class Utils extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("com.zewhatsapp_utils");
		addPreferencesFromResource(R.xml.utils);
		findPreference("share_settings").setOnPreferenceClickListener(new ShareFilesClickListener(this));
	}

	// Prepares the export folder that the copies write to.
	static void prepareExportFolder(Utils utils) {
		getExportFile().getParentFile().mkdirs();
	}

	// The settings as key=value lines.
	static File getExportFile() {
		return new File(Environment.getExternalStorageDirectory(), "LanvedorPlus/settings.txt");
	}

	// The copy of the preferences file.
	static File getPreferencesCopyFile() {
		return new File(getExportFile().getParentFile(), "com.zewhatsapp_utils.xml");
	}
}
