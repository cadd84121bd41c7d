/*
 * Test helper that drives the app through Robolectric as a user would, and talks directly to the
 * server at NetConnection.hostURL. Every activity is built through a controller kept in a weak
 * map, so that it can later be recreated. next and login follow the intents that activities start.
 * until is the common wait: it idles the main looper and polls its condition every 25 ms. reset
 * must run before each test; it drains the previous test's tasks, resets the server data and the
 * location fix, and then clears the app's static state through restart.
 */
package com.privirio.kanfang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.privirio.kanfang.business.BusinessBase;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.common.KFShare;
import com.privirio.kanfang.common.NetConnection;
import com.privirio.kanfang.passenger.PassengerBase;
import com.privirio.kanfang.widget.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Drives the app as a person would: from the manifest's launcher entry, through its screens, against the server replacement. */
public final class AppFlow {


	/**
	 * Weak keys let finished activities be collected; recreate works only while its activity is
	 * still a key here.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

	private AppFlow() {
	}

	/** Starts the activity that the manifest names as MAIN/LAUNCHER. */
	public static Activity start() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Takes the first match only; if the manifest has no launcher activity, this throws
		// IndexOutOfBoundsException.
		String name = found.get(0).activityInfo.name;
		return open(main.setClassName(RuntimeEnvironment.getApplication(), name));
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the returned activity is on
		// screen.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Builds an opened activity again from its saved state, as the system does on a rotation; returns the new one. */
	public static Activity recreate(Activity activity) {
		// Only activities passed through open are keys. The returned activity is not added, so it
		// cannot be recreated again through this method.
		return controllers.get(activity).recreate().get();
	}

	/** Opens the activity that {@code from} started last, or fails. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity consumes the intent, so a second call for the same start returns
		// null and fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		return open(intent);
	}

	/** Runs the main looper and waits for background tasks until the condition holds (about ten seconds at most). */
	public static void until(BooleanSupplier condition) {
		// 400 rounds of a 25 ms sleep make the ten seconds. The condition is checked right after
		// each idle, so a condition that already holds costs one round.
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

	/** The polling timers' threads that run now. */
	public static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<>();
		// Relies on the default names of java.util.Timer threads, Timer-0, Timer-1 and so on, so
		// timers given their own names are missed.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Timer-"))
				timers.add(thread);
		return timers;
	}

	/** Ends the activity as the system ends a screen it closes, and waits until no timer started since {@code timers} runs. */
	public static void destroy(Activity activity, Set<Thread> timers) {
		new Instrumentation().callActivityOnDestroy(activity);
		// Waits until every running timer thread was already in the earlier snapshot, so any timer
		// started after that snapshot must have ended.
		until(() -> timers.containsAll(timers()));
	}

