package com.privirio.kanfang.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 加载动画布局基类
 */
public interface ILoadingLayout {

	/**
	 * 设置拉动标签
	 * 
	 * @param pullLabel
	 *            拉动标签
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新标签
	 * 
	 * @param refreshingLabel
	 *            刷新标签
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置释放标签
	 * 
	 * @param releaseLabel
	 *            释放标签
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 加载动画
	 * 
	 * @param imageDrawable
	 *            拉取动画
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 设置最后更新提示标签
	 * 
	 * @param label
	 *            提示标签
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置刷新控件字体
	 * 
	 * @param tf
	 *            字体
	 */
	public void setTextTypeface(Typeface tf);
}
