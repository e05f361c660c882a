/*
 * Checks that setting up MainActivity with no saved user starts LoginActivity and sends the server
 * no request.
 */
package com.ralletor.qerwcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

	@Test
	public void startWithoutSavedUserOpensLogin() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// store.requests logs every request the server receives, so an empty list means none went
		// out.
		assertTrue("the closing main screen asks for no update", store.requests.isEmpty());
	}
}
