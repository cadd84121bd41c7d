/*
 * Singleton registry of the open screens, so that exit and logout can close them all at once.
 * Screens register themselves, and the two base screens are held apart from the list. finishAll
 * adds the base screens to the list and finishes every screen that is not already finishing. It
 * then empties the list and forgets both bases, so the registry starts empty for the next session.
 */
package com.privirio.kanfang.common;

import android.app.Activity;

import com.privirio.kanfang.business.BusinessBase;
import com.privirio.kanfang.passenger.PassengerBase;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理已打开的画面，退出或注销时统一关闭。单例
 */
public class ExitApplication {
	private static ExitApplication instance = null;

	private List<Activity> activityList = new LinkedList<Activity>();
	private BusinessBase businessBase = null;
	private PassengerBase passengerBase = null;

	private ExitApplication() {
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot build two
	 * instances.
	 */
	public static synchronized ExitApplication getInstance() {
		if (instance == null)
			instance = new ExitApplication();
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void addBusinessBase(BusinessBase businessBase) {
		this.businessBase = businessBase;
	}

	public void addPassengerBase(PassengerBase passengerBase) {
		this.passengerBase = passengerBase;
	}

	// 退出应用：关闭所有画面（不结束进程）
	public void exit() {
		finishAll();
	}

	// 注销：关闭本次登录的画面（含主画面），调用者随后打开登录画面
	public void logout() {
		finishAll();
	}

	private void finishAll() {
		if (businessBase != null)
			activityList.add(businessBase);
		if (passengerBase != null)
			activityList.add(passengerBase);
		for (Activity activity : activityList) {
			if (!activity.isFinishing())
				activity.finish();
		}
		activityList.clear();
		businessBase = null;
		passengerBase = null;
	}
}
