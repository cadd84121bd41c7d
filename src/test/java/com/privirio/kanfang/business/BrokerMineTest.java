/*
 * Covers the broker's mine tab after login: the order list and its status filters, deal records
 * with the balance and paging, customers and the rights text, the uncertified account filling in
 * and submitting its certification, and the certified profile with its QR code. Some tests create
 * an order with AppFlow.post before logging in, so the first load already holds it. photo and
 * submit are the steps the profile test repeats, and each submit is checked by the toast it gives.
 */
package com.privirio.kanfang.business;

import static com.privirio.kanfang.business.BrokerFlow.row;
import static com.privirio.kanfang.business.BrokerFlow.rows;
import static com.privirio.kanfang.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.KanfangTestRunner;
import com.privirio.kanfang.R;
import com.privirio.kanfang.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/** The mine tab's orders, deal records, customers and rights; the profile and certification; the QR code. */
@RunWith(KanfangTestRunner.class)
public class BrokerMineTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.reset();
	}

	@Test
	public void myOrdersWithFilters() throws Exception {
		// Order 10: the list holds ids of one and two digits, newest first.
		AppFlow.post("creatOrderFromBrokersServlet.do", "passengeruserid", "13800000002", "brokersUserId", "13900000001", "houseid", "6",
				"prekanfangdt", "2024-3-20 10:00:00", "prekanfanggetonplace", "A1");
		Activity base = AppFlow.login("13900000001", "123456");
		BrokerFlow.tab(base, 4);
		ListView orders = (ListView) base.findViewById(R.id.bus_mine_get_order_list);
		// Ordering is by number, not by text: sorted as strings in descending order, "10" would
		// fall between "2" and "1".
		AppFlow.until(() -> rows(orders, R.id.bus_mine_get_order_id).equals(Arrays.asList("10", "6", "5", "4", "3", "2", "1")));
		assertEquals("审核中", text(row(orders, R.id.bus_mine_get_order_id, "2"), R.id.bus_mine_get_order_look_status));
		AppFlow.click(base, R.id.bus_mine_get_order_already_look_button);
		// Each filter button is checked right after its tap with no wait, so the filtering works
		// on the rows already loaded.
		assertEquals(Arrays.asList("3"), rows(orders, R.id.bus_mine_get_order_id));
		AppFlow.click(base, R.id.bus_mine_get_order_already_deal_button);
		assertEquals(Arrays.asList("6", "4"), rows(orders, R.id.bus_mine_get_order_id));
		AppFlow.click(base, R.id.bus_mine_get_order_already_return_button);
		assertEquals(Arrays.asList("5"), rows(orders, R.id.bus_mine_get_order_id));
		assertEquals("已返现", rows(orders, R.id.bus_mine_get_order_return_status).get(0));
		AppFlow.click(base, R.id.bus_mine_get_order_all_button);
		// The all button brings back all seven orders.
		assertEquals(7, orders.getCount());
		// Tapping order 4's row opens its details, which fill in after loading.
		BrokerFlow.tapRow(orders, row(orders, R.id.bus_mine_get_order_id, "4"));
		Activity details = AppFlow.next(base);
		AppFlow.until(() -> "世纪花园".equals(text(details, R.id.order_detail_title)));
		assertEquals("已成交", text(details, R.id.order_detail_shousai_trans_status));
		assertEquals("2024-02-20 16:00:00", text(details, R.id.order_detail_shousai_trans_time));
	}

	@Test
	public void dealRecordsWithBalanceAndPaging() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		BrokerFlow.tab(base, 4);
		BrokerFlow.subTab(base, R.id.mine_tab_host, 1);
		PullToRefreshListView pull = (PullToRefreshListView) base.findViewById(R.id.mine_earn_trans_records_list);
		ListView deals = pull.getRefreshableView();
		// Deal records are the second tab of mine_tab_host, and their first page holds two
		// records.
		AppFlow.until(() -> deals.getCount() == 2);
		assertEquals("4700.00", text(base, R.id.mine_earn_account_rest_deal_price));
		assertEquals(Arrays.asList("提现", "返现"), rows(deals, R.id.mine_earn_deal_type));
		// A withdrawal row does not show a detail button.
		assertFalse(row(deals, R.id.mine_earn_deal_type, "提现").findViewById(R.id.mine_earn_deal_shousai).isShown());
		AppFlow.pull(pull, -200);
		AppFlow.until(() -> deals.getCount() == 4);
		// The second page adds two records after the first two, in this order.
		assertEquals(Arrays.asList("1000.00", "500.00", "2000.00", "3200.00"), rows(deals, R.id.mine_earn_deal_price));
		AppFlow.pull(pull, -200);
		// A further pull finds no more records: the footer hides and the count stays at four.
		AppFlow.until(() -> !pull.isFooterShown());
		assertEquals(4, deals.getCount());
		AppFlow.pull(pull, 200);
		// A pull the other way refreshes back to the first page of two.
		AppFlow.until(() -> deals.getCount() == 2);

		// A record's detail button opens its order.
		row(deals, R.id.mine_earn_deal_type, "返现").findViewById(R.id.mine_earn_deal_shousai).performClick();
		// The start does not come at once, so the test peeks for it until it appears, and only
		// then does AppFlow.next take it.
		AppFlow.until(() -> shadowOf(base).peekNextStartedActivity() != null);
		Activity details = AppFlow.next(base);
		AppFlow.until(() -> "静安府".equals(text(details, R.id.order_detail_title)));
	}

	@Test
	public void myCustomersAndMyRights() throws Exception {
		// Before login, the post gives the third customer an order with this broker, so three
		// customers show.
		AppFlow.post("creatOrderFromBrokersServlet.do", "passengeruserid", "13800000003", "brokersUserId", "13900000001", "houseid", "1",
				"prekanfangdt", "2024-3-20 10:00:00", "prekanfanggetonplace", "国贸地铁站A口");
		Activity base = AppFlow.login("13900000001", "123456");
		BrokerFlow.tab(base, 4);
		BrokerFlow.subTab(base, R.id.mine_tab_host, 2);
		ListView customers = (ListView) base.findViewById(R.id.mine_customer_list);
		AppFlow.until(() -> customers.getCount() == 3);
		assertEquals(Arrays.asList("张三", "李四", "王五"), rows(customers, R.id.mine_customer_list_name));
		assertEquals(Arrays.asList("13800000001", "13800000002", "13800000003"), rows(customers, R.id.mine_customer_list_id));
		// The flags show which customers have bought a house; the third one, with only the order
		// just posted, has not.
		assertEquals(Arrays.asList("已购房", "已购房", "未购房"), rows(customers, R.id.mine_customer_list_flag));
		BrokerFlow.subTab(base, R.id.mine_tab_host, 3);
		assertEquals("我的权益：每位经纪人每月可免费带看3次，成交后按佣金比例获得收入，推荐客户成交另得推荐红包。", text(base, R.id.mine_rights_text));
	}

	@Test
	public void uncertifiedBrokerAppliesForCertification() throws Exception {
		Activity base = AppFlow.login("13900000002", "123456");
		BrokerFlow.tab(base, 4);
		// The uncertified account has no orders and no customers, so both lists show their empty
		// text.
		AppFlow.until(() -> base.findViewById(R.id.bus_mine_get_order_text_none).isShown());
		BrokerFlow.subTab(base, R.id.mine_tab_host, 2);
		AppFlow.until(() -> base.findViewById(R.id.mine_customer_text_none).isShown());

		AppFlow.click(base, R.id.mine_data_config_button);
		Activity profile = AppFlow.next(base);
		AppFlow.until(() -> "钱经纪".equals(text(profile, R.id.bus_data_user_name_text)));
		assertEquals("13900000002", text(profile, R.id.bus_data_user_head_id));
		// The sex spinner opens at position 1, as the saved profile sets it.
		assertEquals(1, ((Spinner) profile.findViewById(R.id.bus_mine_data_sex_spinner)).getSelectedItemPosition());
		// An empty name is the first thing refused; once a name is in, the next refusal is for the
		// missing head photo.
		AppFlow.type(profile, R.id.bus_data_user_name_text, "");
		submit(profile, "请检查姓名");
		AppFlow.type(profile, R.id.bus_data_user_name_text, "钱多多");
		submit(profile, "请重新拍摄头像");
		// A square photo taller than the screen (470 px) is scaled down as the others are.
		AppFlow.click(profile, R.id.bus_mine_data_button_1);
		BrokerFlow.pickPhoto(profile, BrokerFlow.picture("head", 1000, 1000));
		ImageView head = (ImageView) profile.findViewById(R.id.bus_mine_data_button_1);
		// The 1000 by 1000 picture ends up on the button as a bitmap 500 pixels wide.
		AppFlow.until(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 500);
		((Spinner) profile.findViewById(R.id.bus_mine_data_car_spinner)).setSelection(1);
		// With the car spinner at 1, the third photo button hides and the second button asks for
		// another kind of photo.
		AppFlow.until(() -> !profile.findViewById(R.id.bus_mine_data_button_3).isShown());
		submit(profile, "请重新拍摄手持身份证的半身像");
		((Spinner) profile.findViewById(R.id.bus_mine_data_car_spinner)).setSelection(0);
		AppFlow.until(() -> profile.findViewById(R.id.bus_mine_data_button_3).isShown());
		// Back at 0, each submit names the first photo still missing, in the order of buttons 2, 3
		// and 4, until all of them are in.
		submit(profile, "请重新拍摄驾驶证");
		photo(profile, R.id.bus_mine_data_button_2);
		submit(profile, "请重新拍摄行驶证");
		photo(profile, R.id.bus_mine_data_button_3);
		submit(profile, "请重新拍摄人车合影");
		photo(profile, R.id.bus_mine_data_button_4);
		submit(profile, "提交成功");

		// The server now holds the application: the profile shows it in check, under the new name, with the photos
		// downloaded to the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppFlow.click(base, R.id.mine_data_config_button);
		Activity again = AppFlow.next(base);
		AppFlow.until(() -> "有车认证审核中".equals(text(again, R.id.bus_data_user_head_type)));
		assertEquals("钱多多", text(again, R.id.bus_data_user_head_name));
		ImageView drive = (ImageView) again.findViewById(R.id.bus_mine_data_button_2);
		// Width 40 is the width of the photo sent, so the picture shown is the one uploaded and
		// fetched back.
		AppFlow.until(() -> drive.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) drive.getDrawable()).getBitmap().getWidth() == 40);
		// Without a car the second photo is of another kind: the drive licence shown is not taken for it.
		((Spinner) again.findViewById(R.id.bus_mine_data_car_spinner)).setSelection(1);
		AppFlow.until(() -> !again.findViewById(R.id.bus_mine_data_button_3).isShown());
		// The submit is refused on the first photo check, so the licence photo shown does not
		// count.
		submit(again, "请重新拍摄手持身份证的半身像");
	}

	@Test
	public void certifiedProfileIsLockedAndShowsMyQrCode() throws Exception {
		Activity base = AppFlow.login("13900000001", "123456");
		BrokerFlow.tab(base, 4);
		AppFlow.click(base, R.id.mine_data_config_button);
		Activity profile = AppFlow.next(base);
		AppFlow.until(() -> "有车经纪人".equals(text(profile, R.id.bus_data_user_head_type)));
		// A certified profile cannot be edited: the update button and the name field are both
		// disabled.
		assertFalse(profile.findViewById(R.id.bus_data_button_update).isEnabled());
		assertFalse(profile.findViewById(R.id.bus_data_user_name_text).isEnabled());

		AppFlow.click(profile, R.id.bus_data_user_head_qrcode);
		// The QR dialog is found by its image view among all shown dialogs; its bitmap is drawn
		// after the dialog shows.
		ImageView code = (ImageView) ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.mine_qrcode_image) != null)
				.findFirst().get().findViewById(R.id.mine_qrcode_image);
		AppFlow.until(() -> code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap() != null);
		Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// ZXing reads the code from the bitmap's ARGB pixels: RGBLuminanceSource turns them into
		// luminance, HybridBinarizer turns that into black and white, and QRCodeReader decodes the
		// result.
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// The content is a register address that carries this broker's account as tuijianId.
		assertEquals("https://www.server.example/KanFang/login.jsp?type=register&tuijianId=13900000001", content);
	}

	/** Takes a photo for one of the profile's photo buttons, from the gallery, and waits until the button shows it. */
	private static void photo(Activity profile, int button) throws Exception {
		AppFlow.click(profile, button);
		// The picture is 40 by 30, and the wait for width 40 shows that it was not scaled.
		BrokerFlow.pickPhoto(profile, BrokerFlow.picture("photo", 40, 30));
		ImageView view = (ImageView) profile.findViewById(button);
		AppFlow.until(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40);
	}

	/**
	 * Clicks the update button and checks that the given toast appears.
	 */
	private static void submit(Activity profile, String toast) {
		AppFlow.click(profile, R.id.bus_data_button_update);
		AppFlow.toast(toast);
	}
}
