/*
 * Covers the order tab after login: going to work and leaving, system orders polled while at work
 * and grabbed, unfinished orders and their details with the signed confirmation upload, and the
 * notices tab. Orders and grabs by others are made with AppFlow.post while the screen is open, so
 * the lists must pick them up on their own.
 */
package com.privirio.kanfang.business;

import static com.privirio.kanfang.business.BrokerFlow.row;
import static com.privirio.kanfang.business.BrokerFlow.rows;
import static com.privirio.kanfang.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.KanfangTestRunner;
import com.privirio.kanfang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Set;

/** Work status, system orders and grabbing, unfinished orders and their details, the signed confirmation, notices. */
@RunWith(KanfangTestRunner.class)
public class BrokerOrderTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.reset();
	}

	@Test
	public void uncertifiedBrokerMayNotGoToWork() throws Exception {
		Activity base = AppFlow.login("13900000002", "123456");
		BrokerFlow.tab(base, 1);
		AppFlow.click(base, R.id.get_order_work_button);
		// The uncertified account is refused with a toast; the button keeps its label and the
		// prompt to go to work stays on screen.
		AppFlow.toast("请提交审核资料");
		assertEquals("上班", text(base, R.id.get_order_work_button));
		assertTrue(base.findViewById(R.id.get_order_sys_order_get_working).isShown());
	}

	@Test
	public void certifiedBrokerGoesToWorkAndLeaves() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		BrokerFlow.tab(base, 1);
		assertEquals("上班", text(base, R.id.get_order_work_button));
		AppFlow.click(base, R.id.get_order_work_button);
		// The label flips only after the reply, so the test waits for it. At work, the system
		// order list replaces the prompt.
		AppFlow.until(() -> "下班".equals(text(base, R.id.get_order_work_button)));
		assertTrue(base.findViewById(R.id.get_order_sys_order_list).isShown());
		assertFalse(base.findViewById(R.id.get_order_sys_order_get_working).isShown());
		AppFlow.click(base, R.id.get_order_work_button);
		AppFlow.until(() -> "上班".equals(text(base, R.id.get_order_work_button)));
		// Leaving hides the order list again.
		assertFalse(base.findViewById(R.id.get_order_sys_order_list).isShown());
	}

	@Test
	public void systemOrdersPolledAtWorkAndGrabbed() throws Exception {
		// The set of threads is taken before login and handed to AppFlow.destroy at the end of the
		// test.
		Set<Thread> timers = AppFlow.timers();
		Activity base = AppFlow.login("13900000001", "123456");
		BrokerFlow.tab(base, 1);
		AppFlow.click(base, R.id.get_order_work_button);
		ListView system = (ListView) base.findViewById(R.id.get_order_sys_order_list);
		// System orders show newest first.
		AppFlow.until(() -> rows(system, R.id.get_order_order_address).equals(Arrays.asList("2001-世纪大道100号-世纪花园", "1001-建国路88号-SOHO现代城")));
		assertEquals("9800", text(system.getChildAt(0), R.id.get_order_order_commission));

		// A customer books while the broker looks at the houses: the order tab gets its red dot, then the order.
		BrokerFlow.tab(base, 0);
		AppFlow.post("creatOrderServlet.do", "userid", "13800000002", "houseid", "3", "prekanfangdt", "2024-3-20 10:00:00",
				"prekanfanggetonplace", "东直门地铁站C口");
		View orderDot = ((ViewGroup) base.findViewById(R.id.business_tab_bar)).getChildAt(1).findViewById(R.id.red_dot);
		AppFlow.until(orderDot::isShown);
		BrokerFlow.tab(base, 1);
		// Opening the tab clears the dot at once, and the new order then heads the list.
		assertFalse(orderDot.isShown());
		AppFlow.until(() -> system.getCount() == 3);
		assertEquals("1003-东直门南大街5号-东直门花园", rows(system, R.id.get_order_order_address).get(0));

		// An order taken meanwhile can't be grabbed and leaves the list.
		AppFlow.post("competeOrderServlet.do", "userid", "13900000001", "orderid", "7");
		row(system, R.id.get_order_order_address, "1001-建国路88号-SOHO现代城").findViewById(R.id.get_order_get_button).performClick();
		AppFlow.toast("抢单失败");
		AppFlow.until(() -> system.getCount() == 2);

		// Grabbing the new one moves it to the unfinished orders.
		row(system, R.id.get_order_order_address, "1003-东直门南大街5号-东直门花园").findViewById(R.id.get_order_get_button).performClick();
		ListView unfinished = (ListView) base.findViewById(R.id.get_order_no_tra_list);
		// A grab that succeeds switches to the unfinished list, which then holds the order, and
		// the system list keeps only the other order.
		AppFlow.until(() -> unfinished.isShown() && rows(unfinished, R.id.order_detail_user_name).contains("李四"));
		assertEquals("1003-东直门南大街5号-东直门花园", text(row(unfinished, R.id.order_detail_user_name, "李四"), R.id.order_detail_area));
		assertEquals(Arrays.asList("2001-世纪大道100号-世纪花园"), rows(system, R.id.get_order_order_address));
		// Polling for orders and for notices ends with the screen.
		AppFlow.destroy(base, timers);
	}

	@Test
	public void signedConfirmationOfAnUnfinishedOrder() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		BrokerFlow.tab(base, 1);
		BrokerFlow.subTab(base, R.id.get_order_tabhost, 1);
		ListView unfinished = (ListView) base.findViewById(R.id.get_order_no_tra_list);
		// Unfinished orders are the second tab of get_order_tabhost: three orders, each with its
		// look status.
		AppFlow.until(() -> unfinished.getCount() == 3);
		View first = row(unfinished, R.id.order_detail_area, "1001-建国路88号-SOHO现代城");
		assertEquals("张三", text(first, R.id.order_detail_user_name));
		assertEquals("未看房", text(first, R.id.order_detail_look_status));
		assertEquals("已看房", text(row(unfinished, R.id.order_detail_area, "1003-东直门南大街5号-东直门花园"), R.id.order_detail_look_status));
		assertEquals("审核中", text(row(unfinished, R.id.order_detail_area, "1002-中关村大街27号-中关村公寓"), R.id.order_detail_look_status));

		// The order's details; the signed confirmation photo is uploaded and the screen closes.
		BrokerFlow.tapRow(unfinished, row(unfinished, R.id.order_detail_area, "1001-建国路88号-SOHO现代城"));
		// Details open for a result; AppFlow.open runs the intent so the test holds the details
		// screen.
		ShadowActivity.IntentForResult started = shadowOf(base).getNextStartedActivityForResult();
		Activity details = AppFlow.open(started.intent);
		AppFlow.until(() -> "SOHO现代城".equals(text(details, R.id.order_detail_title)));
		assertEquals("1001-建国路88号-SOHO现代城", text(details, R.id.order_detail_shousai_area));
		assertEquals("6500", text(details, R.id.order_detail_shousai_price));
		assertEquals("未看房", text(details, R.id.order_detail_shousai_look_status));
		assertTrue(details.findViewById(R.id.order_detail_shousai_upload).isShown());
		AppFlow.click(details, R.id.order_detail_shousai_upload);
		// Choosing the gallery and returning a picture uploads it, and the details screen then
		// finishes by itself.
		BrokerFlow.pickPhoto(details, BrokerFlow.picture("confirmation", 40, 30));
		AppFlow.until(details::isFinishing);

		// Back on the list the order counts as looked, and its details offer no upload any more.
		shadowOf(base).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		AppFlow.until(() -> {
			// The status is read at the same index as the area, so the check is made on that
			// order's row.
			int looked = rows(unfinished, R.id.order_detail_area).indexOf("1001-建国路88号-SOHO现代城");
			return looked >= 0 && "已看房".equals(rows(unfinished, R.id.order_detail_look_status).get(looked));
		});
		BrokerFlow.tapRow(unfinished, row(unfinished, R.id.order_detail_area, "1001-建国路88号-SOHO现代城"));
		Activity again = AppFlow.open(shadowOf(base).getNextStartedActivityForResult().intent);
		AppFlow.until(() -> "已看房".equals(text(again, R.id.order_detail_shousai_look_status)));
		// Once the house has been looked at, the details no longer offer the upload.
		assertFalse(again.findViewById(R.id.order_detail_shousai_upload).isShown());

		// An order whose house has been withdrawn since the list loaded: its details still show and close.
		BrokerFlow.tapRow(unfinished, row(unfinished, R.id.order_detail_area, "1002-中关村大街27号-中关村公寓"));
		// The house id in the intent is replaced with 99, an id the server has no house for, as if
		// the house had been withdrawn after the list loaded.
		Activity withdrawn = AppFlow.open(shadowOf(base).getNextStartedActivityForResult().intent.putExtra("houseID", "99"));
		AppFlow.toast("没有该地区房源信息");
		// The area still shows even though the house lookup failed.
		assertEquals("1002-中关村大街27号-中关村公寓", text(withdrawn, R.id.order_detail_shousai_area));
		AppFlow.click(withdrawn, R.id.order_detail_return);
		assertTrue(withdrawn.isFinishing());
	}

	@Test
	public void noticesOfNewHousesAndCancelledOrdersOpenTheHouse() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		BrokerFlow.tab(base, 2);
		ListView notices = (ListView) base.findViewById(R.id.notice_refresh_list);
		String cancelled = "海淀区-中关村大街27号-中关村公寓\n乘客李四13800000002已取消看房订单";
		// Notices list the cancelled order first, with its text on two lines, and then the new
		// houses.
		AppFlow.until(() -> rows(notices, R.id.notice_list_item_area).equals(Arrays.asList(cancelled, "2003-南京西路1266号-静安府", "2002-漕溪北路18号-漕溪公寓")));
		assertEquals("10500", text(notices.getChildAt(1), R.id.notice_list_item_price));
		// A cancelled order's notice hides its price, while a new house's notice shows one.
		assertFalse(notices.getChildAt(0).findViewById(R.id.notice_list_item_price_root).isShown());

		// Tapping either kind of notice opens the details of that notice's house.
		BrokerFlow.tapRow(notices, notices.getChildAt(0));
		Activity house = AppFlow.next(base);
		AppFlow.until(() -> "中关村公寓".equals(text(house, R.id.house_shousai_title)));
		BrokerFlow.tapRow(notices, notices.getChildAt(1));
		Activity newHouse = AppFlow.next(base);
		AppFlow.until(() -> "静安府".equals(text(newHouse, R.id.house_shousai_title)));
	}
}
