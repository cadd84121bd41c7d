/*
 * Runs the passenger's "mine" screens under Robolectric after AppFlow.reset. The first test covers
 * the deal records tab, with its balance and paging by pull-to-refresh. The second covers a broker
 * application that has to outlast a restart and a new login. The third covers the profile screen,
 * with its name check and a head photo taken from the camera or the gallery. Each test signs in
 * the same seeded passenger and reaches its tab through mineTab or openProfile, which both go
 * through PassengerOrderTest.mineOrders first. Views that fill in later are awaited with
 * AppFlow.until rather than asserted at once.
 */
package com.privirio.kanfang.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.privirio.kanfang.AppFlow;
import com.privirio.kanfang.KanfangTestRunner;
import com.privirio.kanfang.R;
import com.privirio.kanfang.common.NetConnection;
import com.privirio.kanfang.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

/** On a tall screen, where every row of the lists shows. */
@RunWith(KanfangTestRunner.class)
@Config(qualifiers = "h2800dp")
public class PassengerMineTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.reset();
	}

	@Test
	public void dealRecordsShowTheBalancePageAndOpenTheirOrder() throws Exception {
		Activity base = AppFlow.login("13800000001", "123456");
		mineTab(base, 1);
		PullToRefreshListView records = (PullToRefreshListView) base.findViewById(R.id.mine_earn_trans_records_list);
		ListView rows = records.getRefreshableView();
		// The lists are compared whole and in order, so the wait ends only when the first page
		// holds exactly two rows, 20.00 then 50.00.
		AppFlow.until(() -> PassengerOrderTest.texts(rows, R.id.mine_earn_deal_price).equals(Arrays.asList("20.00", "50.00")));
		assertEquals("130.00", AppFlow.text(base, R.id.mine_earn_account_rest_deal_price));
		assertEquals(Arrays.asList("提现", "看房佣金"), PassengerOrderTest.texts(rows, R.id.mine_earn_deal_type));
		// Only the 看房佣金 row offers a detail button; on the 提现 row it is INVISIBLE, which is why
		// the click below uses row 1.
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.mine_earn_deal_shousai).getVisibility());
		// A pull of -200 brings the next page, adding 100.00 as a third row; the pull of 200 after
		// it refreshes back to the first two rows.
		AppFlow.pull(records, -200);
		AppFlow.until(() -> PassengerOrderTest.texts(rows, R.id.mine_earn_deal_price).equals(Arrays.asList("20.00", "50.00", "100.00")));
		AppFlow.pull(records, 200);
		// Waiting for the header to hide as well makes sure the refresh has ended before a row is
		// clicked.
		AppFlow.until(() -> rows.getChildCount() == 2 && !records.isHeaderShown());
		// The balance stays 130.00 through paging and refreshing, and it is neither the sum of the
		// rows shown first (70.00) nor that of all three (170.00).
		assertEquals("130.00", AppFlow.text(base, R.id.mine_earn_account_rest_deal_price));
		rows.getChildAt(1).findViewById(R.id.mine_earn_deal_shousai).performClick();
		// The click starts the detail activity, so this waits until one is queued before
		// AppFlow.next takes it.
		AppFlow.until(() -> shadowOf(base).peekNextStartedActivity() != null);
		Activity order = AppFlow.next(base);
		assertEquals(HouseDetailActivity.class, order.getClass());
		assertEquals("世纪花园", AppFlow.text(order, R.id.house_title));
		assertEquals("已成交", AppFlow.text(order, R.id.txv_house_deal));
	}

	@Test
	public void applyingToBeABrokerShowsTheApplicationsState() throws Exception {
		Activity base = AppFlow.login("13800000001", "123456");
		mineTab(base, 2);
		View apply = base.findViewById(R.id.btn_tobe_bus);
		AppFlow.until(apply::isShown);
		// Before applying, the status line is empty and the apply button shows.
		assertEquals("", AppFlow.text(base, R.id.txv_tobe_status));
		apply.performClick();
		AppFlow.until(() -> "状态：已提交申请，审核中...".equals(AppFlow.text(base, R.id.txv_tobe_status)));
		assertFalse(apply.isShown());
		// After a restart and a new login, the pending state comes back both as the title suffix
		// and on tab 2, so it is not held only in the first session's views.
		AppFlow.restart();
		Activity again = AppFlow.login("13800000001", "123456");
		assertTrue(AppFlow.text(again, R.id.mine_frame_title).endsWith("(申请经纪人审核中)"));
		mineTab(again, 2);
		AppFlow.until(() -> "状态：已提交申请，审核中...".equals(AppFlow.text(again, R.id.txv_tobe_status)));
		assertFalse(again.findViewById(R.id.btn_tobe_bus).isShown());
	}

	@Test
	public void profileTakesANameASexAndAHeadPhotoFromTheCameraOrTheGallery() throws Exception {
		Activity base = AppFlow.login("13800000001", "123456");
		// Sent back without a new photo, the head stays the server's image (48 px), not the placeholder (96 px)
		// shown before that image came.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity profile = openProfile(base);
		ImageView head = (ImageView) profile.findViewById(R.id.pas_data_user_head_image);
		AppFlow.until(() -> head.getDrawable().getIntrinsicWidth() == 48);
		AppFlow.click(profile, R.id.pas_data_button_update);
		AppFlow.toast("提交成功");
		ImageView kept = (ImageView) openProfile(base).findViewById(R.id.pas_data_user_head_image);
		AppFlow.until(() -> kept.getDrawable().getIntrinsicWidth() == 48);
		// The steps go on in the first profile screen, not in the one opened just above; an empty
		// name is refused with the 请检查姓名 toast.
		AppFlow.type(profile, R.id.pas_data_user_name_text, "");
		AppFlow.click(profile, R.id.pas_data_button_update);
		AppFlow.toast("请检查姓名");
		// Item 0 of the photo dialog asks for the camera and item 1 for the gallery; each pass
		// checks the intent that was sent and answers it.
		for (int choice = 0; choice < 2; choice++) {
			Drawable before = head.getDrawable();
			head.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
			Intent asked = shadowOf(profile).peekNextStartedActivityForResult().intent;
			// For the camera, the photo goes to the file the app named in EXTRA_OUTPUT, and the
			// result carries no data. For the gallery, the test writes its own file and returns
			// that file's URI as the result's data.
			File photo = choice == 0 ? new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
					: new File(profile.getCacheDir(), "gallery.jpeg");
			assertEquals(choice == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
			try (FileOutputStream out = new FileOutputStream(photo)) {
				// Both photos are 60 x 40, unlike the 48 px server head, so the size check at the
				// end tells whether the chosen photo was uploaded.
				Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, choice == 0 ? null : new Intent().setData(Uri.fromFile(photo)));
			// Both passes give the same size, so the wait compares drawable objects and ends once
			// the head shows a new one.
			AppFlow.until(() -> head.getDrawable() != before);
		}
		AppFlow.type(profile, R.id.pas_data_user_name_text, "张小三");
		((Spinner) profile.findViewById(R.id.pas_mine_data_sex_spinner)).setSelection(1);
		// A request that failed just before (here one the server does not know) leaves the upload's reply read as a reply.
		NetConnection.getInstance().httpPost(NetConnection.hostURL + "kanfang/none", new HashMap<String, String>());
		AppFlow.click(profile, R.id.pas_data_button_update);
		AppFlow.toast("提交成功");
		Activity reopened = openProfile(base);
		// The reopened screen reads back everything that was sent: the name, sex index 1 and the
		// 60 x 40 photo.
		assertEquals("张小三", AppFlow.text(reopened, R.id.pas_data_user_head_name));
		assertEquals(1, ((Spinner) reopened.findViewById(R.id.pas_mine_data_sex_spinner)).getSelectedItemPosition());
		ImageView shown = (ImageView) reopened.findViewById(R.id.pas_data_user_head_image);
		AppFlow.until(() -> shown.getDrawable().getIntrinsicWidth() == 60 && shown.getDrawable().getIntrinsicHeight() == 40);
	}

	/**
	 * Goes through mineOrders first because the TabHost sits in the mine tab; the tests use index
	 * 1 for the deal records and index 2 for the broker application.
	 */
	static void mineTab(Activity base, int index) {
		PassengerOrderTest.mineOrders(base);
		((TabHost) base.findViewById(R.id.mine_tab_host)).getTabWidget().getChildTabViewAt(index).performClick();
	}

	static Activity openProfile(Activity base) throws Exception {
		PassengerOrderTest.mineOrders(base);
		AppFlow.click(base, R.id.mine_data_config_button);
		Activity profile = AppFlow.next(base);
		// The profile counts as loaded once it shows the signed-in number, which ties this helper
		// to the 13800000001 login.
		AppFlow.until(() -> "13800000001".equals(AppFlow.text(profile, R.id.pas_data_user_head_id)));
		return profile;
	}
}
