/*
 * Tests LoginActivity against the test server. It covers refusal of empty fields, a wrong
 * password, and what a successful login saves and starts. It also covers a server answer that
 * arrives after the user has cancelled the progress dialog. logIn fills both fields and taps the
 * login button. Saved data is checked in the "app" PreferenceStore and in the static ApiClient
 * fields.
 */
package com.ralletor.qerwcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import app.cover.ApiClient;
import app.cover.LoginThread;
import app.cover.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

	private void logIn(String name, String password) {
		((TextView) login.findViewById(R.id.username)).setText(name);
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenSavesUserAndOpensMain() throws Exception {
		logIn("", "");
		assertEquals("用户名称不能为空!", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.username).isFocused());
		// A password of a single space is refused like an empty one, so the check ignores
		// surrounding blanks.
		logIn("zhangsan", " ");
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.password).isFocused());

		logIn("zhangsan", "bad");
		// The dialog is captured right after the tap so the test can wait for it to close before
		// reading the toast.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());

		logIn("zhangsan", "123456");
		waitFor(login::isFinishing);
		// A successful login stores name, id and mobile under the "app" preferences, and also
		// copies role and department from the server's answer into ApiClient.
		PreferenceStore app = new PreferenceStore(login, "app");
		assertEquals("zhangsan 1 13800000001",
				app.getValue("UserName") + " " + app.getValue("UserId") + " " + app.getValue("Mobile"));
		assertEquals("zhangsan 1 13800000001 2 1", ApiClient.userName + " " + ApiClient.userId + " "
				+ ApiClient.mobile + " " + ApiClient.roleId + " " + ApiClient.deptId);
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void answerAfterDialogCancelIsIgnoredAndCancelButtonClosesScreen() throws Exception {
		// While this thread holds the store's monitor, the server cannot answer; idling inside the
		// block runs the cancel button's handler before the answer can arrive.
		synchronized (store) { // the server answers only once the user has pressed 取消
			logIn("zhangsan", "123456");
			((ProgressDialog) ShadowDialog.getLatestDialog())
					.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Once no LoginThread is alive, the answer has been received; the extra idle runs anything
		// that thread posted to the main looper.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof LoginThread));
		shadowOf(Looper.getMainLooper()).idle();
		// The answer is recorded as result 1, yet the screen neither finishes nor starts
		// MainActivity, and userId stays empty.
		assertEquals(1, LoginActivity.getLoginResult(login));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", ApiClient.userId);

		login.findViewById(R.id.btnCancel).performClick();
		assertTrue(login.isFinishing());
	}
}
