/*
 * Launches the profile info screen with a bare intent on each click, starting it from the context
 * supplied at construction.
 */
package com.lanvedor.plus;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravetor.ProfileInfoActivity;

final class ProfileInfoOpenListener implements View.OnClickListener {
	private final Context context;

	ProfileInfoOpenListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		Intent it = new Intent(context, ProfileInfoActivity.class);
		context.startActivity(it);
	}
}
