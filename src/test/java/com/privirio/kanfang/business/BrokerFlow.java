/*
 * Static helpers the broker tests share to act as a user would: tapping a tab, reading a list's
 * rows through its adapter, scrolling to a row and tapping it, reading the newest alert, and
 * answering the photo chooser with a JPEG made on the spot. Each tab tap ends with AppFlow.until
 * on a condition that already holds.
 */
package com.privirio.kanfang.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** What the broker tests share: the base screen's tabs, pulls on a list, photos picked from the gallery. */
final class BrokerFlow {

	private BrokerFlow() {
	}

	/** Taps the base screen's bottom tab. */
	static void tab(Activity base, int index) {
		((ViewGroup) base.findViewById(R.id.business_tab_bar)).getChildAt(index).performClick();
		AppFlow.until(() -> true);
	}

	/** Taps the indicator of a TabHost's tab. */
	static void subTab(Activity base, int tabHostId, int index) {
		((TabHost) base.findViewById(tabHostId)).getTabWidget().getChildTabViewAt(index).performClick();
		AppFlow.until(() -> true);
	}

	/** The texts that a list's rows hold in the view with this id, as its adapter shows them. */
	static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		// Views are built from the adapter with no view to reuse, so rows off screen are read too.
		// Positions are the adapter's, the same numbering that getFirstVisiblePosition uses.
		for (int p = 0; p < list.getAdapter().getCount(); p++)
			texts.add(AppFlow.text(list.getAdapter().getView(p, null, list), id));
		return texts;
	}

	/** The row whose view with this id holds the text, scrolled into sight. */
	static View row(ListView list, int id, String text) {
		// indexOf takes the first match, so when two rows hold the same text the upper one is
		// returned.
		int position = rows(list, id).indexOf(text);
		if (position < 0)
			throw new AssertionError("no row " + text + " in " + rows(list, id));
		list.setSelection(position);
		AppFlow.until(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
		// The child index is the position less the first visible one: position 5 with rows 3 to 7
		// on screen is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps a list's row as a finger would, through its item click listener. */
	static void tapRow(ListView list, View row) {
		int position = list.getPositionForView(row);
		// performItemClick runs the list's OnItemClickListener with that position and the
		// adapter's id for it.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The message of the newest alert dialog. */
	static String alert() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Answers the app's photo choice dialog with "from the gallery" and hands back a picture file. */
	static void pickPhoto(Activity activity, File picture) {
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the second choice, the gallery one. The chooser's request must already have
		// started before the result goes back with the picture's file Uri.
		shadowOf(choice).clickOnItem(1);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** A picture file, as a camera would leave it. */
	static File picture(String name, int width, int height) throws IOException {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF336699);
		File file = File.createTempFile(name, ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			// The picture is one flat colour, saved as JPEG at quality 90; createTempFile puts
			// generated characters between the name and ".jpg".
			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
