/*
 * Covers the login screen end to end: a wrong password, routing to the customer or broker screen,
 * remembered credentials with auto-login, the city picker by list and by search, the update offer,
 * leaving on a second back press, and logout. Each test starts from AppFlow.reset(). Most tests
 * reach a logged-in screen through AppFlow.login, then follow started intents with next or with
 * Robolectric's shadow of the activity.
 */
package com.privirio.kanfang.login;

import static com.privirio.kanfang.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.KanfangTestRunner;
import com.privirio.kanfang.R;
import com.privirio.kanfang.business.BusinessBase;
import com.privirio.kanfang.business.SelectCityActivity;
import com.privirio.kanfang.passenger.HouseInfoBaseFragment;
import com.privirio.kanfang.passenger.PassengerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Log in, remember and auto-login, pick a city, update check, leave. */
@RunWith(KanfangTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.reset();
	}

	@Test
	public void loginRoutesByRoleAndRefusesAWrongPassword() throws Exception {
		Activity login = start();
		type(login, R.id.login_account, "13800000001");
		type(login, R.id.login_password, "654321");
		click(login, R.id.login_button);
		toast("用户名和密码错误");
		// A refused login starts no screen and leaves the button usable for another try.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.findViewById(R.id.login_button).isEnabled());

		// 13800000001 opens the customer base and 13900000002 the broker base.
		assertEquals(PassengerBase.class, login("13800000001", "123456").getClass());
		assertEquals(BusinessBase.class, login("13900000002", "123456").getClass());
	}

	@Test
	public void remembersTheAccountAndLogsInOnTheNextStart() throws Exception {
		Activity first = start();
		click(first, R.id.login_remember_account_pass);
		click(first, R.id.login_auto_login);
		type(first, R.id.login_account, "13800000002");
		type(first, R.id.login_password, "123456");
		click(first, R.id.login_button);
		// Waits until the first login has started its next screen before the login screen is
		// started again.
		until(() -> shadowOf(first).peekNextStartedActivity() != null);

		Activity again = start();
		assertEquals("13800000002", text(again, R.id.login_account));
		assertEquals("123456", text(again, R.id.login_password));
		// The second start logs in with no click at all and opens the customer screen.
		until(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(PassengerBase.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void picksACityFromTheListAndBySearch() throws Exception {
		Activity base = login("13800000001", "123456");
		click(base, R.id.bus_house_city_spinner);
		Intent pick = shadowOf(base).peekNextStartedActivity();
		Activity select = next(base);
		assertEquals(SelectCityActivity.class, select.getClass());
		ListView list = (ListView) select.findViewById(R.id.bus_house_listview);
		assertEquals(3, list.getChildCount());
		assertEquals("S", ((TextView) list.getChildAt(2).findViewById(R.id.sectionTextView)).getText().toString());
		// Row 2, under the section header S, is clicked. This sets the shared
		// HouseInfoBaseFragment.currentCity and finishes the picker.
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertTrue(select.isFinishing());
		assertEquals("上海", HouseInfoBaseFragment.currentCity.getCityName());
		// Robolectric does not hand the picker's result back on its own, so the test delivers
		// RESULT_OK to the base screen, which then updates the spinner text.
		shadowOf(base).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals("上海", ((TextView) base.findViewById(R.id.bus_house_city_spinner_text)).getText().toString());

		// The same single city must be found both by its pinyin and by a Chinese character.
		for (String query : new String[] { "guang", "广" }) {
			click(base, R.id.bus_house_city_spinner);
			Activity search = next(base);
			ListView found = (ListView) search.findViewById(R.id.bus_house_listview);
			type(search, R.id.input_search_query, query);
			until(() -> found.getChildCount() == 1);
			found.performItemClick(found.getChildAt(0), 0, 0);
			assertEquals("广州", HouseInfoBaseFragment.currentCity.getCityName());
			// Cleared so that the next query's assertion cannot pass on the previous pick.
			HouseInfoBaseFragment.currentCity = null;
		}
	}

	@Test
	public void aNewerVersionOffersTheDownloadAndTheSameStaysSilent() throws Exception {
		Activity same = login("13900000001", "123456");
		// First waits for every dialog to close, then checks that no update offer was shown for
		// the current version.
		until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog && isOffer((AlertDialog) d)));
		same.finish();

		// Sets the version code the test server reports to 2, so the next login sees a newer
		// version.
		server("kanfang/version/set?code=2");
		Activity base = login("13800000001", "123456");
		until(() -> ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && d instanceof AlertDialog && isOffer((AlertDialog) d)));
		AlertDialog offer = (AlertDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof AlertDialog && isOffer((AlertDialog) d)).findFirst().get();
		assertTrue(shadowOf(offer).getMessage().toString().contains("2"));
		// Accepting the offer must end in an ACTION_VIEW install intent for a package file, and
		// the wait covers the time it takes to arrive.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> {
			Intent i = shadowOf(base).peekNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction());
		});
		Intent install = shadowOf(base).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the install intent points to must exist and hold data.
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		Activity base = login("13900000001", "123456");
		// The first back press only warns with a toast; the second one finishes the screen.
		back(base);
		toast("再按一次退出应用");
		assertFalse(base.isFinishing());
		back(base);
		assertTrue(base.isFinishing());
	}

	@Test
	public void logoutReturnsToTheLoginScreenWithoutLoggingIn() throws Exception {
		Activity first = start();
		click(first, R.id.login_remember_account_pass);
		click(first, R.id.login_auto_login);
		// Remember and auto-login are switched on first, so the login screen reached after logout
		// would log in by itself if logout did not stop it.
		first.finish();
		Activity base = login("13800000001", "123456");
		((ViewGroup) base.findViewById(R.id.passenger_tab_bar)).getChildAt(3).performClick();
		click(base, R.id.mine_data_config_button);
		Activity mine = next(base);
		click(mine, R.id.pas_data_button_logout);
		assertTrue(base.isFinishing());
		assertTrue(mine.isFinishing());
		Activity login = next(mine);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("13800000001", text(login, R.id.login_account));
		// Runs queued tasks, lets half a second of real time pass, then runs them again, so a
		// delayed auto-login would already have started its screen by the assert below.
		until(() -> true);
		Thread.sleep(500);
		until(() -> true);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.findViewById(R.id.login_button).isEnabled());
	}

	/**
	 * An update offer is an alert whose message begins with the new-version text.
	 */
	private static boolean isOffer(AlertDialog dialog) {
		CharSequence message = shadowOf(dialog).getMessage();
		return message != null && message.toString().startsWith("发现新版本");
	}

	private static void back(Activity activity) {
		// Sends only the key-down event of the back key.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
