/*
 * Hosts the passenger's four tab screens in one container and switches them with a custom tab bar.
 * The fragments live in static fields, so initFragment creates and adds only those that are null,
 * and onDestroy clears them so the next instance builds a fresh set. Selecting a tab hides all
 * four and shows one in a single transaction, recording the index that onResume replays. The
 * notice fragment's first fetch starts here, and its listener lights the notice tab's indicator
 * when results arrive while another tab is showing. Creation also runs an update check, and Back
 * must be pressed twice within two seconds to exit.
 */
package com.privirio.kanfang.passenger;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.privirio.kanfang.R;
import com.privirio.kanfang.business.HelperFragment;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.update.task.UpdateTask;
import com.privirio.kanfang.widget.PassengerCustomTabBar;

/**
 * 乘客端主类
 *
 */
public class PassengerBase extends FragmentActivity implements PassengerCustomTabBar.OnTabSelectedListener {
	/**
	 * Values onTabSelected expects from the tab bar and stores in fragment_index.
	 */
	public static final int MAIN_FRAGMENT_INDEX = 0,
			NOTICE_FRAGMENT_INDEX = 1,TIPS_FRAGMENT_INDEX = 2,USER_FRAGMENT_INDEX = 3;
	/**
	 * Static, so they outlive a single activity instance until onDestroy; getHouseInfoBaseFragment
	 * exposes the main one to other classes.
	 */
	private static HouseInfoBaseFragment houseInfoBaseFragment = null;
	private static NoticeFragment noticeFragment = null;
	private static HelperFragment helperFragment = null;
	private static MineFragment mineFragment = null;
	private PassengerCustomTabBar tabBar = null;
	/**
	 * Starts at 0, so the first onResume shows the main tab.
	 */
	public int fragment_index =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved state: initFragment adds fresh tab fragments, so none is restored beside them.
		super.onCreate(null);
		SDKInitializer.initialize(getApplicationContext());
		// Registered so ExitApplication.exit() can close this activity too.
		ExitApplication.getInstance().addActivity(PassengerBase.this);
		ExitApplication.getInstance().addPassengerBase(PassengerBase.this);
		setContentView(R.layout.passenger_base);
		// Runs before initViews, and the notice listener uses tabBar. It relies on the fetch
		// result arriving after tabBar is set.
		initFragment();
		initViews();
		// Shows a progress dialog that every listener outcome dismisses; only onError adds a
		// toast.
		startUpdateVersionTask(true);
	}
	private void initViews() {
		tabBar = (PassengerCustomTabBar) findViewById(R.id.passenger_tab_bar);
		tabBar.setOnTabSelectedListener(PassengerBase.this);
	}

	private void initFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// 初始化“首页”，并且添加到布局中
		if(houseInfoBaseFragment == null) {
			houseInfoBaseFragment =new HouseInfoBaseFragment();
			transaction.add(R.id.passenger_root_layout, houseInfoBaseFragment);
		}


		// 初始化“通知”，并且添加到布局中
		if(noticeFragment == null) {
			noticeFragment =new NoticeFragment();
			noticeFragment.setOnGetNoticeDoneListener(new NoticeFragment.OnGetNoticeDoneListener() {
				@Override
				public void onGet(int getSize) {
					// The indicator lights only while another tab is current; selecting the notice
					// tab clears it.
					if (fragment_index != NOTICE_FRAGMENT_INDEX)
						tabBar.setIndicateDisplay(NOTICE_FRAGMENT_INDEX, true);
				}

				@Override
				public void onGetNone() {
					// do nothing
				}
			});
			// Started before the fragment is added; without a dialog it needs no activity, and
			// results only reach the list after the fragment is first shown.
			noticeFragment.startGetNotice(false);
			transaction.add(R.id.passenger_root_layout, noticeFragment);
		}

		// 初始化“消息”，并且添加到布局中
		if(helperFragment == null) {
			helperFragment =new HelperFragment();
			transaction.add(R.id.passenger_root_layout, helperFragment);
		}

		// 初始化“我”，并且添加到布局中
		if(mineFragment == null) {
			mineFragment =new MineFragment();
			transaction.add(R.id.passenger_root_layout, mineFragment);
		}
		// Allowing state loss keeps the commit from throwing if state was already saved; onCreate
		// never restores saved state anyway.
		transaction.commitAllowingStateLoss();
	}
	private void startUpdateVersionTask(boolean needDialog) {
		if (needDialog)
			DialogUtil.showProgressDialog(PassengerBase.this, null, "正在检查新版本");
		UpdateTask updateTask = new UpdateTask(PassengerBase.this);
		updateTask.setOnUpdateDoneListener(new UpdateTask.OnUpdateDoneListener() {
			@Override
			public void onSuccess() {
				// dismiss progress dialog
				DialogUtil.dismissDialog();
			}

			@Override
			public void onFail() {
				// dismiss progress dialog
				DialogUtil.dismissDialog();
			}

			@Override
			public void onError() {
				// dismiss progress dialog
				DialogUtil.dismissDialog();
				// toast update fail infomation
				Toast.makeText(PassengerBase.this, "更新失败", Toast.LENGTH_SHORT).show();
			}
		});
		updateTask.execute();
	}


	@Override
	public void onTabSelected(int tabIndex) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// 先将所有的Fragment隐藏，以防止重叠
		hideFragments(transaction);
		switch(tabIndex) {
			case MAIN_FRAGMENT_INDEX:
				transaction.show(houseInfoBaseFragment);
				setFragment_index(MAIN_FRAGMENT_INDEX);
				break;

			case NOTICE_FRAGMENT_INDEX:
				// Clearing the indicator and then showing the fragment makes
				// NoticeFragment.onHiddenChanged refresh its list.
				tabBar.setIndicateDisplay(NOTICE_FRAGMENT_INDEX, false);	// 取消提醒
				transaction.show(noticeFragment);
				setFragment_index(NOTICE_FRAGMENT_INDEX);
				break;

			case TIPS_FRAGMENT_INDEX:
				transaction.show(helperFragment);
				setFragment_index(TIPS_FRAGMENT_INDEX);
				break;

			case USER_FRAGMENT_INDEX:
				transaction.show(mineFragment);
				setFragment_index(USER_FRAGMENT_INDEX);
				break;

			// An unknown index leaves everything hidden and fragment_index unchanged.
			default:
				break;
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏所有已创建的Fragment，以防止重叠
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if(houseInfoBaseFragment !=null)
			transaction.hide(houseInfoBaseFragment);
		if(mineFragment!=null)
			transaction.hide(mineFragment);
		if(helperFragment!=null)
			transaction.hide(helperFragment);
		if(noticeFragment!=null)
			transaction.hide(noticeFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fragments are added visible, so this first replay hides all but the remembered tab;
		// later resumes restore the last selection.
		onTabSelected(getFragment_index());
		// Keeps the bar's highlighted tab in step with the fragment just shown.
		tabBar.setTabsDisplay(getFragment_index());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the statics makes the next activity instance create new fragments instead of
		// reusing ones from this destroyed activity.
		houseInfoBaseFragment = null;
		noticeFragment = null;
		helperFragment = null;
		mineFragment = null;
	}

	// 两次退出
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// exitTime starts at 0, so the first press always toasts; presses at t and t+1500
				// ms exit, since 1500 is not over 2000.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(PassengerBase.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
					// Returning without calling super keeps the first press from finishing the
					// activity.
					return false;
				}
				ExitApplication.getInstance().exit();
				// after exiting, fall through to the default key handling
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	public int getFragment_index() {
		return fragment_index;
	}

	public void setFragment_index(int fragment_index) {
		this.fragment_index = fragment_index;
	}

	public static HouseInfoBaseFragment getHouseInfoBaseFragment() {
		return houseInfoBaseFragment;
	}
}
