/*
 * Hosts the main tabbed screen, where five tab fragments share one container and a custom tab bar
 * decides which one is visible. onCreate registers the activity for app exit, builds the
 * fragments, wires the tab bar and shows the house tab, then starts a version check behind a
 * progress dialog. The fragments live in static fields that the static getters expose, and
 * onDestroy clears them. Each tab change hides every fragment and shows one in a single
 * transaction.
 */
package com.privirio.kanfang.business;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.privirio.kanfang.R;
import com.privirio.kanfang.common.DialogUtil;
import com.privirio.kanfang.common.ExitApplication;
import com.privirio.kanfang.update.task.UpdateTask;
import com.privirio.kanfang.widget.BusinessCustomTabBar;

public class BusinessBase extends FragmentActivity implements BusinessCustomTabBar.OnTabSelectedListener {

	/**
	 * Set to the most recent instance in onCreate and not cleared in onDestroy.
	 */
	public static Context _Context = null;
	/**
	 * Holds the tab ID last switched to. The order and notice callbacks compare against it to
	 * decide whether to light an indicator.
	 */
	public static int currentFragmentTagID = 0;
	private static HouseInfoBaseFragment houseInfoBaseFragment = null;	//房源信息基类
	private static GetOrderFragment getOrderFragment = null;				//抢单
	private static NoticeFragment noticeFragment = null;					//通知
	private static HelperFragment helperFragment = null;					//帮助
	private static MineFragment mineFragment = null;						//我的
	
	/**
	 * Grows by each batch count while the order tab is hidden and returns to 0 when that tab is
	 * shown.
	 */
	private int newSysOrderCount = 0;
	private int newNoticeCount = 0;
	
	private BusinessCustomTabBar tabBar = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		// No saved state: initFragment adds fresh tab fragments, so none is restored beside them.
		super.onCreate(null);
		ExitApplication.getInstance().addActivity(this);
		ExitApplication.getInstance().addBusinessBase(this);
		
		// The map SDK is initialized before setContentView, so it is ready before the layout and
		// fragments are built.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.business_base);
		_Context = this;
		initFragment();
		initAgentViews();
		
		currentFragmentTagID = HouseInfoBaseFragment.tag;
		// Selecting the home tab hides the other four fragments, which initFragment added all
		// visible. setTabsDisplay then marks the same tab in the bar.
		onTabSelected(currentFragmentTagID);
		tabBar.setTabsDisplay(currentFragmentTagID);
		
