package com.privirio.kanfang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a person would: from the manifest's launcher entry, through its screens, against the server replacement. */
public final class AppFlow {

	private AppFlow() {
	}

	/** Starts the activity that the manifest names as MAIN/LAUNCHER. */
	public static Activity start() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		String name = found.get(0).activityInfo.name;
		return open(main.setClassName(RuntimeEnvironment.getApplication(), name));
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** The activities that open() made, destroyed by reset() as the system would once they are gone. */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/** Opens the activity that {@code from} started last, or fails. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		return open(intent);
	}

	/** Runs the main looper and waits for background tasks until the condition holds (about ten seconds at most). */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits until a toast with this text shows. */
	public static void toast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	/** Logs in from the app's start with the given account and returns the base screen it opens. */
	public static Activity login(String account, String password) throws ClassNotFoundException {
		Activity login = start();
		type(login, R.id.login_account, account);
		type(login, R.id.login_password, password);
		click(login, R.id.login_button);
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	/** Starts each test from the seed data, with no location fix and nothing the app kept in static fields. */
	public static void reset() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(NetConnection.hostURL + "kanfang/reset").openConnection();
		connection.getInputStream().close();
		connection.disconnect();
		LocationClient.setFix(0, 0, null);
		restart();
	}

	/** Ends the app's screens and what it kept in static fields, as a new start of the app would; the server keeps its data. */
	public static void restart() {
		ExitApplication.getInstance().exit();
		for (ActivityController<? extends Activity> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// a screen that its own code ended already
			}
		}
		opened.clear();
		KFShare._Role = null;
		KFShare._SystemConfig = null;
		KFShare.cityList = null;
	}
}
