/*
 * Button that disables itself for sixty seconds after startCount and shows the seconds left on
 * each tick. When the count ends it restores its earlier text and enables itself again.
 */
package com.privirio.kanfang.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startCount()后倒计时，期间不可点击
 */
public class TimeButton extends Button {
	private static final long COUNT_MILLIS = 60 * 1000;
	private CharSequence originalText;

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startCount() {
		originalText = getText();
		setEnabled(false);
		new CountDownTimer(COUNT_MILLIS, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up, so 59,990 ms left shows 60 rather than 59.
				setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				setText(originalText);
				setEnabled(true);
			}
		}.start();
	}
}