		startUpdateVersionTask(true);
	}
	
    private long exitTime = 0;
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Two back presses within 2000 ms exit the app. Example: a press at 10000 ms with
            // exitTime 0 shows the toast and records 10000; a second press at 11500 ms is 1500 ms
            // later, so exit() runs.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return false;
            }
            ExitApplication.getInstance().exit();
            break;
        }
        return super.onKeyDown(keyCode, event); 
    }
	
	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();	//开启一个Fragment事务
		
		// A fragment is created and added only when its static field is null, which is the case on
		// first start and after onDestroy.
		if(houseInfoBaseFragment == null) {
			houseInfoBaseFragment = new HouseInfoBaseFragment();
			// Each fragment is tagged with the text of currentFragmentTagID at this moment, so all
			// five receive the same tag.
			ft.add(R.id.business_root_layout, houseInfoBaseFragment, ""+currentFragmentTagID);
		}
		if(getOrderFragment == null) {
			getOrderFragment = new GetOrderFragment();
			getOrderFragment.setOnGetSysOrderDoneListener(new GetOrderFragment.OnGetSysOrderDoneListener(){
				@Override
				public void onGet(int sysOrderCount) {
					// A batch that arrives while another tab is visible adds to the counter and
					// shows the order tab's indicator. A batch that arrives while the order tab is
					// visible is ignored.
					if(GetOrderFragment.tag != currentFragmentTagID) {
						newSysOrderCount += sysOrderCount;
						tabBar.setIndicateDisplay(GetOrderFragment.tag, true);
					}
				}
				
				@Override
				public void onGetNone() {
				}
			});
			ft.add(R.id.business_root_layout, getOrderFragment, ""+currentFragmentTagID);
		}
		if(noticeFragment == null) {
			noticeFragment = new NoticeFragment();
			noticeFragment.setOnGetNoticeDoneListener(new NoticeFragment.OnGetNoticeDoneListener(){
				@Override
				public void onGet(int noticeCount) {
					if(NoticeFragment.tag != currentFragmentTagID) {
						tabBar.setIndicateDisplay(NoticeFragment.tag, true);
					}
				}
				
				@Override
				public void onGetNone() {
				}
			});
			// Notice fetching starts right after the fragment is created, before the transaction
			// that adds it is committed.
			noticeFragment.startGetNotice(0, false);
			ft.add(R.id.business_root_layout, noticeFragment, ""+currentFragmentTagID);
		}
		if(helperFragment == null) {
			helperFragment = new HelperFragment();
			ft.add(R.id.business_root_layout, helperFragment, ""+currentFragmentTagID);
		}
		if(mineFragment == null) {
			mineFragment = new MineFragment();
			ft.add(R.id.business_root_layout, mineFragment, ""+currentFragmentTagID);
		}
		
		ft.commitAllowingStateLoss();
	}
	
	private void initAgentViews() {
		tabBar = (BusinessCustomTabBar) findViewById(R.id.business_tab_bar);
		tabBar.setOnTabSelectedListener(this);
	}
	
	private void startUpdateVersionTask(boolean needDialog) {
		// Only the dialog is optional. All three outcomes dismiss it, and only onError also shows
		// a toast.
		if(needDialog) {
			DialogUtil.showProgressDialog(BusinessBase.this, null, "正在检查新版本");
		}
		UpdateTask task = new UpdateTask(BusinessBase.this);
		task.setOnUpdateDoneListener(new UpdateTask.OnUpdateDoneListener(){
			@Override
			public void onSuccess() {
				DialogUtil.dismissDialog();
			}
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
			@Override
			public void onError() {
				DialogUtil.dismissDialog();
				Toast.makeText(BusinessBase.this,  "更新失败", Toast.LENGTH_SHORT).show();
			}
		});
		task.execute();
	}
	
	
	/**
	 * Each switch method commits the transaction begun in onTabSelected, so it must be the last
	 * step on that transaction.
	 */
	private void switchToHouseInfoBaseFrag(FragmentTransaction ft) {
		currentFragmentTagID = HouseInfoBaseFragment.tag;
		ft.show(houseInfoBaseFragment);
		ft.commitAllowingStateLoss();
	}
	
	private void switchToGetOrderFrag(FragmentTransaction ft) {
		currentFragmentTagID = GetOrderFragment.tag;
		newSysOrderCount = 0;
		tabBar.setIndicateDisplay(GetOrderFragment.tag, false);
		ft.show(getOrderFragment);
		ft.commitAllowingStateLoss();
	}
	
	private void switchToNoticeFrag(FragmentTransaction ft) {
		currentFragmentTagID = NoticeFragment.tag;
		tabBar.setIndicateDisplay(NoticeFragment.tag, false);
		ft.show(noticeFragment);
		ft.commitAllowingStateLoss();
	}
	
	private void switchToHelperFrag(FragmentTransaction ft) {
		currentFragmentTagID = HelperFragment.tag;
		ft.show(helperFragment);
		ft.commitAllowingStateLoss();
	}
	
	private void switchToMineFrag(FragmentTransaction ft) {
		currentFragmentTagID = MineFragment.tag;
		ft.show(mineFragment);
		ft.commitAllowingStateLoss();
	}

	
	private void hideAllFragment(FragmentTransaction ft){  
        if(houseInfoBaseFragment != null){  
        	ft.hide(houseInfoBaseFragment);
        }  
        if(getOrderFragment != null){  
        	ft.hide(getOrderFragment);  
        }  
        if(helperFragment != null){  
        	ft.hide(helperFragment);  
        }  
        if(noticeFragment != null){  
        	ft.hide(noticeFragment);  
        }  
        if(mineFragment != null){  
        	ft.hide(mineFragment);  
        }  
    }
	
	@Override
	public void onTabSelected(int tabID) {
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideAllFragment(transaction);
        // An unknown tabID matches no case, so the transaction with its hide steps is never
        // committed and the screen stays as it was.
        switch (tabID) {
		case HouseInfoBaseFragment.tag:
			switchToHouseInfoBaseFrag(transaction);
			break;
		case GetOrderFragment.tag:
			switchToGetOrderFrag(transaction);
			break;
		case NoticeFragment.tag:
			switchToNoticeFrag(transaction);
			break;
		case HelperFragment.tag: 
			switchToHelperFrag(transaction);
			break;
		case MineFragment.tag: 
			switchToMineFrag(transaction);
			break;
		}
	}
	
	/**
	 * Clearing the static fragments makes the next instance's initFragment build and add a fresh
	 * set instead of reusing the ones tied to this activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		houseInfoBaseFragment = null;
		getOrderFragment = null;
		noticeFragment = null;
		helperFragment = null;
		mineFragment = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * These static getters return null before the first onCreate and after onDestroy.
	 */
	public static HouseInfoBaseFragment getHouseInfoBaseFragment() {return houseInfoBaseFragment;}
	public static GetOrderFragment getGetOrderFragment() {return getOrderFragment;}
	public static NoticeFragment getNoticeFragment() {return noticeFragment;}
	public static HelperFragment getHelperFragment() {return helperFragment;}
	public static MineFragment getMineFragment() {return mineFragment;}
}
