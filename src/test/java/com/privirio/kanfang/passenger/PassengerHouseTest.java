/*
 * Exercises the customer's base screen: its four tabs and new-notice dot, the house map with its
 * marker windows, the paged house list, the city and zone filters, and the path from a house's
 * details to its reservation. Location is fixed through LocationClient.setFix before login. The
 * static helpers toList, rows, pickCity and zone switch to list mode, read the visible rows,
 * choose a city through SelectCityActivity and pick a zone in its dialog. Nearly every check waits
 * with AppFlow.until, because houses, images and notices arrive after the action that asks for
 * them.
 */
package com.privirio.kanfang.passenger;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.KanfangTestRunner;
import com.privirio.kanfang.R;
import com.privirio.kanfang.business.SelectCityActivity;
import com.privirio.kanfang.widget.ContactItemInterface;
import com.privirio.kanfang.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(KanfangTestRunner.class)
public class PassengerHouseTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.reset();
	}

	@Test
	public void baseHasFourTabsAndMarksNewNotices() throws Exception {
		Activity base = AppFlow.login("13800000001", "123456");
		ViewGroup tabs = (ViewGroup) base.findViewById(R.id.passenger_tab_bar);
		assertEquals(4, tabs.getChildCount());
		View dot = tabs.getChildAt(1).findViewById(R.id.red_dot);
		// The dot on the notice tab appears once notices arrive. Visiting the mine and helper tabs
		// leaves it showing; only opening the notice tab hides it.
		AppFlow.until(() -> dot.getVisibility() == View.VISIBLE);
		tabs.getChildAt(3).performClick();
		AppFlow.until(() -> base.findViewById(R.id.mine_frame_title).isShown());
		assertFalse(base.findViewById(R.id.house_info_root_layout).isShown());
		tabs.getChildAt(2).performClick();
		AppFlow.until(() -> base.findViewById(R.id.bus_helper_house_policy).isShown());
		assertTrue(dot.isShown());
		tabs.getChildAt(1).performClick();
		AppFlow.until(() -> base.findViewById(R.id.notice_refresh_list).isShown());
		assertEquals(View.GONE, dot.getVisibility());
		tabs.getChildAt(0).performClick();
		AppFlow.until(() -> base.findViewById(R.id.business_agent_map).isShown());
		// Built again from its saved state (as on a rotation), it shows one tab, not old screens beside new ones.
		Activity rebuilt = AppFlow.recreate(base);
		// Waits until AppFlow.shown reports exactly one for the root layout, then checks that the
		// one tab shown is the map.
		AppFlow.until(() -> AppFlow.shown(rebuilt.findViewById(R.id.passenger_root_layout)) == 1);
		assertTrue(rebuilt.findViewById(R.id.business_agent_map).isShown());
	}

	@Test
	public void mapShowsTheFixedCitysHousesWhoseWindowLeadsToReserveAndDetails() throws Exception {
		LocationClient.setFix(39.92, 116.44, "131");
		Activity base = AppFlow.login("13800000001", "123456");
		BaiduMap map = ((MapView) base.findViewById(R.id.business_agent_map)).getMap();
		// Waits for the three houses' markers before any marker is clicked.
		AppFlow.until(() -> map.getMarkers().size() == 3);
		assertEquals("北京", text(base, R.id.bus_house_city_spinner_text));
		// Marker 0 is house 1. Its window shows the address and price, and its button opens the
		// reservation with that house id.
		map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(0));
		Dialog window = ShadowDialog.getLatestDialog();
		assertEquals("朝阳区-建国路88号-SOHO现代城", ((TextView) window.findViewById(R.id.house_infowindow_address)).getText().toString());
		assertEquals("2000", ((TextView) window.findViewById(R.id.house_infowindow_get_price)).getText().toString());
		window.findViewById(R.id.house_info_window_passenger_button).performClick();
		Intent reserve = shadowOf(base).getNextStartedActivity();
		assertEquals(ReservationActivity.class.getName(), reserve.getComponent().getClassName());
		assertEquals("1", reserve.getStringExtra("houseID"));
		View image = window.findViewById(R.id.house_infowindow_image);
		// The image gets its click listener only after it loads, so the test waits before
		// clicking.
		AppFlow.until(image::hasOnClickListeners);
		image.performClick();
		Intent details = shadowOf(base).getNextStartedActivity();
		assertEquals(HouseShousaiActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("houseID"));
		// Another marker: until its own image comes, the window shows neither the last house's image nor its link.
		map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(1));
		String next = map.getMarkers().get(1).getExtraInfo().getString("houseID");
		// Checked straight after the click, before the new image can load.
		assertNull(((ImageView) image).getDrawable());
		assertFalse(image.hasOnClickListeners());
		AppFlow.until(image::hasOnClickListeners);
		image.performClick();
		assertEquals(next, shadowOf(base).getNextStartedActivity().getStringExtra("houseID"));
		// One zone and at once another: the map shows the last zone's house only, none of the first's.
		zone(base, "朝阳区");
		zone(base, "海淀区");
		// The wait passes only when house 2 is the sole marker, so results for the first zone must
		// neither replace nor join the second's.
		AppFlow.until(() -> map.getMarkers().size() == 1 && "2".equals(map.getMarkers().get(0).getExtraInfo().getString("houseID")));
	}

	@Test
	public void aFixInACityNotServedShowsTheDefaultCity() throws Exception {
		// With a fix at these coordinates, the city falls back to 上海 and its three houses.
		LocationClient.setFix(22.54, 114.06, "340");
		Activity base = AppFlow.login("13800000001", "123456");
		BaiduMap map = ((MapView) base.findViewById(R.id.business_agent_map)).getMap();
		AppFlow.until(() -> map.getMarkers().size() == 3);
		assertEquals("上海", text(base, R.id.bus_house_city_spinner_text));
	}

	@Test
	public void listPagesUpRefreshesDownAndSwitchesBackToTheMap() throws Exception {
		Activity base = AppFlow.login("13800000001", "123456");
		BaiduMap map = ((MapView) base.findViewById(R.id.business_agent_map)).getMap();
		AppFlow.until(() -> map.getMarkers().size() == 3);
		// Without a fix, the city is also 上海.
		assertEquals("上海", text(base, R.id.bus_house_city_spinner_text));
		PullToRefreshListView list = toList(base);
		AppFlow.until(() -> rows(list).equals(Arrays.asList("浦东新区-世纪大道100号-世纪花园", "徐汇区-漕溪北路18号-漕溪公寓")));
		// A negative pull drags up and asks for the next page; the footer hides once the page is
		// added. The positive pull below drags down and refreshes back to the first page of two
		// rows.
		AppFlow.pull(list, -200);
		AppFlow.until(() -> rows(list).size() == 3 && !list.isFooterShown());
		assertEquals("静安区-南京西路1266号-静安府", rows(list).get(2));
		AppFlow.pull(list, 200);
		AppFlow.until(() -> rows(list).size() == 2 && !list.isHeaderShown());
		base.findViewById(R.id.bus_house_switch_mode).performClick();
		// Switching mode shows the map again with the same three houses and hides the list.
		AppFlow.until(() -> map.getMarkers().size() == 3 && !list.isShown());
		// Back on the list, the user asks for a next page, which has no houses, and leaves before it is answered.
		toList(base);
		AppFlow.until(() -> rows(list).size() == 2);
		AppFlow.pull(list, -200);
		AppFlow.until(() -> rows(list).size() == 3 && !list.isFooterShown());
		AppFlow.pull(list, -200);
		// The answer to the empty page may come after the screen is destroyed, and the footer must
		// still end up hidden.
		new Instrumentation().callActivityOnDestroy(base);
		AppFlow.until(() -> !list.isFooterShown());
	}

	@Test
	public void cityChangeAndZoneFilterShowThatCitysHouses() throws Exception {
		LocationClient.setFix(39.92, 116.44, "131");
		Activity base = AppFlow.login("13800000001", "123456");
		AppFlow.until(() -> base.findViewById(R.id.bus_house_zone_button).isShown());
		PullToRefreshListView list = toList(base);
		// Beijing's first page holds two houses.
		AppFlow.until(() -> rows(list).equals(Arrays.asList("朝阳区-建国路88号-SOHO现代城", "海淀区-中关村大街27号-中关村公寓")));
		zone(base, "朝阳区");
		AppFlow.until(() -> rows(list).equals(Arrays.asList("朝阳区-建国路88号-SOHO现代城")));
		// The zone stays with its city: the next page is the new city's.
		pickCity(base, "上海");
		AppFlow.until(() -> rows(list).equals(Arrays.asList("浦东新区-世纪大道100号-世纪花园", "徐汇区-漕溪北路18号-漕溪公寓")));
		assertEquals("上海", text(base, R.id.bus_house_city_spinner_text));
		AppFlow.pull(list, -200);
		// The next page follows the new city and adds its third house.
		AppFlow.until(() -> rows(list).size() == 3 && !list.isFooterShown());
		zone(base, "静安区");
		AppFlow.until(() -> rows(list).equals(Arrays.asList("静安区-南京西路1266号-静安府")));
		zone(base, "全部");
		// 全部 clears the zone and brings back the first page.
		AppFlow.until(() -> rows(list).equals(Arrays.asList("浦东新区-世纪大道100号-世纪花园", "徐汇区-漕溪北路18号-漕溪公寓")));
		pickCity(base, "广州");
		AppFlow.toast("没有该地区房源信息");
		// A city with no houses shows the toast, empties the list and hides the zone button.
		assertTrue(rows(list).isEmpty());
		assertFalse(base.findViewById(R.id.bus_house_zone_button).isShown());
	}

	@Test
	public void houseDetailsLeadOnToTheReservation() throws Exception {
		Activity base = AppFlow.login("13800000001", "123456");
		AppFlow.until(() -> base.findViewById(R.id.bus_house_zone_button).isShown());
		PullToRefreshListView list = toList(base);
		AppFlow.until(() -> rows(list).size() == 2);
		// The second row is the 漕溪公寓 house, whose details and reservation carry house id 5.
		View image = list.getRefreshableView().getChildAt(1).findViewById(R.id.house_info_list_item_passenger_image);
		AppFlow.until(image::hasOnClickListeners);
		image.performClick();
		Activity details = AppFlow.next(base);
		AppFlow.until(() -> "漕溪公寓".equals(text(details, R.id.house_shousai_title)));
		assertEquals("1室1厅 55平米 精装修", text(details, R.id.house_shousai_text));
		details.findViewById(R.id.see_house_text).performClick();
		// Asking to see the house finishes the details screen and opens the reservation.
		assertTrue(details.isFinishing());
		Activity reserve = AppFlow.next(details);
		assertEquals(ReservationActivity.class, reserve.getClass());
		assertEquals("5", reserve.getIntent().getStringExtra("houseID"));
	}

	static PullToRefreshListView toList(Activity base) {
		base.findViewById(R.id.bus_house_switch_mode).performClick();
		// Waits until the list view can be found before returning it.
		AppFlow.until(() -> base.findViewById(R.id.house_info_list) != null);
		return (PullToRefreshListView) base.findViewById(R.id.house_info_list);
	}

	/** The rows' titles that the house list shows. */
	static List<String> rows(PullToRefreshListView list) {
		// Reads only the rows laid out as children, not every item in the adapter.
		ListView view = list.getRefreshableView();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < view.getChildCount(); i++)
			titles.add(((TextView) view.getChildAt(i).findViewById(R.id.house_info_list_item_passenger_address)).getText().toString());
		return titles;
	}

	static void pickCity(Activity base, String name) throws Exception {
		base.findViewById(R.id.bus_house_city_spinner).performClick();
		// Keeps the picker's request so that its result can be delivered back to base below.
		Intent pick = shadowOf(base).peekNextStartedActivityForResult().intent;
		Activity select = AppFlow.next(base);
		assertEquals(SelectCityActivity.class, select.getClass());
		EditText search = (EditText) select.findViewById(R.id.input_search_query);
		shadowOf(select).setCurrentFocus(search);
		search.setText(name);
		ListView cities = (ListView) select.findViewById(R.id.bus_house_listview);
		// The search must narrow the list to the one named city.
		AppFlow.until(() -> cities.getCount() == 1);
		assertEquals(name, ((ContactItemInterface) cities.getItemAtPosition(0)).getDisplayInfo());
		// Passes no view; the click goes by position 0 alone.
		cities.performItemClick(null, 0, 0);
		assertTrue(select.isFinishing());
		// Robolectric does not deliver the result by itself, so the picker's result code and
		// intent are handed to base.
		shadowOf(base).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	static void zone(Activity base, String name) {
		// Opens the zone dialog and clicks every button whose text equals the name; a name that
		// matches no button clicks nothing.
		base.findViewById(R.id.bus_house_zone_button).performClick();
		ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.house_zone_layout);
		for (int i = 0; i < buttons.getChildCount(); i++)
			if (name.equals(((TextView) buttons.getChildAt(i)).getText().toString()))
				buttons.getChildAt(i).performClick();
	}
}
