/*
 * Registers a customer and a broker, refuses bad registrations, and resets a forgotten password,
 * all on the register screen, which also serves password reset. The private helpers chain
 * together. roleScreen opens registration and accepts the terms. register picks a role and hands
 * over to finish, which gets a code through code and submits the form. code reads the texted code
 * back from the test server.
 */
package com.privirio.kanfang.login;

import static com.privirio.kanfang.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.KanfangTestRunner;
import com.privirio.kanfang.R;
import com.privirio.kanfang.business.BusinessBase;
import com.privirio.kanfang.passenger.PassengerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Register a customer or a broker, reset a forgotten password. */
@RunWith(KanfangTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.reset();
	}

	@Test
	public void registersACustomerAndABrokerWhoAreThenLoggedIn() throws Exception {
		// Each role opens its own base screen once registration succeeds.
		assertEquals(PassengerBase.class.getName(), register(R.id.reg_passenger_register, "13700000001"));
		assertEquals(BusinessBase.class.getName(), register(R.id.reg_agent_register, "15700000002"));
	}

	@Test
	public void registrationMistakesAreRefused() throws Exception {
		Activity reg = roleScreen();
		click(reg, R.id.reg_passenger_register);
		type(reg, R.id.reg_phone, "12345");
		click(reg, R.id.reg_get_vericode);
		toast("手机号错误");
		type(reg, R.id.reg_phone, "13800000001");
		click(reg, R.id.reg_get_vericode);
		toast("用户已存在");

		String code = code(reg, "13700000003");
		// Picks a wrong code that can never equal the real one, whichever code the server sent.
		type(reg, R.id.reg_sms, code.equals("123456") ? "654321" : "123456");
		type(reg, R.id.reg_pass, "abc123");
		type(reg, R.id.reg_confirm_pass, "abc123");
		click(reg, R.id.reg_register);
		toast("验证码错误");
		type(reg, R.id.reg_sms, code);
		type(reg, R.id.reg_confirm_pass, "abc124");
		click(reg, R.id.reg_register);
		toast("密码不一致");
		// None of the refused attempts opened another screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void resetsAForgottenPasswordAfterALogoutThenLogsInWithIt() throws Exception {
		Activity base = AppFlow.login("13800000002", "123456");
		((ViewGroup) base.findViewById(R.id.passenger_tab_bar)).getChildAt(3).performClick();
		click(base, R.id.mine_data_config_button);
		Activity mine = next(base);
		click(mine, R.id.pas_data_button_logout);
		Activity login = next(mine);
		// The finished screens end as the system ends them; the app itself lives on.
		new Instrumentation().callActivityOnDestroy(base);
		new Instrumentation().callActivityOnDestroy(mine);
		click(login, R.id.login_forget_password);
		Activity reg = next(login);
		// In reset mode the submit button reads 确认, not 注册.
		assertEquals("确认", ((Button) reg.findViewById(R.id.reg_register)).getText().toString());
		type(reg, R.id.reg_phone, "13700000009");
		click(reg, R.id.reg_get_vericode);
		// Reset refuses an unknown phone, the reverse of registration's 用户已存在 check.
		toast("用户不存在");

		// The code texted to one phone resets no other phone's password; the server checks it.
		String code = code(reg, "13800000001");
		type(reg, R.id.reg_phone, "13800000002");
		type(reg, R.id.reg_sms, code);
		type(reg, R.id.reg_pass, "654321");
		type(reg, R.id.reg_confirm_pass, "654321");
		click(reg, R.id.reg_register);
		toast("验证码错误");
		type(reg, R.id.reg_phone, "13800000001");
		click(reg, R.id.reg_register);
		toast("更换密码成功");
		until(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Intent opened = shadowOf(reg).getNextStartedActivity();
		assertEquals(PassengerBase.class.getName(), opened.getComponent().getClassName());
		// The new session's city picker lists each of the server's cities once.
		Activity reset = open(opened);
		click(reset, R.id.bus_house_city_spinner);
		// getCount reads the adapter, so every listed city is counted, not only the rows laid out
		// on screen.
		assertEquals(3, ((ListView) next(reset).findViewById(R.id.bus_house_listview)).getCount());
		// Only 13800000001's password changed; 13800000002 still logs in with its old one.
		assertEquals(PassengerBase.class, AppFlow.login("13800000001", "654321").getClass());
		assertEquals(PassengerBase.class, AppFlow.login("13800000002", "123456").getClass());
	}

	/** Registers a new user in the given role from the login screen; returns the class name of the screen it opens. */
	private static String register(int role, String phone) throws Exception {
		Activity reg = roleScreen();
		click(reg, role);
		// The button text confirms the register mode.
		assertEquals("注册", ((Button) reg.findViewById(R.id.reg_register)).getText().toString());
		return finish(reg, phone, "abc123", "注册成功").getComponent().getClassName();
	}

	/** From the start: register, read and accept the terms; returns the register screen showing the role choice. */
	private static Activity roleScreen() throws Exception {
		Activity login = start();
		click(login, R.id.login_reg);
		Activity reg = next(login);
		// Waits for the terms text to arrive. The next button stays hidden until the accept box is
		// ticked.
		until(() -> ((TextView) reg.findViewById(R.id.reg_law_text)).getText().toString().startsWith("用户服务条款"));
		assertFalse(reg.findViewById(R.id.reg_law_next).isShown());
		click(reg, R.id.reg_law_accept_check);
		click(reg, R.id.reg_law_next);
		return reg;
	}

	/** Gets the code texted to the phone, types it and the password twice, confirms; returns the screen it opens. */
	private static Intent finish(Activity reg, String phone, String password, String done) throws Exception {
		type(reg, R.id.reg_sms, code(reg, phone));
		type(reg, R.id.reg_pass, password);
		type(reg, R.id.reg_confirm_pass, password);
		click(reg, R.id.reg_register);
		toast(done);
		until(() -> shadowOf(reg).peekNextStartedActivity() != null);
		// A successful submit finishes the register screen as it opens the next one.
		assertTrue(reg.isFinishing());
		return shadowOf(reg).getNextStartedActivity();
	}

	/** Asks for a code for the phone, waits for the button's count-down and returns the code the phone received. */
	private static String code(Activity reg, String phone) throws Exception {
		Button get = (Button) reg.findViewById(R.id.reg_get_vericode);
		type(reg, R.id.reg_phone, phone);
		click(reg, R.id.reg_get_vericode);
		// The code is read from the server only after the button has disabled itself and shown its
		// count-down text.
		until(() -> !get.isEnabled());
		until(() -> get.getText().toString().endsWith("秒后重新获取"));
		String code = server("kanfang/sms?mobileNo=" + phone);
		// Every code handed out here must have six characters.
		assertEquals(6, code.length());
		return code;
	}
}
