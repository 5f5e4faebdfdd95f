/*
 * Opens the profile photo viewer for one contact when the bound view is clicked, handing over the
 * id captured at construction.
 */
package com.lanvedor.plus;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravetor.ViewProfilePhoto;

final class ProfilePhotoClickListener implements View.OnClickListener {
	private final Context context;
	private final String jid;

	ProfilePhotoClickListener(Context context, String jid) {
		this.context = context;
		this.jid = jid;
	}

	@Override
	public final void onClick(View v) {
		Intent it = new Intent(context, ViewProfilePhoto.class);
		it.putExtra("jid", jid);
		context.startActivity(it);
	}
}
