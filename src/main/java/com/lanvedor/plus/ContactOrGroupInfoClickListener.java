/*
 * Opens the info screen for a chat id when the bound view is clicked, picking the group or contact
 * screen by the id's form.
 */
package com.lanvedor.plus;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravetor.ContactInfo;
import com.bravetor.GroupChatInfo;

final class ContactOrGroupInfoClickListener
    implements View.OnClickListener {
	private final Context context;
	private final String target;

	ContactOrGroupInfoClickListener(Context context, String target) {
		this.context = context;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Defaults to the contact screen; the group branch replaces this intent, and each branch
		// passes the id under its own extra key.
		Intent it = new Intent(context, ContactInfo.class);
		// group ids contain a dash, contact ids don't
		if (target.contains("-")) {
			it = new Intent(context, GroupChatInfo.class);
			it.putExtra("gid", target);
		} else {
			it.putExtra("jid", target);
		}
		context.startActivity(it);
	}
}
