/*
 * Checks that each click listener, given the settings activity as its context, starts the expected
 * host screen with the expected extras. The click helper attaches the listener to a bare view,
 * clicks it, reads the next started intent and then builds that screen from it.
 */
package com.lanvedor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravetor.ContactInfo;
import com.bravetor.GroupChatInfo;
import com.bravetor.ProfileInfoActivity;
import com.bravetor.ViewProfilePhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickListenersTest {
	private final Utils utils = Robolectric.setupActivity(Utils.class);

	// Clicks a view carrying the listener, checks that it started the screen, and opens that screen.
	private Intent click(View.OnClickListener listener, Class<? extends Activity> screen) {
		View view = new View(utils);
		view.setOnClickListener(listener);
		view.performClick();
		Intent started = shadowOf(utils).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Setting the screen up from the started intent shows that it opens with the extras it was
		// given.
		Robolectric.buildActivity(screen, started).setup();
		return started;
	}

	@Test
	public void contactIdOpensContactInfoAndGroupIdOpensGroupInfo() {
		Intent contact = click(new ContactOrGroupInfoClickListener(utils, "15550001@s.host"), ContactInfo.class);
		assertEquals("15550001@s.host", contact.getStringExtra("jid"));

		// The test expects this hyphenated @g.host id to reach GroupChatInfo under gid, with no
		// jid extra at all.
		Intent group = click(new ContactOrGroupInfoClickListener(utils, "15550001-1600000000@g.host"), GroupChatInfo.class);
		assertEquals("15550001-1600000000@g.host", group.getStringExtra("gid"));
		assertFalse(group.hasExtra("jid"));
	}

	@Test
	public void bothProfileListenersOpenOwnProfile() {
		// Both listeners must open the user's own profile with no extras, so getExtras returns
		// null.
		assertNull(click(new ProfileInfoClickListener(utils), ProfileInfoActivity.class).getExtras());
		assertNull(click(new ProfileInfoOpenListener(utils), ProfileInfoActivity.class).getExtras());
	}

	@Test
	public void profilePhotoOpensWithJid() {
		assertEquals("15550001@s.host", click(new ProfilePhotoClickListener(utils, "15550001@s.host"), ViewProfilePhoto.class).getStringExtra("jid"));
	}
}
