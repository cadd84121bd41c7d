/*
 * Entry contract: index text for sorting, plus display text.
 */
package com.privirio.kanfang.widget;

/**
 * ContactListView，提供List所需要的每项的内容格式化
 */
public interface ContactItemInterface
{
	/**
	 * 需要显示于右侧索引用的字母信息
	 */
	public String getItemForIndex();
	
	public String getDisplayInfo();
}
