/*
 * Vertical layout that places a hidden header and footer around a child view built by the
 * subclass. A drag past the child's top or bottom edge becomes a refresh. Touches go to the child
 * until a move beyond the touch slop starts a pull in a direction the mode allows, while the child
 * sits at that edge. From then on, onTouchEvent handles the gesture: it shows the pull label,
 * switches to the release label past the pull distance, and on lift past that distance shows
 * progress and calls the listener. onRefreshComplete must be called to hide both layouts and allow
 * the next pull.
 */
package com.privirio.kanfang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privirio.kanfang.R;

/**
 * 下拉刷新/上拉加载控件：头部、可刷新视图、尾部纵向排列。
 * 在顶部下拉显示头部并刷新，在底部上拉显示尾部并刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	// 触发刷新的拉动距离(dp)
	private static final float PULL_DISTANCE_DP = 60;

	private Mode mode;
	private T refreshableView;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	/**
	 * The header or footer of the pull in progress; null until a pull starts, and reset on every
	 * ACTION_DOWN.
	 */
	private LoadingLayout pullingLayout = null;
	private OnRefreshListener<T> onRefreshListener = null;
	/**
	 * Set when a pull is released past the distance, and cleared only by onRefreshComplete.
	 */
	private boolean refreshing = false;
	private float downY;
	private int touchSlop;
	private float pullDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// ptrMode: 0 disabled, 1 pullFromStart, 2 pullFromEnd, 3 both, 4 manualOnly
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		int modeValue = a.getInteger(R.styleable.PullToRefresh_ptrMode, 1);
		a.recycle();
		// A value of 5 or more falls back to PULL_FROM_START, the same mode as the default.
		mode = Mode.values()[modeValue < Mode.values().length ? modeValue : 1];
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// At density 2.0 a pull must reach 120 pixels to trigger a refresh.
		pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;

		headerLayout = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_refreshing_label, R.string.pull_to_refresh_release_label);
		footerLayout = new LoadingLayout(context, R.string.pull_to_refresh_from_bottom_pull_label,
				R.string.pull_to_refresh_from_bottom_refreshing_label, R.string.pull_to_refresh_from_bottom_release_label);
		// Called from this constructor, so a subclass's own field initializers have not yet run
		// when its createRefreshableView executes.
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 gives the child whatever height the header and footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	// 可刷新视图已在顶部
	protected abstract boolean isReadyForPullStart();

	// 可刷新视图已在底部
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final boolean isHeaderShown() {
		return headerLayout.getVisibility() == View.VISIBLE;
	}

	public final boolean isFooterShown() {
		return footerLayout.getVisibility() == View.VISIBLE;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		headerLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
	}

	// 调用方只取头部或尾部一侧的提示布局
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return includeStart ? headerLayout : footerLayout;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Nothing is intercepted during a refresh, so the child keeps scrolling.
		if (refreshing)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pullingLayout = null;
			break;
		case MotionEvent.ACTION_MOVE:
			startPull(event.getY() - downY);
			break;
		}
		// Returning true once a pull has started takes the rest of the gesture away from the
		// child, which receives ACTION_CANCEL.
		return pullingLayout != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing)
			return false;
		float distance = event.getY() - downY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pullingLayout = null;
			// Claims the gesture only if some pull direction is allowed, so later moves reach this
			// view when the child did not take the down event.
			return mode.permitsPullFromStart() || mode.permitsPullFromEnd();
		case MotionEvent.ACTION_MOVE:
			// A gesture that reached this method directly may not have started a pull yet, so each
			// move tries again.
			if (pullingLayout == null)
				startPull(distance);
			if (pullingLayout != null)
				pullingLayout.showPull(Math.abs(distance) >= pullDistance);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullingLayout == null)
				return false;
			// ACTION_CANCEL never refreshes. An ACTION_UP at least 60 dp from the down point does
			// refresh, and because the absolute distance is compared, either direction counts.
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(distance) >= pullDistance) {
				refreshing = true;
				pullingLayout.showRefreshing();
				pullingLayout = null;
				if (onRefreshListener != null)
					onRefreshListener.onRefresh(this);
			} else {
				pullingLayout.setVisibility(View.GONE);
				pullingLayout = null;
			}
			return true;
		}
		return false;
	}

	private void startPull(float distance) {
		// With a slop of 16 px, a 20 px downward move at the top picks the header. A 10 px move
		// picks nothing, and the next move tries again.
		if (distance > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
			pullingLayout = headerLayout;
		} else if (distance < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			pullingLayout = footerLayout;
		}
		if (pullingLayout != null)
			pullingLayout.showPull(false);
	}

	/**
	 * 头部/尾部的提示布局
	 */
	private static class LoadingLayout extends FrameLayout implements ILoadingLayout {
		private TextView text;
		private TextView subText;
		private ImageView image;
		private ProgressBar progress;
		private CharSequence pullLabel;
		private CharSequence refreshingLabel;
		private CharSequence releaseLabel;

		/**
		 * Header and footer inflate the same layout and differ only in their three labels; each
		 * starts hidden.
		 */
		LoadingLayout(Context context, int pullLabelId, int refreshingLabelId, int releaseLabelId) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
			text = (TextView) findViewById(R.id.pull_to_refresh_text);
			subText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
			image = (ImageView) findViewById(R.id.pull_to_refresh_image);
			progress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
			pullLabel = context.getString(pullLabelId);
			refreshingLabel = context.getString(refreshingLabelId);
			releaseLabel = context.getString(releaseLabelId);
			setVisibility(View.GONE);
		}

		/**
		 * release is true once the drag has reached the refresh distance.
		 */
		void showPull(boolean release) {
			text.setText(release ? releaseLabel : pullLabel);
			image.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
		}

		void showRefreshing() {
			text.setText(refreshingLabel);
			image.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
		}

		/**
		 * Label setters take effect at the next showPull or showRefreshing; the text already shown
		 * is left unchanged.
		 */
		public void setPullLabel(CharSequence pullLabel) {
			this.pullLabel = pullLabel;
		}

		public void setRefreshingLabel(CharSequence refreshingLabel) {
			this.refreshingLabel = refreshingLabel;
		}

		public void setReleaseLabel(CharSequence releaseLabel) {
			this.releaseLabel = releaseLabel;
		}

		public void setLoadingDrawable(Drawable imageDrawable) {
			image.setImageDrawable(imageDrawable);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			subText.setText(label);
			// A null or empty label hides the sub text line.
			subText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}

		public void setTextTypeface(Typeface tf) {
			text.setTypeface(tf);
			subText.setTypeface(tf);
		}
	}
}
