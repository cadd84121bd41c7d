/*
 * Drives the broker's base screen end to end after logging in: the five bottom tabs and the notice
 * dot, the house map with its markers and their window, the house list's paging with city and zone
 * filters, reserving a viewing for a customer, and house details. The account ending in 01 acts as
 * a certified broker and the one ending in 02 as an uncertified one. Most checks wait with
 * AppFlow.until because the screens fill in after their requests are answered. showList and zone
 * hold the steps that several tests repeat.
 */
package com.privirio.kanfang.business;

import static com.privirio.kanfang.business.BrokerFlow.row;
import static com.privirio.kanfang.business.BrokerFlow.rows;
import static com.privirio.kanfang.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.KanfangTestRunner;
import com.privirio.kanfang.R;
import com.privirio.kanfang.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The broker's base screen, the house map and list, reserving for a customer, house details. */
@RunWith(KanfangTestRunner.class)
public class BrokerHouseTest {

	/**
	 * SOHO and ZGC make up the first page of the default city's list, and DZM arrives with the
	 * second page.
	 */
	private static final String SOHO = "朝阳区-建国路88号-SOHO现代城", ZGC = "海淀区-中关村大街27号-中关村公寓", DZM = "东城区-东直门南大街5号-东直门花园";

	@Before
	public void setUp() throws Exception {
		AppFlow.reset();
	}

