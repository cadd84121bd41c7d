/*
 * Starts the app through AppFlow and checks that the first activity is the login screen, with its
 * account, password, login and register views on screen. It then prints that screen's view tree.
 * show walks the tree depth first from the window's decor view and indents two spaces per level.
 */
package com.privirio.kanfang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privirio.kanfang.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(KanfangTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherEntryOpensTheLoginScreen() throws Exception {
		Activity first = AppFlow.start();
		assertEquals(LoginActivity.class, first.getClass());
		for (int id : new int[] { R.id.login_account, R.id.login_password, R.id.login_button, R.id.login_reg })
			assertTrue(first.findViewById(id).isShown());
		System.out.println("First screen: " + first.getClass().getName());
		show(first.getWindow().getDecorView(), "  ");
	}

	/** Prints the screen's views with their ids and texts. */
	private static void show(View view, String indent) {
		// Only ids whose top byte is 0x7f, the app's own resources, are given a name. For example,
		// 0x7f0a0012 >>> 24 is 0x7f, while framework ids and View.NO_ID print with no name.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty())
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
