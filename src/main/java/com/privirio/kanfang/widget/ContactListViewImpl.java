/*
 * ListView that passes the search-mode switch on to its adapter when that adapter is a
 * CityAdapter; with any other adapter the call does nothing.
 */
package com.privirio.kanfang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 城市列表（无头部视图，点击位置即数据位置）
 */
public class ContactListViewImpl extends ListView {

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInSearchMode(boolean inSearchMode) {
		if (getAdapter() instanceof CityAdapter) {
			((CityAdapter) getAdapter()).setInSearchMode(inSearchMode);
		}
	}
}