	@Test
	public void baseScreenWithFiveTabsAndTheNoticeDot() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		assertEquals(BusinessBase.class, base.getClass());
		ViewGroup bar = (ViewGroup) base.findViewById(R.id.business_tab_bar);
		List<String> labels = Arrays.asList("房源", "抢单", "通知", "助手", "我");
		// The bar's children are in tab order, so indexes 2 and 4 used below are the notice tab
		// and the mine tab.
		for (int i = 0; i < 5; i++)
			assertEquals(labels.get(i), text(bar.getChildAt(i), R.id.item_name));
		assertTrue(base.findViewById(R.id.bus_house_city_spinner).isShown());
		// New houses since the broker's last one make the notice tab's red dot show; opening the tab clears it.
		View noticeDot = bar.getChildAt(2).findViewById(R.id.red_dot);
		// The dot appears only after the screen hears back, so the test waits for it. The check
		// after the tab tap does not wait, since opening the tab must hide the dot at once.
		AppFlow.until(noticeDot::isShown);
		BrokerFlow.tab(base, 2);
		assertFalse(noticeDot.isShown());
		assertTrue(base.findViewById(R.id.notice_refresh_list).isShown());
		BrokerFlow.tab(base, 4);
		assertEquals("我的(有车经纪人)", text(base, R.id.mine_frame_title));
		// Switching to tab 4 leaves the notice list hidden, so each tab replaces the one before
		// it.
		assertFalse(base.findViewById(R.id.notice_refresh_list).isShown());
		// Built again from its saved state (as on a rotation), it shows one tab, not old screens beside new ones.
		Activity rebuilt = AppFlow.recreate(base);
		AppFlow.until(() -> AppFlow.shown(rebuilt.findViewById(R.id.business_root_layout)) == 1);
		assertTrue(rebuilt.findViewById(R.id.bus_house_city_spinner).isShown());
	}

	@Test
	public void aFixInACityNotServedShowsTheDefaultCity() throws Exception {
		// The fix is set before login so that the first location result is this one. Its city is
		// not served, so the map loads the default city's three houses and the spinner shows that
		// city.
		LocationClient.setFix(22.54, 114.06, "340");
		Activity base = AppFlow.login("13900000001", "123456");
		BaiduMap map = ((MapView) base.findViewById(R.id.business_agent_map)).getMap();
		AppFlow.until(() -> map.getMarkers().size() == 3);
		assertEquals("北京", text(base, R.id.bus_house_city_spinner_text));
	}

	@Test
	public void mapMarkersAndTheirWindow() throws Exception {
		LocationClient.setFix(31.2304, 121.4737, "289");
		Activity base = AppFlow.login("13900000001", "123456");
		BaiduMap map = ((MapView) base.findViewById(R.id.business_agent_map)).getMap();
		AppFlow.until(() -> map.getMarkers().size() == 3);
		assertEquals("上海", text(base, R.id.bus_house_city_spinner_text));
		// Markers carry their house id in their extra bundle under "houseID"; house 4 is picked
		// out this way.
		Marker century = null;
		for (Marker marker : map.getMarkers())
			if ("4".equals(marker.getExtraInfo().getString("houseID")))
				century = marker;
		// The listener is called directly, as a tap on the marker would call it, and the window it
		// opens is the newest dialog.
		map.getOnMarkerClickListener().onMarkerClick(century);
		Dialog window = ShadowDialog.getLatestDialog();
		assertTrue(window.isShowing());
		assertEquals("浦东新区-世纪大道100号-世纪花园", text(window.findViewById(android.R.id.content), R.id.house_infowindow_address));
		assertEquals("9800", ((TextView) window.findViewById(R.id.house_infowindow_get_price)).getText().toString());
		window.findViewById(R.id.house_info_window_button).performClick();
		Intent reserve = shadowOf(base).getNextStartedActivity();
		// The window's button starts the reservation screen with the marker's house id.
		assertEquals(ReservationActivity.class.getName(), reserve.getComponent().getClassName());
		assertEquals("4", reserve.getStringExtra("houseID"));
		ImageView image = (ImageView) window.findViewById(R.id.house_infowindow_image);
		// The image is fetched after the window opens, and only then does tapping it lead
		// anywhere.
		AppFlow.until(() -> image.getDrawable() != null);
		image.performClick();
		Activity details = AppFlow.next(base);
		AppFlow.until(() -> "世纪花园".equals(text(details, R.id.house_shousai_title)));
		// Another marker: until its own image comes, the window shows neither the last house's image nor its link.
		for (Marker marker : map.getMarkers())
			if ("5".equals(marker.getExtraInfo().getString("houseID")))
				map.getOnMarkerClickListener().onMarkerClick(marker);
		// The same ImageView is checked right after the second marker tap, before any wait, so the
		// reused window must be cleared at once.
		assertNull(image.getDrawable());
		assertFalse(image.hasOnClickListeners());
		AppFlow.until(() -> image.getDrawable() != null);
		image.performClick();
		assertEquals("5", shadowOf(base).getNextStartedActivity().getStringExtra("houseID"));
	}

	@Test
	public void houseListPagingCityAndZone() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		// showList leaves the list showing its first page of two rows.
		ListView list = showList(base);
		PullToRefreshListView pull = (PullToRefreshListView) base.findViewById(R.id.house_info_list);
		assertEquals(Arrays.asList(SOHO, ZGC), rows(list, R.id.house_info_list_item_address));
		assertEquals("6500", text(list.getChildAt(0), R.id.house_info_list_item_get_price));
		// By the assertions that follow, a pull of -200 adds the next page to the end and a pull
		// of 200 refreshes back to the first page.
		AppFlow.pull(pull, -200);
		AppFlow.until(() -> rows(list, R.id.house_info_list_item_address).equals(Arrays.asList(SOHO, ZGC, DZM)));
		AppFlow.pull(pull, 200);
		AppFlow.until(() -> rows(list, R.id.house_info_list_item_address).equals(Arrays.asList(SOHO, ZGC)));

		// A zone of this city, then another city: the new city's houses on every page and on the map;
		// then one of its zones, then all of its zones again.
		zone(base, "朝阳区");
		AppFlow.until(() -> rows(list, R.id.house_info_list_item_address).equals(Arrays.asList(SOHO)));
		// The city picker is started for a result; AppFlow.open runs its intent as a screen of its
		// own.
		AppFlow.click(base, R.id.bus_house_city_spinner);
		ShadowActivity.IntentForResult pick = shadowOf(base).getNextStartedActivityForResult();
		Activity cities = AppFlow.open(pick.intent);
		ListView cityList = (ListView) cities.findViewById(R.id.bus_house_listview);
		cityList.performItemClick(row(cityList, R.id.cityName, "上海"), 2, 2);
		assertTrue(cities.isFinishing());
		// The result goes back with no data, yet the spinner then reads 上海, so the choice reaches
		// the base screen by some path other than the result intent.
		shadowOf(base).receiveResult(pick.intent, Activity.RESULT_OK, null);
		List<String> shanghai = Arrays.asList("浦东新区-世纪大道100号-世纪花园", "徐汇区-漕溪北路18号-漕溪公寓");
		AppFlow.until(() -> rows(list, R.id.house_info_list_item_address).equals(shanghai));
		assertEquals("上海", text(base, R.id.bus_house_city_spinner_text));
		AppFlow.pull(pull, -200);
		AppFlow.until(() -> rows(list, R.id.house_info_list_item_address).size() == 3);
		BaiduMap map = ((MapView) base.findViewById(R.id.business_agent_map)).getMap();
		// The mode button toggles between map and list; the map then holds three markers, as many
		// as the rows loaded.
		AppFlow.click(base, R.id.bus_house_switch_mode);
		AppFlow.until(() -> map.getMarkers().size() == 3);
		AppFlow.click(base, R.id.bus_house_switch_mode);
		// Back on the list, only the first page shows again.
		AppFlow.until(() -> rows(list, R.id.house_info_list_item_address).equals(shanghai));
		zone(base, "静安区");
		AppFlow.until(() -> rows(list, R.id.house_info_list_item_address).equals(Arrays.asList("静安区-南京西路1266号-静安府")));
		zone(base, "全部");
		AppFlow.until(() -> rows(list, R.id.house_info_list_item_address).equals(shanghai));
		zone(base, "徐汇区");
		// A zone with one house: the list holds one row and the map holds one marker, for house 5.
		AppFlow.until(() -> list.getChildCount() == 1);
		AppFlow.click(base, R.id.bus_house_switch_mode);
		AppFlow.until(() -> map.getMarkers().size() == 1 && "5".equals(map.getMarkers().get(0).getExtraInfo().getString("houseID")));
		// Back on the list, the user asks for a next page, which has no houses, and leaves before it is answered.
		AppFlow.click(base, R.id.bus_house_switch_mode);
		AppFlow.until(() -> list.getChildCount() == 1);
		AppFlow.pull(pull, -200);
		// The screen is destroyed straight through Instrumentation, and the reply that comes after
		// must still hide the footer.
		new Instrumentation().callActivityOnDestroy(base);
		AppFlow.until(() -> !pull.isFooterShown());
	}

	@Test
	public void uncertifiedBrokerIsToldToCompleteTheProfileAndMayNotReserve() throws Exception {
		Activity base = AppFlow.login("13900000002", "123456");
		// The first houses come with the tip to complete the profile.
		AppFlow.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.common_alert_dialog_content) != null));
		Dialog tip = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.common_alert_dialog_content) != null).findFirst().get();
		assertEquals(base.getString(R.string.tips_message_complete),
				((TextView) ((ViewGroup) tip.findViewById(R.id.common_alert_dialog_content)).getChildAt(0)).getText().toString());
		ListView list = showList(base);
		row(list, R.id.house_info_list_item_address, SOHO).findViewById(R.id.house_info_list_item_button).performClick();
		AppFlow.toast("请提交审核资料");
		// The tap gives only a toast; no screen is started.
		assertNull(shadowOf(base).getNextStartedActivity());
	}

	@Test
	public void certifiedBrokerReservesForACustomer() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		ListView list = showList(base);
		row(list, R.id.house_info_list_item_address, ZGC).findViewById(R.id.house_info_list_item_button).performClick();
		Activity reserve = AppFlow.next(base);
		// An empty form is refused with a toast.
		AppFlow.click(reserve, R.id.btn_reservation);
		AppFlow.toast("请填写预约信息");
		AppFlow.type(reserve, R.id.edt_passenger_id, "13800009999");
		AppFlow.type(reserve, R.id.txv_place, "中关村地铁站B口");
		AppFlow.click(reserve, R.id.txv_time);
		// The positive button takes the picker's current values, so the time shown is whatever the
		// dialog opened at.
		ShadowDialog.getLatestDialog().findViewById(R.id.timepicker_dialog_positive).performClick();
		String time = text(reserve, R.id.txv_time);
		// A date changed and then cancelled is not booked: the time shown is.
		AppFlow.click(reserve, R.id.txv_time);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datepicker)).updateDate(2030, 0, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.timepicker_dialog_negative).performClick();
		assertEquals(time, text(reserve, R.id.txv_time));
		AppFlow.click(reserve, R.id.btn_reservation);
		// A passenger id the server does not know is refused; the id typed next is one it knows.
		AppFlow.toast("没有该乘客");
		AppFlow.type(reserve, R.id.edt_passenger_id, "13800000003");
		AppFlow.click(reserve, R.id.btn_reservation);
		AppFlow.toast("预约成功");
		// A booking that succeeds closes the reservation screen.
		assertTrue(reserve.isFinishing());
		// The booked viewing is now one of the broker's unfinished orders.
		BrokerFlow.tab(base, 1);
		BrokerFlow.subTab(base, R.id.get_order_tabhost, 1);
		ListView orders = (ListView) base.findViewById(R.id.get_order_no_tra_list);
		// The order list loads after the tab opens, so the test waits for it before looking up the
		// row.
		AppFlow.until(() -> rows(orders, R.id.order_detail_user_name).contains("王五"));
		View order = row(orders, R.id.order_detail_user_name, "王五");
		// The order's area text has its own form, and its time and place are the ones set on the
		// reservation screen.
		assertEquals("1002-中关村大街27号-中关村公寓", text(order, R.id.order_detail_area));
		assertEquals(time, text(order, R.id.order_detail_reservation_time));
		assertEquals("中关村地铁站B口", text(order, R.id.order_detail_reservation_loc));
	}

	@Test
	public void houseDetails() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		ListView list = showList(base);
		View image = row(list, R.id.house_info_list_item_address, SOHO).findViewById(R.id.house_info_list_item_image);
		// The image gets its click listener only once it has loaded, hence the wait.
		AppFlow.until(image::hasOnClickListeners);
		image.performClick();
		Activity details = AppFlow.next(base);
		AppFlow.until(() -> "SOHO现代城".equals(text(details, R.id.house_shousai_title)));
		assertEquals("3室2厅 120平米 南北通透", text(details, R.id.house_shousai_text));
		AppFlow.until(() -> ((ImageView) details.findViewById(R.id.house_shousai_image)).getDrawable() != null);
		AppFlow.click(details, R.id.house_shousai_return);
		assertTrue(details.isFinishing());
	}

	/** Switches the house screen to its list and waits for the first page. */
	private static ListView showList(Activity base) {
		// The house screen opens on the map, so the test waits for its three markers before
		// switching to the list.
		AppFlow.until(() -> ((MapView) base.findViewById(R.id.business_agent_map)).getMap().getMarkers().size() == 3);
		AppFlow.click(base, R.id.bus_house_switch_mode);
		// The list view is not found until the switch has built it.
		AppFlow.until(() -> base.findViewById(R.id.house_info_list) != null);
		ListView list = ((PullToRefreshListView) base.findViewById(R.id.house_info_list)).getRefreshableView();
		// Two children make the full first page.
		AppFlow.until(() -> list.getChildCount() == 2);
		return list;
	}

	/**
	 * Taps every zone button whose text matches the name; with no match, nothing is tapped and the
	 * test carries on.
	 */
	private static void zone(Activity base, String name) {
		AppFlow.click(base, R.id.bus_house_zone_button);
		ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.house_zone_layout);
		for (int i = 0; i < buttons.getChildCount(); i++)
			if (((TextView) buttons.getChildAt(i)).getText().toString().equals(name))
				buttons.getChildAt(i).performClick();
	}
}
