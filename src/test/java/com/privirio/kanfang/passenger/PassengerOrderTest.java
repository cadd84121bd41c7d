/*
 * Drives the passenger's order screens under Robolectric after AppFlow.reset. The tests book a
 * viewing from the house list, read the notices tab, filter and cancel in my orders, and share a
 * returned order to WeChat. Screens are reached through the tab bar, whose child 3 is the mine tab
 * that mineOrders opens; PassengerMineTest uses the same helpers. Lists are read with texts, one
 * TextView per laid-out row, and compared inside AppFlow.until because rows arrive after the
 * screen shows. filter pairs a filter button with the exact ordered times it should leave.
 */
package com.privirio.kanfang.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.KanfangTestRunner;
import com.privirio.kanfang.R;
import com.privirio.kanfang.widget.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** On a tall screen, where every row of the lists shows. */
@RunWith(KanfangTestRunner.class)
@Config(qualifiers = "h2800dp")
public class PassengerOrderTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.reset();
	}

	@Test
	public void reservingAViewingAddsItToMyOrders() throws Exception {
		Activity base = AppFlow.login("13800000001", "123456");
		// The zone button showing marks the house screen as ready before its list is taken.
		AppFlow.until(() -> base.findViewById(R.id.bus_house_zone_button).isShown());
		PullToRefreshListView list = PassengerHouseTest.toList(base);
		AppFlow.until(() -> PassengerHouseTest.rows(list).size() == 2);
		// Row 0 is the house that the booked order later shows as 2001-世纪大道100号-世纪花园.
		list.getRefreshableView().getChildAt(0).findViewById(R.id.house_info_list_item_passenger_button).performClick();
		Activity reserve = AppFlow.next(base);
		// A booking with neither a time nor a place is refused.
		AppFlow.click(reserve, R.id.btn_reservation_passenger);
		AppFlow.toast("请填写预约信息");
		AppFlow.click(reserve, R.id.txv_time_passenger);
		Dialog time = ShadowDialog.getLatestDialog();
		((DatePicker) time.findViewById(R.id.datepicker)).updateDate(2030, 4, 6);
		((TimePicker) time.findViewById(R.id.timepicker)).setHour(9);
		((TimePicker) time.findViewById(R.id.timepicker)).setMinute(30);
		time.findViewById(R.id.timepicker_dialog_positive).performClick();
		assertTrue(AppFlow.text(reserve, R.id.txv_time_passenger).startsWith("2030-5-6 9:30:"));
		// A date changed and then cancelled is not booked: the time shown is.
		AppFlow.click(reserve, R.id.txv_time_passenger);
		((DatePicker) time.findViewById(R.id.datepicker)).updateDate(2031, 0, 1);
		time.findViewById(R.id.timepicker_dialog_negative).performClick();
		// The toast count proves a new toast appeared: with a time set but no place, the booking
		// is still refused.
		int shown = ShadowToast.shownToastCount();
		AppFlow.click(reserve, R.id.btn_reservation_passenger);
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("请填写预约信息", ShadowToast.getTextOfLatestToast());
		AppFlow.type(reserve, R.id.txv_place_passenger, "人民广场地铁站");
		AppFlow.click(reserve, R.id.btn_reservation_passenger);
		AppFlow.toast("预约成功");
		assertTrue(reserve.isFinishing());
		ListView orders = mineOrders(base);
		AppFlow.until(() -> texts(orders, R.id.txv_yuyue_area).contains("人民广场地铁站"));
		// The new row is found by its place rather than by its position, since the seeded orders
		// share the list.
		View row = orders.getChildAt(texts(orders, R.id.txv_yuyue_area).indexOf("人民广场地铁站"));
		assertTrue(((TextView) row.findViewById(R.id.txv_yuyue_time)).getText().toString().startsWith("2030-5-6 9:30:"));
		assertEquals("2001-世纪大道100号-世纪花园", ((TextView) row.findViewById(R.id.txv_house_address)).getText().toString());
	}

	@Test
	public void noticesShowTheirStatusAndOpenTheHouseWithItsBroker() throws Exception {
		// Taken before login, ahead of any thread the screens start, and handed to AppFlow.destroy
		// at the end.
		Set<Thread> timers = AppFlow.timers();
		Activity base = AppFlow.login("13800000001", "123456");
		ViewGroup tabs = (ViewGroup) base.findViewById(R.id.passenger_tab_bar);
		// The red dot on tab 1 has to show before that tab is opened.
		AppFlow.until(() -> tabs.getChildAt(1).findViewById(R.id.red_dot).isShown());
		tabs.getChildAt(1).performClick();
		ListView notices = (ListView) base.findViewById(R.id.notice_refresh_list);
		AppFlow.until(() -> notices.getChildCount() == 3);
		// The three notices are one sent by a broker, one taken by a broker and one that expired;
		// each status line joins that text with the booked time and place.
		assertEquals(Arrays.asList("来自经纪人赵经纪13900000001的看房信息。\n预约时间：2024-2-22 15:00:00\n预约地点：东直门地铁站C口",
				"2024-03-10 09:30:00被赵经纪13900000001接单\n预约时间：2024-3-15 10:00:00\n预约地点：国贸地铁站A口",
				"您2024-03-13 08:00:00发的预看房源无人接单，已过期"), texts(notices, R.id.txv_notice_status));
		assertEquals("1003-东直门南大街5号-东直门花园", texts(notices, R.id.notice_list_item_area).get(0));
		// The broker's notice opens its house with that broker named and without see_house_text.
		notices.performItemClick(notices.getChildAt(0), 0, 0);
		Activity house = AppFlow.next(base);
		AppFlow.until(() -> "东直门花园".equals(AppFlow.text(house, R.id.house_shousai_title)));
		assertEquals("赵经纪13900000001", AppFlow.text(house, R.id.house_shousai_driver));
		assertFalse(house.findViewById(R.id.see_house_text).isShown());
		// Polling for notices ends with the screen.
		AppFlow.destroy(base, timers);
	}

	@Test
	public void myOrdersFilterCancelAndOpenTheirDetails() throws Exception {
		// Order 10, booked by a broker: the list holds ids of one and two digits, newest first.
		AppFlow.post("creatOrderFromBrokersServlet.do", "passengeruserid", "13800000001", "brokersUserId", "13900000001", "houseid", "6",
				"prekanfangdt", "2024-3-20 10:00:00", "prekanfanggetonplace", "A1");
		Activity base = AppFlow.login("13800000001", "123456");
		ListView orders = mineOrders(base);
		// Seven rows: the six seeded orders that the sharing test finds, plus order 10 posted
		// above.
		AppFlow.until(() -> orders.getChildCount() == 7);
		// If ids were compared as text, "10" would sort below "9" and 2024-3-20 would not lead the
		// list.
		String[] all = { "2024-3-20 10:00:00", "2024-3-17 10:00:00", "2024-1-27 11:00:00", "2024-2-7 10:00:00", "2024-2-22 15:00:00", "2024-3-3 14:00:00", "2024-3-15 10:00:00" };
		assertEquals(Arrays.asList(all), texts(orders, R.id.txv_yuyue_time));
		// Row 4 (2024-2-22), the order that btn_already_look keeps, cannot be cancelled; row 5
		// (2024-3-3) reads 审核中.
		assertFalse(orders.getChildAt(4).findViewById(R.id.btn_cancel_date).isEnabled());
		assertEquals("审核中", AppFlow.text(orders.getChildAt(5), R.id.txv_see));
		filter(base, R.id.btn_already_look, orders, "2024-2-22 15:00:00");
		filter(base, R.id.btn_already_deal, orders, "2024-2-7 10:00:00");
		filter(base, R.id.btn_already_return, orders, "2024-1-27 11:00:00");
		filter(base, R.id.btn_all_order, orders, all);
		filter(base, R.id.btn_not_see, orders, "2024-3-20 10:00:00", "2024-3-17 10:00:00", "2024-3-15 10:00:00");
		// Row 2 of the not-seen view is 2024-3-15. The first attempt is dismissed and changes
		// nothing; only the second, confirmed with confirm_tips_ok, cancels the order and leaves
		// two rows.
		orders.getChildAt(2).findViewById(R.id.btn_cancel_date).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tips_cancel).performClick();
		orders.getChildAt(2).findViewById(R.id.btn_cancel_date).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tips_ok).performClick();
		AppFlow.until(() -> orders.getChildCount() == 2);
		ViewGroup tabs = (ViewGroup) base.findViewById(R.id.passenger_tab_bar);
		// Switching to tab 0 and back reloads the full list, now six rows without 2024-3-15.
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(3).performClick();
		AppFlow.until(() -> orders.getChildCount() == 6);
		assertFalse(texts(orders, R.id.txv_yuyue_time).contains("2024-3-15 10:00:00"));
		// In that list index 3 is 2024-2-7, the order the deal filter kept, so its detail shows
		// 已成交 and no share.
		orders.performItemClick(orders.getChildAt(3), 3, 3);
		Activity detail = AppFlow.next(base);
		assertEquals(HouseDetailActivity.class, detail.getClass());
		assertEquals("世纪花园", AppFlow.text(detail, R.id.house_title));
		assertEquals("2001-世纪大道100号-世纪花园", AppFlow.text(detail, R.id.house_info));
		assertEquals("已成交", AppFlow.text(detail, R.id.txv_house_deal));
		assertFalse(detail.findViewById(R.id.share_text).isShown());
	}

	@Test
	public void aReturnedOrderIsSharedToAWeChatChatAndToMoments() throws Exception {
		Activity base = AppFlow.login("13800000001", "123456");
		ListView orders = mineOrders(base);
		AppFlow.until(() -> orders.getChildCount() == 6);
		filter(base, R.id.btn_already_return, orders, "2024-1-27 11:00:00");
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		Activity detail = AppFlow.next(base);
		// Unlike the dealt order, a returned order offers sharing.
		assertTrue(detail.findViewById(R.id.share_text).isShown());
		Object before = WXAPIFactory.getLastReq();
		// The positive button sends to a chat (WXSceneSession) and the negative one to Moments
		// (WXSceneTimeline).
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			AppFlow.click(detail, R.id.share_text);
			AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
			share.getButton(button).performClick();
			// A final copy for the lambda, since before is reassigned; the wait ends when a
			// request other than the last one is recorded.
			Object sent = before;
			AppFlow.until(() -> WXAPIFactory.getLastReq() != sent);
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
			before = req;
			assertEquals(button == DialogInterface.BUTTON_POSITIVE ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
			// The shared link carries the order id (5) and the number of the sharing user.
			assertEquals("https://www.housing-service.example/KanFang/login.jsp?type=proStart&orderId=5&shareUserId=13800000001",
					req.message.mediaObject.webpageUrl);
			assertTrue(req.message.thumbData.length > 0);
		}
	}

	/** Opens the mine tab, which shows my orders. */
	static ListView mineOrders(Activity base) {
		((ViewGroup) base.findViewById(R.id.passenger_tab_bar)).getChildAt(3).performClick();
		return (ListView) base.findViewById(R.id.bus_mine_get_order_passenger_list);
	}

	static void filter(Activity base, int button, ListView orders, String... times) {
		AppFlow.click(base, button);
		// The whole ordered list must match, so an extra or misplaced row keeps the test waiting.
		AppFlow.until(() -> texts(orders, R.id.txv_yuyue_time).equals(Arrays.asList(times)));
	}

	/**
	 * Reads the view with the given id from each child the ListView has laid out; rows outside the
	 * layout are skipped, and a child that lacks the view makes the cast or getText throw.
	 */
	static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		return texts;
	}
}
