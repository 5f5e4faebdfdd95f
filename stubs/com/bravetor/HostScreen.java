// Stand-in for the messenger's own screens, which the host app provides: it shows which screen
// opened and the ids it was opened with.
package com.bravetor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HostScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getClass().getSimpleName() + " opened";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text += ", " + key + " " + extras.get(key);
			}
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
