package com.lanvedor.plus;

import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: launches the settings screen and prints what it lists. Run with -Dtest=Launch. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		PreferenceScreen screen = Robolectric.setupActivity(Utils.class).getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			System.out.println("Utils lists: " + screen.getPreference(i).getTitle());
		}
	}
}
