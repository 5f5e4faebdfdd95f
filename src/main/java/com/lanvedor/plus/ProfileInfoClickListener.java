/*
 * Opens the profile info screen from the stored context whenever the bound view is clicked,
 * passing no extras and ignoring the clicked view.
 */
package com.lanvedor.plus;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravetor.ProfileInfoActivity;

final class ProfileInfoClickListener implements View.OnClickListener {
	private final Context context;

	ProfileInfoClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		Intent it = new Intent(context, ProfileInfoActivity.class);
		context.startActivity(it);
	}
}