	/** Waits until a toast with this text shows. */
	public static void toast(String text) {
		// Only the latest toast is compared, so a matching toast that is followed by another is
		// not found.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** How many of the view's children show: one per tab base, the shown tab's screen. */
	public static int shown(View group) {
		int shown = 0;
		for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++)
			if (((ViewGroup) group).getChildAt(i).getVisibility() == View.VISIBLE)
				shown++;
		return shown;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Scrolls the list to its start (dy > 0) or end (dy < 0), then drags a finger down or up across it and lifts it. */
	public static void pull(PullToRefreshListView view, float dy) {
		ListView list = view.getRefreshableView();
		// Selecting the first or last item puts the list at the edge the pull needs; the wait
		// covers the layout that the selection requests.
		list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
		AppFlow.until(() -> !list.isLayoutRequested());
		long t = SystemClock.uptimeMillis();
		// Starts 10 px inside the edge the finger moves away from: near the top for a downward
		// drag, near the bottom for an upward one.
		float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves, each a quarter of dy. The first move starts the pull only if it exceeds the
		// touch slop; otherwise a later move starts it.
		for (int i = 1; i <= 4; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Logs in from the app's start with the given account and returns the base screen it opens. */
	public static Activity login(String account, String password) throws ClassNotFoundException {
		Activity login = start();
		type(login, R.id.login_account, account);
		type(login, R.id.login_password, password);
		click(login, R.id.login_button);
		// peek leaves the intent in place for next, which consumes it.
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	/** GETs a path of the server replacement (e.g. "kanfang/sms?mobileNo=...") and returns the reply's text. */
	public static String server(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(NetConnection.hostURL + path).openConnection();
		try (java.io.InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} finally {
			connection.disconnect();
		}
	}

	/** Posts a form to the server replacement as another client would (e.g. a customer booking). */
	public static void post(String op, String... keyValues) throws IOException {
		StringBuilder body = new StringBuilder();
		// Takes keys and values from the arguments in pairs; an odd last argument is ignored, and
		// only values are URL-encoded.
		for (int i = 0; i + 1 < keyValues.length; i += 2)
			body.append(i > 0 ? "&" : "").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(NetConnection.hostURL + "KanfangWebService/" + op).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// Reading the reply sends the request and raises an error status as an IOException; the
		// reply itself is discarded.
		c.getInputStream().readAllBytes();
		c.disconnect();
	}

	/** Starts each test from the seed data, with no location fix and nothing the app kept in static fields. */
	public static void reset() throws IOException {
		// End the last test's app as its process would end: tasks run out, screens close, polling timers stop.
		settle();
		HttpURLConnection connection = (HttpURLConnection) new URL(NetConnection.hostURL + "kanfang/reset").openConnection();
		// Opening the stream is what sends the request; the reply is not read.
		connection.getInputStream().close();
		connection.disconnect();
		LocationClient.setFix(0, 0, null);
		restart();
	}

	/** Ends the app's screens and what it kept in static fields, as a new start of the app would; the server keeps its data. */
	public static void restart() {
		ExitApplication.getInstance().exit();
		// The base screens keep their tab fragments in static fields until onDestroy, which a finished activity
		// of an earlier test never reaches here: drop them, as that onDestroy would, and stop their polling timers,
		// which would go on asking the server as the next test's user.
		for (Class<?> base : new Class<?>[] { BusinessBase.class, PassengerBase.class })
			for (Field field : base.getDeclaredFields())
				if (Modifier.isStatic(field.getModifiers()) && Fragment.class.isAssignableFrom(field.getType()))
					try {
						field.setAccessible(true);
						Object fragment = field.get(null);
						// Cancels the non-null Timer fields declared by the static field's
						// declared type; fields it inherits are not scanned.
						for (Field timer : field.getType().getDeclaredFields())
							if (fragment != null && timer.getType() == Timer.class) {
								timer.setAccessible(true);
								if (timer.get(fragment) != null)
									((Timer) timer.get(fragment)).cancel();
							}
						field.set(null, null);
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
		// These static fields live as long as the test JVM, so without this the next test would
		// see the previous user's role, configuration, city list and selected cities.
		KFShare._Role = null;
		KFShare._SystemConfig = null;
		KFShare.cityList = null;
		com.privirio.kanfang.business.HouseInfoBaseFragment.currentCity = null;
		com.privirio.kanfang.business.HouseInfoBaseFragment.currentZoneID = "";
		com.privirio.kanfang.passenger.HouseInfoBaseFragment.currentCity = null;
		com.privirio.kanfang.passenger.HouseInfoBaseFragment.currentZoneID = "";
	}

	/**
	 * Waits for the queued background tasks, then runs their results, until no result starts another task (a login's
	 * chain starts three); a closed test's late callbacks may fail.
	 */
	private static void settle() {
		// At most ten rounds; if the looper still has work after the last round, reset goes on
		// anyway.
		for (int i = 0; i < 10; i++) {
			CountDownLatch done = new CountDownLatch(1);
			// A marker queued behind the pending tasks on the serial executor; once it runs, every
			// task queued before it has finished.
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			try {
				// The result of await is ignored, so a task still running after ten seconds does
				// not stop the loop.
				done.await(10, TimeUnit.SECONDS);
				// An idle main looper together with a drained executor means no task is pending
				// and no result is waiting to run.
				if (shadowOf(Looper.getMainLooper()).isIdle())
					return;
				shadowOf(Looper.getMainLooper()).idle();
			} catch (InterruptedException | RuntimeException e) {
				// left over from the previous test
			}
		}
	}
}
